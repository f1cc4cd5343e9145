import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;

public final class Game3DCanvas extends GameCanvas implements Runnable {
   private Taso3D engine = null;
   private boolean running;
   private boolean running2;
   private boolean cleanupPending;
   private boolean animating;
   private boolean canMove;
   private boolean hitFlag;
   private boolean flashing;
   private boolean turnOver;
   private boolean animating2;
   private boolean aiming;
   private boolean timedOut;
   private boolean penaltyMode;
   private boolean autoPlay;
   private boolean[][] occupied;
   private short[] formationIndex;
   private int flashTimer;
   private int fadeStep;
   private int fadeLength;
   private int rows;
   private int cols;
   private int boardCenter;
   private int phase;
   private int state;
   private int prevState;
   private int subState;
   private int prevSubState;
   private int lockFlag;
   private int shotTimer;
   private int activeSide;
   private int lastSide;
   private int lastCol;
   private int leaderIndex;
   private int focusIndex;
   private int[] cellRows;
   private int[] targetIndex;
   private int[] actionCooldown;
   private int[] teamScores;
   private int[] hitInfo;
   private int[][] cellFlags;
   private int[][] animationPos;
   private int[][] formationRows;
   private long startMillis;
   private long clockTicks;
   private long frameInterval;
   private float halfWidth;
   private float halfHeight;
   private float tableWidth;
   private float speedLimit;
   private float ballX;
   private float ballY;
   private float ballHeight;
   private float velocityX;
   private float velocityY;
   private float velocityZ;
   private float targetX;
   private float targetY;
   private float cameraX2;
   private float cameraY2;
   private float cameraZ2;
   private float deltaX;
   private float deltaY;
   private float ballVelX;
   private float ballVelY;
   private float signX;
   private float facing;
   private float anchorX;
   private float anchorY;
   private float reach;
   private float[] matrixBuffer = new float[16];
   private float[] sideSigns;
   private float[][] directionOffsets = new float[][]{{-6.0F, 0.0F}, {-4.243F, -4.243F}, {0.0F, -6.0F}, {4.243F, -4.243F}, {6.0F, 0.0F}, {4.243F, 4.243F}, {0.0F, 6.0F}, {-4.243F, 4.243F}};
   private float[][][] cellPositions;
   private float[][][] cellOrigins;
   private double spinAngle2;
   private double cameraY;
   private double cameraZ;
   private double cameraFov;
   private Random random = new Random();
   private Mesh boardMesh;
   private Transform cameraTransform;
   private Transform ballTransform;
   private Transform ballTransform2;
   private Transform pivotTransform;
   private Transform[][] pieceTransforms;
   private Vector goalEvents = new Vector(0, 5);


