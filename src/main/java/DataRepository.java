/*
 * Reads team, league, stadium, pitch and formation tables from newline-separated classpath
 * resources into arrays. The constructor loads names, powers, formation numbers and formation
 * structures once, while team colours, faces, player names, league members, stadium pitch types,
 * pitch tones and scale ratios are read again from their file on every call. Both readers pull a
 * whole stream into a string and pass it to a splitter on "\n", one for numbers and one for text.
 * Getter indexes are used directly as array indexes, so they must lie within the counts loaded.
 */
import java.io.InputStream;
import java.util.Vector;

public final class DataRepository {

    /**
     * Number of lines in teams.txt, and so the valid range for team indexes.
     */
    public int teamCount;
    private int formationCount;
    /**
     * Number of lines in stadiums.txt, and so the valid range for stadium indexes.
     */
    public int stadiumCount;

    private int[] teamPowers;
    private int[] teamFormations;
    /**
     * Row i holds whatever numbers formation file i contains.
     */
    private int[][] formationStructures;

    private String[] teamNames;
    private String[] teamShortNames;
    private String[] leagueNames;
    private String[] stadiumNames;
    private String[] pitchNames;

    public DataRepository() {
        // teamCount comes from the names list, and the short-name, power and formation arrays are
        // indexed by the same team index, line for line.
        teamNames = readStringResource("/data/teams/teams.txt");
        teamCount = teamNames.length;
        teamShortNames = readStringResource("/data/teams/teams_shortnames.txt");
        readIntResource("/data/teams/teams_leagues.txt");
        teamPowers = readIntResource("/data/teams/teams_powers.txt");
        teamFormations = readIntResource("/data/teams/teams_formations.txt");

        leagueNames = readStringResource("/data/leagues/leagues.txt");
        readStringResource("/data/leagues/leagues_shortnames.txt");

        loadFormationStructures();

        stadiumNames = readStringResource("/data/stadiums/stadiums.txt");
        stadiumCount = stadiumNames.length;

        pitchNames = readStringResource("/data/pitches/pitches.txt");
    }

    private void loadFormationStructures() {
        // Only the line count of formations.txt is kept; it decides how many structure files are
        // read.
        formationCount = readStringResource("/data/formations/formations.txt").length;
        // The inner arrays of length 4 are placeholders: each row is replaced by the array read
        // from its file, whose length depends on that file.
        formationStructures = new int[formationCount][4];

        for (int i = 0; i < formationCount; i++) {
            // Pads to at least two digits: i = 3 gives "03" and fs03.txt, while 12 stays "12".
            String fileNumber = "" + i;
            if (fileNumber.length() < 2) {
                fileNumber = "0" + fileNumber;
            }
            formationStructures[i] = readIntResource("/data/formations/formations_structures/fs"
                    + fileNumber + ".txt");
        }
    }

    /**
     * Builds a new two-element array on each call: the full name first, then the short name.
     */
    public final String[] getTeamLabels(int teamIndex) {
        String[] labels = new String[2];
        labels[0] = teamNames[teamIndex];
        labels[1] = teamShortNames[teamIndex];
        return labels;
    }

    public final int getTeamPower(int teamIndex) {
        return teamPowers[teamIndex];
    }

    public final int getTeamFormation(int teamIndex) {
        return teamFormations[teamIndex];
    }

    public final int[][] getTeamColours(int teamIndex, int kitIndex) {
        // Pads to at least three digits: 7 becomes "007" and 42 becomes "042", giving tc007.txt
        // and tc042.txt.
        String fileNumber = "" + teamIndex;
        if (fileNumber.length() < 2) {
            fileNumber = "0" + fileNumber;
        }
        if (fileNumber.length() < 3) {
            fileNumber = "0" + fileNumber;
        }
        int[] allColours = readIntResource("/data/teams/teams_colours/tc" + fileNumber + ".txt");
        // Each kit takes nine consecutive values read as three rows of three; kitIndex 1 reads
        // elements 9 through 17.
        int startIndex = kitIndex * 9;
        return new int[][]{
                {allColours[startIndex], allColours[startIndex + 1], allColours[startIndex + 2]},
                {allColours[startIndex + 3], allColours[startIndex + 4], allColours[startIndex + 5]},
                {allColours[startIndex + 6], allColours[startIndex + 7], allColours[startIndex + 8]}
        };
    }

    public final int[] getTeamFaces(int teamIndex) {
        String fileNumber = "" + teamIndex;
        if (fileNumber.length() < 2) {
            fileNumber = "0" + fileNumber;
        }
        if (fileNumber.length() < 3) {
            fileNumber = "0" + fileNumber;
        }
        // Reads the team's file afresh on every call and returns its numbers as they stand.
        return readIntResource("/data/teams/teams_players/teams_players_faces/tpf" + fileNumber + ".txt");
    }

