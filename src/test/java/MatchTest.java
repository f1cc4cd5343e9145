import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Job 4: a friendly match started the way the program does; FIRE held from the intro passes at
 * kick-off (control goes to the receiver), LEFT moves the controlled player, the frames reach the
 * shown screen buffer, and the in-match menu rows set the engine flags.
 */
public class MatchTest {

    private static int state(Game3DCanvas match) {
        return (Integer) MidletHarness.field(match, "state");
    }

    private static int controlled(Game3DCanvas match) {
        return ((int[]) MidletHarness.field(match, "controlledPlayer"))[0];
    }

    private static float x(Game3DCanvas match, int player) {
        return ((float[][][]) MidletHarness.field(match, "playerPose"))[0][player][0];
    }

    @Test
    public void keysPassAndMoveAndMenuRowsTakeEffect() {
        Game3DCanvas match = FriendlyMatchTest.startMatch();
        MidletHarness.waitUntil("match loaded", () -> (Short) MidletHarness.field(match, "screenMode") == 0, 60000);
        // FIRE during the intro skips to the kick-off (state 4); held, it passes at kick-off.
        MidletHarness.keyDown(MidletHarness.FIRE);
        MidletHarness.waitUntil("kick-off", () -> state(match) == 5);
        int kicker = controlled(match);
        // polled tightly, so FIRE is up before the receiver could pass again
        long end = System.currentTimeMillis() + MidletHarness.TIMEOUT;
        while (controlled(match) == kicker && System.currentTimeMillis() < end) {
            MidletHarness.sleep(1);
        }
        MidletHarness.keyUp(MidletHarness.FIRE);
        assertNotEquals(kicker, controlled(match));

        // the user's player moves left; play may hand control to another player meanwhile
        int[] player = {-1};
        float[] x0 = {0};
        MidletHarness.keyDown(MidletHarness.LEFT);
        MidletHarness.waitUntil("moves left", () -> {
            if (controlled(match) != player[0]) {
                player[0] = controlled(match);
                x0[0] = x(match, player[0]);
            }
            return x(match, player[0]) < x0[0] - 20;
        });
        MidletHarness.keyUp(MidletHarness.LEFT);

        // The 3D clear (black) reached the buffer that the screen shows (a new one is white).
        Image buffer = (Image) MidletHarness.field(match, "offscreenBuffer");
        int[] px = new int[40];
        buffer.getRGB(px, 0, 1, 120, 60, 1, px.length);
        assertTrue(Arrays.stream(px).anyMatch(p -> p == 0xff000000));

        // In-match menu: left soft opens it; rows 2-5 (sound, vibration, names, radar) toggle.
        Taso3D game = (Taso3D) MidletHarness.midlet();
        short chosen = ((short[]) MidletHarness.field(match, "formationIndex"))[0];
        MidletHarness.key(MidletHarness.LEFT_SOFT);
        MidletHarness.waitUntil("menu", () -> (Short) MidletHarness.field(match, "screenMode") == 1);
        for (int row = 1; row <= 5; row++) {
            MidletHarness.key(MidletHarness.DOWN);
            MidletHarness.key(MidletHarness.FIRE);
        }
        MidletHarness.waitUntil("radar off", () -> !game.radardurumu);
        assertEquals(false, game.efektdurumu);
        assertEquals(false, game.titresimdurumu);
        assertEquals(false, game.isimdurumu);
        short formation = ((short[]) MidletHarness.field(match, "menuChoices"))[1];
        // down twice more wraps to row 0, "continue": the formation chosen in row 1 is applied
        MidletHarness.key(MidletHarness.DOWN);
        MidletHarness.key(MidletHarness.DOWN);
        MidletHarness.key(MidletHarness.FIRE);
        MidletHarness.waitUntil("play again", () -> (Short) MidletHarness.field(match, "screenMode") == 0);
        assertEquals(formation, ((short[]) MidletHarness.field(match, "formationIndex"))[0]);
        assertNotEquals(chosen, formation);
        assertEquals(true, ((Thread) MidletHarness.field(match, "gameThread")).isAlive());
    }
}
