import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Graphics3D;

import org.junit.Test;

/** Job 2: the main menu opens each screen, each "back" returns to its icon, exit prompt and exit. */
public class MainMenuTest {

    /** Moves the cursor with the arrow keys to the given row and column. */
    static void moveTo(MenuCanvas2 menu, int row, int column) {
        while (menu.selectedRow != row) {
            int from = menu.selectedRow;
            MidletHarness.key(from < row ? MidletHarness.DOWN : MidletHarness.UP);
            MidletHarness.waitUntil("row moves", () -> menu.selectedRow != from);
        }
        while (menu.selectedColumn != column) {
            int from = menu.selectedColumn;
            MidletHarness.key(from < column ? MidletHarness.RIGHT : MidletHarness.LEFT);
            MidletHarness.waitUntil("column moves", () -> menu.selectedColumn != from);
        }
    }

    /** True once the menu's frames reach its screen buffer: icon 4 differs from the 3D backdrop. */
    static boolean gridDrawn(MenuCanvas2 menu) {
        Image buffer = (Image) MidletHarness.field(menu, "offscreenBuffer");
        int[] px = new int[2];
        buffer.getRGB(px, 0, 1, 0, 0, 1, 1);
        buffer.getRGB(px, 1, 1, 33, 272, 1, 1);
        return px[0] != px[1];
    }

    /** Opens the icon at row/column from the menu, returns with the back key, checks the icon. */
    static MenuCanvas2 openAndBack(MenuCanvas2 menu, int row, int column, Class<? extends Displayable> screen,
            int backKey) {
        moveTo(menu, row, column);
        MidletHarness.key(MidletHarness.FIRE);
        MidletHarness.waitFor(screen);
        MidletHarness.sleep(200);
        MidletHarness.key(backKey);
        MenuCanvas2 back = MidletHarness.waitForMenuGrid();
        assertTrue(back != menu);
        assertEquals(row, back.selectedRow);
        assertEquals(column, back.selectedColumn);
        return back;
    }

    @Test
    public void iconsOpenTheirScreensAndBackReturnsToTheIcon() {
        MenuCanvas2 menu = MidletHarness.startToMainMenu();
        MenuCanvas2 first = menu;
        MidletHarness.waitUntil("grid drawn", () -> gridDrawn(first));
        // durdurmakaydi is "0": the top row holds icons 1..3, the bottom row icons 4..7.
        menu = openAndBack(menu, 0, 0, MainMenuCanvas.class, MidletHarness.RIGHT_SOFT);
        menu = openAndBack(menu, 0, 1, SelectionCanvas.class, MidletHarness.RIGHT_SOFT);
        menu = openAndBack(menu, 0, 2, OptionsCanvas.class, MidletHarness.POUND);
        menu = openAndBack(menu, 1, 0, TextPagerCanvas.class, MidletHarness.FIRE);
        menu = openAndBack(menu, 1, 1, SplashCanvas.class, MidletHarness.RIGHT_SOFT);
        menu = openAndBack(menu, 1, 2, MainMenuCanvas2.class, MidletHarness.POUND);

        // A frame whose render fails (hideNotify drops the scene mid-frame when FIRE leaves) must
        // not leave the shared renderer bound for the next canvas.
        MidletHarness.setField(menu, "scene", null);
        MidletHarness.sleep(200);
        MidletHarness.waitUntil("renderer released", () -> Graphics3D.getInstance().getTarget() == null);

        // Icon 7 and '#' show the exit prompt; FIRE and the right soft key leave it.
        MenuCanvas2 m = menu;
        moveTo(m, 1, 3);
        MidletHarness.key(MidletHarness.FIRE);
        MidletHarness.waitUntil("exit prompt", () -> (Integer) MidletHarness.field(m, "state") == 1);
        MidletHarness.key(MidletHarness.FIRE);
        MidletHarness.waitUntil("grid again", () -> (Integer) MidletHarness.field(m, "state") == 0);
        MidletHarness.key(MidletHarness.POUND);
        MidletHarness.waitUntil("exit prompt", () -> (Integer) MidletHarness.field(m, "state") == 1);
        MidletHarness.key(MidletHarness.RIGHT_SOFT);
        MidletHarness.waitUntil("grid again", () -> (Integer) MidletHarness.field(m, "state") == 0);
        MidletHarness.key(MidletHarness.RIGHT_SOFT);
        MidletHarness.waitUntil("exit prompt", () -> (Integer) MidletHarness.field(m, "state") == 1);
        MidletHarness.key(MidletHarness.LEFT_SOFT);
        MidletHarness.waitUntil("MIDlet ended", MidletHarness::ended);
    }
}
