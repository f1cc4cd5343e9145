/*
 * Shows a scrolling text list drawn entirely with bitmap glyphs from a font image, over a tiled
 * background and a mirrored four-piece frame. The owning Taso3D supplies the screen size, glyph
 * metrics, soft key codes and music player. loadResources must run before the first paint, because
 * paint reads the images, header and items that loadResources fills. Up and down move the window
 * of visible items. The right soft key or '#' hands the display to a new MenuCanvas2. The left
 * soft key, '*' or FIRE calls platformRequest and destroyApp on the game.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuCanvas2 extends Canvas {

    private int screenWidth;
    private int screenHeight;
    private int stringSet;
    private int frameX;
    private int frameY;
    private int panelHeight;
    private int textX;
    private int textY;
    private int itemGapX;
    private int itemGapY;
    private int bottomMargin;
    private int lineSpacing;
    /**
     * Index of the first menu item drawn. keyPressed keeps it between 0 and itemCount -
     * visibleItems, so scrollTop + i stays inside menuItems.
     */
    private int scrollTop;
    /**
     * Number of rows that fit in the frame. It is recomputed on each paint and capped at
     * itemCount, and keyPressed uses the value from the last paint.
     */
    private int visibleItems;
    private int itemCount;
    private Image background;
    private Image frame;
    private Image fontImage;
    private Image arrows;
    private Taso3D game = null;
    public int menuFirstIcon;
    /**
     * Set just before switching to the menu screen so hideNotify leaves the music running;
     * hideNotify clears it again.
     */
    private boolean transitioning;
    private boolean exiting;
    private String headerText;
    private String[] menuItems;
    private LanguageLoader stringTable;
    /**
     * Filled on the exit path and passed to VSERV_BCI_CLASS_000; being static, it outlives this
     * canvas.
     */
    static Hashtable vservConfigHashTable;

    public MainMenuCanvas2(Taso3D anamidletimiz) {
        game = anamidletimiz;
        screenWidth = game.ekraneni;
        screenHeight = game.ekranboyu;
        stringSet = 2;
        exiting = false;
        itemCount = 8;
        menuItems = new String[itemCount];
        frameX = 15;
        frameY = 10;
        itemGapX = 15;
        itemGapY = 20;
        bottomMargin = 5;
        // Text starts one gap inside the frame origin: 15 + 15 = 30 across and 10 + 20 = 30 down.
        textX = frameX + itemGapX;
        textY = frameY + itemGapY;
        lineSpacing = 15;
        // Texts are read from set 2 with game.dilno as the second argument; loadResources reads
        // entries 0 to 8.
        stringTable = new LanguageLoader(stringSet, game.dilno);
    }

    public final void loadResources() {

        // Drops the game's reference to the previous menu canvas while this screen is shown.
        if (game.mainMenu != null) {
            game.mainMenu = null;
        }

        transitioning = false;

        // If any image fails to load, an alert replaces this canvas on the display and the fields
        // that were not loaded stay null.
        try {
            background = Image.createImage("/resimler/arkaplan.png");
            frame = Image.createImage("/resimler/cerceve.png");
            fontImage = Image.createImage("/resimler/font1.png");
            arrows = Image.createImage("/resimler/menusecim3.png");
        } catch (IOException e) {
            Alert alert = new Alert("Error:", "Can't open image file.(1)",
                    null, null);
            alert.setTimeout(Alert.FOREVER);
            Display.getDisplay(game).setCurrent(alert);
        }
        // Entry 0 is the header and entries 1 to 8 fill the eight menu rows.
        headerText = stringTable.getText(0);
        for (int i = 0; i < itemCount; i++) {
            menuItems[i] = stringTable.getText(i + 1);
        }
        exiting = false;
        scrollTop = 0;
        repaint();
    }

    public final void paint(Graphics g) {
        frame.getWidth();
        // The frame is drawn as a 2x2 block of one image, so the panel is twice the image height.
        // For example, a 40-pixel image gives 80, and (80 - 20 - 5) / 15 = 3 visible rows, where
        // 15 equals lineSpacing.
        panelHeight = frame.getHeight() << 1;
        visibleItems = (panelHeight - itemGapY - bottomMargin) / 15;
        if (itemCount < visibleItems) {
            visibleItems = itemCount;
        }

        // Tiles one column and row past the integer quotient so a partial tile covers the right
        // and bottom edges; for example, 176 / 50 = 3 becomes 4 columns.
        for (int i = 0; i < (screenWidth / background.getWidth()) + 1; i++) {
            for (int j = 0; j < (screenHeight / background.getHeight()) + 1; j++) {
                g.drawImage(background, i * background.getWidth(), j * background.getHeight(),
                        Graphics.LEFT | Graphics.TOP);
            }
        }

        // Transforms 0 to 3 are none, mirror rotated 180, mirror and rotate 180. One corner image
        // therefore yields a symmetric panel: original at top-left, flipped vertically below,
        // flipped horizontally to the right, and rotated at bottom-right.
        g.drawRegion(frame, 0, 0, frame.getWidth(), frame.getHeight(), 0, 15, 10, Graphics.LEFT | Graphics.TOP);
        g.drawRegion(frame, 0, 0, frame.getWidth(), frame.getHeight(), 1, 15, 10 + frame.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.drawRegion(frame, 0, 0, frame.getWidth(), frame.getHeight(), 2, 15 + frame.getWidth(), 10, Graphics.LEFT | Graphics.TOP);
        g.drawRegion(frame, 0, 0, frame.getWidth(), frame.getHeight(), 3, 15 + frame.getWidth(), 10 + frame.getHeight(), Graphics.LEFT | Graphics.TOP);

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(192, 192, 192);

        // Centers the header by glyph count times the fixed glyph width; 8 glyphs of width 8 on a
        // 176-pixel screen start at (176 - 64) / 2 = 56.
        int header_startx = (screenWidth - (headerText.length() * game.font1genisligi)) / 2;
        int header_starty = frameY + 5;


        for (int i = 0; i < headerText.length(); i++) {
            // Each character is upper-cased and looked up in the game's glyph string, and its
            // index becomes a grid cell in the font image; with 10 glyphs per row, index 23 is
            // column 3, row 2.
            int position = game.font1harfleri.indexOf(headerText.substring(i, i + 1).toUpperCase());
            int column = position % game.font1satirindakiharfadedi;
            int row = position / game.font1satirindakiharfadedi;

            g.drawRegion(fontImage, column * game.font1genisligi, row * game.font1yuksekligi, game.font1genisligi, game.font1yuksekligi, 0, header_startx + i * game.font1genisligi, header_starty, Graphics.LEFT | Graphics.TOP);
        }


        // Draws visibleItems rows starting at scrollTop, lineSpacing pixels apart, each with the
        // same glyph lookup as the header.
        for (int i = 0; i < visibleItems; i++) {
            int startx_text = textX;
            int starty_text = textY + (i * lineSpacing);

            for (int j = 0; j < menuItems[scrollTop + i].length(); j++) {
                int position = game.font1harfleri.indexOf(menuItems[scrollTop + i].substring(j, j + 1).toUpperCase());
                int column = position % game.font1satirindakiharfadedi;
                int row = position / game.font1satirindakiharfadedi;

                g.drawRegion(fontImage, column * game.font1genisligi, row * game.font1yuksekligi, game.font1genisligi, game.font1yuksekligi, 0, startx_text + j * game.font1genisligi, starty_text, Graphics.LEFT | Graphics.TOP);
            }
        }

        // Two 16x10 cells, stacked in the source image, go to the bottom-left and bottom-right
        // corners 2 pixels above the screen edge.
        g.drawRegion(arrows, 0, 0, 16, 10, 0, 1, (screenHeight - 2), Graphics.BOTTOM | Graphics.LEFT);
        g.drawRegion(arrows, 0, 10, 16, 10, 0, screenWidth, (screenHeight - 2), Graphics.BOTTOM | Graphics.RIGHT);
    }

    protected final void keyPressed(int keyCode) {
        // Canvas game actions used below: 1 is UP, 6 is DOWN and 8 is FIRE. Key codes 35 and 42
        // are '#' and '*'.
        int gameAction = getGameAction(keyCode);

        if (keyCode == game.sagSoftTusu || keyCode == 35) {
            // Releases the strings and images before handing the display to the new menu.
            stringTable = null;
            background = null;
            frame = null;
            fontImage = null;
            arrows = null;
            // Set before setCurrent so the hideNotify that follows keeps the music playing.
            transitioning = true;
            game.mainMenu = new MenuCanvas2(game);
            game.mainMenu.firstIcon = menuFirstIcon;
            game.mainMenu.rowIconOffset = menuFirstIcon;
            game.mainMenu.returning = true;
            game.mainMenu.selectedRow = 1;
            game.mainMenu.selectedColumn = 2;
            Display.getDisplay(game).setCurrent(game.mainMenu);
            game.mainMenu.setFullScreenMode(true);
            game.mainMenu.start();
            return;
        }

        if (keyCode == game.solSoftTusu || keyCode == 42 || gameAction == 8) {
            // Any exception from these calls is swallowed, and the method returns either way.
            try {
                game.platformRequest("http://www.publisher.example");
                game.destroyApp(true);
                vservConfigHashTable = new Hashtable();
                vservConfigHashTable.put("showAt", "both");
                vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
                vservConfigHashTable.put("categoryId", "19");
                vservConfigHashTable.put("viewMandatory_end", "true");
                VSERV_BCI_CLASS_000 vserv = new VSERV_BCI_CLASS_000(game, vservConfigHashTable);
                vserv.showAtEnd();
            } catch (Exception e) {
            }
            return;
        }
        switch (gameAction) {
            case 1:
                // UP stops at the first item.
                if (scrollTop > 0) {
                    scrollTop--;
                    repaint();
                }
                break;
            case 6:
                // DOWN scrolls only when the items outnumber the rows that fit, and stops once the
                // last item is on the last row: 8 items with 3 visible allow scrollTop 0 to 5.
                // Both tests rely on panelHeight and visibleItems from the last paint.
                if (itemCount > (panelHeight - itemGapY - bottomMargin) / 15) {
                    if (scrollTop < (itemCount - visibleItems)) {
                        scrollTop++;
                        repaint();
                    }
                }
                break;
        }
    }

    /**
     * Held keys repeat the press, so holding UP or DOWN keeps scrolling.
     */
    protected final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    protected final void showNotify() {
        // When music is enabled, it is restarted as an endless loop (loop count -1) each time this
        // canvas becomes visible.
        if (game.muzikdurumu) {
            try {
                game.muzikcalar.setLoopCount(-1);
                game.muzikcalar.start();
                game.muzikdurumu = true;
            } catch (Exception mediaexception) {
            }
        }
        repaint();
    }

    protected final void hideNotify() {
        // Stops the music on hide unless the hide comes from switching to the menu, and only when
        // the player state is not 0 (CLOSED).
        if (!transitioning && game.muzikdurumu) {
            try {
                if (game.muzikcalar.getState() != 0) {
                    game.muzikcalar.stop();
                }
            } catch (Exception mediaexception) {
            }
        }
        // Reset so a later hide stops the music again.
        transitioning = false;
    }
}
