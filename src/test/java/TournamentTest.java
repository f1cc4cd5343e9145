import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Job 6: a tournament set up with the keys (all teams, own team, 15 opponents), its views, the
 * own match played through MainMenuCanvas/MenuCanvas/Game3DCanvas/StatsCanvas with the result
 * coming back into the standings, the simulated rounds, "continue" from the main menu, the
 * champion, and a second tournament from one league.
 */
public class TournamentTest {
    private static final int[] ALL_IDS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

    @Test
    public void tournamentFromSetUpToChampion() {
        MidletHarness.start();
        MidletHarness.waitFor(LanguageCanvas.class, 30000);
        MidletHarness.sleep(300);
        key(MidletHarness.FIRE);
        key(MidletHarness.RIGHT_SOFT);
        MidletHarness.waitFor(MenuCanvas2.class);
        MidletHarness.sleep(300);
        key(MidletHarness.RIGHT);
        key(MidletHarness.FIRE);

        // all teams, own team = 4th row, then 15 opponents one by one
        SelectionCanvas s = MidletHarness.waitFor(SelectionCanvas.class);
        MidletHarness.sleep(200);
        key(MidletHarness.FIRE);
        assertEquals(16, MidletHarness.field(s, "itemCount"));
        key(MidletHarness.DOWN);
        key(MidletHarness.DOWN);
        key(MidletHarness.DOWN);
        key(MidletHarness.FIRE);
        assertEquals(15, MidletHarness.field(s, "itemCount"));
        for (int i = 0; i < 15; i++) {
            key(MidletHarness.FIRE);
            key(MidletHarness.DOWN);
        }
        assertEquals(15, MidletHarness.field(s, "selectedCount"));
        key(MidletHarness.LEFT_SOFT);
        TournamentCanvas t = MidletHarness.waitFor(TournamentCanvas.class);
        MidletHarness.sleep(200);
        assertEquals(3, MidletHarness.field(t, "playerTeam"));
        int[] ids = ((int[]) MidletHarness.field(t, "teamIds")).clone();
        Arrays.sort(ids);
        assertArrayEquals(ALL_IDS, ids);
        checkFixtures(t);
        checkStandings(t, true);

        // views: standings -> team detail, fixtures -> match detail, rounds -> last round
        open(1);
        assertEquals(1, MidletHarness.field(t, "menuState"));
        open(1);
        assertEquals(4, MidletHarness.field(t, "menuState"));
        int[] order = (int[]) MidletHarness.field(t, "teamOrder");
        assertTrue(lines(t)[5].endsWith(" " + stats(t)[order[1]][6]));
        key(MidletHarness.STAR);
        key(MidletHarness.STAR);
        open(2);
        assertEquals(2, MidletHarness.field(t, "menuState"));
        open(0);
        assertEquals(5, MidletHarness.field(t, "menuState"));
        key(MidletHarness.STAR);
        key(MidletHarness.STAR);
        open(3);
        assertEquals(3, MidletHarness.field(t, "menuState"));
        open(14);
        assertEquals(2, MidletHarness.field(t, "menuState"));
        assertEquals(14, MidletHarness.field(t, "selectedRound"));
        key(MidletHarness.STAR);
        key(MidletHarness.STAR);
        assertEquals(0, MidletHarness.field(t, "menuState"));

        // set-up screen's back returns to the tournament; then play the own match
        open(0);
        MidletHarness.waitFor(MainMenuCanvas.class);
        key(MidletHarness.RIGHT_SOFT);
        assertSame(t, MidletHarness.waitFor(TournamentCanvas.class));
        playOwnMatch(t);
        checkStandings(t, true);

        // leave to the main menu and "continue" the running tournament
        key(MidletHarness.STAR);
        MidletHarness.waitFor(MenuCanvas2.class);
        MidletHarness.sleep(300);
        key(MidletHarness.FIRE);
        s = MidletHarness.waitFor(SelectionCanvas.class);
        MidletHarness.sleep(200);
        assertEquals(8, MidletHarness.field(s, "itemCount"));
        key(MidletHarness.FIRE);
        assertSame(t, MidletHarness.waitFor(TournamentCanvas.class));
        assertTrue((Boolean) MidletHarness.field(t, "roundFinished"));

        // next round: the other matches are simulated; rolls of 0 and 99 make each a home win,
        // the loser's 2 goals and the last margin column (4)
        MidletHarness.setField(t, "random", new java.util.Random() {
            public int nextInt(int bound) {
                return bound == 100 ? 99 : 0;
            }
        });
        key(MidletHarness.FIRE);
        assertEquals(1, MidletHarness.field(t, "currentRound"));
        checkStandings(t, true);
        int[][] table = (int[][]) MidletHarness.field(t, "matchTable");
        for (int m = 8; m < 16; m++) {
            if (table[m] != ownMatch(t, 1)) {
                assertArrayEquals(new int[] {6, 2}, Arrays.copyOfRange(table[m], 2, 4));
            }
        }

        // last round (round counter moved on by reflection), own match, champion, back to menu
        MidletHarness.setField(t, "currentRound", 13);
        MidletHarness.setField(t, "roundFinished", true);
        key(MidletHarness.FIRE);
        assertEquals(14, MidletHarness.field(t, "currentRound"));
        playOwnMatch(t);
        checkStandings(t, false);
        assertEquals(((LanguageLoader) MidletHarness.field(t, "textTable")).getText(4), lines(t)[0]);
        key(MidletHarness.FIRE);
        MidletHarness.waitFor(MenuCanvas2.class);
        assertFalse((Boolean) MidletHarness.field(MidletHarness.midlet(), "turnuvaoynaniyor"));

        // a new tournament from the first league: the own team's pick takes the other 15
        MidletHarness.sleep(300);
        key(MidletHarness.FIRE);
        s = MidletHarness.waitFor(SelectionCanvas.class);
        MidletHarness.sleep(200);
        assertEquals(7, MidletHarness.field(s, "itemCount"));
        key(MidletHarness.DOWN);
        key(MidletHarness.FIRE);
        int[] league = new DataRepository().getLeagueTeams(0);
        assertArrayEquals(league, (int[]) MidletHarness.field(s, "ids"));
        key(MidletHarness.DOWN);
        key(MidletHarness.FIRE);
        TournamentCanvas t2 = MidletHarness.waitFor(TournamentCanvas.class);
        assertNotSame(t, t2);
        MidletHarness.sleep(200);
        assertEquals(league[1], MidletHarness.field(t2, "playerTeam"));
        assertEquals(0, MidletHarness.field(t2, "currentRound"));
        ids = ((int[]) MidletHarness.field(t2, "teamIds")).clone();
        Arrays.sort(ids);
        league = league.clone();
        Arrays.sort(league);
        assertArrayEquals(league, ids);
        checkStandings(t2, true);
    }

