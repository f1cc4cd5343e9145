import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;

public final class Game3DCanvas extends GameCanvas implements Runnable {
    private Taso3D engine = null;
    private Graphics graphics;
    private boolean running;
    private boolean running2;
    private boolean paused;
    private boolean animating;
    private boolean canMove;
    private boolean hitFlag;
    private boolean flashing;
    private boolean followCamera;
    private boolean aiming;
    private boolean canMove2;
    private boolean penaltyMode;
    private boolean autoPlay;
    private boolean retried;
    private boolean[][] occupied;
    private short phase2;
    private short[] formationIndex;
    private int frameDelay;
    private int extraKeys;
    private int gcCounter;
    private int flashTimer;
    private int fadeStep;
    private int fadeLength;
    private int changeCounter;
    private int moveCounter;
    private int animationTimer;
    private int animationFrame;
    private int cols;
    private int boardCenter;
    private int state;
    private int subState;
    private int lockFlag;
    /**
     * 0 or 1 for the side holding the ball, -1 while it is in flight.
     */
    private int activeSide;
    private int lastSide;
    private int lastCol;
    private int steps;
    private int pendingFlag;
    private int pendingIndex;
    private int lastIndex;
    private int[] cellRows;
    private int[] targetIndex;
    private int[][] cellFlags;
    private int[][] animationPos;
    private int[][] formationRows;
    private float halfWidth;
    private float halfHeight;
    private float moveSpeed;
    private float diagStepFull;
    private float fastStep;
    private float altStepLength;
    private float ballX;
    private float ballY;
    private float ballHeight;
    private float velocityX;
    private float velocityY;
    private float velocityZ;
    private float prevVelocityZ;
    private float targetX;
    private float targetY;
    private float cameraX;
    private float cameraY;
    private float cameraZ;
    private float deltaX;
    private float deltaY;
    private float cornerOffset1;
    private float cornerOffset2;
    private float cornerOffset3;
    private float cornerOffset4;
    private float ballVelX;
    private float ballVelY;
    private float heading;
    private float signX;
    private float facing;
    private float anchorX;
    private float anchorY;
    private float anchorX2;
    /**
     * Reused for every Transform.get and set so no matrix array is allocated per frame.
     */
    private float[] matrixBuffer = new float[16];
    private float[] sideSigns;
    private float[] angles = new float[]{45.0F, 90.0F, 135.0F, 0.0F, -1.0F, 180.0F, 315.0F, 270.0F, 225.0F};
    /**
     * Eight offsets of length 6 indexed by heading / 45; 4.243 is 6 / sqrt 2.
     */
    private float[][] directionOffsets = new float[][]{{-6.0F, 0.0F}, {-4.243F, -4.243F}, {0.0F, -6.0F}, {4.243F, -4.243F}, {6.0F, 0.0F}, {4.243F, 4.243F}, {0.0F, 6.0F}, {-4.243F, 4.243F}};
    private float[][][] cellPositions;
    private float[][][] cellOrigins;
    private Random random = new Random();
    private Mesh boardMesh;
    private Mesh backgroundMesh;
    private Texture2D texture;
    private Transform cameraTransform;
    private Transform ballTransform;
    private Transform ballTransform2;
    private Transform goalTransform;
    private Transform[][] pieceTransforms;

