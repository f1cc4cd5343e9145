/*
 * Drives the Taso3D MIDlet through MidletHarness on an empty record store and checks the options
 * record "Secenekler", the splash stages, the language picker's wrap-around and saving, and the
 * sound prompt that leads to MenuCanvas2 with music playing. It then calls startApp again to check
 * a second start. On that start the options are read back, the picker is skipped, the prompt
 * survives repeated painting, and '#' leads to the menu without music.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 1: start-up on an empty record store, then a second start that skips the language picker. */
public class StartupTest {

    /**
     * The store is opened with create set to false, so this throws until the app has written its
     * options.
     */
    static String optionsRecord() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("Secenekler", false);
        String s = new String(rs.getRecord(1));
        rs.closeRecordStore();
        return s;
    }

    /** Calls the MIDlet's startApp again, as the host does on a resume. */
    static void startAgain(Taso3D app) throws Exception {
        // Reflection with setAccessible reaches startApp whatever access Taso3D gives it.
        java.lang.reflect.Method startApp = Taso3D.class.getDeclaredMethod("startApp");
        startApp.setAccessible(true);
        startApp.invoke(app);
    }

    @Test
    public void firstStartAsksLanguageAndSoundThenShowsMainMenu() throws Exception {
        Taso3D app = (Taso3D) MidletHarness.start();
        MainMenuScreen splash = MidletHarness.waitFor(MainMenuScreen.class);
        // Written on the first start; after the language is picked the test expects "100001"
        // followed by the language index.
        assertEquals("1000000", optionsRecord());
        assertTrue(app.dilsorulacak);
        assertFalse(app.muzikdurumu);
        // The splash must reach stage 1 before the picker appears; by then it is at stage 2 and
        // app.splash is cleared.
        MidletHarness.waitUntil("splash stage 1", () -> splash.stage >= 1);
        LanguageCanvas picker = MidletHarness.waitFor(LanguageCanvas.class);
        assertEquals(2, splash.stage);
        assertEquals(null, app.splash);

        int count = new LanguageLoader().loadLanguageNames().length;
        int[] sel = (int[]) MidletHarness.field(picker, "optionSelections");
        MidletHarness.key(MidletHarness.RIGHT);
        // One step right from index 0: with 5 languages the expected index is 1, and with a single
        // language it wraps to 0.
        MidletHarness.waitUntil("right", () -> sel[0] == 1 % count);
        MidletHarness.key(MidletHarness.LEFT);
        MidletHarness.key(MidletHarness.LEFT);
        // From 1, two steps left give 0 and then count-1, for example 4 with 5 languages.
        MidletHarness.waitUntil("left twice wraps", () -> sel[0] == count - 1);
        MidletHarness.key(MidletHarness.FIRE);
        MidletHarness.waitUntil("saved", () -> !app.dilsorulacak);
        int lang = count - 1;
        assertEquals(lang, app.dilno);
        assertEquals("100001" + lang, optionsRecord());
        // Stage 1 is the sound prompt that follows the saved language.
        assertEquals(1, MidletHarness.field(picker, "stage"));

        MidletHarness.key(MidletHarness.LEFT_SOFT);
        MenuCanvas2 menu = MidletHarness.waitFor(MenuCanvas2.class);
        assertTrue(app.muzikdurumu);
        assertEquals(Player.STARTED, app.muzikcalar.getState());
        MidletHarness.waitUntil("menu loaded", () -> (Integer) MidletHarness.field(menu, "state") == 0);

        // Second start (as on resume): the options are read again, the picker is skipped and the
        // sound prompt comes; '#' opens the menu without music.
        app.muzikcalar.stop();
        // Keeps the old player so the test can check that the second start closes it.
        Player old = app.muzikcalar;
        startAgain(app);
        assertEquals(Player.CLOSED, old.getState());
        assertNotNull(MidletHarness.waitFor(MainMenuScreen.class));
        assertFalse(app.dilsorulacak);
        LanguageCanvas prompt = MidletHarness.waitFor(LanguageCanvas.class);
        assertEquals(1, MidletHarness.field(prompt, "stage"));
        // the host may paint the prompt again (the window's Resize does)
        Graphics g = Image.createImage(240, 320).getGraphics();
        prompt.paint(g);
        prompt.paint(g);
        MidletHarness.key(MidletHarness.POUND);
        MidletHarness.waitFor(MenuCanvas2.class);
        assertFalse(app.muzikdurumu);
    }
}
