/*
 * Counts match events into a two-column table and draws it with row labels inside a frame built
 * from four transformed copies of one image. The constructor reads four row labels from text set 6
 * for app.dilno. requestRedraw sets needsInit, so the next paint drops the match screen, reloads
 * texts and images, and fills tableValues from records before drawing. keyPressed, which is also
 * reached from any tap, releases the texts and images and switches to the main menu or the
 * tournament screen depending on returnToTournament. The leaving flag lets hideNotify keep music
 * running when the screen is left by a key.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Match statistics screen: counts events from records into a two-column table, drawn over four
 * labels inside a mirrored frame.
 */
public final class StatsScreen extends Canvas {

    private int screenWidth;
    private int screenHeight;
    private int textSet;
    private int rowCount;
    private int columnCount;

    /**
     * Indexed [row][column]; the values of column 0 are drawn at the frame's left edge and those
     * of column 1 at its right edge.
     */
    public String[][] tableValues;
    private Image backgroundImage;
    private Image frameImage;
    private Image fontImage;

    /**
     * A flat list of Integer objects in groups of five, read only during the first paint after
     * needsInit is set.
     */
    public Vector records;
    /**
     * Tally row 1 counts event type 1 and tally row 2 counts event type 3; the column is the team
     * side.
     */
    private int[][] rowTallies;

    private LanguageLoader strings;
    private String[] rowLabels;

    /**
     * When true, the next paint reloads resources and recounts records before drawing.
     */
    private boolean needsInit;
    /**
     * Set by keyPressed so that hideNotify, on the switch away, leaves the music playing.
     */
    private boolean leaving;

    /**
     * Chooses where keyPressed goes: the tournament screen when true, a new main menu when false.
     */
    public boolean returnToTournament;

    private Taso3D app = null;

    public StatsScreen(Taso3D app) {
        rowCount = 5;
        columnCount = 2;
        // With 5 rows this gives 3 tally rows and 4 labels.
        rowTallies = new int[rowCount - 2][columnCount];
        rowLabels = new String[rowCount - 1];
        tableValues = new String[rowCount][columnCount];
        records = new Vector();

        this.app = app;
        screenWidth = this.app.ekraneni;
        screenHeight = this.app.ekranboyu;
        textSet = 6;
        returnToTournament = false;
        strings = new LanguageLoader(textSet, this.app.dilno);
        rowLabels[0] = strings.getText(0);
        rowLabels[1] = strings.getText(1);
        rowLabels[2] = strings.getText(2);
        rowLabels[3] = strings.getText(3);
    }

    /**
     * Drops the main menu reference and asks for a reloading paint.
     */
    public final void requestRedraw() {
        if (app.mainMenu != null) {
            app.mainMenu = null;
        }
        leaving = false;
        needsInit = true;
        repaint();
    }

