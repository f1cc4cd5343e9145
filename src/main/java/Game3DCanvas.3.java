import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.SkinnedMesh;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.World;
import javax.microedition.media.Player;

public final class Game3DCanvas extends GameCanvas implements Runnable {

    private StringTable langStrings; // dil nesnesi
    private MatchData matchData; // takým verilerinin bulunduðu sýnýf
    private Taso3D engine = null; // çalýþtýrýcý sýnýf
    private Player[] players;
    private Thread gameThread;
    private boolean running;
    private boolean running2;
    private Graphics graphics;
    private short phase2; // oyunun çalýþma fazý
    private int state; // oyunun o anki durumu (karþýlaþmaya göre)
    private int prevState; // oyunun önceki durumu (karþýlaþmaya göre)
    private int savedState;
    private int subState;
    private int screenWidth; // ekran geniþliði
    private int screenHeight; // ekran yüksekliði
    private int glyphWidth; // font imajýndaki bir karakterin geniþliði
    private int glyphHeight; // font imajýndaki bir karakterin boyu
    private String textPrompt; // yüklenme sýrasýndaki mesaj
    private int loadProgress; // yüklenme sýrasýndaki yükleme çubuðu
    private String charset = "?.-: ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"; // font üzerindeki karakterlerin sýrasý
    private int lockFlag;
    private boolean cameraLocked;
    private int shotTimer;
    private int introTicks;
    private int flashTimer;
    private int messageTimer;
    private int messageDuration;
    private String[] menuTexts;
    private boolean fadeOut;
    // görsellerle alakalý nesneler
    private Image fontImage;
    private Image messageImage;
    private Image radarImage;
    private Image radarDotImage;
    private Image activeButtonImage;

    private Image panelImage;
    private Image hudImage;
    private Image cardsImage;
    private Image[] flagImages;

    // menü ayarlarý için oluþturulan nesne/deðiþkenler/diziler
    private short keyState; // seçili menü satýrý
    private short[] keyBuffer; // her menü satýrýnýn seçili deðeri
    private int[] menuMaxValues; // her menü satýrýndaki seçenek sayýsý
    private String[][] menuItems;

    private String[][] teamNames; // takým isimleri
    private String[][] playerNames; // oyuncu isimleri
    private int[] teamScores; // takýmlarýn gol sayýsý
    private int[] flagIndex;
    private int[][] flagTextureIndex;
    private int rows;
    private int cols;
    private short[][] cellStates;
    private int[] actionCooldown;

    private int stadiumId;

    private int iconX;
    private int iconY;

    private int boardCenter;

    private short[] formationIndex;

    public int startTeam;
    private int[] hitInfo;

    public int[] counters = new int[2];
    public short[] shorts = new short[2];

    // oyuncular için animasyon olayý
    private int[][] animationPos; // þu anki frame/kare
    private int[][] animationDirection;
    private int[][] animationRepeats;

    private int focusIndex;
    private boolean canMove2;
    private int activeSide;

    private long clockTicks;

    private float[][][] cellPositions; // oyuncularýn sahada nerede olduklarýný bilmek için
    private float halfWidth;
    private float halfHeight;
    private float ballX;
    private float ballY;
    private float ballHeight; // topun boyu
    private float velocityX;
    private float targetX;
    private float velocityY;
    private float targetY;
    private float velocityZ;
    private float cameraX2;
    private float cameraY2;
    private float cameraZ2;
    private float cameraX;
    private float cornerOffset1;
    private float cornerOffset2;
    private float cornerOffset3;
    private float[] sideSigns;
    private float signX;
    private float facing;
    private float anchorY;

    private float anchorX;

    private boolean[][] occupied; // takým içinde oyuncunun olma durumu
    private int[][] cellFlags;
    private int[][] teamColorMap; // forma renklerini tutar ve saklar
    private boolean canMove;

    private float[] matrixBuffer = new float[16];

    private int[][] formationRows;
    private float[][][] cellOrigins;
    private float[][][] bounds;

    private float[][][][] cellKeyframes;
    private int[] cellRows;
    private int[] targetIndex;
    private int[] cursorSlots;

    private int[] cacheKeys = {9437184, 255}; // isim kutularýnýn yanýndaki renkler
    private double spinAngle2;
    private double cameraY;
    private double cameraZ;
    private double cameraFov;
    private boolean animating;
    private boolean animating2;
    private boolean flashing;

    // 3D nesneleri için
    private Graphics3D graphics3D = Graphics3D.getInstance();

    private World world;
    private Camera camera = new Camera();
    private Transform cameraTransform;
    private Background background = new Background();
    private Light lightMain;
    private Light fillLight;
    private Transform lightTransform;
    private Transform identityTransform;

    private Transform ballTransform;
    private Transform ballTransform2;
    private Transform playerTransform;
    private Transform goalTransform;
    private Transform pivotTransform;
    private Transform[][] pieceTransforms;