    /**
     * Game loop: input, AI, ball flight, then painting, all on this thread. Painting, gc and the
     * sleep happen only while not paused.
     */
    public final void run() {
        while (this.running) {
            if (!this.paused) {
                if (this.phase2 == 0) {
                    this.animationTimer++;
                    // Once the timer reaches 40, the next five frames each scroll the background
                    // 0.05, a total of 0.25 every 45 frames.
                    if (this.animationTimer >= 40) {
                        this.animationFrame++;
                        this.backgroundMesh.getAppearance(0).getTexture(0).translate(0.0F, 0.05F, 0.0F);
                        if (this.animationFrame >= 5) {
                            this.animationFrame = 0;
                            this.animationTimer = 0;
                        }
                    }
                    int keyCode = getKeyStates();
                    // Kept so the marker is only re-placed when the heading changed.
                    float previousHeading = this.heading;
                    if (this.state == 12 && this.subState == 1) {
                        // In state 12 sub-state 1 a heading outside the allowed 90-degree window
                        // snaps back to its centre.
                        if (this.facing == 1.0F && (this.heading < 45.0F || this.heading > 135.0F)) {
                            this.heading = 90.0F;
                        } else if (this.facing == -1.0F && (this.heading < 225.0F || this.heading > 315.0F)) {
                            this.heading = 270.0F;
                        }
                    }
                    // Input is skipped while not running2, with no keys or extraKeys, while the
                    // side-0 cell is in flag 6, or in the canMove2/pendingIndex 0 case.
                    // cellFlags[0][cellRows[0]] is read here before cellRows[0] is compared with
                    // -1 on the next line.
                    if ((!this.running2 || keyCode <= 0 && this.extraKeys <= 0 || this.cellFlags[0][this.cellRows[0]] == 6 || this.activeSide == 0 && this.canMove2 && this.pendingIndex == 0)) {
                        // When an animation runs past 66 short of its levelTable end, the cell
                        // drops back to flag 0 and stops. Every flag change restarts animationPos
                        // at column 0 of that flag's levelTable row.
                        if (this.cellRows[0] != -1 && this.animationPos[0][this.cellRows[0]] > this.levelTable[this.cellFlags[0][this.cellRows[0]]][1] - 66) {
                            this.ballVelX = 0.0F;
                            this.ballVelY = 0.0F;
                            this.cellFlags[0][this.cellRows[0]] = 0;
                            this.animationPos[0][this.cellRows[0]] = this.levelTable[this.cellFlags[0][this.cellRows[0]]][0];
                            if (this.activeSide == 0 && this.state != 14 && this.state != 16 && this.state != 9 && this.state != 10) {
                                this.placePlayerMarker(0, this.cellRows[0], this.cellPositions[0][this.cellRows[0]][3]);
                            }
                        }
                    } else {
                        // Bits 256, 2, 64, 4 and 32 are GameCanvas FIRE_PRESSED, UP_PRESSED,
                        // DOWN_PRESSED, LEFT_PRESSED and RIGHT_PRESSED.
                        if ((keyCode & 256) != 0) {
                            // aiming stops fire from restarting the 30-step fade and 9-frame
                            // flash.
                            if (this.state < 4 && !this.aiming) {
                                this.state = 4;
                                this.aiming = true;
                                this.fadeStep = 0;
                                this.fadeLength = 30;
                                this.flashing = true;
                                this.flashTimer = 9;
                            } else if ((this.state == 18 || this.state == 22) && this.subState == 1) {
                                this.subState = 2;
                            }
                            if (this.activeSide == 0) {
                                this.cellFlags[0][this.cellRows[0]] = 8;
                                this.animationPos[0][this.cellRows[0]] = this.levelTable[this.cellFlags[0][this.cellRows[0]]][0];
                                if (this.state != 5 && (this.state != 12 || this.subState != 1)) {
                                    if ((this.state == 9 || this.state == 10 || this.state == 14 || this.state == 16) && this.subState == 1) {
                                        this.ballTransform.get(this.matrixBuffer);
                                        if (this.state == 10) {
                                            this.cameraX = this.signX * 313.0F;
                                            this.cameraY = -70.0F;
                                            this.cameraZ = 76.4602F;
                                            // Indices 3, 7 and 11 are the translation column of
                                            // the row-major 4x4 matrix that M3G Transform.get
                                            // fills. State 10 replaces only the position and keeps
                                            // the ball's rotation.
                                            this.matrixBuffer[3] = this.cameraX;
                                            this.matrixBuffer[7] = this.cameraY;
                                            this.matrixBuffer[11] = this.cameraZ;
                                        }
                                        this.cameraTransform.set(this.matrixBuffer);
                                        this.followCamera = false;
                                        this.subState = 2;
                                        this.lockFlag = 0;
                                        this.boardMesh.setRenderingEnable(true);
                                    }
                                } else {
                                    if (this.targetIndex[0] != -1) {
                                        this.pieceTransforms[0][this.targetIndex[0]].get(this.matrixBuffer);
                                        // directionOffsets is indexed by heading / 45, so every
                                        // heading used here has to lie in 0..315. The target is
                                        // the receiver's position plus a 6-unit step along the
                                        // receiver's own facing.
                                        this.targetX = this.matrixBuffer[3] + this.directionOffsets[(int) this.cellPositions[0][this.targetIndex[0]][3] / 45][0];
                                        this.targetY = this.matrixBuffer[7] + this.directionOffsets[(int) this.cellPositions[0][this.targetIndex[0]][3] / 45][1];
                                        this.heading = this.cellPositions[0][this.targetIndex[0]][3];
                                        this.hitFlag = true;
                                    } else {
                                        // With no receiver found, the ball is sent 20 offsets (120
                                        // units) along the heading. Example: heading 135 gives
                                        // index 3, so (84.86, -84.86).
                                        this.targetX = this.ballX + this.directionOffsets[(int) this.heading / 45][0] * 20.0F;
                                        this.targetY = this.ballY + this.directionOffsets[(int) this.heading / 45][1] * 20.0F;
                                        this.hitFlag = false;
                                    }
                                    if (this.state == 12 && this.subState == 1) {
                                        this.cellFlags[0][this.cellRows[0]] = 3;
                                        this.animationPos[0][this.cellRows[0]] = this.levelTable[this.cellFlags[0][this.cellRows[0]]][0];
                                    }
                                    this.animating = true;
                                    this.canMove = true;
                                    this.lastSide = this.activeSide;
                                    this.lastCol = this.cellRows[this.activeSide];
                                    // On a pass, control of side 0 moves to the receiver straight
                                    // away. activeSide -1 means nobody holds the ball until it
                                    // lands.
                                    if (this.hitFlag) {
                                        this.cellRows[0] = this.targetIndex[0];
                                        this.cellFlags[0][this.cellRows[0]] = 0;
                                        this.animationPos[0][this.cellRows[0]] = this.levelTable[this.cellFlags[0][this.cellRows[0]]][0];
                                        this.ballVelX = 0.0F;
                                        this.ballVelY = 0.0F;
                                    }
                                    this.activeSide = -1;
                                    // Vibrates 100 ms only when engine.titresimdurumu is set.
                                    if (this.engine.titresimdurumu) {
                                        Display.getDisplay(this.engine).vibrate(100);
                                    }
                                }
                            } else if (this.cellRows[0] != -1) {
                                if (this.ballHeight > 15.0F) {
                                    // Cell y is compared with -ballY; the ball's y axis is
                                    // mirrored against cell coordinates throughout this loop. The
                                    // cell must be within 6 units of a ball higher than 15 and at
                                    // z 0 before its origin z becomes 5.
                                    if (this.cellPositions[0][this.cellRows[0]][0] > this.ballX - 6.0F && this.cellPositions[0][this.cellRows[0]][0] < this.ballX + 6.0F && this.cellPositions[0][this.cellRows[0]][1] > -this.ballY - 6.0F && this.cellPositions[0][this.cellRows[0]][1] < -this.ballY + 6.0F && this.cellPositions[0][this.cellRows[0]][2] == 0.0F) {
                                        this.cellOrigins[0][this.cellRows[0]][0] = this.cellPositions[0][this.cellRows[0]][0];
                                        this.cellOrigins[0][this.cellRows[0]][1] = this.cellPositions[0][this.cellRows[0]][1];
                                        this.cellOrigins[0][this.cellRows[0]][2] = 5.0F;
                                    }
                                } else if ((this.activeSide == 1 || this.activeSide == -1 && this.canMove && this.lastSide == 1) && !this.penaltyMode && (this.cellFlags[0][this.cellRows[0]] == 0 || this.cellFlags[0][this.cellRows[0]] == 1)) {
                                    this.cellFlags[0][this.cellRows[0]] = 6;
                                    this.animationPos[0][this.cellRows[0]] = this.levelTable[this.cellFlags[0][this.cellRows[0]]][0];
                                    this.ballVelX = this.directionOffsets[(int) this.heading / 45][0] / 4.0F;
                                    this.ballVelY = -this.directionOffsets[(int) this.heading / 45][1] / 4.0F;
                                }
                            }
                        }
                        // Straight moves: no pointer input and not a diagonal key pair
                        if (this.extraKeys == 0 && (((keyCode & 2) == 0 && (keyCode & 64) == 0) || ((keyCode & 4) == 0 && (keyCode & 32) == 0))) {
                            // Headings: up 270, down 90, left 0, right 180, with the diagonals in
                            // between, matching the directionOffsets order.
                            if ((keyCode & 2) != 0) {
                                if (this.state == 5) {
                                    this.ballVelX = 0.0F;
                                    this.ballVelY = -this.moveSpeed;
                                    this.heading = 270.0F;
                                }
                            } else if ((keyCode & 64) != 0) {
                                if (this.state == 5) {
                                    this.ballVelX = 0.0F;
                                    this.ballVelY = this.moveSpeed;
                                    this.heading = 90.0F;
                                }
                            } else if ((keyCode & 4) != 0) {
                                if (this.state == 5) {
                                    this.ballVelX = -this.moveSpeed;
                                    this.ballVelY = 0.0F;
                                    this.heading = 0.0F;
                                } else if (this.state == 12 && (this.facing == 1.0F && this.heading >= 90.0F && this.heading <= 135.0F || this.facing == -1.0F && this.heading >= 225.0F && this.heading <= 270.0F)) {
                                    this.heading -= this.facing * 45.0F;
                                }
                            } else if ((keyCode & 32) != 0) {
                                if (this.state == 5) {
                                    this.ballVelX = this.moveSpeed;
                                    this.ballVelY = 0.0F;
                                    this.heading = 180.0F;
                                } else if (this.state == 12 && (this.facing == 1.0F && this.heading >= 45.0F && this.heading <= 90.0F || this.facing == -1.0F && this.heading >= 270.0F && this.heading <= 315.0F)) {
                                    this.heading += this.facing * 45.0F;
                                }
                            }
                        } else if ((keyCode & 2) != 0 && (keyCode & 4) != 0 || (this.extraKeys & 512) != 0) {
                            if (this.state == 5) {
                                this.ballVelX = -this.diagStepFull;
                                this.ballVelY = -this.diagStepFull;
                                this.heading = 315.0F;
                            }
                        } else if ((keyCode & 2) != 0 && (keyCode & 32) != 0 || (this.extraKeys & 1024) != 0) {
                            if (this.state == 5) {
                                this.ballVelX = this.diagStepFull;
                                this.ballVelY = -this.diagStepFull;
                                this.heading = 225.0F;
                            }
                        } else if ((keyCode & 64) != 0 && (keyCode & 4) != 0 || (this.extraKeys & 2048) != 0) {
                            if (this.state == 5) {
                                this.ballVelX = -this.diagStepFull;
                                this.ballVelY = this.diagStepFull;
                                this.heading = 45.0F;
                            }
                        } else if ((keyCode & 64) != 0 && (keyCode & 32) != 0 || (this.extraKeys & 4096) != 0) {
                            if (this.state == 5) {
                                this.ballVelX = this.diagStepFull;
                                this.ballVelY = this.diagStepFull;
                                this.heading = 135.0F;
                            }
                        } else if ((this.extraKeys & 16384) != 0) {
                            if (this.activeSide == 0) {
                                // A shot is only allowed when the heading points toward the
                                // opponent's half for this side's sign.
                                if (this.state == 5 && (this.sideSigns[0] == 1.0F && (this.cellPositions[0][this.cellRows[0]][3] >= 270.0F || this.cellPositions[0][this.cellRows[0]][3] <= 90.0F) || this.sideSigns[0] == -1.0F && this.cellPositions[0][this.cellRows[0]][3] >= 90.0F && this.cellPositions[0][this.cellRows[0]][3] <= 270.0F)) {
                                    this.targetX = -this.sideSigns[0] * 384.0F;
                                    this.targetY = 0.0F;
                                    if (this.cellPositions[0][this.cellRows[0]][0] / Math.abs(this.cellPositions[0][this.cellRows[0]][0]) != this.sideSigns[0] && Math.abs(this.cellPositions[0][this.cellRows[0]][0]) > 200.0F && Math.abs(this.cellPositions[0][this.cellRows[0]][1]) < 120.0F) {
                                        // nextFloat is below 1, so the % 40 leaves it unchanged
                                        // and x lands in 424..425 times the sign. y is 50 minus
                                        // 0..99, so -49..50.
                                        this.targetX = -this.sideSigns[0] * (424.0F + Math.abs(this.random.nextFloat()) % 40.0F);
                                        this.targetY = 50.0F - Math.abs(this.random.nextInt()) % 100;
                                    }
                                    this.hitFlag = false;
                                    this.cellFlags[0][this.cellRows[0]] = 8;
                                    this.animationPos[0][this.cellRows[0]] = this.levelTable[this.cellFlags[0][this.cellRows[0]]][0];
                                    this.animating = true;
                                    this.canMove = true;
                                    this.lastSide = this.activeSide;
                                    this.lastCol = this.cellRows[this.activeSide];
                                    this.ballVelX = 0.0F;
                                    this.ballVelY = 0.0F;
                                    this.activeSide = -1;
                                }
                            } else if (this.state == 5) {
                                this.cellRows[0] = this.findBestRow(1);
                            }
                        } else if ((this.extraKeys & 8192) != 0) {
                            if (this.state == 5) {
                            }
                        } else if ((this.extraKeys & 32768) != 0 && this.state == 5) {
                        }
                    }
                    // Only the velocity is cut. A step that would carry the cell past |x| 394 or
                    // |y| 202 is dropped, and the position itself is not clamped.
                    if (Math.abs(this.cellPositions[0][this.cellRows[0]][0] + this.ballVelX) > 394.0F) {
                        this.ballVelX = 0.0F;
                    }
                    if (Math.abs(this.cellPositions[0][this.cellRows[0]][1] + this.ballVelY) > 202.0F) {
                        this.ballVelY = 0.0F;
                    }
                    // The receiver of an in-flight side-0 pass is not steered by the keys until it
                    // lands.
                    if (this.state == 5) {
                        if ((!this.canMove || this.lastSide != 0 || !this.hitFlag) && this.cellRows[0] != -1) {
                            this.moveToward(0, this.cellRows[0], this.cellPositions[0][this.cellRows[0]][0] + this.ballVelX, this.cellPositions[0][this.cellRows[0]][1] + this.ballVelY, this.cellPositions[0][this.cellRows[0]][2]);
                        }
                    } else if ((!this.canMove || this.lastSide != 0 || !this.hitFlag) && this.subState != 0 && this.state != 9 && this.state != 10 && (this.state != 14 || this.subState != 1) && (this.state != 16 || this.subState != 1) && this.state != 18 && this.cellRows[0] != -1) {
                        this.moveToward(0, this.cellRows[0], this.cellPositions[0][this.cellRows[0]][0] + this.ballVelX, this.cellPositions[0][this.cellRows[0]][1] + this.ballVelY, this.cellPositions[0][this.cellRows[0]][2]);
                    }
                    // While side 0 holds the ball in state 5, the ball takes the player's velocity
                    // with y flipped, so the two move together.
                    if (this.activeSide == 0 && this.subState != 0) {
                        if (this.state == 5) {
                            this.velocityX = this.ballVelX;
                            this.velocityY = -this.ballVelY;
                        }
                        if (this.heading != previousHeading || this.state == 12 && this.subState == 1) {
                            this.placePlayerMarker(0, this.cellRows[0], this.heading);
                        }
                        if (this.cellRows[0] != -1) {
                            // The nearest receiver is refreshed every frame, so fire always uses
                            // the current one.
                            this.targetIndex[0] = this.findNearestCell(0, this.cellRows[0], this.cellPositions[0][this.cellRows[0]][0], this.cellPositions[0][this.cellRows[0]][1], this.cellPositions[0][this.cellRows[0]][3], 0, false, -1);
                        }
                    }
                    // extraKeys is one-shot; it is cleared every frame after use.
                    this.extraKeys = 0;
                    // Unless side 1 has or just passed the ball, its controlled cell is re-chosen
                    // every frame.
                    if (this.state == 5 && this.activeSide != 1 && this.lastSide != 1) {
                        this.cellRows[1] = this.findBestRow(0);
                    }
                    if ((this.state == 5 || this.state == 12 && this.subState == 1) && this.cellRows[1] != -1) {
                        // By default side 1 heads back to its cell's origin.
                        float targetX = this.cellOrigins[1][this.cellRows[1]][0];
                        float targetY = this.cellOrigins[1][this.cellRows[1]][1];
                        float targetZ = this.cellOrigins[1][this.cellRows[1]][2];
                        if (this.state == 5) {
                            if (this.activeSide != 1) {
                                if (this.hitFlag && this.lastSide == 1) {
                                    targetX = this.cellPositions[1][this.cellRows[1]][0];
                                    targetY = this.cellPositions[1][this.cellRows[1]][1];
                                } else if (!this.penaltyMode) {
                                    // Side 1 chases where the ball will be one frame ahead, with
                                    // the mirrored y.
                                    targetX = this.ballX + this.velocityX;
                                    targetY = -this.ballY - this.velocityY;
                                    if (this.activeSide == 0) {
                                        float dx = Math.abs(targetX - this.cellPositions[1][this.cellRows[1]][0]);
                                        float dy = Math.abs(targetY - this.cellPositions[1][this.cellRows[1]][1]);
                                        // The chase target is pushed by sideSigns[1] times the
                                        // ball's distance from that edge / 12; 240 units away
                                        // gives a 20-unit shift. Once changeCounter reaches 2,
                                        // only the last branch runs here, so it stays 2.
                                        if (dx + dy > 40.0F && this.changeCounter < 2) {
                                            targetX += this.sideSigns[1] * Math.abs(-this.sideSigns[0] * this.halfWidth - this.ballX) / 12.0F;
                                            this.changeCounter = 0;
                                            if (this.cellPositions[1][this.cellRows[1]][0] == targetX && this.cellPositions[1][this.cellRows[1]][1] == targetY) {
                                                this.changeCounter = 2;
                                            }
                                        } else if (dx + dy > 16.0F && this.changeCounter < 2) {
                                            targetX += this.sideSigns[1] * Math.abs(-this.sideSigns[0] * this.halfWidth - this.ballX) / 12.0F;
                                            this.changeCounter = 1;
                                            if (this.cellPositions[1][this.cellRows[1]][0] == targetX && this.cellPositions[1][this.cellRows[1]][1] == targetY) {
                                                this.changeCounter = 2;
                                            }
                                        } else {
                                            this.changeCounter = 2;
                                        }
                                    }
                                }
                            } else if (this.activeSide == 1) {
                                if (!this.canMove) {
                                    boolean blocked = false;
                                    // Side 0 cells are scanned from the highest index down. A box
                                    // 4 wide and 8 tall beside the side-1 holder counts as
                                    // blocked, shifted 4 to the left when boardCenter is -1. In
                                    // penaltyMode the first hit ends the scan without blocking.
                                    for (int i = this.cols - 1; i >= 0; --i) {
                                        if (this.occupied[0][i]) {
                                            float laneOffset = 0.0F;
                                            if (this.boardCenter == -1) {
                                                laneOffset = -4.0F;
                                            }
                                            if (this.cellPositions[0][i][0] >= this.cellPositions[1][this.cellRows[1]][0] + laneOffset && this.cellPositions[0][i][0] <= this.cellPositions[1][this.cellRows[1]][0] + laneOffset + 4.0F && this.cellPositions[0][i][1] > this.cellPositions[1][this.cellRows[1]][1] - 4.0F && this.cellPositions[0][i][1] < this.cellPositions[1][this.cellRows[1]][1] + 4.0F) {
                                                if (!this.penaltyMode) {
                                                    blocked = true;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    // The holder's choices are tried in order: pass if blocked,
                                    // wait at index 0, shoot, dribble, one sidestep, then pass.
                                    if (this.cellFlags[1][this.cellRows[1]] != 7) {
                                        if (blocked) {
                                            this.targetIndex[1] = this.findNearestCell(1, this.cellRows[1], this.cellPositions[1][this.cellRows[1]][0], this.cellPositions[1][this.cellRows[1]][1], this.cellPositions[1][this.cellRows[1]][3], 1, true, -1);
                                            this.pieceTransforms[1][this.targetIndex[1]].get(this.matrixBuffer);
                                            // (90 - sign * 90) / 45 is 0 for sign 1 and 4 for sign
                                            // -1, giving a 6-unit offset of (-6, 0) or (6, 0).
                                            this.targetX = this.matrixBuffer[3] + this.directionOffsets[(int) (90.0F - this.sideSigns[1] * 90.0F) / 45][0];
                                            this.targetY = this.matrixBuffer[7] + this.directionOffsets[(int) (90.0F - this.sideSigns[1] * 90.0F) / 45][1];
                                            this.animating = true;
                                            this.canMove = true;
                                            this.hitFlag = true;
                                            this.lastSide = this.activeSide;
                                            this.lastCol = this.cellRows[this.activeSide];
                                            this.cellRows[1] = this.targetIndex[1];
                                            this.cellFlags[1][this.cellRows[1]] = 0;
                                            this.animationPos[1][this.cellRows[1]] = this.levelTable[this.cellFlags[1][this.cellRows[1]]][0];
                                            this.cellOrigins[1][this.cellRows[1]][0] = 0.0F;
                                            this.cellOrigins[1][this.cellRows[1]][1] = 0.0F;
                                            this.activeSide = -1;
                                            this.retried = false;
                                            this.moveCounter = 0;
                                        } else if (this.cellRows[1] == 0 || this.cellFlags[1][this.cellRows[1]] == 7) {
                                            if (this.penaltyMode && this.canMove2) {
                                                targetX = this.cellPositions[1][0][0];
                                                targetY = this.cellPositions[1][0][1];
                                            }
                                        } else if (this.cellPositions[1][this.cellRows[1]][0] * this.sideSigns[1] < 0.0F && Math.abs(this.cellPositions[1][this.cellRows[1]][0]) > 304.0F && Math.abs(this.cellPositions[1][this.cellRows[1]][1]) < 120.0F && this.cellPositions[1][this.cellRows[1]][1] < (240.0F - (Math.abs(this.cellPositions[1][this.cellRows[1]][0]) - 304.0F)) / 2.0F) {
                                            this.targetX = -this.sideSigns[1] * 384.0F;
                                            this.targetY = 0.0F;
                                            if (this.cellPositions[1][this.cellRows[1]][0] / Math.abs(this.cellPositions[1][this.cellRows[1]][0]) != this.sideSigns[1] && Math.abs(this.cellPositions[1][this.cellRows[1]][0]) > 300.0F && Math.abs(this.cellPositions[1][this.cellRows[1]][1]) < 100.0F) {
                                                this.targetX = -this.sideSigns[1] * (424.0F + Math.abs(this.random.nextFloat()) % 40.0F);
                                                this.targetY = 50.0F - Math.abs(this.random.nextInt()) % 100;
                                            }
                                            this.hitFlag = false;
                                            this.cellFlags[1][this.cellRows[1]] = 8;
                                            this.animationPos[1][this.cellRows[1]] = this.levelTable[this.cellFlags[1][this.cellRows[1]]][0];
                                            this.animating = true;
                                            this.canMove = true;
                                            this.lastSide = this.activeSide;
                                            this.lastCol = this.cellRows[this.activeSide];
                                            this.cellOrigins[1][this.cellRows[1]][0] = 0.0F;
                                            this.cellOrigins[1][this.cellRows[1]][1] = 0.0F;
                                            this.activeSide = -1;
                                        } else if (!(Math.abs(this.cellPositions[1][this.cellRows[1]][0] - this.anchorX2) > 96.0F) && !(Math.abs(this.cellPositions[1][this.cellRows[1]][0]) > 370.0F)) {
                                            if (this.cellRows[1] != 0) {
                                                int rand = this.random.nextInt(100);
                                                float angleFactor = 0.0F;
                                                // On about 2% of frames moveCounter becomes sign(y)
                                                // - moveCounter. At y = 0 the division gives NaN,
                                                // which casts to 0.
                                                if (rand < 2) {
                                                    angleFactor = this.cellPositions[1][this.cellRows[1]][1] / Math.abs(this.cellPositions[1][this.cellRows[1]][1]);
                                                    this.moveCounter = (int) angleFactor - this.moveCounter;
                                                }
                                                float stepSize = this.fastStep;
                                                if (this.moveCounter != 0) {
                                                    // A non-zero moveCounter switches to altStepLength.
                                                    // The ball velocity matches the step, with y
                                                    // mirrored.
                                                    stepSize = this.altStepLength;
                                                }
                                                targetX = this.cellPositions[1][this.cellRows[1]][0] - this.sideSigns[1] * stepSize;
                                                targetY = this.cellPositions[1][this.cellRows[1]][1] - (float) this.moveCounter * stepSize;
                                                if (rand < 2) {
                                                    // The marker heading is 0 or 180 turned by 45 toward
                                                    // the new lane, wrapped into 0..360.
                                                    float heading = 90.0F - this.sideSigns[1] * 90.0F + angleFactor * 45.0F;
                                                    if (heading < 0.0F) {
                                                        heading += 360.0F;
                                                    }
                                                    this.placePlayerMarker(1, this.cellRows[1], heading);
                                                }
                                                this.velocityX = -(this.sideSigns[1] * stepSize);
                                                this.velocityY = this.moveCounter * stepSize;
                                            }
                                        } else if (!this.retried) {
                                            int dir = this.random.nextInt(2);
                                            if (this.findNearestCell(1, this.cellRows[1], this.cellPositions[1][this.cellRows[1]][0], this.cellPositions[1][this.cellRows[1]][1], 90.0F + (float) dir * 180.0F, 1, false, -1) == -1) {
                                                dir = 1 - dir;
                                            }
                                            int moveDir = -2 * dir + 1;
                                            targetX = this.cellPositions[1][this.cellRows[1]][0];
                                            targetY = this.cellPositions[1][this.cellRows[1]][1] + (float) moveDir * this.fastStep;
                                            this.retried = true;
                                        } else {
                                            this.targetIndex[1] = this.findNearestCell(1, this.cellRows[1], this.cellPositions[1][this.cellRows[1]][0], this.cellPositions[1][this.cellRows[1]][1], this.cellPositions[1][this.cellRows[1]][3], 1, true, -1);
                                            this.pieceTransforms[1][this.targetIndex[1]].get(this.matrixBuffer);
                                            this.targetX = this.matrixBuffer[3] + this.directionOffsets[(int) this.cellPositions[1][this.targetIndex[1]][3] / 45][0];
                                            this.targetY = this.matrixBuffer[7] + this.directionOffsets[(int) this.cellPositions[1][this.targetIndex[1]][3] / 45][1];
                                            this.hitFlag = true;
                                            this.animating = true;
                                            this.canMove = true;
                                            this.lastSide = this.activeSide;
                                            this.lastCol = this.cellRows[this.activeSide];
                                            this.cellRows[1] = this.targetIndex[1];
                                            this.cellFlags[1][this.cellRows[1]] = 0;
                                            this.animationPos[1][this.cellRows[1]] = this.levelTable[this.cellFlags[1][this.cellRows[1]]][0];
                                            this.cellOrigins[1][this.cellRows[1]][0] = 0.0F;
                                            this.cellOrigins[1][this.cellRows[1]][1] = 0.0F;
                                            this.activeSide = -1;
                                            this.retried = false;
                                            this.moveCounter = 0;
                                        }
                                    }
                                } else {
                                    targetX = this.cellPositions[1][0][0];
                                    targetY = this.cellPositions[1][0][1];
                                }
                            }
                        } else if (this.state == 12 && this.subState == 1) {
                            // Exact float equality is needed here, so moveToward must land on the
                            // anchor point exactly.
                            if (this.activeSide == 1 && this.cellPositions[1][this.cellRows[1]][0] == this.anchorX && this.cellPositions[1][this.cellRows[1]][1] == -this.anchorY - this.facing * 4.1F) {
                                this.pieceTransforms[1][this.cellRows[1]].postRotate(-this.cellPositions[1][this.cellRows[1]][3], 0.0F, 1.0F, 0.0F);
                                // The old turn is undone and the stored offsets are applied with
                                // [6] and [5] swapped into y and z before the new turn.
                                this.pieceTransforms[1][this.cellRows[1]].postTranslate(this.cellPositions[1][this.cellRows[1]][4], this.cellPositions[1][this.cellRows[1]][6], this.cellPositions[1][this.cellRows[1]][5]);
                                // 4 - facing * 3 picks angles[1] = 90 for facing 1 and angles[7] =
                                // 270 for facing -1.
                                float heading = this.angles[4 - (int) this.facing * 3];
                                this.pieceTransforms[1][this.cellRows[1]].postRotate(heading, 0.0F, 1.0F, 0.0F);
                                this.cellPositions[1][this.cellRows[1]][3] = heading;
                                this.placePlayerMarker(1, this.cellRows[1], this.cellPositions[1][this.cellRows[1]][3]);
                                if (this.sideSigns[1] == (int) this.facing) {
                                    // Target indices are sums of the per-row counts in
                                    // formationRows. With rows {1, 4, 4, 2}, [0] + [1] = 5 is the
                                    // first index past the first two rows.
                                    this.targetIndex[1] = this.formationRows[this.formationIndex[1]][0] + this.formationRows[this.formationIndex[1]][1];
                                    if (this.anchorX > 96.0F) {
                                        this.targetIndex[1] = this.formationRows[this.formationIndex[1]][0] + this.formationRows[this.formationIndex[1]][1] + this.formationRows[this.formationIndex[1]][2];
                                    } else if (this.anchorX < -96.0F) {
                                        this.targetIndex[1] = this.formationRows[this.formationIndex[1]][0];
                                    }
                                } else {
                                    this.targetIndex[1] = this.cellRows[1] + 1;
                                    if (this.anchorX > 96.0F) {
                                        this.targetIndex[1] = this.formationRows[this.formationIndex[1]][0] + this.formationRows[this.formationIndex[1]][1] + this.formationRows[this.formationIndex[1]][2] + this.formationRows[this.formationIndex[1]][3] - 1;
                                    } else if (this.anchorX < -96.0F) {
                                        this.targetIndex[1] = this.formationRows[this.formationIndex[1]][0] + this.formationRows[this.formationIndex[1]][1] - 1;
                                    }
                                }
                                this.pieceTransforms[1][this.targetIndex[1]].get(this.matrixBuffer);
                                this.targetX = this.matrixBuffer[3] + this.directionOffsets[(int) this.cellPositions[1][this.targetIndex[1]][3] / 45][0];
                                this.targetY = this.matrixBuffer[7] + this.directionOffsets[(int) this.cellPositions[1][this.targetIndex[1]][3] / 45][1];
                                this.animating = true;
                                this.canMove = true;
                                this.hitFlag = true;
                                this.cellFlags[1][this.cellRows[1]] = 3;
                                this.animationPos[1][this.cellRows[1]] = this.levelTable[this.cellFlags[1][this.cellRows[1]]][0];
                                this.lastSide = this.activeSide;
                                this.lastCol = this.cellRows[this.activeSide];
                                this.cellRows[1] = this.targetIndex[1];
                                this.cellFlags[1][this.cellRows[1]] = 0;
                                this.animationPos[1][this.cellRows[1]] = this.levelTable[this.cellFlags[1][this.cellRows[1]]][0];
                                this.activeSide = -1;
                                this.state = 5;
                                this.subState = -1;
                            }
                        }
                        // In penaltyMode the index-0 cell and any flag-7 cell are not moved.
                        if ((!this.penaltyMode || this.cellRows[1] != 0) && this.cellFlags[1][this.cellRows[1]] != 7) {
                            this.moveToward(1, this.cellRows[1], targetX, targetY, targetZ);
                        }
                    }
                    // Each pass starts here exactly once: steps = 4 + (floor(distance) >> 4), so
                    // 120 units gives 4 + 7 = 11 frames and 200 units gives 4 + 12 = 16. Velocity
                    // is the delta split evenly over steps, pendingFlag restarts at 0 and
                    // prevVelocityZ keeps the starting height.
                    if (this.animating) {
                        int turns = 0;
                        this.steps = 4 + ((int) Math.sqrt(Math.abs((this.targetX - this.ballX) * (this.targetX - this.ballX) + (this.targetY - this.ballY) * (this.targetY - this.ballY))) >> 4);
                        this.pendingFlag = turns;
                        this.velocityX = (this.targetX - this.ballX) / (float) this.steps;
                        this.velocityY = (this.targetY - this.ballY) / (float) this.steps;
                        this.velocityZ = 0.0F;
                        this.prevVelocityZ = this.ballHeight;
                        this.animating = false;
                    }
                    // Height follows a triangle over the flight. Example with steps = 16:
                    // arcHeight is 30 and width is 7 for frames 1 to 13, so frame 7 peaks at 30
                    // and frame 3 reaches 3/7 * 30 = 12.9. From frame 14 on, width is 14 and the
                    // height is a quarter, about 7.5 down to 6.4.
                    if (this.canMove) {
                        this.pendingFlag++;
                        // The second frame of any flight ends penaltyMode.
                        if (this.pendingFlag == 2) {
                            this.penaltyMode = false;
                        }
                        float width = 0.0F;
                        if (this.pendingFlag <= this.steps - 3) {
                            width = (this.steps - 3 + 1.0F) / 2.0F;
                        } else {
                            width = this.steps - 2;
                        }
                        float area = width - Math.abs(width - (float) this.pendingFlag);
                        float ratio = area / width;
                        // The peak grows 2.5 per step from 30 at 16 steps and is held at 40 from
                        // 20 steps. Under 12 steps it is 0, so short passes stay on the ground.
                        float arcHeight = 30.0F + (this.steps - 16.0F) * 2.5F;
                        if (this.steps >= 20) {
                            arcHeight = 40.0F;
                        }
                        if (this.steps < 12) {
                            arcHeight = 0.0F;
                        }
                        if (this.pendingFlag > this.steps - 3) {
                            arcHeight /= 4.0F;
                        }
                        float height = ratio * arcHeight;
                        if (this.steps >= 12 && this.pendingFlag <= this.steps) {
                            // velocityZ is the difference to an absolute height, so ballHeight
                            // lands on the curve every frame whatever it was before.
                            this.velocityZ = height - this.ballHeight;
                        } else {
                            this.velocityZ = 0.0F;
                        }
                        // A ball that starts in the air either sinks linearly to 1 over all steps
                        // (short pass) or blends from its start height toward arcHeight over the
                        // first steps / 2 frames. Setting prevVelocityZ to 1 then hands back to
                        // the plain arc. Example: start 11, steps 16, frame 4 gives 11 + 4 * 19 /
                        // 8 = 20.5.
                        if (this.prevVelocityZ > 1.0F) {
                            if (this.steps < 12) {
                                this.velocityZ = -((this.prevVelocityZ - 1.0F) / this.steps);
                            } else if (this.pendingFlag < this.steps / 2) {
                                this.velocityZ = this.prevVelocityZ + (float) this.pendingFlag * (arcHeight - this.prevVelocityZ) / (this.steps / 2) - this.ballHeight;
                            } else {
                                this.prevVelocityZ = 1.0F;
                            }
                        }
                        // Landing puts the ball back at height 1. For a pass, control goes to
                        // lastSide, whose cellRows already points at the receiver. anchorX2
                        // records where it was received, which limits side 1's dribble to 96 units
                        // from there.
                        if (this.pendingFlag > this.steps) {
                            this.velocityX = 0.0F;
                            this.velocityY = 0.0F;
                            this.velocityZ = 1.0F - this.ballHeight;
                            this.prevVelocityZ = 1.0F;
                            if (this.hitFlag) {
                                this.activeSide = this.lastSide;
                                if (this.cellRows[this.activeSide] != 0 && this.penaltyMode) {
                                    this.activeSide = this.pendingIndex;
                                    this.penaltyMode = false;
                                    this.lastIndex = -1;
                                    this.pendingIndex = -1;
                                }
                                if (this.activeSide == 0) {
                                    this.heading = this.cellPositions[this.activeSide][this.cellRows[this.activeSide]][3];
                                }
                                this.placePlayerMarker(this.activeSide, this.cellRows[this.activeSide], this.cellPositions[this.activeSide][this.cellRows[this.activeSide]][3]);
                                this.hitFlag = false;
                                this.anchorX2 = this.cellPositions[this.activeSide][this.cellRows[this.activeSide]][0];
                                if (this.state != 6) {
                                    this.state = 5;
                                    this.subState = -1;
                                }
                            }
                            this.lastSide = -1;
                            this.canMove = false;
                            this.autoPlay = false;
                        }
                    }
                    // goalTransform follows only x and y. The texture turns 36 degrees per moving
                    // frame, a full turn every 10 frames.
                    if (!(this.velocityX == 0.0F && this.velocityY == 0.0F && this.velocityZ == 0.0F)) {
                        this.ballTransform2.postTranslate(this.velocityX, this.velocityY, this.velocityZ);
                        this.goalTransform.postTranslate(this.velocityX, this.velocityY, 0.0F);
                        this.texture.postRotate(36.0F, 0.0F, 1.0F, 0.0F);
                        this.ballX += this.velocityX;
                        this.ballY += this.velocityY;
                        this.ballHeight += this.velocityZ;
                        // The target tracks the ball so the next pass measures its distance from
                        // here.
                        this.targetX = this.ballX;
                        this.targetY = this.ballY;
                        // deltaX/Y keep the last step taken inside halfWidth and halfHeight,
                        // except in state 3.
                        if (Math.abs(this.ballX) <= this.halfWidth) {
                            if (Math.abs(this.ballY) <= this.halfHeight && this.state != 3) {
                                this.deltaX = this.velocityX;
                                this.deltaY = this.velocityY;
                            }
                        } else if (Math.abs(this.ballX - this.velocityX) <= 410.0F && Math.abs(this.ballX) >= 410.0F
                                || Math.abs(this.ballY - this.velocityY) >= 32.0F && Math.abs(this.ballY) <= 32.0F
                                || Math.abs(this.ballY - this.velocityY) <= 32.0F && Math.abs(this.ballY) >= 32.0F) {
                            // Step crossed a boundary behind the line: undo it and put the ball on the ground
                            this.ballTransform2.postTranslate(-this.velocityX, -this.velocityY, -this.velocityZ);
                            this.goalTransform.postTranslate(-this.velocityX, -this.velocityY, 0.0F);
                            this.ballX -= this.velocityX;
                            this.ballY -= this.velocityY;
                            this.ballHeight -= this.velocityZ;
                            this.targetX = this.ballX;
                            this.targetY = this.ballY;
                            // Undoing the step restored the old height; this drops the ball to 1
                            // and records it.
                            this.ballTransform2.postTranslate(0.0F, 0.0F, 1.0F - this.ballHeight);
                            this.ballHeight = 1.0F;
                            this.autoPlay = false;
                        }
                        // Outside a flight velocity is cleared after it is applied, so carry and
                        // dribble must set it again each frame.
                        if (!this.canMove) {
                            this.velocityX = 0.0F;
                            this.velocityY = 0.0F;
                            this.velocityZ = 0.0F;
                        }
                    }
                    // 0.414 and 2.414 are tan 22.5 and tan 67.5. Each value is the offset of a
                    // line of that slope through the ball, with y mirrored.
                    this.cornerOffset1 = -this.ballY + 0.414F * this.ballX;
                    this.cornerOffset2 = -this.ballY + 2.414F * this.ballX;
                    this.cornerOffset3 = -this.ballY - 2.414F * this.ballX;
                    this.cornerOffset4 = -this.ballY - 0.414F * this.ballX;
                    // These run after movement so they see this frame's positions.
                    this.updateAnimation();
                    this.updateGame();
                    this.updatePieces();
                }
                // A painting exception drops this frame but keeps the loop running.
                try {
                    this.paintFrame(this.graphics);
                    this.flushGraphics();
                } catch (Exception ex) {
                }
                this.gcCounter++;
                // gc runs on every 61st painted frame.
                if (this.gcCounter > 60) {
                    Runtime.getRuntime().gc();
                    this.gcCounter = 0;
                }
                try {
                    // One frame per frameDelay milliseconds; an interruption only shortens that
                    // sleep.
                    Thread.sleep(this.frameDelay);
                } catch (Exception ex) {
                }
            }
        }
    }
}
