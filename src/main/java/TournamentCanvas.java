/*
 * Runs a 16-team round-robin league on a MIDP canvas. start() draws the fixtures from the setup
 * screen's team ids, simulates every match that does not involve the player's team, and keeps a
 * standings order. The player's own match is handed to teamSelectScreen, and on return start()
 * reads its score from statisticsScreen before those screens are released. buildMenu fills title,
 * subtitle and lines for the current menuState, paint draws them with a bitmap font, and
 * keyPressed and handleSelect move between six menu states. teamIds, matchTable, teamStats and
 * teamOrder are shared by every step and index into each other.
 */
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TournamentCanvas extends Canvas {
    private int screenWidth;
    private int screenHeight;
    /**
     * Text set number passed with app.dilno to LanguageLoader; the constructor sets it to 8 again.
     */
    private int textSet = 8;

    /**
     * Number of rows the current menu has; paint, keyPressed and the arrow icons bound selection
     * and scrolling by it.
     */
    private int itemCount;
    /**
     * Capacity of lines, equal to teamCount, which is the longest list any menu state builds
     * (state 3 needs roundCount = 15).
     */
    private int lineCount;

    /**
     * Menu screen shown: 0 main, 1 standings, 2 fixtures of selectedRound, 3 round list, 4 one
     * team's figures, 5 one match's score.
     */
    private int menuState = 0;
    /**
     * State to return to when leaving state 2, which can be opened from either state 0 or state 3.
     */
    private int previousMenuState;

    private int selectedIndex;
    /**
     * Selection and scroll position of list 1 or 2, kept while detail state 4 or 5 is open and
     * restored by the back key.
     */
    private int savedSelectedIndex;

    private int scrollOffset = 0;
    private int savedScrollOffset;

    /**
     * Fixed at 16; matchesPerRound is teamCount >> 1, so the pairing relies on an even count with
     * one slot fixed and the rest rotating.
     */
    private int teamCount = 16;
    private int roundCount;
    private int matchesPerRound;
    /**
     * Team id (not slot index) of the player's team, compared against teamIds entries to find the
     * player's match.
     */
    private int playerTeam;

    /**
     * Zero-based round now being played; shown to the user as currentRound + 1.
     */
    public int currentRound = 0;
    private int selectedRound;
    /**
     * Position in teamOrder (a standing), not a slot index.
     */
    private int selectedTeam;
    /**
     * Absolute matchTable row, round * matchesPerRound + slot.
     */
    private int selectedMatch;

    private int lineHeight;
    private int listTop;
    private int titleY;
    /**
     * Set by paint from the frame height and read by keyPressed to decide when to scroll, so it
     * reflects the last painted state.
     */
    private int visibleLines;

    /**
     * Bound for the random column 4 value of each match, taken from teamData.teamCount; it must be
     * positive for Random.nextInt.
     */
    private int randomRange;

    private Image backgroundImage;

    private Image frameImage;
    private Image fontImage;
    private Image menuImage;
    private Image selectionFrameImage;
    private Taso3D app = null;

    public int menuFirstIcon;
    private String title;
    private String subtitle;
    private String[] lines;
    /**
     * Set before switching to another screen of this app so hideNotify keeps the music running;
     * hideNotify resets it.
     */
    private boolean leaving;
    public boolean paused;

    /**
     * True once the player's match in currentRound has a recorded score; the round's other matches
     * are simulated when the round begins.
     */
    public boolean roundFinished;
    /**
     * Public flag read by start(): when set, start() records the player's score from
     * statisticsScreen and then clears it.
     */
    public boolean resultPending;
    /**
     * Team ids by slot; matchTable columns 0 and 1 and the rows of teamStats use slot indexes, and
     * teamIds turns a slot into an id.
     */
    private int[] teamIds;
    /**
     * Slot indexes in standing order, leader first; reset to 0..15 by shuffleAndPairTeams and
     * reordered by sortTeamsByStanding.
     */
    private int[] teamOrder;
    /**
     * One row per match at round * 8 + slot: home slot, away slot, home goals, away goals, and a
     * random value passed to the match screen as savedStadium.
     */
    private int[][] matchTable;
    /**
     * Per slot: played, wins, draws, losses, goals for, goals against, points.
     */
    private int[][] teamStats;

    private Random random;
    private DataRepository teamData;
    private LanguageLoader textTable;

    public TournamentCanvas(Taso3D app) {
        this.app = app;
        screenWidth = this.app.ekraneni;
        screenHeight = this.app.ekranboyu;
        textSet = 8;
        paused = false;

        teamCount = 16;

        // A single round robin: 16 teams meet in 15 rounds of 16 >> 1 = 8 matches, giving 120 rows
        // in matchTable.
        roundCount = teamCount - 1;
        matchesPerRound = teamCount >> 1;
        lineCount = teamCount;

        lines = new String[lineCount];

        selectedIndex = 0;
        scrollOffset = 0;

        currentRound = 0;
        selectedTeam = 0;
        roundFinished = false;

        selectedRound = 0;
        selectedMatch = 0;

        teamStats = new int[teamCount][7];
        teamOrder = new int[teamCount];
        matchTable = new int[roundCount * matchesPerRound][5];

        random = new Random();
    }

    /**
     * Called each time this canvas is shown, both on first entry and when a played match returns;
     * its blocks run in a fixed order because later steps release screens that earlier steps read.
     */
    public final void start() {
        if (app.mainMenu != null) {
            app.mainMenu = null;
        }

        leaving = false;
        paused = false;
        menuState = 0;

        try {
            // Images are reloaded on every start() because both exits set them to null.
            backgroundImage = Image.createImage("/resimler/arkaplan.png");

            frameImage = Image.createImage("/resimler/cerceve.png");
            fontImage = Image.createImage(app.font1resmi);
            menuImage = Image.createImage("/resimler/menusecim3.png");
            selectionFrameImage = Image.createImage("/resimler/secimcerceve.png");
        } catch (Exception ex) {
            // On a load failure an alert is shown with timeout -2, which is Alert.FOREVER, and
            // start() carries on.
            Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
            alert.setTimeout(-2);
            Display.getDisplay(app).setCurrent(alert);
        }

        if (currentRound == 0 && !roundFinished && !app.turnuvaoynaniyor) {
            // This shares the settings array rather than copying it. The shuffle below reorders it
            // in place, and it has to be taken before tournamentSetupScreen is released further down.
            teamIds = app.tournamentSetupScreen.sortedIds;
        }

        // textTable and teamData are rebuilt each time since leaving sets textTable to null.
        textTable = new LanguageLoader(textSet, app.dilno);
        teamData = new DataRepository();
        // randomRange has to be set before shuffleAndPairTeams, which draws column 4 from it.
        randomRange = teamData.teamCount;

        // A new draw happens only at the very start: round 0, no result yet, and the app not
        // already in a tournament. Setting app.turnuvaoynaniyor afterwards keeps a later start()
        // from drawing again.
        if (currentRound == 0 && !roundFinished && !app.turnuvaoynaniyor) {
            // playerTeam must be known before pairing, which puts the player's team at home, and
            // before simulating, which skips its match.
            playerTeam = app.tournamentSetupScreen.chosenTeamId;
            shuffleAndPairTeams();
            // Round 0's other seven matches are simulated now, so their scores and the standings
            // are ready before the player plays.
            simulateRound(currentRound);
            sortTeamsByStanding();
            app.turnuvaoynaniyor = true;
        }

        // Released only after the block above has read sortedIds and chosenTeamId from it.
        if (app.tournamentSetupScreen != null) {
            app.tournamentSetupScreen = null;
        }

        // Coming back from a played match. The score is read from statisticsScreen, so this has to run
        // before statisticsScreen is released below.
        if (resultPending) {
            // This also re-sorts the standings, so menu 1 shows the player's result at once.
            recordPlayerResult(currentRound);
            roundFinished = true;
            menuState = 0;
            selectedIndex = 0;
            scrollOffset = 0;
            // Cleared so a later start() does not count the same match again.
            resultPending = false;
        }

        if (app.teamSelectScreen != null) {
            app.teamSelectScreen = null;
        }

        if (app.statisticsScreen != null) {
            app.statisticsScreen = null;
        }

        buildMenu(menuState);
        repaint();
    }

    /**
     * Fills scores and teamStats for each match of the round except the player's, which stays 0 :
     * 0 until recordPlayerResult.
     */
    private void simulateRound(int round) {
        // Bir turdaki her maç
        for (int slot = 0; slot < matchesPerRound; slot++) {
            int matchIndex = round * matchesPerRound + slot;

            // Oyuncu takımının maçını atla (kullanıcı oynayacak)
            if (teamIds[matchTable[matchIndex][0]] == playerTeam ||
                teamIds[matchTable[matchIndex][1]] == playerTeam) {
                continue; // sonuç hesaplanmayacak, kullanıcı oynayacak
            }

            // Sonuç ağırlıkları: 0 ev sahibi kazanır, 1 deplasman kazanır, 2 beraberlik
            int[] outcomeWeights = new int[3];

            // Worked example with powers 80 and 60: the average is 70, each side's distance from
            // it is scaled by five, so home becomes 80 + 40 = 120, away 60 - 40 = 20, and the draw
            // weight 70 - 2 * 10 = 50.
            outcomeWeights[0] = teamData.getTeamPower(teamIds[matchTable[matchIndex][0]]); // ev sahibi
            outcomeWeights[1] = teamData.getTeamPower(teamIds[matchTable[matchIndex][1]]); // deplasman

            outcomeWeights[2] = (outcomeWeights[0] + outcomeWeights[1]) >> 1; // ortalama

            // Ortalamaya göre farklar
            int[] diff = new int[2]; // 0: ev sahibi farkı, 1: deplasman farkı
            diff[0] = outcomeWeights[0] - outcomeWeights[2]; // ev sahibi - ortalama
            diff[1] = outcomeWeights[1] - outcomeWeights[2]; // deplasman - ortalama

            // Güç farkını büyüt
            outcomeWeights[0] += diff[0] << 2;
            outcomeWeights[1] += diff[1] << 2;

            // Beraberlik için negatif etki
            outcomeWeights[2] -= Math.abs(diff[0]) << 1;

            // Minimum değer sınırı
            for (int j = 0; j < outcomeWeights.length; j++) {
                // Every weight is raised to at least 10, so nextInt below always gets a bound of
                // at least 30.
                if (outcomeWeights[j] < 10) {
                    outcomeWeights[j] = 10;
                }
            }

            // Maç sonucunu belirle
            int roll = random.nextInt(outcomeWeights[0] + outcomeWeights[1] + outcomeWeights[2]);
            int outcome;

            // Continuing the example, the sum is 190: rolls 0..119 give a home win, 120..139 an
            // away win and 140..189 a draw.
            if (roll < outcomeWeights[0]) {
                outcome = 0;
            } else if (roll < outcomeWeights[0] + outcomeWeights[1]) {
                outcome = 1;
            } else {
                outcome = 2;
            }

            if (outcome != 2) { // Berabere değilse
                // other is the losing side, 0 home or 1 away; its goal column is other + 2.
                int other = 1 - outcome;

                // Kaybeden takımın gol sayısı
                int[] goalThresholds = {50, 80, 100};
                // Loser's goals: 0 for rolls below 50, 1 below 80, else 2, which is 50%, 30% and
                // 20%.
                int goalRoll = random.nextInt(100);
                for (int t = 0; t < goalThresholds.length; t++) {
                    if (goalRoll < goalThresholds[t]) {
                        matchTable[matchIndex][other + 2] = t;
                        break;
                    }
                }

                // Rows shift from narrow to wide margins as the winner's weight grows against the
                // loser's.
                int[][] marginWeights = {
                    {50, 30, 15, 5},
                    {45, 30, 20, 5},
                    {40, 30, 20, 10},
                    {35, 30, 25, 10},
                    {30, 30, 25, 15}
                };

                // Uses the clamped weights, so outcomeWeights[other] is at least 10.
                float ratio = (float) outcomeWeights[outcome] / outcomeWeights[other];
                // The first threshold above the ratio picks the row, and ratios of 6.35 or more
                // keep the last row. In the example a home win gives 120 / 20 = 6.0, row 4; an
                // away win gives 20 / 120, about 0.17, row 0, so upsets tend to be narrow.
                float[] ratioThresholds = {1.09F, 2.27F, 3.54F, 4.9F, 6.35F};

                int weightIndex = ratioThresholds.length - 1;
                for (int k = 0; k < ratioThresholds.length; k++) {
                    if (ratio < ratioThresholds[k]) {
                        weightIndex = k;
                        break;
                    }
                }

                // Each weight row sums to 100: the roll picks the winning margin k + 1 by percent.
                int goalRand = random.nextInt(100);
                // The loop subtracts each weight in turn: with row {30, 30, 25, 15} a roll of 70
                // passes 30 and 30, leaves 10 under 25, and sets the winner 3 goals above the
                // loser.
                for (int k = 0; k < marginWeights[weightIndex].length; k++) {
                    if (goalRand < marginWeights[weightIndex][k]) {
                        matchTable[matchIndex][outcome + 2] = matchTable[matchIndex][other + 2] + k + 1;
                        break;
                    }
                    goalRand -= marginWeights[weightIndex][k];
                }

            } else { // Beraberlik
                int[] goalThresholds = {30, 55, 75, 90, 100};
                int goalRoll = random.nextInt(100);
                int goals = 0;
                // Goals each: 0 with 30%, 1 with 25%, 2 with 20%, 3 with 15%, 4 with 10%.
                for (goals = 0; goals < goalThresholds.length; goals++) {
                    if (goalRoll < goalThresholds[goals]) {
                        matchTable[matchIndex][2] = goals;
                        break;
                    }
                }
                // The away column copies the home column; every roll is below 100, so column 2 is
                // always set.
                matchTable[matchIndex][3] = matchTable[matchIndex][2];
            }

            // Takım istatistiklerini güncelle
            for (int side = 0; side < 2; side++) {
                // Stats rows are slot indexes from matchTable; side 0 is home and matches outcome
                // 0, side 1 is away and matches outcome 1. A win earns 3 points and a draw 1.
                teamStats[matchTable[matchIndex][side]][0]++;                      // oynadığı maç
                teamStats[matchTable[matchIndex][side]][4] += matchTable[matchIndex][side + 2]; // attığı gol
                teamStats[matchTable[matchIndex][side]][5] += matchTable[matchIndex][1 - side + 2]; // yediği gol

                if (outcome == 2) {
                    teamStats[matchTable[matchIndex][side]][2]++;  // beraberlik
                    teamStats[matchTable[matchIndex][side]][6]++;  // puan
                } else if (outcome == side) {
                    teamStats[matchTable[matchIndex][side]][1]++;  // galibiyet
                    teamStats[matchTable[matchIndex][side]][6] += 3; // puan
                } else if (outcome == 1 - side) {
                    teamStats[matchTable[matchIndex][side]][3]++;  // mağlubiyet
                }
            }
        }
    }

    /**
     * Insertion sort of teamOrder by points, then goal difference, then goals scored; teams equal
     * on all three keep their current relative order.
     */
    private void sortTeamsByStanding() {
        for (int i = 1; i < teamCount; i++) {
            int pos = 0;

            while (pos < i) {
                // True while team i does not rank above the team at pos. Example: both on 10
                // points, i at +5 and pos at +3, so the condition fails and i is moved in front of
                // pos.
                if (teamStats[teamOrder[i]][6] <= teamStats[teamOrder[pos]][6] &&
                    (teamStats[teamOrder[i]][6] != teamStats[teamOrder[pos]][6] ||
                     teamStats[teamOrder[i]][4] - teamStats[teamOrder[i]][5] <=
                             teamStats[teamOrder[pos]][4] - teamStats[teamOrder[pos]][5]) &&
                    (teamStats[teamOrder[i]][6] != teamStats[teamOrder[pos]][6] ||
                     teamStats[teamOrder[i]][4] - teamStats[teamOrder[i]][5] !=
                             teamStats[teamOrder[pos]][4] - teamStats[teamOrder[pos]][5] ||
                     teamStats[teamOrder[i]][4] <= teamStats[teamOrder[pos]][4])) {

                    pos++;
                    continue;
                }

                int moved = teamOrder[i];

                // Shifts entries pos..i-1 one place right to free pos; entries after i are not yet
                // sorted and stay put.
                for (int s = i; s > pos; s--) {
                    teamOrder[s] = teamOrder[s - 1];
                }

                teamOrder[pos] = moved;
                break;
            }
        }
    }



    /**
     * Shuffles teamIds, resets teamOrder to 0..15 and writes all 15 rounds of fixtures into
     * matchTable.
     */
    private void shuffleAndPairTeams() {
        for (int i = 0; i < teamCount; i++) {
            int other;
            do {
                // Each slot swaps with a random different slot, and a team may be moved again by
                // later swaps.
                other = random.nextInt(teamCount);
            } while (i == other);
            int swap = teamIds[i];
            teamIds[i] = teamIds[other];
            teamIds[other] = swap;
            teamOrder[i] = i;
        }
        // Circle pairing: slot 0 stays fixed and slots 1..15 rotate. Round 0 gives 0-15, 1-14 ...
        // 7-8; round 1 gives 0-1, 2-15 ... 8-9. Both sides of every pairing sum to 2i modulo 15,
        // so over 15 rounds each pair of slots meets once.
        for (int i = 0; i < roundCount; i++) {
            for (int slot = 0; slot < matchesPerRound; slot++) {
                int matchIndex = i * matchesPerRound + slot;
                int home;
                if (slot == 0) {
                    home = 0;
                } else {
                    home = i + slot;
                }
                // Values above 15 wrap back into 1..15 by subtracting 15, so slot 0 is never
                // produced here.
                if (home > teamCount - 1) {
                    home -= teamCount - 1;
                }
                matchTable[matchIndex][0] = home;
                int away;
                if ((away = (teamCount - 1 - slot) + i) > teamCount - 1) {
                    away -= teamCount - 1;
                }
                matchTable[matchIndex][1] = away;
                // Reads as (odd round and player's team not home) or player's team away: the
                // player's team always ends up at home, and other matches swap sides on odd
                // rounds.
                if (i % 2 == 1 && teamIds[home] != playerTeam || teamIds[away] == playerTeam) {
                    matchTable[matchIndex][0] = away;
                    matchTable[matchIndex][1] = home;
                }
                // Scores start at 0 : 0 and stay so until the match is simulated or recorded.
                matchTable[matchIndex][2] = 0;
                matchTable[matchIndex][3] = 0;
                matchTable[matchIndex][4] = random.nextInt(randomRange);
                // home and away still hold the values from before any swap, which does not matter
                // since both are checked; the player's round 0 match always gets column 4 = 0.
                if (i == 0 && (teamIds[home] == playerTeam || teamIds[away] == playerTeam)) {
                    matchTable[matchIndex][4] = 0;
                }
            }
        }
    }

    /**
     * Sets title, subtitle, itemCount and the first itemCount entries of lines for a menu state;
     * entries past itemCount keep older text and are not drawn.
     */
    private void buildMenu(int state) {
        lineHeight = 20;
        titleY = 80;
        listTop = 20;
        subtitle = textTable.getText(0) + " " + (currentRound + 1);
        switch (state) {
            case 0:
                title = "TASO " + textTable.getText(1);
                itemCount = 4;
                lines[0] = textTable.getText(2);
                // The first row follows progress the same way handleSelect does: text 2 before the
                // player's match, text 3 once it is played, text 4 after the last round.
                if (roundFinished) {
                    lines[0] = textTable.getText(3);
                }
                if (currentRound == roundCount - 1 && roundFinished) {
                    lines[0] = textTable.getText(4);
                }
                lines[1] = textTable.getText(5);
                lines[2] = textTable.getText(6);
                lines[3] = textTable.getText(7);
                lineHeight = 30;
                return;
            case 1:
                title = "TASO " + textTable.getText(8);
                itemCount = teamCount;
                for (int row = 0; row < teamCount; row++) {
                    String padding = "";
                    // Pads the first team label to 13 characters so the columns line up; labels of
                    // 13 or more get no padding. Row 0 with a 3-letter label, 3 played and 7
                    // points gives " 1." + label + 10 spaces + "  3  7".
                    for (int k = 0; k < 13 - teamData.getTeamLabels(teamIds[teamOrder[row]])[0].length(); k++) {
                        padding = padding + " ";
                    }
                    String position;
                    if ((position = "" + (row + 1)).length() < 2) {
                        position = " " + position;
                    }
                    String played;
                    if ((played = "" + teamStats[teamOrder[row]][0]).length() < 2) {
                        played = " " + played;
                    }
                    String points;
                    if ((points = "" + teamStats[teamOrder[row]][6]).length() < 2) {
                        points = " " + points;
                    }
                    lines[row] =  position + "." + teamData.getTeamLabels(teamIds[teamOrder[row]])[0] + padding + " " + played + " " + points;
                }
                return;
            case 2:
                title = "TASO " + textTable.getText(9);
                if (selectedRound != currentRound) {
                    subtitle = textTable.getText(0) + " " + (selectedRound + 1);
                }
                itemCount = matchesPerRound;
                for (int slot = 0; slot < matchesPerRound; slot++) {
                    // A score is shown for a past round, or in the current round when it is
                    // finished or the match is not the player's, since those were simulated when
                    // the round began. Future rounds and the player's pending match show "- : -".
                    if (selectedRound <= currentRound && (selectedRound != currentRound || roundFinished || teamIds[matchTable[selectedRound * matchesPerRound + slot][0]] != playerTeam && teamIds[matchTable[selectedRound * matchesPerRound + slot][1]] != playerTeam)) {
                        // Fixture rows use label index 1 of each team; the other states use index
                        // 0.
                        lines[slot] = teamData.getTeamLabels(teamIds[matchTable[selectedRound * matchesPerRound + slot][0]])[1] + "   "
                                + matchTable[selectedRound * matchesPerRound + slot][2] + " : " + matchTable[selectedRound * matchesPerRound + slot][3] + "   "
                                + teamData.getTeamLabels(teamIds[matchTable[selectedRound * matchesPerRound + slot][1]])[1];
                    } else {
                        lines[slot] = teamData.getTeamLabels(teamIds[matchTable[selectedRound * matchesPerRound + slot][0]])[1] + "   - : -   "
                                + teamData.getTeamLabels(teamIds[matchTable[selectedRound * matchesPerRound + slot][1]])[1];
                    }

                }
                return;
            case 3:
                title = textTable.getText(10);
                subtitle = "";
                itemCount = roundCount;
                // Rounds 1 to 9 get three spaces and 10 to 15 two, so the numbers end in the same
                // column.
                for (int round = 0; round < itemCount; round++) {
                    lines[round] = textTable.getText(0) + "  " + (round + 1);
                    if (round < 9) {
                        lines[round] = textTable.getText(0) + "   " + (round + 1);
                    }
                    // The current round's row shows text 11 instead, except once the last round is
                    // finished.
                    if (round == currentRound && (currentRound != roundCount - 1 || !roundFinished)) {
                        lines[round] = textTable.getText(11);
                    }
                }
                return;
            case 4:
                // selectedTeam is a standing position, so teamOrder turns it into the slot whose
                // figures are shown.
                title = "" + teamData.getTeamLabels(teamIds[teamOrder[selectedTeam]])[0];
                itemCount = 7;

                String[] labels = {
                        textTable.getText(12),
                        textTable.getText(13),
                        textTable.getText(14),
                        textTable.getText(15),
                        textTable.getText(16),
                        textTable.getText(17),
                        textTable.getText(18)
                };

                for (int row = 0; row < itemCount; row++) {
                    lines[row] = labels[row];
                    String value = "";
                    // Rows 0 to 3 read teamStats columns 0 to 3 directly; row 4 is goal
                    // difference, row 5 points and row 6 the standing position.
                    if (row < 4) {
                        value = value + "" + teamStats[teamOrder[selectedTeam]][row];
                    } else if (row == 4) {
                        value = value + "" + (teamStats[teamOrder[selectedTeam]][4] - teamStats[teamOrder[selectedTeam]][5]);
                    } else if (row == 5) {
                        value = value + "" + teamStats[teamOrder[selectedTeam]][6];
                    } else if (row == 6) {
                        value = value + "" + (selectedTeam + 1);
                    }
                    // Right-aligns the value to 3 characters: 7 becomes two spaces then 7, -3 a
                    // space then -3; longer values are left as they are.
                    if (value.length() < 2) {
                        value = " " + value;
                    }
                    if (value.length() < 3) {
                        value = " " + value;
                    }
                    lines[row] = lines[row] + value;
                }
                return;
            case 5:
                title = textTable.getText(19);
                subtitle = textTable.getText(0) + " " + (selectedRound + 1);
                itemCount = 5;
                lines[0] = "" + teamData.getTeamLabels(teamIds[matchTable[selectedMatch][0]])[0];
                lines[1] = "" + matchTable[selectedMatch][2];
                lines[2] = "";
                lines[3] = "" + teamData.getTeamLabels(teamIds[matchTable[selectedMatch][1]])[0];
                lines[4] = "" + matchTable[selectedMatch][3];
                // Hides both scores behind text 20 for a future round, or for the player's match
                // in the current round before it is played, the same rule as the fixtures list.
                if (selectedRound == currentRound && !roundFinished && (teamIds[matchTable[selectedMatch][0]] == playerTeam || teamIds[matchTable[selectedMatch][1]] == playerTeam) || selectedRound > currentRound) {
                    lines[1] = textTable.getText(20);
                    lines[4] = textTable.getText(20);
                }
            default:
                return;
        }
    }

    public final void paint(Graphics graphics) {
        // Tiles the background from the top-left (anchor 20 is TOP | LEFT), with one extra tile
        // each way so partial tiles cover the edges.
        for (int i = 0; i < screenWidth / backgroundImage.getWidth() + 1; i++)
            for (int j = 0; j < screenHeight / backgroundImage.getHeight() + 1; j++)
                graphics.drawImage(backgroundImage, i * backgroundImage.getWidth(), j * backgroundImage.getHeight(), 20);

        frameImage.getWidth();
        int frameHeight = frameImage.getHeight() << 1;
        // One frame image is drawn four times with transforms 0 (none), 1 (mirror then rotate 180,
        // a vertical flip), 2 (mirror) and 3 (rotate 180), building a frame twice its width and
        // height from (15, 20); frameHeight is that doubled height.
        graphics.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 0, 15, 20, 20);
        graphics.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 1, 15, 20 + frameImage.getHeight(), 20);
        graphics.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 2, 15 + frameImage.getWidth(), 20, 20);
        graphics.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), 3, 15 + frameImage.getWidth(), 20 + frameImage.getHeight(), 20);

        graphics.setFont(Font.getFont(64, 1, 8));
        graphics.setColor(192, 192, 192);

        // The subtraction binds before >>, so a 10-character title in 8-pixel glyphs on a
        // 176-pixel screen starts at (176 - 80) >> 1 = 48.
        int titleX = screenWidth - title.length() * app.font1genisligi >> 1;
        for (int pos = 0; pos < title.length(); pos++) {
            // Each character is looked up upper-cased in app.font1harfleri and cut from fontImage
            // at column index % app.font1satirindakiharfadedi and row index /
            // app.font1satirindakiharfadedi; every drawn character has to be in that string, since
            // indexOf gives -1 otherwise.
            int charIndex = app.font1harfleri.indexOf(title.substring(pos, pos + 1).toUpperCase());
            int column = charIndex % app.font1satirindakiharfadedi;
            int row = charIndex / app.font1satirindakiharfadedi;
            graphics.drawRegion(fontImage, column * app.font1genisligi, row * app.font1yuksekligi, app.font1genisligi, app.font1yuksekligi, 0, titleX + pos * app.font1genisligi, 25, 20);
        }

        int subtitleX = screenWidth - subtitle.length() * app.font1genisligi >> 1;
        for (int pos = 0; pos < subtitle.length(); pos++) {
            int charIndex = app.font1harfleri.indexOf(subtitle.substring(pos, pos + 1).toUpperCase());
            int column = charIndex % app.font1satirindakiharfadedi;
            int row = charIndex / app.font1satirindakiharfadedi;
            graphics.drawRegion(fontImage, column * app.font1genisligi, row * app.font1yuksekligi, app.font1genisligi, app.font1yuksekligi, 0, subtitleX + pos * app.font1genisligi, 40, 20);
        }

        // The standings list gets an extra header one lineHeight above its first row.
        if (menuState == 1) {
            String header = textTable.getText(21);
            int headerX = screenWidth - header.length() * app.font1genisligi >> 1;
            int headerY = titleY - lineHeight;
            for (int pos = 0; pos < header.length(); pos++) {
                int charIndex = app.font1harfleri.indexOf(header.substring(pos, pos + 1).toUpperCase());
                int column = charIndex % app.font1satirindakiharfadedi;
                int row = charIndex / app.font1satirindakiharfadedi;
                graphics.drawRegion(fontImage, column * app.font1genisligi, row * app.font1yuksekligi, app.font1genisligi, app.font1yuksekligi, 0, headerX + pos * app.font1genisligi, headerY, 20);
            }
        }

        // Rows that fit in the frame below titleY: with frameHeight 200 and lineHeight 20 this is
        // (200 - 80 + 20 - 20) / 20 + 1 = 7, then capped at itemCount.
        visibleLines = (frameHeight - titleY + 20 - listTop) / lineHeight + 1;
        if (itemCount < visibleLines) {
            visibleLines = itemCount;
        }

        for (int line = 0; line < visibleLines; line++) {
            // lines is read from scrollOffset on; keyPressed moves scrollOffset only as far as
            // needed to keep selectedIndex in view.
            int lineX = screenWidth - lines[line + scrollOffset].length() * app.font1genisligi >> 1;
            int lineY = titleY + lineHeight * line;
            // Detail states 4 and 5 have no highlight; elsewhere the selected row gets a box 12
            // pixels wider than its text, starting 6 pixels left and 3 above it.
            if (menuState != 4 && menuState != 5 && line + scrollOffset == selectedIndex) {
                int highlightWidth = lines[line + scrollOffset].length() * app.font1genisligi + 12;
                int highlightX = lineX - 6;
                int highlightY = lineY - 3;
                // The box uses a 2-pixel left cap from x 0 of selectionFrameImage, a 1-pixel
                // middle column from x 2 repeated across, and a 2-pixel right cap from x 4.
                graphics.drawRegion(selectionFrameImage, 0, 0, 2, selectionFrameImage.getHeight(), 0, highlightX, highlightY, 20);

                for (int k = 0; k < highlightWidth - 3; k++) {
                    graphics.drawRegion(selectionFrameImage, 2, 0, 1, selectionFrameImage.getHeight(), 0, highlightX + 2 + k, highlightY, 20);
                }

                graphics.drawRegion(selectionFrameImage, 4, 0, 2, selectionFrameImage.getHeight(), 0, highlightX + 2 + highlightWidth - 3, highlightY, 20);
            }

            for (int pos = 0; pos < lines[line + scrollOffset].length(); pos++) {
                int charIndex = app.font1harfleri.indexOf(lines[line + scrollOffset].substring(pos, pos + 1).toUpperCase());
                int column = charIndex % app.font1satirindakiharfadedi;
                int row = charIndex / app.font1satirindakiharfadedi;
                graphics.drawRegion(fontImage, column * app.font1genisligi, row * app.font1yuksekligi, app.font1genisligi, app.font1yuksekligi, 0, lineX + pos * app.font1genisligi, lineY, 20);
            }
        }

        // Turnuva sonunda şampiyon kutusu
        if (menuState == 0 && currentRound == roundCount - 1 && roundFinished) {
            // Shown on the main menu once the last round is finished; teamOrder[0] is the leader
            // after the final sort.
            String[] winnerLines = new String[2];
            winnerLines[0] = textTable.getText(22);
            winnerLines[1] = "" + teamData.getTeamLabels(teamIds[teamOrder[0]])[0] + "!";
            // Placed below the four menu rows: 80 + 14 + 30 * 4 = 214 with state 0's lineHeight of
            // 30.
            int textY = titleY + 14 + lineHeight * itemCount;
            int boxWidth = 15 * app.font1genisligi;
            int boxHeight = (app.font1yuksekligi << 1) + lineHeight - 6;
            int boxX = screenWidth - boxWidth >> 1;
            int boxY = textY - 8;
            // Built from 2 x 2 tiles of selectionFrameImage: corners from x 0 and x 4 at its top
            // and bottom edges, top, bottom and fill from x 2, and side edges from x 0 and x 4 at
            // y 2.
            graphics.drawRegion(selectionFrameImage, 0, 0, 2, 2, 0, boxX, boxY, 20);
            graphics.drawRegion(selectionFrameImage, 0, selectionFrameImage.getHeight() - 2, 2, 2, 0, boxX, boxY + boxHeight - 2, 20);

            for (int col = 0; col < (boxWidth - 3) / 2; col++) {
                graphics.drawRegion(selectionFrameImage, 2, 0, 2, 2, 0, boxX + 2 + (col << 1), boxY, 20);
                graphics.drawRegion(selectionFrameImage, 2, selectionFrameImage.getHeight() - 2, 2, 2, 0, boxX + 2 + (col << 1), boxY + boxHeight - 2, 20);

                for (int row = 0; row < (boxHeight - 3) / 2; row++) {
                    graphics.drawRegion(selectionFrameImage, 2, 2, 2, 2, 0, boxX + 2 + (col << 1), boxY + 2 + (row << 1), 20);
                }
            }

            for (int row = 0; row < (boxHeight - 3) / 2; row++) {
                graphics.drawRegion(selectionFrameImage, 0, 2, 2, 2, 0, boxX, boxY + 2 + (row << 1), 20);
            }

            for (int row = 0; row < (boxHeight - 3) / 2; row++) {
                graphics.drawRegion(selectionFrameImage, 4, 2, 2, 2, 0, boxX + boxWidth - 2, boxY + 2 + (row << 1), 20);
            }

            graphics.drawRegion(selectionFrameImage, 4, 0, 2, 2, 0, boxX + boxWidth - 2, boxY, 20);
            graphics.drawRegion(selectionFrameImage, 4, selectionFrameImage.getHeight() - 2, 2, 2, 0, boxX + boxWidth - 2, boxY + boxHeight - 2, 20);

            for (int line = 0; line < winnerLines.length; line++) {
                int lineX = screenWidth - winnerLines[line].length() * app.font1genisligi >> 1;
                for (int pos = 0; pos < winnerLines[line].length(); pos++) {
                    int charIndex = app.font1harfleri.indexOf(winnerLines[line].substring(pos, pos + 1).toUpperCase());
                    int column = charIndex % app.font1satirindakiharfadedi;
                    int row = charIndex / app.font1satirindakiharfadedi;
                    // The second line sits lineHeight - 12 = 18 pixels below the first.
                    graphics.drawRegion(fontImage, column * app.font1genisligi, row * app.font1yuksekligi, app.font1genisligi, app.font1yuksekligi, 0, lineX + pos * app.font1genisligi, textY + (lineHeight - 12) * line, 20);
                }
            }
        }

        // Anchor 40 is BOTTOM | RIGHT and 36 is BOTTOM | LEFT; this right corner icon is drawn in
        // every state.
        graphics.drawRegion(menuImage, 0, 30, 16, 10, 0, screenWidth - 2, screenHeight - 2, 40);
        if (menuState != 4 && menuState != 5) {
            // The left corner icon and the arrows are left out in detail states 4 and 5, where
            // handleSelect does nothing.
            graphics.drawRegion(menuImage, 0, 0, 16, 10, 0, 2, screenHeight - 2, 36);
            int upIconY = 50;
            // Each arrow is cut from y 40 of menuImage when the selection can still move that way
            // and from y 50 when it is at that end.
            if (selectedIndex > 0) {
                upIconY = 40;
            }

            int downIconY = 50;
            if (selectedIndex < itemCount - 1) {
                downIconY = 40;
            }

            // Up is right-anchored 2 pixels left of centre and down left-anchored 2 pixels right
            // of it, so they sit side by side.
            graphics.drawRegion(menuImage, 0, upIconY, 8, 10, 0, (screenWidth >> 1) - 2, screenHeight - 2, 40);
            graphics.drawRegion(menuImage, 8, downIconY, 8, 10, 0, (screenWidth >> 1) + 2, screenHeight - 2, 36);
        }
    }

    protected final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        // Back key: details return to their list, lists return to the main menu, and the main menu
        // leaves this canvas.
        if (keyCode == app.sagSoftTusu || keyCode == 42) {
            if (menuState == 1 || menuState == 2 || menuState == 3) {
                // State 2 returns to state 0 or 3, whichever opened it.
                if (menuState == 2) {
                    menuState = previousMenuState;
                } else {
                    menuState = 0;
                }

                selectedIndex = 0;
                scrollOffset = 0;
                buildMenu(menuState);
                repaint();
                return;
            }

            if (menuState == 4 || menuState == 5) {
                // 4 becomes 1 and 5 becomes 2, with the saved row and scroll restored.
                menuState -= 3;
                selectedIndex = savedSelectedIndex;
                scrollOffset = savedScrollOffset;
                buildMenu(menuState);
                repaint();
                return;
            }

            // Released before handing the display to a new main menu; start() reloads them if this
            // canvas is shown again.
            textTable = null;
            backgroundImage = null;
            frameImage = null;
            fontImage = null;
            menuImage = null;
            selectionFrameImage = null;
            // Keeps hideNotify from stopping the music during the switch.
            leaving = true;

            // app.turnuvaoynaniyor stays true on this exit, unlike the end-of-tournament exit, so
            // a later start() on this object skips the new-draw block.
            app.mainMenu = new MenuCanvas2(app);
            app.mainMenu.firstIcon = menuFirstIcon;
            app.mainMenu.rowIconOffset = menuFirstIcon;
            app.mainMenu.returning = true;
            app.mainMenu.selectedRow = 0;
            app.mainMenu.selectedColumn = 2 - menuFirstIcon;

            Display.getDisplay(app).setCurrent(app.mainMenu);
            app.mainMenu.setFullScreenMode(true);
            app.mainMenu.start();
            return;
        }

        if (keyCode == app.solSoftTusu || keyCode == 42) {
            handleSelect();
            return;
        }

        switch (gameAction) {
            case Canvas.UP:
                // Moving above the first visible row scrolls up by one; the selection never goes
                // below 0.
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }

                if (selectedIndex < scrollOffset) {
                    scrollOffset--;
                    if (scrollOffset < 0) {
                        scrollOffset = 0;
                        selectedIndex = 0;
                    }
                }
                break;
            case Canvas.DOWN:
                // Moving past the last visible row scrolls down by one, using visibleLines from
                // the last paint.
                selectedIndex++;
                if (selectedIndex > itemCount - 1) {
                    selectedIndex = itemCount - 1;
                }

                if (selectedIndex > scrollOffset + visibleLines - 1) {
                    scrollOffset++;
                }
                break;
            // FIRE acts like the select key; every path here ends in repaint.
            case Canvas.FIRE:
                handleSelect();
        }

        repaint();
    }

    private void handleSelect() {
        if (menuState == 0) {
            // Ana menüdeki seçenekler
            if (selectedIndex == 0) {
                // Before the player's match is played, the first row opens the match screen for
                // it.
                if (!roundFinished) {
                    leaving = true;
                    app.teamSelectScreen = new MainMenuCanvas(app);
                    app.teamSelectScreen.initPending = true;
                    app.teamSelectScreen.tournamentMatch = true;

                    // Every slot plays in every round, so the player's team is found in one of the
                    // 8 matches of currentRound.
                    int matchIndex = 0;
                    // Oyuncu takımının maçı bulunur
                    for (int slot = 0; slot < matchesPerRound; slot++) {
                        if (teamIds[matchTable[currentRound * matchesPerRound + slot][0]] == playerTeam ||
                            teamIds[matchTable[currentRound * matchesPerRound + slot][1]] == playerTeam) {
                            matchIndex = currentRound * matchesPerRound + slot;
                            break;
                        }
                    }

                    // Oyuncunun maç takımlarını ayarla
                    app.teamSelectScreen.savedTeams[0] = teamIds[matchTable[matchIndex][0]];
                    // savedTeams[0] is the player's team, since the pairing always puts it at
                    // home.
                    app.teamSelectScreen.savedTeams[1] = teamIds[matchTable[matchIndex][1]];
                    // Home id, away id and the match's column 4 value go to the match screen. The
                    // result comes back through start() with resultPending set.
                    app.teamSelectScreen.savedStadium = matchTable[matchIndex][4];

                    app.teamSelectScreen.setFullScreenMode(true);
                    app.teamSelectScreen.initialize();
                    Display.getDisplay(app).setCurrent(app.teamSelectScreen);
                    return;
                }

                // Sıradaki tura geç
                if (roundFinished && currentRound < roundCount - 1) {
                    // After the player's result, the next round starts: its other matches are
                    // simulated and the standings re-sorted at once.
                    currentRound++;
                    roundFinished = false;
                    simulateRound(currentRound);
                    sortTeamsByStanding();
                    menuState = 0;
                    selectedIndex = 0;
                    scrollOffset = 0;
                    buildMenu(menuState);
                    repaint();
                    return;
                }

                // Turnuva bitince ana menüye dön
                if (roundFinished && currentRound >= roundCount - 1) {
                    textTable = null;
                    backgroundImage = null;
                    frameImage = null;
                    fontImage = null;
                    menuImage = null;
                    selectionFrameImage = null;
                    leaving = true;
                    // Only after the last round is app.turnuvaoynaniyor cleared, so a later
                    // start() can draw a new tournament; the new main menu also gets
                    // releaseTournament set.
                    app.turnuvaoynaniyor = false;

                    app.mainMenu = new MenuCanvas2(app);
                    app.mainMenu.firstIcon = menuFirstIcon;
                    app.mainMenu.rowIconOffset = menuFirstIcon;
                    app.mainMenu.returning = true;
                    app.mainMenu.releaseTournament = true;
                    app.mainMenu.selectedRow = 0;
                    app.mainMenu.selectedColumn = 2 - menuFirstIcon;

                    Display.getDisplay(app).setCurrent(app.mainMenu);
                    app.mainMenu.setFullScreenMode(true);
                    app.mainMenu.start();
                    app.turnuvaoynaniyor = false;
                    return;
                }
            } else {
                if (selectedIndex == 1) {
                    menuState = 1; // Puan durumu
                    selectedIndex = 0;
                    scrollOffset = 0;
                    buildMenu(menuState);
                    repaint();
                    return;
                }

                if (selectedIndex == 2) {
                    // Remembers state 0 so the back key from the fixtures returns to the main
                    // menu.
                    previousMenuState = menuState;
                    menuState = 2; // Maç listesi
                    selectedRound = currentRound;
                    selectedIndex = 0;
                    scrollOffset = 0;
                    buildMenu(menuState);
                    repaint();
                    return;
                }

                if (selectedIndex == 3) {
                    menuState = 3; // Tur seçimi
                    selectedIndex = 0;
                    scrollOffset = 0;
                    buildMenu(menuState);
                    repaint();
                    return;
                }
            }
        } else {
            // Alt menüler
            if (menuState == 1) {
                // Puan durumu menüsü
                menuState = 4;
                // selectedIndex is a standing position here; it is kept both as the team to show
                // and as the row to restore on back.
                selectedTeam = selectedIndex;
                savedSelectedIndex = selectedIndex;
                selectedIndex = 0;
                savedScrollOffset = scrollOffset;
                scrollOffset = 0;
                buildMenu(menuState);
                repaint();
            } else if (menuState == 2) {
                // Maç listesi
                selectedMatch = selectedRound * matchesPerRound + selectedIndex;
                // selectedMatch, set just above, is the absolute matchTable row of the chosen
                // fixture in selectedRound.
                menuState = 5;
                savedSelectedIndex = selectedIndex;
                selectedIndex = 0;
                savedScrollOffset = scrollOffset;
                scrollOffset = 0;
                buildMenu(menuState);
                repaint();
            } else if (menuState == 3) {
                // Tur seçimi
                previousMenuState = menuState;
                menuState = 2;
                // The chosen row of the round list is a zero-based round number; previousMenuState
                // = 3 sends the back key to the round list.
                selectedRound = selectedIndex;
                selectedIndex = 0;
                scrollOffset = 0;
                buildMenu(menuState);
                repaint();
            }
        }
    }

    /**
     * Writes the player's played score into the round's matchTable row and adds it to teamStats
     * the same way simulateRound does, then re-sorts.
     */
    private void recordPlayerResult(int round) {
        int matchIndex = 0;
        for (int slot = 0; slot < matchesPerRound; slot++) {
            if (teamIds[matchTable[round * matchesPerRound + slot][0]] == playerTeam || teamIds[matchTable[round * matchesPerRound + slot][1]] == playerTeam) {
                matchIndex = round * matchesPerRound + slot;
                break;
            }
        }
        int outcome = 2;
        // statValues[1][0] and [1][1] are read as home and away goals; both must be decimal
        // integer strings, or Integer.parseInt throws NumberFormatException.
        matchTable[matchIndex][2] = Integer.parseInt(app.statisticsScreen.statValues[1][0]);
        matchTable[matchIndex][3] = Integer.parseInt(app.statisticsScreen.statValues[1][1]);
        // Outcome 0 is a home win, 1 an away win, and the default 2 a draw when the scores are
        // equal, the same codes simulateRound uses.
        if (matchTable[matchIndex][2] > matchTable[matchIndex][3]) {
            outcome = 0;
        } else if (matchTable[matchIndex][2] < matchTable[matchIndex][3]) {
            outcome = 1;
        }
        for (int side = 0; side < 2; side++) {
            teamStats[matchTable[matchIndex][side]][0]++;
            teamStats[matchTable[matchIndex][side]][4] += matchTable[matchIndex][side + 2];
            teamStats[matchTable[matchIndex][side]][5] += matchTable[matchIndex][1 - side + 2];
            if (outcome == 2) {
                teamStats[matchTable[matchIndex][side]][2]++;
                teamStats[matchTable[matchIndex][side]][6]++;
            } else if (outcome == side) {
                teamStats[matchTable[matchIndex][side]][1]++;
                teamStats[matchTable[matchIndex][side]][6] += 3;
            } else if (outcome == 1 - side) {
                teamStats[matchTable[matchIndex][side]][3]++;
            }
        }
        sortTeamsByStanding();
    }

    protected final void showNotify() {
        // Music resumes only when not paused and app.muzikdurumu is set; setLoopCount(-1) loops
        // without end, and any exception from the player is ignored.
        if (!paused) {
            if (app.muzikdurumu) {
                try {
                    app.muzikcalar.setLoopCount(-1);
                    app.muzikcalar.start();
                    app.muzikdurumu = true;
                } catch (Exception exception) {
                }
            }
            repaint();
        }
    }

    protected final void hideNotify() {
        // Stops the music when the canvas is hidden, unless leaving marks a switch to another
        // screen of this app; leaving is then reset so the next hide stops it.
        if (app.muzikdurumu && !leaving) {
            try {
                app.muzikcalar.stop();
            } catch (Exception exception) {
            }
        }
        leaving = false;
    }
}
