/*
 * Full-screen canvas with two modes. Mode 0 cycles through language names and confirms one, and
 * mode 1 shows two logos, a text line in the chosen language and two soft-key icons for choosing
 * whether music plays. initScreen must run before the first paint because it loads the images and
 * the language list. Each paint recomputes the tap rectangles in the static buttonBounds, and
 * pointerPressed forwards a hit to keyPressed. Finishing mode 1 releases the screen's resources,
 * may start looped music and hands the display to a new MenuCanvas2.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LanguageMenu extends Canvas {

    private int screenWidth;
    private int screenHeight;
    private int selectedIndex;
    /**
     * 0 shows the language list and 1 shows the sound choice; the constructor starts in 0 only
     * when app.dilsorulacak is true.
     */
    private int mode;
    private int scrollOffset;
    private int listOffset;
    private int textX;
    private int textY;
    private int buttonWidth;
    private int buttonHeight;
    private int spacing;
    private int itemsPerPage;

    private String[] languageNames;
    private Image logoImage;
    private Image fontImage;
    private Image softKeyImage;
    private boolean soundChosen;

    private int itemCount;
    private String[] itemTitles;
    /**
     * Holds the number of language names in element 0; it is the wrap bound for left and right.
     */
    private int[] languageCounts;
    /**
     * Element 0 is the index into languageNames of the language currently shown.
     */
    private int[] selectedItems;
    private Image backgroundImage;
    /**
     * Rows are tap areas given by their top-left x and y; buttonWidth and buttonHeight give the
     * size. Row 0 is bottom-left, and rows 1 and 2 sit to the left and right of the language line
     * in mode 0. The array is static, so it is shared by every instance.
     */
    private static int[][] buttonBounds;
    private Image logoImage2011;

    private Taso3D app = null;

    private LanguageLoader languageData;

    /**
     * Only copies screen size and mode flags; images and language names are loaded later by
     * initScreen.
     */
    public LanguageMenu(Taso3D app) {
        languageData = new LanguageLoader();

        this.app = app;
        buttonBounds = new int[3][2];
        mode = 1;

        if (this.app.dilsorulacak) {
            mode = 0;
        }

        screenWidth = this.app.ekraneni;
        screenHeight = this.app.ekranboyu;
        selectedIndex = 0;
        spacing = 2;
    }

    /**
     * Drops the splash reference, probes soft-key codes, loads images and language names, then
     * paints at once.
     */
    public final void initScreen() {
        if (app.splash != null) {
            app.splash = null;
        }

        // Probes every key code from -127 to 126. getKeyName throws for codes the device does not
        // know, so those codes are skipped.
        for (int i = -127; i < 127; i++) {
            boolean keyNameError = false;
            try {
                getKeyName(i);
            } catch (Exception e) {
                keyNameError = true;
            }

            // "SOFT" is matched in any case, but the "1"/"L" and "2"/"R" tests are case-sensitive.
            // A name such as "SOFT1" sets solSoftTusu and "SOFT2" sets sagSoftTusu, and the left
            // test is checked first.
            if (!keyNameError && getKeyName(i).toUpperCase().indexOf("SOFT") >= 0) {
                if (getKeyName(i).indexOf("1") >= 0 || getKeyName(i).indexOf("L") >= 0) {
                    app.solSoftTusu = i;
                } else if (getKeyName(i).indexOf("2") >= 0 || getKeyName(i).indexOf("R") >= 0) {
                    app.sagSoftTusu = i;
                }
            }
        }

        try {
            backgroundImage = Image.createImage("/resimler/arkaplan.png");
            logoImage = Image.createImage("/resimler/ilkresim.png");
            fontImage = Image.createImage(app.fontTable.getImagePath(0));
            softKeyImage = Image.createImage("/resimler/menusecim.png");
            logoImage2011 = Image.createImage("/resimler/ilkresim2011.png");
        } catch (IOException e) {
            // On failure an alert stays up and the method goes on, leaving any image not yet
            // loaded as null.
            Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
            alert.setTimeout(Alert.FOREVER);
            Display display = Display.getDisplay(app);
            display.setCurrent(alert);
        }

        // Starting tap areas; paint overwrites them on every call with values for the current
        // mode.
        buttonBounds[0][0] = 0;
        buttonBounds[0][1] = app.ekranboyu - 55;
        buttonBounds[1][0] = app.ekraneni - 90;
        buttonBounds[1][1] = app.ekranboyu - 55;

        itemCount = 1;
        scrollOffset = 0;
        listOffset = 0;
        languageNames = languageData.loadLanguageNames();
        itemTitles = new String[itemCount];
        itemTitles[0] = "Select Language";
        languageCounts = new int[itemCount];
        selectedItems = new int[itemCount];
        // languageCounts[0] is read from a second call to loadLanguageNames, so it matches
        // languageNames only if both calls return lists of the same length.
        languageCounts[0] = languageData.loadLanguageNames().length;
        soundChosen = false;
        selectedItems[0] = 0;

        repaint();
        serviceRepaints();
    }

    public final void paint(Graphics g) {
        g.setColor(118, 118, 118);
        g.fillRect(0, 0, screenWidth, screenHeight);

        for (int i = 0; i < screenWidth / backgroundImage.getWidth() + 1; i++) {
            for (int j = 0; j < screenHeight / backgroundImage.getHeight() + 1; j++) {
                g.drawImage(backgroundImage, i * backgroundImage.getWidth(),
                        j * backgroundImage.getHeight(), 20);
            }
        }

        if (mode == 0) {
            // Worked example: with screenHeight 320, a font 12 high and spacing 2, listHeight is
            // 269 and itemsPerPage is (269 - 33 - 5) / 42 = 5, which is then capped to itemCount
            // 1.
            int listHeight = screenHeight - 30 - 80 + 59;
            itemsPerPage = (listHeight - (20 + 2 * (fontImage.getHeight() + spacing) - 15) - 5)
                    / (3 * (fontImage.getHeight() + spacing));
            if (itemsPerPage > itemCount) {
                itemsPerPage = itemCount;
            }

            for (int i = 0; i < itemsPerPage; i++) {
                // The title is centred horizontally, 20 pixels above mid-screen, and drawn one
                // glyph at a time from strips of the font image.
                this.textX = (screenWidth - app.fontTable.getTextWidth(0, itemTitles[i])) / 2;
                this.textY = screenHeight / 2 - 20;
                int xOffset = 0;

                for (int j = 0; j < itemTitles[i].length(); j++) {
                    int charIndex = app.fontTable.indexOfChar(0, itemTitles[i].substring(j, j + 1));
                    g.drawRegion(fontImage, app.fontTable.getCharOffset(0, charIndex), 0,
                            app.fontTable.getCharWidth(0, charIndex), fontImage.getHeight(), 0,
                            this.textX + xOffset, this.textY, 20);
                    xOffset += app.fontTable.getCharWidth(0, charIndex);
                }

                // The language line is drawn below its title, and the first item gets spaced
                // brackets around the name.
                String itemText = languageNames[selectedItems[i]];
                if (i == 0) {
                    itemText = "(  " + itemText + "  )";
                }

                this.textX = (screenWidth - app.fontTable.getTextWidth(0, itemText)) / 2;
                // Moves down one and a half font heights below the title; textX and textY keep
                // these values after the loop.
                this.textY += 3 * fontImage.getHeight() / 2;
                xOffset = 0;

                for (int j = 0; j < itemText.length(); j++) {
                    int charIndex = app.fontTable.indexOfChar(0, itemText.substring(j, j + 1));
                    g.drawRegion(fontImage, app.fontTable.getCharOffset(0, charIndex), 0,
                            app.fontTable.getCharWidth(0, charIndex), fontImage.getHeight(), 0,
                            this.textX + xOffset, this.textY, 20);
                    xOffset += app.fontTable.getCharWidth(0, charIndex);
                }
            }

            // Anchor 36 is BOTTOM|LEFT; mode 0 shows only the first 24x23 icon cell, near the
            // bottom-left corner.
            g.drawRegion(softKeyImage, 0, 0, 24, 23, 0, 40, screenHeight - 12, 36);

            buttonWidth = 90;
            buttonHeight = 55;
            buttonBounds[0][0] = 0;
            buttonBounds[0][1] = app.ekranboyu - buttonHeight;
            // Uses textX and textY as left by the language line, so the tap areas sit left and right of
            // it. The right edge is estimated from character count times font size, not measured.
            buttonBounds[1][0] = textX - (buttonWidth - app.fontTable.getFontSize(0)) / 2;
            buttonBounds[1][1] = textY - (buttonHeight - fontImage.getHeight()) / 2;
            buttonBounds[2][0] = textX + (languageNames[selectedItems[0]].length() + 5) *
                    app.fontTable.getFontSize(0) - (buttonWidth - app.fontTable.getFontSize(0)) / 2;
            buttonBounds[2][1] = textY - (buttonHeight - fontImage.getHeight()) / 2;
        } else if (mode == 1) {
            // Anchors 33 (BOTTOM|HCENTER) and 17 (TOP|HCENTER) stack the two logos above and below
            // mid-screen with a 2-pixel gap.
            g.drawImage(logoImage, screenWidth >> 1, (screenHeight >> 1) - 1, 33);
            g.drawImage(logoImage2011, screenWidth >> 1, (screenHeight >> 1) + 1, 17);

            // Texts are reloaded on every mode 1 paint for app.dilno, so the line appears in the
            // language just confirmed.
            String[] texts = languageData.loadTexts(0, app.dilno);
            String infoText = texts[0];

            int infoTextX = (screenWidth - app.fontTable.getTextWidth(0, infoText)) / 2;
            int infoTextY = screenHeight - fontImage.getHeight() * 3;
            int infoTextXOffset = 0;

            for (int i = 0; i < infoText.length(); i++) {
                int charIndex = app.fontTable.indexOfChar(0, infoText.substring(i, i + 1));
                g.drawRegion(fontImage, app.fontTable.getCharOffset(0, charIndex), 0,
                        app.fontTable.getCharWidth(0, charIndex), fontImage.getHeight(), 0,
                        infoTextX + infoTextXOffset, infoTextY, 20);
                infoTextXOffset += app.fontTable.getCharWidth(0, charIndex);
            }

            g.drawRegion(softKeyImage, 0, 0, 24, 23, 0, 40, screenHeight - 12, 36);
            // The second 24-pixel icon cell is anchored BOTTOM|RIGHT (40), mirroring the left
            // icon.
            g.drawRegion(softKeyImage, 24, 0, 24, 23, 0, screenWidth - 40,
                    screenHeight - 12, 40);

            buttonWidth = 90;
            buttonHeight = 55;
            buttonBounds[0][0] = 0;
            buttonBounds[0][1] = app.ekranboyu - buttonHeight;
            // In mode 1 the second tap area moves to the bottom-right corner, over the right icon.
            buttonBounds[1][0] = app.ekraneni - buttonWidth;
            buttonBounds[1][1] = app.ekranboyu - buttonHeight;
        }
    }

    protected final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);

        // The right soft key or # turns music off in mode 1, and does nothing in mode 0.
        if (keyCode == app.sagSoftTusu || keyCode == KEY_POUND) {
            if (mode == 1) {
                app.muzikdurumu = false;
                soundChosen = true;
            }
        } else if (keyCode == app.solSoftTusu || keyCode == KEY_STAR || gameAction == Canvas.FIRE) {
            if (mode == 0) {
                // Stores the chosen index and its type in the app, then switches to the sound
                // screen; soundChosen stays false, so the hand-off below waits for a later key.
                app.dilno = selectedItems[0];
                app.dilturu = languageData.languageType(selectedItems[0]);
                mode = 1;
                repaint();
            } else {
                app.muzikdurumu = true;
                soundChosen = true;
            }
        } else {
            switch (gameAction) {
                case Canvas.LEFT:
                    if (mode == 0) {
                        // Wraps around: with 3 languages, LEFT from 0 goes to 2 and RIGHT from 2
                        // goes back to 0.
                        selectedItems[0]--;
                        if (selectedItems[0] < 0) {
                            selectedItems[0] = languageCounts[0] - 1;
                        }
                        repaint();
                    }
                    break;

                case Canvas.RIGHT:
                    if (mode == 0) {
                        selectedItems[0]++;
                        if (selectedItems[0] > languageCounts[0] - 1) {
                            selectedItems[0] = 0;
                        }
                        repaint();
                    }
                    break;
            }
        }

        // Runs only once a sound choice has been made on the mode 1 screen.
        if (soundChosen && mode != 0) {
            // Every image and languageData is released on leaving; mode 1 may be painted again
            // until then.
            backgroundImage = null;
            logoImage = null;
            logoImage2011 = null;
            languageData = null;
            fontImage = null;
            softKeyImage = null;
            if (app.muzikdurumu) {
                try {
                    // A loop count of -1 makes the player repeat without end; any failure to start
                    // is ignored.
                    app.muzikcalar.setLoopCount(-1);
                    app.muzikcalar.start();
                    app.muzikdurumu = true;
                } catch (Exception e) {
                }
            }

            // The main menu is created, started and made current, and only then flagged as
            // returning.
            app.mainMenu = new MenuCanvas2(app);
            app.mainMenu.setFullScreenMode(true);
            app.mainMenu.start();
            Display.getDisplay(app).setCurrent(app.mainMenu);
            app.mainMenu.returning = true;
        }
    }

    protected final void pointerPressed(int x, int y) {
        // Entry i is the key sent for a tap in buttonBounds row i.
        int[] keyCodes = new int[]{app.solSoftTusu, -3, -4};
        int buttonCount = keyCodes.length;

        if (mode == 1) {
            // Mode 1 has only two areas, and the second maps to the right soft key, which turns
            // music off.
            buttonCount = 2;
            keyCodes[1] = app.sagSoftTusu;
        }

        for (int i = 0; i < buttonCount; i++) {
            if (x >= buttonBounds[i][0] && x < buttonBounds[i][0] + buttonWidth &&
                    y >= buttonBounds[i][1] && y < buttonBounds[i][1] + buttonHeight) {
                // The first area containing the point wins, and the rest are not checked.
                keyPressed(keyCodes[i]);
                return;
            }
        }
    }
}
