/*
 * Runs a game's main menu on a MIDP device, with a 3D scene turning behind a two-row grid of
 * icons. start() launches a thread that loops run(). run() first draws a loading caption and
 * progress bar, then calls loadResources() once, and afterwards draws the scene, the icons, a
 * cursor and the selected label each frame. keyPressed runs on the event thread and changes the
 * cursor and state fields that run() reads. It either opens the screen for the chosen icon through
 * fields of the shared app object or toggles an exit confirmation. showNotify and hideNotify start
 * or stop the music and release other screens, or this canvas's own images once it leaves.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.World;

public final class MenuCanvas2 extends GameCanvas implements Runnable {
    private Thread gameThread;
    private Graphics graphics = getGraphics();
    private int screenWidth, screenHeight;
    private int textSet;
    /**
     * Screen mode: -1 while loading, 0 for the icon menu, 1 for the exit confirmation. run() picks
     * what to draw from it, and keyPressed picks what each key does.
     */
    private int state;
    private int itemWidth, itemHeight;
    private int gapX, gapY;
    /**
     * Length in pixels of the loading bar. Each frame draws it and then adds 50, so frames show 0,
     * 50, 100, 150 and 200 before it reaches 250 and loadResources() runs.
     */
    private int loadProgress;
    private boolean running;
    private boolean drawPending;
    private boolean firstFrame;
    /**
     * Set just before switching to another screen, so that hideNotify frees this canvas's images
     * and scene instead of only pausing the music.
     */
    private boolean leaving;
    /**
     * When true at showNotify, the frame counters are kept and music restarts only from a
     * prefetched player. run() clears it on the first frame.
     */
    public boolean returning;
    public boolean releaseTournament;
    private Image[] menuSheets;
    private Image frameImage, fontImage, cursorImage, arrowImage;
    private Image[] menuIcons = new Image[8];
    private Taso3D app = null;
    /**
     * selectedColumn and selectedRow locate the cursor on the two-row grid. rowIconOffset is added
     * to the label index on the top row, and firstIcon is 1 for a three-icon top row and 0 for a
     * four-icon one.
     */
    public int selectedColumn, selectedRow, rowIconOffset, firstIcon;
    private int shiftX;
    private int iconOffset;
    private int frameCount;
    private String[] menuLabels;
    /**
     * Graphics3D.getInstance returns one shared instance, so this renderer is the same object that
     * any other 3D canvas binds.
     */
    private Graphics3D renderer = Graphics3D.getInstance();
    private World scene;
    private Background background = new Background();
    private Camera camera = new Camera();
    private Light light;
    private Transform lightTransform = new Transform();
    private Transform cameraTransform = new Transform();
    private LanguageLoader strings;
    /**
     * Key/value settings built when the exit is confirmed and passed to VSERV_BCI_CLASS_000.
     */
    static Hashtable vservConfigHashTable;

    /**
     * Sizes the canvas from the app's screen dimensions and loads the eight menu labels (texts
     * 0..7) from text set 4 in the app's language. It starts in loading state -1, because the
     * images and the scene are only loaded once run() fills the loading bar.
     */
    public MenuCanvas2(Taso3D app) {
        // false means key events are not suppressed, so keyPressed is still called for this
        // GameCanvas.
        super(false);
        this.app = app;
        this.screenWidth = this.app.ekraneni;
        this.screenHeight = this.app.ekranboyu;
        this.textSet = 4;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        renderer.setViewport(0, 0, screenWidth, screenHeight);
        this.selectedColumn = 0;
        this.selectedRow = 0;
        this.firstFrame = true;
        this.returning = false;
        // firstIcon 1 puts only three icons (1..3) on the top row, shifted half a step right.
        // firstIcon 0 puts all four icons (0..3) there.
        this.firstIcon = this.rowIconOffset = 1;
        // The three sheets hold the eight 48x48 icons, three per sheet, and are needed only while
        // loadResources cuts the icons out.
        this.menuSheets = new Image[3];
        this.shiftX = this.iconOffset = 27;
        this.strings = new LanguageLoader(textSet, this.app.dilno);
        this.menuLabels = new String[8];
        for (int i = 0; i < menuLabels.length; i++) {
            menuLabels[i] = strings.getText(i);
        }
        this.state = -1;
        this.releaseTournament = false;
        // Icon cells are 48 px square with 10 px gaps, so one column step is 58 px and four
        // columns span 4*48 + 3*10 = 222 px.
        this.itemWidth = 48;
        this.gapX = 10;
        this.itemHeight = 48;
        this.gapY = 10;
        this.loadProgress = 0;
    }
    
    /**
     * Must be called after setFullScreenMode. It drops the app's references to the other screens,
     * resets the per-visit flags and starts a new thread running run().
     */
    public final void start() {
        if (app.languagePicker != null) app.languagePicker = null;
        if (app.tournamentSetupScreen != null) app.tournamentSetupScreen = null;
        if (app.teamSelectScreen != null) app.teamSelectScreen = null;
        if (app.aboutScreen != null) app.aboutScreen = null;
        if (app.moreGamesScreen != null) app.moreGamesScreen = null;
        if (app.statisticsScreen != null) app.statisticsScreen = null;
        if (app.optionsScreen != null) app.optionsScreen = null;
        if (app.matchScreen != null) app.matchScreen = null;
        if (app.helpScreen != null) app.helpScreen = null;
        // tournamentScreen is released only when the caller set releaseTournament.
        if (releaseTournament) {
            if (app.tournamentScreen != null) app.tournamentScreen = null;
            releaseTournament = false;
        }
        leaving = false;
        // setFullScreenMode gives a GameCanvas a new off-screen buffer, so the Graphics taken in
        // the constructor no longer reaches the screen; every caller sets full screen first.
        graphics = getGraphics();
        drawPending = true;
        frameCount = 0;
        running = true;
        // A new Thread is made on each call because leaving the menu sets running to false, which
        // ends the previous loop after its current frame.
        gameThread = new Thread(this);
        gameThread.start();
    }
    
    /**
     * Loops while running is true: it draws one frame into the off-screen buffer, flushes it and
     * sleeps 1 ms. Any exception inside a frame is caught, which skips the rest of that frame, and
     * the loop goes on.
     */
    public final void run() {
        while (running) {
            try {
                Graphics gfx = graphics;
                // When this app flag is "1", the top row shows all four icons, which makes icon 0
                // (the match screen) selectable. The flag is checked again every frame.
                if (app.durdurmakaydi.equals("1")) {
                    firstIcon = 0;
                    rowIconOffset = 0;
                    shiftX = 0;
                }
                if (state == -1) {
                    // loading screen: caption and a progress bar that grows each frame
                    if (loadProgress == 0) {
                        try {
                            // The bitmap font is loaded only on the first loading frame, while
                            // loadProgress is still 0.
                            fontImage = Image.createImage(app.font1resmi);
                        } catch (Exception e) {}
                    }
                    gfx.setColor(0, 0, 0);
                    gfx.fillRect(0, 0, getWidth(), getHeight());
                    // The 200 px bar is centred horizontally and sits 60 px above the bottom, so
                    // on a 240 px wide screen barX is 20.
                    int barX = (getWidth() - 200) >> 1;
                    int barY = getHeight() - 60;
                    String text = strings.getText(10);
                    // Every glyph is font1genisligi wide, so the caption is centred using its
                    // character count times that width.
                    int textX = (getWidth() - text.length() * app.font1genisligi) >> 1;
                    int textY = barY - 30;
                    for (int ci = 0; ci < text.length(); ci++) {
                        int glyphIndex;
                        String ch = text.substring(ci, ci + 1);
                        // Glyphs are found by the position of the upper-cased character in the
                        // font's character string, laid out in rows of font1satirindakiharfadedi.
                        // For example, with 10 per row, index 23 is column 3, row 2.
                        glyphIndex = app.font1harfleri.indexOf(ch.toUpperCase());
                        int col = glyphIndex % app.font1satirindakiharfadedi;
                        int row = glyphIndex / app.font1satirindakiharfadedi;
                        gfx.drawRegion(fontImage, col * app.font1genisligi, row * app.font1yuksekligi,
                                app.font1genisligi, app.font1yuksekligi, 0, textX + ci * app.font1genisligi, textY, 20);
                    }
                    gfx.setColor(128, 0, 0);
                    gfx.drawLine(barX, barY, barX + loadProgress, barY);
                    gfx.setColor(64, 0, 0);
                    gfx.drawLine(barX, barY + 1, barX + loadProgress, barY + 1);
                    gfx.drawLine(barX, barY + 2, barX + loadProgress, barY + 2);
                    loadProgress += 50;
                    if (loadProgress > 200) {
                        // loadResources runs before this frame is flushed, so the screen keeps the
                        // previous bar while loading and shows the full bar afterwards. The menu
                        // is drawn from the next pass on.
                        loadResources();
                        state = 0;
                    }
                } else {
                    // Left edge of the centred four-column grid: (width - 222) / 2, which is 9 on
                    // a 240 px wide screen.
                    int startX = (screenWidth - (4 * itemWidth + 3 * gapX)) / 2;
                    gfx.setFont(Font.getFont(64, 1, 0));
                    gfx.setColor(0, 0, 0);
                    int bottomY = screenHeight - 8;
                    try {
                        // The Graphics3D instance is shared, so its light list is rebuilt here
                        // every frame before rendering.
                        renderer.resetLights();
                        renderer.addLight(light, lightTransform);
                        renderer.setLight(0, light, lightTransform);
                        renderer = Graphics3D.getInstance();
                        // Hints 2|4|8 are ANTIALIAS, DITHER and TRUE_COLOR, and the true argument
                        // enables the depth buffer.
                        renderer.bindTarget(gfx, true, 2 | 4 | 8);
                        renderer.clear(background);
                        // The -1 degree turn about Y builds up in cameraTransform, so the scene
                        // keeps rotating one degree per frame.
                        cameraTransform.postRotate(-1.0F, 0.0F, 1.0F, 0.0F);
                        renderer.setCamera(camera, cameraTransform);
                        renderer.render(scene, lightTransform);
                    } catch (Exception e) {
                    } finally {
                        // The renderer is shared by every canvas: a frame that fails must not leave it
                        // bound.
                        renderer.releaseTarget();
                    }
                    if (state == 0) {
                        frameCount++;
                        if (!firstFrame) {
                            rowIconOffset = 0;
                        }
                        // frameCount counts frames since start() or showNotify(). returning
                        // clears on the first frame, and drawPending and firstFrame clear from
                        // the second.
                        if (frameCount < 2) {
                            returning = false;
                        }
                        if (frameCount > 1) {
                            drawPending = false;
                            firstFrame = false;
                        }
                        rowIconOffset = 0;
                        shiftX = 0;
                        // Recomputed each frame with the same rule keyPressed uses. The half step
                        // is (48 + 10) / 2 = 29 px, and it applies only on the top row
                        // with firstIcon 1.
                        if (firstIcon == 1 && selectedRow == 0) {
                            shiftX = (itemWidth + gapX) / 2;
                            rowIconOffset = firstIcon;
                        }
                        // The frame strip is tiled across the full width at y 183, just above the
                        // icon row at y 190.
                        for (int x = 0; x < screenWidth; x += frameImage.getWidth()) {
                            gfx.drawImage(frameImage, x, 183, 20);
                        }
                        int iconX = 0;
                        if (selectedRow == 2) {
                            iconX = iconOffset;
                        }
                        // The cursor is drawn 1 px up and left of its cell. On a three-icon top
                        // row it adds the 29 px half step: column 2 on a 240 px wide screen gives
                        // 9 + 116 + 29 - 1 = 153, one pixel left of icon 3 at 154.
                        gfx.drawImage(cursorImage, startX + selectedColumn * (itemWidth + gapX) + rowIconOffset * shiftX + iconX - 1, 190 + selectedRow * (itemHeight + gapY) - 1, 20);
                        // With firstIcon 1, icon 1 is drawn at startX + 29, icon 2 at startX + 87
                        // and icon 3 at startX + 145.
                        for (int col = firstIcon; col < 4; col++) {
                            gfx.drawImage(menuIcons[col], startX + (col - firstIcon) * (itemWidth + gapX) + firstIcon * (itemWidth + gapX) / 2, 190, 20);
                        }
                        // Icons 4..7 fill the bottom row at y 190 + 58 = 248 from startX, with no
                        // half-step shift.
                        for (int idx = 4; idx < menuIcons.length; idx++) {
                            gfx.drawImage(menuIcons[idx], startX + (idx - 4) * (itemWidth + gapX), 190 + itemHeight + gapY, 20);
                        }
                        // Label index = rowIconOffset + row * 4 + column. With firstIcon 1 the top
                        // row gives 1..3 and the bottom row gives 4..7.
                        String label = menuLabels[rowIconOffset + (selectedRow << 2) + selectedColumn];
                        int labelX = (screenWidth - label.length() * app.font1genisligi) / 2;
                        // Anchor 36 is BOTTOM|LEFT, so the label's bottom edge sits at bottomY +
                        // 4, which is 4 px above the screen's bottom edge.
                        int labelY = bottomY + 4;
                        for (int ci = 0; ci < label.length(); ci++) {
                            String ch = label.substring(ci, ci + 1);
                            int glyphIndex = app.font1harfleri.indexOf(ch.toUpperCase());
                            int col = glyphIndex % app.font1satirindakiharfadedi;
                            int row = glyphIndex / app.font1satirindakiharfadedi;
                            gfx.drawRegion(fontImage, col * app.font1genisligi, row * app.font1yuksekligi,
                                    app.font1genisligi, app.font1yuksekligi, 0, labelX + ci * app.font1genisligi, labelY, 36);
                        }
                    } else if (state == 1) {
                        // The exit confirmation shows texts 8 and 9 centred, 15 px apart, starting
                        // 60 px above the bottom. The two 16x10 frames of arrowImage go in the
                        // bottom-left corner (anchor 36, BOTTOM|LEFT) and the bottom-right corner
                        // (anchor 40, BOTTOM|RIGHT).
                        String[] lines = new String[]{strings.getText(8), strings.getText(9)};
                        for (int li = 0; li < lines.length; li++) {
                            int lineX = (screenWidth - lines[li].length() * app.font1genisligi) / 2;
                            int lineY = screenHeight - 60 + li * 15;
                            for (int ci = 0; ci < lines[li].length(); ci++) {
                                String ch = lines[li].substring(ci, ci + 1);
                                int glyphIndex = app.font1harfleri.indexOf(ch.toUpperCase());
                                int col = glyphIndex % app.font1satirindakiharfadedi;
                                int row = glyphIndex / app.font1satirindakiharfadedi;
                                gfx.drawRegion(fontImage, col * app.font1genisligi, row * app.font1yuksekligi,
                                        app.font1genisligi, app.font1yuksekligi, 0, lineX + ci * app.font1genisligi, lineY, 36);
                            }
                        }
                        gfx.drawRegion(arrowImage, 0, 0, 16, 10, 0, 2, screenHeight - 2, 36);
                        gfx.drawRegion(arrowImage, 0, 10, 16, 10, 0, screenWidth - 2, screenHeight - 2, 40);
                    }
                }
                // Pushes the off-screen buffer to the display. This step is skipped when an
                // exception cuts the frame short.
                flushGraphics();
            } catch (Exception e) {}
            try {
                // The 1 ms pause between frames lets the key event thread run.
                Thread.sleep(1L);
            } catch (Exception e) {}
        }
    }
    
    /**
     * Cuts the icons from their sheets and loads the cursor, frame and arrow images and the 3D
     * scene. It then places the camera and gives the scene one ambient light. It is called once,
     * from run() on the drawing thread, when the loading bar is full.
     */
    private void loadResources() {
        try {
            this.menuSheets[0] = Image.createImage("/resimler/menutuslari00.png");
            this.menuSheets[1] = Image.createImage("/resimler/menutuslari01.png");
            this.menuSheets[2] = Image.createImage("/resimler/menutuslari02.png");
            for (int i = 0; i < this.menuIcons.length; i++) {
                // Icon i is the (i % 3)-th 48 px band of sheet i / 3. For example, icon 5 comes
                // from sheet 1 at y 96, and icon 7 from sheet 2 at y 48.
                this.menuIcons[i] = Image.createImage(this.menuSheets[i / 3], 0, i % 3 * this.itemHeight, 48, 48, 0);
            }
        } catch (Exception e) {}
        // Only the cut icons are kept, and the sheet references are cleared whether or not the
        // cutting succeeded.
        this.menuSheets[0] = null;
        this.menuSheets[1] = null;
        this.menuSheets[2] = null;
        try {
            cursorImage = Image.createImage("/resimler/menu_tus_arkaplan.png");
            frameImage = Image.createImage("/resimler/menucerceve.png");
            arrowImage = Image.createImage("/resimler/menusecim3.png");
        } catch (IOException ex) {
            Alert alert;
            (alert = new Alert("Error:", "Can't open image file.(1)", null, null)).setTimeout(-2);
            Display.getDisplay(app).setCurrent(alert);
        }
        try {
            // Loader.load returns every root object in the file, and the first one is cast to the
            // World that run() renders.
            scene = (World) Loader.load("/objeler/stat.m3g")[0];
        } catch (Exception ex) {}
        // Field of view 60 degrees, aspect ratio from the canvas size, near plane 1 and far plane
        // 1000.
        camera.setPerspective(60.0F, (float) getWidth() / getHeight(), 1.0F, 1000.0F);
        // The camera is moved 10 units along Z and then tilted 90 degrees about X. The per-frame Y
        // rotation in run() is applied after both.
        cameraTransform.postTranslate(0.0F, 0.0F, 10.0F);
        cameraTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);
        // drop the lights stored in the scene file and use a single ambient light instead
        Light sceneLight;
        // The nodes with user IDs 2, 22 and 206 are looked up in the loaded world, and each is
        // removed from it.
        sceneLight = (Light) scene.find(2);
        scene.removeChild(sceneLight);
        sceneLight = (Light) scene.find(22);
        scene.removeChild(sceneLight);
        sceneLight = (Light) scene.find(206);
        scene.removeChild(sceneLight);
        this.light = new Light();
        // Mode 128 is Light.AMBIENT and the colour 16777215 is white, used at intensity 1.2.
        this.light.setMode(128);
        this.light.setColor(16777215);
        this.light.setIntensity(1.2f);
        renderer.addLight(this.light, this.lightTransform);
        renderer.setLight(0, this.light, this.lightTransform);
        // Black is the clear colour for every frame that run() renders.
        background.setColor(0);
        drawPending = false;
    }
    
    /**
     * Left soft key or '*' (42) acts as fire on the menu and confirms the exit on the confirmation
     * screen. Right soft key or '#' (35) switches between states 0 and 1. Game actions UP 1, DOWN
     * 6, LEFT 2, RIGHT 5 and FIRE 8 move the cursor or open a screen.
     */
    protected final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        if (keyCode == app.solSoftTusu || keyCode == 42) {
            if (state == 0) {
                gameAction = 8;
            } else if (state == 1) {
                // The music is stopped and closed only if the player isn't already closed (state
                // 0). Then the reference and the music flag are cleared so that nothing restarts
                // it.
                if (app.muzikdurumu) {
                    try {
                        if (app.muzikcalar.getState() != 0) {
                            app.muzikcalar.stop();
                            app.muzikcalar.close();
                        }
                        if (app.muzikcalar != null) {
                            app.muzikcalar = null;
                        }
                        app.muzikdurumu = false;
                    } catch (Exception ex) {}
                }
                try {
                    // The app is destroyed first, then the settings table is built and showAtEnd
                    // is called. An exception at any step skips the steps after it.
                    this.app.destroyApp(false);
					vservConfigHashTable = new Hashtable();
                        	vservConfigHashTable.put("showAt","both");
                        	vservConfigHashTable.put("appId_end",new String("YOUR_APP_ID"));
                        	vservConfigHashTable.put("categoryId",new String("19"));
                        	vservConfigHashTable.put("viewMandatory_end","true");

                        	VSERV_BCI_CLASS_000 vsBCI =  new VSERV_BCI_CLASS_000(this.app,vservConfigHashTable);
                        	vsBCI.showAtEnd();
					return;
                } catch (Exception ex) {}
            }
        }
        if (keyCode == app.sagSoftTusu || keyCode == 35) {
            
        	// 1 - state swaps 0 and 1, so the same key opens and closes the exit confirmation.
        	state = 1 - state;
            repaint();
            return;
        }
        switch (gameAction) {
            // UP keeps the row at 0 or above. Moving onto a three-icon top row pulls the column
            // back to 2 and restores the half-step shift for the cursor.
            case 1:
                if (state == 0) {
                    selectedRow--;
                    if (selectedRow < 0) {
                        selectedRow = 0;
                    }
                    // The top row with firstIcon 1 has only three icons, so the column may not
                    // exceed 2 there.
                    if (selectedRow == 0 && firstIcon == 1 && (selectedColumn > 2)) {
                        selectedColumn = 2;
                    }
                    rowIconOffset = 0;
                    shiftX = 0;
                    if (firstIcon == 1 && selectedRow == 0) {
                        shiftX = (itemWidth + gapX) / 2;
                        rowIconOffset = firstIcon;
                        break;
                    }
                }
                break;
            // DOWN keeps the row at 1 or below and clears the shift, since the bottom row has all
            // four columns.
            case 6:
                if (state == 0) {
                    selectedRow++;
                    if (selectedRow > 1) {
                        selectedRow = 1;
                    }
                    if (selectedRow == 0 && firstIcon == 1 && (selectedColumn > 1)) {
                        selectedColumn = 1;
                    }
                    rowIconOffset = 0;
                    shiftX = 0;
                    if (firstIcon == 1 && selectedRow == 0) {
                        shiftX = (itemWidth + gapX) / 2;
                        rowIconOffset = firstIcon;
                        break;
                    }
                }
                break;
            // LEFT keeps the column at 0 or above.
            case 2:
                if (state == 0) {
                    selectedColumn--;
                    if (selectedColumn < 0) {
                        selectedColumn = 0;
                        break;
                    }
                }
                break;
            // RIGHT keeps the column at 3 or below, or at 2 or below on a three-icon top row.
            case 5:
                if (state == 0) {
                    selectedColumn++;
                    if (selectedColumn > 3) {
                        selectedColumn = 3;
                    }
                    if (selectedRow == 0 && firstIcon == 1 && (selectedColumn > 2)) {
                        selectedColumn = 2;
                        break;
                    }
                }
                break;
            // On the confirmation screen FIRE goes back to the menu. On the menu, the index
            // rowIconOffset + row * 4 + column, the same one that picks the label, chooses the
            // target.
            case 8:
                if (state == 1) {
                    state = 0;
                    break;
                }
                // the selected icon index decides which screen to open
                if (Math.abs(rowIconOffset + ((selectedRow << 2) + selectedColumn)) == 0) {
                    // Each target sets running to false so this canvas's thread ends, and sets
                    // leaving so hideNotify releases its resources. The new screen stays reachable
                    // through its app field.
                    running = false;
                    leaving = true;
                    if (app.matchScreen != null) app.matchScreen = null;
                    // Index 0 can only be selected when firstIcon is 0.
                    app.matchScreen = new Game3DCanvas(app);
                    app.matchScreen.setFullScreenMode(true);
                    Display.getDisplay(app).setCurrent(app.matchScreen);
                    app.matchScreen.start();
                    firstFrame = true;
                    break;
                }
                if (Math.abs(rowIconOffset + ((selectedRow << 2) + selectedColumn)) == 1) {
                    running = false;
                    leaving = true;
                    app.teamSelectScreen = new MainMenuCanvas(app);
                    app.teamSelectScreen.initPending = true;
                    app.teamSelectScreen.tournamentMatch = false;
                    app.teamSelectScreen.setFullScreenMode(true);
                    app.teamSelectScreen.initialize();
                    Display.getDisplay(app).setCurrent(app.teamSelectScreen);
                    // menuFirstIcon passes the current top-row layout on to the screen being
                    // opened.
                    app.teamSelectScreen.menuFirstIcon = firstIcon;
                    firstFrame = true;
                }
                if (Math.abs(rowIconOffset + ((selectedRow << 2) + selectedColumn)) == 2) {
                    running = false;
                    leaving = true;
                    app.tournamentSetupScreen = new SelectionCanvas(app);
                    app.tournamentSetupScreen.setFullScreenMode(true);
                    app.tournamentSetupScreen.loadResources();
                    Display.getDisplay(app).setCurrent(app.tournamentSetupScreen);
                    app.tournamentSetupScreen.menuFirstIcon = firstIcon;
                    firstFrame = true;
                }
                if (Math.abs(rowIconOffset + ((selectedRow << 2) + selectedColumn)) == 3) {
                    running = false;
                    leaving = true;
                    app.optionsScreen = new OptionsCanvas(app);
                    app.optionsScreen.setFullScreenMode(true);
                    app.optionsScreen.loadSettings();
                    Display.getDisplay(app).setCurrent(app.optionsScreen);
                    app.optionsScreen.menuFirstIcon = firstIcon;
                    firstFrame = true;
                }
                if (Math.abs(rowIconOffset + ((selectedRow << 2) + selectedColumn)) == 4) {
                    running = false;
                    leaving = true;
                    app.helpScreen = new TextPagerCanvas(app);
                    app.helpScreen.setFullScreenMode(true);
                    app.helpScreen.loadContent();
                    Display.getDisplay(app).setCurrent(app.helpScreen);
                    app.helpScreen.menuFirstIcon = firstIcon;
                    firstFrame = true;
                }
                if (Math.abs(rowIconOffset + ((selectedRow << 2) + selectedColumn)) == 5) {
                    running = false;
                    leaving = true;
                    app.aboutScreen = new SplashCanvas(app);
                    app.aboutScreen.setFullScreenMode(true);
                    app.aboutScreen.activate();
                    Display.getDisplay(app).setCurrent(app.aboutScreen);
                    app.aboutScreen.menuFirstIcon = firstIcon;
                    firstFrame = true;
                }
                if (Math.abs(rowIconOffset + ((selectedRow << 2) + selectedColumn)) == 6) {
                    running = false;
                    leaving = true;
                    app.moreGamesScreen = new MainMenuCanvas2(app);
                    app.moreGamesScreen.setFullScreenMode(true);
                    app.moreGamesScreen.loadResources();
                    Display.getDisplay(app).setCurrent(app.moreGamesScreen);
                    app.moreGamesScreen.menuFirstIcon = firstIcon;
                    firstFrame = true;
                }
                if (Math.abs(rowIconOffset + ((selectedRow << 2) + selectedColumn)) == 7) {
                    // Index 7 opens the exit confirmation instead of another screen.
                    state = 1;
                    break;
                }
                break;
        }
    }
    
    /**
     * Runs when this canvas becomes visible. A returning canvas only resumes a prefetched player
     * (state 300) and keeps its counters. Otherwise the first-frame flags are reset and the music
     * starts looping. In both cases the app's references to the other screens are then dropped.
     */
    protected final void showNotify() {
        if (returning && app.muzikdurumu && app.muzikcalar.getState() == 300) {
            try {
                // A loop count of -1 makes the music repeat indefinitely.
                app.muzikcalar.setLoopCount(-1);
                app.muzikcalar.start();
            } catch (Exception ex) {}
        }
        if (!returning) {
            drawPending = true;
            firstFrame = true;
            frameCount = 0;
            if (app.muzikdurumu) {
                try {
                    app.muzikcalar.setLoopCount(-1);
                    app.muzikcalar.start();
                } catch (Exception ex) {}
            }
            repaint();
        }
        if (app.languagePicker != null) app.languagePicker = null;
        if (app.aboutScreen != null) app.aboutScreen = null;
        if (app.moreGamesScreen != null) app.moreGamesScreen = null;
        if (app.teamSelectScreen != null) app.teamSelectScreen = null;
        if (app.statisticsScreen != null) app.statisticsScreen = null;
        // tournamentScreen is kept while app.turnuvaoynaniyor is true.
        if (!app.turnuvaoynaniyor && app.tournamentScreen != null) app.tournamentScreen = null;
        if (app.tournamentSetupScreen != null) app.tournamentSetupScreen = null;
        if (app.matchScreen != null) app.matchScreen = null;
        if (app.helpScreen != null) app.helpScreen = null;
    }
    
    /**
     * When the canvas is hidden without leaving, for example behind a system screen, only the
     * music is stopped, unless the player is already closed (state 0). When it is leaving for
     * another screen, its texts, scene, light and images are dropped instead. leaving is cleared
     * in both cases.
     */
    protected final void hideNotify() {
        if (!leaving) {
            if (app.muzikdurumu) {
                try {
                    if (app.muzikcalar.getState() != 0) {
                        app.muzikcalar.stop();
                    }
                } catch (Exception ex) {}
            }
        } else {
            strings = null;
            scene = null;
            light = null;
            frameImage = null;
            for (int i = 0; i < menuIcons.length; i++) {
                menuIcons[i] = null;
            }
            cursorImage = null;
            fontImage = null;
            arrowImage = null;
        }
        leaving = false;
    }
}