    public final String[] getTeamPlayerNames(int teamIndex) {
        String fileNumber = "" + teamIndex;
        if (fileNumber.length() < 2) {
            fileNumber = "0" + fileNumber;
        }
        if (fileNumber.length() < 3) {
            fileNumber = "0" + fileNumber;
        }
        return readStringResource("/data/teams/teams_players/teams_players_names/tpn" + fileNumber + ".txt");
    }

    public final int[] getLeagueTeams(int leagueIndex) {
        String fileNumber = "" + leagueIndex;
        if (fileNumber.length() < 2) {
            fileNumber = "0" + fileNumber;
        }
        // League files use two-digit padding, unlike the three-digit padding of the team files.
        return readIntResource("/data/leagues/leagues_teams/lt" + fileNumber + ".txt");
    }

    public final int[][] getFormationStructures() {
        // Returns the internal array itself, so changes made by a caller are seen by every later
        // caller.
        return formationStructures;
    }

    public final String getStadiumName(int stadiumIndex) {
        return stadiumNames[stadiumIndex];
    }

    public final int getStadiumPitchType(int stadiumIndex) {
        // The whole pitch-type file is parsed on every call just to return one entry.
        int[] pitchTypes = readIntResource("/data/stadiums/stadiums_pitchtypes.txt");
        return pitchTypes[stadiumIndex];
    }

    public final String getPitchName(int pitchTypeIndex) {
        return pitchNames[pitchTypeIndex];
    }

    public final int getPitchColourTone(int pitchTypeIndex) {
        int[] colourTones = readIntResource("/data/pitches/pitches_colourtones.txt");
        return colourTones[pitchTypeIndex];
    }

    public final float getPitchScaleRatio(int pitchTypeIndex) {
        int[] scaleRatios = readIntResource("/data/pitches/pitches_scaleratios.txt");
        // The file stores percentages: a stored 125 becomes 1.25F.
        return scaleRatios[pitchTypeIndex] / 100.0F;
    }

    /**
     * Each byte is cast straight to a char, so no charset decoding takes place. Any exception
     * during reading is swallowed, and the content then stays null.
     */
    private int[] readIntResource(String resourcePath) {
        String content = null;
        try {
            InputStream inputStream = getClass().getResourceAsStream(resourcePath);
            StringBuffer buffer = new StringBuffer("");
            int ch;
            while ((ch = inputStream.read()) != -1) {
                buffer.append((char) ch);
            }
            content = buffer.toString();
        } catch (Exception e) {
        }
        return splitToInts(content, "\n");
    }

    /**
     * Trace for "12\r\n7\r\n": the first delimiter is at 3, giving "12"; the next is at 6, giving
     * "7". Text after the last delimiter is not returned, and text with no delimiter yields an
     * empty array.
     */
    private static int[] splitToInts(String text, String delimiter) {
        Vector parts = new Vector();
        int start = 0;
        int end = text.indexOf(delimiter);
        while (end >= start) {
            // the character just before each delimiter is dropped
            parts.addElement(text.substring(start, end - 1));
            start = end + delimiter.length();
            end = text.indexOf(delimiter, start);
        }

        int[] result = new int[parts.size()];
        if (parts.size() > 0) {
            for (int i = 0; i < parts.size(); i++) {
                // Integer.parseInt throws NumberFormatException for any piece that is not a plain
                // integer.
                result[i] = Integer.parseInt((String) parts.elementAt(i));
            }
        }
        return result;
    }

    private String[] readStringResource(String resourcePath) {
        String content = null;
        try {
            InputStream inputStream = getClass().getResourceAsStream(resourcePath);
            StringBuffer buffer = new StringBuffer("");
            int ch;
            while ((ch = inputStream.read()) != -1) {
                buffer.append((char) ch);
            }
            content = buffer.toString();
        } catch (Exception e) {
        }
        return splitLines(content, "\n");
    }

    /**
     * Splits the same way as splitToInts but keeps each piece as a string.
     */
    private static String[] splitLines(String text, String delimiter) {
        Vector parts = new Vector();
        int start = 0;
        int end = text.indexOf(delimiter);
        while (end >= start) {
            // the character just before each delimiter is dropped
            parts.addElement(text.substring(start, end - 1));
            start = end + delimiter.length();
            end = text.indexOf(delimiter, start);
        }

        String[] result = new String[parts.size()];
        if (parts.size() > 0) {
            for (int i = 0; i < parts.size(); i++) {
                result[i] = (String) parts.elementAt(i);
            }
        }
        return result;
    }
}
