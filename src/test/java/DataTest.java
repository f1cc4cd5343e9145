/*
 * Loads the shipped data through DataRepository and the text files through LanguageLoader, and
 * asserts the shapes the screens depend on. It checks team and stadium counts, formation sizes,
 * kit colour ranges, face indices and distinct league members, and that team labels, stadium names
 * and player names contain only characters the bitmap fonts have. It also checks that each
 * language holds enough lines in every text set. The private font helper is the shared character
 * check.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The shipped data and text files as DataRepository and LanguageLoader read them, checked for the
 * rules the screens rest on.
 */
public class DataTest {
    /** Characters of the bitmap fonts (Taso3D.font1harfleri, Game3DCanvas.charset). */
    private static final String FONT1 = "! .,;:'?()#*+-%&/<>0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Player names are checked against this smaller set, which has no comma, apostrophe or
     * brackets, so such a name fails here.
     */
    private static final String FONT3 = "?.-: ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    @Test
    public void teamsLeaguesFormationsStadiums() {
        DataRepository data = new DataRepository();
        // a tournament is 16 teams; the tournament draws a stadium index below teamCount
        assertTrue(data.teamCount >= 16);
        // Any stadium index the draw can produce then names a real stadium.
        assertTrue(data.stadiumCount >= data.teamCount);

        int[][] formations = data.getFormationStructures();
        assertTrue(formations.length >= 5);
        for (int i = 0; i < formations.length; i++) {
            int[] f = formations[i];
            assertEquals("formation " + i, 4, f.length);
            // The first entry is exactly one and the four entries total eleven, for example 1 + 4
            // + 4 + 2 = 11.
            assertEquals("formation " + i, 1, f[0]);
            assertEquals("formation " + i, 11, f[0] + f[1] + f[2] + f[3]);
        }

        for (int t = 0; t < data.teamCount; t++) {
            String[] labels = data.getTeamLabels(t);
            font(FONT1, labels[0]);
            font(FONT1, labels[1]);
            assertTrue(data.getTeamPower(t) > 0);
            // A team's default formation must index the formations array just read.
            assertTrue(data.getTeamFormation(t) >= 0 && data.getTeamFormation(t) < formations.length);
            // a kit file holds two kits of three RGB colours
            for (int kit = 0; kit < 2; kit++) {
                int[][] colours = data.getTeamColours(t, kit);
                for (int c = 0; c < 3; c++) {
                    for (int v : colours[c]) {
                        // Each of the three colours of a kit has every component in the byte range
                        // 0 to 255.
                        assertTrue("team " + t, v >= 0 && v <= 255);
                    }
                }
            }
            int[] faces = data.getTeamFaces(t);
            assertEquals(11, faces.length);
            for (int face : faces) {
                // Face indices are limited to the four values 0 to 3.
                assertTrue("team " + t, face >= 0 && face <= 3);
            }
            String[] players = data.getTeamPlayerNames(t);
            assertEquals(11, players.length);
            for (String name : players) {
                font(FONT3, name);
            }
        }

        // a league is the 16 distinct teams of a tournament
        for (int league = 0; league < 6; league++) {
            // Cloned before sorting, so the sort cannot reorder an array the repository may hand
            // out again.
            int[] ids = data.getLeagueTeams(league).clone();
            assertEquals(16, ids.length);
            Arrays.sort(ids);
            for (int i = 0; i < 16; i++) {
                // After sorting, duplicates sit side by side, so comparing each id with the
                // previous one proves all 16 are distinct; {0, 3, 3, …} fails at i = 2.
                assertTrue("league " + league, ids[i] >= 0 && ids[i] < data.teamCount
                        && (i == 0 || ids[i] != ids[i - 1]));
            }
        }

        for (int s = 0; s < data.stadiumCount; s++) {
            font(FONT1, data.getStadiumName(s));
            int pitch = data.getStadiumPitchType(s);
            // These two calls carry no assertion and pass as long as they do not throw for each
            // pitch type a stadium uses.
            data.getPitchName(pitch);
            data.getPitchColourTone(pitch);
            assertTrue(data.getPitchScaleRatio(pitch) > 0);
        }
    }

    @Test
    public void languageFilesHoldTheLinesTheScreensRead() {
        LanguageLoader loader = new LanguageLoader();
        String[] names = loader.loadLanguageNames();
        assertTrue(names.length >= 1);
        // The minimum line count for each text set, indexed by set; for example, set 10 must
        // return at least 25 lines in every language.
        int[] needed = {1, 17, 9, 8, 11, 9, 7, 9, 23, 11, 25, 26};
        for (int lang = 0; lang < names.length; lang++) {
            // The result is not checked; the call only has to succeed for each listed language.
            loader.languageType(lang);
            for (int set = 0; set < needed.length; set++) {
                assertTrue("set " + set + " language " + lang, loader.loadTexts(set, lang).length >= needed[set]);
            }
        }
    }

    private static void font(String chars, String text) {
        for (int i = 0; i < text.length(); i++) {
            // Text is upper-cased first, so lower-case letters count as their capitals in the font
            // strings.
            assertTrue("'" + text + "' has a character the font lacks", chars.indexOf(Character.toUpperCase(text.charAt(i))) >= 0);
        }
    }
}
