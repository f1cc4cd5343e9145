import java.util.Random;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Per-cell state is indexed [side][column], where side is 0 or 1 and the opposing side is always
 * written 1 - side.
 */
public final class Game3DCanvas extends GameCanvas implements Runnable {

    private Taso3D level = null;
    private Thread gameThread;
    private Random random = new Random();
    private boolean[][] occupied;
    private int[][] cellFlags;
    private int[] actionCooldown;
    private int[][] animationPos;
    private float[][][] cellPositions;

    private float halfWidth;
    private float halfHeight;
    private float[][][] cellOrigins;
    private float[][][] bounds;
    private short[][] cellStates;

    private int cellRows[];

    private int state;
    private int subState;

    // Gameplay parameters
    private int cols;
    private int rows;

    private double spinAngle2;
    private int leaderIndex;
    private int focusIndex;
    private int activeSide;
    private int lastSide;
    private float ballX;
    private float ballY;
    private float signX;
    private float facing;
    private float anchorX;
    private float anchorY;
    private int[][] formationRows;
    private short[] formationIndex;
    private float[] sideSigns;
    private float[][][][] cellKeyframes;

    /**
     * Decide which board the ball is approaching based on its x coordinate,
     * then select the correct action for every board.
     */
    private boolean thread() {
        boolean changed = false;
        int attackSide = activeSide;
        // -1 means no side is attacking, so the last side is used and the lean below still
        // applies.
        if (attackSide == -1) {
            attackSide = lastSide;
        }
        // Ball x maps to five bands: above 288 is 0, 97..288 is 1, -96..96 is 2, -288..-97 is 3,
        // below -288 is 4. For example, ballX 200 gives action 1.
        int action = 2;
        if (ballX > 96 * 3) {
            action = 0;
        } else if (ballX > 96) {
            action = 1;
        } else if (ballX < -96 * 3) {
            action = 4;
        } else if (ballX < -96) {
            action = 3;
        }
        // The old values are kept so the return value can report whether either side's action
        // changed.
        int[] previous = new int[rows];
        for (int i = 0; i < rows; i++) {
            previous[i] = actionCooldown[i];
            actionCooldown[i] = action;
            // A side with sign -1 mirrors the band, so action 1 becomes 4 - 1 = 3.
            if (sideSigns[i] == -1.0f) {
                actionCooldown[i] = 4 - action;
            }
            // The attacking side leans one step higher and the other side one step lower. The
            // clamp below turns 5 into 4 and -1 into 0.
            if (attackSide == i) {
                actionCooldown[i]++;
            } else if (attackSide == 1 - i) {
                actionCooldown[i]--;
            }
            // Keeps the action in 0..4 because computeTarget uses it as a keyframe index.
            if (actionCooldown[i] < 0) {
                actionCooldown[i] = 0;
            } else if (actionCooldown[i] > 4) {
                actionCooldown[i] = 4;
            }
            // These states overwrite the clamped value, so they must stay after the clamp.
            if (state == 3 || state == 4) {
                actionCooldown[i] = 1;
            } else if (state == 14) {
                actionCooldown[i] = 2;
            } else if (state == 16) {
                if (attackSide == i) {
                    actionCooldown[i] = 4;
                } else if (attackSide == 1 - i) {
                    actionCooldown[i] = 0;
                }
            } else if (state == 18 && subState == 2) {
                actionCooldown[i] = 2;
            }
        }
        // Only indices 0 and 1 are compared, so actionCooldown needs at least two entries.
        changed = previous[0] != actionCooldown[0]
                || previous[1] != actionCooldown[1];
        return changed;
    }

