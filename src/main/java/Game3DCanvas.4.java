import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Transform;
import javax.microedition.media.Player;

public final class Game3DCanvas
extends GameCanvas
implements Runnable {
    private short keyState;
    private short[] formationIndex;
    private short phase2;
    private int cols;
    private int[] cellRows;
    private float deltaX;
    private float deltaY;
    private float deltaZ;
    private float ballX;
    private float ballY;
    private float cameraX2;
    private float cameraY2;
    private float cameraZ2;
    private float[] sideSigns;
    private int activeSide;
    private Camera camera = new Camera();
    private Transform cameraTransform;
    private Group[] groups;
    private int leaderIndex;
    private int focusIndex;
    private int screenHeight;
    private int screenWidth;
    private int[] menuMaxValues;
    private String[][] menuItems;
    private boolean running2;
    private boolean[][] occupied;
    private boolean flashing;
    private int state;
    private int phase;
    private boolean timedOut;
    private int flashTimer;
    private boolean aiming;
    private boolean running;
    private int fadeStep;
    private int fadeLength;
    private Player[] players;
    private long pressTick;
    private long clockTicks;
    private long startMillis;
    private long frameInterval;
    private int[] teamScores;
    private boolean cleanupPending;
    private short[] keyBuffer;
    private Taso3D engine = null;
    private boolean animating2;
    private int extraKeys;
    private boolean hitFlag;
    /**
     * Scratch array for Transform.get and set, reused to avoid allocating each frame.
     */
    private float[] matrixBuffer = new float[16];

    // Scales ticks to a 2700-second clock; mode 0 gives "mm:ss", mode 1 the minutes only.
    private String formatTime(long ticks, int mode) {
        String result = "";
        // Maps ticks onto 2700 seconds per frameInterval. For example, ticks = frameInterval / 2
        // gives 1350 s, which is "22:30" in mode 0 and "22" in mode 1. frameInterval 0 throws
        // ArithmeticException, and other modes return "".
        long totalSeconds = 2700L * ticks / this.frameInterval;
        int seconds = (int)totalSeconds % 60;
        String secondsText = "" + seconds;
        if (secondsText.length() == 1) {
            secondsText = "0" + secondsText;
        }
        int minutes = ((int)totalSeconds - seconds) / 60;
        String minutesText = "" + minutes;
        if (minutesText.length() == 1 && mode == 0) {
            minutesText = "0" + minutesText;
        }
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
        float[] point = new float[4];
        point[0] = x;
        point[1] = y;
        point[2] = z;
        point[3] = 1.0f;
        Transform projection = new Transform();
        this.camera.getProjection(projection);
        Transform view = new Transform();
        view.set(this.cameraTransform);
        // Inverting the camera's world transform gives the view transform. View must be applied
        // before projection.
        view.invert();
        view.transform(point);
        projection.transform(point);
        // Perspective divide, then scale to pixels with y flipped. With width 240, an x of 0.5
        // after the divide lands at 180.
        point[0] = point[0] / point[3] * (float)(this.screenWidth >> 1) + (float)(this.screenWidth >> 1);
        point[1] = (float)(this.screenHeight >> 1) - point[1] / point[3] * (float)(this.screenHeight >> 1);
        // Adding 0.5 then truncating rounds non-negative values to the nearest pixel.
        int[] screen = new int[]{(int)(point[0] + 0.5f), (int)(point[1] + 0.5f), (int)(point[2] + 0.5f), (int)(point[3] + 0.5f)};
        if (screen[0] < 3) {
            screen[0] = 3;
        } else if (screen[0] > this.screenWidth - 4) {
            screen[0] = this.screenWidth - 4;
        }
        screen[1] = screen[1] - 28;
        // Rows between -512 and 8 clamp to the top at 8, and rows at or below -512 go to the
        // bottom edge.
        if (screen[1] < 8 && screen[1] > -512) {
            screen[1] = 8;
        } else if (screen[1] <= -512) {
            screen[1] = this.screenHeight;
        } else if (screen[1] > this.screenHeight) {
            screen[1] = this.screenHeight;
        }
        return screen;
    }

    protected final void keyPressed(int keyCode) {
        if (!this.running2) {
            return;
        }
        // The soft key only opens the menu, from phase2 0. During states 5 to 21 it records
        // pressTick so the clock can be resumed.
        if (keyCode == Game3DCanvas.solSoftTusu) {
            if (this.phase2 == 0) {
                this.phase2 = 1;
                if (this.state > 4 && this.state < 22) {
                    this.pressTick = this.clockTicks;
                }
            }
            return;
        }
        // While the menu is open, game actions move the selection (1 is UP, 6 is DOWN, 8 is FIRE)
        // and number keys are not recorded.
        if (this.phase2 == 1) {
            switch (this.getGameAction(keyCode)) {
                case 1: {
                    --this.keyState;
                    if (this.keyState >= 0) return;
                    // Selection wraps from the first row to the last, and back.
                    this.keyState = (short)(this.menuItems.length - 1);
                    return;
                }
                case 6: {
                    ++this.keyState;
                    if (this.keyState <= this.menuItems.length - 1) return;
                    this.keyState = 0;
                    return;
                }
                case 8: {
                    if (this.keyState == 0) {
                        this.phase2 = 0;
                        this.keyBuffer[0] = 0;
                        this.formationIndex[0] = this.keyBuffer[1];
                        this.setFormationPositions(0);
                        if (this.state <= 4 || this.state >= 22) return;
                        // Rebases the clock so that, counting ticks as seconds, elapsed time
                        // resumes at pressTick - phase * frameInterval. For example, pressTick
                        // 100, phase 1 and frameInterval 60 put startMillis 40000 ms before now.
                        this.startMillis = System.currentTimeMillis() - (this.pressTick - (long)this.phase * this.frameInterval) * 1000L;
                        return;
                    }
                    // The last row quits and shows results with a fixed 0 to 3 score.
                    if (this.keyState == this.menuItems.length - 1) {
                        Game3DCanvas.yenioyunbasladi = false;
                        this.running = false;
                        this.running2 = false;
                        this.cleanupPending = true;
                        this.teamScores[0] = 0;
                        this.teamScores[1] = 3;
                        this.showResults();
                        return;
                    }
                    short[] values = this.keyBuffer;
                    short slot = this.keyState;
                    values[slot] = (short)(values[slot] + 1);
                    // Other rows cycle their value from 0 up to menuMaxValues minus 1.
                    if (this.keyBuffer[this.keyState] >= this.menuMaxValues[this.keyState]) {
                        this.keyBuffer[this.keyState] = 0;
                    }
                    if (this.keyState == 2) {
                        if (this.keyBuffer[this.keyState] == 0) {
                            Game3DCanvas.efektdurumu = true;
                            return;
                        }
                        if (this.keyBuffer[this.keyState] != 1) return;
                        int i = 0;
                        // Every player is stopped, and a failure in one does not skip the rest.
                        while (i < this.players.length) {
                            try {
                                this.players[i].stop();
                            }
                            catch (Exception exception) {
                            }
                            ++i;
                        }
                        Game3DCanvas.efektdurumu = false;
                        return;
                    }
                    if (this.keyState == 3) {
                        if (this.keyBuffer[this.keyState] == 0) {
                            Game3DCanvas.titresimdurumu = true;
                            return;
                        }
                        if (this.keyBuffer[this.keyState] != 1) return;
                        Game3DCanvas.titresimdurumu = false;
                        return;
                    }
                    if (this.keyState == 4) {
                        if (this.keyBuffer[this.keyState] == 0) {
                            Game3DCanvas.isimdurumu = true;
                            return;
                        }
                        if (this.keyBuffer[this.keyState] != 1) return;
                        Game3DCanvas.isimdurumu = false;
                        return;
                    }
                    if (this.keyState != 5) return;
                    if (this.keyBuffer[this.keyState] == 0) {
                        Game3DCanvas.radardurumu = true;
                        return;
                    }
                    if (this.keyBuffer[this.keyState] != 1) return;
                    Game3DCanvas.radardurumu = false;
                    return;
                }
                default: {
                    return;
                }
            }
        }
        // Number keys 1, 3, 7, 9 and 0, plus * and #, each OR a distinct bit from 512 to 32768
        // into extraKeys. Other keys are ignored.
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
        } else if (keyCode == 42 || keyCode == Game3DCanvas.sagSoftTusu) {
            keyBit = 16384;
        } else if (keyCode == 35) {
            keyBit = 32768;
        }
        if (keyBit == -1) return;
        this.extraKeys |= keyBit;
    }

    private void updateAnimation() {
        // The standard pose is built once per aiming period. The same five steps recur when states
        // 1 and 4 end and must stay identical. Order matters because each post-operation
        // multiplies on the right.
        if (this.aiming && !this.animating2) {
            this.cameraTransform = new Transform();
            this.cameraTransform.postTranslate(0.0f, -214.0f, 315.0f);
            this.cameraTransform.postRotate(35.0f, 1.0f, 0.0f, 0.0f);
            this.cameraTransform.postTranslate(0.0f, 0.0f, -280.0f);
            this.cameraTransform.postTranslate(0.0f, -16.0f, 0.0f);
            this.cameraTransform.postRotate(8.0f, 1.0f, 0.0f, 0.0f);
            this.animating2 = true;
        }
        if (this.state < 5) {
            if (this.state == 0) {
                this.timedOut = true;
                // The track starts only on the first step of state 0.
                if (this.fadeStep == 0 && Game3DCanvas.efektdurumu) {
                    this.playTrack(0, 5);
                }
                // A fadeStep of -1 halts the intro sequence. Each state lasts fadeLength + 1
                // calls.
                if (this.fadeStep > -1) {
                    // For 40 steps the camera turns -4 degrees per step, 160 degrees in all, then
                    // slides x by 4 until step 80.
                    if (this.fadeStep < 40) {
                        this.cameraTransform.postTranslate(0.0f, -2.0f, 0.0f);
                        this.cameraTransform.postRotate(-4.0f, 0.0f, 1.0f, 0.0f);
                    } else if (this.fadeStep >= 40 && this.fadeStep < 80) {
                        this.cameraTransform.postTranslate(4.0f, 0.0f, 0.0f);
                    } else {
                        this.cameraTransform.postTranslate(0.0f, -2.0f, 0.0f);
                    }
                    ++this.fadeStep;
                    if (this.fadeStep > this.fadeLength) {
                        this.fadeStep = 0;
                        this.fadeLength = 70;
                        this.state = 1;
                    }
                }
            } else if (this.state == 1) {
                if (this.fadeStep > -1) {
                    ++this.fadeStep;
                    if (this.fadeStep > this.fadeLength) {
                        this.cameraTransform.postRotate(-90.0f, 1.0f, 0.0f, 0.0f);
                        this.cameraTransform.get(this.matrixBuffer);
                        // Elements 3, 7 and 11 of the row-major matrix are the translation. It is
                        // post-translated by their negation before the standard pose is reapplied.
                        this.cameraTransform.postTranslate(-this.matrixBuffer[3], -this.matrixBuffer[7], -this.matrixBuffer[11]);
                        this.cameraTransform.postTranslate(0.0f, -214.0f, 315.0f);
                        this.cameraTransform.postRotate(35.0f, 1.0f, 0.0f, 0.0f);
                        this.cameraTransform.postTranslate(0.0f, 0.0f, -280.0f);
                        this.cameraTransform.postTranslate(0.0f, -16.0f, 0.0f);
                        this.cameraTransform.postRotate(8.0f, 1.0f, 0.0f, 0.0f);
                        this.fadeStep = 0;
                        this.fadeLength = 20;
                        this.state = 2;
                    }
                }
            } else if (this.state == 2) {
                if (this.fadeStep > -1) {
                    ++this.fadeStep;
                    if (this.fadeStep > this.fadeLength) {
                        this.fadeStep = 0;
                        this.fadeLength = 50;
                        this.state = 3;
                    }
                }
            } else if (this.state == 3) {
                if (this.fadeStep > -1) {
                    ++this.fadeStep;
                    if (this.fadeStep > this.fadeLength) {
                        this.fadeStep = 0;
                        this.fadeLength = 30;
                        this.state = 4;
                        // State 4 starts with a 9-step flash.
                        this.flashing = true;
                        this.flashTimer = 9;
                    }
                }
            } else if (this.state == 4 && this.fadeStep > -1) {
                ++this.fadeStep;
                if (this.fadeStep > this.fadeLength) {
                    this.fadeStep = -1;
                    this.state = 5;
                    this.activeSide = this.leaderIndex;
                    // The cell row is the second set cell found walking down from 10.
                    int firstCell = this.findSetCell(this.activeSide, 10, -1);
                    int secondCell = this.findSetCell(this.activeSide, firstCell - 1, -1);
                    this.cellRows[this.activeSide] = secondCell;
                    this.cameraTransform = new Transform();
                    this.cameraTransform.postTranslate(0.0f, -214.0f, 315.0f);
                    this.cameraTransform.postRotate(35.0f, 1.0f, 0.0f, 0.0f);
                    this.cameraTransform.postTranslate(0.0f, 0.0f, -280.0f);
                    this.cameraTransform.postTranslate(0.0f, -16.0f, 0.0f);
                    this.cameraTransform.postRotate(8.0f, 1.0f, 0.0f, 0.0f);
                    this.cameraTransform.get(this.matrixBuffer);
                    this.cameraX2 = this.matrixBuffer[3];
                    this.cameraY2 = this.matrixBuffer[7];
                    this.cameraZ2 = this.matrixBuffer[11];
                    this.deltaX = 0.0f;
                    this.deltaY = 0.0f;
                    this.deltaZ = 0.0f;
                    this.animating2 = false;
                    this.aiming = false;
                    this.leaderIndex = -1;
                    this.focusIndex = -1;
                    // The clock starts here only if the intro ran from state 0.
                    if (this.timedOut) {
                        this.startMillis = System.currentTimeMillis();
                        this.timedOut = false;
                    }
                    if (Game3DCanvas.efektdurumu) {
                        this.playTrack(1, 2);
                    }
                }
            }
        } else if (this.deltaX != 0.0f || this.deltaY != 0.0f) {
            this.cameraTransform.get(this.matrixBuffer);
            float leftMargin = -15.0f;
            float rightMargin = 15.0f;
            if (this.activeSide != -1) {
                // A side sign of 1 moves the left margin to +10 and a sign of -1 moves the right
                // margin to -10, so the dead zone lies on one side of the camera.
                if (this.sideSigns[this.activeSide] == 1.0f) {
                    leftMargin = 10.0f;
                } else if (this.sideSigns[this.activeSide] == -1.0f) {
                    rightMargin = -10.0f;
                }
            }
            // Dead zone around the camera x: the camera moves by deltaX only when the ball is past
            // a margin, then nudges 4 more if it is still outside. With camera x 0 and ballX -20,
            // -20 < -15 triggers the shift. State 18 always applies deltaX with no nudge.
            if (this.state == 18 || this.ballX < this.matrixBuffer[3] + leftMargin) {
                float[] matrix = this.matrixBuffer;
                matrix[3] = matrix[3] + this.deltaX;
                if (this.state != 18 && this.ballX < this.matrixBuffer[3] + leftMargin) {
                    float[] matrix2 = this.matrixBuffer;
                    matrix2[3] = matrix2[3] - 4.0f;
                }
            } else if (this.ballX > this.matrixBuffer[3] + rightMargin) {
                float[] matrix = this.matrixBuffer;
                matrix[3] = matrix[3] + this.deltaX;
                if (this.state != 18 && this.ballX > this.matrixBuffer[3] + rightMargin) {
                    float[] matrix3 = this.matrixBuffer;
                    matrix3[3] = 4.0f + matrix3[3];
                }
            }
            // Vertical band is camera y + 50 to camera y + 100, with the same shift-then-nudge
            // rule as x.
            if (this.state == 18 || this.ballY > this.matrixBuffer[7] + 100.0f) {
                float[] matrix = this.matrixBuffer;
                matrix[7] = matrix[7] + this.deltaY;
                if (this.state != 18 && this.ballY > this.matrixBuffer[7] + 100.0f) {
                    float[] matrix4 = this.matrixBuffer;
                    matrix4[7] = 4.0f + matrix4[7];
                }
            } else if (this.ballY < this.matrixBuffer[7] + 50.0f) {
                float[] matrix = this.matrixBuffer;
                matrix[7] = matrix[7] + this.deltaY;
                if (this.state != 18 && this.ballY < this.matrixBuffer[7] + 50.0f) {
                    float[] matrix5 = this.matrixBuffer;
                    matrix5[7] = matrix5[7] - 4.0f;
                }
            }
            // Camera z is never allowed below 0.
            if (this.matrixBuffer[11] < 0.0f) {
                this.matrixBuffer[11] = 0.0f;
            }
            this.cameraTransform.set(this.matrixBuffer);
            this.cameraX2 = this.matrixBuffer[3];
            this.cameraY2 = this.matrixBuffer[7];
            this.cameraZ2 = this.matrixBuffer[11];
            // Deltas are consumed here, so each one moves the camera at most once.
            this.deltaX = 0.0f;
            this.deltaY = 0.0f;
            this.deltaZ = 0.0f;
        }
        // In state 5 only the group on the camera's x side is drawn, and groups 2 and 3 are
        // hidden. All four are drawn in every other state.
        if (this.state == 5) {
            if (this.cameraX2 < 0.0f) {
                this.groups[0].setRenderingEnable(true);
                this.groups[1].setRenderingEnable(false);
            } else {
                this.groups[0].setRenderingEnable(false);
                this.groups[1].setRenderingEnable(true);
            }
            this.groups[2].setRenderingEnable(false);
            this.groups[3].setRenderingEnable(false);
            return;
        }
        this.groups[0].setRenderingEnable(true);
        this.groups[1].setRenderingEnable(true);
        this.groups[2].setRenderingEnable(true);
        this.groups[3].setRenderingEnable(true);
    }

    // Walks from start by step looking for a set cell; if none, walks the other way from start - step.
    private int findSetCell(int side, int start, int step) {
        int result = -1;
        boolean found = false;
        int cell = start;
        do {
            // start is read before any range check, so start, and start - step when nothing is
            // found, must be valid indices of occupied[side].
            if (this.occupied[side][cell]) {
                result = cell;
                found = true;
                break;
            }
        } while ((cell += step) > 1 && cell < this.cols);
        if (!found) {
            int back = start - step;
            int backStep = -step;
            do {
                if (this.occupied[side][back]) {
                    return back;
                }
            } while ((back += backStep) > 1 && back < this.cols);
            return result;
        }
        return result;
    }

}
