import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.SkinnedMesh;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.World;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Match screen: builds the M3G scene, places players and ball, plays MIDI tracks and hands the
 * score to StatsCanvas when the match ends.
 */
public final class Game3DCanvas extends GameCanvas implements Runnable {
   
   private Taso3D engine = null;
   private Thread gameThread;
   private Graphics graphics;
   private Player players[];
   private boolean running;
   private boolean running2;
   private boolean paused;
   private boolean cleanupPending;
   private boolean flashing;
   private boolean canMove;
   private boolean animating;
   private boolean matchOver;
   private boolean registered;
   private boolean penaltyMode;
   private boolean[][] occupied;
   private boolean registered2;
   public boolean fastMode;
   private short phase;
   private short formationIndex[];
   private int screenWidth;
   private int screenHeight;
   private int musicTrackCount;
   private int iconX;
   private int iconY;
   private int stadiumId;
   private int rows;
   private int cols;
   private int boardCenter;
   private int state;
   private int subState;
   private int activeSide;
   private int cellRows[];
   private int targetIndex[];
   private int[] cursorSlots;
   private int actionCooldown[];
   private int[] teamScores;
   private int[] flagIndex;
   private int cellFlags[][];
   private int animationPos[][];
   private int animationDirection[][];
   private int animationRepeats[][];
   private int[] teamColorMap[];
   private int formationRows[][];
   public int[] counters = new int[2];
   private short[][] cellStates;
   private float cameraAngle;
   private float fieldLength;
   private float ballX;
   private float ballY;
   private float ballHeight;
   private float velocityX;
   private float velocityY;
   private float velocityZ;
   private float targetX;
   private float targetY;
   private float cornerOffset1;
   private float cornerOffset2;
   private float cornerOffset3;
   private float cameraX;
   private float shadowX;
   private float shadowY;
   private float ballVelX;
   private float ballVelY;
   private float ballVelZ;
   /**
    * Scratch matrix for Transform.get and set; its contents are valid only within one method.
    */
   private float matrixBuffer[] = new float[16];
   private float sideSigns[];
   /**
    * Eight offsets of length 6, one per 45° step; 4.243 is 6/√2, so 4.243² + 4.243² ≈ 36.
    */
   private float directionOffsets[][] = {
     {-6.0F,      0.0F},     // 0    
     {-4.243F, -4.243F},     // 45   
     { 0.0F,  -6.0F},        // 90   
     { 4.243F, -4.243F},     // 135  
     { 6.0F,   0.0F},        // 180  
     { 4.243F,  4.243F},     // 225  
     { 0.0F,   6.0F},        // 270  
     {-4.243F,  4.243F},     // 315  
   };
   private float cellPositions[][][];
   private float cellOrigins[][][];
   private float bounds[][][];
   private float[][][][] cellKeyframes;
   private String teamNames[][];
   private World world;
   private Group groups[];
   private Mesh boardMesh;
   private Mesh playerMesh;
   private Mesh ballMesh;
   private Mesh crowdMesh;
   private Mesh scoreboardMesh;
   private Mesh backgroundMesh;
   private SkinnedMesh playerMeshes[];
   private Texture2D playerFaces[];
   private Texture2D nationalityTextures[];
   private Transform identityTransform;
   private Transform baseTransform;
   private Transform ballTransform2;
   private Transform playerTransform;
   private Transform goalTransform;
   private Transform pivotTransform;
   private Transform pieceTransforms[][];
   private Background background = new Background();
   private Image image;
   private Image activeButtonImage;
   private Image panelImage;
   private Image hudImage;
   private Image messageImage;
   private Image radarImage;
   private Image radarDotImage;
   private Image cardsImage;
   private Image[] flagImages;
   private Vector goalEvents = new Vector(0, 5);
   private MatchData matchData;

