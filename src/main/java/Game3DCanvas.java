import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.SkinnedMesh;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.World;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class Game3DCanvas extends GameCanvas implements Runnable
{
  /**
   * The MIDlet that owns this canvas: it supplies the screen size, language number and soft key
   * codes, holds the flags that the menu toggles, and receives the statistics screen built when
   * the match ends.
   */
  private Taso3D engine = null;
  /**
   * Thread that executes run(); each start() call makes a new one, and showResults drops the
   * reference.
   */
  private Thread gameThread;
  /**
   * Off-screen Graphics of this GameCanvas, taken once in the constructor after full-screen mode
   * is set; paintFrame draws into it and run() pushes it to the display with flushGraphics.
   */
  private Graphics graphics;
  /**
   * One MIDI Player per entry of trackPaths in loadImages, so the track number passed to playTrack
   * is an index into this array.
   */
  private Player[] soundPlayers;
  /**
   * Loop condition of run(); cleared when the match ends or is quit, and set by start() and
   * showNotify.
   */
  private boolean running;
  /**
   * While true, run() neither updates nor paints; hideNotify sets it, and showNotify and start()
   * clear it.
   */
  private boolean paused;
  /**
   * Gates both keyPressed and the per-frame key handling in run(); it stays false until loading
   * finishes.
   */
  private boolean inputEnabled;
  private boolean cameraLocked;
  /**
   * True once the current special camera (kick-off pose or a restart close-up) has been built, so
   * the code that builds it runs only once; restoring savedCameraTransform clears it again.
   */
  private boolean cameraPlaced;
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
  public boolean tournamentMatch;
  /**
   * -1 while loading, 0 during the match and 1 while the pause menu is shown; run() updates the
   * game only in mode 0, and paintFrame picks its drawing path from it.
   */
  private short screenMode;
  /**
   * Highlighted row of the pause menu; keyPressed wraps it between 0 and menuItems.length - 1.
   */
  private short menuRow;
  private short[] spriteFrames;
  private short[] spriteOffsets;
  /**
   * Copied from the engine in the constructor; every 2D layout and the 3D viewport use these
   * values rather than getWidth and getHeight.
   */
  private int screenWidth;
  private int screenHeight;
  private int langTableId;
  /**
   * Milliseconds run() sleeps at the end of each frame.
   */
  private int frameDelay;
  /**
   * Size of one glyph cell in fontImage; text advances glyphWidth pixels per character.
   */
  private int glyphWidth;
  private int glyphHeight;
  private int scn;
  private int subScn;
  private int fr_anim;
  private int currentState;
  /**
   * Set when a kick or pass is decided; run() reads it once to compute flightSteps and the
   * per-frame velocity, then clears it, so a flight is planned from the ball's position on that
   * frame.
   */
  private boolean newFlight;
  private int gameType;
  private int multiIn;
  private int lidCount;
  private int status;
  /**
   * Number of frames the current intro state runs; introFrame counts up to it, and -1 in
   * introFrame stops the counting.
   */
  private int introLength;
  private int introFrame;
  /**
   * Frames a message stays up; when messageTimer reaches it, paintFrame hides the message and
   * advances subState.
   */
  private int messageDuration;
  private int turn;
  private int hit;
  private int model;
  private int play_sound;
  /**
   * Number of teams; the arrays built during loading are sized from it, although several places
   * index sides 0 and 1 directly.
   */
  private int sides;
  /**
   * Players per side; every per-player array has this many entries, and index 0 belongs to
   * formation row 0, whose shape x is fixed at sign * 360.
   */
  private int teamSize;
  /**
   * Either +1 or -1; setFormationPositions makes sideSigns[0] equal to it and sideSigns[1] its
   * negation, and the half-time path flips it so the two sides swap ends.
   */
  private int side0Sign;
  /**
   * 0 in the first half and 1 in the second; it chooses what the end of a half does and offsets
   * the clock by one half.
   */
  private int phase;
  /**
   * Main match state: 0 to 4 run the intro and kick-off, 5 is open play, 6 shows a foul message,
   * 9, 10, 12, 14 and 16 are restarts, 18 follows a goal and 22 ends a half.
   */
  private int state;
  /**
   * Value of state at the end of the previous updateGame call; any difference makes updateGame
   * recompute every player's target.
   */
  private int prevState;
  /**
   * State to resume after the foul message of state 6: 9 or 10, chosen by where the foul happened.
   */
  private int savedState;
  /**
   * Step within a state, -1 when none; in the restarts 0 lasts while the message shows, 1 is the
   * set-up and 2 the kick. paintFrame's message timer and the timeout in updateGame advance it.
   */
  private int subState;
  private int prevSubState;
  /**
   * Frames spent in the current sub-step, or -1 when no sub-step is being timed.
   */
  private int stepFrames;
  /**
   * Frames a sub-step may last before updateGame forces the next one; 100 by default and 20 when
   * side 1 takes a foul restart.
   */
  private int stepFrameLimit;
  /**
   * Side in possession, or -1 while the ball is loose or in flight.
   */
  private int activeSide;
  /**
   * Side that made the last kick while the ball flies; landing resets it to -1.
   */
  private int lastSide;
  /**
   * Player index of the last kicker, stored as the fifth entry of each goal record.
   */
  private int lastKicker;
  /**
   * Side that kicks off next; set to -1 once a kick-off has started.
   */
  private int kickOffSide;
  /**
   * Side that scored the last goal, or -1; the score panel of state 4 is shown only while it is
   * set.
   */
  private int scoringSide;
  private int xa;
  private int ya;
  /**
   * Side whose player 0 is holding the ball or lying after a dive; -1 when neither.
   */
  private int keeperSide;
  /**
   * Frame counter for the lie-down and the hold of player 0; -1 means it is not counting.
   */
  private int keeperFrames;
  /**
   * Frames player 0 stays down, or holds the ball, before it stands up or passes.
   */
  private int holdFrames;
  private int[] geis_top;
  private int[] teamOrder;
  private int[] playerOrder;
  private int[] animFrames;
  private int[] frameDelays;
  private int[] colorTable;
  /**
   * Foul card strip data: [0] the card sprite, [1] the side, [2] the player; -1 in [0] means no
   * strip.
   */
  private int[] cardInfo;
  /**
   * Chosen option per menu row; keyPressed wraps each value back to 0 at menuMaxValues of that
   * row.
   */
  private short[] menuChoices;
  private int[][] tileMap;
  private int[][] fixtures;
  private int[][] standings;
  private int[][] positions;
  private int[][] paths;
  private int[][] spawnPoints;
  private int[][] matchResults;
  // Each row: range start, range end, two flags and a count
  private int[][] animClips = {{0, 0, 0, 0, 0}, {66, 627, 1, 0, 0}, {660, 4290, 0, 0, 0}, {6435, 7062, 0, 0, 0},
    {10164, 10296, 0, 0, 20}, {10362, 11088, 0, 0, 0}, {11187, 11451, 0, 0, 12}, {12639, 13002, 0, 0, 12},
    {2592, 2658, 0, 0, 0}, {13068, 13563, 0, 0, 10}, {13596, 14124, 0, 1, 0}, {14157, 14685, 0, 1, 0},
    {6435, 6435, 1, 0, 0}};
  /**
   * Two colours for the small bars beside the player names, indexed by side in the same way as the
   * names.
   */
  private int[] barColors = {9437184, 255};
  /**
   * Stadium index handed to loadMatchModels; it must be set before the loading step runs.
   */
  public int stadium;
  /**
   * Team ids for sides 0 and 1, set by the caller before loading; they select names, colours,
   * faces and flag images.
   */
  public int[] teamIds = new int[2];
  /**
   * Kit choice per side, passed with the team id to getTeamColours.
   */
  public short[] kits = new short[2];
  // side 0's formation, chosen on the pre-match screen
  public short formation = 1;
  private long frameTime;
  private long f1;
  private long f2;
  private long f3;
  /**
   * Real seconds per half; formatTime maps this span onto 2700 clock seconds.
   */
  private long halfSeconds;
  /**
   * Per-player idle counter that delays retargeting; see updatePlayers.
   */
  private short[][] idleFrames;
  /**
   * Pitch size in world units; the ball counts as out beyond halfWidth in x and halfHeight in y,
   * and many target clamps use the halves.
   */
  private float fieldHeight;
  private float fieldWidth;
  private float halfHeight;
  private float halfWidth;
  private float goalWidth;
  private float crossbarHeight;
  /**
   * Step lengths per frame; moveToward swaps a step equal on both axes for the Diagonal value so a
   * diagonal move covers the same distance.
   */
  private float userSpeed;
  private float userSpeedDiagonal;
  private float runSpeed;
  private float runSpeedDiagonal;
  private float dribbleSpeed;
  private float dribbleSpeedDiagonal;
  /**
   * Camera pan requested for this frame, normally the ball's own step; updateIntroAndCamera
   * applies it and then zeroes it.
   */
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
  /**
   * Cached translation of cameraTransform, read by the culling test in paintFrame, by the group
   * switch in open play and by the goal pan.
   */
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
   * Shared 16-float scratch for Transform.get and set; nearly every method refills it, so a value
   * read from it must be used before the next call that fills it.
   */
  private float[] matrixBuffer = new float[16];
  /**
   * Per side +1 or -1: the sign of the x where that side's row-0 player stands; each side attacks
   * toward -sign, e.g. side 0 shoots at x = -sideSigns[0] * 384.
   */
  private float[] sideSigns;
  // Angle for each of the nine directions; -1 marks no direction
  private float[] angles = {45.0F, 90.0F, 135.0F, 0.0F, -1.0F, 180.0F, 315.0F, 270.0F, 225.0F};
  /**
   * Eight ball offsets of length 6 indexed by heading / 45, in the ball's axes: heading 0 gives
   * (-6, 0), heading 90 gives (0, -6) and heading 180 gives (6, 0).
   */
  private float[][] directionOffsets = {{-6.0F, 0.0F}, {-4.243F, -4.243F}, {0.0F, -6.0F}, {4.243F, -4.243F}, {6.0F, 0.0F},
    {4.243F, 4.243F}, {0.0F, 6.0F}, {-4.243F, 4.243F}};
  private float[][][] playerPositions;
  private float[][][] formationPositions;
  private float[][][] ballPath;
  private float[][][][] shapePositions;
  /**
   * The aim arrow points at aimBaseAngle + aimSwing; aimSwing oscillates by aimSwingStep up to
   * about aimSwingLimit.
   */
  private double aimBaseAngle;
  private double aimSwing;
  private double aimSwingStep;
  private double aimSwingLimit;
  /**
   * Glyph order in the font image: a character's index times glyphWidth is its x in the sheet. The
   * set has 41 characters, so text is upper-cased before lookup.
   */
  private String charset = "?.-: ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
  /**
   * Text drawn above the loading bar, entry 13 of the language table.
   */
  private String loadingText;
  /**
   * Texts 0 to 12 for match messages; messageIndex selects one, except index 0, which paintFrame
   * draws as an image.
   */
  private String[] messageTexts;
  /**
   * Two labels per side: entry 0 on the start and end panels and the results screen, entry 1 on
   * the score line and the card strip.
   */
  private String[][] teamNames;
  /**
   * Player names per side and index, taken from getTeamPlayerNames.
   */
  private String[][] playerNames;
  private String[][] tournamentNames;
  private Random random = new Random();
  /**
   * The Graphics3D singleton; paintFrame fetches it again before binding each frame.
   */
  private Graphics3D graphics3D = Graphics3D.getInstance();
  /**
   * Stadium scene loaded from stat.m3g and rendered first each frame; two of its lights are
   * removed during loading.
   */
  private World world;
  /**
   * Four scene groups found by id; in open play only one of groups 0 and 1 renders, chosen by
   * which half the camera is over, and groups 2 and 3 are hidden.
   */
  private Group[] groups;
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
  /**
   * Camera saved just before a restart close-up and copied back when the kick is taken.
   */
  private Transform savedCameraTransform;
  /**
   * Current camera; several paths replace it with a new Transform rebuilt from the same five
   * standard steps.
   */
  private Transform cameraTransform;
  private Transform tempTransform;
  private Transform ballShadowTransform;
  private Transform playerShadowTransform;
  private Transform markerTransform;
  private Transform shadowTransform;
  private Transform lightTransform;
  private Transform[][] playerTransforms;
  private Camera camera = new Camera();
  /**
   * Lights attached to Graphics3D; they light the meshes rendered one by one (ball, shadows,
   * players, arrow), while the world render uses the scene's own lights.
   */
  private Light lightMain;
  private Light fillLight;
  /**
   * Cleared to black before each frame.
   */
  private Background background = new Background();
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
   * Match records read by the statistics screen, five entries each: time text, type, kick type,
   * side and player.
   */
  private Vector goalEvents = new Vector<>(0, 5);
  /**
   * Data source used only during loading; loadMatchModels sets it to null.
   */
  private DataRepository matchData;
  /**
   * Text source for the constructor and the menu; set to null once the menu strings exist.
   */
  private LanguageLoader langStrings;
    /**
     * True while the ball follows a planned flight; landing or a pick-up clears it.
     */
    private boolean ballInFlight;
    /**
     * The current flight is a pass: on landing, possession goes to lastSide, whose
     * controlledPlayer already points at the receiver.
     */
    private boolean isPass;
    /**
     * While true, paintFrame draws message messageIndex and counts messageTimer.
     */
    private boolean showingMessage;
    private boolean followCamera;
    /**
     * Set when a kick-off sequence starts (state 4); it stops fire from restarting that sequence
     * and drives the standard camera rebuild.
     */
    private boolean kickOffReset;
    /**
     * Player 0 of keeperSide is lying after a dive; its transform is frozen until keeperFrames
     * passes holdFrames.
     */
    private boolean keeperDown;
    /**
     * Player 0 of keeperSide holds the ball; pick-ups are blocked and updatePlayers ends the hold
     * with a pass.
     */
    private boolean keeperHasBall;
    /**
     * Set when a state-10 restart is kicked; every pick-up then misses, a goal scored from it gets
     * kick type 1, and landing or a goal clears it.
     */
    private boolean penaltyShot;
    /**
     * Side 1's holder has already stepped sideways once; its next decision is a pass.
     */
    private boolean sidestepped;
    /**
     * Cleared only when a type-3 foul removes a player; the player loops in paintFrame,
     * updatePlayers and the searches skip false entries.
     */
    private boolean[][] onPitch; // takým içinde oyuncunun olma durumu
    /**
     * Formation per side as an index into formationRows; side 0 takes formation and later the menu
     * choice, side 1 stays at 4.
     */
    private short[] formationIndex;
    /**
     * Bits set by keyPressed for keys that key states do not report; run() reads them once and
     * clears them every frame, so a key press acts for one frame.
     */
    private int extraKeys;
    /**
     * Frames since the last explicit garbage collection.
     */
    private int gcCounter;
    /**
     * Message to show: 0 for the goal image, otherwise an index into messageTexts.
     */
    private int messageIndex;
    /**
     * Phase of side 1's chaser while side 0 dribbles: 0 far off, 1 close (shorter steps, backward
     * animation), 2 reached.
     */
    private int chaseStage;
    /**
     * Multiplier on y for side 1's dribble step; 0 keeps the dribble straight along x.
     */
    private int dribbleLane;
    /**
     * Timers for the background texture scroll in run().
     */
    private int animationTimer;
    private int animationFrame;
    /**
     * Frames the current flight lasts, and the frame reached so far.
     */
    private int flightSteps;
    private int flightFrame;
    /**
     * Per side, the player under control or holding the ball; -1 on side 0 stops its input from
     * being applied.
     */
    private int[] controlledPlayer;
    /**
     * Per side, the pass target for the next pass; side 0's is recomputed every frame while it has
     * the ball, and -1 means none.
     */
    private int[] receiver;
    /**
     * Per player row of animClips; clip 1 is the looping walk, 6 is started by the tackle key, 7
     * is set on a tackled player and 8 on a kicker.
     */
    private int[][] playerClip;
    /**
     * Per player animation time; paintFrame steps it by 66 a frame inside the range of the
     * player's clip.
     */
    private int[][] animTime;
    /**
     * Per formation, the number of players in each row; entries 1 to 3 make the menu label a-b-c.
     */
    private int[][] formationRows;
    /**
     * Ball position in world axes; player poses store the negated y, so player comparisons use
     * -ballY.
     */
    private float ballX;
    private float ballY;
    /**
     * Ball movement applied this frame; outside a flight it is zeroed after one use.
     */
    private float velocityX;
    private float velocityY;
    private float velocityZ;
    /**
     * Height the current flight started from; above 1 the flight blends from it into the arc.
     */
    private float flightStartHeight;
    /**
     * End point of the current flight; reset to the ball's position after every move.
     */
    private float ballTargetX;
    private float ballTargetY;
    /**
     * Values of four lines through the ball with slopes ±0.414 and ±2.414 in pose axes;
     * getDirectionAngle compares them with the same lines through a player.
     */
    private float ballLine1;
    private float ballLine2;
    private float ballLine3;
    private float ballLine4;
    /**
     * Side 0's input step for this frame in pose axes; in open play the ball's velocity copies it
     * with y negated.
     */
    private float userStepX;
    private float userStepY;
    /**
     * Facing of side 0's controlled player in degrees, a multiple of 45 that indexes
     * directionOffsets.
     */
    private float heading;
    /**
     * Signs of the ball's x and y where it went out, or of the foul spot; a zero value gives 1.
     */
    private float signX;
    private float signY;
    /**
     * Anchor of the current restart; restartY is in ball axes for state 12 and in pose axes after
     * a foul.
     */
    private float restartX;
    private float restartY;
    /**
     * x where the ball was last received; side 1's dribble continues only within 96 units of it.
     */
    private float receiveX;
    /**
     * Per player pose: [0] x, [1] y (world y negated), [2] height, [3] facing in degrees, [4] to
     * [6] the pending step in x, y and height.
     */
    private float[][][] playerPose;
    /**
     * Per player destination [x, y, height] in pose axes; moveToward walks the player toward it.
     */
    private float[][][] playerTargets;
    /**
     * Scene mesh that is hidden for one corner view and shown again afterwards.
     */
    private Mesh boardMesh;
    /**
     * Background mesh whose texture run() scrolls.
     */
    private Mesh backgroundMesh;
    /**
     * Ball texture; it turns 36 degrees on every frame the ball moves.
     */
    private Texture2D ballTexture;
    private Transform ballTransform;
    /**
     * Grows by 2 on each loading frame; when it reaches 100 the match objects are built.
     */
    private int loadProgress; // yüklenme sýrasýndaki yükleme çubuðu
    private int introTicks;
    /**
     * Frames the current message has been shown.
     */
    private int messageTimer;
    private boolean fadeOut;
    private Image goalTextImage;
    private Image radarImage;
    private Image radarDotImage;
    private Image markerImage;
    private Image panelImage;
    private Image nameBarImage;
    private Image cardsImage;
    private int[] menuMaxValues; // her menü satýrýndaki seçenek sayýsý
    /**
     * Text for each menu row and option, built in paintFrame's loading step.
     */
    private String[][] menuItems;
    private int[] teamScores; // takýmlarýn gol sayýsý
    /**
     * Per colour row, the index into texturePaths that loadTextures recolours.
     */
    private int[] kitImageIndex;
    /**
     * Per side and player, a 1-based index into skinTextures; 0 clears the second texture unit.
     */
    private int[][] skinIndex;
    /**
     * Per side, which of the five shape positions (0 to 4) computeTarget reads.
     */
    private int[] shapeBand;
    /**
     * Pitch tone of the loaded stadium; above 0 the ball and player shadow textures are replaced.
     */
    private int pitchTone;
    /**
     * Screen centre of the radar image.
     */
    private int radarX;
    private int radarY;
    /**
     * Per player animation step sign: 1 plays forward, -1 backward.
     */
    private int[][] animationDirection;
    /**
     * Per player count of steps that ran past a clip's edge.
     */
    private int[][] animationRepeats;
    /**
     * Match clock in seconds since startMillis, plus halfSeconds in the second half.
     */
    private long clockTicks;
    private int[][] teamColorMap; // forma renklerini tutar ve saklar
    /**
     * Per player zone: [0] min x, [1] min y, [2] width, [3] height, [4] max x, [5] max y;
     * findChaser tests the ball against it.
     */
    private float[][][] playerZones;
    /**
     * Per side, the two players in the last foul; both go back to clip 0 when play resumes.
     */
    private int[] tacklePair;
    /**
     * Identity transform used to render the world and to place the main light.
     */
    private Transform identityTransform;
    /**
     * Transform of the aim arrow drawn during restarts; paintFrame resets it each frame.
     */
    private Transform aimArrowTransform;
    private Mesh playerShadowMesh;
    private Mesh ballShadowMesh;
    private Mesh aimArrowMesh;
    /**
     * Shirt textures per colour row: 0 and 1 for the two sides, 2 for player 0 of either side.
     */
    private Texture2D[] shirtTextures;
    /**
     * Skin textures from nationPaths, chosen per player through skinIndex.
     */
    private Texture2D[] skinTextures;
    /**
     * True when the clock must restart at the end of the next kick-off.
     */
    private boolean clockPending;
    /**
     * Clock value when the menu opened; closing the menu rebases startMillis from it.
     */
    private long pausedTicks;
    /**
     * System time from which the current half's clock counts.
     */
    private long startMillis;
    /**
     * Set when the match ends; hideNotify then releases the meshes, textures and images.
     */
    private boolean cleanupPending;
   /**
    * Set by updateGame when stepFrames passes stepFrameLimit; consumed on the same call.
    */
   private boolean stepTimedOut;
   /**
    * Distance a restart shot travels, set when the restart camera is placed.
    */
   private float reach;
  /**
   * Player 0 of the defending side is diving toward the ball; moveToward turns it into keeperDown
   * after one step.
   */
  private boolean keeperDiving;
  /**
   * Tilt about x applied in the dive, ±90 by the side of the ball's y.
   */
  private float diveTilt;
  /**
   * Base player transform built in loadModels: the model laid into world axes and raised 7.5;
   * every player transform starts from it.
   */
  private Transform baseTransform;
   private boolean registered;
   private boolean registered2;
   /**
    * Number of tracks loaded, the length of soundPlayers.
    */
   private int musicTrackCount;
   /**
    * Position of the player the ball is placed in front of, read by placeBallAtFeet.
    */
   private float holderX;
   private float holderY;
   private float userStepZ;
   /**
    * Scratch image for recolouring shirts in loadTextures.
    */
   private Image image;

  /**
   * Sets default values only; the heavy match objects are built later in paintFrame's loading
   * step. It needs the engine's screen size and language number, and it fills the message and
   * loading texts before anything else reads them.
   */
  public Game3DCanvas(Taso3D midlet)
  {
    // false keeps key events flowing to keyPressed, which supplies the keypad bits that GameCanvas
    // key states do not report.
    super(false);
    // Full screen before getGraphics(): the host makes a new off-screen buffer when the mode
    // changes, and the Graphics kept below must draw into the buffer that is shown.
    setFullScreenMode(true);
    engine = midlet;
    // All later layout uses these engine values rather than getWidth and getHeight.
    screenWidth = engine.ekraneni;
    screenHeight = engine.ekranboyu;
    graphics = getGraphics();
    // screenMode -1 makes paintFrame draw the loading screen and build the match before anything
    // else runs.
    screenMode = -1;
    currentState = 0;
    frameDelay = 1;
    running = false;
    inputEnabled = false;
    paused = false;
    musique = false;
    graphics.setClip(0, 0, screenWidth, screenHeight);
    graphics3D.setViewport(0, 0, screenWidth, screenHeight);
    scn = 0;
    subScn = 0;
    // Arrays created during loading take their sizes from these two values.
    sides = 2;
    teamSize = 11;
    side0Sign = 1;
    phase = 0;
    // -1 marks that no match state is set yet; the previous and saved states start equal to it.
    state = -1;
    prevState = state;
    savedState = state;
    // -1 again means no sub-state, and prevSubState starts level with it.
    subState = -1;
    prevSubState = subState;
    // -1 means no side holds the ball yet; lastSide starts equal to it.
    activeSide = -1;
    lastSide = -1;
    lastKicker = -1;
    // The ball is out beyond halfWidth and halfHeight; the end-line x of 384 also appears as a
    // literal in the shot targets.
    fieldWidth = 768.0F;
    fieldHeight = 384.0F;
    // Derived from the field size, so changing fieldHeight or fieldWidth above also moves these:
    // 768 / 2 = 384 and 384 / 2 = 192.
    halfWidth = fieldWidth / 2.0F;
    halfHeight = fieldHeight / 2.0F;
    // A ball past the end line scores only with |y| below 32 (half of goalWidth) and height below
    // 32.
    goalWidth = 64.0F;
    crossbarHeight = 32.0F;
    x_offset = 0.0F;
    y_offset = 0.0F;
    cameraPlaced = false;
    shooted = false;
    canTryToShoot = false;
    xa = 0;
    ya = 0;
    // Messages stay up for 10 frames before subState advances.
    messageDuration = 10;
    langTableId = 10;
    // Must be built before the menu entries below are read from it; entries 0 to 12 fill messageTexts
    // and entry 13 is the title.
    langStrings = new LanguageLoader(langTableId, engine.dilno);
    messageTexts = new String[13];
    messageTexts[0] = langStrings.getText(0);
    messageTexts[1] = langStrings.getText(1);
    messageTexts[2] = langStrings.getText(2);
    messageTexts[3] = langStrings.getText(3);
    messageTexts[4] = langStrings.getText(4);
    messageTexts[5] = langStrings.getText(5);
    messageTexts[6] = langStrings.getText(6);
    messageTexts[7] = langStrings.getText(7);
    messageTexts[8] = langStrings.getText(8);
    messageTexts[9] = langStrings.getText(9);
    messageTexts[10] = langStrings.getText(10);
    messageTexts[11] = langStrings.getText(11);
    messageTexts[12] = langStrings.getText(12);
    loadingText = langStrings.getText(13);
    // Font cells are 8 by 7 pixels, matching the drawRegion calls in paintFrame.
    glyphWidth = 8;
    glyphHeight = 7;
    cameraX = 0.0F;
    cameraY = 0.0F;
    cameraZ = 0.0F;
    musthe = false;
    already = false;
    // Sub-step timing starts disabled; updateGame counts only when stepFrames is 0 or more.
    stepFrames = -1;
    stepFrameLimit = 100;
    aimBaseAngle = 0.0;
    aimSwing = 0.0;
    // The set-piece arrow swings by aimSwingStep degrees a frame and turns back past aimSwingLimit, the
    // values state 14 also sets.
    aimSwingStep = -5.0;
    aimSwingLimit = 40.0;
    tellmust = false;
    introFrame = 0;
    // The first intro state lasts 101 calls, frames 0 to 100.
    introLength = 100;
    match_step = false;
    stad_changed = false;
    show_err = false;
    // -1 means no hold is counting yet.
    keeperFrames = -1;
    holdFrames = 20;
    // -1 means no keeper side is chosen yet.
    keeperSide = -1;
    kickOffSide = 0;
    scoringSide = -1;
    // 300 real seconds per half, which formatTime shows as 45:00 at the end of the half.
    halfSeconds = 300L;
    f1 = 0L;
    f2 = 0L;
    f3 = 0L;
    sound = true;
    tournamentMatch = false;
    with_ball = false;
    // Straight speeds and their diagonal components (value / sqrt(2))
    userSpeed = 4.0F;
    userSpeedDiagonal = 2.83F;
    runSpeed = 5.0F;
    runSpeedDiagonal = 3.54F;
    dribbleSpeed = 3.0F;
    dribbleSpeedDiagonal = 2.12F;
    turn = 0;
    anim_penal = false;
    hit = 0;
    // cardInfo[0] at -1 keeps the card strip hidden and the names and radar visible.
    cardInfo = new int[3];
    // Each of the three card slots starts at -1, meaning no card is shown.
    for (int i = 0; i < cardInfo.length; i++)
    {
      cardInfo[i] = -1;
    }
    stadium = 0;
    model = 0;
    play_sound = 0;
  }

  /**
   * Starts the game loop on a new thread; running must be true before the thread starts, or run()
   * would leave at once.
   */
  public final void start()
  {
    System.currentTimeMillis();
    running = true;
    paused = false;
    // Every call makes a fresh thread running run().
    gameThread = new Thread(this);
    gameThread.start();
  }

    /**
     * Game loop: while running and not paused, it updates the match when screenMode is 0, paints,
     * flushes, collects garbage every 61 frames and sleeps frameDelay ms. The update order is
     * input for side 0, side 1's AI, flight planning, flight height, ball motion, then camera,
     * rules and players.
     */
    public final void run() {
        while (this.running) {
            if (!this.paused) {
                if (this.screenMode == 0) {
                    // After 40 frames the background texture moves 0.05 on each of five frames in
                    // a row, then both counters restart.
                    this.animationTimer++;
                    if (this.animationTimer >= 40) {
                        this.animationFrame++;
                        this.backgroundMesh.getAppearance(0).getTexture(0).translate(0.0F, 0.05F, 0.0F);
                        if (this.animationFrame >= 5) {
                            this.animationFrame = 0;
                            this.animationTimer = 0;
                        }
                    }
                    // Key states are sampled once per frame; the branches below read this one
                    // value.
                    int keyStates = getKeyStates();
                    // Kept so the ball is re-placed only when the heading changes this frame.
                    float previousHeading = this.heading;
                    // In state 12 set-up the facing is held within 45 of 90 (signY 1) or of 270
                    // (signY -1), snapping to the centre when outside.
                    if (this.state == 12 && this.subState == 1) {
                        if (this.signY == 1.0F && (this.heading < 45.0F || this.heading > 135.0F)) {
                            this.heading = 90.0F;
                        } else if (this.signY == -1.0F && (this.heading < 225.0F || this.heading > 315.0F)) {
                            this.heading = 270.0F;
                        }
                    }
                    // Input is skipped while not inputEnabled, with no keys or extraKeys, with no
                    // side-0 player (-1), while it is in clip 6, or in the keeperDown/keeperSide 0 case.
                    if ((!this.inputEnabled || keyStates <= 0 && this.extraKeys <= 0 || this.controlledPlayer[0] == -1 || this.playerClip[0][this.controlledPlayer[0]] == 6 || this.activeSide == 0 && this.keeperDown && this.keeperSide == 0)) {
                        // When an animation runs past 66 short of its animClips end, the player
                        // drops back to clip 0 and stops. Every clip change restarts animTime
                        // at column 0 of that clip's animClips row.
                        if (this.controlledPlayer[0] != -1 && this.animTime[0][this.controlledPlayer[0]] > this.animClips[this.playerClip[0][this.controlledPlayer[0]]][1] - 66) {
                            this.userStepX = 0.0F;
                            this.userStepY = 0.0F;
                            this.playerClip[0][this.controlledPlayer[0]] = 0;
                            this.animTime[0][this.controlledPlayer[0]] = this.animClips[this.playerClip[0][this.controlledPlayer[0]]][0];
                            // Outside the set-piece states 9, 10, 14 and 16, a holder that drops
                            // back to clip 0 also gets the ball put back at its feet.
                            if (this.activeSide == 0 && this.state != 14 && this.state != 16 && this.state != 9 && this.state != 10) {
                                this.placeBallAtFeet(0, this.controlledPlayer[0], this.playerPose[0][this.controlledPlayer[0]][3]);
                            }
                        }
                    } else {
                        // 256 is GameCanvas.FIRE_PRESSED.
                        if ((keyStates & 256) != 0) {
                            // kickOffReset stops fire from restarting the 30-frame state 4 and its
                            // message 9.
                            if (this.state < 4 && !this.kickOffReset) {
                                this.state = 4;
                                this.kickOffReset = true;
                                this.introFrame = 0;
                                this.introLength = 30;
                                this.showingMessage = true;
                                this.messageIndex = 9;
                            } else if ((this.state == 18 || this.state == 22) && this.subState == 1) {
                                // In states 18 and 22, fire ends the waiting step early.
                                this.subState = 2;
                            }
                            // Fire with possession always starts the kick clip 8, whatever the
                            // state.
                            if (this.activeSide == 0) {
                                this.playerClip[0][this.controlledPlayer[0]] = 8;
                                this.animTime[0][this.controlledPlayer[0]] = this.animClips[this.playerClip[0][this.controlledPlayer[0]]][0];
                                // States other than 5 and the state-12 set-up are restarts: fire
                                // there only ends the set-up.
                                if (this.state != 5 && (this.state != 12 || this.subState != 1)) {
                                    // In restarts 9, 10, 14 and 16 at subState 1, fire restores
                                    // the saved camera (for state 10 at a fixed spot) and moves to
                                    // subState 2, so updateGame takes the kick.
                                    if ((this.state == 9 || this.state == 10 || this.state == 14 || this.state == 16) && this.subState == 1) {
                                        this.savedCameraTransform.get(this.matrixBuffer);
                                        // State 10 uses this fixed camera position, the same one
                                        // updateGame sets.
                                        if (this.state == 10) {
                                            this.cameraX = this.signX * 313.0F;
                                            this.cameraY = -70.0F;
                                            this.cameraZ = 76.4602F;
                                            this.matrixBuffer[3] = this.cameraX;
                                            this.matrixBuffer[7] = this.cameraY;
                                            this.matrixBuffer[11] = this.cameraZ;
                                        }
                                        this.cameraTransform.set(this.matrixBuffer);
                                        this.followCamera = false;
                                        this.subState = 2;
                                        this.stepFrames = 0;
                                        this.boardMesh.setRenderingEnable(true);
                                    }
                                } else {
                                    // With a receiver, the ball goes 6 units past it along the
                                    // receiver's facing; without one it is kicked 120 units (6 *
                                    // 20) along the heading.
                                    if (this.receiver[0] != -1) {
                                        this.playerTransforms[0][this.receiver[0]].get(this.matrixBuffer);
                                        // Entries 3 and 7 of the matrix are the receiver's world x
                                        // and y.
                                        this.ballTargetX = this.matrixBuffer[3] + this.directionOffsets[(int) this.playerPose[0][this.receiver[0]][3] / 45][0];
                                        this.ballTargetY = this.matrixBuffer[7] + this.directionOffsets[(int) this.playerPose[0][this.receiver[0]][3] / 45][1];
                                        this.heading = this.playerPose[0][this.receiver[0]][3];
                                        this.isPass = true;
                                    } else {
                                        this.ballTargetX = this.ballX + this.directionOffsets[(int) this.heading / 45][0] * 20.0F;
                                        this.ballTargetY = this.ballY + this.directionOffsets[(int) this.heading / 45][1] * 20.0F;
                                        this.isPass = false;
                                    }
                                    // In state 12 set-up the kick uses clip 3 instead of 8.
                                    if (this.state == 12 && this.subState == 1) {
                                        this.playerClip[0][this.controlledPlayer[0]] = 3;
                                        this.animTime[0][this.controlledPlayer[0]] = this.animClips[this.playerClip[0][this.controlledPlayer[0]]][0];
                                    }
                                    // newFlight makes the flight planner below compute steps and
                                    // velocity from the new target on this same frame.
                                    this.newFlight = true;
                                    this.ballInFlight = true;
                                    // lastSide and lastKicker record the kick for landing, goal
                                    // records and pick-up rules.
                                    this.lastSide = this.activeSide;
                                    this.lastKicker = this.controlledPlayer[this.activeSide];
                                    // Control switches to the receiver at once; it stands still
                                    // until the ball lands.
                                    if (this.isPass) {
                                        this.controlledPlayer[0] = this.receiver[0];
                                        this.playerClip[0][this.controlledPlayer[0]] = 0;
                                        this.animTime[0][this.controlledPlayer[0]] = this.animClips[this.playerClip[0][this.controlledPlayer[0]]][0];
                                        this.userStepX = 0.0F;
                                        this.userStepY = 0.0F;
                                    }
                                    // Nobody holds the ball while it flies.
                                    this.activeSide = -1;
                                    // Vibration follows the engine flag, 100 ms per kick.
                                    if (this.engine.titresimdurumu) {
                                        Display.getDisplay(this.engine).vibrate(100);
                                    }
                                }
                            } else if (this.controlledPlayer[0] != -1) {
                                // Without the ball, fire means a jump when the ball is above 15
                                // and a slide tackle otherwise.
                                if (this.ballHeight > 15.0F) {
                                    // Player y is compared with -ballY; the ball's y axis is
                                    // mirrored against player coordinates throughout this loop. The
                                    // player must be within 6 units of a ball higher than 15 and at
                                    // z 0 before its origin z becomes 5.
                                    if (this.playerPose[0][this.controlledPlayer[0]][0] > this.ballX - 6.0F && this.playerPose[0][this.controlledPlayer[0]][0] < this.ballX + 6.0F && this.playerPose[0][this.controlledPlayer[0]][1] > -this.ballY - 6.0F && this.playerPose[0][this.controlledPlayer[0]][1] < -this.ballY + 6.0F && this.playerPose[0][this.controlledPlayer[0]][2] == 0.0F) {
                                        this.playerTargets[0][this.controlledPlayer[0]][0] = this.playerPose[0][this.controlledPlayer[0]][0];
                                        this.playerTargets[0][this.controlledPlayer[0]][1] = this.playerPose[0][this.controlledPlayer[0]][1];
                                        this.playerTargets[0][this.controlledPlayer[0]][2] = 5.0F;
                                    }
                                } else if ((this.activeSide == 1 || this.activeSide == -1 && this.ballInFlight && this.lastSide == 1) && !this.keeperHasBall && (this.playerClip[0][this.controlledPlayer[0]] == 0 || this.playerClip[0][this.controlledPlayer[0]] == 1)) {
                                    // A player in clip 0 or 1 starts slide clip 6 and slides a
                                    // quarter of the heading offset per frame, 1.5 units, while
                                    // side 1 holds the ball or it is flying from side 1's kick.
                                    this.playerClip[0][this.controlledPlayer[0]] = 6;
                                    this.animTime[0][this.controlledPlayer[0]] = this.animClips[this.playerClip[0][this.controlledPlayer[0]]][0];
                                    // The y offset is negated because the offsets are in ball axes
                                    // and userStep is in pose axes.
                                    this.userStepX = this.directionOffsets[(int) this.heading / 45][0] / 4.0F;
                                    this.userStepY = -this.directionOffsets[(int) this.heading / 45][1] / 4.0F;
                                }
                            }
                        }
                        // Straight moves: no pointer input and not a diagonal key pair
                        if (this.extraKeys == 0 && (((keyStates & 2) == 0 && (keyStates & 64) == 0) || ((keyStates & 4) == 0 && (keyStates & 32) == 0))) {
                            // Bits 2, 64, 4 and 32 are UP, DOWN, LEFT and RIGHT; single directions
                            // move only in open play.
                            if ((keyStates & 2) != 0) {
                                // Up decreases pose y and faces 270.
                                if (this.state == 5) {
                                    this.userStepX = 0.0F;
                                    this.userStepY = -this.userSpeed;
                                    this.heading = 270.0F;
                                }
                            } else if ((keyStates & 64) != 0) {
                                if (this.state == 5) {
                                    this.userStepX = 0.0F;
                                    this.userStepY = this.userSpeed;
                                    this.heading = 90.0F;
                                }
                            } else if ((keyStates & 4) != 0) {
                                if (this.state == 5) {
                                    this.userStepX = -this.userSpeed;
                                    this.userStepY = 0.0F;
                                    this.heading = 0.0F;
                                } else if (this.state == 12 && (this.signY == 1.0F && this.heading >= 90.0F && this.heading <= 135.0F || this.signY == -1.0F && this.heading >= 225.0F && this.heading <= 270.0F)) {
                                    // In state 12 left and right only turn the facing by 45 inside
                                    // the allowed range; the player does not move.
                                    this.heading -= this.signY * 45.0F;
                                }
                            } else if ((keyStates & 32) != 0) {
                                if (this.state == 5) {
                                    this.userStepX = this.userSpeed;
                                    this.userStepY = 0.0F;
                                    this.heading = 180.0F;
                                } else if (this.state == 12 && (this.signY == 1.0F && this.heading >= 45.0F && this.heading <= 90.0F || this.signY == -1.0F && this.heading >= 270.0F && this.heading <= 315.0F)) {
                                    this.heading += this.signY * 45.0F;
                                }
                            }
                        } else if ((keyStates & 2) != 0 && (keyStates & 4) != 0 || (this.extraKeys & 512) != 0) {
                            // Diagonals come from two direction keys or the keypad bits 512, 1024,
                            // 2048 and 4096 set in keyPressed.
                            if (this.state == 5) {
                                this.userStepX = -this.userSpeedDiagonal;
                                this.userStepY = -this.userSpeedDiagonal;
                                this.heading = 315.0F;
                            }
                        } else if ((keyStates & 2) != 0 && (keyStates & 32) != 0 || (this.extraKeys & 1024) != 0) {
                            if (this.state == 5) {
                                this.userStepX = this.userSpeedDiagonal;
                                this.userStepY = -this.userSpeedDiagonal;
                                this.heading = 225.0F;
                            }
                        } else if ((keyStates & 64) != 0 && (keyStates & 4) != 0 || (this.extraKeys & 2048) != 0) {
                            if (this.state == 5) {
                                this.userStepX = -this.userSpeedDiagonal;
                                this.userStepY = this.userSpeedDiagonal;
                                this.heading = 45.0F;
                            }
                        } else if ((keyStates & 64) != 0 && (keyStates & 32) != 0 || (this.extraKeys & 4096) != 0) {
                            if (this.state == 5) {
                                this.userStepX = this.userSpeedDiagonal;
                                this.userStepY = this.userSpeedDiagonal;
                                this.heading = 135.0F;
                            }
                        } else if ((this.extraKeys & 16384) != 0) {
                            // Bit 16384 (star or the right soft key) shoots when side 0 has the
                            // ball and the player faces the end it attacks; without the ball it
                            // switches control.
                            if (this.activeSide == 0) {
                                // Facing toward the attacked end: for sideSigns[0] 1, headings 270
                                // to 90 through 0, which point toward decreasing x.
                                if (this.state == 5 && (this.sideSigns[0] == 1.0F && (this.playerPose[0][this.controlledPlayer[0]][3] >= 270.0F || this.playerPose[0][this.controlledPlayer[0]][3] <= 90.0F) || this.sideSigns[0] == -1.0F && this.playerPose[0][this.controlledPlayer[0]][3] >= 90.0F && this.playerPose[0][this.controlledPlayer[0]][3] <= 270.0F)) {
                                    // Default target is the goal centre on the end line at x =
                                    // -sideSigns[0] * 384.
                                    this.ballTargetX = -this.sideSigns[0] * 384.0F;
                                    this.ballTargetY = 0.0F;
                                    // Deep in the attacked half (|x| above 200, |y| under 120) the
                                    // shot aims 424 plus a random fraction below 1 past the
                                    // centre, and y from -49 to 50.
                                    if (this.playerPose[0][this.controlledPlayer[0]][0] / Math.abs(this.playerPose[0][this.controlledPlayer[0]][0]) != this.sideSigns[0] && Math.abs(this.playerPose[0][this.controlledPlayer[0]][0]) > 200.0F && Math.abs(this.playerPose[0][this.controlledPlayer[0]][1]) < 120.0F) {
                                        this.ballTargetX = -this.sideSigns[0] * (424.0F + Math.abs(this.random.nextFloat()) % 40.0F);
                                        this.ballTargetY = 50.0F - Math.abs(this.random.nextInt()) % 100;
                                    }
                                    this.isPass = false;
                                    this.playerClip[0][this.controlledPlayer[0]] = 8;
                                    this.animTime[0][this.controlledPlayer[0]] = this.animClips[this.playerClip[0][this.controlledPlayer[0]]][0];
                                    this.newFlight = true;
                                    this.ballInFlight = true;
                                    this.lastSide = this.activeSide;
                                    this.lastKicker = this.controlledPlayer[this.activeSide];
                                    this.userStepX = 0.0F;
                                    this.userStepY = 0.0F;
                                    this.activeSide = -1;
                                }
                            } else if (this.state == 5) {
                                // findChaser(1) searches side 0 for the player whose zone holds
                                // the ball.
                                this.controlledPlayer[0] = this.findChaser(1);
                            }
                        } else if ((this.extraKeys & 8192) != 0) {
                            if (this.state == 5) {
                            }
                        } else if ((this.extraKeys & 32768) != 0 && this.state == 5) {
                        }
                    }
                    // Only the velocity is cut. A step that would carry the player past |x| 394 or
                    // |y| 202 is dropped, and the position itself is not clamped.
                    if (this.controlledPlayer[0] != -1 && Math.abs(this.playerPose[0][this.controlledPlayer[0]][0] + this.userStepX) > 394.0F) {
                        this.userStepX = 0.0F;
                    }
                    if (this.controlledPlayer[0] != -1 && Math.abs(this.playerPose[0][this.controlledPlayer[0]][1] + this.userStepY) > 202.0F) {
                        this.userStepY = 0.0F;
                    }
                    // In open play the step is applied unless side 0's own pass is still flying.
                    if (this.state == 5) {
                        // During side 0's pass the new controlled player is the receiver, which
                        // must stay put until landing.
                        if ((!this.ballInFlight || this.lastSide != 0 || !this.isPass) && this.controlledPlayer[0] != -1) {
                            this.moveToward(0, this.controlledPlayer[0], this.playerPose[0][this.controlledPlayer[0]][0] + this.userStepX, this.playerPose[0][this.controlledPlayer[0]][1] + this.userStepY, this.playerPose[0][this.controlledPlayer[0]][2]);
                        }
                    } else if ((!this.ballInFlight || this.lastSide != 0 || !this.isPass) && this.subState != 0 && this.state != 9 && this.state != 10 && (this.state != 14 || this.subState != 1) && (this.state != 16 || this.subState != 1) && this.state != 18 && this.controlledPlayer[0] != -1) {
                        // Outside open play, movement is blocked during the message (subState 0)
                        // and during the set-ups of restarts 9, 10, 14, 16 and during state 18.
                        this.moveToward(0, this.controlledPlayer[0], this.playerPose[0][this.controlledPlayer[0]][0] + this.userStepX, this.playerPose[0][this.controlledPlayer[0]][1] + this.userStepY, this.playerPose[0][this.controlledPlayer[0]][2]);
                    }
                    // While side 0 holds the ball, the ball follows the player and the pass target
                    // is refreshed.
                    if (this.activeSide == 0 && this.subState != 0) {
                        if (this.state == 5) {
                            // The ball gets the same step, y negated into ball axes, so it stays
                            // in front of the player.
                            this.velocityX = this.userStepX;
                            this.velocityY = -this.userStepY;
                        }
                        // The ball is re-placed after a turn, and every frame of the state-12
                        // set-up.
                        if (this.heading != previousHeading || this.state == 12 && this.subState == 1) {
                            this.placeBallAtFeet(0, this.controlledPlayer[0], this.heading);
                        }
                        if (this.controlledPlayer[0] != -1) {
                            // Receiver in the facing direction without fallback, so it is -1 when
                            // no teammate lies in that wedge.
                            this.receiver[0] = this.findPassTarget(0, this.controlledPlayer[0], this.playerPose[0][this.controlledPlayer[0]][0], this.playerPose[0][this.controlledPlayer[0]][1], this.playerPose[0][this.controlledPlayer[0]][3], 0, false, -1);
                        }
                    }
                    this.extraKeys = 0;
                    // Unless side 1 has or just passed the ball, its controlled player is re-chosen
                    // every frame.
                    if (this.state == 5 && this.activeSide != 1 && this.lastSide != 1) {
                        this.controlledPlayer[1] = this.findChaser(0);
                    }
                    // Side 1 runs toward runX, runY, runZ, which start as its target and are
                    // replaced case by case.
                    if ((this.state == 5 || this.state == 12 && this.subState == 1) && this.controlledPlayer[1] != -1) {
                        // By default side 1 heads back to its player's target.
                        float runX = this.playerTargets[1][this.controlledPlayer[1]][0];
                        float runY = this.playerTargets[1][this.controlledPlayer[1]][1];
                        float runZ = this.playerTargets[1][this.controlledPlayer[1]][2];
                        // Open play: chase, dribble, shoot or pass depending on possession.
                        if (this.state == 5) {
                            // Side 1 without the ball.
                            if (this.activeSide != 1) {
                                // During side 1's own pass, the receiver stays where it is.
                                if (this.isPass && this.lastSide == 1) {
                                    runX = this.playerPose[1][this.controlledPlayer[1]][0];
                                    runY = this.playerPose[1][this.controlledPlayer[1]][1];
                                } else if (!this.keeperHasBall) {
                                    // Chases the ball's next position, y negated into pose axes.
                                    runX = this.ballX + this.velocityX;
                                    runY = -this.ballY - this.velocityY;
                                    // While side 0 dribbles, the chase point shifts toward side
                                    // 1's own end so the chaser gets ahead of the ball.
                                    if (this.activeSide == 0) {
                                        // Manhattan distance to the chase point decides between
                                        // stage 0 (above 40) and stage 1 (above 16).
                                        float dx = Math.abs(runX - this.playerPose[1][this.controlledPlayer[1]][0]);
                                        float dy = Math.abs(runY - this.playerPose[1][this.controlledPlayer[1]][1]);
                                        // The chase target is pushed by sideSigns[1] times the
                                        // ball's distance from that edge / 12; 240 units away
                                        // gives a 20-unit shift. Once chaseStage reaches 2,
                                        // only the last branch runs here, so it stays 2.
                                        if (dx + dy > 40.0F && this.chaseStage < 2) {
                                            runX += this.sideSigns[1] * Math.abs(-this.sideSigns[0] * this.halfWidth - this.ballX) / 12.0F;
                                            this.chaseStage = 0;
                                            if (this.playerPose[1][this.controlledPlayer[1]][0] == runX && this.playerPose[1][this.controlledPlayer[1]][1] == runY) {
                                                this.chaseStage = 2;
                                            }
                                        } else if (dx + dy > 16.0F && this.chaseStage < 2) {
                                            runX += this.sideSigns[1] * Math.abs(-this.sideSigns[0] * this.halfWidth - this.ballX) / 12.0F;
                                            this.chaseStage = 1;
                                            if (this.playerPose[1][this.controlledPlayer[1]][0] == runX && this.playerPose[1][this.controlledPlayer[1]][1] == runY) {
                                                this.chaseStage = 2;
                                            }
                                        } else {
                                            this.chaseStage = 2;
                                        }
                                    }
                                }
                            } else if (this.activeSide == 1) {
                                // Side 1 holds the ball on the ground.
                                if (!this.ballInFlight) {
                                    // blocked makes the holder pass when a side-0 player stands in
                                    // the box beside it.
                                    boolean blocked = false;
                                    // Side 0 players are scanned from the highest index down. A box
                                    // 4 wide and 8 tall beside the side-1 holder counts as
                                    // blocked, shifted 4 to the left when side0Sign is -1. In
                                    // keeperHasBall the first hit ends the scan without blocking.
                                    for (int i = this.teamSize - 1; i >= 0; --i) {
                                        if (this.onPitch[0][i]) {
                                            float laneOffset = 0.0F;
                                            if (this.side0Sign == -1) {
                                                laneOffset = -4.0F;
                                            }
                                            if (this.playerPose[0][i][0] >= this.playerPose[1][this.controlledPlayer[1]][0] + laneOffset && this.playerPose[0][i][0] <= this.playerPose[1][this.controlledPlayer[1]][0] + laneOffset + 4.0F && this.playerPose[0][i][1] > this.playerPose[1][this.controlledPlayer[1]][1] - 4.0F && this.playerPose[0][i][1] < this.playerPose[1][this.controlledPlayer[1]][1] + 4.0F) {
                                                if (!this.keeperHasBall) {
                                                    blocked = true;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    // A tackled holder (clip 7) does nothing.
                                    if (this.playerClip[1][this.controlledPlayer[1]] != 7) {
                                        if (blocked) {
                                            // Pass with fallback to the nearest teammate in the
                                            // facing direction.
                                            this.receiver[1] = this.findPassTarget(1, this.controlledPlayer[1], this.playerPose[1][this.controlledPlayer[1]][0], this.playerPose[1][this.controlledPlayer[1]][1], this.playerPose[1][this.controlledPlayer[1]][3], 1, true, -1);
                                            this.playerTransforms[1][this.receiver[1]].get(this.matrixBuffer);
                                            // (90 - sign * 90) / 45 gives offset 0 for sign 1 and
                                            // offset 4 for sign -1, so the ball lands 6 units past
                                            // the receiver toward the end side 1 attacks.
                                            this.ballTargetX = this.matrixBuffer[3] + this.directionOffsets[(int) (90.0F - this.sideSigns[1] * 90.0F) / 45][0];
                                            this.ballTargetY = this.matrixBuffer[7] + this.directionOffsets[(int) (90.0F - this.sideSigns[1] * 90.0F) / 45][1];
                                            this.newFlight = true;
                                            this.ballInFlight = true;
                                            this.isPass = true;
                                            this.lastSide = this.activeSide;
                                            this.lastKicker = this.controlledPlayer[this.activeSide];
                                            // Control switches to the receiver, whose target is
                                            // set to 0, 0.
                                            this.controlledPlayer[1] = this.receiver[1];
                                            this.playerClip[1][this.controlledPlayer[1]] = 0;
                                            this.animTime[1][this.controlledPlayer[1]] = this.animClips[this.playerClip[1][this.controlledPlayer[1]]][0];
                                            this.playerTargets[1][this.controlledPlayer[1]][0] = 0.0F;
                                            this.playerTargets[1][this.controlledPlayer[1]][1] = 0.0F;
                                            this.activeSide = -1;
                                            this.sidestepped = false;
                                            this.dribbleLane = 0;
                                        } else if (this.controlledPlayer[1] == 0 || this.playerClip[1][this.controlledPlayer[1]] == 7) {
                                            // Player 0 holding the ball while down stays where it
                                            // lies.
                                            if (this.keeperHasBall && this.keeperDown) {
                                                runX = this.playerPose[1][0][0];
                                                runY = this.playerPose[1][0][1];
                                            }
                                        } else if (this.playerPose[1][this.controlledPlayer[1]][0] * this.sideSigns[1] < 0.0F && Math.abs(this.playerPose[1][this.controlledPlayer[1]][0]) > 304.0F && Math.abs(this.playerPose[1][this.controlledPlayer[1]][1]) < 120.0F && this.playerPose[1][this.controlledPlayer[1]][1] < (240.0F - (Math.abs(this.playerPose[1][this.controlledPlayer[1]][0]) - 304.0F)) / 2.0F) {
                                            // Shooting zone: in the attacked half, |x| above 304,
                                            // |y| under 120 and y below (240 - (|x| - 304)) / 2;
                                            // at |x| 344 the limit is y 100.
                                            this.ballTargetX = -this.sideSigns[1] * 384.0F;
                                            this.ballTargetY = 0.0F;
                                            // Close in (|x| above 300, |y| under 100) the aim
                                            // moves past the line with a random y, as for side 0.
                                            if (this.playerPose[1][this.controlledPlayer[1]][0] / Math.abs(this.playerPose[1][this.controlledPlayer[1]][0]) != this.sideSigns[1] && Math.abs(this.playerPose[1][this.controlledPlayer[1]][0]) > 300.0F && Math.abs(this.playerPose[1][this.controlledPlayer[1]][1]) < 100.0F) {
                                                this.ballTargetX = -this.sideSigns[1] * (424.0F + Math.abs(this.random.nextFloat()) % 40.0F);
                                                this.ballTargetY = 50.0F - Math.abs(this.random.nextInt()) % 100;
                                            }
                                            this.isPass = false;
                                            this.playerClip[1][this.controlledPlayer[1]] = 8;
                                            this.animTime[1][this.controlledPlayer[1]] = this.animClips[this.playerClip[1][this.controlledPlayer[1]]][0];
                                            this.newFlight = true;
                                            this.ballInFlight = true;
                                            this.lastSide = this.activeSide;
                                            this.lastKicker = this.controlledPlayer[this.activeSide];
                                            this.playerTargets[1][this.controlledPlayer[1]][0] = 0.0F;
                                            this.playerTargets[1][this.controlledPlayer[1]][1] = 0.0F;
                                            this.activeSide = -1;
                                        } else if (!(Math.abs(this.playerPose[1][this.controlledPlayer[1]][0] - this.receiveX) > 96.0F) && !(Math.abs(this.playerPose[1][this.controlledPlayer[1]][0]) > 370.0F)) {
                                            // Inside 96 units of receiveX and |x| within 370, the
                                            // holder dribbles; player 0 does not.
                                            if (this.controlledPlayer[1] != 0) {
                                                // The random roll both triggers a lane change and
                                                // re-places the ball.
                                                int rand = this.random.nextInt(100);
                                                float angleFactor = 0.0F;
                                                // On about 2% of frames dribbleLane becomes sign(y)
                                                // - dribbleLane. At y = 0 the division gives NaN,
                                                // which casts to 0.
                                                if (rand < 2) {
                                                    angleFactor = this.playerPose[1][this.controlledPlayer[1]][1] / Math.abs(this.playerPose[1][this.controlledPlayer[1]][1]);
                                                    this.dribbleLane = (int) angleFactor - this.dribbleLane;
                                                }
                                                // The step is taken toward the attacked end; the
                                                // ball copies it through velocity.
                                                float stepSize = this.dribbleSpeed;
                                                if (this.dribbleLane != 0) {
                                                    // A non-zero dribbleLane switches to dribbleSpeedDiagonal.
                                                    // The ball velocity matches the step, with y
                                                    // mirrored.
                                                    stepSize = this.dribbleSpeedDiagonal;
                                                }
                                                // x decreases by sign * stepSize each frame, toward
                                                // the end side 1 attacks.
                                                runX = this.playerPose[1][this.controlledPlayer[1]][0] - this.sideSigns[1] * stepSize;
                                                runY = this.playerPose[1][this.controlledPlayer[1]][1] - this.dribbleLane * stepSize;
                                                if (rand < 2) {
                                                    float heading = 90.0F - this.sideSigns[1] * 90.0F + angleFactor * 45.0F;
                                                    if (heading < 0.0F) {
                                                        heading += 360.0F;
                                                    }
                                                    this.placeBallAtFeet(1, this.controlledPlayer[1], heading);
                                                }
                                                // velocityY is the lane step in ball axes, while
                                                // runY moved by the negated value in pose axes.
                                                this.velocityX = -(this.sideSigns[1] * stepSize);
                                                this.velocityY = this.dribbleLane * stepSize;
                                            }
                                        } else if (!this.sidestepped) {
                                            // Picks y up or down at random (wedge 90 or 270) and
                                            // takes the other when no teammate lies that way;
                                            // moveDir is +1 for 90 and -1 for 270.
                                            int dir = this.random.nextInt(2);
                                            if (this.findPassTarget(1, this.controlledPlayer[1], this.playerPose[1][this.controlledPlayer[1]][0], this.playerPose[1][this.controlledPlayer[1]][1], 90.0F + (float) dir * 180.0F, 1, false, -1) == -1) {
                                                dir = 1 - dir;
                                            }
                                            int moveDir = -2 * dir + 1;
                                            // The sidestep moves only along y, by dribbleSpeed.
                                            runX = this.playerPose[1][this.controlledPlayer[1]][0];
                                            runY = this.playerPose[1][this.controlledPlayer[1]][1] + moveDir * this.dribbleSpeed;
                                            // One sidestep per possession; the next decision is a
                                            // pass, which resets it.
                                            this.sidestepped = true;
                                        } else {
                                            // Pass in the facing direction, falling back to the
                                            // nearest teammate.
                                            this.receiver[1] = this.findPassTarget(1, this.controlledPlayer[1], this.playerPose[1][this.controlledPlayer[1]][0], this.playerPose[1][this.controlledPlayer[1]][1], this.playerPose[1][this.controlledPlayer[1]][3], 1, true, -1);
                                            this.playerTransforms[1][this.receiver[1]].get(this.matrixBuffer);
                                            this.ballTargetX = this.matrixBuffer[3] + this.directionOffsets[(int) this.playerPose[1][this.receiver[1]][3] / 45][0];
                                            this.ballTargetY = this.matrixBuffer[7] + this.directionOffsets[(int) this.playerPose[1][this.receiver[1]][3] / 45][1];
                                            this.isPass = true;
                                            this.newFlight = true;
                                            this.ballInFlight = true;
                                            this.lastSide = this.activeSide;
                                            this.lastKicker = this.controlledPlayer[this.activeSide];
                                            this.controlledPlayer[1] = this.receiver[1];
                                            this.playerClip[1][this.controlledPlayer[1]] = 0;
                                            this.animTime[1][this.controlledPlayer[1]] = this.animClips[this.playerClip[1][this.controlledPlayer[1]]][0];
                                            this.playerTargets[1][this.controlledPlayer[1]][0] = 0.0F;
                                            this.playerTargets[1][this.controlledPlayer[1]][1] = 0.0F;
                                            this.activeSide = -1;
                                            this.sidestepped = false;
                                            this.dribbleLane = 0;
                                        }
                                    }
                                } else {
                                    // While side 1's ball is flying, its active player runs to
                                    // player 0's position.
                                    runX = this.playerPose[1][0][0];
                                    runY = this.playerPose[1][0][1];
                                }
                            }
                        } else if (this.state == 12 && this.subState == 1) {
                            // State 12 set-up for side 1: once the taker stands exactly on the
                            // anchor, offset 4.1 along signY, it throws.
                            if (this.activeSide == 1 && this.playerPose[1][this.controlledPlayer[1]][0] == this.restartX && this.playerPose[1][this.controlledPlayer[1]][1] == -this.restartY - this.signY * 4.1F) {
                                // The taker's facing is undone, its pending step is applied in
                                // world axes, then the new facing is applied.
                                this.playerTransforms[1][this.controlledPlayer[1]].postRotate(-this.playerPose[1][this.controlledPlayer[1]][3], 0.0F, 1.0F, 0.0F);
                                this.playerTransforms[1][this.controlledPlayer[1]].postTranslate(this.playerPose[1][this.controlledPlayer[1]][4], this.playerPose[1][this.controlledPlayer[1]][6], this.playerPose[1][this.controlledPlayer[1]][5]);
                                // 4 - signY * 3 picks angles[1] = 90 for signY 1 and angles[7] =
                                // 270 for signY -1.
                                float heading = this.angles[4 - (int) this.signY * 3];
                                this.playerTransforms[1][this.controlledPlayer[1]].postRotate(heading, 0.0F, 1.0F, 0.0F);
                                this.playerPose[1][this.controlledPlayer[1]][3] = heading;
                                this.placeBallAtFeet(1, this.controlledPlayer[1], this.playerPose[1][this.controlledPlayer[1]][3]);
                                // The receiver is a row-boundary index that depends on whether the
                                // side's sign matches signY and on restartX.
                                if (this.sideSigns[1] == (int) this.signY) {
                                    // rows0 + rows1 is the first player of the third row; past x
                                    // 96 it moves to the last of that row, below -96 to index
                                    // rows0.
                                    this.receiver[1] = this.formationRows[this.formationIndex[1]][0] + this.formationRows[this.formationIndex[1]][1];
                                    if (this.restartX > 96.0F) {
                                        this.receiver[1] = this.formationRows[this.formationIndex[1]][0] + this.formationRows[this.formationIndex[1]][1] + this.formationRows[this.formationIndex[1]][2];
                                    } else if (this.restartX < -96.0F) {
                                        this.receiver[1] = this.formationRows[this.formationIndex[1]][0];
                                    }
                                } else {
                                    // Otherwise the next player, or the end of row 4 (restartX
                                    // above 96) or of row 2 (below -96).
                                    this.receiver[1] = this.controlledPlayer[1] + 1;
                                    if (this.restartX > 96.0F) {
                                        this.receiver[1] = this.formationRows[this.formationIndex[1]][0] + this.formationRows[this.formationIndex[1]][1] + this.formationRows[this.formationIndex[1]][2] + this.formationRows[this.formationIndex[1]][3] - 1;
                                    } else if (this.restartX < -96.0F) {
                                        this.receiver[1] = this.formationRows[this.formationIndex[1]][0] + this.formationRows[this.formationIndex[1]][1] - 1;
                                    }
                                }
                                // The ball is aimed 6 units past the receiver along its facing.
                                this.playerTransforms[1][this.receiver[1]].get(this.matrixBuffer);
                                this.ballTargetX = this.matrixBuffer[3] + this.directionOffsets[(int) this.playerPose[1][this.receiver[1]][3] / 45][0];
                                this.ballTargetY = this.matrixBuffer[7] + this.directionOffsets[(int) this.playerPose[1][this.receiver[1]][3] / 45][1];
                                this.newFlight = true;
                                this.ballInFlight = true;
                                this.isPass = true;
                                // The thrower plays clip 3 while control passes to the receiver.
                                this.playerClip[1][this.controlledPlayer[1]] = 3;
                                this.animTime[1][this.controlledPlayer[1]] = this.animClips[this.playerClip[1][this.controlledPlayer[1]]][0];
                                this.lastSide = this.activeSide;
                                this.lastKicker = this.controlledPlayer[this.activeSide];
                                this.controlledPlayer[1] = this.receiver[1];
                                this.playerClip[1][this.controlledPlayer[1]] = 0;
                                this.animTime[1][this.controlledPlayer[1]] = this.animClips[this.playerClip[1][this.controlledPlayer[1]]][0];
                                this.activeSide = -1;
                                // The restart ends straight into open play.
                                this.state = 5;
                                this.subState = -1;
                            }
                        }
                        // In keeperHasBall the index-0 player and any clip-7 player are not moved.
                        if ((!this.keeperHasBall || this.controlledPlayer[1] != 0) && this.playerClip[1][this.controlledPlayer[1]] != 7) {
                            // Side 1's step, after all the choices above.
                            this.moveToward(1, this.controlledPlayer[1], runX, runY, runZ);
                        }
                    }
                    // Each pass starts here exactly once: flightSteps = 4 + (floor(distance) >> 4), so
                    // 120 units gives 4 + 7 = 11 frames and 200 units gives 4 + 12 = 16. Velocity
                    // is the delta split evenly over flightSteps, flightFrame restarts at 0 and
                    // flightStartHeight keeps the starting height.
                    if (this.newFlight) {
                        int turns = 0;
                        this.flightSteps = 4 + ((int) Math.sqrt(Math.abs((this.ballTargetX - this.ballX) * (this.ballTargetX - this.ballX) + (this.ballTargetY - this.ballY) * (this.ballTargetY - this.ballY))) >> 4);
                        // flightFrame starts at 0; the height code below increments it before use.
                        this.flightFrame = turns;
                        this.velocityX = (this.ballTargetX - this.ballX) / this.flightSteps;
                        this.velocityY = (this.ballTargetY - this.ballY) / this.flightSteps;
                        this.velocityZ = 0.0F;
                        this.flightStartHeight = this.ballHeight;
                        this.newFlight = false;
                    }
                    // Height follows a triangle over the flight. Example with flightSteps = 16:
                    // arcHeight is 30 and width is 7 for frames 1 to 13, so frame 7 peaks at 30
                    // and frame 3 reaches 3/7 * 30 = 12.9. From frame 14 on, width is 14 and the
                    // height is a quarter, about 7.5 down to 6.4.
                    if (this.ballInFlight) {
                        this.flightFrame++;
                        // The second frame of any flight ends keeperHasBall.
                        if (this.flightFrame == 2) {
                            this.keeperHasBall = false;
                        }
                        float width = 0.0F;
                        // width is the half-length of the rising part; the last 3 frames use a
                        // longer width and a quarter of the height.
                        if (this.flightFrame <= this.flightSteps - 3) {
                            width = (this.flightSteps - 3 + 1.0F) / 2.0F;
                        } else {
                            width = this.flightSteps - 2;
                        }
                        float area = width - Math.abs(width - this.flightFrame);
                        float ratio = area / width;
                        // arcHeight grows 2.5 per step above 16: 18 steps give 35, 20 or more are
                        // capped at 40.
                        float arcHeight = 30.0F + (this.flightSteps - 16.0F) * 2.5F;
                        if (this.flightSteps >= 20) {
                            arcHeight = 40.0F;
                        }
                        // Flights under 12 steps stay on the ground.
                        if (this.flightSteps < 12) {
                            arcHeight = 0.0F;
                        }
                        // The last 3 frames fly at a quarter height so the ball drops before
                        // landing.
                        if (this.flightFrame > this.flightSteps - 3) {
                            arcHeight /= 4.0F;
                        }
                        float height = ratio * arcHeight;
                        // velocityZ is the change needed to reach the arc height on this frame.
                        if (this.flightSteps >= 12 && this.flightFrame <= this.flightSteps) {
                            this.velocityZ = height - this.ballHeight;
                        } else {
                            this.velocityZ = 0.0F;
                        }
                        // A ball that starts in the air either sinks linearly to 1 over all flightSteps
                        // (short pass) or blends from its start height toward arcHeight over the
                        // first flightSteps / 2 frames. Setting flightStartHeight to 1 then hands back to
                        // the plain arc. Example: start 11, flightSteps 16, frame 4 gives 11 + 4 * 19 /
                        // 8 = 20.5.
                        if (this.flightStartHeight > 1.0F) {
                            if (this.flightSteps < 12) {
                                this.velocityZ = -((this.flightStartHeight - 1.0F) / this.flightSteps);
                            } else if (this.flightFrame < this.flightSteps / 2) {
                                this.velocityZ = this.flightStartHeight + this.flightFrame * (arcHeight - this.flightStartHeight) / (this.flightSteps / 2) - this.ballHeight;
                            } else {
                                this.flightStartHeight = 1.0F;
                            }
                        }
                        // Landing puts the ball back at height 1. For a pass, control goes to
                        // lastSide, whose controlledPlayer already points at the receiver. receiveX
                        // records where it was received, which limits side 1's dribble to 96 units
                        // from there.
                        if (this.flightFrame > this.flightSteps) {
                            this.velocityX = 0.0F;
                            this.velocityY = 0.0F;
                            this.velocityZ = 1.0F - this.ballHeight;
                            this.flightStartHeight = 1.0F;
                            if (this.isPass) {
                                this.activeSide = this.lastSide;
                                // If player 0 still holds the ball and the receiver is not player
                                // 0, possession goes to keeperSide instead and the hold state
                                // clears.
                                if (this.controlledPlayer[this.activeSide] != 0 && this.keeperHasBall) {
                                    this.activeSide = this.keeperSide;
                                    this.keeperHasBall = false;
                                    this.keeperFrames = -1;
                                    this.keeperSide = -1;
                                }
                                // Side 0's heading follows the receiver's facing.
                                if (this.activeSide == 0) {
                                    this.heading = this.playerPose[this.activeSide][this.controlledPlayer[this.activeSide]][3];
                                }
                                this.placeBallAtFeet(this.activeSide, this.controlledPlayer[this.activeSide], this.playerPose[this.activeSide][this.controlledPlayer[this.activeSide]][3]);
                                this.isPass = false;
                                // The dribble range of side 1 is measured from here.
                                this.receiveX = this.playerPose[this.activeSide][this.controlledPlayer[this.activeSide]][0];
                                // State 6 is a foul in progress and keeps its state.
                                if (this.state != 6) {
                                    this.state = 5;
                                    this.subState = -1;
                                }
                            }
                            // Landing ends every flight, pass or not.
                            this.lastSide = -1;
                            this.ballInFlight = false;
                            this.penaltyShot = false;
                        }
                    }
                    // ballShadowTransform follows only x and y. The texture turns 36 degrees per moving
                    // frame, a full turn every 10 frames.
                    if (!(this.velocityX == 0.0F && this.velocityY == 0.0F && this.velocityZ == 0.0F)) {
                        this.ballTransform.postTranslate(this.velocityX, this.velocityY, this.velocityZ);
                        this.ballShadowTransform.postTranslate(this.velocityX, this.velocityY, 0.0F);
                        this.ballTexture.postRotate(36.0F, 0.0F, 1.0F, 0.0F);
                        this.ballX += this.velocityX;
                        this.ballY += this.velocityY;
                        this.ballHeight += this.velocityZ;
                        this.ballTargetX = this.ballX;
                        this.ballTargetY = this.ballY;
                        // Camera pans follow the ball only while it is inside the pitch, and not
                        // in state 3.
                        if (Math.abs(this.ballX) <= this.halfWidth) {
                            // Outside the pitch no pan is requested.
                            if (Math.abs(this.ballY) <= this.halfHeight && this.state != 3) {
                                this.deltaX = this.velocityX;
                                this.deltaY = this.velocityY;
                            }
                        } else if (Math.abs(this.ballX - this.velocityX) <= 410.0F && Math.abs(this.ballX) >= 410.0F
                                || Math.abs(this.ballY - this.velocityY) >= 32.0F && Math.abs(this.ballY) <= 32.0F
                                || Math.abs(this.ballY - this.velocityY) <= 32.0F && Math.abs(this.ballY) >= 32.0F) {
                            // Step crossed a boundary behind the line: undo it and put the ball on the ground
                            this.ballTransform.postTranslate(-this.velocityX, -this.velocityY, -this.velocityZ);
                            this.ballShadowTransform.postTranslate(-this.velocityX, -this.velocityY, 0.0F);
                            this.ballX -= this.velocityX;
                            this.ballY -= this.velocityY;
                            this.ballHeight -= this.velocityZ;
                            this.ballTargetX = this.ballX;
                            this.ballTargetY = this.ballY;
                            // The height goes to 1 through the transform first so the mesh and
                            // ballHeight agree.
                            this.ballTransform.postTranslate(0.0F, 0.0F, 1.0F - this.ballHeight);
                            this.ballHeight = 1.0F;
                            this.penaltyShot = false;
                        }
                        // Outside a flight the velocity lasts one frame, so a dribble step or a
                        // restart placement moves the ball once.
                        if (!this.ballInFlight) {
                            this.velocityX = 0.0F;
                            this.velocityY = 0.0F;
                            this.velocityZ = 0.0F;
                        }
                    }
                    // The four lines are recomputed after the move, so getDirectionAngle works
                    // with the new ball position on this frame.
                    this.ballLine1 = -this.ballY + 0.414F * this.ballX;
                    this.ballLine2 = -this.ballY + 2.414F * this.ballX;
                    this.ballLine3 = -this.ballY - 2.414F * this.ballX;
                    this.ballLine4 = -this.ballY - 0.414F * this.ballX;
                    // The camera is updated before the rules, and the rules before the players.
                    this.updateIntroAndCamera();
                    this.updateGame();
                    this.updatePlayers();
                }
                // Painting happens every frame, including the loading frames.
                try {
                    this.paintFrame(this.graphics);
                    this.flushGraphics();
                } catch (Exception ex) {
                }
                // An explicit collection runs every 61 frames.
                this.gcCounter++;
                if (this.gcCounter > 60) {
                    Runtime.getRuntime().gc();
                    this.gcCounter = 0;
                }
                try {
                    // Sleep time sets the frame pace.
                    Thread.sleep(this.frameDelay);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Draws one frame. While screenMode is -1 it shows the loading screen and, once progress reaches
     * 100, builds every match object inside this same call. After that it renders the 3D scene and
     * then the 2D overlays on top.
     */
    private void paintFrame(Graphics graphics) {

        // Loading path: draws text and bar, and builds everything once loadProgress reaches 100.
        if (screenMode == -1) // yükleme sýrasýndaysa
        {
            // The font is loaded on the first loading frame and reused on the later ones.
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

            // Minus binds tighter than shift, so this is (width - 100) / 2: a width of 240 gives
            // 70, centring a 100-pixel bar.
            int charPos = 0;
            // Text is centred: startX = (width - length * 8) / 2.
            int lineX = getWidth() - 100 >> 1;
            int lineY = getHeight() - 60;
            String text = loadingText;

            int startX = getWidth() - (text.length() * glyphWidth) >> 1;
            int startY = lineY - 30;

            while (charPos < text.length()) {
                // charset.indexOf gives the glyph index; characters outside the set give -1.
                int index = charset.indexOf(text.substring(charPos, charPos + 1).toUpperCase());

                // Found indices are below the charset length, so column is the index itself and
                // line is 0.
                int column = index % charset.length();
                int line = index / charset.length();
                graphics.drawRegion(fontImage, column * glyphWidth, line * glyphHeight, glyphWidth, glyphHeight, 0, startX + (charPos * glyphWidth), startY, Graphics.LEFT | Graphics.TOP);
                charPos++;
            }
            // The bar is 3 pixels tall and loadProgress pixels long.
            graphics.setColor(128, 0, 0);
            graphics.drawLine(lineX, lineY, lineX + loadProgress, lineY);
            graphics.setColor(64, 0, 0);
            graphics.drawLine(lineX, lineY + 1, lineX + loadProgress, lineY + 1);
            graphics.drawLine(lineX, lineY + 2, lineX + loadProgress, lineY + 2);
            // Plus 2 per loading frame, so the build runs on the fiftieth loading frame.
            loadProgress += 2;

            // Everything below runs once, inside a single paint.
            if (loadProgress >= 100) {
                // menüleri oluþtur

                matchData = new DataRepository();

                // Formation rows are fetched first because menu row 1 is built from them.
                formationRows = matchData.getFormationStructures();

                // Seven menu rows: 0 returns to the match, 1 cycles formations, 2 to 5 toggle
                // engine flags, 6 ends the match; keyPressed handles them by these indices.
                menuMaxValues = new int[7];
                menuMaxValues[0] = 2;
                menuMaxValues[1] = formationRows.length; // formations
                menuMaxValues[2] = 2;
                menuMaxValues[3] = 2;
                menuMaxValues[4] = 2;
                menuMaxValues[5] = 2;
                menuMaxValues[6] = 2;
                // The longest row sets the second dimension of menuItems.
                int maxCount = 0;
                for (int i = 0; i < menuMaxValues.length; i++) {
                    if (menuMaxValues[i] > maxCount) {
                        maxCount = menuMaxValues[i];
                    }
                }
                // Sized by the longest row, so shorter rows keep trailing nulls; menuChoices[i] must
                // stay below menuMaxValues[i] or the menu draws a null.
                menuItems = new String[7][maxCount];
                // Row 0 has the same text for both options, so either choice reads the same.
                menuItems[0][0] = langStrings.getText(14);
                menuItems[0][1] = langStrings.getText(14);
                // The label is text 15 followed by rows 1, 2 and 3 of the formation.
                for (int i = 0; i < formationRows.length; i++) {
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

                // No text lookups happen after this point.
                langStrings = null;

                // The highlight starts on row 0.
                menuRow = 0;
                menuChoices = new short[menuItems.length];
                for (int i = 0; i < menuItems.length; i++) {
                    menuChoices[i] = 0;
                }

                // Choice 1 stands for a flag that is off, matching keyPressed where choice 0 sets
                // the flag true.
                if (engine.efektdurumu == false) {
                    menuChoices[2] = 1; // default 
                }
                if (engine.titresimdurumu == false) {
                    menuChoices[3] = 1; // default 
                }
                if (engine.isimdurumu == false) {
                    menuChoices[4] = 1; // default
                }
                if (engine.radardurumu == false) {
                    menuChoices[5] = 1; // default
                }

                // Only indexes 0 and 1 are filled, so sides must be at least 2 and the formation
                // table needs at least 5 entries.
                formationIndex = new short[sides];
                // Side 0 uses the public formation field, side 1 is fixed to formation 4.
                formationIndex[0] = formation;
                formationIndex[1] = (short) 4;

                menuChoices[1] = formationIndex[0];  // default formation for team1

                // skor tabelasi
                teamScores = new int[sides];

                for (int i = 0; i < sides; i++) {
                    teamScores[i] = 0;
                }

                // Two labels per side, replaced below by the arrays from getTeamLabels.
                teamNames = new String[sides][2];

                teamNames[0] = matchData.getTeamLabels(teamIds[0]);

                teamNames[1] = matchData.getTeamLabels(teamIds[1]);

                // forma renklerini tanýmlayan kýsým
                teamColorMap = new int[sides + 1][3];
                for (int i = 0; i < sides; i++) {
                    // Each rgb row packs into 0xRRGGBB, e.g. r 255, g 0, b 0 gives 0xFF0000; a
                    // team may supply at most three rows.
                    int[][] rgb = matchData.getTeamColours(teamIds[i], kits[i]);
                    for (int j = 0; j < rgb.length; j++) {
                        int r = rgb[j][0];
                        int g = rgb[j][1];
                        int b = rgb[j][2];
                        teamColorMap[i][j] = ((r << 16) & 0x00ff0000) | ((g << 8) & 0x0000ff00) | (b & 0x000000ff);
                    }
                }

                // Row 2 colours the shirts of player 0 on both sides.
                teamColorMap[2][0] = 0x520044;
                teamColorMap[2][1] = 0x000000;

                // All three colour rows start from texture path 0.
                kitImageIndex = new int[sides + 1];
                for (int i = 0; i < sides; i++) {
                    kitImageIndex[i] = 0;
                }
                kitImageIndex[2] = 0;

                // oyuncularýn adlarý
                playerNames = new String[sides][teamSize];
                // skinIndex is then replaced by the arrays from getTeamFaces.
                skinIndex = new int[sides][teamSize];
                for (int i = 0; i < sides; i++) {
                    // Names and faces come per team id.
                    playerNames[i] = matchData.getTeamPlayerNames(teamIds[i]);
                    skinIndex[i] = matchData.getTeamFaces(teamIds[i]);
                }

                // Six zone values per player, filled by setFormationPositions.
                playerZones = new float[sides][teamSize][6];

                // Five shape bands of two coordinates per player.
                shapePositions = new float[sides][teamSize][5][2];

                playerTransforms = new Transform[sides][teamSize];

                playerClip = new int[sides][teamSize];
                animTime = new int[sides][teamSize];
                animationDirection = new int[sides][teamSize];
                animationRepeats = new int[sides][teamSize];
                // Ten pose floats per player; the code uses entries 0 to 6.
                playerPose = new float[sides][teamSize][10];
                shapeBand = new int[sides];

                controlledPlayer = new int[sides];
                receiver = new int[sides];

                tacklePair = new int[sides];

                idleFrames = new short[sides][teamSize];
                playerTargets = new float[sides][teamSize][3];

                // Always two entries, one per side.
                sideSigns = new float[2];


                onPitch = new boolean[sides][teamSize];

                // Every player starts on the pitch with a fresh transform.
                for (int i = 0; i < sides; i++) {
                    for (int j = 0; j < teamSize; j++) {
                        onPitch[i][j] = true;
                        playerTransforms[i][j] = new Transform();
                    }
                }
                // Explicit collections separate the heavy loading steps.
                Runtime.getRuntime().gc();

                // The team selection screen is dropped before the scene loads.
                if (engine.teamSelectScreen != null) {
                    engine.teamSelectScreen = null;
                }

                // Must run before loadModels, which reads pitchTone, and before the light lookups,
                // which search world.
                loadMatchModels(stadium);

                cameraTransform = new Transform();
                savedCameraTransform = new Transform();
                // 60-degree field of view, aspect from the canvas, near plane 1, far plane 1000.
                camera.setPerspective(60.0f, (float) getWidth() / (float) getHeight(), 1.0f, 1000.0f);

                // Starting camera for the intro of state 0.
                cameraTransform.postTranslate(200, 60, 160);
                cameraTransform.postRotate(90, 1, 0, 0);
                cameraTransform.postRotate(160, 0, 1, 0);

                // Entries 3, 7 and 11 of the row-major matrix are the translation.
                cameraTransform.get(matrixBuffer);
                cameraX = matrixBuffer[3];
                cameraY = matrixBuffer[7];
                cameraZ = matrixBuffer[11];

                Runtime.getRuntime().gc();

                // iþýk tanýmlama
                Light light = (Light) world.find(22);
                world.removeChild(light);

                Light light2 = (Light) world.find(206);
                world.removeChild(light2);

                // Graphics3D lights light the meshes that paintFrame renders individually.
                lightMain = new Light();

                fillLight = new Light();

                lightTransform = new Transform();

                // A white omni light at the origin.
                lightMain.setMode(Light.OMNI);
                lightMain.setColor(0xffffff);
                lightMain.setIntensity(1.2f);
                // Both addLight and setLight at index 0 register the same light.
                graphics3D.addLight(lightMain, identityTransform);
                graphics3D.setLight(0, lightMain, identityTransform);

                // A white spot light, intensity 3.
                fillLight.setMode(Light.SPOT);
                fillLight.setColor(0xffffff);
                fillLight.setIntensity(3.0f);
                // The spot sits 100 units above the origin.
                lightTransform.postTranslate(0, 0, 100);


                graphics3D.addLight(fillLight, lightTransform);
                graphics3D.setLight(1, fillLight, lightTransform);

                Runtime.getRuntime().gc();
                // Must run before loadTextures, which copies the texture format of the first
                // player mesh.
                loadModels();

                try {
                    ballTransform = new Transform();
                    // Loader.load returns the file's root objects; the first is the World, and
                    // node 16 inside it is the ball mesh.
                    World ballWorld = (World) Loader.load("/objeler/futboltopu_h3t.m3g")[0];
                    ballMesh = (Mesh) ballWorld.find(16);
                    ballWorld.removeChild(ballMesh);
                    // Perspective correction is turned off for the ball's polygons.
                    ballMesh.getAppearance(0).getPolygonMode().setPerspectiveCorrectionEnable(false);

                    ballTexture = ballMesh.getAppearance(0).getTexture(0);

                    // y 1000 keeps the ball off the pitch through the intro; states 3 and 4 pull
                    // it back to the origin.
                    ballX = 0;
                    ballY = 1000;
                    // top boyunu tutar
                    ballHeight = 1;

                    ballTargetX = ballX;
                    ballTargetY = ballY;

                    // The ball starts at rest.
                    velocityZ = velocityY = velocityX = 0;

                    // The four direction lines start from the initial ball position.
                    ballLine1 = -ballY + 0.414f * ballX;
                    ballLine2 = -ballY + 2.414f * ballX;
                    ballLine3 = -ballY - 2.414f * ballX;
                    ballLine4 = -ballY - 0.414f * ballX;

                    // The ball mesh starts at the same place as the fields.
                    ballTransform.postTranslate(ballX, ballY, ballHeight);

                    ballShadowTransform = new Transform();
                    // The shadow mesh is node 15 of its own file.
                    ballShadowMesh = (Mesh) ((World) Loader.load("/objeler/topgolgesi.m3g")[0]).find(15);
                    ballWorld.removeChild(ballShadowMesh);

                    // For a pitch tone above 0 the shadow image is replaced, keeping the original
                    // format.
                    if (pitchTone > 0) {
                        Texture2D t = ballShadowMesh.getAppearance(0).getTexture(0);
                        Image2D h = new Image2D(t.getImage().getFormat(), Image.createImage("/objeler/topgolgesi2_with_alpha.png"));
                        t.setImage(h);
                    }
                    // The shadow sits 0.6 below the ball.
                    ballShadowTransform.postTranslate(ballX, ballY, ballHeight - 0.6f);
                } catch (Exception e) {
                }


                Runtime.getRuntime().gc();
                // Shirt and skin textures need teamColorMap and kitImageIndex built above.
                loadTextures();

                // setFormationPositions sets sideSigns and shapes first, and resetTeamPositions
                // then reads them.
                for (int ii = 0; ii < sides; ii++) {
                    setFormationPositions(ii);

                    resetTeamPositions(ii);
                }

                // Flags, panels, radar and sounds load last.
                loadImages();

                // Match mode with state 0 starts the intro; prevState and savedState start equal
                // to it.
                screenMode = 0;
                state = 0;
                prevState = state;
                savedState = state;

                // Discards key presses latched during loading.
                getKeyStates();

                // Input opens only after everything is built.
                inputEnabled = true;
            }
            // The loading frame draws nothing of the match.
            return;

        }
        try {
            // 3D pass: bind, clear, set the camera, render the world, then the shadow and ball on
            // top.
            graphics3D = Graphics3D.getInstance();
            // Antialiasing, dithering and true colour are requested as hints.
            graphics3D.bindTarget(graphics, true, Graphics3D.ANTIALIAS | Graphics3D.DITHER | Graphics3D.TRUE_COLOR);
            graphics3D.clear(background);
            graphics3D.setCamera(camera, cameraTransform);
            // The world renders with the identity transform, so world coordinates are used
            // directly.
            graphics3D.render(world, identityTransform);
            // Shadow before ball so the ball draws over it.
            graphics3D.render(ballShadowMesh, ballShadowTransform);
            graphics3D.render(ballMesh, ballTransform);

            if (screenMode == 0) {
                // The aim arrow shows only for side 0 during the set-up of restarts 9, 10, 14 and
                // 16.
                if (state == 9 || state == 10 || state == 14 || state == 16) {
                    if (subState == 1) {
                        if (activeSide == 0) {
                            playerTransforms[activeSide][controlledPlayer[activeSide]].get(matrixBuffer);
                            // The arrow is placed at height 1.3 under the taker.
                            matrixBuffer[11] = 1.3f;
                            if (state == 14) {
                                // In state 14 the arrow is rebuilt from identity at the taker's
                                // position with a fixed tilt, ignoring the taker's facing.
                                aimArrowTransform.set(new float[]{1, 0, 0, 0,
                                    0, 1, 0, 0,
                                    0, 0, 1, 0,
                                    0, 0, 0, 1});
                                aimArrowTransform.postTranslate(matrixBuffer[3], matrixBuffer[7], matrixBuffer[11]);
                                aimArrowTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);
                                aimArrowTransform.postRotate(90.0F, 0.0F, 1.0F, 0.0F);
                            } else {
                                // In the other restarts the arrow copies the taker's full
                                // transform, including its facing.
                                aimArrowTransform.set(matrixBuffer);
                            }
                            // aimSwing moves by aimSwingStep each frame and the step reverses once
                            // |aimSwing| passes aimSwingLimit. With a step of 2 and a limit of 10 the
                            // angle runs 0, 2 … 12 and then back, swinging to just past
                            // ±aimSwingLimit.
                            aimArrowTransform.postRotate((float) (aimBaseAngle + aimSwing), 0.0f, 1.0f, 0.0f);
                            // The arrow moves only while the match is running.
                            if (screenMode == 0) {
                                aimSwing += aimSwingStep;
                            }
                            // The direction flips after the swing passes the limit, so it reaches
                            // one step beyond it.
                            if (Math.abs(aimSwing) > aimSwingLimit) {
                                aimSwingStep = -aimSwingStep;
                            }
                            // Rendered after the ball and before the players.
                            graphics3D.render(aimArrowMesh, aimArrowTransform);
                        }
                    }
                }

            }
            // bütün takýmlar için
            for (int side = 0; side < sides; side++) {
                // oyuncular
                for (int player = 0; player < teamSize; player++) {
                    // Only players on the pitch animate and render.
                    if (onPitch[side][player]) {
                        if (screenMode == 0) {
                            // Animation time moves 66 per frame in the current direction; a step
                            // past the clip range is undone and counted. After animClips[4] extra
                            // counts the clip switches to animClips[3] unless animClips[2] is 1,
                            // and the time restarts at the start (direction 1) or end (direction
                            // -1). Example clip 4, 10164 to 10296: three frames, then the last
                            // frame holds for 20 counts before clip 0.
                            animTime[side][player] += animationDirection[side][player] * 66;
                            // Clip 1 has the flag 1 and loops from 66.
                            if (animTime[side][player] > animClips[playerClip[side][player]][1] || animTime[side][player] < animClips[playerClip[side][player]][0]) {
                                animTime[side][player] -= animationDirection[side][player] * 66;
                                animationRepeats[side][player] += 1;
                                // (direction - 1) / -2 gives 0 for 1 and 1 for -1, picking the
                                // start or end column.
                                if (animationRepeats[side][player] > animClips[playerClip[side][player]][4]) {
                                    if (animClips[playerClip[side][player]][2] == 0) {
                                        playerClip[side][player] = animClips[playerClip[side][player]][3];
                                    }
                                    // Any backward play becomes forward again after the clip ends.
                                    animTime[side][player] = animClips[playerClip[side][player]][(animationDirection[side][player] - 1) / -2];
                                    animationRepeats[side][player] = 0;
                                    animationDirection[side][player] = 1;
                                }
                            }
                        }

                        // After the intro and outside set-ups, players far from the camera are
                        // skipped: x more than 80 from cameraX, or pose y outside -cameraY - 240
                        // to -cameraY.
                        if ((state > 4 && subState != 1) && ((playerPose[side][player][0] < cameraX - 80) || (playerPose[side][player][0] > cameraX + 80) || (playerPose[side][player][1] < -cameraY - 240) || (playerPose[side][player][1] > -cameraY))) {
                            // görüþ alaný dýþýnda, çizilmez
                        } else {
                            // Mesh 0 is the first model; mesh 1 is used for the taker and the
                            // other side's player 0 during restart set-ups.
                            int meshIndex = 0;
                            // These are the set-up steps of restarts 9, 10, 14 and 16.
                            if (state != 5 && subState == 1 && (state == 9 || state == 10 || state == 14 || state == 16)) {
                                if ((side == activeSide && player == controlledPlayer[side])
                                        || (side == 1 - activeSide && player == 0)) {
                                    meshIndex = 1;
                                }
                            }

                            // Texture row per side, with row 2 for player 0 of both sides.
                            int textureIdx = side;
                            if (player == 0) {
                                textureIdx = 2;
                            }
                            // The two meshes are shared by all players, so textures are set for
                            // each player right before its render.
                            playerMeshes[meshIndex].getAppearance(0).setTexture(0, shirtTextures[textureIdx]);

                            // skinIndex is 1-based. At 0 the second texture unit is
                            // cleared, so the previous player's texture does not carry over on the
                            // shared mesh.
                            if (skinIndex[side][player] > 0) {
                                playerMeshes[meshIndex].getAppearance(0).setTexture(1, skinTextures[skinIndex[side][player] - 1]);
                            } else {
                                playerMeshes[meshIndex].getAppearance(0).setTexture(1, null);
                            }

                            // The shared mesh is posed at this player's time before rendering.
                            playerMeshes[meshIndex].animate(animTime[side][player]);

                            // Skipped for the index 0 player while keeperDown is true.
                            if (keeperDown == false || player != 0) {
                                // The shadow transform is reused: only its x and y are set to the
                                // player's, y negated into world axes.
                                playerShadowTransform.get(matrixBuffer);
                                matrixBuffer[3] = playerPose[side][player][0];
                                matrixBuffer[7] = -playerPose[side][player][1];
                                playerShadowTransform.set(matrixBuffer);
                                graphics3D.render(playerShadowMesh, playerShadowTransform);
                            }
                            // The player renders with its own transform.
                            graphics3D.render(playerMeshes[meshIndex], playerTransforms[side][player]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors in the 3D pass are printed and the frame continues with the 2D overlays.
            System.out.println("Error:" + e);
        } finally {
            // The renderer is shared by every match: a frame that fails must not leave it bound.
            graphics3D.releaseTarget();
        }

        // oyuncu seçimi
        if (state > 4 && state != 18) {
            // oyuncular iþaretleme için yuvarlak
            if (controlledPlayer[0] != -1) {
                // The marker sits 20 units above the player, projected and clamped to the screen.
                int[] coords = projectToScreen(playerPose[0][controlledPlayer[0]][0], -playerPose[0][controlledPlayer[0]][1], playerPose[0][controlledPlayer[0]][2] + 20, 1);
                // In state 9 with side 0 on the ball, the marker moves 20 pixels higher.
                if (state == 9 && activeSide == 0) {
                    coords[1] -= 20;
                }
                // The first 8 by 8 cell of the marker image marks the controlled player.
                graphics.drawRegion(markerImage, 0, 0, 8, 8, 0, coords[0] - 4, coords[1], Graphics.LEFT | Graphics.TOP);
            }

            // The second cell marks side 0's pass target while it holds the ball.
            if (activeSide == 0 && receiver[0] != -1) {
                int[] coords = projectToScreen(playerPose[0][receiver[0]][0], -playerPose[0][receiver[0]][1], playerPose[0][receiver[0]][2] + 20, 1);
                // The target's marker uses the cell at x 8.
                graphics.drawRegion(markerImage, 8, 0, 8, 8, 0, coords[0] - 4, coords[1], Graphics.LEFT | Graphics.TOP);
            }
        }

        // oyun iþleriyle alakalý iþlerin yapýldýðý kýsým
        if (screenMode == 0) { // oyun çalýþmaktaysa

            // HUD during play, from kick-off to before the end of a half.
            if (state > 4 && state < 22) {
                // oyuncu isimleri
                if (engine.isimdurumu && cardInfo[0] == -1) {
                    // ekranda isimleri tutan dikdörtgen
                    graphics.drawImage(nameBarImage, 8, screenHeight - 7, Graphics.BOTTOM | Graphics.LEFT);
                    graphics.drawImage(nameBarImage, 50, screenHeight - 7, Graphics.BOTTOM | Graphics.LEFT);
                    graphics.drawImage(nameBarImage, 8, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
                    graphics.drawImage(nameBarImage, 50, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);

                    graphics.drawImage(nameBarImage, screenWidth - 50, screenHeight - 7, Graphics.BOTTOM | Graphics.RIGHT);
                    graphics.drawImage(nameBarImage, screenWidth - 8, screenHeight - 7, Graphics.BOTTOM | Graphics.RIGHT);
                    graphics.drawImage(nameBarImage, screenWidth - 50, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
                    graphics.drawImage(nameBarImage, screenWidth - 8, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);

                    // side chooses whose names go on the left, so the left name follows the team
                    // on that side.
                    int side = 1;
                    // With side0Sign at -1, team 0 is shown on the left; otherwise team 1 is.
                    if (side0Sign == -1) {
                        side = 0;
                    }

                    // Left names start at x 14, right names at width - 86, one glyph per
                    // character.
                    for (int i = 0; i < playerNames[side][controlledPlayer[side]].length(); i++) {
                        String name = playerNames[side][controlledPlayer[side]];
                        int index = charset.indexOf(name.substring(i, i + 1).toUpperCase());
                        graphics.drawRegion(fontImage, index * glyphWidth, 0, glyphWidth, glyphHeight, 0, 8 + 6 + (i * glyphWidth), screenHeight - 3, Graphics.BOTTOM | Graphics.LEFT);
                    }

                    // The right side shows the other team's controlled player.
                    for (int i = 0; i < playerNames[1 - side][controlledPlayer[1 - side]].length(); i++) {
                        String name = playerNames[1 - side][controlledPlayer[1 - side]];
                        int index = charset.indexOf(name.substring(i, i + 1).toUpperCase());
                        graphics.drawRegion(fontImage, index * glyphWidth, 0, glyphWidth, glyphHeight, 0, screenWidth - 86 + (i * glyphWidth), screenHeight - 3, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    // ekranýn iki tarafýndaki renkli dikdörtgenler
                    graphics.setColor(barColors[side]);
                    graphics.fillRect(8 - 2, screenHeight - 13, 2, 12);
                    graphics.setColor(barColors[1 - side]);
                    graphics.fillRect(screenWidth - 8, screenHeight - 13, 2, 12);
                }

                // radar ekraný
                if (engine.radardurumu && cardInfo[0] == -1) {
                    // radar arkaplaný
                    graphics.drawImage(radarImage, radarX, radarY, Graphics.HCENTER | Graphics.VCENTER);


                    // The radar shows each on-pitch player at one eighth scale, dots centred by
                    // -2, with column i * 5 of the dot sheet picking the side.
                    for (int i = 0; i < sides; i++) {
                        for (int j = 0; j < teamSize; j++) {
                            if (onPitch[i][j]) {
                                // Pose y is added, since pose y is already the negated world y.
                                int x = radarX + (((int) playerPose[i][j][0]) >> 3) - 2;
                                int y = (radarY + (((int) playerPose[i][j][1]) >> 3)) - 2;
                                graphics.drawRegion(radarDotImage, i * 5, 0, 5, 5, 0, x, y, Graphics.LEFT | Graphics.TOP);
                            }
                        }
                    }
                    // topun haritadaki konumu
                    int x = radarX + (((int) ballX) >> 3) - 2;
                    int y = (radarY - (((int) ballY) >> 3)) - 2;
                    graphics.drawRegion(radarDotImage, 10, 0, 5, 5, 0, x, y, Graphics.LEFT | Graphics.TOP);
                }

                // Clock as mm:ss near the top right.
                String timeText = formatTime(clockTicks, 0);
                // süre
                for (int i = 0; i < timeText.length(); i++) {
                    // No upper-casing: the clock uses only digits and ':'.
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
            if ((this.showingMessage)) {

                // Message 0 draws the goal image instead of text.
                if (messageIndex == 0) {
                    graphics.drawImage(goalTextImage, screenWidth >> 1, (screenHeight >> 1) - (screenHeight >> 4), Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    // A messageIndex of 0 shows the message image; any other value shows
                    // messageTexts[messageIndex] as text.
                    for (int i = 0; i < messageTexts[messageIndex].length(); i++) {
                        int index = charset.indexOf(messageTexts[messageIndex].substring(i, i + 1).toUpperCase());
                        graphics.drawRegion(fontImage, index * glyphWidth, 0, glyphWidth, glyphHeight, 0, ((screenWidth - (messageTexts[messageIndex].length() * glyphWidth)) >> 1) + (i * glyphWidth), (screenHeight >> 1) - (screenHeight >> 4), Graphics.BOTTOM | Graphics.LEFT);
                    }
                }

                // Each painted frame counts toward messageDuration.
                messageTimer++;

                // When the message ends, subState advances and the step timer restarts.
                if (messageTimer >= this.messageDuration) {
                    this.showingMessage = false;
                    messageTimer = 0;

                    // subState 0 becomes 1, starting the set-up step of most states.
                    subState++;
                    stepFrames = 0;

                    // Messages in states 4 and 5 return to subState -1.
                    if (state == 4 || state == 5) {
                        subState = -1;
                    }

                    // Start of set-up: the ball is moved to the restart spot through velocity,
                    // which run() applies once.
                    if (subState == 1) {
                        // State 6: resume the saved foul state at subState 1 with the ball on the
                        // foul spot.
                        if (state == 6) {
                            // karþýlaþmaya geri dön
                            state = savedState;
                            subState = 1;
                            stepFrames = 0;
                            // When side 1 takes the restart, it gets only 20 frames of set-up.
                            if (activeSide == 1) {
                                stepFrameLimit = 20;
                            }
                            // restartY is in pose axes here, so the world y target is -restartY.
                            velocityX = restartX - ballX;
                            velocityY = -restartY - ballY;

                            // Both players of the tackle return to clip 0.
                            playerClip[0][tacklePair[0]] = 0;
                            animTime[0][tacklePair[0]] = animClips[playerClip[0][tacklePair[0]]][0];
                            playerClip[1][tacklePair[1]] = 0;
                            animTime[1][tacklePair[1]] = animClips[playerClip[1][tacklePair[1]]][0];
                        } else if (state != 12) {
                            // State 12 keeps the ball where it is.
                            if (state == 14) {
                                // Aims the ball at x ±350, y ±39, with the signs from signX and
                                // signY, and brings its height back to 1.
                                velocityX = (signX * 350) - ballX;
                                velocityY = (signY * 39) - ballY;
                                velocityZ = 1 - ballHeight;
                            } else if (state == 16) {
                                // State 16 puts the ball 6 inside the end line and 2 inside the
                                // touchline, at the corner given by signX and signY.
                                velocityX = (signX * (halfWidth - 6)) - ballX;
                                velocityY = (signY * (halfHeight - 2)) - ballY;
                                velocityZ = 1 - ballHeight;
                            } else if (state == 20) {
                                // State 20 moves the ball to the anchor.
                                velocityX = restartX - ballX;
                                velocityY = -restartY - ballY;
                                velocityZ = 1 - ballHeight;
                            }
                        }
                    }
                }
            }

            // Any value other than -1 in cardInfo[0] shows this strip and hides the names and radar
            // above.
            if (cardInfo[0] != -1) {
                // The strip is drawn one column at a time, 14 pixels tall, across the whole width.
                for (int i = 0; i < screenWidth; i++) {
                    graphics.drawRegion(panelImage, 0, 0, panelImage.getWidth(), 14, 0, i, screenHeight - 34, Graphics.LEFT | Graphics.TOP);
                }
                // cardInfo[0] picks a 10-pixel card sprite; cardInfo[1] and cardInfo[2] pick the team
                // and player.
                graphics.drawRegion(cardsImage, cardInfo[0] * 10, 0, 10, 10, 0, 20, screenHeight - 31, Graphics.LEFT | Graphics.TOP);
                // Name, dash and team label of the carded player.
                String whoFoulText = playerNames[cardInfo[1]][cardInfo[2]];
                whoFoulText += " - ";
                whoFoulText += teamNames[cardInfo[1]][1];
                for (int i = 0; i < whoFoulText.length(); i++) {
                    int index = charset.indexOf(whoFoulText.substring(i, i + 1).toUpperCase());
                    graphics.drawRegion(fontImage, index * glyphWidth, 0, glyphWidth, glyphHeight, 0, 50 + (i * glyphWidth), screenHeight - 29, Graphics.LEFT | Graphics.TOP);
                }
            }

            // Team panel in the intro, after a goal, and at the end of a half.
            if (state == 0 || state == 4 || state == 22) {
                // The intro panel needs introTicks above 10, the kick-off panel a scorer, the
                // end-of-half panel subState 1.
                if ((state == 0 && introTicks > 10) || (state == 4 && scoringSide != -1) || (state == 22 && subState == 1)) {
                    // Minus binds before shift, centring the 160-pixel panel.
                    int x = screenWidth - 160 >> 1; // 160 panelin geniþliði
                    int y = screenHeight - panelImage.getHeight() >> 1;
                    for (int i = 0; i < 160; i++) {
                        graphics.drawImage(panelImage, x + i, y, Graphics.LEFT | Graphics.TOP);
                    }
                    for (int i = 0; i < sides; i++) {
                        // Flags 80 pixels apart, one per side.
                        graphics.drawImage(flagImages[i], x + 24 + (i * 80), y + 20, Graphics.LEFT | Graphics.TOP);

                        for (int j = 0; j < teamNames[i][0].length(); j++) {
                            int index = charset.indexOf(teamNames[i][0].substring(j, j + 1).toUpperCase());
                            // Each team's label is centred in the 80-pixel column at x + 80, one
                            // line per side 40 pixels apart.
                            graphics.drawRegion(fontImage, index * glyphWidth, 0, glyphWidth, glyphHeight, 0, x + (80 - ((teamNames[i][0].length() * glyphWidth) >> 1)) + (j * glyphWidth), y + 20 + flagImages[0].getHeight() + 18 + (i * 40), Graphics.LEFT | Graphics.TOP);
                        }
                    }
                    // Kick-off and end-of-half panels also show the scores 12 pixels under each
                    // label.
                    if (state == 4 || state == 22) // skor
                    {
                        for (int i = 0; i < this.sides; i++) {
                            // The score becomes text through string concatenation.
                            String scoreText = "" + teamScores[i];
                            for (int j = 0; j < scoreText.length(); j++) {
                                int index = charset.indexOf(scoreText.substring(j, j + 1).toUpperCase());
                                graphics.drawRegion(fontImage, index * glyphWidth, 0, glyphWidth, glyphHeight, 0, x + (80 - ((scoreText.length() * glyphWidth) >> 1)) + (j * glyphWidth), y + 20 + flagImages[0].getHeight() + 18 + (i * 40) + 12, Graphics.LEFT | Graphics.TOP);
                            }
                        }
                    } else if (state == 0) {
                        // The intro panel shows the text vs between the two labels.
                        String kickOffText = "vs";
                        for (int i = 0; i < kickOffText.length(); i++) {
                            int index = charset.indexOf(kickOffText.substring(i, i + 1).toUpperCase());
                            graphics.drawRegion(fontImage, index * glyphWidth, 0, glyphWidth, glyphHeight, 0, x + (80 - ((kickOffText.length() * glyphWidth) >> 1)) + (i * glyphWidth), y + 20 + flagImages[0].getHeight() + 18 + 20, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                }

            }
        } else if (screenMode == 1) // in menu
        {
            // Menu panel is centred like the team panel.
            int x = screenWidth - 160 >> 1; // 160 panel width
            int y = screenHeight - panelImage.getHeight() >> 1;
            for (int i = 0; i < 160; i++) {
                graphics.drawImage(panelImage, x + i, y, Graphics.LEFT | Graphics.TOP);
            }
            // Rows are 20 pixels apart; the block of 7 rows is centred vertically in the panel.
            y += (panelImage.getHeight() - ((glyphHeight + ((menuItems.length - 1) * 20))) >> 1);

            // Each row shows its chosen option.
            for (int i = 0; i < menuItems.length; i++) {
                String itemText = menuItems[i][menuChoices[i]];

                // The highlighted row is wrapped in dashes.
                if (i == menuRow) {
                    itemText = "-" + itemText + "-";
                }

                for (int j = 0; j < itemText.length(); j++) {
                    graphics.drawRegion(fontImage, charset.indexOf(itemText.substring(j, j + 1).toUpperCase()) * glyphWidth, 0, glyphWidth, glyphHeight, 0, (screenWidth >> 1) - ((itemText.length() * glyphWidth) >> 1) + (j * glyphWidth), y + (i * 20), Graphics.LEFT | Graphics.TOP);
                }
            }
        }
    }

    // Scales ticks to a 2700-second clock; mode 0 gives "mm:ss", mode 1 the minutes only.
    private String formatTime(long ticks, int mode) {
        String result = "";
        // Maps ticks onto 2700 seconds per halfSeconds. For example, ticks = halfSeconds / 2
        // gives 1350 s, which is "22:30" in mode 0 and "22" in mode 1. halfSeconds 0 throws
        // ArithmeticException, and other modes return "".
        long totalSeconds = 2700L * ticks / this.halfSeconds;
        int seconds = (int)totalSeconds % 60;
        String secondsText = "" + seconds;
        if (secondsText.length() == 1) {
            secondsText = "0" + secondsText;
        }
        // Whole minutes after removing the seconds.
        int minutes = ((int)totalSeconds - seconds) / 60;
        String minutesText = "" + minutes;
        // Minutes are padded to two digits only for mode 0.
        if (minutesText.length() == 1 && mode == 0) {
            minutesText = "0" + minutesText;
        }
        // Both parts are built before the mode is chosen.
        String clock = minutesText + ":" + secondsText;
        if (mode == 0) {
            result = clock;
        } else if (mode == 1) {
            result = minutesText;
        }
        return result;
    }

    // Projects a world point through the camera to screen coordinates, clamped to the visible area.
    private int[] projectToScreen(float x, float y, float z, float w) {
        // Homogeneous point with w = 1.
        float[] point = new float[4];
        point[0] = x;
        point[1] = y;
        point[2] = z;
        point[3] = 1.0f;
        Transform projection = new Transform();
        // Projection from the camera's perspective settings.
        this.camera.getProjection(projection);
        // View = inverse of the camera's transform, so the point moves into camera space.
        Transform view = new Transform();
        view.set(this.cameraTransform);
        view.invert();
        // World to camera space, then to clip space.
        view.transform(point);
        projection.transform(point);
        // Clip to screen: x from -1..1 to 0..width, y flipped so +1 is the top.
        point[0] = point[0] / point[3] * (this.screenWidth >> 1) + (this.screenWidth >> 1);
        point[1] = (this.screenHeight >> 1) - point[1] / point[3] * (this.screenHeight >> 1);
        // Rounding adds 0.5 before truncation.
        int[] screen = new int[]{(int)(point[0] + 0.5f), (int)(point[1] + 0.5f), (int)(point[2] + 0.5f), (int)(point[3] + 0.5f)};
        // x stays between 3 and width - 4, so an 8-pixel marker centred on it stays visible.
        if (screen[0] < 3) {
            screen[0] = 3;
        } else if (screen[0] > this.screenWidth - 4) {
            screen[0] = this.screenWidth - 4;
        }
        // The mark is lifted 28 pixels; too high clamps to 8, far above (-512 or less) or below
        // the screen goes to the bottom edge.
        screen[1] = screen[1] - 28;
        if (screen[1] < 8 && screen[1] > -512) {
            screen[1] = 8;
        } else if (screen[1] <= -512) {
            screen[1] = this.screenHeight;
        } else if (screen[1] > this.screenHeight) {
            screen[1] = this.screenHeight;
        }
        return screen;
    }

    /**
     * Handles the soft key, the pause menu and the keypad keys. The soft key opens the menu; in
     * the menu up, down and fire move and change rows; otherwise number keys set bits in extraKeys
     * for run() to read.
     */
    protected final void keyPressed(int keyCode) {
        if (!this.inputEnabled) {
            return;
        }
        // The soft key only opens the menu, from screenMode 0. During states 5 to 21 it records
        // pausedTicks so the clock can be resumed.
        if (keyCode == this.engine.solSoftTusu) {
            if (this.screenMode == 0) {
                this.screenMode = 1;
                if (this.state > 4 && this.state < 22) {
                    this.pausedTicks = this.clockTicks;
                }
            }
            return;
        }
        if (this.screenMode == 1) {
            // Game actions 1, 6 and 8 are UP, DOWN and FIRE.
            switch (this.getGameAction(keyCode)) {
                case 1: {
                    // Up past row 0 wraps to the last row.
                    --this.menuRow;
                    if (this.menuRow >= 0) return;
                    this.menuRow = (short)(this.menuItems.length - 1);
                    return;
                }
                case 6: {
                    // Down past the last row wraps to row 0.
                    ++this.menuRow;
                    if (this.menuRow <= this.menuItems.length - 1) return;
                    this.menuRow = 0;
                    return;
                }
                case 8: {
                    // Row 0 closes the menu and applies the chosen formation to side 0.
                    if (this.menuRow == 0) {
                        this.screenMode = 0;
                        this.menuChoices[0] = 0;
                        // The formation from row 1 takes effect only here.
                        this.formationIndex[0] = this.menuChoices[1];
                        // Re-lays side 0's zones and shapes; players walk to the new targets.
                        this.setFormationPositions(0);
                        // Outside play (states below 5 or 22 and above) the clock is left alone.
                        if (this.state <= 4 || this.state >= 22) return;
                        // Rebases the clock so that, counting ticks as seconds, elapsed time
                        // resumes at pausedTicks - phase * halfSeconds. For example, pausedTicks
                        // 100, phase 1 and halfSeconds 60 put startMillis 40000 ms before now.
                        this.startMillis = System.currentTimeMillis() - (this.pausedTicks - this.phase * this.halfSeconds) * 1000L;
                        return;
                    }
                    // The last row ends the match as a 0-3 result and shows the results.
                    if (this.menuRow == this.menuItems.length - 1) {
                        this.engine.yenioyunbasladi = false;
                        this.running = false;
                        this.inputEnabled = false;
                        this.cleanupPending = true;
                        // A quit records side 0 with 0 and side 1 with 3.
                        this.teamScores[0] = 0;
                        this.teamScores[1] = 3;
                        this.showResults();
                        return;
                    }
                    // Other rows cycle their option and wrap at menuMaxValues.
                    this.menuChoices[this.menuRow] = (short)(this.menuChoices[this.menuRow] + 1);
                    if (this.menuChoices[this.menuRow] >= this.menuMaxValues[this.menuRow]) {
                        this.menuChoices[this.menuRow] = 0;
                    }
                    // Row 2 controls engine.efektdurumu; switching it to 1 stops every track.
                    if (this.menuRow == 2) {
                        if (this.menuChoices[this.menuRow] == 0) {
                            this.engine.efektdurumu = true;
                            return;
                        }
                        if (this.menuChoices[this.menuRow] != 1) return;
                        // Every player is stopped; a failing stop is ignored.
                        int i = 0;
                        while (i < this.soundPlayers.length) {
                            try {
                                this.soundPlayers[i].stop();
                            }
                            catch (Exception exception) {
                            }
                            ++i;
                        }
                        this.engine.efektdurumu = false;
                        return;
                    }
                    // Rows 3, 4 and 5 toggle engine flags read for vibration, names and radar.
                    if (this.menuRow == 3) {
                        if (this.menuChoices[this.menuRow] == 0) {
                            this.engine.titresimdurumu = true;
                            return;
                        }
                        if (this.menuChoices[this.menuRow] != 1) return;
                        this.engine.titresimdurumu = false;
                        return;
                    }
                    if (this.menuRow == 4) {
                        if (this.menuChoices[this.menuRow] == 0) {
                            this.engine.isimdurumu = true;
                            return;
                        }
                        if (this.menuChoices[this.menuRow] != 1) return;
                        this.engine.isimdurumu = false;
                        return;
                    }
                    if (this.menuRow != 5) return;
                    if (this.menuChoices[this.menuRow] == 0) {
                        this.engine.radardurumu = true;
                        return;
                    }
                    if (this.menuChoices[this.menuRow] != 1) return;
                    this.engine.radardurumu = false;
                    return;
                }
                default: {
                    return;
                }
            }
        }
        // Keypad codes are the Canvas constants: 49, 51, 55 and 57 are keys 1, 3, 7 and 9
        // (diagonals), 48 is key 0, 42 star and 35 pound.
        int keyBit = -1;
        if (keyCode == 49) {
            keyBit = 512;
        } else if (keyCode == 51) {
            keyBit = 1024;
        } else if (keyCode == 55) {
            keyBit = 2048;
        } else if (keyCode == 57) {
            keyBit = 4096;
        } else if (keyCode == 48) {
            keyBit = 8192;
        } else if (keyCode == 42 || keyCode == this.engine.sagSoftTusu) {
            // Star and the right soft key share the shoot and switch bit.
            keyBit = 16384;
        } else if (keyCode == 35) {
            keyBit = 32768;
        }
        // Other keys are ignored.
        if (keyBit == -1) return;
        // Bits add up until run() reads and clears them.
        this.extraKeys |= keyBit;
    }

    /**
     * Drives the intro camera through states 0 to 4, starts the kick-off, and in play pans the
     * camera toward the ball and switches scene groups. It reads and clears deltaX and deltaY each
     * frame.
     */
    private void updateIntroAndCamera() {
        // The standard pose is built once per kickOffReset period. The same five steps recur when states
        // 1 and 4 end and must stay identical. Order matters because each post-operation
        // multiplies on the right.
        if (this.kickOffReset && !this.cameraPlaced) {
            this.cameraTransform = new Transform();
            this.cameraTransform.postTranslate(0.0f, -214.0f, 315.0f);
            this.cameraTransform.postRotate(35.0f, 1.0f, 0.0f, 0.0f);
            this.cameraTransform.postTranslate(0.0f, 0.0f, -280.0f);
            this.cameraTransform.postTranslate(0.0f, -16.0f, 0.0f);
            this.cameraTransform.postRotate(8.0f, 1.0f, 0.0f, 0.0f);
            this.cameraPlaced = true;
        }
        // Intro and kick-off: each state moves the camera or waits introLength + 1 frames.
        if (this.state < 5) {
            if (this.state == 0) {
                this.clockPending = true;
                // Track 0 plays five times on the first intro frame.
                if (this.introFrame == 0 && this.engine.efektdurumu) {
                    this.playTrack(0, 5);
                }
                // An introFrame of -1 halts the intro sequence. Each state lasts introLength + 1
                // calls.
                if (this.introFrame > -1) {
                    // Over 101 frames the camera moves down 2 and turns -4 degrees for 40 frames,
                    // slides 4 in x for 40 frames, then moves down 2 for the rest.
                    if (this.introFrame < 40) {
                        this.cameraTransform.postTranslate(0.0f, -2.0f, 0.0f);
                        this.cameraTransform.postRotate(-4.0f, 0.0f, 1.0f, 0.0f);
                    } else if (this.introFrame >= 40 && this.introFrame < 80) {
                        this.cameraTransform.postTranslate(4.0f, 0.0f, 0.0f);
                    } else {
                        this.cameraTransform.postTranslate(0.0f, -2.0f, 0.0f);
                    }
                    // introLength is read after the increment, so state 0 ends on its 101st frame.
                    ++this.introFrame;
                    if (this.introFrame > this.introLength) {
                        this.introFrame = 0;
                        // State 1 lasts 71 frames.
                        this.introLength = 70;
                        this.state = 1;
                    }
                }
            } else if (this.state == 1) {
                if (this.introFrame > -1) {
                    ++this.introFrame;
                    if (this.introFrame > this.introLength) {
                        // After the full state-0 path, the 40 turns of -4 degrees cancel the
                        // 160-degree turn set during loading, so this -90 about x leaves no
                        // rotation and removing the translation next leaves identity; the five
                        // standard steps then build on it.
                        this.cameraTransform.postRotate(-90.0f, 1.0f, 0.0f, 0.0f);
                        // Reading the translation after the rotation lets it be subtracted
                        // exactly.
                        this.cameraTransform.get(this.matrixBuffer);
                        this.cameraTransform.postTranslate(-this.matrixBuffer[3], -this.matrixBuffer[7], -this.matrixBuffer[11]);
                        // The same five steps as every standard camera rebuild.
                        this.cameraTransform.postTranslate(0.0f, -214.0f, 315.0f);
                        this.cameraTransform.postRotate(35.0f, 1.0f, 0.0f, 0.0f);
                        this.cameraTransform.postTranslate(0.0f, 0.0f, -280.0f);
                        this.cameraTransform.postTranslate(0.0f, -16.0f, 0.0f);
                        this.cameraTransform.postRotate(8.0f, 1.0f, 0.0f, 0.0f);
                        this.introFrame = 0;
                        // State 2 lasts 21 frames.
                        this.introLength = 20;
                        this.state = 2;
                    }
                }
            } else if (this.state == 2) {
                if (this.introFrame > -1) {
                    ++this.introFrame;
                    if (this.introFrame > this.introLength) {
                        this.introFrame = 0;
                        // State 3 lasts 51 frames; updateGame pulls the ball back toward the
                        // origin during it.
                        this.introLength = 50;
                        this.state = 3;
                    }
                }
            } else if (this.state == 3) {
                if (this.introFrame > -1) {
                    ++this.introFrame;
                    if (this.introFrame > this.introLength) {
                        this.introFrame = 0;
                        // State 4 lasts 31 frames.
                        this.introLength = 30;
                        this.state = 4;
                        // State 4 starts with message 9 shown.
                        this.showingMessage = true;
                        this.messageIndex = 9;
                    }
                }
            } else if (this.state == 4 && this.introFrame > -1) {
                ++this.introFrame;
                if (this.introFrame > this.introLength) {
                    this.introFrame = -1;
                    // Kick-off ends: open play with the kick-off side on the ball.
                    this.state = 5;
                    // The kicking side takes possession.
                    this.activeSide = this.kickOffSide;
                    // The controlled player is the second player on the pitch found walking down from 10.
                    int firstPlayer = this.findPlayerOnPitch(this.activeSide, 10, -1);
                    int secondPlayer = this.findPlayerOnPitch(this.activeSide, firstPlayer - 1, -1);
                    this.controlledPlayer[this.activeSide] = secondPlayer;
                    // The standard camera is rebuilt for open play.
                    this.cameraTransform = new Transform();
                    this.cameraTransform.postTranslate(0.0f, -214.0f, 315.0f);
                    this.cameraTransform.postRotate(35.0f, 1.0f, 0.0f, 0.0f);
                    this.cameraTransform.postTranslate(0.0f, 0.0f, -280.0f);
                    this.cameraTransform.postTranslate(0.0f, -16.0f, 0.0f);
                    this.cameraTransform.postRotate(8.0f, 1.0f, 0.0f, 0.0f);
                    // The camera's translation is cached for culling and panning.
                    this.cameraTransform.get(this.matrixBuffer);
                    this.cameraX = this.matrixBuffer[3];
                    this.cameraY = this.matrixBuffer[7];
                    this.cameraZ = this.matrixBuffer[11];
                    this.deltaX = 0.0f;
                    this.deltaY = 0.0f;
                    this.deltaZ = 0.0f;
                    // Both flags clear so the next kick-off sequence rebuilds the camera.
                    this.cameraPlaced = false;
                    this.kickOffReset = false;
                    // No kick-off or scorer is pending after this point.
                    this.kickOffSide = -1;
                    this.scoringSide = -1;
                    // The clock starts here at the first kick-off and at the kick-off after half
                    // time.
                    if (this.clockPending) {
                        this.startMillis = System.currentTimeMillis();
                        this.clockPending = false;
                    }
                    // Track 1 plays twice at kick-off.
                    if (this.engine.efektdurumu) {
                        this.playTrack(1, 2);
                    }
                }
            }
        } else if (this.deltaX != 0.0f || this.deltaY != 0.0f) {
            // Panning moves only the camera's translation; the rotation stays.
            this.cameraTransform.get(this.matrixBuffer);
            // The ball may stay within 15 of the camera's x; toward the attacked end the margin
            // tightens to 10.
            float leftMargin = -15.0f;
            float rightMargin = 15.0f;
            // With a side in possession, one margin moves by the side's sign.
            if (this.activeSide != -1) {
                if (this.sideSigns[this.activeSide] == 1.0f) {
                    leftMargin = 10.0f;
                } else if (this.sideSigns[this.activeSide] == -1.0f) {
                    rightMargin = -10.0f;
                }
            }
            // In state 18 the pan always applies; otherwise it applies only when the ball is out
            // of the margin, plus 4 more when still outside.
            if (this.state == 18 || this.ballX < this.matrixBuffer[3] + leftMargin) {
                this.matrixBuffer[3] = this.matrixBuffer[3] + this.deltaX;
                // The extra 4 units let the camera catch up with a fast ball.
                if (this.state != 18 && this.ballX < this.matrixBuffer[3] + leftMargin) {
                    this.matrixBuffer[3] = this.matrixBuffer[3] - 4.0f;
                }
            } else if (this.ballX > this.matrixBuffer[3] + rightMargin) {
                this.matrixBuffer[3] = this.matrixBuffer[3] + this.deltaX;
                if (this.state != 18 && this.ballX > this.matrixBuffer[3] + rightMargin) {
                    this.matrixBuffer[3] = 4.0f + this.matrixBuffer[3];
                }
            }
            // The ball should stay between 50 and 100 above the camera's y; the same catch-up of 4
            // applies.
            if (this.state == 18 || this.ballY > this.matrixBuffer[7] + 100.0f) {
                this.matrixBuffer[7] = this.matrixBuffer[7] + this.deltaY;
                if (this.state != 18 && this.ballY > this.matrixBuffer[7] + 100.0f) {
                    this.matrixBuffer[7] = 4.0f + this.matrixBuffer[7];
                }
            } else if (this.ballY < this.matrixBuffer[7] + 50.0f) {
                this.matrixBuffer[7] = this.matrixBuffer[7] + this.deltaY;
                if (this.state != 18 && this.ballY < this.matrixBuffer[7] + 50.0f) {
                    this.matrixBuffer[7] = this.matrixBuffer[7] - 4.0f;
                }
            }
            // The camera's height never goes below 0.
            if (this.matrixBuffer[11] < 0.0f) {
                this.matrixBuffer[11] = 0.0f;
            }
            // Write back and cache, then zero the pan request.
            this.cameraTransform.set(this.matrixBuffer);
            this.cameraX = this.matrixBuffer[3];
            this.cameraY = this.matrixBuffer[7];
            this.cameraZ = this.matrixBuffer[11];
            // Pans apply only once.
            this.deltaX = 0.0f;
            this.deltaY = 0.0f;
            this.deltaZ = 0.0f;
        }
        // In open play only the half the camera is over renders among groups 0 and 1.
        if (this.state == 5) {
            if (this.cameraX < 0.0f) {
                this.groups[0].setRenderingEnable(true);
                this.groups[1].setRenderingEnable(false);
            } else {
                this.groups[0].setRenderingEnable(false);
                this.groups[1].setRenderingEnable(true);
            }
            // Groups 2 and 3 render only outside open play.
            this.groups[2].setRenderingEnable(false);
            this.groups[3].setRenderingEnable(false);
            return;
        }
        // Outside open play all four groups render.
        this.groups[0].setRenderingEnable(true);
        this.groups[1].setRenderingEnable(true);
        this.groups[2].setRenderingEnable(true);
        this.groups[3].setRenderingEnable(true);
    }

    // Walks from start by step looking for a player on the pitch; if none, walks the other way from start - step.
    private int findPlayerOnPitch(int side, int start, int step) {
        int result = -1;
        boolean found = false;
        // Example: start 10, step -1, with 10 off the pitch, it checks 10, 9, 8 and so on down to
        // 2.
        int player = start;
        do {
            // start is read before any range check, so start, and start - step when nothing is
            // found, must be valid indices of onPitch[side].
            if (this.onPitch[side][player]) {
                result = player;
                found = true;
                break;
            }
        } while ((player += step) > 1 && player < this.teamSize);
        if (!found) {
            // The second pass starts one step the other way from start.
            int back = start - step;
            int backStep = -step;
            do {
                if (this.onPitch[side][back]) {
                    return back;
                }
            } while ((back += backStep) > 1 && back < this.teamSize);
            // -1 when no player qualifies.
            return result;
        }
        return result;
    }

    /**
     * Applies the match rules each frame: timeouts, out-of-play and goal detection, restart
     * set-ups and kicks, goal and half-time sequences, and the clock. Any change in state,
     * subState or shape bands then recomputes every player's target, and prevState and
     * prevSubState are updated last.
     */
    private void updateGame() {
      // stepFrames counts frames within a restart step, and -1 disables it. It does not advance
      // during open play (state 5). Exceeding stepFrameLimit ends the step.
      if (stepFrames > -1) {
         if (state != 5) {
            ++stepFrames;
         }

         if (stepFrames > stepFrameLimit) {
            stepTimedOut = true;
         }
      }

      // A timed-out sub-step moves to the next, and past 3 play resumes; each further timeout
      // takes another stepFrameLimit frames.
      if (subState > 0 && stepTimedOut) {
         ++subState;
         stepFrames = 0;
         stepFrameLimit = 100;
         stepTimedOut = false;
         // Example: subState 2 times out to 3, the next timeout gives 4, which returns to open
         // play.
         if (subState > 3) {
            state = 5;
            subState = -1;
            stepFrames = -1;
         }
      }

      // Precedence makes this state 3, or state 4 while kickOffReset. Velocity points from the ball back
      // to the origin.
      if (state == 3 || state == 4 && kickOffReset) {
         velocityX = -ballX;
         velocityY = -ballY;
      }

      // In open play the ball past an end line or a touchline starts a restart.
      if (state == 5) {
         // Past an end line: goal, state 14 or state 16.
         if (ballX < -halfWidth || ballX > halfWidth) {
            // Any flight stops where the ball crossed the line.
            newFlight = false;
            ballInFlight = false;
            isPass = false;
            // A ball past the end line counts as a goal only inside the goal mouth (|ballY| under
            // half of goalWidth) and below crossbarHeight height.
            if (Math.abs(ballY) < goalWidth / 2.0F && ballHeight < crossbarHeight) {
               // Goal: state 18 with the goal image as message.
               state = 18;
               subState = 0;
               showingMessage = true;
               messageIndex = 0;
               // A ball past the end on side 1's sign scores for side 0, the opposite end for side
               // 1.
               if (ballX / Math.abs(ballX) == sideSigns[1]) {
                  scoringSide = 0;
               } else {
                  scoringSide = 1;
               }

               // Score counts before the record so the stats screen sees matching totals.
               ++teamScores[scoringSide];
               // Each goal appends exactly five entries in this order: time text, 0, kickType,
               // scoring side, lastKicker.
               goalEvents.addElement(new String(formatTime(clockTicks, 1)));
               goalEvents.addElement(new Integer(0));
               // kickType is 0 by default and 1 when penaltyShot was set by a state-10 restart. It
               // becomes 2 whenever the conceding side (1-scoringSide) last held or touched the
               // ball, and that overrides 1.
               int kickType = 0;
               if (penaltyShot) {
                  kickType = 1;
               }

               if (lastSide == 1 - scoringSide || activeSide == 1 - scoringSide) {
                  kickType = 2;
               }

               goalEvents.addElement(new Integer(kickType));
               goalEvents.addElement(new Integer(scoringSide));
               goalEvents.addElement(new Integer(lastKicker));
               // Signs locate the restart corner; a 0 gives 1.
               signX = ballX / Math.abs(ballX);
               signY = ballY / Math.abs(ballY);
               // ballX cannot be 0 here, but the fallback is kept for symmetry with y.
               if (ballX == 0.0F) {
                  signX = 1.0F;
               }

               if (ballY == 0.0F) {
                  signY = 1.0F;
               }

               // Both sides take band 2 during the goal sequence.
               shapeBand[0] = 2;
               shapeBand[1] = 2;
               // The ball drops to height 1 on the next move.
               velocityZ = 1.0F - ballHeight;
               // The goal ends any hold, possession and penalty state.
               keeperHasBall = false;
               activeSide = -1;
               penaltyShot = false;
               if (engine.titresimdurumu) {
                  Display.getDisplay(engine).vibrate(100);
               }

               if (engine.efektdurumu) {
                  // Track 2 plays once for a goal.
                  playTrack(2, 1);
               }
            } else if (ballX / Math.abs(ballX) * side0Sign == -1.0F && (activeSide == 0 || lastSide == 0) || ballX / Math.abs(ballX) * side0Sign == 1.0F && (activeSide == 1 || lastSide == 1)) {
               // State 14: the ball went over side 1's end after side 0 touched it, or over side
               // 0's end after side 1 did; the other side's player 0 takes the restart.
               state = 14;
               subState = 0;
               showingMessage = true;
               messageIndex = 1;
               signX = ballX / Math.abs(ballX);
               signY = ballY / Math.abs(ballY);
               if (ballX == 0.0F) {
                  signX = 1.0F;
               }

               if (ballY == 0.0F) {
                  signY = 1.0F;
               }

               // Possession goes to the other side; with no side in possession, 1 - (-1) gives 2
               // and the side is taken from lastSide.
               activeSide = 1 - activeSide;
               if (activeSide == 2) {
                  activeSide = 1 - lastSide;
               }

               // Player 0 takes this restart.
               controlledPlayer[activeSide] = 0;
               penaltyShot = false;
               if (engine.efektdurumu) {
                  playTrack(3, 1);
               }
            } else {
               // State 16: the ball went over a side's end after that side touched it; the other
               // side restarts.
               state = 16;
               subState = 0;
               showingMessage = true;
               messageIndex = 2;
               signX = ballX / Math.abs(ballX);
               signY = ballY / Math.abs(ballY);
               if (ballX == 0.0F) {
                  signX = 1.0F;
               }

               if (ballY == 0.0F) {
                  signY = 1.0F;
               }

               // The same possession switch as for state 14.
               activeSide = 1 - activeSide;
               if (activeSide == 2) {
                  activeSide = 1 - lastSide;
               }

               // The taker is found from a row boundary, searching up or down.
               int startPlayer = 0;
               int step = 1;
               // formationRows holds per-row player counts, so rows0+rows1 is the first player of the
               // third row and rows0+rows1+rows2-1 is its last. For example, {4,4,2} gives 8 or 9.
               // The search direction follows from which end is used.
               startPlayer = formationRows[formationIndex[activeSide]][0] + formationRows[formationIndex[activeSide]][1];
               // signX * signY picks the corner and with it the search direction.
               if (signX * signY == 1.0F) {
                  startPlayer = formationRows[formationIndex[activeSide]][0] + formationRows[formationIndex[activeSide]][1] + formationRows[formationIndex[activeSide]][2] - 1;
                  step = -1;
               }

               // The first player on the pitch from startPlayer becomes the taker.
               controlledPlayer[activeSide] = findPlayerOnPitch(activeSide, startPlayer, step);
            }
         } else if (-ballY < -halfHeight || -ballY > halfHeight) {
            // Past a touchline: state 12, restarting from the ball's x on that line.
            state = 12;
            subState = 0;
            showingMessage = true;
            messageIndex = 3;
            signX = ballX / Math.abs(ballX);
            signY = ballY / Math.abs(ballY);
            if (ballX == 0.0F) {
               signX = 1.0F;
            }

            if (ballY == 0.0F) {
               signY = 1.0F;
            }

            // The anchor is the ball's x and the touchline's y in ball axes.
            restartX = ballX;
            // restartY is ±192 in ball axes.
            restartY = signY * halfHeight;
            activeSide = 1 - activeSide;
            if (activeSide == 2) {
               activeSide = 1 - lastSide;
            }

            int startPlayer = 0;
            int step = 1;
            // The taker's search depends on whether the side's sign matches the touchline's sign.
            if (sideSigns[activeSide] == (int)signY) {
               startPlayer = formationRows[formationIndex[activeSide]][0] + formationRows[formationIndex[activeSide]][1] + 1;
            } else {
               startPlayer = formationRows[formationIndex[activeSide]][1] + formationRows[formationIndex[activeSide]][2] - 1;
               step = -1;
            }

            // The first player on the pitch from startPlayer becomes the taker.
            controlledPlayer[activeSide] = findPlayerOnPitch(activeSide, startPlayer, step);
         }
      } else if (state != 9 && state != 10 && state != 20) {
         // Remaining states except 9, 10 and 20, which are handled by the set-up code further
         // down.
         if (state == 14) {
            // State 14 set-up: place the camera, and for side 1 wait for the taker to reach its
            // target.
            if (subState == 1) {
               // The camera is already placed.
               if (cameraPlaced) {
                  // Side 1's taker reached its target: restore the camera and move to the kick.
                  if (activeSide == 1 && playerPose[activeSide][controlledPlayer[activeSide]][0] == playerTargets[activeSide][controlledPlayer[activeSide]][0] && playerPose[activeSide][controlledPlayer[activeSide]][1] == playerTargets[activeSide][controlledPlayer[activeSide]][1]) {
                     // savedCameraTransform holds the camera matrix saved when the camera was placed. Copying it back
                     // restores the normal view once the side-1 player is back at its target.
                     savedCameraTransform.get(matrixBuffer);
                     cameraTransform.set(matrixBuffer);
                     cameraPlaced = false;
                     aimBaseAngle = 0.0;
                     subState = 2;
                     stepFrames = 0;
                  }
               } else if (!cameraPlaced) {
                  // First set-up frame: save the camera and place a close-up behind the end line.
                  cameraTransform.get(matrixBuffer);
                  savedCameraTransform.set(matrixBuffer);
                  // Camera at x ±430, y ±50 and height 40.
                  matrixBuffer[3] = signX * 430.0F;
                  matrixBuffer[7] = signY * 50.0F;
                  matrixBuffer[11] = 40.0F;
                  // The close-up turns toward the pitch with the sign of signX.
                  cameraTransform.set(matrixBuffer);
                  cameraTransform.postRotate(90.0F, 0.0F, signX, 0.0F);
                  cameraTransform.postRotate(47.0F, 0.0F, 0.0F, signX);
                  cameraTransform.postRotate(-15.0F, 1.0F, 0.0F, 0.0F);
                  cameraPlaced = true;
                  // The arrow points along the side's attack direction: 0 for sign 1 and 180 for
                  // sign -1.
                  aimBaseAngle = 90.0F - sideSigns[activeSide] * 90.0F;
                  aimSwing = 0.0;
                  aimSwingStep = -5.0;
                  aimSwingLimit = 40.0;
                  // 5-degree swing steps up to 40.
                  reach = 360.0F;
               }
            } else if (subState == 2) {
               // Side 0's fire restored the camera matrix in run() but left cameraPlaced set; this
               // clears it.
               if (cameraPlaced && activeSide == 0) {
                  savedCameraTransform.get(matrixBuffer);
                  cameraTransform.set(matrixBuffer);
                  cameraPlaced = false;
                  aimBaseAngle = 0.0;
                  subState = 2;
                  stepFrames = 0;
               }

               // The kick waits until the taker stands exactly on the ball, which computeTarget
               // makes its target in subState 2.
               if (playerPose[activeSide][controlledPlayer[activeSide]][0] == ballX && playerPose[activeSide][controlledPlayer[activeSide]][1] == -ballY) {
                  // The kick clip starts 264 in, four frames of 66.
                  playerClip[activeSide][controlledPlayer[activeSide]] = 8;
                  // The kick clip skips its first four frames.
                  animTime[activeSide][controlledPlayer[activeSide]] = animClips[playerClip[activeSide][controlledPlayer[activeSide]]][0] + 264;
                  // Players with an index below formationRows[...][1] + 1 are skipped as
                  // receivers.
                  int firstPlayer = formationRows[formationIndex[activeSide]][1] + 1;
                  float angle;
                  // Adding 22.5 before truncation rounds to the nearest octant: base 180 with
                  // swing -30 gives 172.5, which becomes 135.
                  if ((angle = (float)(aimBaseAngle + aimSwing) + 22.5F) < 0.0F) {
                     angle += 360.0F;
                  }

                  if (angle > 360.0F) {
                     angle -= 360.0F;
                  }

                  // snap to a multiple of 45 degrees
                  if (angle % 45.0F != 0.0F) {
                     angle = (int)(angle / 45.0F) * 45.0F;
                  }

                  // Pass target in that octant, with fallback.
                  receiver[activeSide] = findPassTarget(activeSide, controlledPlayer[activeSide], playerPose[activeSide][controlledPlayer[activeSide]][0], playerPose[activeSide][controlledPlayer[activeSide]][1], angle, activeSide, true, firstPlayer);
                  playerTransforms[activeSide][receiver[activeSide]].get(matrixBuffer);
                  // playerPose[..][3] is a heading in degrees, and /45 picks one of eight
                  // offsets of length 6 at 45° steps (4.243 ≈ 6/√2). The heading must stay in
                  // 0..359 or this index runs past the table.
                  ballTargetX = matrixBuffer[3] + directionOffsets[(int)playerPose[activeSide][receiver[activeSide]][3] / 45][0];
                  ballTargetY = matrixBuffer[7] + directionOffsets[(int)playerPose[activeSide][receiver[activeSide]][3] / 45][1];
                  newFlight = true;
                  ballInFlight = true;
                  isPass = true;
                  lastSide = activeSide;
                  lastKicker = controlledPlayer[activeSide];
                  // The receiver becomes the current player, and its present position becomes its
                  // new origin for later return checks.
                  controlledPlayer[activeSide] = receiver[activeSide];
                  playerClip[activeSide][controlledPlayer[activeSide]] = 0;
                  animTime[activeSide][controlledPlayer[activeSide]] = animClips[playerClip[activeSide][controlledPlayer[activeSide]]][0];
                  playerTargets[activeSide][controlledPlayer[activeSide]][0] = playerPose[activeSide][controlledPlayer[activeSide]][0];
                  playerTargets[activeSide][controlledPlayer[activeSide]][1] = playerPose[activeSide][controlledPlayer[activeSide]][1];
                  activeSide = -1;
                  state = 5;
                  subState = -1;
                  stepFrames = -1;
               }
            }
         } else if (state == 16) {
            // State 16 set-up mirrors state 14 with a corner camera.
            if (subState == 1) {
               // The camera is already placed.
               if (cameraPlaced) {
                  if (activeSide == 1 && playerPose[activeSide][controlledPlayer[activeSide]][0] == playerTargets[activeSide][controlledPlayer[activeSide]][0] && playerPose[activeSide][controlledPlayer[activeSide]][1] == playerTargets[activeSide][controlledPlayer[activeSide]][1]) {
                     savedCameraTransform.get(matrixBuffer);
                     cameraTransform.set(matrixBuffer);
                     cameraPlaced = false;
                     subState = 2;
                     stepFrames = 0;
                     boardMesh.setRenderingEnable(true);
                  }
               } else if (!cameraPlaced) {
                  // First set-up frame: save the camera and place it outside the corner.
                  cameraTransform.get(matrixBuffer);
                  savedCameraTransform.set(matrixBuffer);
                  // Camera at x ±404, y ±222 and height 60.
                  matrixBuffer[3] = signX * (halfWidth + 20.0F);
                  matrixBuffer[7] = signY * (halfHeight + 30.0F);
                  matrixBuffer[11] = 60.0F;
                  // The corner view's rotations depend on signX, with extra turns for signY 1.
                  cameraTransform.set(matrixBuffer);
                  cameraTransform.postRotate(15.0F, 0.0F, signX, 0.0F);
                  cameraTransform.postRotate(12.0F, 0.0F, 0.0F, signX);
                  cameraTransform.postRotate(12.0F, 1.0F, 0.0F, 0.0F);
                  // With signY 1 the camera turns a further 150, 18 and -62 degrees.
                  if (signY == 1.0F) {
                     cameraTransform.postRotate(150.0F, 0.0F, signX * signY, 0.0F);
                     cameraTransform.postRotate(18.0F, 0.0F, 0.0F, signX * signY);
                     cameraTransform.postRotate(-62.0F, 1.0F, 0.0F, 0.0F);
                  }

                  // Placing the camera also sets up the arrow.
                  cameraPlaced = true;
                  // This depends on the previous aimBaseAngle, which the state-14 and open-play
                  // paths leave at 0.
                  aimBaseAngle = 90.0F - signX * signY * 10.0F - aimBaseAngle;
                  aimSwing = 0.0;
                  // The swing starts in a direction that depends on the corner.
                  aimSwingStep = 2.0;
                  if (signX * signY == -1.0F) {
                     aimSwingStep = -2.0;
                  }

                  // The arrow swings only ±10 in 2-degree steps.
                  aimSwingLimit = 10.0;
                  // paintFrame rebuilds the arrow's transform each frame from the player, so this
                  // rotation lasts only until the next paint.
                  aimArrowTransform.postRotate((float)aimBaseAngle, 0.0F, 1.0F, 0.0F);
                  // Reach for this restart is 240.
                  reach = 240.0F;
                  // The board mesh is hidden for the corner with both signs 1 and shown again
                  // after set-up.
                  if (signX == 1.0F && signY == 1.0F) {
                     boardMesh.setRenderingEnable(false);
                  }
               }
            } else if (subState == 2) {
               // Same camera release for side 0 as in state 14.
               if (cameraPlaced && activeSide == 0) {
                  savedCameraTransform.get(matrixBuffer);
                  cameraTransform.set(matrixBuffer);
                  cameraPlaced = false;
                  aimBaseAngle = 0.0;
                  subState = 2;
                  stepFrames = 0;
               }

               // The kick happens on the first subState-2 frame, without waiting for the taker.
               playerClip[activeSide][controlledPlayer[activeSide]] = 8;
               animTime[activeSide][controlledPlayer[activeSide]] = animClips[playerClip[activeSide][controlledPlayer[activeSide]]][0] + 264;
               // The receiver is the first or last player of the third row, depending on the
               // corner.
               receiver[activeSide] = formationRows[formationIndex[activeSide]][0] + formationRows[formationIndex[activeSide]][1];
               // Corners with opposite signs use the last player of that row.
               if (signX * signY == -1.0F) {
                  receiver[activeSide] = formationRows[formationIndex[activeSide]][0] + formationRows[formationIndex[activeSide]][1] + formationRows[formationIndex[activeSide]][2] - 1;
               }

               // The ball goes 6 past the receiver along its facing.
               playerTransforms[activeSide][receiver[activeSide]].get(matrixBuffer);
               ballTargetX = matrixBuffer[3] + directionOffsets[(int)playerPose[activeSide][receiver[activeSide]][3] / 45][0];
               ballTargetY = matrixBuffer[7] + directionOffsets[(int)playerPose[activeSide][receiver[activeSide]][3] / 45][1];
               newFlight = true;
               ballInFlight = true;
               isPass = true;
               lastSide = activeSide;
               lastKicker = controlledPlayer[activeSide];
               // Control passes to the receiver as in the other restarts.
               controlledPlayer[activeSide] = receiver[activeSide];
               playerClip[activeSide][controlledPlayer[activeSide]] = 0;
               animTime[activeSide][controlledPlayer[activeSide]] = animClips[playerClip[activeSide][controlledPlayer[activeSide]]][0];
               userStepX = playerPose[activeSide][controlledPlayer[activeSide]][0];
               userStepY = playerPose[activeSide][controlledPlayer[activeSide]][1];
               // Back to open play with the ball flying.
               activeSide = -1;
               state = 5;
               subState = -1;
               stepFrames = -1;
               aimBaseAngle = 0.0;
            }
         } else if (state == 18) {
            // State 18 first pans the camera back toward the middle, then restarts.
            if (subState == 1) {
               // Pans 4 per frame toward x 0 and 3 in y while the camera is more than 300 from
               // centre.
               if (Math.abs(cameraX) > Math.abs(signX) * 300.0F) {
                  deltaX = -signX * 4.0F;
                  deltaY = 3.0F;
               }
            } else if (subState == 2 && stepFrames >= 2) {
               // After 2 frames of subState 2, a new kick-off starts.
               subState = -1;
               stepFrames = -1;
               // The default camera is rebuilt from scratch here and again at the end of the first half. Both sequences
               // must match.
               cameraTransform = new Transform();
               cameraTransform.postTranslate(0.0F, -214.0F, 315.0F);
               cameraTransform.postRotate(35.0F, 1.0F, 0.0F, 0.0F);
               cameraTransform.postTranslate(0.0F, 0.0F, -280.0F);
               cameraTransform.postTranslate(0.0F, -16.0F, 0.0F);
               cameraTransform.postRotate(8.0F, 1.0F, 0.0F, 0.0F);
               // Kick-off state 4 with 31 frames; cameraPlaced true keeps updateIntroAndCamera
               // from rebuilding the camera again.
               state = 4;
               introFrame = 0;
               introLength = 30;
               // The side that conceded kicks off.
               kickOffSide = 1 - scoringSide;
               activeSide = -1;
               cameraPlaced = true;
               kickOffReset = true;
               // The ball returns to the origin on the next move.
               velocityX = -ballX;
               velocityY = -ballY;
            }
         } else if (state == 22) {
            // State 22: end of a half.
            if (subState == 1) {
               // Track 0 plays once on the first frame of subState 1.
               if (stepFrames == 0 && engine.efektdurumu) {
                  playTrack(0, 1);
               }
            } else if (subState == 2) {
               // phase 0 is the first half. Ending it flips side0Sign and resets every
               // formation; ending phase 1 stops both loops and shows results.
               if (phase == 0) {
                  // The second half starts like a goal restart, with side 1 kicking off.
                  subState = -1;
                  stepFrames = -1;
                  cameraTransform = new Transform();
                  cameraTransform.postTranslate(0.0F, -214.0F, 315.0F);
                  cameraTransform.postRotate(35.0F, 1.0F, 0.0F, 0.0F);
                  cameraTransform.postTranslate(0.0F, 0.0F, -280.0F);
                  cameraTransform.postTranslate(0.0F, -16.0F, 0.0F);
                  cameraTransform.postRotate(8.0F, 1.0F, 0.0F, 0.0F);
                  state = 4;
                  introFrame = 0;
                  introLength = 30;
                  // Side 1 kicks off the second half.
                  kickOffSide = 1;
                  activeSide = -1;
                  cameraPlaced = true;
                  kickOffReset = true;
                  velocityX = -ballX;
                  velocityY = -ballY;
                  // phase 1 offsets the clock and makes the next end of half finish the match.
                  phase = 1;
                  // Flipping side0Sign swaps the ends once setFormationPositions recomputes
                  // sideSigns.
                  side0Sign = -side0Sign;

                  // Formations and positions are rebuilt for both sides at the new ends.
                  for(int i = 0; i < sides; ++i) {
                     setFormationPositions(i);
                     resetTeamPositions(i);
                  }
               } else {
                  // The second half's end stops the loop and shows the results.
                  engine.yenioyunbasladi = false;
                  running = false;
                  inputEnabled = false;
                  cleanupPending = true;
                  showResults();
               }
            }
         }
      } else if (subState == 1) {
         // States 9, 10 and 20 at set-up: place the camera once, aimed from the anchor toward the
         // attacked end.
         if (!cameraPlaced && !cameraPlaced) {
            // endDistance is the distance from the anchor to the active side's own end line.
            float endDistance = restartX + sideSigns[activeSide] * halfWidth;
            // rise is the anchor's y, used with endDistance to pick a heading.
            float rise = restartY;
            // 999 stays only when no branch below assigns a heading.
            int angle = 999;
            // maxVal is the larger magnitude, so both ratios fall within ±45.
            int maxVal = Math.abs((int)endDistance);
            if (Math.abs(rise) >= Math.abs(endDistance)) {
               maxVal = Math.abs((int)rise);
            }

            // Zero becomes 1 to avoid a division by zero.
            if (maxVal == 0) {
               maxVal = 1;
            }

            // integer approximation of the heading angle, octant by octant
            int modY = (int)rise * 45 / maxVal;
            int modX = (int)endDistance * 45 / maxVal;
            // Example: endDistance 100 and rise 50 give maxVal 100, modY 22 and modX 45; the
            // second branch for positive values gives 90 - 22 * 45 / 45 = 68.
            if (modY == 0 && modX == 0) {
               angle = 0;
            } else if (modY == 0 && modX < 0) {
               angle = 270;
            } else if (modY == 0 && modX > 0) {
               angle = 90;
            } else if (modY > 0 && modX == 0) {
               angle = 0;
            } else if (modY < 0 && modX == 0) {
               angle = 180;
            } else if (modY > 0 && modX < 0) {
               if (modX * 45 / modY >= -45 && modX * 45 / modY < 0) {
                  angle = 360 + modX * 45 / modY;
               } else if (modY * -45 / modX > 0 && modY * -45 / modX <= 45) {
                  angle = 270 + modY * -45 / modX;
               }
            } else if (modY > 0 && modX > 0) {
               if (modX * 45 / modY > 0 && modX * 45 / modY <= 45) {
                  angle = modX * 45 / modY;
               } else if (modY * 45 / modX > 0 && modY * 45 / modX <= 45) {
                  angle = 90 - modY * 45 / modX;
               }
            } else if (modY < 0 && modX < 0) {
               if (modX * -45 / modY >= -45 && modX * -45 / modY < 0) {
                  angle = 180 - modX * -45 / modY;
               } else if (modY * -45 / modX >= -45 && modY * -45 / modX < 0) {
                  angle = 270 + modY * -45 / modX;
               }
            } else if (modY < 0 && modX > 0) {
               if (modX * -45 / modY > 0 && modX * -45 / modY <= 45) {
                  angle = 180 - modX * -45 / modY;
               } else if (modY * 45 / modX >= -45 && modY * 45 / modX < 0) {
                  angle = 90 - modY * 45 / modX;
               }
            }

            // The heading is brought into 0 to 359.
            if (angle < 0) {
               angle += 360;
            }

            if (angle > 359) {
               angle -= 360;
            }

            // Headings beyond 180 fold back, so 270 becomes 90.
            if (angle > 180) {
               angle = 360 - angle;
            }

            // State 10 always looks straight along x.
            float viewAngle = angle;
            if (state == 10) {
               viewAngle = sideSigns[activeSide] * 90.0F;
            }

            // The current camera is saved before placing the close-up.
            cameraTransform.get(matrixBuffer);
            savedCameraTransform.set(matrixBuffer);
            // The camera sits 60 units from the anchor along viewAngle; at 90 it is straight
            // behind along x.
            matrixBuffer[3] = restartX + sideSigns[activeSide] * 60.0F * (float)Math.cos(Math.toRadians(viewAngle - 90.0F));
            // At 90 degrees and in state 10 the position is the anchor plus 60 along the side's
            // sign.
            if (Math.abs(viewAngle) == 90.0F || state == 10) {
               matrixBuffer[3] = restartX + sideSigns[activeSide] * 60.0F;
            }

            // The y offset uses the sine of the same angle, added to the anchor's world y.
            matrixBuffer[7] = -restartY + 60.0F * (float)Math.sin(Math.toRadians(viewAngle - 90.0F));
            matrixBuffer[11] = 40.0F;
            cameraTransform.set(matrixBuffer);
            // The camera is rebuilt from identity at that point, tilted 90 about x, turned by
            // viewAngle and tipped -15.
            cameraTransform = new Transform();
            cameraTransform.postTranslate(matrixBuffer[3], matrixBuffer[7], matrixBuffer[11]);
            cameraTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);
            // The turn axis takes the side's sign, except state 10 with sign -1, which uses +1.
            float dir = sideSigns[activeSide];
            if (state == 10 && sideSigns[activeSide] == -1.0F) {
               dir = 1.0F;
            }

            // The turn uses the axis chosen above.
            cameraTransform.postRotate(viewAngle, 0.0F, dir, 0.0F);
            cameraTransform.postRotate(-15.0F, 1.0F, 0.0F, 0.0F);
            cameraPlaced = true;
            // The arrow starts along the view; in state 10 it points along -signX * 90.
            aimBaseAngle = viewAngle;
            // State 10 overrides the arrow base.
            if (state == 10) {
               aimBaseAngle = -signX * 90.0F;
            }

            // Swing in 5-degree steps up to 45.
            aimSwing = 0.0;
            aimSwingStep = -5.0;
            aimSwingLimit = 45.0;
            aimArrowTransform.postRotate((float)aimBaseAngle, 0.0F, 1.0F, 0.0F);
            // reach is 1.2 times the distance from the anchor to the end line, stretched by the
            // heading. For example, a distance of 100 at viewAngle 90 gives 120, and state 10 doubles
            // that to 240.
            reach = 1.2F * Math.abs(restartX + sideSigns[activeSide] * halfWidth) / (float)Math.cos(Math.toRadians(viewAngle - 90.0F));
            // State 10, and side 1 at exactly 90 degrees, use the plain distance without the
            // cosine.
            if (state == 10 || Math.abs(viewAngle) == 90.0F && activeSide == 1) {
               reach = 1.2F * Math.abs(restartX + sideSigns[activeSide] * halfWidth);
            }

            // State 10 shots travel twice as far.
            if (state == 10) {
               reach *= 2.0F;
            }
         }
      } else if (subState == 2) {
         // The card strip hides once the kick step starts.
         cardInfo[0] = -1;
         // First kick frame: restore the camera, with a fixed x for state 9 and a fixed spot for
         // state 10; the kick happens on the next call.
         if (cameraPlaced) {
            savedCameraTransform.get(matrixBuffer);
            // State 9 centres the camera on the anchor's x.
            if (state == 9) {
               cameraX = restartX;
               matrixBuffer[3] = cameraX;
            } else if (state == 10) {
               // State 10 uses the same fixed position as run().
               cameraX = signX * 313.0F;
               cameraY = -70.0F;
               cameraZ = 76.4602F;
               matrixBuffer[3] = cameraX;
               matrixBuffer[7] = cameraY;
               matrixBuffer[11] = cameraZ;
            }

            // The camera is restored and subState stays 2 so the next call kicks.
            cameraTransform.set(matrixBuffer);
            cameraPlaced = false;
            aimBaseAngle = 0.0;
            subState = 2;
            stepFrames = 0;
         } else {
            // The kick clip starts four frames in.
            playerClip[activeSide][controlledPlayer[activeSide]] = 8;
            // 264 is four frames of 66.
            animTime[activeSide][controlledPlayer[activeSide]] = animClips[playerClip[activeSide][controlledPlayer[activeSide]]][0] + 264;
            // A shot is taken in the attacked half beyond |x| 200 with |y| under 100, in states
            // below 20; otherwise a pass.
            if (state < 20 && ballX / Math.abs(ballX) != sideSigns[activeSide] && Math.abs(ballX) > 200.0F && Math.abs(ballY) < 100.0F) {
               if (state == 10 && activeSide == 1) {
                  // Side 1 taking a state-10 restart aims at random between -15 and 14 degrees.
                  aimSwing = random.nextInt(30) - 15;
               }

               // The target is reach units from the ball at the aim angle; reach 120 with swing 0
               // puts it 120 toward the attacked end.
               ballTargetX = ballX - sideSigns[activeSide] * (float)(Math.cos(Math.toRadians(aimSwing)) * reach);
               ballTargetY = ballY - sideSigns[activeSide] * (float)(Math.sin(Math.toRadians(aimSwing)) * reach);
               // A shot is not a pass, so landing does not hand possession over.
               isPass = false;
               // After a shot the attacking side controls the first player on the pitch from 10
               // down, and the other side its chaser.
               controlledPlayer[activeSide] = findPlayerOnPitch(activeSide, 10, -1);
               // findChaser(activeSide) searches the other side.
               controlledPlayer[1 - activeSide] = findChaser(activeSide);
            } else {
               // Pass in the octant of the taker's facing plus the swing.
               int firstPlayer = formationRows[formationIndex[activeSide]][1] + 1;
               float angle;
               // The pass heading is the player's own facing plus the aim offset, wrapped into
               // 0..360 and then truncated to an octant.
               if ((angle = playerPose[activeSide][controlledPlayer[activeSide]][3] + sideSigns[activeSide] * (float)aimSwing) < 0.0F) {
                  angle += 360.0F;
               }

               if (angle > 360.0F) {
                  angle -= 360.0F;
               }

               // snap to a multiple of 45 degrees
               if (angle % 45.0F != 0.0F) {
                  angle = (int)(angle / 45.0F) * 45.0F;
               }

               // Pass target in that octant, with fallback.
               receiver[activeSide] = findPassTarget(activeSide, controlledPlayer[activeSide], playerPose[activeSide][controlledPlayer[activeSide]][0], playerPose[activeSide][controlledPlayer[activeSide]][1], angle, activeSide, true, firstPlayer);
               // The ball goes 6 past the receiver along its facing.
               playerTransforms[activeSide][receiver[activeSide]].get(matrixBuffer);
               ballTargetX = matrixBuffer[3] + directionOffsets[(int)playerPose[activeSide][receiver[activeSide]][3] / 45][0];
               ballTargetY = matrixBuffer[7] + directionOffsets[(int)playerPose[activeSide][receiver[activeSide]][3] / 45][1];
               isPass = true;
               controlledPlayer[activeSide] = receiver[activeSide];
            }

            // The shot or pass starts flying this frame.
            newFlight = true;
            ballInFlight = true;
            lastSide = activeSide;
            lastKicker = controlledPlayer[activeSide];
            playerClip[activeSide][controlledPlayer[activeSide]] = 0;
            animTime[activeSide][controlledPlayer[activeSide]] = animClips[playerClip[activeSide][controlledPlayer[activeSide]]][0];
            userStepX = playerPose[activeSide][controlledPlayer[activeSide]][0];
            userStepY = playerPose[activeSide][controlledPlayer[activeSide]][1];
            // A state-10 restart is marked for the pick-up and goal rules.
            if (state == 10) {
               penaltyShot = true;
            }

            // Back to open play with the ball in the air.
            activeSide = -1;
            state = 5;
            subState = -1;
            stepFrames = -1;
         }
      }

      // The value returned by updateShapeBands() forces target recomputation even when the state is
      // unchanged.
      boolean bandsChanged = updateShapeBands();
      // The clock advances only during play.
      if (state > 4 && state != 22) {
         // Whole seconds since startMillis; a real-time count, so menus adjust startMillis instead
         // of pausing this.
         clockTicks = (System.currentTimeMillis() - startMillis) / 1000L;
         // The half ends once clockTicks passes halfSeconds and the ball is at rest outside the
         // last 100 units of either end. After 20 more seconds it ends regardless.
         if (state == 5 && clockTicks > halfSeconds && (!newFlight && Math.abs(ballX) < halfWidth - 100.0F || clockTicks > halfSeconds + 20L)) {
            // End of half: state 22 with message 11, or 12 after the second half.
            state = 22;
            subState = 0;
            showingMessage = true;
            // Message 11 ends the first half and message 12 the second.
            messageIndex = 11;
            if (phase == 1) {
               messageIndex = 12;
            } else {
               // The clock restarts at the second half's kick-off.
               clockPending = true;
            }
         }

         // In the second half (phase 1) the clock continues from halfSeconds instead of
         // restarting at zero.
         clockTicks += phase * halfSeconds;
      }

      // Targets are recomputed for every player on the pitch whenever the state, the sub-step or a
      // band changes.
      if (state != prevState || subState != prevSubState || bandsChanged) {
         for(int i = 0; i < sides; ++i) {
            for(int j = 0; j < teamSize; ++j) {
               if (onPitch[i][j]) {
                  computeTarget(i, j);
               }
            }
         }
      }

      // During the state-12 set-up the ball is held at height 15.
      if (state == 12 && subState == 1 && ballHeight != 15.0F) {
         ballTransform.get(matrixBuffer);
         matrixBuffer[11] = 15.0F;
         ballTransform.set(matrixBuffer);
         ballHeight = 15.0F;
         velocityZ = 0.0F;
      }

      // Updated last so the next call compares against this frame.
      prevState = state;
      prevSubState = subState;
   }

    /**
     * Picks each side's shape band (0..4) from the ball's x and the attacking side,
     * and reports whether either band changed.
     */
    private boolean updateShapeBands() {
        // Either side's band changing sets the return value.
        boolean changed = false;
        // With nobody in possession, the last kicker's side counts as attacking.
        int attackSide = activeSide;
        if (attackSide == -1) {
            attackSide = lastSide;
        }
        // Ball x maps to five bands: above 288 is 0, 97..288 is 1, -96..96 is 2, -288..-97 is 3,
        // below -288 is 4. For example, ballX 200 gives band 1.
        int band = 2;
        // Bands are 96 units wide except the outer ones.
        if (ballX > 96 * 3) {
            band = 0;
        } else if (ballX > 96) {
            band = 1;
        } else if (ballX < -96 * 3) {
            band = 4;
        } else if (ballX < -96) {
            band = 3;
        }
        // The old values are kept so the return value can report whether either side's band
        // changed.
        int[] previous = new int[sides];
        // Each side's band starts from the same ball band.
        for (int i = 0; i < sides; i++) {
            previous[i] = shapeBand[i];
            shapeBand[i] = band;
            // A side with sign -1 mirrors the band, so band 1 becomes 4 - 1 = 3.
            if (sideSigns[i] == -1.0f) {
                shapeBand[i] = 4 - band;
            }
            // The attacking side moves one band up, the other one down; e.g. ballX 200 gives band
            // 1, side sign -1 mirrors it to 3, and attacking makes it 4.
            if (attackSide == i) {
                shapeBand[i]++;
            } else if (attackSide == 1 - i) {
                shapeBand[i]--;
            }
            // Keeps the band in 0..4 because computeTarget uses it as a shape position index.
            if (shapeBand[i] < 0) {
                shapeBand[i] = 0;
            } else if (shapeBand[i] > 4) {
                shapeBand[i] = 4;
            }
            // Intro, kick-off and several restarts fix the bands after the clamp.
            if (state == 3 || state == 4) {
                shapeBand[i] = 1;
            } else if (state == 14) {
                shapeBand[i] = 2;
            } else if (state == 16) {
                if (attackSide == i) {
                    shapeBand[i] = 4;
                } else if (attackSide == 1 - i) {
                    shapeBand[i] = 0;
                }
            } else if (state == 18 && subState == 2) {
                shapeBand[i] = 2;
            }
        }
        // Only indices 0 and 1 are compared, so shapeBand needs at least two entries.
        changed = previous[0] != shapeBand[0]
                || previous[1] != shapeBand[1];
        // True makes updateGame recompute targets even when the state did not change.
        return changed;
    }

    /**
     * Compute the run target of a single player based on the current game state.
     */
    private void computeTarget(int side, int player) {
        // Selects the shape position for the side's current band, which updateShapeBands() keeps within 0..4.
        float baseX = shapePositions[side][player][shapeBand[side]][0];
        // baseX and baseY start from the side's current shape position.
        float baseY = shapePositions[side][player][shapeBand[side]][1];
        // Jitter from -32 to 31 on each axis.
        float noiseX = Math.abs(random.nextInt()) % 64 - 32;
        float noiseY = Math.abs(random.nextInt()) % 64 - 32;
        float extraX = 0;
        float extraY = 0;
        // Targets stay 8 units inside the pitch edge unless a case below changes the margin.
        float margin = 8;
        float marginY = 8;

        // Player 0 and states below 5 start with no jitter, offsets or margin. The state branches
        // below may still set offsets.
        if (player == 0) {
            marginY = margin = 0;
            extraY = 0;
            extraX = 0;
            noiseY = 0;
            noiseX = 0;
        }

        if (state < 5) {
            marginY = margin = 0;
            extraY = 0;
            extraX = 0;
            noiseY = 0;
            noiseX = 0;
        }
        // Open play: the possessing side narrows toward y 0 by 20% at band 3 and 40% at band 4;
        // the other side narrows by 40% at band 2, 60% at band 1 and 80% at band 0.
        if (state == 5) {
            // Bands above 2 push the possessing side's shape together.
            if (activeSide == side && shapeBand[side] > 2) {
                extraY = -baseY * (0.2f + (shapeBand[side] - 3) * 0.2f);
            } else if (activeSide == 1 - side && shapeBand[side] <= 2) {
                extraY = -baseY * (0.6f + (1 - shapeBand[side]) * 0.2f);
            }
            // With the ball within 64 of a non-possessing side's own end line, that side shifts 64
            // toward its own end.
            if (side != activeSide && ballX / Math.abs(ballX) == sideSigns[side]
                    && Math.abs(ballX) > halfWidth - 64) {
                // The shift follows the side's sign.
                extraX = 64 * sideSigns[side];
            }
        } else if (state == 0) {
            // Staggered line, 10 units per player and per side. For side 0 at player teamSize - 1: x =
            // 434 + 10 + 10 = 454 and y = -242 - 10 = -252.
            baseX = 434 + (1 - side) * 10 + (teamSize - player) * 10;
            baseY = -242 - side * 10 - (teamSize - player) * 10;
        } else if (state == 1) {
            // Example for side 0, player 10: x = 34 + 10 + 10 = 54 and y = 158 - 10 = 148.
            baseX = 34 + (1 - side) * 10 + (teamSize - player) * 10;
            baseY = 158 - side * 10 - (teamSize - player) * 10;
        } else if (state == 2) {
            // The last player sits at x = 5 * sign, and each earlier player steps 10 further along
            // the side's sign.
            baseX = 0 + sideSigns[side] * 5 + sideSigns[side] * (teamSize - 1 - player) * 10;
            // All players stand on y -100 in state 2.
            baseY = -100;
        } else if (state == 3) {
            // Players 9 and up fan out 40 per step around 9.5. Player 9 gets y +40 * sign and
            // player 10 gets -40 * sign.
            if (player > 8) {
                // Players 9 and 10 stand 60 toward their own end.
                extraX = sideSigns[side] * 60;
                extraY = (19 - player * 2) * sideSigns[side] * 40;
            }
        } else if (state == 4) {
            // anchorPlayer is computed and cached in controlledPlayer only for the leader. For the other
            // side it stays -1, and no branch below reads it.
            int anchorPlayer = -1;
            // The second player on the pitch found from 10 downward leads the kick-off, the same
            // choice updateIntroAndCamera makes.
            if (side == kickOffSide) {
                anchorPlayer = findPlayerOnPitch(side,
                        findPlayerOnPitch(side, 10, -1) - 1, -1);
                controlledPlayer[side] = anchorPlayer;
            }
            // The leader and players above it stand 5 from the centre on their own side.
            if (side == kickOffSide && player >= anchorPlayer) {
                baseX = sideSigns[side] * 5;
                // Player 10 gets y = 5 * sign and player 9 gets y = -5 * sign.
                baseY = sideSigns[side] * (player * 2 - 19) * 5;
            } else if (side == kickOffSide && player < anchorPlayer && player > formationRows[formationIndex[side]][1]) {
                // Other players above row 1 of the kicking side move 40 toward the attacked end
                // and 20% toward y 0.
                extraX = sideSigns[side] * -40;
                extraY = -baseY * 0.2f;
            } else if (side == 1 - kickOffSide && player >= 9) {
                // The defending side's players 9 and 10 fan out like in state 3.
                extraX = sideSigns[side] * 60;
                extraY = (19 - player * 2) * sideSigns[side] * 40;
            }
        } else if (state == 9 || state == 10) {
            // Targets change only during the set-up step.
            if (subState == 1) {
                // The side taking the restart.
                if (side == activeSide) {
                    // The taker stands 6 units behind the anchor along the aim direction.
                    if (player == controlledPlayer[activeSide]) {
                        // Orbits the anchor at radius 6. At aimBaseAngle 90 this gives (restartX + 6
                        // * sign, restartY), which is the fixed point state 10 uses.
                        baseX = restartX + sideSigns[activeSide] * 6 * (float) (Math.cos(Math.toRadians(aimBaseAngle - 90)));
                        if (state == 10) {
                            baseX = restartX + sideSigns[activeSide] * 6;
                        }
                        baseY = restartY - 6 * (float) (Math.sin(Math.toRadians(aimBaseAngle - 90)));
                        if (state == 10) {
                            baseY = restartY;
                        }
                        noiseX = 0;
                        noiseY = 0;
                    } else if (state == 9) {
                        // State 9: teammates in a box near the anchor (|x| between |restartX - 20|
                        // and |restartX + 70|, |y| within -20 and +70 of |restartY|) move away
                        // from it.
                        if (player > 0
                                && playerPose[side][player][0] / Math.abs(playerPose[side][player][0]) == signX
                                && Math.abs(playerPose[side][player][0]) > Math.abs(restartX - 20)
                                && Math.abs(playerPose[side][player][0]) < Math.abs(restartX + 70)
                                && Math.abs(playerPose[side][player][1]) > Math.abs(restartY) - 20
                                && Math.abs(playerPose[side][player][1]) < Math.abs(restartY) + 70) {
                            // They step 40 toward the attacked end and 40 away from the anchor's y
                            // side.
                            baseX -= sideSigns[activeSide] * 40;
                            baseY += -signY * 40;
                            noiseX = 0;
                            noiseY = 0;
                            extraX = 0;
                            extraY = 0;
                        }
                    } else if (state == 10 && player > 0 && playerPose[side][player][0] / Math.abs(playerPose[side][player][0]) == signX &&
                            (Math.abs(playerPose[side][player][0]) > 250 || Math.abs(baseX) > 250)) {
                        // A player on the ball's side past 250, or targeted past it, is held at x =
                        // signX * 200.
                        baseX = signX * 200;
                        noiseX = 0;
                        noiseY = 0;
                        extraX = 0;
                        extraY = 0;
                    }
                } else if (side == 1 - activeSide) {
                    // The defending side in state 9.
                    if (state == 9) {
                        if (ballX / Math.abs(ballX) != sideSigns[activeSide]
                                && Math.abs(ballX) > 200
                                && Math.abs(ballY) < 100
                                && (player == 10 || player == 9 || player == 8 || player == 7)) {
                            // y scales linearly from restartY at restartX down to 0 at halfWidth.
                            // (player - 8.5) * 5 spreads players 7..10 from -7.5 to +7.5.
                            baseX = restartX + sideSigns[side] * 60;
                            baseY = restartY * ((halfWidth - Math.abs(baseX)) / (halfWidth - Math.abs(restartX))) + (player - 8.5f) * 5;
                            noiseX = 0;
                            noiseY = 0;
                            extraX = 0;
                            extraY = 0;
                        } else if (player > 0
                                && playerPose[side][player][0] / Math.abs(playerPose[side][player][0]) == signX
                                && Math.abs(playerPose[side][player][0]) > Math.abs(restartX - 20)
                                && Math.abs(playerPose[side][player][0]) < Math.abs(restartX + 70)
                                && Math.abs(playerPose[side][player][1]) > Math.abs(restartY) - 20
                                && Math.abs(playerPose[side][player][1]) < Math.abs(restartY) + 70) {
                            baseX -= sideSigns[activeSide] * 40;
                            baseY += -signY * 40;
                            noiseX = 0;
                            noiseY = 0;
                            extraX = 0;
                            extraY = 0;
                        }
                    } else if (state == 10 && player > 0
                            && playerPose[side][player][0] / Math.abs(playerPose[side][player][0]) == signX
                            && (Math.abs(playerPose[side][player][0]) > 250 || Math.abs(baseX) > 250)) {
                        // In state 10 the defending side also keeps players past 250 back to x =
                        // signX * 200.
                        baseX = signX * 200;
                        noiseX = 0;
                        noiseY = 0;
                        extraX = 0;
                        extraY = 0;
                    }
                }
            }
        } else if (state == 12) {
            // Only the set-up step places the taker.
            if (subState == 1) {
                // The taker stands at the anchor, 4.1 off the line.
                if (side == activeSide && player == controlledPlayer[side]) {
                    baseX = restartX;
                    // Player y is the negation of ball and anchor y, matching the -ballY tests
                    // elsewhere. marginY -14 lets the player pass halfHeight by 14.
                    baseY = -restartY - signY * 4.1f;
                    extraY = extraX = 0;
                    noiseY = noiseX = 0;
                    margin = 0;
                    marginY = -14;
                }
            }
        } else if (state == 14) {
            // State 14 set-up: the taker stands 22 beyond x 350 and 50 off centre.
            if (subState == 1) {
                // Only the taker gets this spot.
                if (side == activeSide && player == controlledPlayer[side]) {
                    // The taker's x is ±372.
                    baseX = signX * (350) + signX * (22);
                    baseY = -(signY * 50);
                    noiseY = noiseX = 0;
                    // margin -10 lets x reach ±394 before clamping.
                    margin = -10;
                    marginY = 0;
                }
            } else if (subState == 2) {
                // In the kick step the taker walks onto the ball.
                if (side == activeSide && player == controlledPlayer[side]) {
                    // ball y negated into pose axes.
                    baseX = ballX;
                    baseY = -ballY;
                }
            }
        } else if (state == 16) {
            if (subState >= 1) {
                // Every player loses 90% of its y, flattening the formation toward the centre line.
                extraY = -baseY * 0.9f;
                // The side taking the restart moves 64 toward the attacked end.
                if (side == activeSide) {
                    // The taker itself stays at the ball, 4.1 off the line.
                    extraX = -64 * sideSigns[side];
                    // The taker is placed at the ball.
                    if (player == controlledPlayer[side]) {
                        baseX = ballX;
                        baseY = -ballY - signY * 4.1f;
                        extraY = extraX = 0;
                        noiseY = noiseX = 0;
                        margin = 0;
                        marginY = -14;
                    }
                } else {
                    // The other side's players beyond row 1 move 64 toward their own end.
                    if (player > formationRows[formationIndex[side]][1]) {
                        // The shift follows the side's sign.
                        extraX = 64 * sideSigns[side];
                    }
                }
            }
        } else if (state == 18) {
            // During the goal message and pan, scorers 6 to 10 line up; everyone else returns to
            // band 2.
            if (subState == 0 || subState == 1) {
                // Player 10 stands at x = signX * 320 and player 6 at signX * 280.
                if (side == scoringSide && player >= 6) {
                    // Players 10 units apart, closer to the centre for lower indices.
                    baseX = signX * ((320) - (teamSize - 1 - player) * 10);
                    baseY = -100;
                    noiseX = 0;
                    noiseY = 0;
                    extraX = 0;
                    extraY = 0;
                    // Exact float equality holds only once the player has already reached this
                    // directly assigned target.
                    if (playerPose[side][player][0] == baseX && playerPose[side][player][1] == baseY) {
                        // Clip 9 starts once the player stands on its spot.
                        playerClip[side][player] = 9;
                        animTime[side][player] = animClips[playerClip[side][player]][0];
                    }
                } else {
                    // Others take band 2.
                    baseX = shapePositions[side][player][2][0];
                    baseY = shapePositions[side][player][2][1];
                    noiseX = 0;
                    noiseY = 0;
                    extraX = 0;
                    extraY = 0;
                }

            } else if (subState == 2) {
                // At the restart, scorers go back to clip 0.
                if (side == scoringSide && player >= 6) {
                    playerClip[side][player] = 0;
                    animTime[side][player] = animClips[playerClip[side][player]][0];
                    // idleFrames 19 reaches 20 on the next updatePlayers call and gets a fresh
                    // target there.
                    idleFrames[side][player] = 19;
                }

            }
        } else if (state == 22) {
            // The clamp below moves y to -halfHeight + marginY, which is -halfHeight + 8 for
            // players above 0.
            baseX = halfWidth - 20;
            // Everyone heads to the same corner, 20 inside the end line.
            baseY = -halfHeight - 20;
            noiseX = 0;
            noiseY = 0;
            extraX = 0;
            extraY = 0;
        }
        // Final target = base + offset + jitter, then clamped: x 380 plus 20 of jitter gives 400,
        // clamped to 376 with margin 8.
        playerTargets[side][player][0] = baseX + extraX + noiseX;
        // Clamping starts at state 2, so states 0 and 1 can place players outside the half-size
        // bounds.
        if (state > 1 && Math.abs(playerTargets[side][player][0]) > halfWidth - margin) {
            // Clamping happens only in x beyond the pitch minus the margin.
            if (playerTargets[side][player][0] > halfWidth - margin) {
                playerTargets[side][player][0] = halfWidth - margin;
            }
            if (playerTargets[side][player][0] < -halfWidth + margin) {
                playerTargets[side][player][0] = -halfWidth + margin;
            }
        }
        // y is built and clamped the same way.
        playerTargets[side][player][1] = baseY + extraY + noiseY;
        // A negative marginY, as in state 12, lets the target pass the touchline by that amount.
        if (state > 1 && Math.abs(playerTargets[side][player][1]) > halfHeight - marginY) {
            if (playerTargets[side][player][1] > halfHeight - marginY) {
                playerTargets[side][player][1] = halfHeight - marginY;
            }
            if (playerTargets[side][player][1] < -halfHeight + marginY) {
                playerTargets[side][player][1] = -halfHeight + marginY;
            }
        }
    }

    /**
     * Find the nearest player on the pitch on the given side in a given direction.
     */
    private int findPassTarget(int skipSide, int skipPlayer, float refX, float refY, float direction, int side, boolean fallback, int firstPlayer) {
        // bestPlayer is the nearest player inside the wedge.
        int bestPlayer = -1;
        // Squared distances start at 1e8, so players more than 10000 away are never picked.
        float bestDist = 100000000;
        // fallbackPlayer is the nearest player outside the wedge.
        int fallbackPlayer = -1;
        float fallbackDist = 100000000;
        // Cardinal directions (0, 90, 180, 270) test a 90-degree wedge using x - y and x + y
        // against these thresholds. Direction 0 keeps players with x < refX and |y - refY| < refX -
        // x.
        float diffThresh = refX - refY;
        float sumThresh = refX + refY;

        // Starts at 1, so player 0 is never returned.
        player_loop:
        for (int player = 1; player < teamSize; player++) {
            // Skip certain players when searching
            if (side == skipSide && player == skipPlayer) {
                continue player_loop;
            }
            if (player < firstPlayer) {
                continue player_loop;
            }
            if (onPitch[side][player]) {
                // diff and sum are x - y and x + y, the 45-degree edges of the cardinal wedges.
                float diff = playerPose[side][player][0] - playerPose[side][player][1];
                float sum = playerPose[side][player][0] + playerPose[side][player][1];
                // Squared distance; the comparison needs no square root.
                float distSq = (playerPose[side][player][0] - refX) * (playerPose[side][player][0] - refX)
                        + (playerPose[side][player][1] - refY) * (playerPose[side][player][1] - refY);

                // Any direction other than the eight multiples of 45 matches no case, and that player
                // is ignored.
                switch ((int) direction) {
                    // Wedges are in pose axes: 0 looks toward smaller x, 90 toward larger pose y,
                    // 180 toward larger x and 270 toward smaller pose y, matching directionOffsets
                    // once y is negated.
                    case 0:
                        if (diff < diffThresh && sum < sumThresh) {
                            // Strict comparison keeps the lower index on a tie.
                            if (distSq < bestDist) {
                                bestPlayer = player;
                                bestDist = distSq;
                            }
                        } else if (distSq < fallbackDist) {
                            fallbackPlayer = player;
                            fallbackDist = distSq;
                        }
                        break;
                    // The diagonals use quadrants: 45 has smaller x and larger y.
                    case 45:
                        if (playerPose[side][player][0] < refX && playerPose[side][player][1] > refY) {
                            if (distSq < bestDist) {
                                bestPlayer = player;
                                bestDist = distSq;
                            }
                        } else if (distSq < fallbackDist) {
                            fallbackPlayer = player;
                            fallbackDist = distSq;
                        }
                        break;
                    // 90 keeps players whose y exceeds refY by more than |x - refX|.
                    case 90:
                        if (diff < diffThresh && sum > sumThresh) {
                            if (distSq < bestDist) {
                                bestPlayer = player;
                                bestDist = distSq;
                            }
                        } else if (distSq < fallbackDist) {
                            fallbackPlayer = player;
                            fallbackDist = distSq;
                        }
                        break;
                    // 135 has larger x and larger y.
                    case 135:
                        if (playerPose[side][player][0] > refX && playerPose[side][player][1] > refY) {
                            if (distSq < bestDist) {
                                bestPlayer = player;
                                bestDist = distSq;
                            }
                        } else if (distSq < fallbackDist) {
                            fallbackPlayer = player;
                            fallbackDist = distSq;
                        }
                        break;
                    // 180 keeps players whose x exceeds refX by more than |y - refY|.
                    case 180:
                        if (diff > diffThresh && sum > sumThresh) {
                            if (distSq < bestDist) {
                                bestPlayer = player;
                                bestDist = distSq;
                            }
                        } else if (distSq < fallbackDist) {
                            fallbackPlayer = player;
                            fallbackDist = distSq;
                        }
                        break;
                    // 225 has larger x and smaller y.
                    case 225:
                        if (playerPose[side][player][0] > refX && playerPose[side][player][1] < refY) {
                            if (distSq < bestDist) {
                                bestPlayer = player;
                                bestDist = distSq;
                            }
                        } else if (distSq < fallbackDist) {
                            fallbackPlayer = player;
                            fallbackDist = distSq;
                        }
                        break;
                    // 270 keeps players whose y is below refY by more than |x - refX|.
                    case 270:
                        if (diff > diffThresh && sum < sumThresh) {
                            if (distSq < bestDist) {
                                bestPlayer = player;
                                bestDist = distSq;
                            }
                        } else if (distSq < fallbackDist) {
                            fallbackPlayer = player;
                            fallbackDist = distSq;
                        }
                        break;
                    // 315 has smaller x and smaller y.
                    case 315:
                        if (playerPose[side][player][0] < refX && playerPose[side][player][1] < refY) {
                            if (distSq < bestDist) {
                                bestPlayer = player;
                                bestDist = distSq;
                            }
                        } else if (distSq < fallbackDist) {
                            fallbackPlayer = player;
                            fallbackDist = distSq;
                        }
                        break;
                }
            }
        }
        // With fallback set, the nearest player outside the wedge is used when none lies inside. The
        // result is -1 when no player qualifies.
        if (fallback) {
            return bestPlayer == -1 ? fallbackPlayer : bestPlayer;
        }
        return bestPlayer;
    }

    /**
     * Find the player on the opposite side whose zone contains the ball,
     * preferring one ahead of the ball, else the nearest one.
     */
    private int findChaser(int side) {
        // The search covers the side opposite the argument.
        int other = 1 - side;
        // result is the first qualifying player in front of the ball.
        int result = -1;
        float bestDist = 9999999;
        // fallback is the nearest qualifying player.
        int fallback = -1;
        // prev is side 1's current choice, whatever side is searched.
        int prev = controlledPlayer[1];

        // Scans from the highest player down. Bounds [0]/[4] are the x limits and [1]/[5] the y
        // limits, checked against -ballY.
        for (int player = teamSize - 1; player >= 1; player--) {
            // Player 0 is not scanned.
            if (onPitch[other][player]) {
                if (ballX >= playerZones[other][player][0]
                        && ballX <= playerZones[other][player][4]
                        && -ballY >= playerZones[other][player][1]
                        && -ballY <= playerZones[other][player][5]) {
                    // Distance in pose axes: pose y plus ballY equals pose y minus the ball's pose
                    // y.
                    float dx = playerPose[other][player][0] - ballX;
                    float dy = playerPose[other][player][1] + ballY;
                    float dist;
                    // Uses <=, so on a tie the lower player, which is scanned later, wins.
                    if ((dist = dx * dx + dy * dy) <= bestDist) {
                        fallback = player;
                        bestDist = dist;
                    }
                    // Stops at the first player whose zone holds the ball that lies at or past the
                    // ball along the other side's sign.
                    if (sideSigns[other] * (playerPose[other][player][0] - ballX) >= 0) {
                        result = player;
                        break;
                    }
                }
            }
        }
        // Without a player in front, the nearest one in zone is used.
        if (result == -1) {
            result = fallback;
        }
        if (result == -1) {
            // Player 2 is the default when no player's zone holds the ball.
            result = 2;
        }
        // chaseStage resets whenever the chosen player differs from controlledPlayer[1].
        if (result != prev) {
            chaseStage = 0;
        }
        return result;
    }

  /**
   * Moves every player on the pitch toward its target once per frame, except the controlled
   * players in open play and the receiver of a pass. It also makes players jump for high balls,
   * runs the defending side's player 0 through dive, lie-down and hold, and passes the ball out
   * after a hold.
   */
  private void updatePlayers() {
    // A ballX of 0 gives NaN, and the cast below turns that into 0.
    float ballSign = this.ballX / Math.abs(this.ballX);
    // Maps side0Sign * ballSign of 1 to side 0 and of -1 to side 1, e.g. (1 - 1) / -2 = 0 and (-1 -
    // 1) / -2 = 1.
    int defendingSide = (int)((this.side0Sign * ballSign - 1) / -2F);

    // Each side and player in turn.
    for (int side = 0; side < this.sides; side++) {
      for (int player = 0; player < this.teamSize; player++) {
        // Players off the pitch are skipped entirely.
        if (!this.onPitch[side][player]) {
          continue;
        }

        // movable is false for players whose moves come from elsewhere this frame.
        boolean movable = true;
        // In state 5 the player each side currently controls is not auto-moved.
        if ((player == this.controlledPlayer[side]) && (this.state == 5)) {
          movable = false;
        }

        // The receiver of a flying pass waits for the ball.
        if ((this.ballInFlight) && 
          (side == this.lastSide) && 
          (player == this.receiver[side])) {
          movable = false;
        }

        // A positive idleFrames value is a frame counter. Set to 1 when a walk ends, it reaches 20
        // after 19 more calls, and only then does an idle player get a new target.
        if (this.idleFrames[side][player] > 0)
        {
          // idleFrames counts up from 1 until 20.
          this.idleFrames[side][player] = ((short)(this.idleFrames[side][player] + 1));
          if (this.idleFrames[side][player] >= 20)
          {
            this.idleFrames[side][player] = 0;
            // Only movable players get a fresh target.
            if (movable) {
              computeTarget(side, player);
            }
          }
        }
        // Height target follows the ball's height.
        if (movable)
        {
          if (this.ballHeight > 15)
          {
            // While the ball is above 15, grounded players within 6 units of it in x and y jump to
            // height 5. Piece y is compared against -ballY because the two use opposite y signs.
            if ((this.playerPose[side][player][0] > this.ballX - 6) && (this.playerPose[side][player][0] < this.ballX + 6) && (this.playerPose[side][player][1] > -this.ballY - 6) && (this.playerPose[side][player][1] < -this.ballY + 6) && (this.playerPose[side][player][2] < 5))
            {
              this.playerTargets[side][player][0] = this.playerPose[side][player][0];
              this.playerTargets[side][player][1] = this.playerPose[side][player][1];
              this.playerTargets[side][player][2] = 5F;
              this.playerClip[side][player] = 5;
              this.animTime[side][player] = this.animClips[this.playerClip[side][player]][0];
            }
          }
          else
          {
            // Otherwise players come back down to height 0.
            this.playerTargets[side][player][2] = 0F;
          }
        }

        if ((side == defendingSide) && (player == 0))
        {
          // Player 0 (the keeper) of the side chosen above reacts when the ball is within 30 units of the x
          // edge and |y| < 40, and only if no keeper is diving, down or holding the ball and that side did not
          // last play the ball.
          if ((Math.abs(this.ballX) > Math.abs(this.halfWidth) - 30F) && (Math.abs(this.ballX) <= this.halfWidth) && (Math.abs(this.ballY) < 40F) && (!this.keeperDiving) && (!this.keeperDown) && (!this.keeperHasBall) && (this.lastSide != defendingSide))
          {
            // Player 0 heads for the ball, 4 units off in pose y.
            this.playerTargets[defendingSide][0][0] = this.ballX;
            this.playerTargets[defendingSide][0][1] = (-this.ballY + 4F);
            // Height follows the ball only below 35.
            if (this.ballHeight < 35) {
              this.playerTargets[defendingSide][0][2] = this.ballHeight;
            }
            // moveToward takes the whole remaining step for a diving player 0 in open play and
            // then lays it down.
            this.keeperDiving = true;
            this.keeperFrames = 0;
            // Clip 4 plays three frames and holds the last for 20.
            this.playerClip[defendingSide][0] = 4;
            this.animTime[defendingSide][0] = this.animClips[this.playerClip[defendingSide][0]][0];
          }

          // Lying down: counts to holdFrames, then stands up.
          if (this.keeperDown)
          {
            // The first lie frame puts the transform at height 2 and the pose height at 0.
            if (this.keeperFrames == 0)
            {
              // The transform of keeperSide's player is used, not the defending side's.
              this.playerTransforms[this.keeperSide][player].get(this.matrixBuffer);
              this.matrixBuffer[11] = 2F;
              this.playerPose[this.keeperSide][player][2] = 0F;
              this.playerTransforms[this.keeperSide][player].set(this.matrixBuffer);

              // A held ball drops to height 1 during the lie.
              if (this.keeperHasBall)
              {
                this.ballTransform.get(this.matrixBuffer);
                this.matrixBuffer[11] = 1F;
                this.ballHeight = 1F;
                this.ballTransform.set(this.matrixBuffer);
              }
            }
            // Counts every frame of the lie.
            this.keeperFrames += 1;

            // After holdFrames frames the player transform is rebuilt from baseTransform at its
            // position and turned to 0 degrees for side sign 1 or 180 degrees for -1.
            if (this.keeperFrames > this.holdFrames)
            {
              // The count restarts for the hold.
              this.keeperFrames = 0;
              this.keeperDown = false;

              // Rebuilt from the base: placed at the pose and faced 0 (sign 1) or 180 (sign -1).
              this.playerTransforms[this.keeperSide][player].set(this.baseTransform);
              this.playerTransforms[this.keeperSide][player].postTranslate(this.playerPose[this.keeperSide][0][0], 0.0F, this.playerPose[this.keeperSide][0][1]);
              this.playerTransforms[this.keeperSide][player].postRotate(90.0F - 90.0F * this.sideSigns[this.keeperSide], 0.0F, 1.0F, 0.0F);

              // Facing stored to match the transform.
              this.playerPose[this.keeperSide][player][3] = (90F - this.sideSigns[this.keeperSide] * 90F);

              this.playerClip[this.keeperSide][player] = 0;
              this.animTime[this.keeperSide][player] = this.animClips[this.playerClip[this.keeperSide][player]][0];

              // A held ball rises to height 10 once the player stands.
              if (this.keeperHasBall)
              {
                this.ballTransform.get(this.matrixBuffer);
                this.matrixBuffer[11] = (10F - this.ballHeight);
                this.ballHeight = 10F;
                this.ballTransform.set(this.matrixBuffer);
              }
            }
          } else if (this.keeperHasBall)
          {
            // Counts only when not -1.
            if (this.keeperFrames > -1) {
              this.keeperFrames += 1;
            }

            // keeperFrames stops at -1 so this hand-off runs once per keeper catch, and waits until no
            // other animation is running.
            if ((this.keeperFrames > this.holdFrames) && (!this.newFlight))
            {
              // -1 stops further passes from this hold.
              this.keeperFrames = -1;
              // With no side recorded, the side whose sign matches the ball's x is used.
              if (this.keeperSide == -1) {
                if (this.ballX / Math.abs(this.ballX) == this.sideSigns[0])
                  this.keeperSide = 0;
                else {
                  this.keeperSide = 1;
                }

              }

              // Pass from the controlled player of that side, with fallback.
              this.receiver[this.keeperSide] = findPassTarget(this.keeperSide, this.controlledPlayer[this.keeperSide], this.playerPose[this.keeperSide][this.controlledPlayer[this.keeperSide]][0], this.playerPose[this.keeperSide][this.controlledPlayer[this.keeperSide]][1], this.playerPose[this.keeperSide][this.controlledPlayer[this.keeperSide]][3], this.keeperSide, true, -1);

              // The ball goes 6 past the receiver toward the end that side attacks.
              this.playerTransforms[this.keeperSide][this.receiver[this.keeperSide]].get(this.matrixBuffer);
              // Offset 0 for sign 1 and offset 4 for sign -1.
              this.ballTargetX = (this.matrixBuffer[3] + this.directionOffsets[((int)(90.0F - this.sideSigns[this.keeperSide] * 90.0F) / 45)][0]);
              this.ballTargetY = (this.matrixBuffer[7] + this.directionOffsets[((int)(90.0F - this.sideSigns[this.keeperSide] * 90.0F) / 45)][1]);
              this.newFlight = true;
              this.ballInFlight = true;
              this.isPass = true;
              this.lastSide = this.keeperSide;
              this.lastKicker = this.controlledPlayer[this.keeperSide];
              // Control goes to the receiver.
              this.controlledPlayer[this.keeperSide] = this.receiver[this.keeperSide];
              // No side holds the ball during the pass.
              this.activeSide = -1;
            }
          }

        }

        // Only clips 0, 1 and 4 walk toward their target; other clips animate in place.
        if ((movable) && ((this.playerClip[side][player] == 0) || (this.playerClip[side][player] == 1) || (this.playerClip[side][player] == 4)))
          moveToward(side, player, this.playerTargets[side][player][0], this.playerTargets[side][player][1], this.playerTargets[side][player][2]); 
      }
    }
  }

  /**
   * Takes one step toward tx, ty, tz for a player: each axis moves up to runSpeed (or dribbleSpeed
   * for side 1's close chaser) or the whole distance in the cases that jump. It then sets the walk
   * or rest clip and the facing, applies the step to the pose and transform, and in open play
   * checks slide tackles and ball pick-ups for this player.
   */
  private void moveToward(int side, int player, float tx, float ty, float tz)
  {
    // Signs of the step on each axis, used for the facing.
    float dirX = 0F; float dirY = 0F;

    // x axis.
    if (this.playerPose[side][player][0] != tx) {
      // dirX is +1 or -1.
      dirX = (tx - this.playerPose[side][player][0]) / Math.abs(tx - this.playerPose[side][player][0]);

      // The active player of side 1 steps by dribbleSpeed instead of runSpeed while chaseStage is
      // 1; the last step is just the remaining distance.
      if ((side == 1) && (player == this.controlledPlayer[1]) && (this.chaseStage == 1)) {
        if (Math.abs(tx - this.playerPose[side][player][0]) > this.dribbleSpeed)
          this.playerPose[side][player][4] = (dirX * this.dribbleSpeed);
        else this.playerPose[side][player][4] = (tx - this.playerPose[side][player][0]);
      }
      else if (Math.abs(tx - this.playerPose[side][player][0]) > this.runSpeed)
        this.playerPose[side][player][4] = (dirX * this.runSpeed);
      else {
        // The last step covers what remains.
        this.playerPose[side][player][4] = (tx - this.playerPose[side][player][0]);
      }

      // In open play a diving player 0 jumps straight to its target.
      if (this.state == 5)
      {
        // Only player 0 while diving.
        if ((player == 0) && (this.keeperDiving))
          this.playerPose[side][player][4] = (tx - this.playerPose[side][player][0]);
      }
      else if (((this.state == 9) || (this.state == 10) || (this.state == 12) || (this.state == 14) || (this.state == 16)) && (this.subState == 1))
      {
        // Set-up steps of restarts.
        if (this.activeSide != -1)
        {
          // In state 12 every player jumps straight to its target until the active player stands
          // exactly at the anchor, offset 4.1 units along signY.
          if ((this.state == 12) && ((this.playerPose[this.activeSide][this.controlledPlayer[this.activeSide]][0] != this.restartX) || (this.playerPose[this.activeSide][this.controlledPlayer[this.activeSide]][1] != -this.restartY - this.signY * 4.1F)))
          {
            this.playerPose[side][player][4] = (tx - this.playerPose[side][player][0]);
          }

          // In state 12 the taker's facing ignores x.
          if (this.state == 12) {
            if ((side == this.activeSide) && (player == this.controlledPlayer[this.activeSide]))
              dirX = 0F;
          }
          // On the first frame of a restart step, players jump to their targets.
          if (((this.state == 9) || (this.state == 10) || (this.state == 14) || (this.state == 16)) && (this.stepFrames == 1))
            this.playerPose[side][player][4] = (tx - this.playerPose[side][player][0]);
        }
      }
      else if ((this.state == 2) || ((this.state == 4) && (this.kickOffReset)) || ((this.state == 18) && (this.subState == 2)) || ((this.state == 3) && (this.scoringSide != -1)))
      {
        // Kick-off lines (state 2, state 4 with kickOffReset, state 18 restart, state 3 after a
        // goal) are instant.
        this.playerPose[side][player][4] = (tx - this.playerPose[side][player][0]);
      }
    }
    else
    {
      // No x movement.
      this.playerPose[side][player][4] = 0F;
    }
    // y axis, mirroring x.
    if (this.playerPose[side][player][1] != ty) {
      dirY = (ty - this.playerPose[side][player][1]) / Math.abs(ty - this.playerPose[side][player][1]);

      // Same chaser slow-down on y.
      if ((side == 1) && (player == this.controlledPlayer[1]) && (this.chaseStage == 1)) {
        if (Math.abs(ty - this.playerPose[side][player][1]) > this.dribbleSpeed)
          this.playerPose[side][player][5] = (dirY * this.dribbleSpeed);
        else this.playerPose[side][player][5] = (ty - this.playerPose[side][player][1]);
      }
      else if (Math.abs(ty - this.playerPose[side][player][1]) > this.runSpeed)
        this.playerPose[side][player][5] = (dirY * this.runSpeed);
      else {
        this.playerPose[side][player][5] = (ty - this.playerPose[side][player][1]);
      }

      if (this.state == 5)
      {
        if ((player == 0) && (this.keeperDiving))
          this.playerPose[side][player][5] = (ty - this.playerPose[side][player][1]);
      }
      else if (((this.state == 9) || (this.state == 10) || (this.state == 12) || (this.state == 14) || (this.state == 16)) && (this.subState == 1))
      {
        if (this.activeSide != -1)
        {
          if ((this.state == 12) && ((this.playerPose[this.activeSide][this.controlledPlayer[this.activeSide]][0] != this.restartX) || (this.playerPose[this.activeSide][this.controlledPlayer[this.activeSide]][1] != -this.restartY - this.signY * 4.1F)))
          {
            this.playerPose[side][player][5] = (ty - this.playerPose[side][player][1]);
          }

          // State 12 facing rule for y.
          if (this.state == 12) {
            // Side 1's taker faces signY so it looks along the touchline's side.
            if ((this.activeSide == 1) && 
              (side == this.activeSide) && (player == this.controlledPlayer[this.activeSide]))
              dirY = this.signY;
          }
          if (((this.state == 9) || (this.state == 10) || (this.state == 14) || (this.state == 16)) && (this.stepFrames == 1))
            this.playerPose[side][player][5] = (ty - this.playerPose[side][player][1]);
        }
      }
      else if ((this.state == 2) || ((this.state == 4) && (this.kickOffReset)) || ((this.state == 18) && (this.subState == 2)) || ((this.state == 3) && (this.scoringSide != -1)))
      {
        this.playerPose[side][player][5] = (ty - this.playerPose[side][player][1]);
      }
    }
    else {
      this.playerPose[side][player][5] = 0F;
    }

    // Diagonal steps are shortened so that moving diagonally is not faster
    if ((Math.abs(this.playerPose[side][player][4]) == this.userSpeed) && (Math.abs(this.playerPose[side][player][5]) == this.userSpeed))
    {
      // A step of 5 on both axes becomes 3.54 on each.
      this.playerPose[side][player][4] = (dirX * this.userSpeedDiagonal);
      this.playerPose[side][player][5] = (dirY * this.userSpeedDiagonal);
    }
    else if ((Math.abs(this.playerPose[side][player][4]) == this.runSpeed) && (Math.abs(this.playerPose[side][player][5]) == this.runSpeed))
    {
      this.playerPose[side][player][4] = (dirX * this.runSpeedDiagonal);
      this.playerPose[side][player][5] = (dirY * this.runSpeedDiagonal);
    }
    else if ((Math.abs(this.playerPose[side][player][4]) == this.dribbleSpeed) && (Math.abs(this.playerPose[side][player][5]) == this.dribbleSpeed))
    {
      this.playerPose[side][player][4] = (dirX * this.dribbleSpeedDiagonal);
      this.playerPose[side][player][5] = (dirY * this.dribbleSpeedDiagonal);
    }

    // Height changes in one step.
    if (this.playerPose[side][player][2] != tz) {
      // Height changes are applied in one step, and any player other than player 0 is switched to clip
      // 5 while it does.
      this.playerPose[side][player][6] = (tz - this.playerPose[side][player][2]);
      if (player != 0) {
        this.playerClip[side][player] = 5;
        this.animTime[side][player] = this.animClips[this.playerClip[side][player]][0];
      }
    }

    // At rest on all three axes.
    if ((this.playerPose[side][player][4] == 0F) && (this.playerPose[side][player][5] == 0F) && (this.playerPose[side][player][6] == 0F))
    {
      // Resting in clip 0 turns the player toward the ball.
      if (this.playerClip[side][player] == 0)
      {
        // At rest, the player turns to getDirectionAngle by undoing the stored facing and applying
        // the new one.
        if (((this.state != 5) || (player != this.controlledPlayer[side])) && (this.state != 18))
        {
          // One of eight facings, by the ball's sector around the player.
          float targetAngle = getDirectionAngle(side, player);

          this.playerTransforms[side][player].get(this.matrixBuffer);
          // The old facing is undone before the new one is applied.
          this.playerTransforms[side][player].postRotate(-this.playerPose[side][player][3], 0.0F, 1.0F, 0.0F);
          this.playerTransforms[side][player].postRotate(targetAngle, 0.0F, 1.0F, 0.0F);
          this.playerTransforms[side][player].get(this.matrixBuffer);

          // The stored facing matches the transform.
          this.playerPose[side][player][3] = targetAngle;
        }
      }
      else if (this.playerClip[side][player] == 1) {
        // The walk ends: idle count starts at 1, and updatePlayers retargets 19 frames later.
        this.idleFrames[side][player] = 1;
        this.playerClip[side][player] = 0;
        this.animTime[side][player] = this.animClips[this.playerClip[side][player]][0];
      }

      // The state-12 taker in place holds clip 12, a single frame.
      if ((this.state == 12) && (this.subState == 1) && (side == this.activeSide) && (player == this.controlledPlayer[side]) && (this.playerPose[side][player][0] == this.restartX) && (this.playerPose[side][player][1] == -this.restartY - this.signY * 4.1F))
      {
        // Clip 12 covers one time value and loops.
        this.playerClip[side][player] = 12;
        this.animTime[side][player] = this.animClips[this.playerClip[side][player]][0];
      }

    }
    else
    {
      // Clips 4, 6, 10 and 11 are kept while moving; every other clip becomes the walking clip 1.
      if ((this.playerClip[side][player] != 4) && (this.playerClip[side][player] != 6) && (this.playerClip[side][player] != 10) && (this.playerClip[side][player] != 11))
        this.playerClip[side][player] = 1;

      // The current facing is undone before translating so the step moves along world axes; the
      // facing is reapplied below. The player held during keeperDown keeps its transform untouched.
      if ((!this.keeperDown) || (side != this.keeperSide) || (player != 0))
      {
        // Rotate back, translate along the world axes, then rotate to the new facing below.
        this.playerTransforms[side][player].postRotate(-this.playerPose[side][player][3], 0F, 1F, 0.0F);
        this.playerTransforms[side][player].postTranslate(this.playerPose[side][player][4], this.playerPose[side][player][6], this.playerPose[side][player][5]);
      }

      // Index = -dirY * 3 + dirX + 4: dirX 1 with dirY 0 gives 5, facing 180; dirX -1 with dirY 1
      // gives 0, facing 45.
      float angle = this.angles[((int)-dirY * 3 + (int)dirX + 4)];
      // A height change faces the ball instead; index 4 holds -1, replaced here when only the
      // height changes.
      if (this.playerPose[side][player][6] != 0F) angle = getDirectionAngle(side, player);

      // Side 1's chaser faces the ball and plays backwards while close (stage 1).
      if ((this.activeSide == 0) && (side == 1) && (player == this.controlledPlayer[side])) {
        // Backwards only in stage 1; otherwise forward.
        if (this.chaseStage == 1) {
          angle = getDirectionAngle(side, player);
          this.animationDirection[side][player] = -1;
        }
        else {
          this.animationDirection[side][player] = 1;
        }
      }
      // The lying player 0 keeps its facing and transform.
      if ((this.keeperDown) && (side == this.keeperSide) && (player == 0))
      {
        // No rotation is applied to the lying player.
        angle = this.playerPose[side][player][3];
      } else this.playerTransforms[side][player].postRotate(angle, 0.0F, 1.0F, 0.0F);

      // A turning holder takes the ball with it outside the restart states.
      if ((side == this.activeSide) && (player == this.controlledPlayer[side]) && (angle != this.playerPose[side][player][3]))
      {
        // The marker follows turns of the active player except in states 9, 10 and 14 to 18.
        if (((this.state < 14) || (this.state > 18)) && (this.state != 9) && (this.state != 10))
          placeBallAtFeet(side, player, angle);
      }
      // The pending step is applied to the pose and then cleared.
      this.playerPose[side][player][0] += this.playerPose[side][player][4];
      this.playerPose[side][player][1] += this.playerPose[side][player][5];
      this.playerPose[side][player][2] += this.playerPose[side][player][6];
      this.playerPose[side][player][3] = angle;
      // Pending steps are zero again for the next call.
      this.playerPose[side][player][4] = 0F; this.playerPose[side][player][5] = 0F; this.playerPose[side][player][6] = 0F;

      // The dive ends after one step: facing reset, tilt applied, hold started.
      if ((this.state == 5) && (player == 0) && (this.keeperDiving) && (!this.keeperDown))
      {
        // Facing goes to 0 for sign 1 and 180 for sign -1.
        this.playerTransforms[side][player].postRotate(90F * (1F - this.sideSigns[side]) - this.playerPose[side][player][3], 0F, 1F, 0F);
        // Stored facing after the reset.
        this.playerPose[side][player][3] = (90F * (1F - this.sideSigns[side]));

        // Tips the player 90 degrees about the x axis toward the ball's y side. The ball's y sign
        // is NaN when ballY is 0, hence the fallback on the next line.
        this.diveTilt = (-this.sideSigns[side] * 90F * (this.ballY / Math.abs(this.ballY)));
        if (this.ballY == 0F) this.diveTilt = (-this.sideSigns[side] * 90F);

        // The tilt turns the player onto its side.
        this.playerTransforms[side][player].postRotate(this.diveTilt, 1F, 0F, 0F);
        // One dive step only.
        this.keeperDiving = false;
        // Starts the hold handled in updatePlayers, which counts keeperFrames up to holdFrames before
        // standing the player back up.
        this.keeperDown = true;
        this.keeperFrames = 0;
        this.keeperSide = side;
      }
    }

    // In open play a sliding player (clip 6) checks each opponent; this else-if pairs with the
    // clip test, so sliding players never pick up the ball below.
    if (this.state == 5)
      if (this.playerClip[side][player] == 6)
      {
        // Opponents from index 1, so player 0 is never tackled here.
        for (int j = 1; j < this.teamSize; j++)
        {
          // An opponent within 5 units in x and y, in clip 0 to 2 or 8, is tackled.
          if ((this.onPitch[side][player]) && (this.playerPose[side][player][0] >= this.playerPose[(1 - side)][j][0] - 5F) && (this.playerPose[side][player][0] <= this.playerPose[(1 - side)][j][0] + 5F) && (this.playerPose[side][player][1] >= this.playerPose[(1 - side)][j][1] - 5F) && (this.playerPose[side][player][1] <= this.playerPose[(1 - side)][j][1] + 5F) && ((this.playerClip[(1 - side)][j] <= 2) || (this.playerClip[(1 - side)][j] == 8)))
          {
            float angle;
            // Difference between the two facings, folded into 0 to 180.
            if ((angle = Math.abs(this.playerPose[side][player][3] - this.playerPose[(1 - side)][j][3])) > 180F)
              angle = 360F - angle;
            // The tackled player plays clip 7.
            this.playerClip[(1 - side)][j] = 7;
            this.animTime[(1 - side)][j] = this.animClips[this.playerClip[(1 - side)][j]][0];

            // Both players are kept for the return to clip 0.
            this.tacklePair[side] = player;
            this.tacklePair[(1 - side)] = j;

            // Facings less than 135 apart count as a foul; otherwise the slide goes on.
            if (angle < 135F)
            {
              // The foul stops any flight.
              this.ballInFlight = false;

              // The foul spot is the tackled player's position, in pose axes.
              this.restartX = this.playerPose[(1 - side)][j][0];
              this.restartY = this.playerPose[(1 - side)][j][1];
              // Signs of the foul spot, 1 for 0.
              this.signX = (this.restartX / Math.abs(this.restartX));
              this.signY = (this.restartY / Math.abs(this.restartY));
              if (this.restartX == 0F) this.signX = 1F;
              if (this.restartY == 0F) this.signY = 1F;

              // A foul on the slider's own end, with |x| at least 280 and |y| at most 86, leads to
              // state 10.
              if ((this.signX == this.sideSigns[side]) && (Math.abs(this.restartX) >= 280F) && (this.restartY <= 86.0F) && (this.restartY >= -86.0F))
              {
                // Message 5 and state 10 after the message.
                this.messageIndex = 5;
                this.savedState = 10;

                // The state-10 anchor is ±313.6 on the centre line.
                this.restartX = (313.6F * this.sideSigns[side]); this.restartY = 0F;
                this.signX = (this.restartX / Math.abs(this.restartX)); this.signY = 1F;
                if (this.signX == 0F) this.signX = 1.0F;

                // A type-4 record for the state-10 foul.
                this.goalEvents.addElement(new String(formatTime(this.clockTicks, 1)));
                this.goalEvents.addElement(new Integer(4));
                this.goalEvents.addElement(new Integer(0));
                this.goalEvents.addElement(new Integer(side));
                this.goalEvents.addElement(new Integer(player));

                // The fouled side's taker is found from player 9 down.
                this.controlledPlayer[(1 - side)] = findPlayerOnPitch(1 - side, 9, -1);
              }
              else
              {
                // Otherwise message 4 and state 9.
                this.messageIndex = 4;
                this.savedState = 9;

                // The taker is found from player 7 down.
                this.controlledPlayer[(1 - side)] = findPlayerOnPitch(1 - side, 7, -1);
              }

              // Facings are multiples of 45, so below 90 means 0 or 45.
              if (angle < 90F)
              {
                // 45 apart gives type 1, 0 apart type 3, otherwise 0.
                int hitType = 0;
                if (angle == 45F) hitType = 1;
                else if (angle == 0F) hitType = 3;

                // A second type-1 event for the same player upgrades it to type 3
                if (hitType == 1) {
                  if (this.goalEvents.size() > 0) {
                    // Scans only the type slot of each five-entry event; ii + 2 is the side and ii
                    // + 3 the player, matching the layout stored below.
                    for (int ii = 1; ii < this.goalEvents.size(); ii += 5) {
                      Integer eventType;
                      if ((eventType = (Integer)this.goalEvents.elementAt(ii)).intValue() != 1)
                        continue;
                      Integer eventSide = (Integer)this.goalEvents.elementAt(ii + 2);
                      Integer eventCol = (Integer)this.goalEvents.elementAt(ii + 3);
                      if ((side == eventSide.intValue()) && (player == eventCol.intValue()))
                      {
                        hitType = 3;
                        break;
                      }
                    }

                  }

                }

                // The foul record: time, type, 0, side and player.
                this.goalEvents.addElement(new String(formatTime(this.clockTicks, 1)));
                this.goalEvents.addElement(new Integer(hitType));
                this.goalEvents.addElement(new Integer(0));
                this.goalEvents.addElement(new Integer(side));
                this.goalEvents.addElement(new Integer(player));

                // Type 3 takes the player off the pitch, re-lays the formation and moves the active
                // index off the removed player.
                if (hitType == 3)
                {
                  // Type 3 takes the player off the pitch.
                  this.onPitch[side][player] = false;
                  setFormationPositions(side);
                  // If the controlled player was removed, the next lower on the pitch takes over.
                  this.controlledPlayer[side] = findPlayerOnPitch(side, this.controlledPlayer[side] - 1, -1);
                }

                // Types 1 and 3 show the card strip.
                if ((hitType == 1) || (hitType == 3))
                {
                  // (type - 1) / 2 picks card 0 for type 1 and card 1 for type 3.
                  this.cardInfo[0] = ((hitType - 1) / 2);
                  this.cardInfo[1] = side;
                  this.cardInfo[2] = player;
                }

              }

              // State 6 shows the message; paintFrame then switches to savedState.
              this.state = 6;this.subState = 0; this.stepFrames = 0;

              this.showingMessage = true;
              // The tackled side gets the ball.
              this.activeSide = (1 - side);

              if (this.engine.titresimdurumu) Display.getDisplay(this.engine).vibrate(100);
              return;
            }
          }
        }
      }
      else if ((this.state == 5) && ((side == 1 - this.activeSide) || ((this.activeSide == -1) && (side != this.lastSide)) || (player == 0)))
      {
        float reach = 4F;
        if (this.playerClip[side][player] == 6) { reach = 5F;
        }
        // Inside the zone |x| > 320, |y| < 35 on the player's own side the reach doubles, e.g. 4
        // becomes 8.
        if ((this.playerPose[side][player][0] / Math.abs(this.playerPose[side][player][0]) == this.sideSigns[side]) && (Math.abs(this.playerPose[side][player][0]) > 320F) && (Math.abs(this.playerPose[side][player][1]) < 35F))
        {
          reach *= 2;
        }

        // Pieces pick up the ball within reach on both axes, but not while a keeper holds it, not while
        // with clip 7, and not while the opponent's active player is mid-tackle.
        if ((this.playerPose[side][player][0] >= this.ballX - reach) && (this.playerPose[side][player][0] <= this.ballX + reach) && (-this.playerPose[side][player][1] >= this.ballY - reach) && (-this.playerPose[side][player][1] <= this.ballY + reach) && (!this.keeperHasBall) && (this.playerClip[side][player] != 7) && (
          (this.activeSide != 1 - side) || (this.playerClip[(1 - side)][this.controlledPlayer[(1 - side)]] != 6)))
        {
          int chance = 0;

          if (player == 0)
          {
            int carrier = 0;
            if (this.activeSide == -1) {
              if ((carrier = this.lastSide) == -1)
                carrier = 1 - side;
              if ((this.playerPose[carrier][this.controlledPlayer[carrier]][0] / Math.abs(this.playerPose[carrier][this.controlledPlayer[carrier]][0]) == this.sideSigns[side]) && (Math.abs(this.playerPose[carrier][this.controlledPlayer[carrier]][0]) > 200F))
              {
                int roll;
                if ((roll = Math.abs(this.random.nextInt()) % 100) > 99 - (int)((Math.abs(this.playerPose[carrier][this.controlledPlayer[carrier]][0]) - 200F) / 23F) * 24 / 8) {
                  chance = 1;
                }
              }
            }
          }
          else if (this.ballInFlight) {
            // A loose ball is missed when the roll beats the threshold: about 89 in 100 for side 1
            // and 49 in 100 for side 0, and always when it is above 20 or penaltyShot is on.
            int threshold = 10;
            if (side == 0) threshold = 50;

            int roll;
            if ((roll = Math.abs(this.random.nextInt()) % 100) > threshold) {
              chance = 1;
            }
            if (this.ballHeight > 20) {
              chance = 1;
            }
          }

          if (this.penaltyShot) {
            chance = 1;
          }
          if (chance == 0)
          {
            this.activeSide = side;
            this.dribbleLane = 0;

            // Player 0 (the keeper) taking the ball starts keeperHasBall and the hold countdown for that side.
            if (player == 0)
            {
              this.keeperHasBall = true;
              this.keeperSide = side;
              this.keeperFrames = 0;
              if (this.engine.efektdurumu) playTrack(3, 1);
            }

            if (this.playerClip[side][player] != 5)
            {
              this.controlledPlayer[side] = player;

              if (this.playerClip[side][player] == 6) {
                this.playerClip[side][player] = 0;
                this.animTime[side][player] = this.animClips[this.playerClip[side][player]][0];
              }

              placeBallAtFeet(side, this.controlledPlayer[side], this.playerPose[side][this.controlledPlayer[side]][3]);

              if ((side == 1) && (player != 0))
              {
                this.velocityX = (-this.sideSigns[1] * 6F);
              }

              this.playerTargets[side][player][2] = 0F;
              this.receiveX = this.playerPose[this.activeSide][this.controlledPlayer[this.activeSide]][0];
              this.ballInFlight = false;
              this.flightFrame = -1;
            }
            else
            {
              // A jumping player (clip 5) does not keep the ball but sends it on 20 times the
              // offset: (-120, 0) when sideSigns[1] is 1, (120, 0) when it is -1.
              this.ballTargetX = (this.ballX + this.directionOffsets[((int)(90.0F - this.sideSigns[1] * 90F) / 45)][0] * 20F);
              this.ballTargetY = (this.ballY + this.directionOffsets[((int)(90.0F - this.sideSigns[1] * 90F) / 45)][1] * 20F);
              this.isPass = false;
              this.newFlight = true;
              this.ballInFlight = true;
              this.lastSide = this.activeSide;
              this.lastKicker = this.controlledPlayer[this.activeSide];
              this.activeSide = -1;
            }
          }
        }
      }
  }

   private float getDirectionAngle(int side, int player) {
      float angle = 0.0F;
      // The slopes 0.414 and 2.414 are tan 22.5° and tan 67.5°, so the four lines split the plane
      // around the player into eight 45° sectors.
      float s1 = playerPose[side][player][1] + 0.414F * playerPose[side][player][0]; 
      float s2 = playerPose[side][player][1] + 2.414F * playerPose[side][player][0]; 
      float s3 = playerPose[side][player][1] - 2.414F * playerPose[side][player][0]; 
      float s4 = playerPose[side][player][1] - 0.414F * playerPose[side][player][0]; 
      if (ballLine1 >= s1) {
         if (ballLine3 >= s3) {
            if (ballLine2 >= s2) 
               angle = 90.0F;
            else
               angle = 45.0F;
         }
         else if (ballLine4 >= s4)  
            angle = 135.0F;
         else
            angle = 180.0F;
      } 
      else if (ballLine3 >= s3) {
         if (ballLine4 >= s4)  
            angle = 0.0F;
         else                   
            angle = 315.0F;
      } 
      else if (ballLine2 >= s2)  
         angle = 225.0F;
      else
         angle = 270.0F;
      return angle;
   }

   private void placeBallAtFeet(int side, int player, float angle) {
      // Oyuncunun konumunu oku
      this.playerTransforms[side][player].get(this.matrixBuffer);
      this.holderX = this.matrixBuffer[3];
      this.holderY = this.matrixBuffer[7];

      // Topun konumunu oku
      ballTransform.get(this.matrixBuffer);
      this.ballX = this.matrixBuffer[3];
      this.ballY = this.matrixBuffer[7];
      this.ballHeight = this.matrixBuffer[11];

      this.ballInFlight = false;

      // Topu yeni konumuna yönlendir
      float offsetX = directionOffsets[(int) (angle) / 45][0];
      if (state == 12 && subState == 1
         && activeSide == 0)
         offsetX /= 10.0F;

      if (playerClip[side][player] == 10
         || playerClip[side][player] == 11) {
         offsetX = 0.0F;
      }
      this.matrixBuffer[3] = this.holderX + offsetX;

      float offsetY = directionOffsets[(int) (angle) / 45][1];
      if (state == 12 && subState == 1
         && activeSide == 0)
         offsetY /= 10.0F;

      if (playerClip[side][player] == 10
         || playerClip[side][player] == 11) {
         offsetY = 0.0F;
      }
      this.matrixBuffer[7] = this.holderY + offsetY;

      if (!(state == 12 && subState == 1)) {
         this.matrixBuffer[11] = 1.0F;
      }

      // Penaltı atışında
      if (this.keeperHasBall) {
         this.matrixBuffer[3] = holderX + directionOffsets[(int) (angle) / 45][0] / 2.0F;
         this.matrixBuffer[11] = 6.0F;
      }

      this.ballTransform.set(this.matrixBuffer);
      this.ballX = this.matrixBuffer[3];
      this.ballY = this.matrixBuffer[7];
      if (!(state == 12 && subState == 1))
         this.ballHeight = this.matrixBuffer[11];

      // Topun hızını sıfırla
      this.ballTargetX = this.ballX;
      this.ballTargetY = this.ballY;
      velocityX = 0.0F;
      velocityY = 0.0F;
      if (!(state == 12 && subState == 1))
         velocityZ = 0.0F;

      this.matrixBuffer[11] = 0.4F;
      this.ballShadowTransform.set(this.matrixBuffer);
   }

   // Müzik çalma işlemleri
   private void playTrack(int track, int loopCount) {
      try {
         for (int t = 0; t < musicTrackCount; ++t) {
            soundPlayers[t].stop();
         }
         if (System.getProperty("microedition.platform").indexOf("Nokia") >= 0) {
            soundPlayers[track].deallocate();
            soundPlayers[track].prefetch();
         }
         soundPlayers[track].setLoopCount(loopCount);
         soundPlayers[track].start();
      } catch (Exception e) { }
   }

   private void loadMatchModels(int stadiumIndex) {
      identityTransform = new Transform();
      try {
         world = (World) Loader.load("/objeler/stat.m3g")[0];
      } catch (Exception e) { }

      // Dinamik doku
      int textureId;
      // A texture id of 0 or less leaves the stadium texture and pitchTone unchanged. The new
      // image keeps the format of the one it replaces; the scale is applied even if creating the
      // image failed.
      if ((textureId = matchData.getStadiumPitchType(stadiumIndex)) > 0) {
         Mesh mesh = (Mesh) world.find(13);
         try {
            mesh.getAppearance(0).getTexture(0)
               .setImage(new Image2D(mesh.getAppearance(0).getTexture(0).getImage().getFormat(),
                  Image.createImage(matchData.getPitchName(textureId))));
         } catch (Exception e) { }
         float scale = matchData.getPitchScaleRatio(textureId);
         mesh.getAppearance(0).getTexture(0).scale(scale, scale, scale);
         pitchTone = matchData.getPitchColourTone(textureId);
      }
      // matchData is released here, so this method can run only once per canvas, and it must run
      // before loadModels, which reads pitchTone.
      matchData = null;

      boardMesh = (Mesh) world.find(311);

      groups = new Group[4];
      groups[0] = (Group) world.find(1101);
      groups[1] = (Group) world.find(670);
      groups[2] = (Group) world.find(1224);
      groups[3] = (Group) world.find(1360);

      backgroundMesh = (Mesh) world.find(1393);

      background.setColor(0);

      try {
         markerImage = Image.createImage("/resimler/aktif.png");
      } catch (Exception e) { }

      // Bazı nesneleri sahneden kaldır
      int[][] removeIds = {
         {438, 443, 448, 468, 473, 488, 498, 503, 508, 513, 533, 553, 558, 568, 578, 588, 598, 618, 628,
            633, 643, 668,},     
           {959, 929, 914, 894, 934, 989, 999, 1009, 1019, 1029, 1049, 1059, 1064, 1074, 1099, 864, 869,
              874, 984, 899, 924, 939,    
      }};
      Mesh node;
      Group parentGroup;
      for (int row = 0; row < removeIds.length; ++row) {
         for (int col = 0; col < removeIds[0].length; ++col) {
            parentGroup = (Group) (node = (Mesh) world.find(removeIds[row][col])).getParent();
            parentGroup.removeChild(node);
            world.removeChild(node);
         }
      }
      Runtime.getRuntime().gc();
   }

   // Oyuncu modellerini ve gölgelerini yükle
   private void loadModels() {
      try {
         String[] modelPaths = {
            "/objeler/futbolcu80.m3g"
            , "/objeler/futbolcu.m3g"
         };
         playerMeshes = new SkinnedMesh[modelPaths.length];
         baseTransform = new Transform();
         float[] translation = new float[3];
         for (int i = 0; i < playerMeshes.length; ++i) {
            World playerWorld = (World) Loader.load(modelPaths[i])[0];
            playerMeshes[i] = (SkinnedMesh) playerWorld.find(109);
            playerWorld.removeChild(playerMeshes[i]);
            playerMeshes[i].getAppearance(0).getPolygonMode().setPerspectiveCorrectionEnable(false);
            playerMeshes[i].getAppearance(0).getCompositingMode().setBlending(CompositingMode.REPLACE);
            playerMeshes[i].getAppearance(0).getCompositingMode().setAlphaThreshold(0.0F);
            playerMeshes[i].scale(200.0F, 200.0F, 200.0F);

            playerMeshes[i].getTranslation(translation);
            playerMeshes[i].translate(-translation[0], -translation[1], -translation[2]);
         }
         float[] matrix = new float[16];
         baseTransform.get(matrix);

         baseTransform.postTranslate(-matrix[3], -matrix[7], -matrix[11]);

         baseTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);

         baseTransform.postTranslate(0.0F, 7.5F, 0.0F);

         World shadowWorld = (World) Loader.load("/objeler/golge.m3g")[0];
         playerShadowMesh = (Mesh) shadowWorld.find(15);
         shadowWorld.removeChild(playerShadowMesh);

         if (pitchTone > 0) {
            playerShadowMesh.getAppearance(0).getTexture(0)
               .setImage(new Image2D(playerShadowMesh.getAppearance(0).getTexture(0).getImage().getFormat(),
                  Image.createImage("/objeler/golge2_with_alpha.png")));
         }

         playerShadowTransform = new Transform();
         playerShadowTransform.postTranslate(0.0F, 0.0F, 1.0F);
         playerShadowTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);

         World ballWorld = (World) Loader.load("/objeler/atis_oku.m3g")[0];
         aimArrowMesh = (Mesh) ballWorld.find(16);
         ballWorld.removeChild(aimArrowMesh);
         aimArrowTransform = new Transform();
         aimArrowTransform.postTranslate(0.0F, 0.0F, 1.3F);
         aimArrowTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);
      } catch (Exception e) { }
      Runtime.getRuntime().gc();
   }

   // Oyuncu dokularını ve ırk altlıklarını yükle
   private void loadTextures() {
      String[] texturePaths = {
         "/objeler/futbolcu_doku_esmer.png",
      };
      int[][] pixelIndexTable = {
         {0, 1408, 13},
      }; 
      int[] sourcePixels = new int[pixelIndexTable[0].length];
      // Sized sides + 1 but filled once per teamColorMap entry, which must not outnumber it.
      shirtTextures = new Texture2D[sides + 1];
      for (int i = 0; i < teamColorMap.length; ++i) {
         try {
            image = Image.createImage(texturePaths[kitImageIndex[i]]);
         } catch (Exception e) { }
         int[] pixels = new int[image.getWidth() * image.getHeight()];
         image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
         // Samples key colours at fixed pixel indices; each index must lie inside the image, and
         // kitImageIndex values must index texturePaths, which has one entry.
         for (int row = 0; row < pixelIndexTable[kitImageIndex[i]].length; ++row) {
            sourcePixels[row] = pixels[pixelIndexTable[kitImageIndex[i]][row]];
         }
         for (int p = 0; p < pixels.length; ++p) {
            for (int c = 0; c < sourcePixels.length; ++c) {
               if (pixels[p] == sourcePixels[c]) {
                  pixels[p] = teamColorMap[i][c];
                  break;
               }
            }
         }
         shirtTextures[i] = new Texture2D(new Image2D(playerMeshes[0]
            .getAppearance(0).getTexture(0).getImage().getFormat(),
            Image.createRGBImage(pixels, image.getWidth(), image.getHeight(), false)));
      }
      image = null;

      String[] nationPaths = {
         "/objeler/futbolcu_doku_zenci.png",
           "/objeler/futbolcu_doku_kel.png",
           "/objeler/futbolcu_doku_sarisin.png",
      };
      skinTextures = new Texture2D[nationPaths.length];
      for (int i = 0; i < nationPaths.length; ++i) {
         try {
            skinTextures[i] = new Texture2D(
               new Image2D(100, Image.createImage(nationPaths[i])));
            skinTextures[i].setBlending(226);
         } catch (Exception e) { }
      }
      Runtime.getRuntime().gc();
   }

   private void setFormationPositions(int team) {
      if (team == 0) {
         this.sideSigns[team] = (float) side0Sign;
      } else {
         this.sideSigns[team] = -((float) side0Sign);
      }
      int player = 0;
      int[] slotCounts = new int[4];
      for (int row = 0; row < formationRows[formationIndex[team]].length; ++row) {
         slotCounts[row] = formationRows[formationIndex[team]][row];
      }
      for (int row = 0; row < formationRows[formationIndex[team]].length; ++row) {
         int rowSize = formationRows[formationIndex[team]][row];
         // offset starts at -1 and adds the sizes of earlier rows, so after ++offset it is the
         // absolute slot index into onPitch. Row 0 is never reduced. If every slot in a row is
         // free its count reaches 0, and the float division below gives Infinity rather than an
         // exception.
         int offset = -1;
         if (row > 0) {
            for (int k = 0; k < row; ++k) {
               offset += formationRows[formationIndex[team]][k];
            }
            for (int k = 0; k < rowSize; ++k) {
               ++offset;
               if (!onPitch[team][offset]) {
                  --slotCounts[row];
               }
            }
         }
      }
      for (int row = 0; row < formationRows[formationIndex[team]].length; ++row) {
         int rowSize = formationRows[formationIndex[team]][row];
         int offset = 0;
         for (int k = 0; k < rowSize; ++k) {
            if (row == 0) {
               playerZones[team][player][0] = this.sideSigns[team] * 360.0F;
               playerZones[team][player][2] = 0.0F;
               shapePositions[team][player][0][0] = this.sideSigns[team] * 360.0F;
               shapePositions[team][player][1][0] = this.sideSigns[team] * 360.0F;
               shapePositions[team][player][2][0] = this.sideSigns[team] * 360.0F;
               shapePositions[team][player][3][0] = this.sideSigns[team] * 360.0F;
               shapePositions[team][player][4][0] = this.sideSigns[team] * 360.0F;
            } else if (row == 1) {
               playerZones[team][player][0] =  -288.0F + (this.sideSigns[team] * 96.0F);
               playerZones[team][player][2] = 576.0F;
               shapePositions[team][player][0][0] = this.sideSigns[team] * 360.0F;
               shapePositions[team][player][1][0] = this.sideSigns[team] * 288.0F;
               shapePositions[team][player][2][0] = this.sideSigns[team] * 192.0F;
               shapePositions[team][player][3][0] = this.sideSigns[team] * 192.0F;
               shapePositions[team][player][4][0] = this.sideSigns[team] * 48.0F;
            } else if (row == 2) {
               playerZones[team][player][0] = -288.0F;
               playerZones[team][player][2] = 576.0F;
               shapePositions[team][player][0][0] = this.sideSigns[team] * 288.0F;
               shapePositions[team][player][1][0] = this.sideSigns[team] * 192.0F;
               shapePositions[team][player][2][0] = this.sideSigns[team] * 48.0F;
               shapePositions[team][player][3][0] = this.sideSigns[team] * -147.0F;
               shapePositions[team][player][4][0] = this.sideSigns[team] * -264.0F;
            } else if (row == 3) {
               playerZones[team][player][0] = -288.0F - (this.sideSigns[team] * 96.0F);
               playerZones[team][player][2] = 576.0F;
               shapePositions[team][player][0][0] = this.sideSigns[team] * 96.0F;
               shapePositions[team][player][1][0] = this.sideSigns[team] * 0.0F;
               shapePositions[team][player][2][0] = this.sideSigns[team] * -96.0F;
               shapePositions[team][player][3][0] = this.sideSigns[team] * -240.0F;
               shapePositions[team][player][4][0] = this.sideSigns[team] * -336.0F;
            }
            playerZones[team][player][1] = (this.sideSigns[team]  
               * (-192.0F + offset * (this.fieldHeight / slotCounts[row])))
                 - ((this.sideSigns[team] - 1.0F) / -2.0F)
                 * (this.fieldHeight / slotCounts[row]);
            playerZones[team][player][3] = this.fieldHeight / slotCounts[row];
            // Widens each player's zone by 12 on both sides, so neighbouring zones overlap; a slot width of
            // 96 gives a span of 120.
            playerZones[team][player][1] -= 12.0F;
            playerZones[team][player][3] += 24.0F;
            playerZones[team][player][4] = playerZones[team][player][0]
               + playerZones[team][player][2];
            playerZones[team][player][5] = playerZones[team][player][1]
               + playerZones[team][player][3];

            shapePositions[team][player][0][1] = playerZones[team][player][1]
               + (playerZones[team][player][3] / 2.0F);
            shapePositions[team][player][1][1] = shapePositions[team][player][0][1];
            shapePositions[team][player][2][1] = shapePositions[team][player][0][1];
            shapePositions[team][player][3][1] = shapePositions[team][player][0][1];
            shapePositions[team][player][4][1] = shapePositions[team][player][0][1];
            ++offset;
            ++player;
         }
      }
      Runtime.getRuntime().gc();
   }

   private void resetTeamPositions(int team) {
      
      controlledPlayer[team] = 9;
      receiver[team] = -1;
      tacklePair[team] = -1;
      shapeBand[team] = 2;
      for (int player = 0; player < this.teamSize; ++player) {
         if (onPitch[team][player]) {
            playerClip[team][player] = 0;
            this.animTime[team][player] = animClips[playerClip[team][player]][0];
            this.animationDirection[team][player] = 1;
            this.animationRepeats[team][player] = 0;
            playerTransforms[team][player].set(baseTransform);
            // Pieces start in a staggered line 10 units apart: with side sign 1 and teamSize - player =
            // 3, x is 434 + 10 + 30 = 474, and for team 0 y is -242 - 30 = -272.
            playerTargets[team][player][0] = 434.0F + ((this.sideSigns[team] + 1.0F) / 2.0F) * 10.0F
               + (teamSize - player) * 10.0F;
            playerTargets[team][player][1] = -242.0F - team * 10.0F
               - (teamSize - player) * 10.0F;
            playerTargets[team][player][2] = this.sideSigns[team] * 0.0F;
            playerPose[team][player][0] = 434.0F + ((sideSigns[team] + 1.0F) / 2.0F) * 10.0F
                 + (teamSize - player) * 10.0F;
            playerPose[team][player][1] = -242.0F - team * 10.0F
               - (teamSize - player) * 10.0F;
            playerPose[team][player][2] = this.sideSigns[team] * 0.0F;
            playerTransforms[team][player].postTranslate(playerPose[team][player][0],
               playerPose[team][player][2], playerPose[team][player][1]);
            playerPose[team][player][3] = 45.0F;
            playerTransforms[team][player]
               .postRotate(playerPose[team][player][3], 0.0F, 1.0F, 0.0F);
            playerPose[team][player][4] = 0.0F;
            playerPose[team][player][5] = 0.0F;
            playerPose[team][player][6] = 0.0F;
            idleFrames[team][player] = 0;
            if (player == controlledPlayer[team]) {
               userStepX = 0.0F;
               userStepY = 0.0F;
               userStepZ = 0.0F;
            }
         }
      }
      Runtime.getRuntime().gc();
   }

   private void loadImages() {
      // One flag per entry of teamIds, so sides must not exceed 2.
      flagImages = new Image[2];
      try {
         panelImage = Image.createImage("/resimler/baslangic_arkaplan.png");
         nameBarImage = Image.createImage("/resimler/isim_arkaplan.png");
         for (int i = 0; i < sides; ++i) {
            // Each flag sheet holds 22 flags of 32x32 in 11 columns and 2 rows; team id 25 gives
            // sheet 1, column 3, row 0.
            int groupIndex = teamIds[i] / 22;
            String flagPath = new StringBuffer().append("/resimler/bayraklar32x32_0")
               .append(groupIndex).append(".png")
               .toString();
            flagImages[i] = Image.createImage(Image.createImage(flagPath), 32 * (teamIds[i] % 11),
               32 * (teamIds[i] / 11 % 2), 32, 32, 0);
         }
         goalTextImage = Image.createImage("/resimler/golyazisi.png");
         radarImage = Image.createImage("/resimler/radar.png");
         radarDotImage = Image.createImage("/resimler/takim_radar_isareti.png");
         cardsImage = Image.createImage("/resimler/kartlar.png");
      } catch (Exception e) { }

      String[] trackPaths = {
         "/sesler/ugultu.mid"
        ,"/sesler/tezahurat.mid"
        ,"/sesler/gol.mid"
        ,"/sesler/kurtaris.mid"
      };
      musicTrackCount = trackPaths.length;
      InputStream[] streams = new InputStream[musicTrackCount];
      soundPlayers = new Player[musicTrackCount];
      for (int i = 0; i < musicTrackCount; ++i) {
         try {
            streams[i] = getClass().getResourceAsStream(trackPaths[i]);
            soundPlayers[i] = Manager.createPlayer(streams[i], "audio/midi");
            streams[i] = null;
         } catch (Exception e) {}
      }
      radarX = screenWidth / 2;
      radarY = screenHeight - 14 - radarImage.getHeight() / 2;
      Runtime.getRuntime().gc();
   }

   private void showResults() {
      running = false;
      inputEnabled = false;
      this.cleanupPending = true;
      gameThread = null;
      if (engine.efektdurumu) {
         for (int i = 0; i < musicTrackCount; ++i) {
            if (soundPlayers[i].getState() != 0) {
               try {
                  soundPlayers[i].stop();
                  soundPlayers[i].close();
                  soundPlayers[i] = null;
               } catch (Exception e) { }
            }
         }
      }
      engine.statisticsScreen = new StatsCanvas(engine);
      engine.statisticsScreen.returnToTournament = tournamentMatch;
      engine.statisticsScreen.statValues[0][0] = teamNames[0][0];
      engine.statisticsScreen.statValues[1][0] = new StringBuffer().append("").append(teamScores[0]).toString();
      engine.statisticsScreen.statValues[0][1] = teamNames[1][0];
      engine.statisticsScreen.statValues[1][1] = new StringBuffer().append("").append(teamScores[1]).toString();
      engine.statisticsScreen.records = goalEvents;
      engine.statisticsScreen.setFullScreenMode(true);
      // activate() before setCurrent, so the first paint already finds initPending set.
      engine.statisticsScreen.activate();
      Display.getDisplay(engine).setCurrent(engine.statisticsScreen);
   }

   protected final void showNotify() {
      this.running = true;
      this.inputEnabled = true;
      this.paused = false;
      Thread.currentThread();
   }

   // Müzikleri durdur ya da kaynakları serbest bırak
   protected final void hideNotify() {
      paused = true;
      inputEnabled = false;
      if (!this.cleanupPending) {
         if (engine.efektdurumu) {
            for (int i = 0; i < musicTrackCount; ++i) {
               try {
                  soundPlayers[i].stop();
               } catch (Exception e) { }
            }
            return;
         }
      } else if (cleanupPending) {
         world = null;
         playerMeshes = null;
         playerShadowMesh = null;
         ballMesh = null;
         ballShadowMesh = null;
         aimArrowMesh = null;
         for (int i = 0; i < shirtTextures.length; ++i) {
            shirtTextures[i] = null;
         }
         for (int i = 0; i < skinTextures.length; ++i) {
            skinTextures[i] = null;
         }
         markerImage = null;
         panelImage = null;
         nameBarImage = null;
         flagImages[0] = null;
         flagImages[1] = null;
         goalTextImage = null;
         radarImage = null;
         radarDotImage = null;
         cardsImage = null;
         this.cleanupPending = false;
      }
   }
}
