/*
 * Lets the player edit six settings: five on/off toggles and a language picked from the names
 * LanguageLoader supplies. loadSettings copies the game's current flags and language into
 * currentValues and must run before the canvas is shown; the first paint after it loads the
 * images. Up and down move the selected row and scroll the three-line row blocks, and left and
 * right cycle its value with wraparound. The left soft key, '*' or FIRE runs saveAndExit, which
 * writes the values into the game and the record store and opens a new MenuCanvas2. The right soft
 * key or '#' opens the menu without applying them.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class OptionsCanvas extends Canvas {

    private Taso3D game;
    // Ayar degerleri RecordStore'da tutulur
    private RecordStore recordStore;
    private int screenWidth;
    private int screenHeight;
    private int stringSet;
    private int rowCount;
    private int scrollTop;
    private int visibleRows;
    /**
     * Width of the second dimension of optionValues: at least 2, and raised to the language count
     * so every row fits.
     */
    private int maxValues;
    private int lineSpacing;
    private int selectedRow;
    /**
     * Number of choices per row, used as the wrap limit when cycling values in keyPressed.
     */
    private int[] valueCounts;
    public int menuFirstIcon;
    /**
     * Selected index for each row. For the five toggles, 0 means the game flag is true and 1 means
     * false; row 5 holds the language index.
     */
    private int[] currentValues;
    private String[] optionLabels;
    private String[][] optionValues;
    /**
     * True until the next paint has loaded the four images; loadSettings sets it again.
     */
    private boolean imagesPending;
    /**
     * Set before the display switches away so hideNotify keeps the music running; hideNotify
     * resets it.
     */
    private boolean leaving;
    private boolean wasPaused;
    private Image background;
    private Image frame;
    private Image fontImage;
    private Image arrows;
    private LanguageLoader stringTable;

    public OptionsCanvas(Taso3D anamidletimiz) {
        recordStore = null;
        game = anamidletimiz;
        screenWidth = game.ekraneni;
        screenHeight = game.ekranboyu;
        stringSet = 7;
        stringTable = new LanguageLoader(stringSet, game.dilno);
        rowCount = 6;
        maxValues = 2;
        String[] dillistem = stringTable.loadLanguageNames();
        if (dillistem.length > maxValues) {
            maxValues = dillistem.length; // secenek sayilari degisebilir
        }

        optionLabels = new String[rowCount];
        optionLabels[0] = stringTable.getText(0);
        optionLabels[1] = stringTable.getText(1);
        optionLabels[2] = stringTable.getText(2);
        optionLabels[3] = stringTable.getText(3);
        optionLabels[4] = stringTable.getText(4);
        // The sixth label comes from entry 8. Entries 5 and 6 are the two value texts, and entry 7
        // is the title drawn in paint.
        optionLabels[5] = stringTable.getText(8);

        optionValues = new String[rowCount][maxValues];
        // For every toggle row, index 0 shows entry 5 and index 1 shows entry 6, matching the
        // 0-for-true mapping in loadSettings.
        optionValues[0][0] = stringTable.getText(5);
        optionValues[0][1] = stringTable.getText(6);

        optionValues[1][0] = stringTable.getText(5);
        optionValues[1][1] = stringTable.getText(6);

        optionValues[2][0] = stringTable.getText(5);
        optionValues[2][1] = stringTable.getText(6);


        optionValues[3][0] = stringTable.getText(5);
        optionValues[3][1] = stringTable.getText(6);


        optionValues[4][0] = stringTable.getText(5);
        optionValues[4][1] = stringTable.getText(6);

        // The language row takes the loaded name array itself, so its length is dillistem.length
        // and not maxValues.
        optionValues[5] = dillistem;

        valueCounts = new int[rowCount];
        // Every row but the last has two choices; the last has one per language name.
        for (int i = 0; i < rowCount - 1; i++) {
            valueCounts[i] = 2;
        }
        valueCounts[rowCount - 1] = dillistem.length;


        // Pixels added to the glyph height for each text line in paint.
        lineSpacing = 2;
        selectedRow = 0;
        currentValues = new int[rowCount];
        scrollTop = 0;

        imagesPending = true;
    }

    public final void loadSettings() {

        // Drops the game's reference to the previous menu canvas.
        if (game.mainMenu != null) {
            game.mainMenu = null;
        }

        leaving = false;
        // Forces paint to reload the images, which are released whenever this screen is left.
        imagesPending = true;

        // Each flag maps to index 0 when true and 1 when false.
        currentValues[0] = 0;
        if (!game.muzikdurumu) {
            currentValues[0] = 1;
        }

        currentValues[1] = 0;
        if (!game.efektdurumu) {
            currentValues[1] = 1;
        }

        currentValues[2] = 0;
        if (!game.titresimdurumu) {
            currentValues[2] = 1;
        }

        currentValues[3] = 0;
        if (!game.isimdurumu) {
            currentValues[3] = 1;
        }

        currentValues[4] = 0;
        if (!game.radardurumu) {
            currentValues[4] = 1;
        }

        // game.dilno is used directly as an index into the language names, so it must be below
        // their count.
        currentValues[5] = game.dilno;
    }
    // Aktif ekrana gecerken yapilan yuklemeler

    public final void paint(Graphics g) {
        // Images are loaded here, on the first paint after loadSettings, not in the constructor. A
        // failed load puts an alert on the display and leaves the missing fields null.
        if (imagesPending) {
            try {
                background = Image.createImage("/resimler/arkaplan.png");
                frame = Image.createImage("/resimler/cerceve.png");
                fontImage = Image.createImage("/resimler/font1.png");
                arrows = Image.createImage("/resimler/menusecim3.png");
            } catch (IOException e) {
                Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
                alert.setTimeout(Alert.FOREVER);
                Display.getDisplay(game).setCurrent(alert);
            }
            wasPaused = false;
            imagesPending = false;
        }

        int frameWidth = frame.getWidth();
        int frameHeight = frame.getHeight();
        // The frame is drawn as a 2x2 mirrored block, so the panel is twice the image height.
        int panelHeight = frameHeight * 2;

        int headerY = 20;
        // The list starts two text lines below the header. With 8-pixel glyphs, each line is 8 + 2
        // = 10 pixels, so listTopY is 20 + 20 = 40.
        int listTopY = headerY + (2 * (game.font1yuksekligi + lineSpacing));
        int valueLineSplit = 0;
        int valueStartY = 0;

        // Each option takes three lines: label, value and a blank gap. With a 60-pixel frame
        // image, panelHeight is 120 and (120 - 25 - 5) / 30 = 3 rows fit. The result is capped at
        // rowCount.
        visibleRows = (panelHeight - (listTopY - 15) - 5) / (3 * (game.font1yuksekligi + lineSpacing));
        if (visibleRows > rowCount) {
            visibleRows = rowCount;
        }

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(192, 192, 192);

        for (int i = 0; i < (screenWidth / background.getWidth()) + 1; i++) {
            for (int j = 0; j < (screenHeight / background.getHeight()) + 1; j++) {
                g.drawImage(background, i * background.getWidth(), j * background.getHeight(),
                        Graphics.LEFT | Graphics.TOP);
            }
        }

        // Transforms 0 to 3 place the corner image unchanged, flipped vertically, mirrored and
        // rotated 180 degrees, forming a symmetric panel at (15, 15).
        g.drawRegion(frame, 0, 0, frame.getWidth(), frame.getHeight(), 0, 15, 15, Graphics.LEFT | Graphics.TOP);
        g.drawRegion(frame, 0, 0, frame.getWidth(), frame.getHeight(), 1, 15, 15 + frame.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.drawRegion(frame, 0, 0, frame.getWidth(), frame.getHeight(), 2, 15 + frame.getWidth(), 15, Graphics.LEFT | Graphics.TOP);
        g.drawRegion(frame, 0, 0, frame.getWidth(), frame.getHeight(), 3, 15 + frame.getWidth(), 15 + frame.getHeight(), Graphics.LEFT | Graphics.TOP);

        // The title is drawn only if the gap between header and list holds at least one text line.
        if (listTopY - headerY >= game.font1yuksekligi + lineSpacing) {
            String title = stringTable.getText(7);
            int startx_header = (screenWidth - (title.length() * game.font1genisligi)) / 2;

            for (int i = 0; i < title.length(); i++) {
                // Each glyph is found by its upper-cased character in the game's glyph string. The
                // index divided by glyphs per row gives the grid row, and the remainder gives the
                // column.
                int position = game.font1harfleri.indexOf(title.substring(i, i + 1).toUpperCase());
                int column = position % game.font1satirindakiharfadedi;
                int row = position / game.font1satirindakiharfadedi;

                g.drawRegion(fontImage, column * game.font1genisligi, row * game.font1yuksekligi, game.font1genisligi, game.font1yuksekligi, 0, startx_header + i * game.font1genisligi, headerY, Graphics.LEFT | Graphics.TOP);
            }
        }

        for (int i = 0; i < visibleRows; i++) {
            // Labels are centered by glyph count. Visible row i sits at listTopY plus i blocks of
            // three lines.
            int labelX = (screenWidth - (optionLabels[i + scrollTop].length() * game.font1genisligi)) / 2;
            int labelY = listTopY + i * 3 * (game.font1yuksekligi + lineSpacing);

            for (int j = 0; j < optionLabels[i + scrollTop].length(); j++) {
                int position = game.font1harfleri.indexOf(optionLabels[i + scrollTop].substring(j, j + 1).toUpperCase());
                int column = position % game.font1satirindakiharfadedi;
                int row = position / game.font1satirindakiharfadedi;

                g.drawRegion(fontImage, column * game.font1genisligi, row * game.font1yuksekligi, game.font1genisligi, game.font1yuksekligi, 0, labelX + j * game.font1genisligi, labelY, Graphics.LEFT | Graphics.TOP);
            }

            // The selected row's value is bracketed, which widens it by four glyphs before
            // centering; a 3-character value becomes 7.
            String value = optionValues[i + scrollTop][currentValues[i + scrollTop]];
            if ((i + scrollTop) == selectedRow) {
                value = "< " + value + " >";
            }
            int valueX = (screenWidth - (value.length() * game.font1genisligi)) / 2;

            // The value line sits one text line below its label.
            int gostergey = listTopY + (game.font1yuksekligi + lineSpacing) + i * 3 * (game.font1yuksekligi + lineSpacing);
            for (int j = 0; j < value.length(); j++) {
                int position = game.font1harfleri.indexOf(value.substring(j, j + 1).toUpperCase());
                int column = position % game.font1satirindakiharfadedi;
                int row = position / game.font1satirindakiharfadedi;

                g.drawRegion(fontImage, column * game.font1genisligi, row * game.font1yuksekligi, game.font1genisligi, game.font1yuksekligi, 0, valueX + j * game.font1genisligi, gostergey, Graphics.LEFT | Graphics.TOP);
            }
        }


        int screenMidX = screenWidth >> 1;
        // Each small arrow uses source row 50 by default and row 39 when the selection can move
        // that way: up when a row is above, down when a row is below.
        int upArrowY = 50;
        int downArrowY = 50;
        // Ok simgelerini atlas icinden kesip ciziyoruz

        if (selectedRow > 0) {
            upArrowY = 39;
        }

        if (selectedRow < rowCount - 1) {
            downArrowY = 39;
        }

        // The two 8x10 arrow cells are drawn on either side of the screen's horizontal center, 2
        // pixels from it and 2 pixels above the bottom edge.
        g.drawRegion(arrows, 0, upArrowY, 8, 10, 0, screenMidX - 2, (screenHeight - 2), Graphics.BOTTOM | Graphics.RIGHT);
        g.drawRegion(arrows, 8, downArrowY, 8, 10, 0, screenMidX + 2, (screenHeight - 2), Graphics.BOTTOM | Graphics.LEFT);

        // Draws the same 16x10 corner cells as the main menu screen.
        g.drawRegion(arrows, 0, 0, 16, 10, 0, 1, (screenHeight - 2), Graphics.BOTTOM | Graphics.LEFT);
        g.drawRegion(arrows, 0, 10, 16, 10, 0, screenWidth, (screenHeight - 2), Graphics.BOTTOM | Graphics.RIGHT);
    }

    protected final void keyPressed(int keyCode) {
        // Leaving by this key does not apply currentValues; only saveAndExit writes them back.
        if (keyCode == game.sagSoftTusu || keyCode == 35) {
            // Set first so the hideNotify caused by setCurrent keeps the music playing.
            leaving = true;
            stringTable = null;
            background = null;
            frame = null;
            fontImage = null;
            arrows = null;
            game.mainMenu = new MenuCanvas2(game);
            game.mainMenu.firstIcon = menuFirstIcon;
            game.mainMenu.rowIconOffset = menuFirstIcon;
            game.mainMenu.returning = true;
            game.mainMenu.selectedRow = 0;
            // With menuFirstIcon 0, the new screen starts at column 3.
            game.mainMenu.selectedColumn = 3 - menuFirstIcon;
            Display.getDisplay(game).setCurrent(game.mainMenu);
            game.mainMenu.setFullScreenMode(true);
            game.mainMenu.start();
            return;
        }

        if (keyCode == game.solSoftTusu || keyCode == 42) {
            saveAndExit();
            return;
        }
        int gameAction = getGameAction(keyCode);

        switch (gameAction) {
            case 1:
                // UP clamps at row 0 and scrolls up when the selection leaves the top of the
                // window.
                selectedRow--;
                if (selectedRow < 0) {
                    selectedRow = 0;
                }
                if (selectedRow < scrollTop) {
                    scrollTop--;
                }
                repaint();
                break;
            case 2:
                // LEFT cycles backward with wraparound; with three languages, the language row
                // goes from 0 to 2.
                currentValues[selectedRow]--;
                if (currentValues[selectedRow] < 0) {
                    currentValues[selectedRow] = valueCounts[selectedRow] - 1;
                }
                repaint();
                break;
            case 5:
                // RIGHT cycles forward and wraps past the last choice to 0.
                currentValues[selectedRow]++;
                if (currentValues[selectedRow] > valueCounts[selectedRow] - 1) {
                    currentValues[selectedRow] = 0;
                }
                repaint();
                break;
            case 6:
                // DOWN clamps at the last row and scrolls once the selection passes the last
                // visible row. With 3 visible and scrollTop 0, moving to row 3 makes scrollTop 1.
                // visibleRows comes from the last paint.
                selectedRow++;
                if (selectedRow > rowCount - 1) {
                    selectedRow = rowCount - 1;
                }
                if (selectedRow >= scrollTop + visibleRows) {
                    scrollTop++;
                }
                repaint();
                break;
            case 8:
                // FIRE saves the same way as the left soft key.
                saveAndExit();
                break;
        }
    }

    /**
     * Applies the edits to the game, stores them, then opens a new MenuCanvas2. stringTable stays
     * alive until languageType has run.
     */
    private void saveAndExit() {
 // Images are released first, and leaving is set so the display switch at the end does not stop
 // the music in hideNotify.
 background = null;
            frame = null;
            fontImage = null;
            arrows = null;
                
            leaving = true;

            // Music choice 0 starts the player as an endless loop and 1 stops it. The flag changes
            // only if the player call returns without an exception.
            if (currentValues[0] == 0) {
            try {
                game.muzikcalar.setLoopCount(-1);
                game.muzikcalar.start();
                game.muzikdurumu = true;
            } catch (Exception mediaexception) {
            }
        }
        if (currentValues[0] == 1) {
            try {
                game.muzikcalar.stop();
                game.muzikdurumu = false;
            } catch (Exception mediaexception) {
            }
        }
        // The other toggles map back with 1 meaning false and 0 meaning true, the reverse of
        // loadSettings.
        if (currentValues[1] == 1) {
            game.efektdurumu = false;
        } else {
            game.efektdurumu = true;
        }
        if (currentValues[2] == 1) {
            game.titresimdurumu = false;
        } else {
            game.titresimdurumu = true;
        }
        if (currentValues[3] == 1) {
            game.isimdurumu = false;
        } else {
            game.isimdurumu = true;
        }
        if (currentValues[4] == 1) {
            game.radardurumu = false;
        } else {
            game.radardurumu = true;
        }
        game.dilno = currentValues[5];
        // The language index is stored first, then converted by stringTable before stringTable is
        // released below.
        game.dilturu = stringTable.languageType(currentValues[5]);

        try {
            // The store must already exist because the create flag is false, and record 1 is
            // overwritten. The text is the five toggle digits, then "1", then the language number;
            // all toggles at 0 with language 2 give "0000012".
            recordStore = RecordStore.openRecordStore("Secenekler", false);
            String toggleDigits = "";
            String recordText;
            byte recordBytes[];
            for (int i = 0; i < rowCount - 1; i++) {
                toggleDigits = toggleDigits + String.valueOf(currentValues[i]);
            }

            recordText = toggleDigits + "1" + String.valueOf(game.dilno);
            recordBytes = recordText.getBytes();
            recordStore.setRecord(1, recordBytes, 0, recordBytes.length);
            recordStore.closeRecordStore();
        } catch (RecordStoreException recordstoreexception) {
            // Only RecordStoreException is caught and printed, and the settings already applied to
            // the game stay in effect.
            System.out.println(new StringBuffer().append("error1:").append(recordstoreexception).toString());
        }



            stringTable = null;
            // Returns to a new menu canvas at row 0, column 3 - menuFirstIcon, the same placement
            // the right soft key uses.
            game.mainMenu = new MenuCanvas2(game);
            game.mainMenu.firstIcon = menuFirstIcon;
            game.mainMenu.rowIconOffset = menuFirstIcon;
            game.mainMenu.returning = true;
            game.mainMenu.selectedRow = 0;
            game.mainMenu.selectedColumn = 3 - menuFirstIcon;
            Display.getDisplay(game).setCurrent(game.mainMenu);
            game.mainMenu.setFullScreenMode(true);
            game.mainMenu.start();
    }

    protected final void showNotify() {
        // Restarts looping music whenever this canvas becomes visible and music is enabled.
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
        // Stops the music on hide unless leaving is set, ignoring any exception from stop; leaving
        // is reset so the next hide stops it again.
        if (game.muzikdurumu && !leaving) {
            try {
                game.muzikcalar.stop();
            } catch (Exception mediaexception) {
            }
        }
        leaving = false;
    }
}
