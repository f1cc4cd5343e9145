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
    private int scale;
    private int[][] slotPositions;
    private int state;
    private int itemWidth;
    private int itemHeight;
    private int spacing;
    private int slotWidth;
    private int slotHeight;
    private int loadProgress;
    private boolean running;
    private boolean redraw;
    private boolean firstFrame;
    private boolean leaving;
    public boolean returning;
    public boolean assetsLoaded;
    private Image[] menuImages;
    private Image frameImage;
    private Image fontImage;
    private Image backgroundImage;
    private Image selectorImage;
    private Image[] itemImages;
    private Taso3D app;
    public int selected;
    public int mode;
    public int scrolling;
    public int firstIndex;
    private int offset;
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
        // state is -1 while loading, 0 for the menu and 1 for the exit confirmation.
        state = -1;
        assetsLoaded = false;
        scale = 4;
        // With scale 4, items are 64x64 pixels with 16-pixel gaps.
        itemWidth = 16 * scale;
        spacing = scale * 4;
        slotWidth = itemWidth;
        itemHeight = 16 * scale;
        slotPositions = new int[8][2];
        loadProgress = 0;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics3D.setViewport(0, 0, screenWidth, screenHeight);
        selected = 1;
        mode = 0;
        firstFrame = true;
        returning = false;
        scrolling = 1;
        firstIndex = scrolling;
        menuImages = new Image[3];
        offset = 0;
        // Texts 0-7 label the eight items, 8 and 9 are the confirmation lines, and 10 is the
        // loading caption.
        strings = new LanguageLoader(scale, app.dilno);
        labels = new String[8];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = strings.getText(i);
        }
    }

    public final void start() {
        // References to other screens are dropped so that they can be collected while the menu
        // runs.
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
        // tournamentScreen is kept only while app.turnuvaoynaniyor is true and assetsLoaded was false.
        if (assetsLoaded) {
            if (app.tournamentScreen != null) {
                app.tournamentScreen = null;
            }
            assetsLoaded = false;
        }
        if (!app.turnuvaoynaniyor && app.tournamentScreen != null) {
            app.tournamentScreen = null;
        }
        leaving = false;
        redraw = true;
        frameCount = 0;
        // running must be true before the thread starts, or the loop exits at once.
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    public final void run() {
        while (running) {
            Graphics graphics = this.graphics;
            MainMenuCanvas3 mainmenucanvas3 = this;
            // While app.durdurmakaydi is "1", firstIndex, scrolling and offset are forced to 0 on
            // every frame.
            if (app.durdurmakaydi.equals("1")) {
                mainmenucanvas3.firstIndex = 0;
                mainmenucanvas3.scrolling = 0;
                mainmenucanvas3.offset = 0;
            }
            if (mainmenucanvas3.state == -1) {
                // loading screen: caption plus a progress bar, assets are loaded once it is full
                if (mainmenucanvas3.loadProgress == 0) {
                    try {
                        // The font strip is loaded only on the first loading frame.
                        mainmenucanvas3.fontImage = Image.createImage(mainmenucanvas3.app.fontTable.getImagePath(0));
                    } catch (Exception exception) {
                    }
                }
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, mainmenucanvas3.getWidth(), mainmenucanvas3.getHeight());
                int i = 0;
                int i1 = mainmenucanvas3.getWidth() - 200 >> 1;
                int i3 = mainmenucanvas3.getHeight() - 100;
                String s = mainmenucanvas3.strings.getText(10);
                // The caption is centred horizontally, 40 pixels above the progress bar.
                int i6 = mainmenucanvas3.screenWidth - mainmenucanvas3.app.fontTable.getTextWidth(0, s) >> 1;
                int i8 = i3 - 40;
                for (int k1 = 0; k1 < s.length(); k1++) {
                    int j2 = mainmenucanvas3.app.fontTable.indexOfChar(0, s.substring(k1, k1 + 1));
                    graphics.drawRegion(mainmenucanvas3.fontImage, mainmenucanvas3.app.fontTable.getCharOffset(0, j2), 0, mainmenucanvas3.app.fontTable.getCharWidth(0, j2), mainmenucanvas3.fontImage.getHeight(), 0, i6 + i, i8, 20);
                    i += mainmenucanvas3.app.fontTable.getCharWidth(0, j2);
                }

                graphics.setColor(128, 0, 0);
                graphics.drawLine(i1, i3, i1 + mainmenucanvas3.loadProgress, i3);
                graphics.setColor(64, 0, 0);
                graphics.drawLine(i1, i3 + 1, i1 + mainmenucanvas3.loadProgress, i3 + 1);
                graphics.drawLine(i1, i3 + 2, i1 + mainmenucanvas3.loadProgress, i3 + 2);
                mainmenucanvas3.loadProgress += 50;
                // The bar is drawn at 0, 50, 100, 150 and 200 pixels on five frames, so assets
                // load on the frame that shows the full 200-pixel bar.
                if (mainmenucanvas3.loadProgress > 200) {
                    mainmenucanvas3.loadAssets();
                    mainmenucanvas3.state = 0;
                }
            } else {
                try {
                    mainmenucanvas3.slotHeight = mainmenucanvas3.itemHeight;
                    // Left edge that centres 8 items and 7 gaps. With scale 4 that is 8*64 + 7*16
                    // = 624 pixels, so on a 240-wide screen l = (240 - 624) / 2 = -192.
                    int l = (mainmenucanvas3.screenWidth - (8 * mainmenucanvas3.itemWidth + 7 * mainmenucanvas3.spacing)) / 2;
                    int size = mainmenucanvas3.screenHeight - 120;
                    // Face 64, style 1, size 0 are PROPORTIONAL, BOLD and MEDIUM.
                    graphics.setFont(Font.getFont(64, 1, 0));
                    graphics.setColor(0, 0, 0);
                    int j = mainmenucanvas3.screenHeight - 8;
                    // rotating 3D scene behind the menu
                    try {
                        mainmenucanvas3.graphics3D.resetLights();
                        mainmenucanvas3.graphics3D.addLight(mainmenucanvas3.light, mainmenucanvas3.lightTransform);
                        mainmenucanvas3.graphics3D.setLight(0, mainmenucanvas3.light, mainmenucanvas3.lightTransform);
                        mainmenucanvas3.graphics3D = Graphics3D.getInstance();
                        // The target is bound and released within every frame. Lights are set
                        // again before binding.
                        mainmenucanvas3.graphics3D.bindTarget(graphics, true, Graphics3D.ANTIALIAS | Graphics3D.DITHER | Graphics3D.TRUE_COLOR);
                        mainmenucanvas3.graphics3D.clear(mainmenucanvas3.background);
                        // The turn builds up across frames, 1 degree per frame about the camera's
                        // local Y axis, so a full turn takes 360 frames.
                        mainmenucanvas3.cameraTransform.postRotate(-1F, 0.0F, 1.0F, 0.0F);
                        mainmenucanvas3.graphics3D.setCamera(mainmenucanvas3.camera, mainmenucanvas3.cameraTransform);
                        mainmenucanvas3.graphics3D.render(mainmenucanvas3.world, mainmenucanvas3.lightTransform);
                    } catch (Exception exception1) {
                    } finally {
                        // The renderer is shared by every canvas: a frame that fails must not leave it
                        // bound.
                        mainmenucanvas3.graphics3D.releaseTarget();
                    }
                    Graphics g = graphics;
                    if (mainmenucanvas3.state == 0) {
                        mainmenucanvas3.frameCount++;
                        if (!mainmenucanvas3.firstFrame) {
                            mainmenucanvas3.scrolling = 1;
                        }
                        // returning is cleared only on the first menu frame. From the second frame
                        // on, redraw and firstFrame are cleared.
                        if (mainmenucanvas3.frameCount < 2) {
                            mainmenucanvas3.returning = false;
                        }
                        if (mainmenucanvas3.frameCount > 1) {
                            mainmenucanvas3.redraw = false;
                            mainmenucanvas3.firstFrame = false;
                        }
                        mainmenucanvas3.scrolling = 0;
                        mainmenucanvas3.offset = 0;
                        if (mainmenucanvas3.firstIndex == 1) {
                            // When firstIndex is 1 the row moves right by half a slot, (64 + 16) /
                            // 2 = 40 pixels.
                            mainmenucanvas3.offset = (mainmenucanvas3.itemWidth + mainmenucanvas3.spacing) / 2;
                            mainmenucanvas3.scrolling = mainmenucanvas3.firstIndex;
                        }
                        // The frame image is tiled across the full width, 16 pixels above the item
                        // row.
                        for (int l2 = 0; l2 < mainmenucanvas3.screenWidth; l2 += mainmenucanvas3.frameImage.getWidth()) {
                            g.drawImage(mainmenucanvas3.frameImage, l2, size - 16, 20);
                        }

                        int l3 = l + mainmenucanvas3.firstIndex * mainmenucanvas3.offset;
                        // The highlight is drawn before the items, so it sits behind the selected
                        // one, 2 pixels up and left of it.
                        g.drawImage(mainmenucanvas3.backgroundImage, l3 + (mainmenucanvas3.selected - mainmenucanvas3.firstIndex) * (mainmenucanvas3.itemWidth + mainmenucanvas3.spacing) - 2, size - 2, 20);
                        for (int l1 = mainmenucanvas3.firstIndex; l1 < mainmenucanvas3.itemImages.length; l1++) {
                            int i5 = l3 + (l1 - mainmenucanvas3.firstIndex) * (mainmenucanvas3.itemWidth + mainmenucanvas3.spacing);
                            int i7 = size;
                            // Positions are stored on every frame for pointerPressed's hit test,
                            // and only for indices from firstIndex up.
                            mainmenucanvas3.slotPositions[l1][0] = i5;
                            mainmenucanvas3.slotPositions[l1][1] = i7;
                            g.drawImage(mainmenucanvas3.itemImages[l1], i5, i7, 20);
                        }

                        String s1 = mainmenucanvas3.labels[mainmenucanvas3.selected];
                        int j4 = (mainmenucanvas3.screenWidth - mainmenucanvas3.app.fontTable.getTextWidth(0, s1)) / 2;
                        int j5 = j + 4;
                        int i = 0;
                        for (int i2 = 0; i2 < s1.length(); i2++) {
                            int k2 = mainmenucanvas3.app.fontTable.indexOfChar(0, s1.substring(i2, i2 + 1));
                            // Anchor 36 is BOTTOM|LEFT, so the label's bottom edge sits 4 pixels
                            // above the screen bottom.
                            g.drawRegion(mainmenucanvas3.fontImage, mainmenucanvas3.app.fontTable.getCharOffset(0, k2), 0, mainmenucanvas3.app.fontTable.getCharWidth(0, k2), mainmenucanvas3.fontImage.getHeight(), 0, j4 + i, j5, 36);
                            i += mainmenucanvas3.app.fontTable.getCharWidth(0, k2);
                        }

                    } else if (mainmenucanvas3.state == 1) {
                        // exit confirmation with the two soft-key buttons
                        String as[] = {mainmenucanvas3.strings.getText(8), mainmenucanvas3.strings.getText(9)};
                        for (int k = 0; k < as.length; k++) {
                            int i3 = (mainmenucanvas3.screenWidth - mainmenucanvas3.app.fontTable.getTextWidth(0, as[k])) / 2;
                            int l4 = (mainmenucanvas3.screenHeight - 60) + k * 20;
                            int k3 = 0;
                            for (int l5 = 0; l5 < as[k].length(); l5++) {
                                int i6 = mainmenucanvas3.app.fontTable.indexOfChar(0, as[k].substring(l5, l5 + 1));
                                g.drawRegion(mainmenucanvas3.fontImage, mainmenucanvas3.app.fontTable.getCharOffset(0, i6), 0, mainmenucanvas3.app.fontTable.getCharWidth(0, i6), mainmenucanvas3.fontImage.getHeight(), 0, i3 + k3, l4, 36);
                                k3 += mainmenucanvas3.app.fontTable.getCharWidth(0, i6);
                            }

                        }

                        // The confirmation reuses slots 0 and 1 of slotPositions as 60x39 soft-key
                        // areas in the bottom corners, which overwrites the menu item positions.
                        // slotHeight is set back each frame at the top of the drawing block.
                        mainmenucanvas3.slotWidth = 60;
                        mainmenucanvas3.slotHeight = 39;
                        mainmenucanvas3.slotPositions[0][0] = 0;
                        mainmenucanvas3.slotPositions[0][1] = mainmenucanvas3.screenHeight - mainmenucanvas3.slotHeight;
                        mainmenucanvas3.slotPositions[1][0] = mainmenucanvas3.screenWidth - mainmenucanvas3.slotWidth;
                        mainmenucanvas3.slotPositions[1][1] = mainmenucanvas3.screenHeight - mainmenucanvas3.slotHeight;
                        // The two 24x23 halves of the selector image are anchored bottom-left and
                        // bottom-right (36 and 40), 30 pixels in from each side.
                        g.drawRegion(mainmenucanvas3.selectorImage, 0, 0, 24, 23, 0, 30, mainmenucanvas3.screenHeight - 8, 36);
                        g.drawRegion(mainmenucanvas3.selectorImage, 24, 0, 24, 23, 0, mainmenucanvas3.screenWidth - 30, mainmenucanvas3.screenHeight - 8, 40);
                    }
                } catch (Exception exception2) {
                }
            }
            flushGraphics();
            try {
                // The 1 ms sleep yields to other threads between frames.
                Thread.sleep(1L);
            } catch (Exception exception3) {
            }
        }
    }

    /**
     * Loads icons, frame, selector and 3D scene once, after the loading bar fills.
     */
    private void loadAssets() {
        try {
            menuImages[0] = Image.createImage("/resimler/menutuslari00.png");
            menuImages[1] = Image.createImage("/resimler/menutuslari01.png");
            menuImages[2] = Image.createImage("/resimler/menutuslari02.png");
            // each sheet holds three stacked button icons
            for (int i = 0; i < itemImages.length; i++) {
                // Item i comes from sheet i / 3, row i % 3. For example, item 7 is sheet 2, row 1,
                // y = 64, and sheet 2 has only two items used.
                int j = i / 3;
                int l = i % 3;
                itemImages[i] = Image.createImage(menuImages[j], 0, l * itemHeight, 16 * scale, 16 * scale, 0);
            }

        } catch (Exception exception) {
        }
        // The slices are new images, so the sheets can be released right after slicing.
        menuImages[0] = null;
        menuImages[1] = null;
        menuImages[2] = null;
        try {
            backgroundImage = Image.createImage("/resimler/menu_tus_arkaplan.png");
            frameImage = Image.createImage("/resimler/menucerceve.png");
            selectorImage = Image.createImage("/resimler/menusecim.png");
        } catch (IOException ioexception) {
            Alert alert;
            (alert = new Alert("Error:", "Can't open image file.(1)", null, null)).setTimeout(-2);
            Display.getDisplay(app).setCurrent(alert);
        }
        try {
            world = (World) Loader.load("/objeler/stat.m3g")[0];
        } catch (Exception exception1) {
        }
        // The aspect ratio follows the canvas size, with clip planes at 1 and 1000.
        camera.setPerspective(60F, (float) getWidth() / getHeight(), 1.0F, 1000.0F);
        // The camera is moved 10 units along Z and then tilted 90 degrees about its own X axis.
        // The order matters because the transforms are post-multiplied.
        cameraTransform.postTranslate(0.0F, 0.0F, 10F);
        cameraTransform.postRotate(90F, 1.0F, 0.0F, 0.0F);
        // replace the scene's own lights with a single one
        Light light1;
        // Lights with user IDs 2, 22 and 206 are removed from the loaded world, leaving only the
        // light set up here.
        light1 = (Light) world.find(2);
        world.removeChild(light1);
        light1 = (Light) world.find(22);
        world.removeChild(light1);
        light1 = (Light) world.find(206);
        world.removeChild(light1);
        light = new Light();
        // Mode 128 is Light.AMBIENT, so the scene is lit by a single white ambient light.
        light.setMode(128);
        light.setColor(0xffffff);
        light.setIntensity(1.2F);
        graphics3D.addLight(light, lightTransform);
        graphics3D.setLight(0, light, lightTransform);
        background.setColor(0);
        redraw = false;
    }

    protected final void keyPressed(int i) {
        int j = getGameAction(i);
        // Key 42 is '*'. In the menu the left soft key or '*' acts as FIRE (8). In the
        // confirmation it stops the music and ends the application.
        if (i == app.solSoftTusu || i == 42) {
            if (state == 0) {
                j = 8;
            } else if (state == 1) {
                if (app.muzikdurumu) {
                    try {
                        // Player state 0 is CLOSED, so stop and close run only on a player that is
                        // still open.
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
        // Key 35 is '#'. The right soft key or '#' toggles between menu (0) and confirmation (1),
        // and is ignored while loading.
        if (i == app.sagSoftTusu || i == 35) {
            if (state > -1) {
                state = 1 - state;
            }
            return;
        }
        // No other key is handled until loading finishes.
        if (state <= -1) {
            return;
        }
        // Game actions 2, 5 and 8 are LEFT, RIGHT and FIRE. Selection is clamped to 0..7.
        switch (j) {
            case 2:
                if (state == 0) {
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
                if (state == 1) {
                    state = 0;
                    return;
                }
                if (Math.abs(selected) == 0) {
                    // running is cleared so the render loop ends, and leaving is set so hideNotify
                    // frees this menu's images and scene instead of only pausing music.
                    running = false;
                    leaving = true;
                    if (app.matchScreen != null) {
                        app.matchScreen = null;
                    }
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
                    // The current firstIndex is passed to the new screen after it has been made
                    // current.
                    app.teamSelectScreen.menuFirstIcon = firstIndex;
                    firstFrame = true;
                }
                if (Math.abs(selected) == 2) {
                    running = false;
                    leaving = true;
                    app.tournamentSetupScreen = new SelectionCanvas(app);
                    app.tournamentSetupScreen.setFullScreenMode(true);
                    app.tournamentSetupScreen.loadResources();
                    Display.getDisplay(app).setCurrent(app.tournamentSetupScreen);
                    app.tournamentSetupScreen.playerMode = firstIndex;
                    firstFrame = true;
                }
                if (Math.abs(selected) == 3) {
                    running = false;
                    leaving = true;
                    app.optionsScreen = new OptionsCanvas(app);
                    app.optionsScreen.setFullScreenMode(true);
                    app.optionsScreen.loadSettings();
                    Display.getDisplay(app).setCurrent(app.optionsScreen);
                    app.optionsScreen.difficulty = firstIndex;
                    firstFrame = true;
                }
                if (Math.abs(selected) == 4) {
                    running = false;
                    leaving = true;
                    app.helpScreen = new TextPagerCanvas(app);
                    app.helpScreen.setFullScreenMode(true);
                    app.helpScreen.loadContent();
                    Display.getDisplay(app).setCurrent(app.helpScreen);
                    app.helpScreen.gameMode = firstIndex;
                    firstFrame = true;
                }
                if (Math.abs(selected) == 5) {
                    running = false;
                    leaving = true;
                    app.aboutScreen = new SplashCanvas(app);
                    app.aboutScreen.setFullScreenMode(true);
                    app.aboutScreen.activate();
                    Display.getDisplay(app).setCurrent(app.aboutScreen);
                    app.aboutScreen.selectedMode = firstIndex;
                    firstFrame = true;
                }
                if (Math.abs(selected) == 6) {
                    running = false;
                    leaving = true;
                    app.moreGamesScreen = new MainMenuCanvas2(app);
                    app.moreGamesScreen.setFullScreenMode(true);
                    app.moreGamesScreen.loadResources();
                    Display.getDisplay(app).setCurrent(app.moreGamesScreen);
                    app.moreGamesScreen.menuFirstIcon = firstIndex;
                    firstFrame = true;
                }
                if (Math.abs(selected) == 7) {
                    // The last item opens the exit confirmation instead of a new screen.
                    state = 1;
                }
                break;
        }
    }

    protected final void pointerPressed(int i, int j) {
        int k = -1;
        if (state == 0) {
            for (int l = firstIndex; l < slotPositions.length; l++) {
                // The bounds are strict, so taps on slot edges miss. A first tap selects an item,
                // and a second tap on the same item is forwarded as key code -5.
                if (j > slotPositions[l][1] && j < slotPositions[l][1] + slotHeight && i > slotPositions[l][0] && i < slotPositions[l][0] + slotWidth) {
                    k = l;
                    break;
                }
            }

            if (k != -1) {
                if (k != selected) {
                    selected = k;
                } else {
                    keyPressed(-5);
                    return;
                }
            }
            return;
        }
        if (state == 1) {
            // Hit areas 0 and 1 match the left and right soft keys. A tap is replayed as that key,
            // so left exits and right returns to the menu.
            int ai[] = {app.solSoftTusu, app.sagSoftTusu};
            for (int i1 = 0; i1 < ai.length; i1++) {
                if (j > slotPositions[i1][1] && j < slotPositions[i1][1] + slotHeight && i > slotPositions[i1][0] && i < slotPositions[i1][0] + slotWidth) {
                    k = i1;
                    break;
                }
            }

            if (k != -1) {
                keyPressed(ai[k]);
                return;
            }
        }
    }

    protected final void showNotify() {
        // A Player in state 300 (PREFETCHED) was stopped by hideNotify, so it is restarted and set
        // to loop forever.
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

    protected final void hideNotify() {
        // A hide without leaving, such as an interruption, only stops the music and keeps every
        // asset for the next showNotify.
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

        backgroundImage = null;
        fontImage = null;
        selectorImage = null;
        leaving = false;
    }
}