    private Mesh ballMesh;
    private Mesh playerMesh;
    private Mesh crowdMesh;
    private SkinnedMesh[] playerMeshes;
    private Mesh scoreboardMesh;
    private Texture2D texture;
    private Texture2D[] playerFaces;
    private Texture2D[] nationalityTextures;

    /**
     * Draws one frame. While phase2 is -1 it shows the loading screen and, once progress reaches
     * 100, builds every match object inside this same call. After that it renders the 3D scene and
     * then the 2D overlays on top.
     */
    private void paintFrame(Graphics graphics) {

        if (phase2 == -1) // yükleme sýrasýndaysa
        {
            // The font is loaded only on the first loading frame. If the load throws, the
            // exception is swallowed, fontImage stays null and no retry follows because progress
            // has already moved on.
            if (loadProgress == 0) {
                if (fontImage == null) {
                    try {
                        fontImage = Image.createImage("/resimler/font3.png");
                    } catch (Exception ee) {
                    }
                }
            }
            // arkaplaný siyahla renkle
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, getWidth(), getHeight());

            int charPos = 0;
            // Subtraction binds tighter than the shift, so this is (width - 100) / 2, which
            // centres the 100-pixel bar; a 240-pixel canvas gives 70.
            int lineX = getWidth() - 100 >> 1;
            int lineY = getHeight() - 60;
            String text = textPrompt;

            // Centres the prompt: 10 characters at glyphWidth 6 on a 240-pixel canvas gives (240 -
            // 60) >> 1 = 90.
            int startX = getWidth() - (text.length() * glyphWidth) >> 1;
            int startY = lineY - 30;

            while (charPos < text.length()) {
                // Letters are upper-cased first because charset holds capitals only. A character
                // found in charset has an index below its length, so line is always 0 and the
                // glyph strip is one row in charset order.
                int index = charset.indexOf(text.substring(charPos, charPos + 1).toUpperCase());

                int column = index % charset.length();
                int line = index / charset.length();
                graphics.drawRegion(fontImage, column * glyphWidth, line * glyphHeight, glyphWidth, glyphHeight, 0, startX + (charPos * glyphWidth), startY, Graphics.LEFT | Graphics.TOP);
                charPos++;
            }
            // The bar is three pixel rows thick, with a brighter top row.
            graphics.setColor(128, 0, 0);
            graphics.drawLine(lineX, lineY, lineX + loadProgress, lineY);
            graphics.setColor(64, 0, 0);
            graphics.drawLine(lineX, lineY + 1, lineX + loadProgress, lineY + 1);
            graphics.drawLine(lineX, lineY + 2, lineX + loadProgress, lineY + 2);
            // Two units per frame, so the bar takes 50 frames to reach 100 and trigger the build
            // below.
            loadProgress += 2;

            if (loadProgress >= 100) {
                // menüleri oluþtur

                matchData = new MatchData();

                formationRows = matchData.getFormations();

                // Seven menu rows. Row 1 offers one entry per formation, and every other row has
                // two choices.
                menuMaxValues = new int[7];
                menuMaxValues[0] = 2;
                menuMaxValues[1] = formationRows.length; // formations
                menuMaxValues[2] = 2;
                menuMaxValues[3] = 2;
                menuMaxValues[4] = 2;
                menuMaxValues[5] = 2;
                menuMaxValues[6] = 2;
                int maxCount = 0;
                for (int i = 0; i < menuMaxValues.length; i++) {
                    if (menuMaxValues[i] > maxCount) {
                        maxCount = menuMaxValues[i];
                    }
                }
                // Sized by the longest row, so shorter rows keep trailing nulls; keyBuffer[i] must
                // stay below menuMaxValues[i] or the menu draws a null.
                menuItems = new String[7][maxCount];
                // Rows 0 and 6 use the same text in both slots, so switching their value does not
                // change the label.
                menuItems[0][0] = langStrings.getText(14);
                menuItems[0][1] = langStrings.getText(14);
                for (int i = 0; i < formationRows.length; i++) {
                    // Columns 1 to 3 of a formation row form the label, so a row holding 4, 4, 2
                    // there shows as 4-4-2; column 0 is not read here.
                    menuItems[1][i] = langStrings.getText(15) + " " + formationRows[i][1] + "-" + formationRows[i][2] + "-" + formationRows[i][3]; // formations
                }
                menuItems[2][0] = langStrings.getText(16);
                menuItems[2][1] = langStrings.getText(17);
                menuItems[3][0] = langStrings.getText(18);
                menuItems[3][1] = langStrings.getText(19);
                menuItems[4][0] = langStrings.getText(20);
                menuItems[4][1] = langStrings.getText(21);
                menuItems[5][0] = langStrings.getText(22);
                menuItems[5][1] = langStrings.getText(23);
                menuItems[6][0] = langStrings.getText(24);
                menuItems[6][1] = langStrings.getText(24);

                // Text lookups end here, so every string the menus need must be fetched above this
                // line.
                langStrings = null;

                keyState = 0;
                keyBuffer = new short[menuItems.length];
                for (int i = 0; i < menuItems.length; i++) {
                    keyBuffer[i] = 0;
                }

                // In rows 2 to 5, value 1 is the second choice and is picked whenever the matching
                // engine flag is false.
                if (engine.efektdurumu == false) {
                    keyBuffer[2] = 1; // default 
                }
                if (engine.titresimdurumu == false) {
                    keyBuffer[3] = 1; // default 
                }
                if (engine.isimdurumu == false) {
                    keyBuffer[4] = 1; // default
                }
                if (engine.radardurumu == false) {
                    keyBuffer[5] = 1; // default
                }

                // Only indexes 0 and 1 are filled, so rows must be at least 2 and the formation
                // table needs at least 5 entries.
                formationIndex = new short[rows];
                formationIndex[0] = (short) 1;
                formationIndex[1] = (short) 4;

                // The formation menu row starts on team 0's formation.
                keyBuffer[1] = formationIndex[0];  // default formation for team1

                // skor tabelasi
                teamScores = new int[rows];

                for (int i = 0; i < rows; i++) {
                    teamScores[i] = 0;
                }

                teamNames = new String[rows][2];

                teamNames[0] = matchData.getTeamNames(counters[0]);

                teamNames[1] = matchData.getTeamNames(counters[1]);

                // forma renklerini tanýmlayan kýsým
                teamColorMap = new int[rows + 1][3];
                for (int i = 0; i < rows; i++) {
                    int[][] rgb = matchData.getKitColors(counters[i], shorts[i]);
                    for (int j = 0; j < rgb.length; j++) {
                        int r = rgb[j][0];
                        int g = rgb[j][1];
                        int b = rgb[j][2];
                        // Packs the channels as 0xRRGGBB, so 255, 128, 0 gives 0xFF8000. The masks
                        // keep an out-of-range channel from spilling into its neighbour: 256 for
                        // red packs to 0. rgb must have at most 3 entries.
                        teamColorMap[i][j] = ((r << 16) & 0x00ff0000) | ((g << 8) & 0x0000ff00) | (b & 0x000000ff);
                    }
                }

                teamColorMap[2][0] = 0x520044;
                teamColorMap[2][1] = 0x000000;

                flagIndex = new int[rows + 1];
                for (int i = 0; i < rows; i++) {
                    flagIndex[i] = 0;
                }
                flagIndex[2] = 0;

                // oyuncularýn adlarý
                playerNames = new String[rows][cols];
                flagTextureIndex = new int[rows][cols];
                for (int i = 0; i < rows; i++) {
                    playerNames[i] = matchData.getPlayerNames(i);
                    flagTextureIndex[i] = matchData.getPlayerTextureIndexes(i);
                }

                bounds = new float[rows][cols][6];

                cellKeyframes = new float[rows][cols][5][2];

                pieceTransforms = new Transform[rows][cols];

                cellFlags = new int[rows][cols];
                animationPos = new int[rows][cols];
                animationDirection = new int[rows][cols];
                animationRepeats = new int[rows][cols];
                // Ten floats per player. The code reads 0 as x, 1 as y (stored with the opposite
                // sign to world y) and 2 as height.
                cellPositions = new float[rows][cols][10];
                actionCooldown = new int[rows];

                cellRows = new int[rows];
                targetIndex = new int[rows];

                cursorSlots = new int[rows];

                cellStates = new short[rows][cols];
                cellOrigins = new float[rows][cols][3];

                sideSigns = new float[2];


                occupied = new boolean[rows][cols];

                // Every player starts present, and every transform is created here so the render
                // loop never meets a null.
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        occupied[i][j] = true;
                        pieceTransforms[i][j] = new Transform();
                    }
                }
                // A collection is forced between the large allocations to free memory before the
                // next load.
                Runtime.getRuntime().gc();

