import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Job 9: about texts, back to the main menu; left soft key: web page request and exit. */
public class AboutTest {

    /** Presses the key; the emulator must log a web page request and the MIDlet must end. */
    static void keyOpensWebPageAndExits(int key) {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        try {
            MidletHarness.key(key);
            MidletHarness.waitUntil("web page request and end", () -> MidletHarness.ended()
                    && log.toString().contains("handle the following URL: http://"));
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void aboutBackThenWebPageAndExit() {
        MenuCanvas2 menu = MidletHarness.startToMainMenu();
        MainMenuTest.moveTo(menu, 1, 1);
        MidletHarness.key(MidletHarness.FIRE);
        SplashCanvas about = MidletHarness.waitFor(SplashCanvas.class);
        MidletHarness.waitUntil("about painted", () -> !(Boolean) MidletHarness.field(about, "needsLoad"));
        about.paint(Image.createImage(240, 320).getGraphics());
        MidletHarness.key(MidletHarness.POUND);
        menu = MidletHarness.waitForMenuGrid();
        assertEquals(1, menu.selectedRow);
        assertEquals(1, menu.selectedColumn);

        MidletHarness.key(MidletHarness.FIRE);
        MidletHarness.waitFor(SplashCanvas.class);
        keyOpensWebPageAndExits(MidletHarness.LEFT_SOFT);
    }
}
