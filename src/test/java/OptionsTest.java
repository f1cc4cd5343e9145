/*
 * Opens the options screen three times from the main menu, waiting after each key until
 * OptionsCanvas's fields show the change. After each visit it checks both the stored record, read
 * through StartupTest.optionsRecord, and Taso3D's flags. FIRE and '*' save and apply the edits,
 * while '#' discards them. A restart through StartupTest.startAgain then reads the saved record
 * back into the flags.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 7: options are changed and saved into "Secenekler" and Taso3D, or left without saving. */
public class OptionsTest {

    private static OptionsCanvas open(MenuCanvas2 menu) {
        MainMenuTest.moveTo(menu, 0, 2);
        MidletHarness.key(MidletHarness.FIRE);
        OptionsCanvas options = MidletHarness.waitFor(OptionsCanvas.class);
        MidletHarness.sleep(200);
        return options;
    }

    /**
     * For an int[] field such as currentValues it compares the entry at the current selectedRow;
     * any other field is read as an Integer and compared directly.
     */
    private static void keyAndWait(OptionsCanvas options, int key, String field, int expected) {
        MidletHarness.key(key);
        MidletHarness.waitUntil(field + " " + expected, () -> {
            Object v = MidletHarness.field(options, field);
            return v instanceof int[] ? ((int[]) v)[(Integer) MidletHarness.field(options, "selectedRow")] == expected
                    : (Integer) v == expected;
        });
        MidletHarness.sleep(50); // let the repaint run before a key that leaves the screen
    }

    @Test
    public void optionsSaveWithFireOrStarAndLeaveWithPound() throws Exception {
        MenuCanvas2 menu = MidletHarness.startToMainMenu();
        Taso3D app = (Taso3D) MidletHarness.midlet();
        // The record as it stands right after the first-run start-up, where '#' declined music.
        assertEquals("1000010", StartupTest.optionsRecord());

        // Music on (LEFT wraps "off" to "on"), effects off, save with FIRE.
        OptionsCanvas options = open(menu);
        int[] values = (int[]) MidletHarness.field(options, "currentValues");
        assertArrayEquals(new int[] {1, 0, 0, 0, 0, 0}, values);
        keyAndWait(options, MidletHarness.LEFT, "currentValues", 0);
        keyAndWait(options, MidletHarness.DOWN, "selectedRow", 1);
        keyAndWait(options, MidletHarness.RIGHT, "currentValues", 1);
        MidletHarness.key(MidletHarness.FIRE);
        menu = MidletHarness.waitForMenuGrid();
        assertEquals("0100010", StartupTest.optionsRecord());
        assertTrue(app.muzikdurumu);
        // Saving with music on starts the MIDlet's player.
        assertEquals(Player.STARTED, app.muzikcalar.getState());
        assertFalse(app.efektdurumu);

        // Edits left with '#' are neither stored nor applied.
        options = open(menu);
        assertArrayEquals(new int[] {0, 1, 0, 0, 0, 0}, (int[]) MidletHarness.field(options, "currentValues"));
        // Each RIGHT flips a row: row 1 goes from 1 back to 0, and rows 2 to 4 go from 0 to 1.
        for (int row = 1; row <= 4; row++) {
            keyAndWait(options, MidletHarness.DOWN, "selectedRow", row);
            keyAndWait(options, MidletHarness.RIGHT, "currentValues", row == 1 ? 0 : 1);
        }
        MidletHarness.key(MidletHarness.POUND);
        menu = MidletHarness.waitForMenuGrid();
        assertEquals("0100010", StartupTest.optionsRecord());
        assertFalse(app.efektdurumu);
        // The flags keep their saved values because '#' left without applying anything.
        assertTrue(app.titresimdurumu && app.isimdurumu && app.radardurumu);

        // Vibration, names and radar off, music off, language row, save with '*'.
        options = open(menu);
        keyAndWait(options, MidletHarness.RIGHT, "currentValues", 1);
        for (int row = 1; row <= 5; row++) {
            keyAndWait(options, MidletHarness.DOWN, "selectedRow", row);
            // Row 1 is skipped because it still holds 1 from the first save.
            if (row >= 2 && row <= 4) {
                keyAndWait(options, MidletHarness.RIGHT, "currentValues", 1);
            }
        }
        int languages = new LanguageLoader().loadLanguageNames().length;
        // The language row wraps modulo the number of languages, so with a single language RIGHT
        // leaves it at 0.
        keyAndWait(options, MidletHarness.RIGHT, "currentValues", 1 % languages);
        MidletHarness.key(MidletHarness.STAR);
        MenuCanvas2 last = MidletHarness.waitForMenuGrid();
        assertEquals("111111" + (1 % languages), StartupTest.optionsRecord());
        // With music off, the player is left prefetched instead of started.
        assertEquals(Player.PREFETCHED, app.muzikcalar.getState());
        assertFalse(app.muzikdurumu || app.efektdurumu || app.titresimdurumu || app.isimdurumu || app.radardurumu);
        assertEquals(1 % languages, app.dilno);
        // Leaving with '*' returns the cursor to the options icon.
        assertEquals(0, last.selectedRow);
        assertEquals(2, last.selectedColumn);

        // The next start reads the saved options.
        app.muzikdurumu = app.efektdurumu = app.titresimdurumu = app.isimdurumu = app.radardurumu = true;
        StartupTest.startAgain(app);
        assertFalse(app.muzikdurumu || app.efektdurumu || app.titresimdurumu || app.isimdurumu || app.radardurumu);
        assertFalse(app.dilsorulacak);
    }
}