                if (engine.scoreScreen != null) {
                    engine.scoreScreen = null;
                }

                // world must be loaded by this point, because the lights are looked up and removed
                // from it below.
                loadMatchModels(startTeam);

                cameraTransform = new Transform();
                ballTransform = new Transform();
                // 60 degree field of view with the canvas aspect ratio; anything nearer than 1 or
                // farther than 1000 units is clipped.
                camera.setPerspective(60.0f, (float) getWidth() / (float) getHeight(), 1.0f, 1000.0f);

                // postRotate multiplies on the right, so the order of these rotations after the
                // translation decides the final view.
                cameraTransform.postTranslate(200, 60, 160);
                cameraTransform.postRotate(90, 1, 0, 0);
                cameraTransform.postRotate(160, 0, 1, 0);

                // Transform.get fills a row-major 4x4 matrix, so elements 3, 7 and 11 are the
                // translation. They are saved for the view culling in the player loop.
                cameraTransform.get(matrixBuffer);
                cameraX2 = matrixBuffer[3];
                cameraY2 = matrixBuffer[7];
                cameraZ2 = matrixBuffer[11];

                Runtime.getRuntime().gc();

                // iþýk tanýmlama
                Light light = (Light) world.find(22);
                world.removeChild(light);

                Light light2 = (Light) world.find(206);
                world.removeChild(light2);