   /**
    * Always returns one of 0, 45, ..., 315, so angle / 45 is always a valid row of
    * directionOffsets.
    */
   private float getDirectionAngle(int row, int col) {
      float angle = 0.0F;
      // The slopes 0.414 and 2.414 are tan 22.5° and tan 67.5°, so the four lines split the plane
      // around the cell into eight 45° sectors.
      float s1 = cellPositions[row][col][1] + 0.414F * cellPositions[row][col][0]; 
      float s2 = cellPositions[row][col][1] + 2.414F * cellPositions[row][col][0]; 
      float s3 = cellPositions[row][col][1] - 2.414F * cellPositions[row][col][0]; 
      float s4 = cellPositions[row][col][1] - 0.414F * cellPositions[row][col][0]; 
      if (cornerOffset1 >= s1) {
         if (cornerOffset3 >= s3) {
            if (cornerOffset2 >= s2) 
               angle = 90.0F;
            else
               angle = 45.0F;
         }
         else if (cameraX >= s4)  
            angle = 135.0F;
         else
            angle = 180.0F;
      } 
      else if (cornerOffset3 >= s3) {
         if (cameraX >= s4)  
            angle = 0.0F;
         else                   
            angle = 315.0F;
      } 
      else if (cornerOffset2 >= s2)  
         angle = 225.0F;
      else
         angle = 270.0F;
      return angle;
   }

   private void placePlayerMarker(int row, int col, float angle) {
      // Oyuncunun konumunu oku
      this.pieceTransforms[row][col].get(this.matrixBuffer);
      // Transform.get fills a row-major 4x4 matrix, so entries 3, 7 and 11 are the x, y and z
      // translation.
      this.shadowX = this.matrixBuffer[3];
      this.shadowY = this.matrixBuffer[7];

      // Topun konumunu oku
      ballTransform2.get(this.matrixBuffer);
      this.ballX = this.matrixBuffer[3];
      this.ballY = this.matrixBuffer[7];
      this.ballHeight = this.matrixBuffer[11];

      this.canMove = false;

      // Topu yeni konumuna yönlendir
      float offsetX = directionOffsets[(int) (angle) / 45][0];
      // In state 12, sub-state 1 for side 0 the ball goes a tenth as far: 6 becomes 0.6.
      if (state == 12 && subState == 1
         && activeSide == 0)
         offsetX /= 10.0F;

      // Cells flagged 10 or 11 keep the ball exactly on the player.
      if (cellFlags[row][col] == 10
         || cellFlags[row][col] == 11) {
         offsetX = 0.0F;
      }
      this.matrixBuffer[3] = this.shadowX + offsetX;

      float offsetY = directionOffsets[(int) (angle) / 45][1];
      if (state == 12 && subState == 1
         && activeSide == 0)
         offsetY /= 10.0F;

      if (cellFlags[row][col] == 10
         || cellFlags[row][col] == 11) {
         offsetY = 0.0F;
      }
      this.matrixBuffer[7] = this.shadowY + offsetY;

      // In state 12, sub-state 1 the buffer still holds the height read from the ball, so its
      // height is kept.
      if (!(state == 12 && subState == 1)) {
         this.matrixBuffer[11] = 1.0F;
      }

      // Penaltı atışında
      if (this.penaltyMode) {
         this.matrixBuffer[3] = shadowX + directionOffsets[(int) (angle) / 45][0] / 2.0F;
         this.matrixBuffer[11] = 6.0F;
      }

      this.ballTransform2.set(this.matrixBuffer);
      this.ballX = this.matrixBuffer[3];
      this.ballY = this.matrixBuffer[7];
      if (!(state == 12 && subState == 1))
         this.ballHeight = this.matrixBuffer[11];

      // Topun hızını sıfırla
      this.targetX = this.ballX;
      this.targetY = this.ballY;
      velocityX = 0.0F;
      velocityY = 0.0F;
      // velocityZ is kept in state 12, sub-state 1, matching the kept height.
      if (!(state == 12 && subState == 1))
         velocityZ = 0.0F;

      // Written after ballHeight was taken, so this transform shares the ball's x and y at a fixed
      // height of 0.4 without moving the ball.
      this.matrixBuffer[11] = 0.4F;
      this.goalTransform.set(this.matrixBuffer);
   }

   // Müzik çalma işlemleri
   private void playTrack(int track, int loopCount) {
      try {
         // Stops every track first so only the requested one plays; any exception is swallowed and
         // the call then does nothing more.
         for (int t = 0; t < musicTrackCount; ++t) {
            players[t].stop();
         }
         if (System.getProperty("microedition.platform").indexOf("Nokia") >= 0) {
            players[track].deallocate();
            players[track].prefetch();
         }
         players[track].setLoopCount(loopCount);
         players[track].start();
      } catch (Exception e) { }
   }