    private void updateGame() {
      // lockFlag counts frames within a restart step, and -1 disables it. It does not advance
      // during open play (state 5). Exceeding shotTimer ends the step.
      if (lockFlag > -1) {
         if (state != 5) {
            ++lockFlag;
         }

         if (lockFlag > shotTimer) {
            turnOver = true;
         }
      }

      // Each finished step advances subState and gives the next step 100 frames. After step 3 play
      // resumes in state 5 with the counters disabled.
      if (subState > 0 && turnOver) {
         ++subState;
         lockFlag = 0;
         shotTimer = 100;
         turnOver = false;
         if (subState > 3) {
            state = 5;
            subState = -1;
            lockFlag = -1;
         }
      }

      // Precedence makes this state 3, or state 4 while aiming. Velocity points from the ball back
      // to the origin.
      if (state == 3 || state == 4 && aiming) {
         velocityX = -ballX;
         velocityY = -ballY;
      }

      if (state == 5) {
         if (ballX < -halfWidth || ballX > halfWidth) {
            animating = false;
            canMove = false;
            hitFlag = false;
            // A ball past the end line counts as a goal only inside the goal mouth (|ballY| under
            // half of tableWidth) and below speedLimit height.
            if (Math.abs(ballY) < tableWidth / 2.0F && ballHeight < speedLimit) {
               state = 18;
               subState = 0;
               flashing = true;
               flashTimer = 0;
               // The sign of ballX tells which end the ball left by. Leaving past sideSigns[1]'s
               // end credits index 0.
               if (ballX / Math.abs(ballX) == sideSigns[1]) {
                  focusIndex = 0;
               } else {
                  focusIndex = 1;
               }

               ++teamScores[focusIndex];
               // Each goal appends exactly five entries in this order: time text, 0, kickType,
               // scoring side, lastCol.
               goalEvents.addElement(new String(formatTime(clockTicks, 1)));
               goalEvents.addElement(new Integer(0));
               // kickType is 0 by default and 1 when autoPlay was set by a state-10 restart. It
               // becomes 2 whenever the conceding side (1-focusIndex) last held or touched the
               // ball, and that overrides 1.
               int kickType = 0;
               if (autoPlay) {
                  kickType = 1;
               }

               if (lastSide == 1 - focusIndex || activeSide == 1 - focusIndex) {
                  kickType = 2;
               }

               goalEvents.addElement(new Integer(kickType));
               goalEvents.addElement(new Integer(focusIndex));
               goalEvents.addElement(new Integer(lastCol));
               signX = ballX / Math.abs(ballX);
               facing = ballY / Math.abs(ballY);
               if (signX == 0.0F) {
                  signX = 1.0F;
               }

               if (facing == 0.0F) {
                  facing = 1.0F;
               }

               actionCooldown[0] = 2;
               actionCooldown[1] = 2;
               // velocityZ is set from the current height so the ball's vertical motion continues
               // from where it crossed.
               velocityZ = 1.0F - ballHeight;
               penaltyMode = false;
               activeSide = -1;
               autoPlay = false;
               if (engine.titresimdurumu) {
                  Display.getDisplay(engine).vibrate(100);
               }

               if (engine.efektdurumu) {
                  playTrack(2, 1);
               }
            } else if (ballX / Math.abs(ballX) * boardCenter == -1.0F && (activeSide == 0 || lastSide == 0) || ballX / Math.abs(ballX) * boardCenter == 1.0F && (activeSide == 1 || lastSide == 1)) {
               state = 14;
               subState = 0;
               flashing = true;
               flashTimer = 1;
               signX = ballX / Math.abs(ballX);
               facing = ballY / Math.abs(ballY);
               if (signX == 0.0F) {
                  signX = 1.0F;
               }

               if (facing == 0.0F) {
                  facing = 1.0F;
               }

               // When activeSide is -1, meaning no side holds the ball, 1-(-1) gives 2. In that
               // case the restart goes to the side opposite lastSide.
               activeSide = 1 - activeSide;
               if (activeSide == 2) {
                  activeSide = 1 - lastSide;
               }

               cellRows[activeSide] = 0;
               autoPlay = false;
               if (engine.efektdurumu) {
                  playTrack(3, 1);
               }
            } else {
               state = 16;
               subState = 0;
               flashing = true;
               flashTimer = 2;
               signX = ballX / Math.abs(ballX);
               facing = ballY / Math.abs(ballY);
               if (signX == 0.0F) {
                  signX = 1.0F;
               }

               if (facing == 0.0F) {
                  facing = 1.0F;
               }

               activeSide = 1 - activeSide;
               if (activeSide == 2) {
                  activeSide = 1 - lastSide;
               }

               int corner = 0;
               int direction = 1;
               // formationRows holds per-row cell counts, so rows0+rows1 is the first cell of the
               // third row and rows0+rows1+rows2-1 is its last. For example, {4,4,2} gives 8 or 9.
               // The search direction follows from which end is used.
               corner = formationRows[formationIndex[activeSide]][0] + formationRows[formationIndex[activeSide]][1];
               if (signX * facing == 1.0F) {
                  corner = formationRows[formationIndex[activeSide]][0] + formationRows[formationIndex[activeSide]][1] + formationRows[formationIndex[activeSide]][2] - 1;
                  direction = -1;
               }

               cellRows[activeSide] = findSetCell(activeSide, corner, direction);
            }
         } else if (-ballY < -halfHeight || -ballY > halfHeight) {
            state = 12;
            subState = 0;
            flashing = true;
            flashTimer = 3;
            signX = ballX / Math.abs(ballX);
            facing = ballY / Math.abs(ballY);
            if (signX == 0.0F) {
               signX = 1.0F;
            }

            if (facing == 0.0F) {
               facing = 1.0F;
            }

            anchorX = ballX;
            anchorY = facing * halfHeight;
            activeSide = 1 - activeSide;
            if (activeSide == 2) {
               activeSide = 1 - lastSide;
            }

            int corner = 0;
            int direction = 1;
            if (sideSigns[activeSide] == (int)facing) {
               corner = formationRows[formationIndex[activeSide]][0] + formationRows[formationIndex[activeSide]][1] + 1;
            } else {
               corner = formationRows[formationIndex[activeSide]][1] + formationRows[formationIndex[activeSide]][2] - 1;
               direction = -1;
            }

            cellRows[activeSide] = findSetCell(activeSide, corner, direction);
         }
      } else if (state != 9 && state != 10 && state != 20) {
         if (state == 14) {
            if (subState == 1) {
               if (animating2) {
                  if (activeSide == 1 && cellPositions[activeSide][cellRows[activeSide]][0] == cellOrigins[activeSide][cellRows[activeSide]][0] && cellPositions[activeSide][cellRows[activeSide]][1] == cellOrigins[activeSide][cellRows[activeSide]][1]) {
                     // ballTransform holds the camera matrix saved at 282-283. Copying it back
                     // restores the normal view once the side-1 piece is back at its origin.
                     ballTransform.get(matrixBuffer);
                     cameraTransform.set(matrixBuffer);
                     animating2 = false;
                     spinAngle2 = 0.0;
                     subState = 2;
                     lockFlag = 0;
                  }
               } else if (!animating2) {
                  cameraTransform.get(matrixBuffer);
                  ballTransform.set(matrixBuffer);
                  // M3G Transform.get fills a row-major 4x4, so indices 3, 7 and 11 are the x, y
                  // and z translation.
                  matrixBuffer[3] = signX * 430.0F;
                  matrixBuffer[7] = facing * 50.0F;
                  matrixBuffer[11] = 40.0F;
                  cameraTransform.set(matrixBuffer);
                  cameraTransform.postRotate(90.0F, 0.0F, signX, 0.0F);
                  cameraTransform.postRotate(47.0F, 0.0F, 0.0F, signX);
                  cameraTransform.postRotate(-15.0F, 1.0F, 0.0F, 0.0F);
                  animating2 = true;
                  // Side sign +1 gives 0 and side sign -1 gives 180.
                  spinAngle2 = 90.0F - sideSigns[activeSide] * 90.0F;
                  cameraY = 0.0;
                  cameraZ = -5.0;
                  cameraFov = 40.0;
                  reach = 360.0F;
               }
            } else if (subState == 2) {
               if (animating2 && activeSide == 0) {
                  ballTransform.get(matrixBuffer);
                  cameraTransform.set(matrixBuffer);
                  animating2 = false;
                  spinAngle2 = 0.0;
                  subState = 2;
                  lockFlag = 0;
               }

               if (cellPositions[activeSide][cellRows[activeSide]][0] == ballX && cellPositions[activeSide][cellRows[activeSide]][1] == -ballY) {
                  cellFlags[activeSide][cellRows[activeSide]] = 8;
                  animationPos[activeSide][cellRows[activeSide]] = levelTable[cellFlags[activeSide][cellRows[activeSide]]][0] + 264;
                  int direction = formationRows[formationIndex[activeSide]][1] + 1;
                  float angle;
                  // Adding 22.5 before truncating to a multiple of 45 rounds to the nearest
                  // octant. For example, 30 becomes 52.5 and then 45, while 20 becomes 42.5 and
                  // then 0.
                  if ((angle = (float)(spinAngle2 + cameraY) + 22.5F) < 0.0F) {
                     angle += 360.0F;
                  }

                  if (angle > 360.0F) {
                     angle -= 360.0F;
                  }

                  // snap to a multiple of 45 degrees
                  if (angle % 45.0F != 0.0F) {
                     angle = (int)(angle / 45.0F) * 45.0F;
                  }

                  targetIndex[activeSide] = findNearestCell(activeSide, cellRows[activeSide], cellPositions[activeSide][cellRows[activeSide]][0], cellPositions[activeSide][cellRows[activeSide]][1], angle, activeSide, true, direction);
                  pieceTransforms[activeSide][targetIndex[activeSide]].get(matrixBuffer);
                  // cellPositions[..][3] is a heading in degrees, and /45 picks one of eight
                  // offsets of length 6 at 45° steps (4.243 ≈ 6/√2). The heading must stay in
                  // 0..359 or this index runs past the table.
                  targetX = matrixBuffer[3] + directionOffsets[(int)cellPositions[activeSide][targetIndex[activeSide]][3] / 45][0];
                  targetY = matrixBuffer[7] + directionOffsets[(int)cellPositions[activeSide][targetIndex[activeSide]][3] / 45][1];
                  animating = true;
                  canMove = true;
                  hitFlag = true;
                  lastSide = activeSide;
                  lastCol = cellRows[activeSide];
                  // The receiver becomes the current cell, and its present position becomes its
                  // new origin for later return checks.
                  cellRows[activeSide] = targetIndex[activeSide];
                  cellFlags[activeSide][cellRows[activeSide]] = 0;
                  animationPos[activeSide][cellRows[activeSide]] = levelTable[cellFlags[activeSide][cellRows[activeSide]]][0];
                  cellOrigins[activeSide][cellRows[activeSide]][0] = cellPositions[activeSide][cellRows[activeSide]][0];
                  cellOrigins[activeSide][cellRows[activeSide]][1] = cellPositions[activeSide][cellRows[activeSide]][1];
                  activeSide = -1;
                  state = 5;
                  subState = -1;
                  lockFlag = -1;
               }
            }
         } else if (state == 16) {
            if (subState == 1) {
               if (animating2) {
                  if (activeSide == 1 && cellPositions[activeSide][cellRows[activeSide]][0] == cellOrigins[activeSide][cellRows[activeSide]][0] && cellPositions[activeSide][cellRows[activeSide]][1] == cellOrigins[activeSide][cellRows[activeSide]][1]) {
                     ballTransform.get(matrixBuffer);
                     cameraTransform.set(matrixBuffer);
                     animating2 = false;
                     subState = 2;
                     lockFlag = 0;
                     boardMesh.setRenderingEnable(true);
                  }
               } else if (!animating2) {
                  cameraTransform.get(matrixBuffer);
                  ballTransform.set(matrixBuffer);
                  matrixBuffer[3] = signX * (halfWidth + 20.0F);
                  matrixBuffer[7] = facing * (halfHeight + 30.0F);
                  matrixBuffer[11] = 60.0F;
                  cameraTransform.set(matrixBuffer);
                  cameraTransform.postRotate(15.0F, 0.0F, signX, 0.0F);
                  cameraTransform.postRotate(12.0F, 0.0F, 0.0F, signX);
                  cameraTransform.postRotate(12.0F, 1.0F, 0.0F, 0.0F);
                  if (facing == 1.0F) {
                     cameraTransform.postRotate(150.0F, 0.0F, signX * facing, 0.0F);
                     cameraTransform.postRotate(18.0F, 0.0F, 0.0F, signX * facing);
                     cameraTransform.postRotate(-62.0F, 1.0F, 0.0F, 0.0F);
                  }

                  animating2 = true;
                  // This depends on the previous spinAngle2, which the state-14 and open-play
                  // paths leave at 0.
                  spinAngle2 = 90.0F - signX * facing * 10.0F - spinAngle2;
                  cameraY = 0.0;
                  cameraZ = 2.0;
                  if (signX * facing == -1.0F) {
                     cameraZ = -2.0;
                  }

                  cameraFov = 10.0;
                  pivotTransform.postRotate((float)spinAngle2, 0.0F, 1.0F, 0.0F);
                  reach = 240.0F;
                  // Only the +x,+y corner view hides boardMesh, and 355 re-enables it.
                  if (signX == 1.0F && facing == 1.0F) {
                     boardMesh.setRenderingEnable(false);
                  }
               }
            } else if (subState == 2) {
               if (animating2 && activeSide == 0) {
                  ballTransform.get(matrixBuffer);
                  cameraTransform.set(matrixBuffer);
                  animating2 = false;
                  spinAngle2 = 0.0;
                  subState = 2;
                  lockFlag = 0;
               }

               cellFlags[activeSide][cellRows[activeSide]] = 8;
               animationPos[activeSide][cellRows[activeSide]] = levelTable[cellFlags[activeSide][cellRows[activeSide]]][0] + 264;
               targetIndex[activeSide] = formationRows[formationIndex[activeSide]][0] + formationRows[formationIndex[activeSide]][1];
               if (signX * facing == -1.0F) {
                  targetIndex[activeSide] = formationRows[formationIndex[activeSide]][0] + formationRows[formationIndex[activeSide]][1] + formationRows[formationIndex[activeSide]][2] - 1;
               }

               pieceTransforms[activeSide][targetIndex[activeSide]].get(matrixBuffer);
               targetX = matrixBuffer[3] + directionOffsets[(int)cellPositions[activeSide][targetIndex[activeSide]][3] / 45][0];
               targetY = matrixBuffer[7] + directionOffsets[(int)cellPositions[activeSide][targetIndex[activeSide]][3] / 45][1];
               animating = true;
               canMove = true;
               hitFlag = true;
               lastSide = activeSide;
               lastCol = cellRows[activeSide];
               cellRows[activeSide] = targetIndex[activeSide];
               cellFlags[activeSide][cellRows[activeSide]] = 0;
               animationPos[activeSide][cellRows[activeSide]] = levelTable[cellFlags[activeSide][cellRows[activeSide]]][0];
               ballVelX = cellPositions[activeSide][cellRows[activeSide]][0];
               ballVelY = cellPositions[activeSide][cellRows[activeSide]][1];
               activeSide = -1;
               state = 5;
               subState = -1;
               lockFlag = -1;
               spinAngle2 = 0.0;
            }
         } else if (state == 18) {
            if (subState == 1) {
               if (Math.abs(cameraX2) > Math.abs(signX) * 300.0F) {
                  // Once the camera is more than 300 units out, it drifts back toward the centre.
                  deltaX = -signX * 4.0F;
                  deltaY = 3.0F;
               }
            } else if (subState == 2 && lockFlag >= 2) {
               subState = -1;
               lockFlag = -1;
               // The default camera is rebuilt from scratch here and again at 458. Both sequences
               // must match.
               cameraTransform = new Transform();
               cameraTransform.postTranslate(0.0F, -214.0F, 315.0F);
               cameraTransform.postRotate(35.0F, 1.0F, 0.0F, 0.0F);
               cameraTransform.postTranslate(0.0F, 0.0F, -280.0F);
               cameraTransform.postTranslate(0.0F, -16.0F, 0.0F);
               cameraTransform.postRotate(8.0F, 1.0F, 0.0F, 0.0F);
               state = 4;
               fadeStep = 0;
               fadeLength = 30;
               // The side that conceded kicks off.
               leaderIndex = 1 - focusIndex;
               activeSide = -1;
               animating2 = true;
               aiming = true;
               velocityX = -ballX;
               velocityY = -ballY;
            }
         } else if (state == 22) {
            if (subState == 1) {
               if (lockFlag == 0 && engine.efektdurumu) {
                  playTrack(0, 1);
               }
            } else if (subState == 2) {
               // phase 0 is the first half. Ending it flips boardCenter and resets every
               // formation; ending phase 1 stops both loops and shows results.
               if (phase == 0) {
                  subState = -1;
                  lockFlag = -1;
                  cameraTransform = new Transform();
                  cameraTransform.postTranslate(0.0F, -214.0F, 315.0F);
                  cameraTransform.postRotate(35.0F, 1.0F, 0.0F, 0.0F);
                  cameraTransform.postTranslate(0.0F, 0.0F, -280.0F);
                  cameraTransform.postTranslate(0.0F, -16.0F, 0.0F);
                  cameraTransform.postRotate(8.0F, 1.0F, 0.0F, 0.0F);
                  state = 4;
                  fadeStep = 0;
                  fadeLength = 30;
                  leaderIndex = 1;
                  activeSide = -1;
                  animating2 = true;
                  aiming = true;
                  velocityX = -ballX;
                  velocityY = -ballY;
                  phase = 1;
                  boardCenter = -boardCenter;

                  for(int i = 0; i < rows; ++i) {
                     setFormationPositions(i);
                     resetTeamPositions(i);
                  }
               } else {
                  engine.yenioyunbasladi = false;
                  running = false;
                  running2 = false;
                  cleanupPending = true;
                  showResults();
               }
            }
         }
      } else if (subState == 1) {
         if (!animating2 && !animating2) {
            float slideX = anchorY;
            // slideY is the distance from the anchor to the active side's own end line.
            float slideY = anchorX + sideSigns[activeSide] * halfWidth;
            float rise = slideX;
            int angle = 999;
            int maxVal = Math.abs((int)slideY);
            if (Math.abs(rise) >= Math.abs(slideY)) {
               maxVal = Math.abs((int)rise);
            }

            if (maxVal == 0) {
               maxVal = 1;
            }

            // integer approximation of the heading angle, octant by octant
            int modY = (int)rise * 45 / maxVal;
            int modX = (int)slideY * 45 / maxVal;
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

            if (angle < 0) {
               angle += 360;
            }

            if (angle > 359) {
               angle -= 360;
            }

            // The heading is folded into 0..180 because the camera side is chosen separately
            // through sideSigns.
            if (angle > 180) {
               angle = 360 - angle;
            }

            float corner = angle;
            if (state == 10) {
               corner = sideSigns[activeSide] * 90.0F;
            }

            cameraTransform.get(matrixBuffer);
            ballTransform.set(matrixBuffer);
            // The camera sits 60 units back from the anchor along the heading, 40 units up.
            matrixBuffer[3] = anchorX + sideSigns[activeSide] * 60.0F * (float)Math.cos(Math.toRadians(corner - 90.0F));
            if (Math.abs(corner) == 90.0F || state == 10) {
               matrixBuffer[3] = anchorX + sideSigns[activeSide] * 60.0F;
            }

            matrixBuffer[7] = -anchorY + 60.0F * (float)Math.sin(Math.toRadians(corner - 90.0F));
            matrixBuffer[11] = 40.0F;
            cameraTransform.set(matrixBuffer);
            cameraTransform = new Transform();
            cameraTransform.postTranslate(matrixBuffer[3], matrixBuffer[7], matrixBuffer[11]);
            cameraTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);
            float dir = sideSigns[activeSide];
            if (state == 10 && sideSigns[activeSide] == -1.0F) {
               dir = 1.0F;
            }

            cameraTransform.postRotate(corner, 0.0F, dir, 0.0F);
            cameraTransform.postRotate(-15.0F, 1.0F, 0.0F, 0.0F);
            animating2 = true;
            spinAngle2 = corner;
            if (state == 10) {
               spinAngle2 = -signX * 90.0F;
            }

            cameraY = 0.0;
            cameraZ = -5.0;
            cameraFov = 45.0;
            pivotTransform.postRotate((float)spinAngle2, 0.0F, 1.0F, 0.0F);
            // reach is 1.2 times the distance from the anchor to the end line, stretched by the
            // heading. For example, a distance of 100 at corner 90 gives 120, and state 10 doubles
            // that to 240.
            reach = 1.2F * Math.abs(anchorX + sideSigns[activeSide] * halfWidth) / (float)Math.cos(Math.toRadians(corner - 90.0F));
            // At exactly ±90° the cosine division is replaced by the plain distance.
            if (state == 10 || Math.abs(corner) == 90.0F && activeSide == 1) {
               reach = 1.2F * Math.abs(anchorX + sideSigns[activeSide] * halfWidth);
            }

            if (state == 10) {
               reach *= 2.0F;
            }
         }
      } else if (subState == 2) {
         hitInfo[0] = -1;
         if (animating2) {
            ballTransform.get(matrixBuffer);
            if (state == 9) {
               cameraX2 = anchorX;
               matrixBuffer[3] = cameraX2;
            } else if (state == 10) {
               cameraX2 = signX * 313.0F;
               cameraY2 = -70.0F;
               cameraZ2 = 76.4602F;
               matrixBuffer[3] = cameraX2;
               matrixBuffer[7] = cameraY2;
               matrixBuffer[11] = cameraZ2;
            }

            cameraTransform.set(matrixBuffer);
            animating2 = false;
            spinAngle2 = 0.0;
            subState = 2;
            lockFlag = 0;
         } else {
            cellFlags[activeSide][cellRows[activeSide]] = 8;
            animationPos[activeSide][cellRows[activeSide]] = levelTable[cellFlags[activeSide][cellRows[activeSide]]][0] + 264;
            // This is a long ball: it is in the opponent's half, more than 200 from the centre and
            // within 100 of the middle. It is aimed reach units ahead instead of being passed to a
            // teammate.
            if (state < 20 && ballX / Math.abs(ballX) != sideSigns[activeSide] && Math.abs(ballX) > 200.0F && Math.abs(ballY) < 100.0F) {
               if (state == 10 && activeSide == 1) {
                  // nextInt(30)-15 gives a random deviation of -15..14 degrees.
                  cameraY = random.nextInt(30) - 15;
               }

               targetX = ballX - sideSigns[activeSide] * (float)(Math.cos(Math.toRadians(cameraY)) * reach);
               targetY = ballY - sideSigns[activeSide] * (float)(Math.sin(Math.toRadians(cameraY)) * reach);
               hitFlag = false;
               cellRows[activeSide] = findSetCell(activeSide, 10, -1);
               cellRows[1 - activeSide] = findBestRow(activeSide);
            } else {
               int direction = formationRows[formationIndex[activeSide]][1] + 1;
               float angle;
               // The pass heading is the piece's own facing plus the aim offset, wrapped into
               // 0..360 and then truncated to an octant.
               if ((angle = cellPositions[activeSide][cellRows[activeSide]][3] + sideSigns[activeSide] * (float)cameraY) < 0.0F) {
                  angle += 360.0F;
               }

               if (angle > 360.0F) {
                  angle -= 360.0F;
               }

               // snap to a multiple of 45 degrees
               if (angle % 45.0F != 0.0F) {
                  angle = (int)(angle / 45.0F) * 45.0F;
               }

               targetIndex[activeSide] = findNearestCell(activeSide, cellRows[activeSide], cellPositions[activeSide][cellRows[activeSide]][0], cellPositions[activeSide][cellRows[activeSide]][1], angle, activeSide, true, direction);
               pieceTransforms[activeSide][targetIndex[activeSide]].get(matrixBuffer);
               targetX = matrixBuffer[3] + directionOffsets[(int)cellPositions[activeSide][targetIndex[activeSide]][3] / 45][0];
               targetY = matrixBuffer[7] + directionOffsets[(int)cellPositions[activeSide][targetIndex[activeSide]][3] / 45][1];
               hitFlag = true;
               cellRows[activeSide] = targetIndex[activeSide];
            }

            animating = true;
            canMove = true;
            lastSide = activeSide;
            lastCol = cellRows[activeSide];
            cellFlags[activeSide][cellRows[activeSide]] = 0;
            animationPos[activeSide][cellRows[activeSide]] = levelTable[cellFlags[activeSide][cellRows[activeSide]]][0];
            ballVelX = cellPositions[activeSide][cellRows[activeSide]][0];
            ballVelY = cellPositions[activeSide][cellRows[activeSide]][1];
            if (state == 10) {
               autoPlay = true;
            }

            activeSide = -1;
            state = 5;
            subState = -1;
            lockFlag = -1;
         }
      }