                lightMain = new Light();

                fillLight = new Light();

                lightTransform = new Transform();

                lightMain.setMode(Light.OMNI);
                lightMain.setColor(0xffffff);
                lightMain.setIntensity(1.2f);
                graphics3D.addLight(lightMain, identityTransform);
                graphics3D.setLight(0, lightMain, identityTransform);

                fillLight.setMode(Light.SPOT);
                fillLight.setColor(0xffffff);
                fillLight.setIntensity(3.0f);
                // A spot light shines along its local -Z axis, so raising it 100 units on z points
                // it down toward the pitch.
                lightTransform.postTranslate(0, 0, 100);


                graphics3D.addLight(fillLight, lightTransform);
                graphics3D.setLight(1, fillLight, lightTransform);

                Runtime.getRuntime().gc();
                loadModels();

                // A failure anywhere in this block is swallowed and leaves the ball and shadow
                // objects unset, while setup carries on.
                try {
                    ballTransform2 = new Transform();
                    World ballWorld = (World) Loader.load("/objeler/futboltopu_h3t.m3g")[0];
                    ballMesh = (Mesh) ballWorld.find(16);
                    ballWorld.removeChild(ballMesh);
                    ballMesh.getAppearance(0).getPolygonMode().setPerspectiveCorrectionEnable(false);

                    texture = ballMesh.getAppearance(0).getTexture(0);

                    ballX = 0;
                    // The ball starts parked at y 1000, off the pitch, until play places it.
                    ballY = 1000;
                    // top boyunu tutar
                    ballHeight = 1;

                    targetX = ballX;
                    targetY = ballY;

                    velocityZ = velocityY = velocityX = 0;

                    // 0.414 and 2.414 are tan 22.5 and tan 67.5 degrees. These are computed once,
                    // from the parked position (0, 1000), so all four come out as -1000.
                    cornerOffset1 = -ballY + 0.414f * ballX;
                    cornerOffset2 = -ballY + 2.414f * ballX;
                    cornerOffset3 = -ballY - 2.414f * ballX;
                    cameraX = -ballY - 0.414f * ballX;

                    ballTransform2.postTranslate(ballX, ballY, ballHeight);

                    goalTransform = new Transform();
                    crowdMesh = (Mesh) ((World) Loader.load("/objeler/topgolgesi.m3g")[0]).find(15);
                    ballWorld.removeChild(crowdMesh);

                    // Builds the replacement Image2D in the same format as the current texture
                    // image before swapping it in.
                    if (stadiumId > 0) {
                        Texture2D t = crowdMesh.getAppearance(0).getTexture(0);
                        Image2D h = new Image2D(t.getImage().getFormat(), Image.createImage("/objeler/topgolgesi2_with_alpha.png"));
                        t.setImage(h);
                    }
                    // The shadow sits 0.6 below the ball's height.
                    goalTransform.postTranslate(ballX, ballY, ballHeight - 0.6f);
                } catch (Exception e) {
                }


                Runtime.getRuntime().gc();
                loadTextures();

                for (int ii = 0; ii < rows; ii++) {
                    // Formation positions must be set before a team is reset onto them.
                    setFormationPositions(ii);

                    resetTeamPositions(ii);
                }

                loadImages();

                // Entering play with all three state fields equal, so no state change is seen on
                // the first frame.
                phase2 = 0;
                state = 0;
                prevState = state;
                savedState = state;

                // On a GameCanvas, getKeyStates clears latched presses, so keys pressed during
                // loading are discarded.
                getKeyStates();

