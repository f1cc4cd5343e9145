import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Job 3: a friendly match set up with the keys, from main menu icon 1 through MainMenuCanvas
 * (team 1, team 2, stadium) and MenuCanvas (kits) into the match.
 */
public class FriendlyMatchTest {

    /** Starts a friendly match with the default choices (FIRE on every set-up screen). */
    static Game3DCanvas startMatch() {
        MidletHarness.startToMainMenu();
        MidletHarness.key(MidletHarness.FIRE);
        MidletHarness.waitFor(MainMenuCanvas.class);
        MidletHarness.key(MidletHarness.FIRE);
        MenuCanvas preMatch = MidletHarness.waitFor(MenuCanvas.class);
        MidletHarness.waitUntil("pre-match loaded", () -> (Integer) MidletHarness.field(preMatch, "state") == 0);
        MidletHarness.key(MidletHarness.FIRE);
        return MidletHarness.waitFor(Game3DCanvas.class);
    }

    /** MainMenuCanvas's choices (a static array, rebuilt by each initialize()). */
    private static int[] options() {
        try {
            Field f = MainMenuCanvas.class.getDeclaredField("selectedOptions");
            f.setAccessible(true);
            return (int[]) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void choicesReachTheMatch() {
        MidletHarness.startToMainMenu();
        // durdurmakaydi is "0": the first icon of the top row is icon 1, the friendly match.
        MidletHarness.key(MidletHarness.FIRE);
        MidletHarness.waitFor(MainMenuCanvas.class);
        MidletHarness.waitUntil("defaults", () -> options() != null && options()[1] == 1);
        // team 1: one right; team 2: two right (from its default 1); stadium: one right
        MidletHarness.key(MidletHarness.RIGHT);
        MidletHarness.key(MidletHarness.DOWN);
        MidletHarness.key(MidletHarness.RIGHT);
        MidletHarness.key(MidletHarness.RIGHT);
        MidletHarness.key(MidletHarness.DOWN);
        MidletHarness.key(MidletHarness.RIGHT);
        MidletHarness.waitUntil("choices", () -> options()[2] == 1);
        assertArrayEquals(new int[] {1, 3, 1, 0}, options());
        MidletHarness.key(MidletHarness.FIRE);

        // back from the pre-match screen keeps the choices
        MenuCanvas first = MidletHarness.waitFor(MenuCanvas.class);
        MidletHarness.waitUntil("pre-match loaded", () -> (Integer) MidletHarness.field(first, "state") == 0);
        int[] before = options();
        MidletHarness.key(MidletHarness.RIGHT_SOFT);
        MidletHarness.waitFor(MainMenuCanvas.class);
        MidletHarness.waitUntil("set-up again", () -> options() != before);
        assertArrayEquals(new int[] {1, 3, 1, 0}, options());
        MidletHarness.key(MidletHarness.FIRE);

        MenuCanvas preMatch = MidletHarness.waitFor(MenuCanvas.class);
        MidletHarness.waitUntil("pre-match loaded", () -> (Integer) MidletHarness.field(preMatch, "state") == 0);
        assertArrayEquals(new int[] {1, 3}, preMatch.teamIndices);
        assertEquals(1, preMatch.stadium);
        // kit row: option 1 is the away kit for both teams
        MidletHarness.key(MidletHarness.RIGHT);
        MidletHarness.waitUntil("kits", () -> ((int[]) MidletHarness.field(preMatch, "kitVariants"))[0] == 1);
        // formation row: one right of team 1's own formation
        int formation = (new DataRepository().getTeamFormation(1) + 1) % 5;
        MidletHarness.key(MidletHarness.DOWN);
        MidletHarness.key(MidletHarness.RIGHT);
        MidletHarness.waitUntil("formation", () -> ((int[]) MidletHarness.field(preMatch, "selections"))[1] == formation);
        MidletHarness.key(MidletHarness.STAR);

        Game3DCanvas match = MidletHarness.waitFor(Game3DCanvas.class);
        assertArrayEquals(new int[] {1, 3}, match.teamIds);
        assertArrayEquals(new short[] {1, 1}, match.kits);
        assertEquals(1, match.stadium);
        MidletHarness.waitUntil("match loaded", () -> (Short) MidletHarness.field(match, "screenMode") == 0, 60000);
        String[][] names = (String[][]) MidletHarness.field(match, "teamNames");
        DataRepository data = new DataRepository();
        assertEquals(data.getTeamLabels(1)[0], names[0][0]);
        assertEquals(data.getTeamLabels(3)[0], names[1][0]);
        assertEquals(formation, ((short[]) MidletHarness.field(match, "formationIndex"))[0]);
    }
}