    /** Plays the own match of the current round: the match's clock is shortened, nothing else. */
    private static void playOwnMatch(TournamentCanvas t) {
        key(MidletHarness.FIRE);
        MainMenuCanvas setUp = MidletHarness.waitFor(MainMenuCanvas.class);
        int round = (Integer) MidletHarness.field(t, "currentRound");
        int[] own = ownMatch(t, round);
        int[] teamIds = (int[]) MidletHarness.field(t, "teamIds");
        int[] options = (int[]) MidletHarness.field(setUp, "selectedOptions");
        assertEquals(teamIds[own[0]], options[0]);
        assertEquals(teamIds[own[1]], options[1]);
        MidletHarness.sleep(200);
        key(MidletHarness.FIRE);
        MidletHarness.waitFor(MenuCanvas.class);
        MidletHarness.sleep(200);
        key(MidletHarness.LEFT_SOFT);
        Game3DCanvas match = MidletHarness.waitFor(Game3DCanvas.class);
        MidletHarness.waitUntil("match loaded", () -> MidletHarness.field(match, "teamScores") != null, 60000);
        MidletHarness.setField(match, "halfSeconds", 1L);
        StatsCanvas stats = MidletHarness.waitFor(StatsCanvas.class, 120000);
        String[] score = ((String[][]) MidletHarness.field(stats, "statValues"))[1].clone();
        MidletHarness.sleep(300);
        key(MidletHarness.FIRE);
        assertSame(t, MidletHarness.waitFor(TournamentCanvas.class));
        assertTrue((Boolean) MidletHarness.field(t, "roundFinished"));
        assertEquals(score[0], "" + own[2]);
        assertEquals(score[1], "" + own[3]);
    }

