/*
 * Shows a title and 25 texts from string set 11, in the current language, as wrapped lines inside
 * a framed box; the lines are grouped into four chapters that LEFT and RIGHT switch between.
 * loadContent must run before the first paint: it loads the images and texts, then wrapText fills
 * wrappedLines and the per-chapter first-line and line-count tables. paint and keyPressed use
 * those tables to bound scrolling. Glyphs are cut from bitmap font strips whose layout is kept in
 * Taso3D. Leaving builds a fresh MenuCanvas2 and sets isLeaving so that hideNotify leaves the
 * shared music playing.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TextPagerCanvas extends Canvas
{
    
    private int screenWidth, screenHeight;
    private int textSetId;
    private LanguageLoader stringTable;
    private Image backgroundImage, frameImage, menuSprite;
    private Image fontImage1, fontImage4;
    private Taso3D app = null;
    private int frameHeight;
    private boolean isLeaving, loaded;
    private String titleText;
    private String[] pageTexts;
    private int pageCount;
    private String[] wrappedLines;
    private int lineCount;
    /**
     * Filled by wrapText: the index of each chapter's first line in wrappedLines and how many
     * lines the chapter holds, blank spacer lines included.
     */
    private int[] chapterFirstLine;
    private int[] chapterLineCount;
    private int chapterCount;
    private int selectedIndex;
    /**
     * Index in wrappedLines of the top visible line. keyPressed keeps it between the selected
     * chapter's first line and that line plus the chapter's count minus visibleLineCount.
     */
    private int scrollOffset;
    /**
     * Recomputed on every paint; the DOWN bound in keyPressed uses the value left by the last
     * paint.
     */
    private int visibleLineCount;
    private int marginX, marginY, textX, textY;
    private int paddingX, paddingY;
    private int maxTextWidth;
    private int lineSpacing;
    private int maxLines;
    public int menuFirstIcon;
    /**
     * Page indices that open each chapter: pages 0-3 form chapter 0, 4-6 chapter 1, 7-10 chapter 2
     * and 11-24 chapter 3.
     */
    private int[] chapterStarts = { 0, 4, 7, 11 };
    
    public TextPagerCanvas(Taso3D app)
    {
        this.app = app;
        this.screenWidth = this.app.ekraneni;
        this.screenHeight = this.app.ekranboyu;
        textSetId = 11;
        stringTable = new LanguageLoader(textSetId, this.app.dilno);
        loaded = false;
        pageCount = 25;
        chapterCount = 4;
        pageTexts = new String[pageCount];
        maxLines = 200;
        wrappedLines = new String[maxLines];
        marginX = 15;
        marginY = 20;
        paddingX = 15;
        paddingY = 20;
        textX = (marginX + paddingX);
        textY = (marginY + paddingY);
        // With the default width of 240, textX is 30, so the text area is 180 pixels wide.
        maxTextWidth = this.screenWidth - (textX << 1);
        lineSpacing = 15;
        chapterFirstLine = new int[chapterCount];
        chapterLineCount = new int[chapterCount];
    }
    
    public final void loadContent()
    {
        if(app.mainMenu != null)
            app.mainMenu = null;

        isLeaving = false;
        try 
        {
            backgroundImage = Image.createImage("/resimler/arkaplan.png");
            frameImage = Image.createImage("/resimler/cerceve.png");
            menuSprite = Image.createImage("/resimler/menusecim3.png");
            fontImage1 = Image.createImage(app.font1resmi);
            fontImage4 = Image.createImage(app.font4resmi);
        }
        catch (IOException e) 
        {
            Alert alert = new Alert("Error:", "Can't open image file.(1)",null,null);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(app).setCurrent(alert);
        }

        int frameWidth = frameImage.getWidth();
        frameHeight = frameImage.getHeight() << 1;
        // Example: a frame image 100 pixels high gives frameHeight 200, and (105 - 10) / 9 = 10
        // visible lines with the 9-pixel font.
        visibleLineCount = (((frameHeight + 10) / 2) - (paddingY / 2)) / app.font1yuksekligi;

        titleText = stringTable.getText(0);
                
        pageTexts[0] = stringTable.getText(1);
        pageTexts[1] = stringTable.getText(2);
        pageTexts[2] = stringTable.getText(3);
        pageTexts[3] = stringTable.getText(4);
        pageTexts[4] = stringTable.getText(5);
        pageTexts[5] = stringTable.getText(6);
        pageTexts[6] = stringTable.getText(7);
        pageTexts[7] = stringTable.getText(8);
        pageTexts[8] = stringTable.getText(9);
        pageTexts[9] = stringTable.getText(10);
        pageTexts[10] = stringTable.getText(11);
        pageTexts[11] = stringTable.getText(12);
        pageTexts[12] = stringTable.getText(13);
        pageTexts[13] = stringTable.getText(14);
        pageTexts[14] = stringTable.getText(15);
        pageTexts[15] = stringTable.getText(16);
        pageTexts[16] = stringTable.getText(17);
        pageTexts[17] = stringTable.getText(18);
        pageTexts[18] = stringTable.getText(19);
        pageTexts[19] = stringTable.getText(20);
        pageTexts[20] = stringTable.getText(21);
        pageTexts[21] = stringTable.getText(22);
        pageTexts[22] = stringTable.getText(23);
        pageTexts[23] = stringTable.getText(24);
        pageTexts[24] = stringTable.getText(25);
        
        // The loader is dropped once the 26 texts are read, and wrapText consumes pageTexts in
        // place, so the content can be loaded only once per instance.
        stringTable = null;
        
        wrapText();
        loaded = false;
        scrollOffset = 0;
        repaint();
    }
    
    public final void paint(Graphics g)
    {
        visibleLineCount = (((frameHeight + 10) / 2) - (paddingY / 2)) / app.font1yuksekligi;
        if(lineCount < visibleLineCount)
            visibleLineCount = lineCount;
        // Clamping to the chapter's own line count stops a short chapter from showing lines of the
        // next one. It also keeps the DOWN bound at or above the chapter's first line.
        if(chapterLineCount[selectedIndex] < visibleLineCount)
            visibleLineCount = chapterLineCount[selectedIndex];
                
        // Tiles enough copies to cover the screen: a 64-pixel-wide tile on a 240 width gives 240 /
        // 64 + 1 = 4 columns, covering 256 pixels.
        for (int i = 0; i < ((screenWidth / backgroundImage.getWidth()) + 1); i++) 
        {
            for (int j = 0; j < ((screenHeight / backgroundImage.getHeight()) + 1); j++) 
            {
                g.drawImage(backgroundImage, i * backgroundImage.getWidth(), j * backgroundImage.getHeight(), (Graphics.LEFT | Graphics.TOP));
            }
        }
        
        int frameWidth = frameImage.getWidth();
        frameHeight = frameImage.getHeight() << 1;
        
        // One corner image is drawn four times, mirrored and rotated, to build a box twice its
        // width and height; this is why frameHeight is the image height doubled.
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_NONE, marginX, marginY, (Graphics.LEFT | Graphics.TOP));
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, marginX, marginY + frameImage.getHeight(), (Graphics.LEFT | Graphics.TOP));
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR,marginX + frameImage.getWidth(), marginY, (Graphics.LEFT | Graphics.TOP));
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_ROT180, marginX + frameImage.getWidth(), marginY + frameImage.getHeight(), (Graphics.LEFT | Graphics.TOP));

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(192, 192, 192);
        // Centres the title in fixed 8-pixel cells: a 10-character title starts at (240 - 80) / 2
        // = 80.
        int titleStartX = (screenWidth - (titleText.length()  * app.font1genisligi)) / 2;
        int titleY = (marginY + 5);
        for(int i = 0; i < titleText.length(); i++)
        {
            // Lowercase letters are upper-cased before lookup, so each character of the title and
            // texts must appear in font1harfleri to map to a cell of the strip.
            int harfindex = app.font1harfleri.indexOf(titleText.substring(i,i+1).toUpperCase());
            int ayristirilan = harfindex % app.font1satirindakiharfadedi;
            int ayristirilan2 = harfindex / app.font1satirindakiharfadedi;
            int paintx = ayristirilan * app.font1genisligi;
            int painty = ayristirilan2 * app.font1yuksekligi;
            g.drawRegion(fontImage1,
            paintx,
            painty,
            app.font1genisligi,
            app.font1yuksekligi,
            Sprite.TRANS_NONE,
            titleStartX + (i * app.font1genisligi),
            titleY,
            Graphics.LEFT | Graphics.TOP);
        }
        
        for(int i = 0; i < visibleLineCount; i++)
        {
            int textDrawX = textX;
            int textDrawY = ((textY + (lineSpacing * i)) + 3);
            // Keeps the line index inside the 200-slot wrappedLines buffer.
            if((scrollOffset + i) < maxLines)
            {
                for(int j = 0; j < wrappedLines[scrollOffset + i].length(); j++)
                {
                    int harfindex = app.font1harfleri.indexOf(wrappedLines[scrollOffset + i].substring(j,j+1).toUpperCase());
                    int ayristirilan = harfindex % app.font1satirindakiharfadedi;
                    int ayristirilan2 = harfindex / app.font1satirindakiharfadedi;
                    int paintx = ayristirilan * app.font1genisligi;
                    int painty = ayristirilan2 * app.font1yuksekligi;
                    g.drawRegion(
                                fontImage1,
                                paintx,
                                painty,
                                app.font1genisligi,
                                app.font1yuksekligi,
                                Sprite.TRANS_NONE, 
                                (textDrawX + (j * app.font1genisligi)), 
                                textDrawY,
                                Graphics.LEFT | Graphics.TOP);
                }
            }
        }
        
        String chapterIndicator = ((selectedIndex + 1) + "/" + chapterCount);
        int chapterIndicatorX = screenWidth - 40;
        int chapterIndicatorY = marginY + 5;
        for(int j = 0; j < chapterIndicator.length(); j++)
        {
            int harfindex = app.font4harfleri.indexOf(chapterIndicator.substring(j,j+1).toUpperCase());
            int ayristirilan = harfindex % app.font4satirindakiharfadedi;
            int ayristirilan2 = harfindex / app.font4satirindakiharfadedi;
            int paintx = ayristirilan * app.font4genisligi;
            int painty = ayristirilan2 * app.font4yuksekligi;
            g.drawRegion(
                    fontImage4,
                    paintx,
                    painty,
                    app.font4genisligi,
                    app.font4yuksekligi,
                    Sprite.TRANS_NONE, 
                    (chapterIndicatorX + (j * app.font4genisligi)), 
                    chapterIndicatorY,
                    Graphics.LEFT | Graphics.TOP);
        }

        g.drawRegion(menuSprite, 0, 0, 16, 10, Sprite.TRANS_NONE, 1, screenHeight - 2, (Graphics.LEFT | Graphics.BOTTOM));
        int centerX = (screenWidth >> 1);
        int scrollUpArrowY = 50;
        int scrollDownArrowY = 50;
        // Each arrow is cut from one of two rows of menuSprite: one row when the view can move
        // that way within the chapter, the other when it cannot.
        if(scrollOffset > chapterFirstLine[selectedIndex])
            scrollUpArrowY = 39;
        
        // Chapters are stored back to back, so this sum equals chapterFirstLine[selectedIndex].
        // For example, if chapter 0 has 12 lines, chapter 1 has 15 lines and 10 are visible, the
        // down arrow stays active while the offset is below 17.
        int totalLinesBeforeChapter = 0;
        if(selectedIndex > 0)
        {
            for(int i = 0; i < selectedIndex; i++)
                totalLinesBeforeChapter += chapterLineCount[i];
        }
        if(scrollOffset < (totalLinesBeforeChapter + chapterLineCount[selectedIndex]) - visibleLineCount)
        scrollDownArrowY = 39;
        
        g.drawRegion(menuSprite, 0, scrollUpArrowY, 8, 10, Sprite.TRANS_NONE, centerX - 2, screenHeight - 2, (Graphics.RIGHT | Graphics.BOTTOM));
        g.drawRegion(menuSprite, 8, scrollDownArrowY, 8, 10, Sprite.TRANS_NONE, centerX + 2, screenHeight - 2, (Graphics.LEFT | Graphics.BOTTOM));
        
        int pageUpArrowY = 70;
        int pageDownArrowY = 20;
        // The page-back arrow switches rows for every chapter after the first, and the
        // page-forward arrow switches rows on the last chapter.
        if(selectedIndex > 0 && selectedIndex < chapterCount)
            pageUpArrowY = 28;
        if(selectedIndex + 1 == chapterCount)
            pageDownArrowY = 60;
        g.drawRegion(menuSprite, 0, pageUpArrowY, 16, 10, Sprite.TRANS_NONE, 90, screenHeight - 4, Graphics.LEFT | Graphics.BOTTOM);
        g.drawRegion(menuSprite, 0, pageDownArrowY, 16, 10, Sprite.TRANS_NONE, 135, screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
    }
    
    // Breaks the page texts into lines that fit maxTextWidth and counts the lines of each chapter
    private void wrapText()
    {
        String halaAyrilabilecekMetin = null;
        lineCount = 0;
        int currentChapter = 0;
        for(int i = 0; i < pageCount; i++)
        {
            for(int chapter = 0; chapter < chapterCount; chapter++)
            {
                // Page i opens a chapter only when it equals an entry of chapterStarts; that
                // chapter's first line and count are recorded, and later pages add to it until the
                // next start.
                if(i == chapterStarts[chapter]){
                    chapterFirstLine[chapter] = lineCount;
                    chapterLineCount[chapter] = 0;
                    currentChapter = chapter;
                    break;
                }
            }
            int baslangic = 0;
            int bitis = 0;
            // Splits while the remaining text is at least maxTextWidth wide. At 180 pixels and 8
            // per character, a 22-character text (176) stays on one line, but a 23-character text
            // (184) is split.
            while((app.font1genisligi * pageTexts[i].length()) >= maxTextWidth)
            {
                // Grows the window to the first length that reaches maxTextWidth, which is 23
                // characters here. bitis is not reset, so later passes reuse that 23-character
                // window; the outer test guarantees the remainder is at least that long.
                while((app.font1genisligi * pageTexts[i].substring(baslangic, bitis).length()) < maxTextWidth)
                {
                    bitis++;
                }
                halaAyrilabilecekMetin = pageTexts[i].substring(baslangic, bitis);
                int harf = halaAyrilabilecekMetin.length()-1;
                while(harf > -1)
                {
                    // A window with no space is cut hard at its full length, so a long word is
                    // split across lines.
                    if(halaAyrilabilecekMetin.indexOf(" ") == -1)
                    {
                        wrappedLines[lineCount] = halaAyrilabilecekMetin;
                        lineCount++;
                        chapterLineCount[currentChapter]++;
                        baslangic += halaAyrilabilecekMetin.length();
                        break;
                    } else 
                    {
                        // Scans back for the last space in the window: the line ends before that
                        // space, and the space itself is skipped.
                        if(halaAyrilabilecekMetin.substring(harf, harf+1).equals((" ")))
                        {
                            wrappedLines[lineCount] = halaAyrilabilecekMetin.substring(0, harf);
                            lineCount++;
                            chapterLineCount[currentChapter]++;
                            baslangic += harf + 1;
                            break;
                        } harf--;
                    }
                }
                // Keeps only the unconsumed tail of the page, which the outer loop tests again.
                pageTexts[i] = pageTexts[i].substring(baslangic, pageTexts[i].length());
                baslangic = 0;
                continue;
            }
                    
            wrappedLines[lineCount] = pageTexts[i];
            lineCount++;
            chapterLineCount[currentChapter]++;
            
            // Pages 0 to 11 (chapterStarts[3] + 1 = 12) each get a blank spacer line after them;
            // pages of the last chapter after its first do not.
            if(i < chapterStarts[chapterCount-1] + 1)
            {
                wrappedLines[lineCount] = " ";
                lineCount++;
                chapterLineCount[currentChapter]++;
            }
        }
    }
    
    protected final void keyPressed(int keyCode) 
    {
        int actionCode = getGameAction(keyCode);
        // Leaving drops the images and sets isLeaving, so that hideNotify, called when the menu
        // replaces this canvas, does not stop the music. menuFirstIcon is passed to the new menu
        // as both its first icon and its row offset.
        if(keyCode == app.solSoftTusu || (keyCode == KEY_STAR) || (actionCode == Canvas.FIRE))
        {
            backgroundImage = null;
            frameImage = null;
            menuSprite = null;
            fontImage1 = null;
            fontImage4 = null;
            isLeaving = true;
            app.mainMenu = new MenuCanvas2(app);
            app.mainMenu.firstIcon  = menuFirstIcon;
            app.mainMenu.rowIconOffset = menuFirstIcon;
            app.mainMenu.returning = true;
            app.mainMenu.selectedRow = 1;
            app.mainMenu.selectedColumn = 0;
            Display.getDisplay(app).setCurrent(app.mainMenu);
            app.mainMenu.setFullScreenMode(true);
            app.mainMenu.start();
            return;
        }
        switch(actionCode)
        {
            case Canvas.LEFT:
                // Changing chapter is clamped to 0..chapterCount - 1 and always jumps the view to
                // the new chapter's first line.
                --selectedIndex;
                if(selectedIndex < 0)
                    selectedIndex = 0;
                scrollOffset = chapterFirstLine[selectedIndex];
                repaint();
                break;
            case Canvas.RIGHT:
                ++selectedIndex;
                if(selectedIndex >= chapterCount)
                    selectedIndex = chapterCount - 1;
                scrollOffset = chapterFirstLine[selectedIndex];
                repaint();
                return;
            case Canvas.UP:
                // UP never moves above the selected chapter's first line.
                scrollOffset--;
                if(scrollOffset <= chapterFirstLine[selectedIndex])
                    scrollOffset = chapterFirstLine[selectedIndex];
                repaint();
                return;
            case Canvas.DOWN:
                // The largest offset is first + count - visible. A chapter of 15 lines at line 0
                // with 10 visible stops at offset 5.
                scrollOffset++;
                if(scrollOffset > chapterFirstLine[selectedIndex] + chapterLineCount[selectedIndex] - visibleLineCount)
                    scrollOffset--;
                repaint();
                return;
            default:
                return;
        }
    }
    
    protected final void showNotify()
    {
        if(app.muzikdurumu)
        {
            try {
                // A loop count of -1 repeats the MIDI track until it is stopped.
                app.muzikcalar.setLoopCount(-1);
                app.muzikcalar.start();
                app.muzikdurumu = true;
            } catch (Exception e){}
        }
        repaint();
    }
    
    protected final void hideNotify() 
    {
        // Music stops only when the canvas is hidden without leaving through keyPressed, for
        // example by a system screen.
        if(!isLeaving)
        {
            if(app.muzikdurumu)
            {
                if(!isLeaving)
                {
                    try { app.muzikcalar.stop(); } catch (Exception e){}
                }
            }
            isLeaving = false;
        }
    }
}