    /**
     * Compute the target position of a single cell based on the current game state.
     */
    private void computeTarget(int side, int column) {
        // Selects the keyframe for the side's current action, which thread() keeps within 0..4.
        float baseX = cellKeyframes[side][column][actionCooldown[side]][0];
        float baseY = cellKeyframes[side][column][actionCooldown[side]][1];
        // Jitter falls in -32..31. Math.abs(Integer.MIN_VALUE) stays negative, but that value % 64
        // is 0, so the range still holds.
        float noiseX = Math.abs(random.nextInt()) % 64 - 32;
        float noiseY = Math.abs(random.nextInt()) % 64 - 32;
        float extraX = 0;
        float extraY = 0;
        float margin = 8;
        float marginY = 8;

        // Column 0 and states below 5 start with no jitter, offsets or margin. The state branches
        // below may still set offsets.
        if (column == 0) {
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
        // Pulls y toward 0 by a share of baseY. Attacker actions 3 and 4 pull by 20% and 40%.
        // Defender actions 0, 1 and 2 pull by 80%, 60% and 40%.
        if (state == 5) {
            if (activeSide == side && actionCooldown[side] > 2) {
                extraY = -baseY * (0.2f + (actionCooldown[side] - 3) * 0.2f);
            } else if (activeSide == 1 - side && actionCooldown[side] <= 2) {
                extraY = -baseY * (0.6f + (1 - actionCooldown[side]) * 0.2f);
            }
            // ballX / |ballX| is the ball's sign, and at ballX 0 it is NaN and never matches. The
            // defender moves 64 outward when the ball is on its half within 64 of the edge.
            if (side != activeSide && ballX / Math.abs(ballX) == sideSigns[side]
                    && Math.abs(ballX) > halfWidth - 64) {
                extraX = 64 * sideSigns[side];
            }
        } else if (state == 0) {
            // Staggered line, 10 units per column and per side. For side 0 at column cols - 1: x =
            // 434 + 10 + 10 = 454 and y = -242 - 10 = -252.
            baseX = 434 + (1 - side) * 10 + (cols - column) * 10;
            baseY = -242 - side * 10 - (cols - column) * 10;
        } else if (state == 1) {
            baseX = 34 + (1 - side) * 10 + (cols - column) * 10;
            baseY = 158 - side * 10 - (cols - column) * 10;
        } else if (state == 2) {
            // The last column sits at x = 5 * sign, and each earlier column steps 10 further along
            // the side's sign.
            baseX = 0 + sideSigns[side] * 5 + sideSigns[side] * (cols - 1 - column) * 10;
            baseY = -100;
        } else if (state == 3) {
            // Columns 9 and up fan out 40 per step around 9.5. Column 9 gets y +40 * sign and
            // column 10 gets -40 * sign.
            if (column > 8) {
                extraX = sideSigns[side] * 60;
                extraY = (19 - column * 2) * sideSigns[side] * 40;
            }
        } else if (state == 4) {
            // anchorCell is computed and cached in cellRows only for the leader. For the other
            // side it stays -1, and no branch below reads it.
            int anchorCell = -1;
            if (side == leaderIndex) {
                anchorCell = findSetCell(side,
                        findSetCell(side, 10, -1) - 1, -1);
                cellRows[side] = anchorCell;
            }
            if (side == leaderIndex && column >= anchorCell) {
                baseX = sideSigns[side] * 5;
                // Column 10 gets y = 5 * sign and column 9 gets y = -5 * sign.
                baseY = sideSigns[side] * (column * 2 - 19) * 5;
            } else if (side == leaderIndex && column < anchorCell && column > formationRows[formationIndex[side]][1]) {
                extraX = sideSigns[side] * -40;
                extraY = -baseY * 0.2f;
            } else if (side == 1 - leaderIndex && column >= 9) {
                extraX = sideSigns[side] * 60;
                extraY = (19 - column * 2) * sideSigns[side] * 40;
            }
        } else if (state == 9 || state == 10) {
            if (subState == 1) {
                if (side == activeSide) {
                    if (column == cellRows[activeSide]) {
                        // Orbits the anchor at radius 6. At spinAngle2 90 this gives (anchorX + 6
                        // * sign, anchorY), which is the fixed point state 10 uses.
                        baseX = anchorX + sideSigns[activeSide] * 6 * (float) (Math.cos(Math.toRadians(spinAngle2 - 90)));
                        if (state == 10) {
                            baseX = anchorX + sideSigns[activeSide] * 6;
                        }
                        baseY = anchorY - 6 * (float) (Math.sin(Math.toRadians(spinAngle2 - 90)));
                        if (state == 10) {
                            baseY = anchorY;
                        }
                        noiseX = 0;
                        noiseY = 0;
                    } else if (state == 9) {
                        if (column > 0
                                && cellPositions[side][column][0] / Math.abs(cellPositions[side][column][0]) == signX
                                && Math.abs(cellPositions[side][column][0]) > Math.abs(anchorX - 20)
                                && Math.abs(cellPositions[side][column][0]) < Math.abs(anchorX + 70)
                                && Math.abs(cellPositions[side][column][1]) < Math.abs(anchorY) + 20
                                && Math.abs(cellPositions[side][column][1]) > Math.abs(anchorY) + 70) {
                            baseX -= sideSigns[activeSide] * 40;
                            baseY += -facing * 40;
                            noiseX = 0;
                            noiseY = 0;
                            extraX = 0;
                            extraY = 0;
                        }
                    } else if (state == 10 && column > 0 && cellPositions[side][column][0] / Math.abs(cellPositions[side][column][0]) == signX &&
                            (Math.abs(cellPositions[side][column][0]) > 250 || Math.abs(baseX) > 250)) {
                        // A cell on the ball's side past 250, or targeted past it, is held at x =
                        // signX * 200.
                        baseX = signX * 200;
                        noiseX = 0;
                        noiseY = 0;
                        extraX = 0;
                        extraY = 0;
                    }
                } else if (side == 1 - activeSide) {
                    if (state == 9) {
                        if (ballX / Math.abs(ballX) != sideSigns[activeSide]
                                && Math.abs(ballX) > 200
                                && Math.abs(ballY) < 100
                                && (column == 10 || column == 9 || column == 8 || column == 7)) {
                            // y scales linearly from anchorY at anchorX down to 0 at halfWidth.
                            // (column - 8.5) * 5 spreads columns 7..10 from -7.5 to +7.5.
                            baseX = anchorX + sideSigns[side] * 60;
                            baseY = anchorY * ((halfWidth - Math.abs(baseX)) / (halfWidth - Math.abs(anchorX))) + (column - 8.5f) * 5;
                            noiseX = 0;
                            noiseY = 0;
                            extraX = 0;
                            extraY = 0;
                        } else if (column > 0
                                && cellPositions[side][column][0] / Math.abs(cellPositions[side][column][0]) == signX
                                && Math.abs(cellPositions[side][column][0]) > Math.abs(anchorX - 20)
                                && Math.abs(cellPositions[side][column][0]) < Math.abs(anchorX + 70)
                                && Math.abs(cellPositions[side][column][1]) < Math.abs(anchorY) + 20
                                && Math.abs(cellPositions[side][column][1]) > Math.abs(anchorY) + 70) {
                            baseX -= sideSigns[activeSide] * 40;
                            baseY += -facing * 40;
                            noiseX = 0;
                            noiseY = 0;
                            extraX = 0;
                            extraY = 0;
                        }
                    } else if (state == 10 && column > 0
                            && cellPositions[side][column][0] / Math.abs(cellPositions[side][column][0]) == signX
                            && (Math.abs(cellPositions[side][column][0]) > 250 || Math.abs(baseX) > 250)) {
                        baseX = signX * 200;
                        noiseX = 0;
                        noiseY = 0;
                        extraX = 0;
                        extraY = 0;
                    }
                }
            }
        } else if (state == 12) {
            if (subState == 1) {
                if (side == activeSide && column == cellRows[side]) {
                    baseX = anchorX;
                    // Cell y is the negation of ball and anchor y, matching the -ballY tests
                    // elsewhere. marginY -14 lets the cell pass halfHeight by 14.
                    baseY = -anchorY - facing * 4.1f;
                    extraY = extraX = 0;
                    noiseY = noiseX = 0;
                    margin = 0;
                    marginY = -14;
                }
            }
        } else if (state == 14) {
            if (subState == 1) {
                if (side == activeSide && column == cellRows[side]) {
                    // x = signX * 372. With margin -10 the clamp allows up to halfWidth + 10.
                    baseX = signX * (350) + signX * (22);
                    baseY = -(facing * 50);
                    noiseY = noiseX = 0;
                    margin = -10;
                    marginY = 0;
                }
            } else if (subState == 2) {
                if (side == activeSide && column == cellRows[side]) {
                    baseX = ballX;
                    baseY = -ballY;
                }
            }
        } else if (state == 16) {
            if (subState >= 1) {
                // Every cell loses 90% of its y, flattening the formation toward the centre line.
                extraY = -baseY * 0.9f;
                if (side == activeSide) {
                    extraX = -64 * sideSigns[side];
                    if (column == cellRows[side]) {
                        baseX = ballX;
                        baseY = -ballY - facing * 4.1f;
                        extraY = extraX = 0;
                        noiseY = noiseX = 0;
                        margin = 0;
                        marginY = -14;
                    }
                } else {
                    if (column > formationRows[formationIndex[side]][1]) {
                        extraX = 64 * sideSigns[side];
                    }
                }
            }
        } else if (state == 18) {
            if (subState == 0 || subState == 1) {
                if (side == focusIndex && column >= 6) {
                    baseX = signX * ((320) - (cols - 1 - column) * 10);
                    baseY = -100;
                    noiseX = 0;
                    noiseY = 0;
                    extraX = 0;
                    extraY = 0;
                    // Exact float equality holds only once the cell has already reached this
                    // directly assigned target.
                    if (cellPositions[side][column][0] == baseX && cellPositions[side][column][1] == baseY) {
                        cellFlags[side][column] = 9;
                        animationPos[side][column] = levelTable[cellFlags[side][column]][0];
                    }
                } else {
                    baseX = cellKeyframes[side][column][2][0];
                    baseY = cellKeyframes[side][column][2][1];
                    noiseX = 0;
                    noiseY = 0;
                    extraX = 0;
                    extraY = 0;
                }

            } else if (subState == 2) {
                if (side == focusIndex && column >= 6) {
                    cellFlags[side][column] = 0;
                    animationPos[side][column] = levelTable[cellFlags[side][column]][0];
                    cellStates[side][column] = 19;
                }

            }
        } else if (state == 22) {
            // The clamp below moves y to -halfHeight + marginY, which is -halfHeight + 8 for
            // columns above 0.
            baseX = halfWidth - 20;
            baseY = -halfHeight - 20;
            noiseX = 0;
            noiseY = 0;
            extraX = 0;
            extraY = 0;
        }
        cellOrigins[side][column][0] = baseX + extraX + noiseX;
        // Clamping starts at state 2, so states 0 and 1 can place cells outside the half-size
        // bounds.
        if (state > 1 && Math.abs(cellOrigins[side][column][0]) > halfWidth - margin) {
            if (cellOrigins[side][column][0] > halfWidth - margin) {
                cellOrigins[side][column][0] = halfWidth - margin;
            }
            if (cellOrigins[side][column][0] < -halfWidth + margin) {
                cellOrigins[side][column][0] = -halfWidth + margin;
            }
        }
        cellOrigins[side][column][1] = baseY + extraY + noiseY;
        if (state > 1 && Math.abs(cellOrigins[side][column][1]) > halfHeight - marginY) {
            if (cellOrigins[side][column][1] > halfHeight - marginY) {
                cellOrigins[side][column][1] = halfHeight - marginY;
            }
            if (cellOrigins[side][column][1] < -halfHeight + marginY) {
                cellOrigins[side][column][1] = -halfHeight + marginY;
            }
        }
    }

    /**
     * Find the nearest occupied cell on the given side in a given direction.
     */
    private int findNearestCell(int skipSide, int skipRow, float refX, float refY, float direction, int side, boolean fallback, int startRow) {
        int bestRow = -1;
        // Squared distances start at 1e8, so cells more than 10000 away are never picked.
        float bestDist = 100000000;
        int fallbackRow = -1;
        float fallbackDist = 100000000;
        // Cardinal directions (0, 90, 180, 270) test a 90-degree wedge using x - y and x + y
        // against these thresholds. Direction 0 keeps cells with x < refX and |y - refY| < refX -
        // x.
        float diffThresh = refX - refY;
        float sumThresh = refX + refY;

        // Starts at 1, so column 0 is never returned.
        row_loop:
        for (int row = 1; row < cols; row++) {
            // Skip certain cells when searching
            if (side == skipSide && row == skipRow) {
                continue row_loop;
            }
            if (row < startRow) {
                continue row_loop;
            }
            if (occupied[side][row]) {
                float diff = cellPositions[side][row][0] - cellPositions[side][row][1];
                float sum = cellPositions[side][row][0] + cellPositions[side][row][1];
                float distSq = (cellPositions[side][row][0] - refX) * (cellPositions[side][row][0] - refX)
                        + (cellPositions[side][row][1] - refY) * (cellPositions[side][row][1] - refY);

                // Any direction other than the eight multiples of 45 matches no case, and that row
                // is ignored.
                switch ((int) direction) {
                    case 0:
                        if (diff < diffThresh && sum < sumThresh) {
                            if (distSq < bestDist) {
                                bestRow = row;
                                bestDist = distSq;
                            }
                        } else if (distSq < fallbackDist) {
                            fallbackRow = row;
                            fallbackDist = distSq;
                        }
                        break;
                    case 45:
                        // Diagonal directions test axis-aligned quadrants around the reference
                        // point.
                        if (cellPositions[side][row][0] < refX && cellPositions[side][row][1] > refY) {
                            if (distSq < bestDist) {
                                bestRow = row;
                                bestDist = distSq;
                            }
                        } else if (distSq < fallbackDist) {
                            fallbackRow = row;
                            fallbackDist = distSq;
                        }
                        break;
                    case 90:
                        if (diff < diffThresh && sum > sumThresh) {
                            if (distSq < bestDist) {
                                bestRow = row;
                                bestDist = distSq;
                            }
                        } else if (distSq < fallbackDist) {
                            fallbackRow = row;
                            fallbackDist = distSq;
                        }
                        break;
                    case 135:
                        if (cellPositions[side][row][0] > refX && cellPositions[side][row][1] > refY) {
                            if (distSq < bestDist) {
                                bestRow = row;
                                bestDist = distSq;
                            }
                        } else if (distSq < fallbackDist) {
                            fallbackRow = row;
                            fallbackDist = distSq;
                        }
                        break;
                    case 180:
                        if (diff > diffThresh && sum > sumThresh) {
                            if (distSq < bestDist) {
                                bestRow = row;
                                bestDist = distSq;
                            }
                        } else if (distSq < fallbackDist) {
                            fallbackRow = row;
                            fallbackDist = distSq;
                        }
                        break;
                    case 225:
                        if (cellPositions[side][row][0] > refX && cellPositions[side][row][1] < refY) {
                            if (distSq < bestDist) {
                                bestRow = row;
                                bestDist = distSq;
                            }
                        } else if (distSq < fallbackDist) {
                            fallbackRow = row;
                            fallbackDist = distSq;
                        }
                        break;
                    case 270:
                        if (diff > diffThresh && sum < sumThresh) {
                            if (distSq < bestDist) {
                                bestRow = row;
                                bestDist = distSq;
                            }
                        } else if (distSq < fallbackDist) {
                            fallbackRow = row;
                            fallbackDist = distSq;
                        }
                        break;
                    case 315:
                        if (cellPositions[side][row][0] < refX && cellPositions[side][row][1] < refY) {
                            if (distSq < bestDist) {
                                bestRow = row;
                                bestDist = distSq;
                            }
                        } else if (distSq < fallbackDist) {
                            fallbackRow = row;
                            fallbackDist = distSq;
                        }
                        break;
                }
            }
        }
        // With fallback set, the nearest cell outside the wedge is used when none lies inside. The
        // result is -1 when no row qualifies.
        if (fallback) {
            return bestRow == -1 ? fallbackRow : bestRow;
        }
        return bestRow;
    }

    /**
     * Find the cell on the opposite side whose bounds contain the ball,
     * preferring one ahead of the ball, else the nearest one.
     */
    private int findBestRow(int side) {
        int other = 1 - side;
        int result = -1;
        float bestDist = 9999999;
        int fallback = -1;
        int prev = cellRows[1];

        // Scans from the highest column down. Bounds [0]/[4] are the x limits and [1]/[5] the y
        // limits, checked against -ballY.
        for (int row = cols - 1; row >= 1; row--) {
            if (occupied[other][row]) {
                if (ballX >= bounds[other][row][0]
                        && ballX <= bounds[other][row][4]
                        && -ballY >= bounds[other][row][1]
                        && -ballY <= bounds[other][row][5]) {
                    float dx = cellPositions[other][row][0] - ballX;
                    float dy = cellPositions[other][row][1] + ballY;
                    float dist;
                    // Uses <=, so on a tie the lower column, which is scanned later, wins.
                    if ((dist = dx * dx + dy * dy) <= bestDist) {
                        fallback = row;
                        bestDist = dist;
                    }
                    // Stops at the first containing cell that lies at or past the ball along the
                    // other side's sign.
                    if (sideSigns[other] * (cellPositions[other][row][0] - ballX) >= 0) {
                        result = row;
                        break;
                    }
                }
            }
        }
        if (result == -1) {
            result = fallback;
        }
        if (result == -1) {
            // Row 2 is the default when no cell contains the ball.
            result = 2;
        }
        // changeCounter resets whenever the chosen row differs from cellRows[1].
        if (result != prev) {
            changeCounter = 0;
        }
        return result;
    }

    private int changeCounter;
}
