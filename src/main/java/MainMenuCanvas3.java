/*
 * Draws and drives a game's main menu on a full-screen GameCanvas: a loading bar while assets
 * load, then a rotating M3G scene behind a row of up to eight icons with the selected item's
 * label, and an exit confirmation. start() clears the app's references to other screens and
 * launches a thread whose run loop draws one frame per pass, choosing what to draw by state (-1
 * loading, 0 menu, 1 exit prompt). keyPressed and pointerPressed run on the event thread and
 * change selected and state; choosing an item stops the loop, builds the matching screen on the
 * app and makes it current, after which hideNotify drops this canvas's images and scene. All
 * visible text is drawn glyph by glyph from a font strip image through app.fontTable.
 */
import java.io.IOException;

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

public final class MainMenuCanvas3 extends GameCanvas implements Runnable {

    private Thread thread;
    private Graphics graphics;
    private int screenWidth;
    private int screenHeight;
    /**
     * Multiplies the 16-pixel base icon size; with the constructor's value 4 each icon is 64 by 64
     * and the gap between icons is 16.
     */
    private int scale;
    /**
     * Top-left corners used by pointerPressed: in state 0 entries firstIcon to 7 hold icon
     * positions rewritten every frame, in state 1 entries 0 and 1 hold the two soft-key areas.
     */
    private int[][] slotPositions;
    /**
     * -1 while loading, 0 for the icon menu, 1 for the exit confirmation; run, keyPressed and
     * pointerPressed all branch on it.
     */
    private int state;
    private int itemWidth;
    private int itemHeight;
    private int spacing;
    private int slotWidth;
    private int slotHeight;
    /**
     * Pixel length of the loading bar drawn so far; it grows by 50 on each loading frame.
     */
    private int loadProgress;
    private boolean running;
    private boolean redraw;
    private boolean firstFrame;
    /**
     * Set just before switching to another screen so that hideNotify releases this canvas's assets
     * instead of only pausing music.
     */
    private boolean leaving;
    /**
     * When true, showNotify keeps the frame counters and only restarts a player whose getState is
     * 300; run clears it on the first menu frame.
     */
    public boolean returning;
    /**
     * Makes the next start() drop app.tournamentScreen even while a tournament is being played.
     */
    public boolean releaseTournament;
    private Image[] menuImages;
    private Image frameImage;
    private Image fontImage;
    private Image cursorImage;
    private Image selectorImage;
    private Image[] itemImages;
    private Taso3D app;
    /**
     * Index 0 to 7 of the highlighted item; keyPressed clamps it to that range and uses it to
     * choose the screen to open.
     */
    public int selected;
    public int selectedRow;
    public int rowIconOffset;
    /**
     * Index of the first icon drawn; icons below it are neither drawn nor hit-tested, and a value
     * of 1 shifts the row right.
     */
    public int firstIcon;
    private int shiftX;
    private int frameCount;
    private String[] labels;
    private Graphics3D graphics3D;
    private World world;
    private Background background;
    private Camera camera;
    private Light light;
    private Transform lightTransform;
    private Transform cameraTransform;
    private LanguageLoader strings;