    /** The own match row of a round (the row itself, so later reads see stored scores). */
    private static int[] ownMatch(TournamentCanvas t, int round) {
        int[][] table = (int[][]) MidletHarness.field(t, "matchTable");
        int[] teamIds = (int[]) MidletHarness.field(t, "teamIds");
        int player = (Integer) MidletHarness.field(t, "playerTeam");
        for (int m = round * 8; m < round * 8 + 8; m++) {
            if (teamIds[table[m][0]] == player || teamIds[table[m][1]] == player) {
                return table[m];
            }
        }
        throw new AssertionError("no own match in round " + round);
    }

    /** Round robin: every team once a round, every pair once in the 15 rounds. */
    private static void checkFixtures(TournamentCanvas t) {
        int[][] table = (int[][]) MidletHarness.field(t, "matchTable");
        boolean[][] met = new boolean[16][16];
        for (int r = 0; r < 15; r++) {
            boolean[] plays = new boolean[16];
            for (int m = r * 8; m < r * 8 + 8; m++) {
                int a = table[m][0];
                int b = table[m][1];
                assertFalse(plays[a] || plays[b] || met[a][b]);
                plays[a] = plays[b] = met[a][b] = met[b][a] = true;
            }
        }
    }

    /**
     * Standings rows must follow the stored scores of every match up to the current round (the
     * own match only once played) when consistent is set, and teamOrder must be sorted by
     * points, goal difference, goals scored.
     */
    private static void checkStandings(TournamentCanvas t, boolean consistent) {
        int[][] table = (int[][]) MidletHarness.field(t, "matchTable");
        int[][] stats = stats(t);
        if (consistent) {
            int round = (Integer) MidletHarness.field(t, "currentRound");
            int[] pending = (Boolean) MidletHarness.field(t, "roundFinished") ? null : ownMatch(t, round);
            int[][] expected = new int[16][7];
            for (int m = 0; m < round * 8 + 8; m++) {
                if (table[m] == pending) {
                    continue;
                }
                for (int side = 0; side < 2; side++) {
                    int[] row = expected[table[m][side]];
                    int gf = table[m][2 + side];
                    int ga = table[m][3 - side];
                    row[0]++;
                    row[gf > ga ? 1 : gf == ga ? 2 : 3]++;
                    row[4] += gf;
                    row[5] += ga;
                    row[6] += gf > ga ? 3 : gf == ga ? 1 : 0;
                }
            }
            assertArrayEquals(expected, stats);
        }
        int[] order = (int[]) MidletHarness.field(t, "teamOrder");
        for (int i = 1; i < 16; i++) {
            int[] a = stats[order[i - 1]];
            int[] b = stats[order[i]];
            long ka = a[6] * 10000L + (a[4] - a[5]) * 100L + a[4];
            long kb = b[6] * 10000L + (b[4] - b[5]) * 100L + b[4];
            assertTrue("standings order at " + i, ka >= kb);
        }
    }

    private static int[][] stats(TournamentCanvas t) {
        return (int[][]) MidletHarness.field(t, "teamStats");
    }

    private static String[] lines(TournamentCanvas t) {
        return (String[]) MidletHarness.field(t, "lines");
    }

    /** From the top of a list: moves down to the row and selects it. */
    private static void open(int row) {
        for (int i = 0; i < row; i++) {
            key(MidletHarness.DOWN);
        }
        key(MidletHarness.FIRE);
    }

    private static void key(int code) {
        MidletHarness.key(code);
        MidletHarness.sleep(60);
    }
}