      // The value returned by thread() forces target recomputation even when the state is
      // unchanged.
      boolean forceRedraw = thread();
      if (state > 4 && state != 22) {
         clockTicks = (System.currentTimeMillis() - startMillis) / 1000L;
         // The half ends once clockTicks passes frameInterval and the ball is at rest outside the
         // last 100 units of either end. After 20 more seconds it ends regardless.
         if (state == 5 && clockTicks > frameInterval && (!animating && Math.abs(ballX) < halfWidth - 100.0F || clockTicks > frameInterval + 20L)) {
            state = 22;
            subState = 0;
            flashing = true;
            flashTimer = 11;
            if (phase == 1) {
               flashTimer = 12;
            } else {
               timedOut = true;
            }
         }

         // In the second half (phase 1) the clock continues from frameInterval instead of
         // restarting at zero.
         clockTicks += phase * frameInterval;
      }

      // Targets are recomputed only on a state or step change, or when forced, not every frame.
      if (state != prevState || subState != prevSubState || forceRedraw) {
         for(int i = 0; i < rows; ++i) {
            for(int j = 0; j < cols; ++j) {
               if (occupied[i][j]) {
                  computeTarget(i, j);
               }
            }
         }
      }

      // During the first step of state 12 the ball is held at height 15 with no vertical speed.
      if (state == 12 && subState == 1 && ballHeight != 15.0F) {
         ballTransform2.get(matrixBuffer);
         matrixBuffer[11] = 15.0F;
         ballTransform2.set(matrixBuffer);
         ballHeight = 15.0F;
         velocityZ = 0.0F;
      }

      // These are saved last so the next frame's change test compares against this frame's final
      // state.
      prevState = state;
      prevSubState = subState;
   }
}