    /**
     * Sizes the layout from app.ekraneni and app.ekranboyu and reads the eight item labels as
     * strings 0 to 7 of the LanguageLoader. Images and the scene are left for loadAssets; state
     * stays -1 so the first frames show the loading screen.
     */
    public MainMenuCanvas3(Taso3D taso3d) {
        super(false);
        graphics = getGraphics();
        app = null;
        graphics3D = Graphics3D.getInstance();
        background = new Background();
        camera = new Camera();
        lightTransform = new Transform();
        cameraTransform = new Transform();
        itemImages = new Image[8];
        app = taso3d;
        screenWidth = app.ekraneni;
        screenHeight = app.ekranboyu;
        state = -1;
        releaseTournament = false;
        scale = 4;
        itemWidth = 16 * scale;
        spacing = scale * 4;
        slotWidth = itemWidth;
        itemHeight = 16 * scale;
        slotPositions = new int[8][2];
        loadProgress = 0;
        // Clip and 3D viewport both use the screen size taken from the app, not getWidth and
        // getHeight.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics3D.setViewport(0, 0, screenWidth, screenHeight);
        selected = 1;
        selectedRow = 0;
        firstFrame = true;
        returning = false;
        rowIconOffset = 1;
        firstIcon = rowIconOffset;
        menuImages = new Image[3];
        shiftX = 0;
        strings = new LanguageLoader(scale, app.dilno);
        labels = new String[8];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = strings.getText(i);
        }
    }

    /**
     * Releases the app's references to the other screens, then starts a new render thread. Each
     * call creates a new Thread, and its loop keeps running until running is set false, so call it
     * once per showing.
     */
    public final void start() {
        if (app.languagePicker != null) {
            app.languagePicker = null;
        }
        if (app.tournamentSetupScreen != null) {
            app.tournamentSetupScreen = null;
        }
        if (app.teamSelectScreen != null) {
            app.teamSelectScreen = null;
        }
        if (app.aboutScreen != null) {
            app.aboutScreen = null;
        }
        if (app.moreGamesScreen != null) {
            app.moreGamesScreen = null;
        }
        if (app.statisticsScreen != null) {
            app.statisticsScreen = null;
        }
        if (app.optionsScreen != null) {
            app.optionsScreen = null;
        }
        if (app.matchScreen != null) {
            app.matchScreen = null;
        }
        if (app.helpScreen != null) {
            app.helpScreen = null;
        }
        // tournamentScreen is kept only while app.turnuvaoynaniyor is true and releaseTournament was false.
        if (releaseTournament) {
            if (app.tournamentScreen != null) {
                app.tournamentScreen = null;
            }
            releaseTournament = false;
        }
        // A tournament screen with no tournament in progress is released as well.
        if (!app.turnuvaoynaniyor && app.tournamentScreen != null) {
            app.tournamentScreen = null;
        }
        // leaving is cleared so a later hide that is not a screen change only pauses music;
        // frameCount restarts the first-frame handling in run.
        leaving = false;
        redraw = true;
        frameCount = 0;
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Each pass draws one frame into the off-screen buffer, flushes it and sleeps 1 ms, so frame
     * rate is set by drawing time. Loading takes five passes: loadProgress is drawn at 0, 50, 100,
     * 150 and 200, then reaches 250, which is over 200, so loadAssets runs and state becomes 0.
     */
    public final void run() {
        while (running) {
            Graphics graphics = this.graphics;
            // While app.durdurmakaydi is "1", firstIcon, rowIconOffset and shiftX are forced to 0 on
            // every frame.
            if (app.durdurmakaydi.equals("1")) {
                firstIcon = 0;
                rowIconOffset = 0;
                shiftX = 0;
            }
            if (state == -1) {
                // loading screen: caption plus a progress bar, assets are loaded once it is full
                if (loadProgress == 0) {
                    try {
                        // The caption needs the font strip, so it is loaded on the first loading
                        // pass; a failed load is ignored here.
                        fontImage = Image.createImage(app.fontTable.getImagePath(0));
                    } catch (Exception exception) {
                    }
                }
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, getWidth(), getHeight());
                int charX = 0;
                // Minus binds before the shift, so this is (width - 200) / 2, centring the
                // 200-pixel bar; a width of 240 gives 20.
                int barX = getWidth() - 200 >> 1;
                int barY = getHeight() - 100;
                String text = strings.getText(10);
                // The caption is centred on screenWidth the same way and sits 40 pixels above the
                // bar.
                int textX = screenWidth - app.fontTable.getTextWidth(0, text) >> 1;
                int textY = barY - 40;
                // Each character is looked up in the font table and copied as a strip region of
                // its own width with anchor 20 (TOP|LEFT); charX then advances by that width.
                for (int ci = 0; ci < text.length(); ci++) {
                    int glyph = app.fontTable.indexOfChar(0, text.substring(ci, ci + 1));
                    graphics.drawRegion(fontImage, app.fontTable.getCharOffset(0, glyph), 0, app.fontTable.getCharWidth(0, glyph), fontImage.getHeight(), 0, textX + charX, textY, 20);
                    charX += app.fontTable.getCharWidth(0, glyph);
                }

                // The bar is three one-pixel lines, the top one brighter.
                graphics.setColor(128, 0, 0);
                graphics.drawLine(barX, barY, barX + loadProgress, barY);
                graphics.setColor(64, 0, 0);
                graphics.drawLine(barX, barY + 1, barX + loadProgress, barY + 1);
                graphics.drawLine(barX, barY + 2, barX + loadProgress, barY + 2);
                loadProgress += 50;
                if (loadProgress > 200) {
                    loadAssets();
                    state = 0;
                }
            } else {
                try {
                    // Reset on every non-loading frame because the exit prompt sets slotHeight to
                    // 39 for its soft-key areas.
                    slotHeight = itemHeight;
                    // Left edge that centres 8 items and 7 gaps. With scale 4 that is 8*64 + 7*16
                    // = 624 pixels, so on a 240-wide screen startX = (240 - 624) / 2 = -192.
                    int startX = (screenWidth - (8 * itemWidth + 7 * spacing)) / 2;
                    int iconY = screenHeight - 120;
                    // A system font is set, but all text below is drawn from the font image.
                    graphics.setFont(Font.getFont(64, 1, 0));
                    graphics.setColor(0, 0, 0);
                    int bottomY = screenHeight - 8;
                    // rotating 3D scene behind the menu
                    try {
                        // The light is re-installed on every frame with lightTransform before the
                        // target is bound and the world rendered.
                        graphics3D.resetLights();
                        graphics3D.addLight(light, lightTransform);
                        graphics3D.setLight(0, light, lightTransform);
                        graphics3D = Graphics3D.getInstance();
                        graphics3D.bindTarget(graphics, true, Graphics3D.ANTIALIAS | Graphics3D.DITHER | Graphics3D.TRUE_COLOR);
                        graphics3D.clear(background);
                        // The rotation accumulates in cameraTransform: -1 degree about the Y axis
                        // per frame, one full turn every 360 frames, on top of the set-up done in
                        // loadAssets.
                        cameraTransform.postRotate(-1F, 0.0F, 1.0F, 0.0F);
                        graphics3D.setCamera(camera, cameraTransform);
                        // Any exception in this block is swallowed, so the 2D menu is still drawn
                        // over whatever the buffer holds.
                        graphics3D.render(world, lightTransform);
                    } catch (Exception exception1) {
                    } finally {
                        // The renderer is shared by every canvas: a frame that fails must not leave it
                        // bound.
                        graphics3D.releaseTarget();
                    }
                    Graphics g = graphics;
                    if (state == 0) {
                        // frameCount drives the first-frame flags: the first frame clears
                        // returning, and from the second frame redraw and firstFrame are cleared.
                        frameCount++;
                        if (!firstFrame) {
                            rowIconOffset = 1;
                        }
                        if (frameCount < 2) {
                            returning = false;
                        }
                        if (frameCount > 1) {
                            redraw = false;
                            firstFrame = false;
                        }
                        // rowIconOffset and shiftX are recomputed here from firstIcon on every
                        // menu frame, overriding the value set a few lines above.
                        rowIconOffset = 0;
                        shiftX = 0;
                        if (firstIcon == 1) {
                            // When firstIcon is 1 the row moves right by half a slot, (64 + 16) /
                            // 2 = 40 pixels.
                            shiftX = (itemWidth + spacing) / 2;
                            rowIconOffset = firstIcon;
                        }
                        // The frame strip is tiled across the full width, 16 pixels above the
                        // icons.
                        for (int x = 0; x < screenWidth; x += frameImage.getWidth()) {
                            g.drawImage(frameImage, x, iconY - 16, 20);
                        }

                        // On a 240-wide screen with firstIcon 1: rowX = -192 + 40 = -152 and icon
                        // idx sits at -152 + (idx - 1) * 80, so icon 3 is at x 8; with selected 3
                        // the cursor is drawn at 6, two pixels up and left of its icon.
                        int rowX = startX + firstIcon * shiftX;
                        g.drawImage(cursorImage, rowX + (selected - firstIcon) * (itemWidth + spacing) - 2, iconY - 2, 20);
                        for (int idx = firstIcon; idx < itemImages.length; idx++) {
                            int iconX = rowX + (idx - firstIcon) * (itemWidth + spacing);
                            // Positions are stored on every frame for pointerPressed's hit test,
                            // and only for indices from firstIcon up.
                            slotPositions[idx][0] = iconX;
                            slotPositions[idx][1] = iconY;
                            g.drawImage(itemImages[idx], iconX, iconY, 20);
                        }

                        String label = labels[selected];
                        // The selected item's label is centred, and anchor 36 (BOTTOM|LEFT) puts
                        // its bottom edge at screenHeight - 4.
                        int labelX = (screenWidth - app.fontTable.getTextWidth(0, label)) / 2;
                        int labelY = bottomY + 4;
                        int charX = 0;
                        for (int ci = 0; ci < label.length(); ci++) {
                            int glyph = app.fontTable.indexOfChar(0, label.substring(ci, ci + 1));
                            g.drawRegion(fontImage, app.fontTable.getCharOffset(0, glyph), 0, app.fontTable.getCharWidth(0, glyph), fontImage.getHeight(), 0, labelX + charX, labelY, 36);
                            charX += app.fontTable.getCharWidth(0, glyph);
                        }

                    } else if (state == 1) {
                        // exit confirmation with the two soft-key buttons
                        String lines[] = {strings.getText(8), strings.getText(9)};
                        for (int li = 0; li < lines.length; li++) {
                            int lineX = (screenWidth - app.fontTable.getTextWidth(0, lines[li])) / 2;
                            int lineY = (screenHeight - 60) + li * 20;
                            int charX = 0;
                            for (int ci = 0; ci < lines[li].length(); ci++) {
                                int glyph = app.fontTable.indexOfChar(0, lines[li].substring(ci, ci + 1));
                                g.drawRegion(fontImage, app.fontTable.getCharOffset(0, glyph), 0, app.fontTable.getCharWidth(0, glyph), fontImage.getHeight(), 0, lineX + charX, lineY, 36);
                                charX += app.fontTable.getCharWidth(0, glyph);
                            }

                        }

                        // The soft-key touch areas are 60 by 39 in the bottom-left and
                        // bottom-right corners. The two 24 by 23 regions of selectorImage are
                        // drawn 30 pixels in from each side, anchored 36 (BOTTOM|LEFT) and 40
                        // (BOTTOM|RIGHT).
                        slotWidth = 60;
                        slotHeight = 39;
                        slotPositions[0][0] = 0;
                        slotPositions[0][1] = screenHeight - slotHeight;
                        slotPositions[1][0] = screenWidth - slotWidth;
                        slotPositions[1][1] = screenHeight - slotHeight;
                        g.drawRegion(selectorImage, 0, 0, 24, 23, 0, 30, screenHeight - 8, 36);
                        g.drawRegion(selectorImage, 24, 0, 24, 23, 0, screenWidth - 30, screenHeight - 8, 40);
                    }
                } catch (Exception exception2) {
                }
            }
            // Flushed after every pass, loading frames included.
            flushGraphics();
            try {
                Thread.sleep(1L);
            } catch (Exception exception3) {
            }
        }
    }

    /**
     * Called from run on the last loading pass. It cuts eight 64 by 64 icons from three sheets,
     * loads the frame, cursor and selector images and the M3G world, sets the camera and replaces
     * three of the scene's lights with one added light. A failed icon load is ignored, while an
     * IOException on the second image group shows an alert.
     */
    private void loadAssets() {
        try {
            menuImages[0] = Image.createImage("/resimler/menutuslari00.png");
            menuImages[1] = Image.createImage("/resimler/menutuslari01.png");
            menuImages[2] = Image.createImage("/resimler/menutuslari02.png");
            // each sheet holds three stacked button icons
            for (int i = 0; i < itemImages.length; i++) {
                int sheet = i / 3;
                int sheetRow = i % 3;
                itemImages[i] = Image.createImage(menuImages[sheet], 0, sheetRow * itemHeight, 16 * scale, 16 * scale, 0);
            }

        } catch (Exception exception) {
        }
        // Only the cut icons are kept; the sheets are released.
        menuImages[0] = null;
        menuImages[1] = null;
        menuImages[2] = null;
        try {
            cursorImage = Image.createImage("/resimler/menu_tus_arkaplan.png");
            frameImage = Image.createImage("/resimler/menucerceve.png");
            selectorImage = Image.createImage("/resimler/menusecim.png");
        } catch (IOException ioexception) {
            Alert alert;
            (alert = new Alert("Error:", "Can't open image file.(1)", null, null)).setTimeout(-2);
            Display.getDisplay(app).setCurrent(alert);
        }
        try {
            // The first root object loaded from the file is taken as the World.
            world = (World) Loader.load("/objeler/stat.m3g")[0];
        } catch (Exception exception1) {
        }
        // 60-degree vertical field of view, aspect ratio from the canvas size, clipping planes at
        // 1 and 1000.
        camera.setPerspective(60F, (float) getWidth() / getHeight(), 1.0F, 1000.0F);
        // The camera is moved 10 units along z and then turned 90 degrees about X; run adds its
        // per-frame Y rotation after these.
        cameraTransform.postTranslate(0.0F, 0.0F, 10F);
        cameraTransform.postRotate(90F, 1.0F, 0.0F, 0.0F);
        // replace the scene's own lights with a single one
        Light sceneLight;
        // The nodes with user IDs 2, 22 and 206 are looked up, cast to Light and removed from the
        // world.
        sceneLight = (Light) world.find(2);
        world.removeChild(sceneLight);
        sceneLight = (Light) world.find(22);
        world.removeChild(sceneLight);
        sceneLight = (Light) world.find(206);
        world.removeChild(sceneLight);
        light = new Light();
        // Mode 128 is Light.AMBIENT: a white light of intensity 1.2 with no direction, and
        // lightTransform stays the identity it was created as.
        light.setMode(128);
        light.setColor(0xffffff);
        light.setIntensity(1.2F);
        graphics3D.addLight(light, lightTransform);
        graphics3D.setLight(0, light, lightTransform);
        // graphics3D.clear uses this background with colour value 0 on every frame.
        background.setColor(0);
        redraw = false;
    }

    /**
     * The left soft key or key code 42 ('*') acts as FIRE in the menu and, in the exit prompt,
     * stops music and destroys the MIDlet. The right soft key or 35 ('#') switches between menu
     * and exit prompt and consumes the key. Other keys are ignored while loading; game actions 2,
     * 5 and 8 are LEFT, RIGHT and FIRE.
     */
    protected final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        if (keyCode == app.solSoftTusu || keyCode == 42) {
            if (state == 0) {
                gameAction = 8;
            } else if (state == 1) {
                if (app.muzikdurumu) {
                    try {
                        // The player is stopped and closed unless its getState is 0, then the
                        // reference and the music flag are cleared before the app is destroyed.
                        if (app.muzikcalar.getState() != 0) {
                            app.muzikcalar.stop();
                            app.muzikcalar.close();
                        }
                        if (app.muzikcalar != null) {
                            app.muzikcalar = null;
                        }
                        app.muzikdurumu = false;
                    } catch (Exception exception) {
                    }
                }
                try {
                    app.destroyApp(false);
                    app.notifyDestroyed();
                } catch (Exception exception1) {
                }
            }
        }
        if (keyCode == app.sagSoftTusu || keyCode == 35) {
            if (state > -1) {
                // 1 - state swaps 0 and 1.
                state = 1 - state;
            }
            return;
        }
        if (state <= -1) {
            return;
        }
        switch (gameAction) {
            case 2:
                if (state == 0) {
                    // selected is clamped to 0 and 7; the early return on a clamp has the same
                    // effect as the break.
                    selected--;
                    if (selected < 0) {
                        selected = 0;
                        return;
                    }
                }
                break;

            case 5:
                if (state == 0) {
                    selected++;
                    if (selected > 7) {
                        selected = 7;
                        return;
                    }
                }
                break;

            case 8:
                // In the exit prompt FIRE returns to the menu. In the menu, items 0 to 6 open the
                // screens stored in matchScreen, teamSelectScreen, tournamentSetupScreen,
                // optionsScreen, helpScreen, aboutScreen and moreGamesScreen, and item 7 opens the
                // exit prompt. Each screen switch clears running, so this thread ends after its
                // current frame, and sets leaving, so hideNotify releases the assets.
                if (state == 1) {
                    state = 0;
                    return;
                }
                // selected is never negative here, so Math.abs leaves it unchanged.
                if (Math.abs(selected) == 0) {
                    running = false;
                    leaving = true;
                    if (app.matchScreen != null) {
                        app.matchScreen = null;
                    }
                    // The match screen is always built anew, with any previous one dropped first.
                    app.matchScreen = new Game3DCanvas(app);
                    app.matchScreen.setFullScreenMode(true);
                    Display.getDisplay(app).setCurrent(app.matchScreen);
                    app.matchScreen.start();
                    firstFrame = true;
                }
                if (Math.abs(selected) == 1) {
                    running = false;
                    leaving = true;
                    app.teamSelectScreen = new MainMenuCanvas(app);
                    app.teamSelectScreen.initPending = true;
                    app.teamSelectScreen.tournamentMatch = false;
                    app.teamSelectScreen.setFullScreenMode(true);
                    app.teamSelectScreen.initialize();
                    Display.getDisplay(app).setCurrent(app.teamSelectScreen);
                    // The current firstIcon is passed to the new screen after it has been made
                    // current.
                    app.teamSelectScreen.menuFirstIcon = firstIcon;
                    firstFrame = true;
                }
                if (Math.abs(selected) == 2) {
                    running = false;
                    leaving = true;
                    app.tournamentSetupScreen = new SelectionCanvas(app);
                    app.tournamentSetupScreen.setFullScreenMode(true);
                    app.tournamentSetupScreen.loadResources();
                    Display.getDisplay(app).setCurrent(app.tournamentSetupScreen);
                    app.tournamentSetupScreen.menuFirstIcon = firstIcon;
                    firstFrame = true;
                }
                if (Math.abs(selected) == 3) {
                    running = false;
                    leaving = true;
                    app.optionsScreen = new OptionsCanvas(app);
                    app.optionsScreen.setFullScreenMode(true);
                    app.optionsScreen.loadSettings();
                    Display.getDisplay(app).setCurrent(app.optionsScreen);
                    app.optionsScreen.menuFirstIcon = firstIcon;
                    firstFrame = true;
                }
                if (Math.abs(selected) == 4) {
                    running = false;
                    leaving = true;
                    app.helpScreen = new TextPagerCanvas(app);
                    app.helpScreen.setFullScreenMode(true);
                    app.helpScreen.loadContent();
                    Display.getDisplay(app).setCurrent(app.helpScreen);
                    app.helpScreen.menuFirstIcon = firstIcon;
                    firstFrame = true;
                }
                if (Math.abs(selected) == 5) {
                    running = false;
                    leaving = true;
                    app.aboutScreen = new SplashCanvas(app);
                    app.aboutScreen.setFullScreenMode(true);
                    app.aboutScreen.activate();
                    Display.getDisplay(app).setCurrent(app.aboutScreen);
                    app.aboutScreen.menuFirstIcon = firstIcon;
                    firstFrame = true;
                }
                if (Math.abs(selected) == 6) {
                    running = false;
                    leaving = true;
                    app.moreGamesScreen = new MainMenuCanvas2(app);
                    app.moreGamesScreen.setFullScreenMode(true);
                    app.moreGamesScreen.loadResources();
                    Display.getDisplay(app).setCurrent(app.moreGamesScreen);
                    app.moreGamesScreen.menuFirstIcon = firstIcon;
                    firstFrame = true;
                }
                if (Math.abs(selected) == 7) {
                    state = 1;
                }
                break;
        }
    }

    /**
     * In the menu it finds the first stored slot from firstIcon up that contains the point, edges
     * excluded, in a slotWidth by slotHeight box. Tapping an unselected icon selects it; tapping
     * the selected one forwards key code -5 to keyPressed, which opens the item only where
     * getGameAction maps that code to FIRE. With an icon at x 8, x values 9 to 71 hit when
     * slotWidth is 64.
     */
    protected final void pointerPressed(int x, int y) {
        int hit = -1;
        if (state == 0) {
            for (int idx = firstIcon; idx < slotPositions.length; idx++) {
                if (y > slotPositions[idx][1] && y < slotPositions[idx][1] + slotHeight && x > slotPositions[idx][0] && x < slotPositions[idx][0] + slotWidth) {
                    hit = idx;
                    break;
                }
            }

            if (hit != -1) {
                if (hit != selected) {
                    selected = hit;
                } else {
                    keyPressed(-5);
                    return;
                }
            }
            return;
        }
        if (state == 1) {
            // In the exit prompt, touching a bottom corner area replays that soft key through
            // keyPressed: left exits, right returns to the menu.
            int softKeys[] = {app.solSoftTusu, app.sagSoftTusu};
            for (int area = 0; area < softKeys.length; area++) {
                if (y > slotPositions[area][1] && y < slotPositions[area][1] + slotHeight && x > slotPositions[area][0] && x < slotPositions[area][0] + slotWidth) {
                    hit = area;
                    break;
                }
            }

            if (hit != -1) {
                keyPressed(softKeys[hit]);
                return;
            }
        }
    }

    /**
     * When returning, only a player whose getState is 300 is restarted; otherwise the first-frame
     * flags and frameCount are reset and music is started whenever muzikdurumu is set.
     */
    protected final void showNotify() {
        if (returning && app.muzikdurumu && app.muzikcalar.getState() == 300) {
            try {
                app.muzikcalar.setLoopCount(-1);
                app.muzikcalar.start();
            } catch (Exception exception) {
            }
        }
        if (!returning) {
            redraw = true;
            firstFrame = true;
            frameCount = 0;
            if (app.muzikdurumu) {
                try {
                    app.muzikcalar.setLoopCount(-1);
                    app.muzikcalar.start();
                } catch (Exception exception1) {
                }
            }
        }
    }

    /**
     * A hide that is not a screen change only stops music and keeps the assets so the menu can
     * resume. A hide after a screen switch drops the strings, scene and images, then clears
     * leaving.
     */
    protected final void hideNotify() {
        if (!leaving) {
            if (app.muzikdurumu) {
                try {
                    if (app.muzikcalar.getState() != 0) {
                        app.muzikcalar.stop();
                    }
                } catch (Exception exception) {
                }
            }
            return;
        }
        strings = null;
        world = null;
        light = null;
        frameImage = null;
        for (int i = 0; i < itemImages.length; i++) {
            itemImages[i] = null;
        }

        cursorImage = null;
        fontImage = null;
        selectorImage = null;
        leaving = false;
    }
}
