/*
 * Shows a paged, localized text screen whose 25 pages are grouped into four items, each a range of
 * pages. init loads the images and texts, lays out a panel twice the size of the frame image and
 * the touch rectangles, then calls wrapText. wrapText wraps every page into one shared lines array
 * and records each item's first line and line count. paint draws the lines of the selected item
 * from scrollOffset, using FontTable glyph strips, plus a counter and arrow buttons. Keys and
 * drags move scrollOffset inside that item or switch items, and the select keys open a new
 * MenuCanvas2.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TextPageCanvas extends Canvas{

    private Taso3D game = null;
    /**
     * Copied into the new menu's firstIcon and rowIconOffset when this screen is left.
     */
    public int menuFirstIcon;
    /**
     * Set just before switching to the menu so hideNotify leaves the music running.
     */
    private boolean leaving;

    private int itemCount, selectedItem;
    private int screenWidth, screenHeight;
    private int panelX, panelY, panelWidth, panelHeight;
    private int textX, textY, textWidth, textPadX;
    private int textTopOffset;
    private int textBottomMargin;
    private int lineGap;
    private int visibleLines;
    private boolean initialized;
    private LanguageLoader textLoader;

    private int pageCount, maxLines, textSetId;
    private String [] pageTexts;
    /**
     * Wrapped lines of all pages in order; each item owns the slice from itemFirstLine to
     * itemFirstLine + itemLineCount.
     */
    private String[] lines; 
    private int totalLines;
    private int [] itemFirstLine;
    private int [] itemLineCount;
    private int [] itemStartPages;
    private Image backgroundImage, frameImage, fontImage, digitImage, buttonImage;
    /**
     * Index in lines of the top visible row; the key and drag handlers keep it inside the selected
     * item's slice.
     */
    private int scrollOffset;
    private int dragStartY, dragCounter, dragStep;
    /**
     * Rows are x, y, width, height: 0-3 the arrow buttons, 4 the bottom-left button area, 5 the
     * text panel.
     */
    private int[][] buttonRects;
    private int buttonSpacing;
    private String title;

      public TextPageCanvas(Taso3D game) {
            this.game= game;
            screenWidth= this.game.ekraneni;
            screenHeight= this.game.ekranboyu;
            textSetId= 11;
            // Text set 11 in the language given by game.dilno; the texts are read in init.
            textLoader= new LanguageLoader(textSetId, this.game.dilno);
            initialized= false;
            pageCount= 25;
            itemCount= 4;
            pageTexts= new String [pageCount];
            maxLines= 200;
            // Fixed capacity: all wrapped pages plus separator lines must total at most 200, or
            // wrapText throws.
            lines= new String [maxLines];
            itemFirstLine= new int [itemCount];
            itemLineCount= new int [itemCount];
            // Item 0 covers pages 0-3, item 1 pages 4-6, item 2 pages 7-10 and item 3 pages 11-24.
            itemStartPages= new int [] {0, 4, 7, 11};
            buttonRects= new int [6][4];
            dragCounter= 0;
            dragStep= 1;
            buttonSpacing= 24;
	           
    }

    /**
     * Must run before painting, because paint dereferences the images, title and wrapped lines set
     * here.
     */
    public final void init() {
        if(this.game.mainMenu!=null){
            this.game.mainMenu=null;
        }
        leaving= false;

        try { 
            backgroundImage= Image.createImage("/resimler/arkaplan.png");
            frameImage= Image.createImage("/resimler/cerceve.png");
            buttonImage= Image.createImage("/resimler/menusecim.png");
            fontImage= Image.createImage(this.game.fontTable.getImagePath(0));
            digitImage= Image.createImage(this.game.font4resmi);
        } catch (IOException ioe) {
            Alert alert= new Alert("Error:", "Can't open image file.(1)", null, null);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(this.game).setCurrent(alert);
        }
        // The frame image is one quarter of the panel, drawn four times in paint, hence the
        // doubling. For example, a 100x130 frame on a 240-wide screen gives a 200x260 panel at x
        // 20.
        panelWidth= frameImage.getWidth()<<1;
        panelHeight= frameImage.getHeight()<<1;
        panelX = (screenWidth-panelWidth)/2;
        panelY = (screenHeight-panelHeight)/2;
        textPadX= 15;
        textTopOffset= 40;
        textBottomMargin= 10;
        textX = panelX+textPadX;
        textY = panelY+textTopOffset;
        // Margins are equal on both screen sides: with textX 35 on a 240 screen, textWidth is 170.
        textWidth= screenWidth-(textX<<1);
        lineGap= 10;
        // With a 20-pixel font: (260 - 40 - 10) / (20 + 10) = 7 lines; paint recomputes and clamps
        // this.
        visibleLines= (panelHeight-textTopOffset-textBottomMargin)/(fontImage.getHeight()+lineGap);
        // Text 0 is the title, and texts 1-25 fill the pages in order.
        title= textLoader.getText(0);
        pageTexts[0]= textLoader.getText(1);
        pageTexts[1]= textLoader.getText(2);
        pageTexts[2]= textLoader.getText(3);
        pageTexts[3]= textLoader.getText(4);
        pageTexts[4]= textLoader.getText(5);
        pageTexts[5]= textLoader.getText(6);
        pageTexts[6]= textLoader.getText(7);
        pageTexts[7]= textLoader.getText(8);
        pageTexts[8]= textLoader.getText(9);
        pageTexts[9]= textLoader.getText(10);
        pageTexts[10]= textLoader.getText(11);
        pageTexts[11]= textLoader.getText(12);
        pageTexts[12]= textLoader.getText(13);
        pageTexts[13]= textLoader.getText(14);
        pageTexts[14]= textLoader.getText(15);
        pageTexts[15]= textLoader.getText(16);
        pageTexts[16]= textLoader.getText(17);
        pageTexts[17]= textLoader.getText(18);
        pageTexts[18]= textLoader.getText(19);
        pageTexts[19]= textLoader.getText(20);
        pageTexts[20]= textLoader.getText(21);
        pageTexts[21]= textLoader.getText(22);
        pageTexts[22]= textLoader.getText(23);
        pageTexts[23]= textLoader.getText(24);
        pageTexts[24]= textLoader.getText(25);
        textLoader= null;
        // Up and down sit either side of the centre; prev and next sit five half-spacings out. On
        // a 240 screen: up 84, down 132, prev 36, next 180, each 24x23.
        buttonRects[0][0]= (screenWidth>>1)-(buttonSpacing>>1)-24; 
        buttonRects[0][1]= screenHeight-36; 
        buttonRects[0][2]= 24; 
        buttonRects[0][3]= 23; 
        buttonRects[1][0]= (screenWidth>>1)+(buttonSpacing>>1); 
        buttonRects[1][1]= screenHeight-36; 
        buttonRects[1][2]= 24; 
        buttonRects[1][3]= 23; 
        buttonRects[2][0]= (screenWidth>>1)-5*(buttonSpacing>>1)-24; 
        buttonRects[2][1]= screenHeight-36; 
        buttonRects[2][2]= 24; 
        buttonRects[2][3]= 23; 
        buttonRects[3][0]= (screenWidth>>1)+5*(buttonSpacing>>1); 
        buttonRects[3][1]= screenHeight-36; 
        buttonRects[3][2]= 24; 
        buttonRects[3][3]= 23; 
        buttonRects[4][0]= 0; 
        buttonRects[4][1]= screenHeight-55; 
        buttonRects[4][2]= 90; 
        buttonRects[4][3]= 55; 
        buttonRects[5][0]= panelX; 
        buttonRects[5][1]= panelY; 
        buttonRects[5][2]= panelWidth; 
        buttonRects[5][3]= panelHeight; 
        // Runs after the texts are loaded and textWidth is known.
        wrapText();
        initialized= false;
        scrollOffset= 0;
        repaint();
    }

    public final void paint(Graphics g) {

        // Clamped to the selected item's line count, so a short item never draws the next item's
        // lines; keyPressed reads this painted value.
        visibleLines= (panelHeight-textTopOffset-textBottomMargin)/(fontImage.getHeight()+lineGap);
        if(totalLines<visibleLines) visibleLines= totalLines;
        if(itemLineCount[selectedItem]<visibleLines) visibleLines= itemLineCount[selectedItem];

        // One extra tile each way covers partial tiles at the right and bottom edges.
        for (int i= 0; i < (screenWidth/backgroundImage.getWidth())+1; i++) { 
                    for (int j= 0; j < (screenHeight/backgroundImage.getHeight())+1; j++) {
                            g.drawImage(backgroundImage, i*backgroundImage.getWidth(), j*backgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);

                    }
            }

        // Top-left as stored, bottom-left flipped vertically, top-right flipped horizontally,
        // bottom-right rotated 180 degrees, giving a symmetric frame.
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_NONE, panelX, panelY, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, panelX, panelY+frameImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR, panelX+frameImage.getWidth(), panelY, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_ROT180, panelX+frameImage.getWidth(), panelY+frameImage.getHeight(), Graphics.TOP | Graphics.LEFT);

        int titleX = (screenWidth-this.game.fontTable.getTextWidth(0,title))/2;
        int titleY = panelY+10;
        int titleXOffset=0;
        for(int n=0;n<title.length();n++){
            int glyph= this.game.fontTable.indexOfChar(0,title.substring(n, n+1));
            // Each glyph is cropped from the single-row font strip at its offset and width, and
            // the pen advances by that width.
            g.drawRegion(fontImage, this.game.fontTable.getCharOffset(0,glyph), 0, this.game.fontTable.getCharWidth(0,glyph), fontImage.getHeight(), Sprite.TRANS_NONE, titleX+titleXOffset, titleY, Graphics.TOP | Graphics.LEFT);
            titleXOffset=titleXOffset+this.game.fontTable.getCharWidth(0,glyph);
        }
        for (int row= 0; row < visibleLines; row++) {
            int lineX;
            int lineY;
            lineX= textX;
            lineY= textY+((fontImage.getHeight()+lineGap)*row);
            int xOffset=0;
            // Requires scrollOffset + visibleLines <= totalLines, which the scroll bounds keep.
            for(int n=0;n<lines[scrollOffset+row].length();n++){
                int glyph= this.game.fontTable.indexOfChar(0,lines[scrollOffset+row].substring(n, n+1));
                g.drawRegion(fontImage, this.game.fontTable.getCharOffset(0,glyph), 0, this.game.fontTable.getCharWidth(0,glyph), fontImage.getHeight(), Sprite.TRANS_NONE, lineX+xOffset, lineY, Graphics.TOP | Graphics.LEFT);
                xOffset=xOffset+this.game.fontTable.getCharWidth(0,glyph);
            }
        }

        String itemText;
        itemText= (selectedItem+1)+"/"+itemCount;
        int counterX;
        int counterY;
        counterX= (panelX+panelWidth)-60;
        counterY= panelY+5;
        for(int n=0;n<itemText.length();n++){
                int glyph= this.game.font4harfleri.indexOf(itemText.substring(n, n+1).toUpperCase());
                // Grid font: glyph g sits at column g % game.font4satirindakiharfadedi and row g /
                // that count, each cell game.font4genisligi by game.font4yuksekligi.
                g.drawRegion(digitImage, (glyph%this.game.font4satirindakiharfadedi)*this.game.font4genisligi, (glyph/this.game.font4satirindakiharfadedi)*this.game.font4yuksekligi, this.game.font4genisligi, this.game.font4yuksekligi, Sprite.TRANS_NONE, counterX+n*this.game.font4genisligi, counterY, Graphics.TOP | Graphics.LEFT);
        }

        int upArrowY;
        int downArrowY;
        int screenMid;
        int itemStartLine;
        screenMid= screenWidth>>1;
        // Source row 69 is used when scrolling that way is possible, 92 otherwise; column 0 holds
        // up and column 24 down.
        upArrowY= 92;
        downArrowY= 92;
        if(scrollOffset>itemFirstLine[selectedItem]) upArrowY= 69;
        // Sum of the earlier items' line counts. It equals itemFirstLine[selectedItem] because
        // items are wrapped back to back.
        itemStartLine=0;
        if(selectedItem>0){
            for(int n=0;n<selectedItem;n++){                    
                itemStartLine=itemStartLine+itemLineCount[n];
            }
        }
        if(scrollOffset<(itemStartLine+itemLineCount[selectedItem])-visibleLines) downArrowY= 69;
        g.drawRegion(buttonImage, 0, upArrowY, 24, 23, Sprite.TRANS_NONE, screenMid-(buttonSpacing>>1), screenHeight-12, Graphics.BOTTOM | Graphics.RIGHT);
        g.drawRegion(buttonImage, 24, downArrowY, 24, 23, Sprite.TRANS_NONE, screenMid+(buttonSpacing>>1), screenHeight-12, Graphics.BOTTOM | Graphics.LEFT);

        int prevArrowY=46;
        int nextArrowY=23;
        // prev uses row 23 unless the first item is shown, and next uses row 23 unless the last
        // one is; otherwise row 46.
        if(selectedItem>0&&selectedItem<itemCount){
            prevArrowY=23;
        }
        if((selectedItem+1)==itemCount) nextArrowY= 46;
        g.drawRegion(buttonImage, 24, prevArrowY, 24, 23, Sprite.TRANS_NONE, (screenWidth>>1)-(5*(buttonSpacing>>1)), screenHeight-12, Graphics.BOTTOM | Graphics.RIGHT);
        g.drawRegion(buttonImage, 0, nextArrowY, 24, 23, Sprite.TRANS_NONE, (screenWidth>>1)+(5*(buttonSpacing>>1)), screenHeight-12, Graphics.BOTTOM | Graphics.LEFT);
        // Drawn inside the bottom-left touch area of buttonRects[4].
        g.drawRegion(buttonImage, 0, 0, 24, 23, Sprite.TRANS_NONE, 40, screenHeight-12, Graphics.BOTTOM | Graphics.LEFT);
    }

    // Splits each page text into lines that fit textWidth and records the first line and line count of each item.
    private void wrapText() {

        int advance, availW, segEnd, wordEnd, partEnd;
        String candidate;
        totalLines= 0;
        int itemIndex;
        itemIndex= 0;

        for (int p= 0; p<pageCount; p++) {
            for (int i= 0; i<itemCount; i++) {
                    // A page that starts an item opens a new slice at the current line; other
                    // pages extend the last opened item.
                    if(p==itemStartPages[i]){
                        itemFirstLine[i]= totalLines;
                        itemLineCount[i]= 0;
                        itemIndex= i;
                        break;
                    }
            }
            availW= textWidth;
            advance= 0;
            segEnd= 0;
            partEnd = 0;
            wordEnd = 0;
            // Widths are estimated as getFontSize(0) pixels per character, not real glyph widths.
            // The loop runs while the remaining text is at least availW wide, which keeps partEnd
            // within the string.
            while(availW<=(this.game.fontTable.getFontSize(0)*pageTexts[p].length())){
                    partEnd = 0;
                    // Grows the prefix until its estimate reaches availW: with 170 and 20 per
                    // character this stops at 9 characters (180).
                    while(advance<availW){
                            partEnd++;
                            candidate= pageTexts[p].substring(0, partEnd);
                            advance = this.game.fontTable.getFontSize(0)*candidate.length();
                            segEnd= partEnd;
                    }
                    candidate = pageTexts[p].substring(0, segEnd);
                    advance= 0;
                    wordEnd = 0;
                boolean searching;
                searching= true;
                        wordEnd = candidate.length()-1;
                        // Break at the last space; a segment without spaces is taken whole.
                        while((searching)&&(wordEnd>-1)){
                                // Without a space the whole segment becomes a line; otherwise the
                                // line ends before the last space and advance also skips that
                                // space.
                                if(candidate.indexOf(" ")==-1){
                                    lines[totalLines]= candidate;
                                    totalLines++;
                                    itemLineCount[itemIndex]++;
                                    searching= false;
                                    advance= advance+candidate.length();
                                }else{
                                    if(candidate.substring(wordEnd,wordEnd+1).equals(" ")){
                                        lines[totalLines]= candidate.substring(0, wordEnd);
                                        totalLines++;
                                        itemLineCount[itemIndex]++;
                                        advance= advance+wordEnd+1;
                                        searching = false;
                                    }else{
                                        wordEnd--;
                                    }
                                }
                        }

                // Consumes the emitted text, so after wrapping pageTexts holds only each page's
                // last line.
                pageTexts[p] = pageTexts[p].substring(advance, pageTexts[p].length());
                advance= 0;
            }
            // The remainder, narrower than availW by the estimate, becomes the page's last line.
            lines[totalLines]= pageTexts[p];
            totalLines++;
            itemLineCount[itemIndex]++;
            // Pages 0 through 11 get a one-space separator line; later pages do not.
            if(p<itemStartPages[itemCount-1]+1){
                lines[totalLines]= " ";
                totalLines++;
                itemLineCount[itemIndex]++;
            }
      }

    }

    protected final void keyPressed(int keyCode) {

        int gameAction= getGameAction(keyCode);

        // Left soft key, key code 42 (Canvas.KEY_STAR) or FIRE opens a new MenuCanvas2.
        // leaving is set first so hideNotify keeps the music playing.
        if((keyCode == this.game.solSoftTusu)||(keyCode == 42)||(gameAction==Canvas.FIRE)){
            // Images are released before the menu is built; paint would need init to reload them.
            backgroundImage= null;
            frameImage= null;
            buttonImage= null;
            fontImage= null;
            digitImage= null;
            leaving= true;
            this.game.mainMenu= new MenuCanvas2(this.game);
            this.game.mainMenu.firstIcon= menuFirstIcon;
            this.game.mainMenu.rowIconOffset= menuFirstIcon;
            this.game.mainMenu.returning= true;
            this.game.mainMenu.selectedRow= 1;
            this.game.mainMenu.selectedColumn= 0;
            Display.getDisplay(this.game).setCurrent(this.game.mainMenu);
            this.game.mainMenu.setFullScreenMode(true);
            this.game.mainMenu.start();
            return;
        }

        switch(gameAction){
            case Canvas.UP:
                scrollOffset--;
                if(scrollOffset<=itemFirstLine[selectedItem]) scrollOffset= itemFirstLine[selectedItem];
                repaint();
                break;

            case Canvas.DOWN:
                scrollOffset++;
                // The largest offset this key reaches is itemFirstLine + itemLineCount -
                // visibleLines.
                if(scrollOffset>itemFirstLine[selectedItem]+itemLineCount[selectedItem]-visibleLines) scrollOffset--;
                repaint();
                break;

            case Canvas.LEFT:
                selectedItem--;
                if(selectedItem< 0) selectedItem= 0;
                // Changing item jumps to its first line, and the ends clamp rather than wrap
                // around.
                scrollOffset= itemFirstLine[selectedItem];
                repaint();
                break;

            case Canvas.RIGHT:
                selectedItem++;
                if(selectedItem>=itemCount) selectedItem= itemCount-1;
                scrollOffset= itemFirstLine[selectedItem];
                repaint();
                break;
        }
    }

    protected final void pointerPressed (int x, int y){
        // Rectangle i of 0-4 forwards keyCodes[i] to keyPressed, which resolves it through
        // getGameAction, so the two orders must stay aligned.
        int [] keyCodes= {-1, -2, -3, -4, -5};
        boolean herePressed;
        herePressed= false;
        // Stops one short so the panel rectangle is not treated as a button.
        for(int i= 0; i<buttonRects.length-1; i++){
            if( (x>=buttonRects[i][0]) && (x<buttonRects[i][0]+buttonRects[i][2]) &&
                (y>=buttonRects[i][1]) && (y<buttonRects[i][1]+buttonRects[i][3])){
                keyPressed(keyCodes[i]);
                herePressed= true;
                break;
            }
        }
                // A panel press outside the buttons only records where a drag starts.
                if(!(herePressed)){
                        if( (x>=buttonRects[5][0]) && (x<buttonRects[5][0]+buttonRects[5][2]) &&
                        (y>=buttonRects[5][1]) && (y<buttonRects[5][1]+buttonRects[5][3])) dragStartY = y;
                }
        }

        protected final void pointerDragged (int x, int y){
                if( (x>=buttonRects[5][0]) && (x<buttonRects[5][0]+buttonRects[5][2]) &&
                (y>=buttonRects[5][1]) && (y<buttonRects[5][1]+buttonRects[5][3])){
                        dragCounter++;
                        // With dragStep 1, every drag event inside the panel moves at most one
                        // line.
                        if(dragCounter>=dragStep){
                                dragCounter = 0;
                                // Dragging above the press point scrolls toward later lines, below
                                // it toward earlier ones; the comparison is always against the
                                // press point.
                                if(y<dragStartY){
                                        // Scrolls forward only when the item has more lines than
                                        // fit, up to itemFirstLine + itemLineCount - visibleLines.
                                        if(itemLineCount[selectedItem]>visibleLines){
                                                if(scrollOffset<itemFirstLine[selectedItem]+itemLineCount[selectedItem]-visibleLines){
                                                        scrollOffset++;
                                                        repaint();
                                                }
                                        }
                                }else{
                                        if(scrollOffset>itemFirstLine[selectedItem]){
                                                scrollOffset--;
                                                repaint();
                                        }

                                }
                        }
                }
        }

    protected final void showNotify() {
        // Resumes only when game.muzikdurumu is set; a loop count of -1 repeats indefinitely, and
        // start failures are ignored.
        if(this.game.muzikdurumu){
            try {
                this.game.muzikcalar.setLoopCount(-1);
                this.game.muzikcalar.start();
                this.game.muzikdurumu=true;
            } catch (Exception me) {}
        }
        repaint();
    }

    protected final void hideNotify() {
        // Stops the music when the canvas is hidden for any reason other than moving to the menu.
        if(!leaving){
            if(this.game.muzikdurumu&&!leaving){
                    try {	
                            this.game.muzikcalar.stop();
                    } catch (Exception me) {
                    }
            }
            leaving= false;
        }
    }
}