    public final void paint(Graphics g) {
        if (needsInit) {
            if (app.matchScreen != null) {
                app.matchScreen = null;
            }
            // Releases the match canvas and collects garbage before the images are loaded.
            Runtime.getRuntime().gc();
            // keyPressed releases the texts as well as the images
            strings = new LanguageLoader(textSet, app.dilno);

            try {
                backgroundImage = Image.createImage("/resimler/arkaplan.png");
                frameImage = Image.createImage("/resimler/cerceve.png");
                fontImage = Image.createImage(app.fontTable.getImagePath(0));
            } catch (IOException e) {
                Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
                alert.setTimeout(Alert.FOREVER);
                Display.getDisplay(app).setCurrent(alert);
            }

            // each entry spans five elements: the second is the event type, the fourth the column
            rowTallies = new int[rowCount - 2][columnCount];
            // Steps by five, so records.size() must be a multiple of five or elementAt throws. The
            // values at offsets 0, 2 and 4 are not used in the counts.
            for (int i = 0; i < records.size(); i += 5) {
                int eventType = ((Integer) records.elementAt(i + 1)).intValue();
                ((Integer) records.elementAt(i + 2)).intValue();
                int teamSide = ((Integer) records.elementAt(i + 3)).intValue();
                ((Integer) records.elementAt(i + 4)).intValue();

                // Event types other than 1 and 3 are not counted, and teamSide must be 0 or 1 to
                // index a column.
                if (eventType == 1) {
                    rowTallies[eventType][teamSide]++;
                }
                if (eventType == 3) {
                    rowTallies[eventType - 1][teamSide]++;
                }
            }

            // Starts at 1, so tally row i fills table row i + 1. Example: two type-1 events for
            // side 0 and one type-3 event for side 1 give row 2 = {"2","0"} and row 3 = {"0","1"}.
            for (int i = 1; i < rowTallies.length; i++) {
                for (int j = 0; j < columnCount; j++) {
                    tableValues[i + 1][j] = "" + rowTallies[i][j];
                }
            }

            // The last table row holds two fixed texts instead of counts.
            tableValues[rowCount - 1][0] = strings.getText(4);
            tableValues[rowCount - 1][1] = strings.getText(5);
        }

        for (int i = 0; i < screenWidth / backgroundImage.getWidth() + 1; i++) {
            for (int j = 0; j < screenHeight / backgroundImage.getHeight() + 1; j++) {
                g.drawImage(backgroundImage, i * backgroundImage.getWidth(), j * backgroundImage.getHeight(), 20);
            }
        }

        // The frame is twice the image size in each direction and is centred on screen.
        int frameWidth = frameImage.getWidth() << 1;
        int frameHeight = frameImage.getHeight() << 1;
        int frameX = (screenWidth - frameWidth) / 2;
        int frameY = (screenHeight - frameHeight) / 2;

        // MIDP transforms 0, 1, 2 and 3 are none, vertical flip, horizontal mirror and 180-degree
        // rotation, so the four quarters mirror one corner image.
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, frameX, frameY, 20);
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 1, frameX, frameY + frameImage.getHeight(), 20);
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 2, frameX + frameImage.getWidth(), frameY, 20);
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 3, frameX + frameImage.getWidth(), frameY + frameImage.getHeight(), 20);

        String title = strings.getText(6);
        int titleX = (screenWidth - app.fontTable.getTextWidth(0, title)) / 2;
        int titleY = frameY + 10;
        int titleXOffset = 0;

        for (int i = 0; i < title.length(); i++) {
            int charIndex = app.fontTable.indexOfChar(0, title.substring(i, i + 1));
            g.drawRegion(fontImage, app.fontTable.getCharOffset(0, charIndex), 0,
                    app.fontTable.getCharWidth(0, charIndex), fontImage.getHeight(), 0,
                    titleX + titleXOffset, titleY, 20);
            titleXOffset += app.fontTable.getCharWidth(0, charIndex);
        }

        for (int i = 0; i < rowLabels.length; i++) {
            int itemX = (screenWidth - app.fontTable.getTextWidth(0, rowLabels[i])) / 2;
            // Label i uses the same y as table row i, so each label sits centred between that
            // row's two values.
            int itemY = frameY + 50 + (app.font1yuksekligi + 10) * i;
            int itemXOffset = 0;

            for (int j = 0; j < rowLabels[i].length(); j++) {
                int charIndex = app.fontTable.indexOfChar(0, rowLabels[i].substring(j, j + 1));
                g.drawRegion(fontImage, app.fontTable.getCharOffset(0, charIndex), 0,
                        app.fontTable.getCharWidth(0, charIndex), fontImage.getHeight(), 0,
                        itemX + itemXOffset, itemY, 20);
                itemXOffset += app.fontTable.getCharWidth(0, charIndex);
            }
        }

        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            int itemY = frameY + 50 + (app.font1yuksekligi + 10) * rowIndex;
            // The last row is pinned to the bottom of the frame instead of following the row
            // spacing.
            if (rowIndex == rowCount - 1) {
                itemY = frameY + frameHeight - (app.font1yuksekligi + 10);
            }

            for (int colIndex = 0; colIndex < 2; colIndex++) {
                int itemX = frameX + 2;
                if (colIndex == 1) {
                    // The right column is right-aligned 2 pixels inside the frame edge.
                    itemX = frameX + frameWidth - 2 - app.fontTable.getTextWidth(0, tableValues[rowIndex][colIndex]);
                }
                if (rowIndex == rowCount - 1) {
                    itemX = (screenWidth - app.fontTable.getTextWidth(0, tableValues[rowIndex][colIndex])) / 2;
                }

                int itemXOffset = 0;
                for (int k = 0; k < tableValues[rowIndex][colIndex].length(); k++) {
                    int charIndex = app.fontTable.indexOfChar(0, tableValues[rowIndex][colIndex].substring(k, k + 1));
                    g.drawRegion(fontImage, app.fontTable.getCharOffset(0, charIndex), 0,
                            app.fontTable.getCharWidth(0, charIndex), fontImage.getHeight(), 0,
                            itemX + itemXOffset, itemY, 20);
                    itemXOffset += app.fontTable.getCharWidth(0, charIndex);
                }
            }
        }

        // Cleared only after a full draw, so later repaints reuse the loaded data.
        if (needsInit) {
            needsInit = false;
        }
    }

    /**
     * The key code is ignored: any key releases the screen's resources and leaves.
     */
    protected final void keyPressed(int keyCode) {
        strings = null;
        backgroundImage = null;
        frameImage = null;
        fontImage = null;
        leaving = true;

        if (!returnToTournament) {
            // A fresh main menu is built with its icon and row state reset before it is shown.
            app.mainMenu = new MenuCanvas2(app);
            app.mainMenu.firstIcon = 1;
            app.mainMenu.rowIconOffset = 1;
            app.mainMenu.returning = true;
            app.mainMenu.selectedRow = 0;
            app.mainMenu.selectedColumn = 0;
            Display.getDisplay(app).setCurrent(app.mainMenu);
            app.mainMenu.setFullScreenMode(true);
            app.mainMenu.start();
        } else {
            Display.getDisplay(app).setCurrent(app.tournamentScreen);
            app.tournamentScreen.roundFinished = true;
            app.tournamentScreen.setFullScreenMode(true);
            app.tournamentScreen.start();
            app.tournamentScreen.menuFirstIcon = 1;
        }
        // Set so that the next paint reloads the texts and images released above.
        needsInit = true;
    }

    protected final void pointerPressed(int x, int y) {
        // Any tap acts like a key press.
        keyPressed(-5);
    }

    /**
     * Restarts looped music whenever the screen is shown while muzikdurumu is set.
     */
    protected final void showNotify() {
        if (app.muzikdurumu) {
            try {
                app.muzikcalar.setLoopCount(-1);
                app.muzikcalar.start();
                app.muzikdurumu = true;
            } catch (Exception e) {
            }
        }
        repaint();
    }

    protected final void hideNotify() {
        // Stops music only when the screen is hidden by something other than its own key handling,
        // then clears leaving for the next time.
        if (app.muzikdurumu && !leaving) {
            try {
                app.muzikcalar.stop();
            } catch (Exception e) {
            }
        }
        leaving = false;
    }
}
