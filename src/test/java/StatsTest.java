import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Job 5: a friendly match runs through half time (the teams change ends, the clock goes on from
 * 45:00) to full time; StatsCanvas shows both teams' names and the score; a key goes back to the
 * main menu. The match clock (startMillis) is moved on; nothing else is set.
 */
public class StatsTest {

    private static Object field(Game3DCanvas match, String name) {
        return MidletHarness.field(match, name);
    }

    /** Moves the clock to the end of the half now being played. */
    private static long endHalf(Game3DCanvas match) {
        long startMillis = System.currentTimeMillis() - (Long) field(match, "halfSeconds") * 1000L;
        MidletHarness.setField(match, "startMillis", startMillis);
        return startMillis;
    }

    @Test
    public void fullTimeShowsNamesAndScoreThenMainMenu() {
        Game3DCanvas match = FriendlyMatchTest.startMatch();
        MidletHarness.waitUntil("first half", () -> (Long) field(match, "startMillis") != 0L, 60000);
        long firstEnd = endHalf(match);
        // the second half's kick-off restarts the clock
        MidletHarness.waitUntil("second half", () -> (Long) field(match, "startMillis") != firstEnd, 60000);
        assertEquals(1, field(match, "phase"));
        assertArrayEquals(new float[] {-1, 1}, (float[]) field(match, "sideSigns"), 0);
        MidletHarness.waitUntil("clock from 45:00", () -> (Long) field(match, "clockTicks") >= 300L);
        endHalf(match);

        StatsCanvas stats = MidletHarness.waitFor(StatsCanvas.class, 60000);
        int[] goals = (int[]) field(match, "teamScores");
        String[][] values = stats.statValues;
        DataRepository data = new DataRepository();
        assertArrayEquals(new String[] {data.getTeamLabels(0)[0], data.getTeamLabels(1)[0]}, values[0]);
        assertArrayEquals(new String[] {"" + goals[0], "" + goals[1]}, values[1]);
        MidletHarness.sleep(300);
        MidletHarness.key(MidletHarness.FIRE);
        MidletHarness.waitForMenuGrid();

        // activated and painted again after the key, with a yellow card for the first team: the
        // texts come back and the card is counted once
        for (Object o : new Object[] {"90:00", 1, 0, 0, 0}) {
            stats.records.addElement(o);
        }
        Graphics g = Image.createImage(240, 320).getGraphics();
        for (int i = 0; i < 2; i++) {
            stats.activate();
            stats.paint(g);
        }
        assertEquals("1", values[2][0]);
    }
}
