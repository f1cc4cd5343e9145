import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.SkinnedMesh;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.World;
import javax.microedition.media.Player;

/**
 * Canvas for the game screens; its loop runs on gameThread, which start() creates.
 */
public final class Game3DCanvas extends GameCanvas implements Runnable
{
  private Taso3D optionsStore = null;
  private Thread gameThread;
  private Graphics g;
  private Player[] sesler;
  private boolean running;
  private boolean paused;
  private boolean running2;
  private boolean cameraLocked;
  private boolean animating2;
  private boolean shooted;
  private boolean canTryToShoot;
  private boolean musthe;
  private boolean already;
  private boolean tellmust;
  private boolean match_step;
  private boolean sound;
  private boolean stad_changed;
  private boolean show_err;
  private boolean init_netbed;
  private boolean with_ball;
  private boolean anim_penal;
  private boolean[][] gridFlags;
  private boolean musique;
  public boolean midlet_cikis;
  private short url_kont;
  private short orta_komut;
  private short[] spriteFrames;
  private short[] spriteOffsets;
  private int screenWidth;
  private int screenHeight;
  private int langTableId;
  private int level;
  private int gridColumns;
  private int gridRows;
  private int scn;
  private int subScn;
  private int fr_anim;
  private int currentState;
  private int animating;
  private int gameType;
  private int multiIn;
  private int lidCount;
  private int status;
  private int fadeLength;
  private int fadeStep;
  private int powerLevel;
  private int turn;
  private int hit;
  private int model;
  private int play_sound;
  private int x_komut;
  private int y_komut;
  private int y_komut2;
  private int karakter_ya;
  private int selectedIndex;
  private int previousIndex;
  private int hoverIndex;
  private int targetIndex;
  private int lastTargetIndex;
  private int ball_rotation;
  private int countdown;
  private int cam_id;
  private int old_cam_id;
  private int cameraB;
  private int umpire_call;
  private int whichHandHit;
  private int xa;
  private int ya;
  private int num_chance;
  private int kill_no;
  private int kill_son;
  private int[] geis_top;
  private int[] teamOrder;
  private int[] playerOrder;
  private int[] animFrames;
  private int[] frameDelays;
  private int[] colorTable;
  private int[] selections;
  private int[] keyBuffer;
  private int[][] tileMap;
  private int[][] fixtures;
  private int[][] standings;
  private int[][] positions;
  private int[][] paths;
  private int[][] spawnPoints;
  private int[][] matchResults;
  // Each row: range start, range end, two flags and a count
  private int[][] animRanges = {{0, 0, 0, 0, 0}, {66, 627, 1, 0, 0}, {660, 4290, 0, 0, 0}, {6435, 7062, 0, 0, 0},
    {10164, 10296, 0, 0, 20}, {10362, 11088, 0, 0, 0}, {11187, 11451, 0, 0, 12}, {12639, 13002, 0, 0, 12},
    {2592, 2658, 0, 0, 0}, {13068, 13563, 0, 0, 10}, {13596, 14124, 0, 1, 0}, {14157, 14685, 0, 1, 0},
    {6435, 6435, 1, 0, 0}};
  private int[] teamColors = {9437184, 255};
  public int set_no;
  public int[] teamScores = new int[2];
  public short[] teamIds = new short[2];
  private long frameTime;
  private long f1;
  private long f2;
  private long f3;
  private long keyDelay;
  private short[][] pathPoints;
  private float fieldLength;
  private float fieldWidth;
  private float halfLength;
  private float halfWidth;
  private float areaLength;
  private float areaWidth;
  private float runSpeed;
  private float runSpeedDiagonal;
  private float sprintSpeed;
  private float sprintSpeedDiagonal;
  private float walkSpeed;
  private float walkSpeedDiagonal;
  private float deltaX;
  private float deltaY;
  private float deltaZ;
  private float rotationSpeedX;
  private float rotationSpeedY;
  private float rotationSpeedZ;
  private float xStartBall;
  private float yStartBall;
  private float ballHeight;
  private float ballSpeed;
  private float cameraAngle;
  private float rotationSpeed;
  private float cameraX;
  private float cameraY;
  private float cameraZ;
  private float xPos_f;
  private float yPos_f;
  private float zPos_f;
  private float degree_f;
  private float xdegree_f;
  private float kill_camera;
  private float kill_camera2;
  private float kill_camera3;
  private float urlX;
  private float urlY;
  private float x_offset;
  private float y_offset;
  private float y_offset2;
  private float x_faceboard;
  private float y_faceboard;
  private float y_luka;
  private float rr2;
  /**
   * Sixteen floats hold a 4x4 matrix in the layout used by Transform get and set.
   */
  private float[] matrix = new float[16];
  private float[] transformValues;
  // Angle for each of the nine directions; -1 marks no direction
  private float[] directionAngles = {45.0F, 90.0F, 135.0F, 0.0F, -1.0F, 180.0F, 315.0F, 270.0F, 225.0F};
  /**
   * Eight points on a circle of radius 6, 45 degrees apart, starting at (-6, 0); 4.243 is 6 /
   * sqrt(2), so each diagonal point is also at distance 6.
   */
  private float[][] circleOffsets = {{-6.0F, 0.0F}, {-4.243F, -4.243F}, {0.0F, -6.0F}, {4.243F, -4.243F}, {6.0F, 0.0F},
    {4.243F, 4.243F}, {0.0F, 6.0F}, {-4.243F, 4.243F}};
  private float[][][] playerPositions;
  private float[][][] formationPositions;
  private float[][][] ballPath;
  private float[][][][] animKeyframes;
  private double cameraPosX;
  private double cameraPosY;
  private double cameraPosZ;
  private double cameraFov;
  private String charset = "?.-: ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
  private String titleText;
  private String[] menuItems;
  private String[][] teamNames;
  private String[][] playerNames;
  private String[][] tournamentNames;
  private Random rr = new Random();
  /**
   * Graphics3D is a single shared instance; this field and any other call to getInstance() refer
   * to the same renderer.
   */
  private Graphics3D g3d = Graphics3D.getInstance();
  private World world;
  private Group[] playerGroups;
  private Mesh fieldMesh;
  private Mesh ballMesh;
  private Mesh goalMesh;
  private Mesh shadowMesh;
  private Mesh markerMesh;
  private Mesh skyMesh;
  private SkinnedMesh[] playerMeshes;
  private Texture2D fieldTexture;
  private Texture2D[] kitTextures;
  private Texture2D[] faceTextures;
  private Transform transform;
  private Transform ballTransform;
  private Transform cameraTransform;
  private Transform tempTransform;
  private Transform goalTransform;
  private Transform playerTransform;
  private Transform markerTransform;
  private Transform shadowTransform;
  private Transform lightTransform;
  private Transform[][] boneTransforms;
  private Camera camera = new Camera();
  private Light ambientLight;
  private Light directionalLight;
  private Background bg = new Background();
  private Image arkaplan;
  private Image arkaplan2;
  private Image arr_aktif;
  private Image logo;
  private Image crowd;
  private Image player;
  private Image fontImage;
  private Image arrowImage;
  private Image iconImage;
  private Image[] flagImages;
  /**
   * Starts with zero capacity and grows by five elements at a time as entries are added.
   */
  private Vector goalEvents = new Vector<>(0, 5);
  private GameLogic gameLogic;
  private StringTable langStrings;