   private void loadMatchModels(int index) {
      identityTransform = new Transform();
      try {
         world = (World) Loader.load("/objeler/stat.m3g")[0];
      } catch (Exception e) { }

      // Dinamik doku
      int textureId;
      // A texture id of 0 or less leaves the stadium texture and stadiumId unchanged. The new
      // image keeps the format of the one it replaces; the scale is applied even if creating the
      // image failed.
      if ((textureId = matchData.getTextureId(index)) > 0) {
         Mesh mesh = (Mesh) world.find(13);
         try {
            mesh.getAppearance(0).getTexture(0)
               .setImage(new Image2D(mesh.getAppearance(0).getTexture(0).getImage().getFormat(),
                  Image.createImage(matchData.getTexturePath(textureId))));
         } catch (Exception e) { }
         float scale = matchData.getTextureScale(textureId);
         mesh.getAppearance(0).getTexture(0).scale(scale, scale, scale);
         stadiumId = matchData.getStadiumId(textureId);
      }
      // matchData is released here, so this method can run only once per canvas, and it must run
      // before loadModels, which reads stadiumId.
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
         activeButtonImage = Image.createImage("/resimler/aktif.png");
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
         // Both rows are walked with the length of row 0, so they must stay equal (22 each). Every
         // id must exist in the scene, since a missing one throws outside any try.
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
            // An M3G node can have only one parent, so each mesh is detached from its loaded world
            // before it can join another scene.
            playerWorld.removeChild(playerMeshes[i]);
            playerMeshes[i].getAppearance(0).getPolygonMode().setPerspectiveCorrectionEnable(false);
            playerMeshes[i].getAppearance(0).getCompositingMode().setBlending(CompositingMode.REPLACE);
            playerMeshes[i].getAppearance(0).getCompositingMode().setAlphaThreshold(0.0F);
            playerMeshes[i].scale(200.0F, 200.0F, 200.0F);

            playerMeshes[i].getTranslation(translation);
            // Cancels the model's own translation so only the per-player transform positions it.
            playerMeshes[i].translate(-translation[0], -translation[1], -translation[2]);
         }
         float[] matrix = new float[16];
         baseTransform.get(matrix);

         // A new Transform is the identity, so the translation read here is zero.
         baseTransform.postTranslate(-matrix[3], -matrix[7], -matrix[11]);

         baseTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);

         // Post-multiplied after the 90° X rotation, so (0, 7.5, 0) is applied in the rotated
         // frame and ends up at (0, 0, 7.5).
         baseTransform.postTranslate(0.0F, 7.5F, 0.0F);

         World shadowWorld = (World) Loader.load("/objeler/golge.m3g")[0];
         playerMesh = (Mesh) shadowWorld.find(15);
         shadowWorld.removeChild(playerMesh);

         if (stadiumId > 0) {
            playerMesh.getAppearance(0).getTexture(0)
               .setImage(new Image2D(playerMesh.getAppearance(0).getTexture(0).getImage().getFormat(),
                  Image.createImage("/objeler/golge2_with_alpha.png")));
         }

         playerTransform = new Transform();
         playerTransform.postTranslate(0.0F, 0.0F, 1.0F);
         playerTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);

         World ballWorld = (World) Loader.load("/objeler/atis_oku.m3g")[0];
         scoreboardMesh = (Mesh) ballWorld.find(16);
         ballWorld.removeChild(scoreboardMesh);
         pivotTransform = new Transform();
         pivotTransform.postTranslate(0.0F, 0.0F, 1.3F);
         pivotTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);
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
      // Sized rows + 1 but filled once per teamColorMap entry, which must not outnumber it.
      playerFaces = new Texture2D[rows + 1];
      for (int i = 0; i < teamColorMap.length; ++i) {
         try {
            image = Image.createImage(texturePaths[flagIndex[i]]);
         } catch (Exception e) { }
         int[] pixels = new int[image.getWidth() * image.getHeight()];
         image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
         // Samples key colours at fixed pixel indices; each index must lie inside the image, and
         // flagIndex values must index texturePaths, which has one entry.
         for (int row = 0; row < pixelIndexTable[flagIndex[i]].length; ++row) {
            sourcePixels[row] = pixels[pixelIndexTable[flagIndex[i]][row]];
         }
         // Every pixel equal to the c-th sampled colour becomes teamColorMap[i][c]; the first
         // match wins.
         for (int p = 0; p < pixels.length; ++p) {
            for (int c = 0; c < sourcePixels.length; ++c) {
               if (pixels[p] == sourcePixels[c]) {
                  pixels[p] = teamColorMap[i][c];
                  break;
               }
            }
         }
         // Built without alpha, in the format of the player mesh texture, so loadModels must run
         // first.
         playerFaces[i] = new Texture2D(new Image2D(playerMeshes[0]
            .getAppearance(0).getTexture(0).getImage().getFormat(),
            Image.createRGBImage(pixels, image.getWidth(), image.getHeight(), false)));
      }
      image = null;

      String[] nationPaths = {
         "/objeler/futbolcu_doku_zenci.png",
           "/objeler/futbolcu_doku_kel.png",
           "/objeler/futbolcu_doku_sarisin.png",
      };
      nationalityTextures = new Texture2D[nationPaths.length];
      for (int i = 0; i < nationPaths.length; ++i) {
         try {
            nationalityTextures[i] = new Texture2D(
               new Image2D(100, Image.createImage(nationPaths[i])));
            nationalityTextures[i].setBlending(226);
         } catch (Exception e) { }
      }
      Runtime.getRuntime().gc();
   }

   private void setFormationPositions(int team) {
      if (team == 0) {
         this.sideSigns[team] = (float) boardCenter;
      } else {
         this.sideSigns[team] = -((float) boardCenter);
      }
      int cellIndex = 0;
      int[] slotCounts = new int[4];
      // slotCounts holds four rows, so a formation may have at most four rows.
      for (int row = 0; row < formationRows[formationIndex[team]].length; ++row) {
         slotCounts[row] = formationRows[formationIndex[team]][row];
      }
      for (int row = 0; row < formationRows[formationIndex[team]].length; ++row) {
         int rowSize = formationRows[formationIndex[team]][row];
         // offset starts at -1 and adds the sizes of earlier rows, so after ++offset it is the
         // absolute slot index into occupied. Row 0 is never reduced. If every slot in a row is
         // free its count reaches 0, and the float division below gives Infinity rather than an
         // exception.
         int offset = -1;
         if (row > 0) {
            for (int k = 0; k < row; ++k) {
               offset += formationRows[formationIndex[team]][k];
            }
            for (int k = 0; k < rowSize; ++k) {
               ++offset;
               if (!occupied[team][offset]) {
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
               bounds[team][cellIndex][0] = this.sideSigns[team] * 360.0F;
               bounds[team][cellIndex][2] = 0.0F;
               cellKeyframes[team][cellIndex][0][0] = this.sideSigns[team] * 360.0F;
               cellKeyframes[team][cellIndex][1][0] = this.sideSigns[team] * 360.0F;
               cellKeyframes[team][cellIndex][2][0] = this.sideSigns[team] * 360.0F;
               cellKeyframes[team][cellIndex][3][0] = this.sideSigns[team] * 360.0F;
               cellKeyframes[team][cellIndex][4][0] = this.sideSigns[team] * 360.0F;
            } else if (row == 1) {
               // With a side sign of 1 this row spans x from -192 to 384, with -1 from -384 to
               // 192; row 3 mirrors it.
               bounds[team][cellIndex][0] =  -288.0F + (this.sideSigns[team] * 96.0F);
               bounds[team][cellIndex][2] = 576.0F;
               cellKeyframes[team][cellIndex][0][0] = this.sideSigns[team] * 360.0F;
               cellKeyframes[team][cellIndex][1][0] = this.sideSigns[team] * 288.0F;
               cellKeyframes[team][cellIndex][2][0] = this.sideSigns[team] * 192.0F;
               cellKeyframes[team][cellIndex][3][0] = this.sideSigns[team] * 192.0F;
               cellKeyframes[team][cellIndex][4][0] = this.sideSigns[team] * 48.0F;
            } else if (row == 2) {
               bounds[team][cellIndex][0] = -288.0F;
               bounds[team][cellIndex][2] = 576.0F;
               cellKeyframes[team][cellIndex][0][0] = this.sideSigns[team] * 288.0F;
               cellKeyframes[team][cellIndex][1][0] = this.sideSigns[team] * 192.0F;
               cellKeyframes[team][cellIndex][2][0] = this.sideSigns[team] * 48.0F;
               cellKeyframes[team][cellIndex][3][0] = this.sideSigns[team] * -147.0F;
               cellKeyframes[team][cellIndex][4][0] = this.sideSigns[team] * -264.0F;
            } else if (row == 3) {
               bounds[team][cellIndex][0] = -288.0F - (this.sideSigns[team] * 96.0F);
               bounds[team][cellIndex][2] = 576.0F;
               cellKeyframes[team][cellIndex][0][0] = this.sideSigns[team] * 96.0F;
               cellKeyframes[team][cellIndex][1][0] = this.sideSigns[team] * 0.0F;
               cellKeyframes[team][cellIndex][2][0] = this.sideSigns[team] * -96.0F;
               cellKeyframes[team][cellIndex][3][0] = this.sideSigns[team] * -240.0F;
               cellKeyframes[team][cellIndex][4][0] = this.sideSigns[team] * -336.0F;
            }
            // With a side sign of 1 the last term is 0; with -1 it subtracts one slot width,
            // turning the mirrored upper edge back into a lower edge.
            bounds[team][cellIndex][1] = (this.sideSigns[team]  
               * (-192.0F + offset * (this.fieldLength / (float) slotCounts[row])))
                 - ((this.sideSigns[team] - 1.0F) / -2.0F)
                 * (this.fieldLength / (float) slotCounts[row]);
            bounds[team][cellIndex][3] = this.fieldLength / (float) slotCounts[row];
            // Widens each cell by 12 on both sides, so neighbouring cells overlap; a slot width of
            // 96 gives a span of 120.
            bounds[team][cellIndex][1] -= 12.0F;
            bounds[team][cellIndex][3] += 24.0F;
            bounds[team][cellIndex][4] = bounds[team][cellIndex][0]
               + bounds[team][cellIndex][2];
            bounds[team][cellIndex][5] = bounds[team][cellIndex][1]
               + bounds[team][cellIndex][3];

            cellKeyframes[team][cellIndex][0][1] = bounds[team][cellIndex][1]
               + (bounds[team][cellIndex][3] / 2.0F);
            cellKeyframes[team][cellIndex][1][1] = cellKeyframes[team][cellIndex][0][1];
            cellKeyframes[team][cellIndex][2][1] = cellKeyframes[team][cellIndex][0][1];
            cellKeyframes[team][cellIndex][3][1] = cellKeyframes[team][cellIndex][0][1];
            cellKeyframes[team][cellIndex][4][1] = cellKeyframes[team][cellIndex][0][1];
            ++offset;
            ++cellIndex;
         }
      }
      Runtime.getRuntime().gc();
   }

   private void resetTeamPositions(int team) {
      
      // Slot 9 is the one whose reset also clears the ball velocity.
      cellRows[team] = 9;
      targetIndex[team] = -1;
      cursorSlots[team] = -1;
      actionCooldown[team] = 2;
      // Only occupied slots are reset; free slots keep their previous state.
      for (int col = 0; col < this.cols; ++col) {
         if (occupied[team][col]) {
            cellFlags[team][col] = 0;
            this.animationPos[team][col] = levelTable[cellFlags[team][col]][0];
            this.animationDirection[team][col] = 1;
            this.animationRepeats[team][col] = 0;
            pieceTransforms[team][col].set(baseTransform);
            // Pieces start in a staggered line 10 units apart: with side sign 1 and cols - col =
            // 3, x is 434 + 10 + 30 = 474, and for team 0 y is -242 - 30 = -272.
            cellOrigins[team][col][0] = 434.0F + ((this.sideSigns[team] + 1.0F) / 2.0F) * 10.0F
               + (float) (cols - col) * 10.0F;
            cellOrigins[team][col][1] = -242.0F - (float) team * 10.0F
               - (float) (cols - col) * 10.0F;
            cellOrigins[team][col][2] = this.sideSigns[team] * 0.0F;
            cellPositions[team][col][0] = 434.0F + ((sideSigns[team] + 1.0F) / 2.0F) * 10.0F
                 + (float) (cols - col) * 10.0F;
            cellPositions[team][col][1] = -242.0F - (float) team * 10.0F
               - (float) (cols - col) * 10.0F;
            cellPositions[team][col][2] = this.sideSigns[team] * 0.0F;
            // The vertical value [2] goes to the transform's Y and the field y [1] to its Z.
            pieceTransforms[team][col].postTranslate(cellPositions[team][col][0],
               cellPositions[team][col][2], cellPositions[team][col][1]);
            cellPositions[team][col][3] = 45.0F;
            pieceTransforms[team][col]
               .postRotate(cellPositions[team][col][3], 0.0F, 1.0F, 0.0F);
            cellPositions[team][col][4] = 0.0F;
            cellPositions[team][col][5] = 0.0F;
            cellPositions[team][col][6] = 0.0F;
            cellStates[team][col] = 0;
            if (col == cellRows[team]) {
               ballVelX = 0.0F;
               ballVelY = 0.0F;
               ballVelZ = 0.0F;
            }
         }
      }
      Runtime.getRuntime().gc();
   }

   private void loadImages() {
      // One flag per entry of counters, so rows must not exceed 2.
      flagImages = new Image[2];
      try {
         panelImage = Image.createImage("/resimler/baslangic_arkaplan.png");
         hudImage = Image.createImage("/resimler/isim_arkaplan.png");
         for (int i = 0; i < rows; ++i) {
            // Each flag sheet holds 22 flags of 32x32 in 11 columns and 2 rows; counter 25 gives
            // sheet 1, column 3, row 0.
            int groupIndex = counters[i] / 22;
            String flagPath = new StringBuffer().append("/resimler/bayraklar32x32_0")
               .append(groupIndex).append(".png")
               .toString();
            flagImages[i] = Image.createImage(Image.createImage(flagPath), 32 * (counters[i] % 11),
               32 * (counters[i] / 11 % 2), 32, 32, 0);
         }
         messageImage = Image.createImage("/resimler/golyazisi.png");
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
      players = new Player[musicTrackCount];
      for (int i = 0; i < musicTrackCount; ++i) {
         try {
            streams[i] = getClass().getResourceAsStream(trackPaths[i]);
            players[i] = Manager.createPlayer(streams[i], "audio/midi");
            streams[i] = null;
         } catch (Exception e) {}
      }
      iconX = screenWidth / 2;
      // Centres the radar icon horizontally with its bottom edge 14 pixels above the screen
      // bottom.
      iconY = screenHeight - 14 - radarImage.getHeight() / 2;
      Runtime.getRuntime().gc();
   }

   private void showResults() {
      running = false;
      running2 = false;
      // Clears the loop flags and sets cleanupPending so the hideNotify that follows the screen
      // switch releases the scene.
      this.cleanupPending = true;
      gameThread = null;
      if (engine.efektdurumu) {
         for (int i = 0; i < musicTrackCount; ++i) {
            if (players[i].getState() != 0) {
               try {
                  players[i].stop();
                  players[i].close();
                  players[i] = null;
               } catch (Exception e) { }
            }
         }
      }
      engine.statsCanvas = new StatsCanvas(engine);
      engine.statsCanvas.advancedMode = fastMode;
      // statValues[0] holds the names and statValues[1] the scores as strings, one column per
      // team; goalEvents is handed over as the same Vector.
      engine.statsCanvas.statValues[0][0] = teamNames[0][0];
      engine.statsCanvas.statValues[1][0] = new StringBuffer().append("").append(teamScores[0]).toString();
      engine.statsCanvas.statValues[0][1] = teamNames[1][0];
      engine.statsCanvas.statValues[1][1] = new StringBuffer().append("").append(teamScores[1]).toString();
      engine.statsCanvas.records = goalEvents;
      engine.statsCanvas.setFullScreenMode(true);
      Display.getDisplay(engine).setCurrent(engine.statsCanvas);
      engine.statsCanvas.start();
   }

   protected final void showNotify() {
      this.running = true;
      this.running2 = true;
      this.paused = false;
      Thread.currentThread();
   }

   // Müzikleri durdur ya da kaynakları serbest bırak
   protected final void hideNotify() {
      paused = true;
      running2 = false;
      if (!this.cleanupPending) {
         if (engine.efektdurumu) {
            for (int i = 0; i < musicTrackCount; ++i) {
               try {
                  players[i].stop();
               } catch (Exception e) { }
            }
            return;
         }
      } else if (cleanupPending) {
         world = null;
         playerMeshes = null;
         playerMesh = null;
         ballMesh = null;
         crowdMesh = null;
         scoreboardMesh = null;
         for (int i = 0; i < playerFaces.length; ++i) {
            playerFaces[i] = null;
         }
         for (int i = 0; i < nationalityTextures.length; ++i) {
            nationalityTextures[i] = null;
         }
         activeButtonImage = null;
         panelImage = null;
         hudImage = null;
         flagImages[0] = null;
         flagImages[1] = null;
         messageImage = null;
         radarImage = null;
         radarDotImage = null;
         cardsImage = null;
         this.cleanupPending = false;
      }
   }
}
