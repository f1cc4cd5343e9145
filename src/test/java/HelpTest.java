/*
 * Opens help from the menu icon at row 1, column 0, reads the TextPagerCanvas's wrapped lines and
 * chapter tables through reflection, and checks them against text set 11. It then drives the
 * canvas with press, which calls keyPressed on the test thread, so each key's effect can be read
 * as soon as the call returns. STAR must return to the menu with the cursor still on the help
 * icon.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 8: help chapters with LEFT/RIGHT, scrolling with UP/DOWN, back to the main menu. */
public class HelpTest {

    @Test
    public void chaptersScrollingAndBack() {
        MenuCanvas2 menu = MidletHarness.startToMainMenu();
        MainMenuTest.moveTo(menu, 1, 0);
        MidletHarness.key(MidletHarness.FIRE);
        TextPagerCanvas help = MidletHarness.waitFor(TextPagerCanvas.class);
        MidletHarness.sleep(300);
        int[] first = (int[]) MidletHarness.field(help, "chapterFirstLine");
        int[] count = (int[]) MidletHarness.field(help, "chapterLineCount");
        String[] lines = (String[]) MidletHarness.field(help, "wrappedLines");
        // Chapter c starts at text 1 + startPage[c] of this set.
        LanguageLoader texts = new LanguageLoader(11, 0);
        int[] startPage = {0, 4, 7, 11};
        for (int c = 0; c < 4; c++) {
            // each chapter begins with its first page, lines fit the 180 px text width
            assertTrue(texts.getText(1 + startPage[c]).startsWith(lines[first[c]]));
            if (c > 0) {
                // Chapters follow each other with no gap in wrappedLines.
                assertEquals(first[c - 1] + count[c - 1], first[c]);
            }
        }
        for (int i = 0; i < first[3] + count[3]; i++) {
            // At 8 px per character, 22 characters (176 px) fit and 23 (184 px) do not.
            assertTrue(lines[i], lines[i].length() * 8 <= 180);
        }

        // The first chapter is longer than the 15 lines shown: DOWN stops with its last line shown.
        MidletHarness.press(MidletHarness.UP);
        assertEquals(0, MidletHarness.field(help, "scrollOffset"));
        for (int i = 0; i < count[0]; i++) {
            MidletHarness.press(MidletHarness.DOWN);
        }
        // Scrolling stops with the last line on the bottom row; for example, a 20-line chapter
        // ends at offset 5.
        assertEquals(count[0] - 15, MidletHarness.field(help, "scrollOffset"));
        for (int c = 1; c <= 4; c++) {
            MidletHarness.press(MidletHarness.RIGHT);
            // Each RIGHT jumps to the next chapter's first line; the fourth press, past the last
            // chapter, stays at chapter 3's start.
            assertEquals(first[Math.min(c, 3)], MidletHarness.field(help, "scrollOffset"));
        }
        assertEquals(3, MidletHarness.field(help, "selectedIndex"));
        MidletHarness.press(MidletHarness.LEFT);
        MidletHarness.press(MidletHarness.DOWN);
        MidletHarness.press(MidletHarness.UP);
        MidletHarness.press(MidletHarness.UP);
        // After LEFT, one DOWN and two UPs, the offset is back at chapter 2's first line, so UP
        // does not scroll above a chapter's start.
        assertEquals(2, MidletHarness.field(help, "selectedIndex"));
        assertEquals(first[2], MidletHarness.field(help, "scrollOffset"));

        MidletHarness.key(MidletHarness.STAR);
        MenuCanvas2 back = MidletHarness.waitForMenuGrid();
        assertEquals(1, back.selectedRow);
        assertEquals(0, back.selectedColumn);
    }
}