                running2 = true;
            }
            // Loading frames draw nothing else.
            return;

        }
        try {
            graphics3D = Graphics3D.getInstance();
            graphics3D.bindTarget(graphics, true, Graphics3D.ANTIALIAS | Graphics3D.DITHER | Graphics3D.TRUE_COLOR);
            // Draw order is background, world, ball shadow, ball, then overlays and players.
            graphics3D.clear(background);
            graphics3D.setCamera(camera, cameraTransform);
            graphics3D.render(world, identityTransform);
            graphics3D.render(crowdMesh, goalTransform);
            graphics3D.render(ballMesh, ballTransform2);

            if (phase2 == 0) {
                if (state == 9 || state == 10 || state == 14 || state == 16) {
                    if (subState == 1) {
                        if (activeSide == 0) {
                            pieceTransforms[activeSide][cellRows[activeSide]].get(matrixBuffer);
                            // Lifts the overlay to a fixed height of 1.3 above the selected
                            // player.
                            matrixBuffer[11] = 1.3f;
                            if (state == 14) {
                                // State 14 keeps only the player's position and applies two fixed
                                // 90 degree turns; other states copy the player's full transform.
                                pivotTransform.set(new float[]{1, 0, 0, 0,
                                    0, 1, 0, 0,
                                    0, 0, 1, 0,
                                    0, 0, 0, 1});
                                pivotTransform.postTranslate(matrixBuffer[3], matrixBuffer[7], matrixBuffer[11]);
                                pivotTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);
                                pivotTransform.postRotate(90.0F, 0.0F, 1.0F, 0.0F);
                            } else {
                                pivotTransform.set(matrixBuffer);
                            }
                            // cameraY moves by cameraZ each frame and the step reverses once
                            // |cameraY| passes cameraFov. With a step of 2 and a limit of 10 the
                            // angle runs 0, 2 … 12 and then back, swinging to just past
                            // ±cameraFov.
                            pivotTransform.postRotate((float) (spinAngle2 + cameraY), 0.0f, 1.0f, 0.0f);
                            if (phase2 == 0) {
                                cameraY += cameraZ;
                            }
                            if (Math.abs(cameraY) > cameraFov) {
                                cameraZ = -cameraZ;
                            }
                            graphics3D.render(scoreboardMesh, pivotTransform);
                        }
                    }
                }

            }
            // bütün takýmlar için
            for (int ii = 0; ii < rows; ii++) {
                // oyuncular
                for (int j = 0; j < cols; j++) {
                    if (occupied[ii][j]) {
                        if (phase2 == 0) {
                            // Animation time moves 66 per frame in the current direction. A step
                            // leaving the clip's range, columns 0 and 1, is undone and counted as
                            // a repeat. After more repeats than column 4, the clip changes to
                            // column 3 when column 2 is 0.
                            animationPos[ii][j] += animationDirection[ii][j] * 66;
                            if (animationPos[ii][j] > levelTable[cellFlags[ii][j]][1] || animationPos[ii][j] < levelTable[cellFlags[ii][j]][0]) {
                                animationPos[ii][j] -= animationDirection[ii][j] * 66;
                                animationRepeats[ii][j] += 1;
                                if (animationRepeats[ii][j] > levelTable[cellFlags[ii][j]][4]) {
                                    if (levelTable[cellFlags[ii][j]][2] == 0) {
                                        cellFlags[ii][j] = levelTable[cellFlags[ii][j]][3];
                                    }
                                    // (dir - 1) / -2 maps direction 1 to column 0 (the start) and
                                    // -1 to column 1 (the end).
                                    animationPos[ii][j] = levelTable[cellFlags[ii][j]][(animationDirection[ii][j] - 1) / -2];
                                    animationRepeats[ii][j] = 0;
                                    animationDirection[ii][j] = 1;
                                }
                            }
                        }

                        // Only when state is above 4 and subState is not 1, players more than 80
                        // units either side of the camera x, or outside the 240-unit y band behind
                        // it, are not drawn.
                        if ((state > 4 && subState != 1) && ((cellPositions[ii][j][0] < cameraX2 - 80) || (cellPositions[ii][j][0] > cameraX2 + 80) || (cellPositions[ii][j][1] < -cameraY2 - 240) || (cellPositions[ii][j][1] > -cameraY2))) {
                            // görüþ alaný dýþýnda, çizilmez
                        } else {
                            int meshIndex = 0;
                            // During these set-piece states, the two players involved use the
                            // second skinned mesh.
                            if (state != 5 && subState == 1 && (state == 9 || state == 10 || state == 14 || state == 16)) {
                                if ((ii == activeSide && j == cellRows[ii])
                                        || (ii == 1 - activeSide && j == 0)) {
                                    meshIndex = 1;
                                }
                            }

                            // Players at index 0 of either team use texture 2 instead of their
                            // team's texture.
                            int textureIdx = ii;
                            if (j == 0) {
                                textureIdx = 2;
                            }
                            // The skinned meshes are shared by all players, so texture and
                            // animation time are set again for each player just before it is
                            // drawn.
                            playerMeshes[meshIndex].getAppearance(0).setTexture(0, playerFaces[textureIdx]);

                            // flagTextureIndex is 1-based. At 0 the second texture unit is
                            // cleared, so the previous player's texture does not carry over on the
                            // shared mesh.
                            if (flagTextureIndex[ii][j] > 0) {
                                playerMeshes[meshIndex].getAppearance(0).setTexture(1, nationalityTextures[flagTextureIndex[ii][j] - 1]);
                            } else {
                                playerMeshes[meshIndex].getAppearance(0).setTexture(1, null);
                            }

                            playerMeshes[meshIndex].animate(animationPos[ii][j]);

                            // Skipped for the index 0 player while canMove2 is true.
                            if (canMove2 == false || j != 0) {
                                playerTransform.get(matrixBuffer);
                                matrixBuffer[3] = cellPositions[ii][j][0];
                                // Player y is stored negated, so it is flipped back into world
                                // space here.
                                matrixBuffer[7] = -cellPositions[ii][j][1];
                                playerTransform.set(matrixBuffer);
                                graphics3D.render(playerMesh, playerTransform);
                            }
                            graphics3D.render(playerMeshes[meshIndex], pieceTransforms[ii][j]);
                        }
                    }
                }
            }
            graphics3D.releaseTarget();
        } catch (Exception e) {
            System.out.println("Error:" + e);
        }

        // oyuncu seçimi
        if (state > 4 && state != 18) {
            // oyuncular iþaretleme için yuvarlak
            if (cellRows[0] != -1) {
                // Projects a point 20 units above the player; the 8-pixel marker is shifted 4
                // pixels left to centre it.
                int[] coords = projectToScreen(cellPositions[0][cellRows[0]][0], -cellPositions[0][cellRows[0]][1], cellPositions[0][cellRows[0]][2] + 20, 1);
                if (state == 9 && activeSide == 0) {
                    coords[1] -= 20;
                }
                graphics.drawRegion(activeButtonImage, 0, 0, 8, 8, 0, coords[0] - 4, coords[1], Graphics.LEFT | Graphics.TOP);
            }

            if (activeSide == 0 && targetIndex[0] != -1) {
                int[] coords = projectToScreen(cellPositions[0][targetIndex[0]][0], -cellPositions[0][targetIndex[0]][1], cellPositions[0][targetIndex[0]][2] + 20, 1);
                // The second marker is the right half of the button image, at source x 8.
                graphics.drawRegion(activeButtonImage, 8, 0, 8, 8, 0, coords[0] - 4, coords[1], Graphics.LEFT | Graphics.TOP);
            }
        }

        // oyun iþleriyle alakalý iþlerin yapýldýðý kýsým
        if (phase2 == 0) { // oyun çalýþmaktaysa

            if (state > 4 && state < 22) {
                // oyuncu isimleri
                if (engine.isimdurumu && hitInfo[0] == -1) {
                    // ekranda isimleri tutan dikdörtgen
                    graphics.drawImage(hudImage, 8, screenHeight - 7, Graphics.BOTTOM | Graphics.LEFT);
                    graphics.drawImage(hudImage, 50, screenHeight - 7, Graphics.BOTTOM | Graphics.LEFT);
                    graphics.drawImage(hudImage, 8, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
                    graphics.drawImage(hudImage, 50, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);

                    graphics.drawImage(hudImage, screenWidth - 50, screenHeight - 7, Graphics.BOTTOM | Graphics.RIGHT);
                    graphics.drawImage(hudImage, screenWidth - 8, screenHeight - 7, Graphics.BOTTOM | Graphics.RIGHT);
                    graphics.drawImage(hudImage, screenWidth - 50, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
                    graphics.drawImage(hudImage, screenWidth - 8, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);

                    int side = 1;
                    // With boardCenter at -1, team 0 is shown on the left; otherwise team 1 is.
                    if (boardCenter == -1) {
                        side = 0;
                    }

                    for (int i = 0; i < playerNames[side][cellRows[side]].length(); i++) {
                        String name = playerNames[side][cellRows[side]];
                        int index = charset.indexOf(name.substring(i, i + 1).toUpperCase());
                        graphics.drawRegion(fontImage, index * glyphWidth, 0, glyphWidth, glyphHeight, 0, 8 + 6 + (i * glyphWidth), screenHeight - 3, Graphics.BOTTOM | Graphics.LEFT);
                    }

                    for (int i = 0; i < playerNames[1 - side][cellRows[1 - side]].length(); i++) {
                        String name = playerNames[1 - side][cellRows[1 - side]];
                        int index = charset.indexOf(name.substring(i, i + 1).toUpperCase());
                        graphics.drawRegion(fontImage, index * glyphWidth, 0, glyphWidth, glyphHeight, 0, screenWidth - 86 + (i * glyphWidth), screenHeight - 3, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    // ekranýn iki tarafýndaki renkli dikdörtgenler
                    graphics.setColor(cacheKeys[side]);
                    graphics.fillRect(8 - 2, screenHeight - 13, 2, 12);
                    graphics.setColor(cacheKeys[1 - side]);
                    graphics.fillRect(screenWidth - 8, screenHeight - 13, 2, 12);
                }

                // radar ekraný
                if (engine.radardurumu && hitInfo[0] == -1) {
                    // radar arkaplaný
                    graphics.drawImage(radarImage, iconX, iconY, Graphics.HCENTER | Graphics.VCENTER);


                    for (int i = 0; i < rows; i++) {
                        for (int j = 0; j < cols; j++) {
                            if (occupied[i][j]) {
                                // The radar scales positions by 1/8 around its centre, and -2
                                // centres the 5-pixel dot. The shift rounds toward negative
                                // infinity, so -9 gives -2.
                                int x = iconX + (((int) cellPositions[i][j][0]) >> 3) - 2;
                                int y = (iconY + (((int) cellPositions[i][j][1]) >> 3)) - 2;
                                // Dot colour comes from the team's column in the dot image; the
                                // ball uses column 10.
                                graphics.drawRegion(radarDotImage, i * 5, 0, 5, 5, 0, x, y, Graphics.LEFT | Graphics.TOP);
                            }
                        }
                    }
                    // topun haritadaki konumu
                    int x = iconX + (((int) ballX) >> 3) - 2;
                    // Ball y is in world sign, while player y is stored negated, hence the minus
                    // here against the plus above.
                    int y = (iconY - (((int) ballY) >> 3)) - 2;
                    graphics.drawRegion(radarDotImage, 10, 0, 5, 5, 0, x, y, Graphics.LEFT | Graphics.TOP);
                }

                String timeText = formatTime(clockTicks, 0);
                // süre
                for (int i = 0; i < timeText.length(); i++) {
                    // Not upper-cased, since the time text is looked up in charset as it is.
                    int index = charset.indexOf(timeText.substring(i, i + 1));
                    graphics.drawRegion(fontImage, index * glyphWidth, 0, glyphWidth, glyphHeight, 0, screenWidth - 48 + (i * glyphWidth), 8, Graphics.LEFT | Graphics.TOP);
                }

                // skoru yazan yazý
                String scoreText = teamNames[0][1] + " " + teamScores[0] + "-" + teamScores[1] + " " + teamNames[1][1];
                for (int i = 0; i < scoreText.length(); i++) {

                    int index = charset.indexOf(scoreText.substring(i, i + 1).toUpperCase());
                    graphics.drawRegion(fontImage, index * glyphWidth, 0, glyphWidth, glyphHeight, 0, 8 + (i * glyphWidth), 8, Graphics.LEFT | Graphics.TOP);
                }
            }


            // karþýlaþmadaki messagebox eventleri
            if ((this.flashing)) {

                if (flashTimer == 0) {
                    graphics.drawImage(messageImage, screenWidth >> 1, (screenHeight >> 1) - (screenHeight >> 4), Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    // A flashTimer of 0 shows the message image; any other value shows
                    // menuTexts[flashTimer] as text.
                    for (int i = 0; i < menuTexts[flashTimer].length(); i++) {
                        int index = charset.indexOf(menuTexts[flashTimer].substring(i, i + 1).toUpperCase());
                        graphics.drawRegion(fontImage, index * glyphWidth, 0, glyphWidth, glyphHeight, 0, ((screenWidth - (menuTexts[flashTimer].length() * glyphWidth)) >> 1) + (i * glyphWidth), (screenHeight >> 1) - (screenHeight >> 4), Graphics.BOTTOM | Graphics.LEFT);
                    }
                }

                // The message stays up for messageDuration frames, and then subState moves on.
                messageTimer++;

                if (messageTimer >= this.messageDuration) {
                    this.flashing = false;
                    messageTimer = 0;

                    subState++;
                    lockFlag = 0;

                    // States 4 and 5 leave subState at -1 rather than advancing it.
                    if (state == 4 || state == 5) {
                        subState = -1;
                    }

                    if (subState == 1) {
                        if (state == 6) {
                            // karþýlaþmaya geri dön
                            state = savedState;
                            subState = 1;
                            lockFlag = 0;
                            if (activeSide == 1) {
                                shotTimer = 20;
                            }
                            velocityX = anchorX - ballX;
                            velocityY = -anchorY - ballY;

                            // Both cursor players go back to the start of clip 0.
                            cellFlags[0][cursorSlots[0]] = 0;
                            animationPos[0][cursorSlots[0]] = levelTable[cellFlags[0][cursorSlots[0]]][0];
                            cellFlags[1][cursorSlots[1]] = 0;
                            animationPos[1][cursorSlots[1]] = levelTable[cellFlags[1][cursorSlots[1]]][0];
                        } else if (state != 12) {
                            if (state == 14) {
                                // Aims the ball at x ±350, y ±39, with the signs from signX and
                                // facing, and brings its height back to 1.
                                velocityX = (signX * 350) - ballX;
                                velocityY = (facing * 39) - ballY;
                                velocityZ = 1 - ballHeight;
                            } else if (state == 16) {
                                // Aims the ball at the pitch corner, inset 6 units on x and 2 on
                                // y.
                                velocityX = (signX * (halfWidth - 6)) - ballX;
                                velocityY = (facing * (halfHeight - 2)) - ballY;
                                velocityZ = 1 - ballHeight;
                            } else if (state == 20) {
                                velocityX = anchorX - ballX;
                                velocityY = -anchorY - ballY;
                                velocityZ = 1 - ballHeight;
                            }
                        }
                    }
                }
            }

            // Any value other than -1 in hitInfo[0] shows this strip and hides the names and radar
            // above.
            if (hitInfo[0] != -1) {
                // The panel image is drawn once per pixel column across the full screen width, 14
                // pixels high.
                for (int i = 0; i < screenWidth; i++) {
                    graphics.drawRegion(panelImage, 0, 0, panelImage.getWidth(), 14, 0, i, screenHeight - 34, Graphics.LEFT | Graphics.TOP);
                }
                // hitInfo[0] picks a 10-pixel card sprite; hitInfo[1] and hitInfo[2] pick the team
                // and player.
                graphics.drawRegion(cardsImage, hitInfo[0] * 10, 0, 10, 10, 0, 20, screenHeight - 31, Graphics.LEFT | Graphics.TOP);
                String whoFoulText = playerNames[hitInfo[1]][hitInfo[2]];
                whoFoulText += " - ";
                whoFoulText += teamNames[hitInfo[1]][1];
                for (int i = 0; i < whoFoulText.length(); i++) {
                    int index = charset.indexOf(whoFoulText.substring(i, i + 1).toUpperCase());
                    graphics.drawRegion(fontImage, index * glyphWidth, 0, glyphWidth, glyphHeight, 0, 50 + (i * glyphWidth), screenHeight - 29, Graphics.LEFT | Graphics.TOP);
                }
            }

            if (state == 0 || state == 4 || state == 22) {
                if ((state == 0 && introTicks > 10) || (state == 4 && focusIndex != -1) || (state == 22 && subState == 1)) {
                    // Centres the 160-pixel panel: a 240-pixel screen gives 40.
                    int x = screenWidth - 160 >> 1; // 160 panelin geniþliði
                    int y = screenHeight - panelImage.getHeight() >> 1;
                    for (int i = 0; i < 160; i++) {
                        graphics.drawImage(panelImage, x + i, y, Graphics.LEFT | Graphics.TOP);
                    }
                    for (int i = 0; i < rows; i++) {
                        // The two flags sit 80 pixels apart.
                        graphics.drawImage(flagImages[i], x + 24 + (i * 80), y + 20, Graphics.LEFT | Graphics.TOP);

                        for (int j = 0; j < teamNames[i][0].length(); j++) {
                            int index = charset.indexOf(teamNames[i][0].substring(j, j + 1).toUpperCase());
                            // Centres each name on the panel's middle, with the teams stacked 40
                            // pixels apart.
                            graphics.drawRegion(fontImage, index * glyphWidth, 0, glyphWidth, glyphHeight, 0, x + (80 - ((teamNames[i][0].length() * glyphWidth) >> 1)) + (j * glyphWidth), y + 20 + flagImages[0].getHeight() + 18 + (i * 40), Graphics.LEFT | Graphics.TOP);
                        }
                    }
                    if (state == 4 || state == 22) // skor
                    {
                        for (int i = 0; i < this.rows; i++) {
                            String scoreText = "" + teamScores[i];
                            for (int j = 0; j < scoreText.length(); j++) {
                                int index = charset.indexOf(scoreText.substring(j, j + 1).toUpperCase());
                                graphics.drawRegion(fontImage, index * glyphWidth, 0, glyphWidth, glyphHeight, 0, x + (80 - ((scoreText.length() * glyphWidth) >> 1)) + (j * glyphWidth), y + 20 + flagImages[0].getHeight() + 18 + (i * 40) + 12, Graphics.LEFT | Graphics.TOP);
                            }
                        }
                    } else if (state == 0) {
                        String kickOffText = "vs";
                        for (int i = 0; i < kickOffText.length(); i++) {
                            int index = charset.indexOf(kickOffText.substring(i, i + 1).toUpperCase());
                            graphics.drawRegion(fontImage, index * glyphWidth, 0, glyphWidth, glyphHeight, 0, x + (80 - ((kickOffText.length() * glyphWidth) >> 1)) + (i * glyphWidth), y + 20 + flagImages[0].getHeight() + 18 + 20, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                }

            }
        } else if (phase2 == 1) // in menu
        {
            int x = screenWidth - 160 >> 1; // 160 panel width
            int y = screenHeight - panelImage.getHeight() >> 1;
            for (int i = 0; i < 160; i++) {
                graphics.drawImage(panelImage, x + i, y, Graphics.LEFT | Graphics.TOP);
            }
            // Centres the menu block vertically: with 7 rows 20 pixels apart, a 160-pixel panel
            // and glyphHeight 8, y moves down (160 - 128) >> 1 = 16.
            y += (panelImage.getHeight() - ((glyphHeight + ((menuItems.length - 1) * 20))) >> 1);

            for (int i = 0; i < menuItems.length; i++) {
                String itemText = menuItems[i][keyBuffer[i]];

                if (i == keyState) {
                    // Dashes mark the selected row; '-' is in charset.
                    itemText = "-" + itemText + "-";
                }

                for (int j = 0; j < itemText.length(); j++) {
                    graphics.drawRegion(fontImage, charset.indexOf(itemText.substring(j, j + 1).toUpperCase()) * glyphWidth, 0, glyphWidth, glyphHeight, 0, (screenWidth >> 1) - ((itemText.length() * glyphWidth) >> 1) + (j * glyphWidth), y + (i * 20), Graphics.LEFT | Graphics.TOP);
                }
            }
        }
    }
}
