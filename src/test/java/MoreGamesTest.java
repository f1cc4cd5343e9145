/*
 * Opens the more-games screen from icon row 1, column 2 and paints it once onto an off-screen
 * 240x320 image on the test thread. RIGHT_SOFT must return to the same icon. On the reopened
 * screen FIRE must request a web page and end the MIDlet.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Job 10: more-games text, back to the main menu; left soft key: web page request and exit. */
public class MoreGamesTest {

    @Test
    public void moreGamesBackThenWebPageAndExit() {
        MenuCanvas2 menu = MidletHarness.startToMainMenu();
        MainMenuTest.moveTo(menu, 1, 2);
        MidletHarness.key(MidletHarness.FIRE);
        MainMenuCanvas2 more = MidletHarness.waitFor(MainMenuCanvas2.class);
        MidletHarness.sleep(200);
        more.paint(Image.createImage(240, 320).getGraphics());
        MidletHarness.key(MidletHarness.RIGHT_SOFT);
        menu = MidletHarness.waitForMenuGrid();
        assertEquals(1, menu.selectedRow);
        assertEquals(2, menu.selectedColumn);

        MidletHarness.key(MidletHarness.FIRE);
        MidletHarness.waitFor(MainMenuCanvas2.class);
        AboutTest.keyOpensWebPageAndExits(MidletHarness.FIRE);
    }
}
