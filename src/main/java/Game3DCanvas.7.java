import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Transform;

/**
 * Runs a two-sided match on the canvas. Pieces are indexed [side][column], and column 0 is treated
 * specially in saves, holds and penalties.
 */
public final class Game3DCanvas extends GameCanvas
  implements Runnable
{
  private Taso3D engine = null;
  private Graphics graphics;
  private boolean running;
  private boolean paused;
  private boolean animating;
  private boolean canMove;
  private boolean hitFlag;
  private boolean flashing;
  private boolean aiming;
  private boolean matchOver;
  private boolean canMove2;
  private boolean penaltyMode;
  private boolean autoPlay;
  private boolean[][] occupied;
  private int flashTimer;
  private int changeCounter;
  private int moveCounter;
  private int rows;
  private int cols;
  private int boardCenter;
  private int state;
  private int savedState;
  private int subState;
  private int lockFlag;
  private int activeSide;
  private int lastSide;
  private int lastCol;
  private int focusIndex;
  private int pendingFlag;
  private int pendingIndex;
  private int lastIndex;
  private int holdFrames;
  private int[] cellRows;
  private int[] targetIndex;
  private int[] cursorSlots;
  private int[] hitInfo;
  private int[][] cellFlags;
  private int[][] animationPos;
  private int[][] animationDirection;
  private long clockTicks;
  private short[][] cellStates;
  private float halfWidth;
  private float moveSpeed;
  private float diagStepFull;
  private float stepSpeed;
  private float diagStepSlow;
  private float fastStep;
  private float altStepLength;
  private float ballX;
  private float ballY;
  private float ballHeight;
  private float velocityX;
  private float targetX;
  private float targetY;
  private float signX;
  private float facing;
  private float anchorX;
  private float anchorY;
  private float spinAngle;
  private float anchorX2;
  /**
   * Scratch buffer shared by every Transform get/set; it holds 16 floats in row-major order.
   */
  private float[] matrixBuffer = new float[16];
  private float[] sideSigns;
  // Facing angle per movement direction, indexed by (-dirY * 3 + dirX + 4)
  private float[] angles = { 45.0F, 90.0F, 135.0F, 0.0F, -1.0F, 180.0F, 315.0F, 270.0F, 225.0F };
  /**
   * Eight offsets of length 6 at 45 degree steps, 4.243 being 6 times cos 45; entry i matches
   * facing angle 45 * i.
   */
  private float[][] directionOffsets = { { -6.0F, 0.0F }, { -4.243F, -4.243F }, { 0.0F, -6.0F }, { 4.243F, -4.243F }, { 6.0F, 0.0F },
      { 4.243F, 4.243F }, { 0.0F, 6.0F }, { -4.243F, 4.243F } };
  private float[][][] cellPositions;
  private float[][][] cellOrigins;
  private Random random = new Random();
  private Transform baseTransform;
  private Transform ballTransform2;
  private Transform[][] pieceTransforms;
  // Events are stored as groups of five entries: time, type, 0, side, piece
  private Vector goalEvents = new Vector<>(0, 5);

  private void updatePieces() {
    // Sign of the ball's x. When ballX is 0 this is 0/0, which is NaN, and the int cast below
    // turns NaN into 0.
    float side = this.ballX / Math.abs(this.ballX);
    // Maps boardCenter * side of 1 to side 0 and of -1 to side 1, e.g. (1 - 1) / -2 = 0 and (-1 -
    // 1) / -2 = 1.
    int centerCol = (int)((this.boardCenter * side - 1) / -2F);

    for (int row = 0; row < this.rows; row++) {
      for (int col = 0; col < this.cols; col++) {
        if (!this.occupied[row][col]) {
          continue;
        }

        boolean movable = true;
        // In state 5 the piece each side currently controls is not auto-moved.
        if ((col == this.cellRows[row]) && (this.state == 5)) {
          movable = false;
        }

        // The receiver targeted by the last pass is left alone while it runs.
        if ((this.canMove) && 
          (row == this.lastSide) && 
          (col == this.targetIndex[row])) {
          movable = false;
        }

        // A positive cellStates value is a frame counter. Set to 1 when a walk ends, it reaches 20
        // after 19 more calls, and only then does an idle piece get a new target.
        if (this.cellStates[row][col] > 0)
        {
          short[] rowStates = this.cellStates[row];
          rowStates[col] = ((short)(rowStates[col] + 1));
          if (this.cellStates[row][col] >= 20)
          {
            this.cellStates[row][col] = 0;
            if (movable) {
              computeTarget(row, col);
            }
          }
        }
        if (movable)
        {
          if (this.ballHeight > 15)
          {
            // While the ball is above 15, grounded pieces within 6 units of it in x and y jump to
            // height 5. Piece y is compared against -ballY because the two use opposite y signs.
            if ((this.cellPositions[row][col][0] > this.ballX - 6) && (this.cellPositions[row][col][0] < this.ballX + 6) && (this.cellPositions[row][col][1] > -this.ballY - 6) && (this.cellPositions[row][col][1] < -this.ballY + 6) && (this.cellPositions[row][col][2] < 5))
            {
              this.cellOrigins[row][col][0] = this.cellPositions[row][col][0];
              this.cellOrigins[row][col][1] = this.cellPositions[row][col][1];
              this.cellOrigins[row][col][2] = 5F;
              this.cellFlags[row][col] = 5;
              this.animationPos[row][col] = this.levelTable[this.cellFlags[row][col]][0];
            }
          }
          else
          {
            this.cellOrigins[row][col][2] = 0F;
          }
        }

        if ((row == centerCol) && (col == 0))
        {
          // Column 0 of the side chosen above reacts when the ball is within 30 units of the x
          // edge and |y| < 40, and only if no hold or penalty is running and that side did not
          // last play the ball.
          if ((Math.abs(this.ballX) > Math.abs(this.halfWidth) - 30F) && (Math.abs(this.ballX) <= this.halfWidth) && (Math.abs(this.ballY) < 40F) && (!this.matchOver) && (!this.canMove2) && (!this.penaltyMode) && (this.lastSide != centerCol))
          {
            this.cellOrigins[centerCol][0][0] = this.ballX;
            this.cellOrigins[centerCol][0][1] = (-this.ballY + 4F);
            if (this.ballHeight < 35) {
              this.cellOrigins[centerCol][0][2] = this.ballHeight;
            }
            this.matchOver = true;
            this.lastIndex = 0;
            this.cellFlags[centerCol][0] = 4;
            this.animationPos[centerCol][0] = this.levelTable[this.cellFlags[centerCol][0]][0];
          }

          if (this.canMove2)
          {
            if (this.lastIndex == 0)
            {
              this.pieceTransforms[this.pendingIndex][col].get(this.matrixBuffer);
              // Index 11 of the row-major 4x4 matrix is the third translation component.
              this.matrixBuffer[11] = 2F;
              this.cellPositions[this.pendingIndex][col][2] = 0F;
              this.pieceTransforms[this.pendingIndex][col].set(this.matrixBuffer);

              if (this.penaltyMode)
              {
                this.ballTransform2.get(this.matrixBuffer);
                this.matrixBuffer[11] = 1F;
                this.ballHeight = 1F;
                this.ballTransform2.set(this.matrixBuffer);
              }
            }
            this.lastIndex += 1;

            // After holdFrames frames the piece transform is rebuilt from baseTransform at its
            // cell and turned to 0 degrees for side sign 1 or 180 degrees for -1.
            if (this.lastIndex > this.holdFrames)
            {
              this.lastIndex = 0;
              this.canMove2 = false;

              this.pieceTransforms[this.pendingIndex][col].set(this.baseTransform);
              this.pieceTransforms[this.pendingIndex][col].postTranslate(this.cellPositions[this.pendingIndex][0][0], 0.0F, this.cellPositions[this.pendingIndex][0][1]);
              this.pieceTransforms[this.pendingIndex][col].postRotate(90.0F - 90.0F * this.sideSigns[this.pendingIndex], 0.0F, 1.0F, 0.0F);

              this.cellPositions[this.pendingIndex][col][3] = (90F - this.sideSigns[this.pendingIndex] * 90F);

              this.cellFlags[this.pendingIndex][col] = 0;
              this.animationPos[this.pendingIndex][col] = this.levelTable[this.cellFlags[this.pendingIndex][col]][0];

              if (this.penaltyMode)
              {
                this.ballTransform2.get(this.matrixBuffer);
                this.matrixBuffer[11] = (10F - this.ballHeight);
                this.ballHeight = 10F;
                this.ballTransform2.set(this.matrixBuffer);
              }
            }
          } else if (this.penaltyMode)
          {
            if (this.lastIndex > -1) {
              this.lastIndex += 1;
            }

            // lastIndex stops at -1 so this hand-off runs once per penalty, and waits until no
            // other animation is running.
            if ((this.lastIndex > this.holdFrames) && (!this.animating))
            {
              this.lastIndex = -1;
              if (this.pendingIndex == -1) {
                // With no side chosen yet, the side whose sign matches the ball's x takes the
                // kick.
                if (this.ballX / Math.abs(this.ballX) == this.sideSigns[0])
                  this.pendingIndex = 0;
                else {
                  this.pendingIndex = 1;
                }

              }

              this.targetIndex[this.pendingIndex] = findNearestCell(this.pendingIndex, this.cellRows[this.pendingIndex], this.cellPositions[this.pendingIndex][this.cellRows[this.pendingIndex]][0], this.cellPositions[this.pendingIndex][this.cellRows[this.pendingIndex]][1], this.cellPositions[this.pendingIndex][this.cellRows[this.pendingIndex]][3], this.pendingIndex, true, -1);

              this.pieceTransforms[this.pendingIndex][this.targetIndex[this.pendingIndex]].get(this.matrixBuffer);
              // directionOffsets is indexed by facing angle / 45: a side sign of 1 faces 0 degrees
              // and picks {-6, 0}, a sign of -1 faces 180 degrees and picks {6, 0}.
              this.targetX = (this.matrixBuffer[3] + this.directionOffsets[((int)(90.0F - this.sideSigns[this.pendingIndex] * 90.0F) / 45)][0]);
              this.targetY = (this.matrixBuffer[7] + this.directionOffsets[((int)(90.0F - this.sideSigns[this.pendingIndex] * 90.0F) / 45)][1]);
              this.animating = true;
              this.canMove = true;
              this.hitFlag = true;
              this.lastSide = this.pendingIndex;
              this.lastCol = this.cellRows[this.pendingIndex];
              this.cellRows[this.pendingIndex] = this.targetIndex[this.pendingIndex];
              this.activeSide = -1;
            }
          }

        }

        // Only flags 0, 1 and 4 walk toward their origin; other flags animate in place.
        if ((movable) && ((this.cellFlags[row][col] == 0) || (this.cellFlags[row][col] == 1) || (this.cellFlags[row][col] == 4)))
          moveToward(row, col, this.cellOrigins[row][col][0], this.cellOrigins[row][col][1], this.cellOrigins[row][col][2]); 
      }
    }
  }

  private void moveToward(int row, int col, float tx, float ty, float tz)
  {
    float dirX = 0F; float dirY = 0F;

    if (this.cellPositions[row][col][0] != tx) {
      dirX = (tx - this.cellPositions[row][col][0]) / Math.abs(tx - this.cellPositions[row][col][0]);

      // The active piece of side 1 steps by fastStep instead of stepSpeed while changeCounter is
      // 1; the last step is just the remaining distance.
      if ((row == 1) && (col == this.cellRows[1]) && (this.changeCounter == 1)) {
        if (Math.abs(tx - this.cellPositions[row][col][0]) > this.fastStep)
          this.cellPositions[row][col][4] = (dirX * this.fastStep);
        else this.cellPositions[row][col][4] = (tx - this.cellPositions[row][col][0]);
      }
      else if (Math.abs(tx - this.cellPositions[row][col][0]) > this.stepSpeed)
        this.cellPositions[row][col][4] = (dirX * this.stepSpeed);
      else {
        this.cellPositions[row][col][4] = (tx - this.cellPositions[row][col][0]);
      }

      if (this.state == 5)
      {
        if ((col == 0) && (this.matchOver))
          this.cellPositions[row][col][4] = (tx - this.cellPositions[row][col][0]);
      }
      else if (((this.state == 9) || (this.state == 10) || (this.state == 12) || (this.state == 14) || (this.state == 16)) && (this.subState == 1))
      {
        if (this.activeSide != -1)
        {
          // In state 12 every piece jumps straight to its target until the active piece stands
          // exactly at the anchor, offset 4.1 units along facing.
          if ((this.state == 12) && ((this.cellPositions[this.activeSide][this.cellRows[this.activeSide]][0] != this.anchorX) || (this.cellPositions[this.activeSide][this.cellRows[this.activeSide]][1] != -this.anchorY - this.facing * 4.1F)))
          {
            this.cellPositions[row][col][4] = (tx - this.cellPositions[row][col][0]);
          }

          if (this.state == 12) {
            if ((row == this.activeSide) && (col == this.cellRows[this.activeSide]))
              dirX = 0F;
          }
          if (((this.state == 9) || (this.state == 10) || (this.state == 14) || (this.state == 16)) && (this.lockFlag == 1))
            this.cellPositions[row][col][4] = (tx - this.cellPositions[row][col][0]);
        }
      }
      else if ((this.state == 2) || ((this.state == 4) && (this.aiming)) || ((this.state == 18) && (this.subState == 2)) || ((this.state == 3) && (this.focusIndex != -1)))
      {
        this.cellPositions[row][col][4] = (tx - this.cellPositions[row][col][0]);
      }
    }
    else
    {
      this.cellPositions[row][col][4] = 0F;
    }
    if (this.cellPositions[row][col][1] != ty) {
      dirY = (ty - this.cellPositions[row][col][1]) / Math.abs(ty - this.cellPositions[row][col][1]);

      if ((row == 1) && (col == this.cellRows[1]) && (this.changeCounter == 1)) {
        if (Math.abs(ty - this.cellPositions[row][col][1]) > this.fastStep)
          this.cellPositions[row][col][5] = (dirY * this.fastStep);
        else this.cellPositions[row][col][5] = (ty - this.cellPositions[row][col][1]);
      }
      else if (Math.abs(ty - this.cellPositions[row][col][1]) > this.stepSpeed)
        this.cellPositions[row][col][5] = (dirY * this.stepSpeed);
      else {
        this.cellPositions[row][col][5] = (ty - this.cellPositions[row][col][1]);
      }

      if (this.state == 5)
      {
        if ((col == 0) && (this.matchOver))
          this.cellPositions[row][col][5] = (ty - this.cellPositions[row][col][1]);
      }
      else if (((this.state == 9) || (this.state == 10) || (this.state == 12) || (this.state == 14) || (this.state == 16)) && (this.subState == 1))
      {
        if (this.activeSide != -1)
        {
          if ((this.state == 12) && ((this.cellPositions[this.activeSide][this.cellRows[this.activeSide]][0] != this.anchorX) || (this.cellPositions[this.activeSide][this.cellRows[this.activeSide]][1] != -this.anchorY - this.facing * 4.1F)))
          {
            this.cellPositions[row][col][5] = (ty - this.cellPositions[row][col][1]);
          }

          if (this.state == 12) {
            if ((this.activeSide == 1) && 
              (row == this.activeSide) && (col == this.cellRows[this.activeSide]))
              dirY = this.facing;
          }
          if (((this.state == 9) || (this.state == 10) || (this.state == 14) || (this.state == 16)) && (this.lockFlag == 1))
            this.cellPositions[row][col][5] = (ty - this.cellPositions[row][col][1]);
        }
      }
      else if ((this.state == 2) || ((this.state == 4) && (this.aiming)) || ((this.state == 18) && (this.subState == 2)) || ((this.state == 3) && (this.focusIndex != -1)))
      {
        this.cellPositions[row][col][5] = (ty - this.cellPositions[row][col][1]);
      }
    }
    else {
      this.cellPositions[row][col][5] = 0F;
    }

    // Diagonal steps are shortened so that moving diagonally is not faster
    if ((Math.abs(this.cellPositions[row][col][4]) == this.moveSpeed) && (Math.abs(this.cellPositions[row][col][5]) == this.moveSpeed))
    {
      this.cellPositions[row][col][4] = (dirX * this.diagStepFull);
      this.cellPositions[row][col][5] = (dirY * this.diagStepFull);
    }
    else if ((Math.abs(this.cellPositions[row][col][4]) == this.stepSpeed) && (Math.abs(this.cellPositions[row][col][5]) == this.stepSpeed))
    {
      this.cellPositions[row][col][4] = (dirX * this.diagStepSlow);
      this.cellPositions[row][col][5] = (dirY * this.diagStepSlow);
    }
    else if ((Math.abs(this.cellPositions[row][col][4]) == this.fastStep) && (Math.abs(this.cellPositions[row][col][5]) == this.fastStep))
    {
      this.cellPositions[row][col][4] = (dirX * this.altStepLength);
      this.cellPositions[row][col][5] = (dirY * this.altStepLength);
    }

    if (this.cellPositions[row][col][2] != tz) {
      // Height changes are applied in one step, and any piece outside column 0 is switched to flag
      // 5 while it does.
      this.cellPositions[row][col][6] = (tz - this.cellPositions[row][col][2]);
      if (col != 0) {
        this.cellFlags[row][col] = 5;
        this.animationPos[row][col] = this.levelTable[this.cellFlags[row][col]][0];
      }
    }

    if ((this.cellPositions[row][col][4] == 0F) && (this.cellPositions[row][col][5] == 0F) && (this.cellPositions[row][col][6] == 0F))
    {
      if (this.cellFlags[row][col] == 0)
      {
        // At rest, the piece turns to getDirectionAngle by undoing the stored facing and applying
        // the new one.
        if (((this.state != 5) || (col != this.cellRows[row])) && (this.state != 18))
        {
          float targetAngle = getDirectionAngle(row, col);

          this.pieceTransforms[row][col].get(this.matrixBuffer);
          this.pieceTransforms[row][col].postRotate(-this.cellPositions[row][col][3], 0.0F, 1.0F, 0.0F);
          this.pieceTransforms[row][col].postRotate(targetAngle, 0.0F, 1.0F, 0.0F);
          this.pieceTransforms[row][col].get(this.matrixBuffer);

          this.cellPositions[row][col][3] = targetAngle;
        }
      }
      else if (this.cellFlags[row][col] == 1) {
        this.cellStates[row][col] = 1;
        this.cellFlags[row][col] = 0;
        this.animationPos[row][col] = this.levelTable[this.cellFlags[row][col]][0];
      }

      if ((this.state == 12) && (this.subState == 1) && (row == this.activeSide) && (col == this.cellRows[row]) && (this.cellPositions[row][col][0] == this.anchorX) && (this.cellPositions[row][col][1] == -this.anchorY - this.facing * 4.1F))
      {
        this.cellFlags[row][col] = 12;
        this.animationPos[row][col] = this.levelTable[this.cellFlags[row][col]][0];
      }

    }
    else
    {
      // Flags 4, 6, 10 and 11 are kept while moving; every other flag becomes the walking flag 1.
      if ((this.cellFlags[row][col] != 4) && (this.cellFlags[row][col] != 6) && (this.cellFlags[row][col] != 10) && (this.cellFlags[row][col] != 11))
        this.cellFlags[row][col] = 1;

      // The current facing is undone before translating so the step moves along world axes; the
      // facing is reapplied below. The piece held during canMove2 keeps its transform untouched.
      if ((!this.canMove2) || (row != this.pendingIndex) || (col != 0))
      {
        this.pieceTransforms[row][col].postRotate(-this.cellPositions[row][col][3], 0F, 1F, 0.0F);
        this.pieceTransforms[row][col].postTranslate(this.cellPositions[row][col][4], this.cellPositions[row][col][6], this.cellPositions[row][col][5]);
      }

      // dirX and dirY are -1, 0 or 1 here, e.g. dirX = 1, dirY = 1 gives index 2 and 135 degrees.
      // Index 4 (no x/y step) holds -1, which the next line replaces when only the height changes.
      float angle = this.angles[((int)-dirY * 3 + (int)dirX + 4)];
      if (this.cellPositions[row][col][6] != 0F) angle = getDirectionAngle(row, col);

      if ((this.activeSide == 0) && (row == 1) && (col == this.cellRows[row])) {
        if (this.changeCounter == 1) {
          angle = getDirectionAngle(row, col);
          this.animationDirection[row][col] = -1;
        }
        else {
          this.animationDirection[row][col] = 1;
        }
      }
      if ((this.canMove2) && (row == this.pendingIndex) && (col == 0))
      {
        angle = this.cellPositions[row][col][3];
      } else this.pieceTransforms[row][col].postRotate(angle, 0.0F, 1.0F, 0.0F);

      if ((row == this.activeSide) && (col == this.cellRows[row]) && (angle != this.cellPositions[row][col][3]))
      {
        // The marker follows turns of the active piece except in states 9, 10 and 14 to 18.
        if (((this.state < 14) || (this.state > 18)) && (this.state != 9) && (this.state != 10))
          placePlayerMarker(row, col, angle);
      }
      this.cellPositions[row][col][0] += this.cellPositions[row][col][4];
      this.cellPositions[row][col][1] += this.cellPositions[row][col][5];
      this.cellPositions[row][col][2] += this.cellPositions[row][col][6];
      this.cellPositions[row][col][3] = angle;
      // Step slots 4 to 6 hold only this frame's step and are cleared once applied.
      this.cellPositions[row][col][4] = 0F; this.cellPositions[row][col][5] = 0F; this.cellPositions[row][col][6] = 0F;

      if ((this.state == 5) && (col == 0) && (this.matchOver) && (!this.canMove2))
      {
        this.pieceTransforms[row][col].postRotate(90F * (1F - this.sideSigns[row]) - this.cellPositions[row][col][3], 0F, 1F, 0F);
        this.cellPositions[row][col][3] = (90F * (1F - this.sideSigns[row]));

        // Tips the piece 90 degrees about the x axis toward the ball's y side. The ball's y sign
        // is NaN when ballY is 0, hence the fallback on the next line.
        this.spinAngle = (-this.sideSigns[row] * 90F * (this.ballY / Math.abs(this.ballY)));
        if (this.ballY == 0F) this.spinAngle = (-this.sideSigns[row] * 90F);

        this.pieceTransforms[row][col].postRotate(this.spinAngle, 1F, 0F, 0F);
        this.matchOver = false;
        // Starts the hold handled in updatePieces, which counts lastIndex up to holdFrames before
        // standing the piece back up.
        this.canMove2 = true;
        this.lastIndex = 0;
        this.pendingIndex = row;
      }
    }

    if (this.state == 5)
      if (this.cellFlags[row][col] == 6)
      {
        for (int j = 1; j < this.cols; j++)
        {
          if ((this.occupied[row][col]) && (this.cellPositions[row][col][0] >= this.cellPositions[(1 - row)][j][0] - 5F) && (this.cellPositions[row][col][0] <= this.cellPositions[(1 - row)][j][0] + 5F) && (this.cellPositions[row][col][1] >= this.cellPositions[(1 - row)][j][1] - 5F) && (this.cellPositions[row][col][1] <= this.cellPositions[(1 - row)][j][1] + 5F) && ((this.cellFlags[(1 - row)][j] <= 2) || (this.cellFlags[(1 - row)][j] == 8)))
          {
            float angle;
            // Angle difference between the two facings, folded into 0..180 so 315 vs 0 counts as
            // 45.
            if ((angle = Math.abs(this.cellPositions[row][col][3] - this.cellPositions[(1 - row)][j][3])) > 180F)
              angle = 360F - angle;
            this.cellFlags[(1 - row)][j] = 7;
            this.animationPos[(1 - row)][j] = this.levelTable[this.cellFlags[(1 - row)][j]][0];

            this.cursorSlots[row] = col;
            this.cursorSlots[(1 - row)] = j;

            if (angle < 135F)
            {
              this.canMove = false;

              this.anchorX = this.cellPositions[(1 - row)][j][0];
              this.anchorY = this.cellPositions[(1 - row)][j][1];
              this.signX = (this.anchorX / Math.abs(this.anchorX));
              this.facing = (this.anchorY / Math.abs(this.anchorY));
              if (this.signX == 0F) this.signX = 1F;
              if (this.facing == 0F) this.facing = 1F;

              // A tackle inside |x| >= 280 and |y| <= 86 on the tackler's own side is logged as
              // type 4, and play resumes from (313.6 * side sign, 0).
              if ((this.signX == this.sideSigns[row]) && (Math.abs(this.anchorX) >= 280F) && (this.anchorY <= 86.0F) && (this.anchorY >= -86.0F))
              {
                this.flashTimer = 5;
                this.savedState = 10;

                this.anchorX = (313.6F * this.sideSigns[row]); this.anchorY = 0F;
                this.signX = (this.anchorX / Math.abs(this.anchorX)); this.facing = 1F;
                if (this.signX == 0F) this.signX = 1.0F;

                this.goalEvents.addElement(new String(formatTime(this.clockTicks, 1)));
                this.goalEvents.addElement(new Integer(4));
                this.goalEvents.addElement(new Integer(0));
                this.goalEvents.addElement(new Integer(row));
                this.goalEvents.addElement(new Integer(col));

                this.cellRows[(1 - row)] = findSetCell(1 - row, 9, -1);
              }
              else
              {
                this.flashTimer = 4;
                this.savedState = 9;

                this.cellRows[(1 - row)] = findSetCell(1 - row, 7, -1);
              }

              if (angle < 90F)
              {
                int hitType = 0;
                // Exact float comparisons: only differences of exactly 45 or 0 give types 1 and 3,
                // anything else under 90 gives 0.
                if (angle == 45F) hitType = 1;
                else if (angle == 0F) hitType = 3;

                // A second type-1 event for the same piece upgrades it to type 3
                if (hitType == 1) {
                  if (this.goalEvents.size() > 0) {
                    // Scans only the type slot of each five-entry event; ii + 2 is the side and ii
                    // + 3 the piece, matching the layout stored below.
                    for (int ii = 1; ii < this.goalEvents.size(); ii += 5) {
                      Integer eventType;
                      if ((eventType = (Integer)this.goalEvents.elementAt(ii)).intValue() != 1)
                        continue;
                      Integer eventSide = (Integer)this.goalEvents.elementAt(ii + 2);
                      Integer eventCol = (Integer)this.goalEvents.elementAt(ii + 3);
                      if ((row == eventSide.intValue()) && (col == eventCol.intValue()))
                      {
                        hitType = 3;
                        break;
                      }
                    }

                  }

                }

                this.goalEvents.addElement(new String(formatTime(this.clockTicks, 1)));
                this.goalEvents.addElement(new Integer(hitType));
                this.goalEvents.addElement(new Integer(0));
                this.goalEvents.addElement(new Integer(row));
                this.goalEvents.addElement(new Integer(col));

                // Type 3 takes the piece off the board, re-lays the formation and moves the active
                // index off the removed piece.
                if (hitType == 3)
                {
                  this.occupied[row][col] = false;
                  setFormationPositions(row);
                  this.cellRows[row] = findSetCell(row, this.cellRows[row] - 1, -1);
                }

                if ((hitType == 1) || (hitType == 3))
                {
                  // Stores 0 for type 1 and 1 for type 3: (1 - 1) / 2 = 0, (3 - 1) / 2 = 1.
                  this.hitInfo[0] = ((hitType - 1) / 2);
                  this.hitInfo[1] = row;
                  this.hitInfo[2] = col;
                }

              }

              // Returning here ends this frame's checks once one tackle has been resolved.
              this.state = 6;this.subState = 0; this.lockFlag = 0;

              this.flashing = true;
              this.activeSide = (1 - row);

              // MIDP vibrate takes a duration in milliseconds.
              if (this.engine.titresimdurumu) Display.getDisplay(this.engine).vibrate(100);
              return;
            }
          }
        }
      }
      else if ((this.state == 5) && ((row == 1 - this.activeSide) || ((this.activeSide == -1) && (row != this.lastSide)) || (col == 0)))
      {
        float reach = 4F;
        if (this.cellFlags[row][col] == 6) { reach = 5F;
        }
        // Inside the zone |x| > 320, |y| < 35 on the piece's own side the reach doubles, e.g. 4
        // becomes 8.
        if ((this.cellPositions[row][col][0] / Math.abs(this.cellPositions[row][col][0]) == this.sideSigns[row]) && (Math.abs(this.cellPositions[row][col][0]) > 320F) && (Math.abs(this.cellPositions[row][col][1]) < 35F))
        {
          reach *= 2;
        }

        // Pieces pick up the ball within reach on both axes, but not during a penalty, not while
        // flagged 7, and not while the opponent's active piece is mid-tackle.
        if ((this.cellPositions[row][col][0] >= this.ballX - reach) && (this.cellPositions[row][col][0] <= this.ballX + reach) && (-this.cellPositions[row][col][1] >= this.ballY - reach) && (-this.cellPositions[row][col][1] <= this.ballY + reach) && (!this.penaltyMode) && (this.cellFlags[row][col] != 7) && (
          (this.activeSide != 1 - row) || (this.cellFlags[(1 - row)][this.cellRows[(1 - row)]] != 6)))
        {
          int chance = 0;

          if (col == 0)
          {
            int carrier = 0;
            if (this.activeSide == -1) {
              if ((carrier = this.lastSide) == -1)
                carrier = 1 - row;
              if ((this.cellPositions[carrier][this.cellRows[carrier]][0] / Math.abs(this.cellPositions[carrier][this.cellRows[carrier]][0]) == this.sideSigns[row]) && (Math.abs(this.cellPositions[carrier][this.cellRows[carrier]][0]) > 200F))
              {
                int roll;
                // Worked example: a carrier at |x| = 292 gives (int)(92 / 23) = 4, then 4 * 24 / 8
                // = 12, so the roll must exceed 87 and the catch fails on 12 of 100 rolls; at |x|
                // <= 200 this branch is skipped.
                if ((roll = Math.abs(this.random.nextInt()) % 100) > 99 - (int)((Math.abs(this.cellPositions[carrier][this.cellRows[carrier]][0]) - 200F) / 23F) * 24 / 8) {
                  chance = 1;
                }
              }
            }
          }
          else if (this.canMove) {
            // A loose ball is missed when the roll beats the threshold: about 89 in 100 for side 1
            // and 49 in 100 for side 0, and always when it is above 20 or autoPlay is on.
            int threshold = 10;
            if (row == 0) threshold = 50;

            int roll;
            if ((roll = Math.abs(this.random.nextInt()) % 100) > threshold) {
              chance = 1;
            }
            if (this.ballHeight > 20) {
              chance = 1;
            }
          }

          if (this.autoPlay) {
            chance = 1;
          }
          if (chance == 0)
          {
            this.activeSide = row;
            this.moveCounter = 0;

            // Column 0 taking the ball starts penalty mode and the hold countdown for that side.
            if (col == 0)
            {
              this.penaltyMode = true;
              this.pendingIndex = row;
              this.lastIndex = 0;
              if (this.engine.efektdurumu) playTrack(3, 1);
            }

            if (this.cellFlags[row][col] != 5)
            {
              this.cellRows[row] = col;

              if (this.cellFlags[row][col] == 6) {
                this.cellFlags[row][col] = 0;
                this.animationPos[row][col] = this.levelTable[this.cellFlags[row][col]][0];
              }

              placePlayerMarker(row, this.cellRows[row], this.cellPositions[row][this.cellRows[row]][3]);

              if ((row == 1) && (col != 0))
              {
                this.velocityX = (-this.sideSigns[1] * 6F);
              }

              this.cellOrigins[row][col][2] = 0F;
              this.anchorX2 = this.cellPositions[this.activeSide][this.cellRows[this.activeSide]][0];
              this.canMove = false;
              this.pendingFlag = -1;
            }
            else
            {
              // A jumping piece (flag 5) does not keep the ball but sends it on 20 times the
              // offset: (-120, 0) when sideSigns[1] is 1, (120, 0) when it is -1.
              this.targetX = (this.ballX + this.directionOffsets[((int)(90.0F - this.sideSigns[1] * 90F) / 45)][0] * 20F);
              this.targetY = (this.ballY + this.directionOffsets[((int)(90.0F - this.sideSigns[1] * 90F) / 45)][1] * 20F);
              this.hitFlag = false;
              this.animating = true;
              this.canMove = true;
              this.lastSide = this.activeSide;
              this.lastCol = this.cellRows[this.activeSide];
              this.activeSide = -1;
            }
          }
        }
      }
  }
}