  public Game3DCanvas(Taso3D midlet)
  {
    // Passing false keeps key events flowing to the canvas's key callbacks as well as to polling
    // with getKeyStates().
    super(false);
    optionsStore = midlet;
    screenWidth = optionsStore.ekraneni;
    screenHeight = optionsStore.ekranboyu;
    g = getGraphics();
    url_kont = -1;
    currentState = 0;
    level = 1;
    running = false;
    running2 = false;
    paused = false;
    musique = false;
    // The 2D clip and the 3D viewport both span the full screen size reported by the midlet, so 2D
    // and 3D drawing share the same area.
    g.setClip(0, 0, screenWidth, screenHeight);
    g3d.setViewport(0, 0, screenWidth, screenHeight);
    scn = 0;
    subScn = 0;
    x_komut = 2;
    y_komut = 11;
    y_komut2 = 1;
    karakter_ya = 0;
    // -1 marks that nothing is selected; the previous and hover indices start equal to it.
    selectedIndex = -1;
    previousIndex = selectedIndex;
    hoverIndex = selectedIndex;
    // -1 again means no target, and lastTargetIndex starts level with it.
    targetIndex = -1;
    lastTargetIndex = targetIndex;
    // -1 means no camera chosen yet; old_cam_id starts equal to it.
    cam_id = -1;
    old_cam_id = -1;
    cameraB = -1;
    fieldLength = 768.0F;
    fieldWidth = 384.0F;
    // Derived from the field size, so changing fieldLength or fieldWidth above also moves these:
    // 768 / 2 = 384 and 384 / 2 = 192.
    halfLength = fieldLength / 2.0F;
    halfWidth = fieldWidth / 2.0F;
    areaLength = 64.0F;
    areaWidth = 32.0F;
    x_offset = 0.0F;
    y_offset = 0.0F;
    animating2 = false;
    shooted = false;
    canTryToShoot = false;
    xa = 0;
    ya = 0;
    fadeLength = 10;
    langTableId = 10;
    // Must be built before the menu entries below are read from it; entries 0 to 12 fill menuItems
    // and entry 13 is the title.
    langStrings = new StringTable(langTableId, optionsStore.dilno);
    // Thirteen slots, matching the string table entries 0 to 12 read next.
    menuItems = new String[13];
    menuItems[0] = langStrings.get(0);
    menuItems[1] = langStrings.get(1);
    menuItems[2] = langStrings.get(2);
    menuItems[3] = langStrings.get(3);
    menuItems[4] = langStrings.get(4);
    menuItems[5] = langStrings.get(5);
    menuItems[6] = langStrings.get(6);
    menuItems[7] = langStrings.get(7);
    menuItems[8] = langStrings.get(8);
    menuItems[9] = langStrings.get(9);
    menuItems[10] = langStrings.get(10);
    menuItems[11] = langStrings.get(11);
    menuItems[12] = langStrings.get(12);
    titleText = langStrings.get(13);
    gridColumns = 8;
    gridRows = 7;
    cameraX = 0.0F;
    cameraY = 0.0F;
    cameraZ = 0.0F;
    musthe = false;
    already = false;
    ball_rotation = -1;
    countdown = 100;
    cameraPosX = 0.0;
    cameraPosY = 0.0;
    // The camera starts five units along negative z from the origin with a 40 degree field of
    // view.
    cameraPosZ = -5.0;
    cameraFov = 40.0;
    tellmust = false;
    fadeStep = 0;
    powerLevel = 100;
    match_step = false;
    stad_changed = false;
    show_err = false;
    // -1 means no kill index is set yet.
    kill_no = -1;
    kill_son = 20;
    // -1 means no chance has been counted yet.
    num_chance = -1;
    umpire_call = 0;
    whichHandHit = -1;
    keyDelay = 300L;
    f1 = 0L;
    f2 = 0L;
    f3 = 0L;
    sound = true;
    midlet_cikis = false;
    with_ball = false;
    // Straight speeds and their diagonal components (value / sqrt(2))
    runSpeed = 4.0F;
    runSpeedDiagonal = 2.83F;
    sprintSpeed = 5.0F;
    sprintSpeedDiagonal = 3.54F;
    walkSpeed = 3.0F;
    walkSpeedDiagonal = 2.12F;
    turn = 0;
    anim_penal = false;
    hit = 0;
    selections = new int[3];
    // Each of the three selection slots starts at -1, meaning nothing chosen yet.
    for (int i = 0; i < selections.length; i++)
    {
      selections[i] = -1;
    }
    set_no = 0;
    model = 0;
    play_sound = 0;
  }

  public final void start()
  {
    System.currentTimeMillis();
    // Both flags are set before the thread starts, so run() sees running true and paused false
    // from its first pass; each call to start() creates and starts another thread.
    running = true;
    paused = false;
    gameThread = new Thread(this);
    gameThread.start();
  }
}
