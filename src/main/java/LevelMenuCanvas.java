/*
 * Shows a framed, scrollable list in three steps: picking a league or resuming the tournament
 * screen, picking a team, and, for the all-teams list, marking exactly katilimcisiniri opponents.
 * mode selects the step, and setMode refills the shared list state each time the step changes.
 * paint also computes the visible row count and the touch rectangles that the key and pointer
 * handlers read, so it must run before they behave as expected. Taps become key codes fed to
 * keyPressed. keyPressed moves the cursor, changes step, returns to MenuCanvas2, or fills
 * sortedIds and starts a new TournamentCanvas.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * LevelMenuCanvas, seviye, lig ve turnuva takımlarının seçildiği menü ekranıdır.
 *
 */

public final class LevelMenuCanvas extends Canvas {

    /**
     * Application object; it supplies screen size, font table, soft key codes, the music player
     * and the other screens this menu hands over to.
     */
    private Taso3D uygulamaanasinifi = null;
    private int ekraneni;
    private int ekranboyu;
    /**
     * Five touch rectangles as {x, y, width, height}, rebuilt by every paint: up arrow, down
     * arrow, left soft key, right soft key, and the whole list frame.
     */
    private int[][] tusalani;
    private Image piksel_resim;
    private Image arkaplan_resim;
    private Image cerceve_resim;
    private Image secim_resim;
    private Image menusecim_resim;
    /**
     * Full frame size, twice the frame image in each direction because paint draws that image as a
     * two-by-two mirrored block.
     */
    private int cerceveen;
    private int cerceveboy;
    private int cerceveX;
    private int cerceveY;
    private LanguageLoader dilokuyucu;
    /**
     * Vertical gap added under each text row; with the font image height it gives the row pitch
     * used by setMode, paint and the pointer handlers.
     */
    private int satirXuzay;
    /**
     * Margin between the frame's top edge and the title, and between the last row and the frame's
     * bottom edge.
     */
    private int satirsonuzay = 10;
    /**
     * Y of the first list row; setMode places it below the title and, in the participant step,
     * also below the counter line.
     */
    private int cizgi_baslangicY;
    /**
     * Rows that fit in the frame, capped at secim_miktari; only paint sets it, and DOWN scrolling,
     * dragging and taps read the last painted value.
     */
    private int gosterme_miktari;
    /**
     * Current step, one of the three state constants; keyPressed moves it by one and then calls
     * setMode.
     */
    private int mode;
    private int dildegeri;
    /**
     * Index of the first visible row; paint shows rows listscroll to listscroll + gosterme_miktari
     * - 1.
     */
    private int listscroll;
    /**
     * Y of the last press inside the list frame; pointerReleased compares against it to detect a
     * tap and pointerDragged to choose the scroll direction.
     */
    private int dragpos;
    /**
     * Handed to the main menu or the tournament screen whenever this menu switches to them.
     */
    public int menuFirstIcon;
    // states
    private static final int LEAGUE_STATE = 0;
    private static final int TOURNAMENT_TEAM_STATE = 1;
    private static final int TOURNAMENT_PARTICIPANT_STATE = 2;
    // level specific data
    private boolean leaving = false;
    private int teamCount;
    /**
     * Number of rows in the current list; the participant step and the league confirm path lower
     * it by one once the chosen team drops out.
     */
    private int secim_miktari;
    /**
     * Opponents marked so far in the participant step, kept between 0 and katilimcisiniri by FIRE.
     */
    private int secilen_sayisi;
    /**
     * Caps how many opponents may be marked; the chosen team plus these fill sortedIds, which
     * is why it has katilimcisiniri + 1 slots.
     */
    private int katilimcisiniri;
    /**
     * Row of the chosen team in the team list; used to shift the remaining rows and to map marked
     * rows back to leaguemap.
     */
    private int pickedIndex;
    /**
     * 0 means every team is listed; above 0 it picks the league passed to getLeagueTeams as group -
     * 1.
     */
    private int group;
    /**
     * Repository id of the chosen team; unlike sortedIds it is not reordered.
     */
    public int secilentakim;
    private String baslik;
    /**
     * Row labels for the current step, sized for the largest list (teamCount); only the first
     * secim_miktari entries are drawn.
     */
    private String[] elemanlar;
    /**
     * Selected row, kept between 0 and secim_miktari - 1 by the key handlers.
     */
    private int cursorpos;
    /**
     * Row-to-team-id table for the team step: identity for group 0, otherwise the league ids from
     * getLeagueTeams.
     */
    private int[] leaguemap;
    /**
     * Opponent marks, one per team left after the chosen one is removed.
     */
    private boolean[] chosenones;
    /**
     * Chosen team and opponent ids, written on confirm and sorted ascending before the tournament
     * screen starts.
     */
    public int[] sortedIds;

    /**
     * Sets defaults only; images and list data wait for initialize. sortedIds gets katilimcisiniri
     * + 1 slots, 16 with the cap of 15, and mode starts at the league step.
     */
    public LevelMenuCanvas(Taso3D uyg) {
        uygulamaanasinifi = uyg;
        ekraneni = uygulamaanasinifi.ekraneni;
        ekranboyu = uygulamaanasinifi.ekranboyu;
        dildegeri = 9;
        dilokuyucu = new LanguageLoader(dildegeri, uygulamaanasinifi.dilno);
        ekranisildi = false;
        mode = 0;
        teamCount = 36;
        katilimcisiniri = 15;
        group = 0;
        sortedIds = new int[katilimcisiniri + 1];
        tusalani = new int[5][4];
    }

    /**
     * Loads the images, sizes and centers the frame, sizes elemanlar from the repository and
     * re-enters the current mode; it must run before the first paint, since paint and setMode read
     * these images.
     */
    public final void initialize() {

        // Drops the application's main menu reference; going back from the first step builds a
        // fresh MenuCanvas2.
        if (uygulamaanasinifi.mainMenu != null) {
            uygulamaanasinifi.mainMenu = null;
        }
        leaving = false;
        ekranisildi = false;
        // the try keyword before the loading of the sprite and background image
        try {

            // the actual sprite and background image is loaded
            arkaplan_resim = Image.createImage("/resimler/arkaplan.png");
            cerceve_resim = Image.createImage("/resimler/cerceve.png");
            piksel_resim = Image.createImage(uygulamaanasinifi.fontTable.getImagePath(0));
            menusecim_resim = Image.createImage("/resimler/menusecim.png");
            secim_resim = Image.createImage("/resimler/secimcerceve.png");
        } catch (IOException ioe) {
            // A failed image load shows an alert with no timeout in place of the current screen.
            Alert hataMesaji = new Alert("Error:", "Can't open image file.(1)",
                    null, null);
            hataMesaji.setTimeout(Alert.FOREVER);
            Display ekran = Display.getDisplay(uygulamaanasinifi);
            ekran.setCurrent(hataMesaji);
        }
        // Centering example: a 240-wide screen with a 100-wide frame image gives cerceveen 200 and
        // cerceveX (240 - 200) / 2 = 20.
        cerceveen = cerceve_resim.getWidth() << 1;
        cerceveboy = cerceve_resim.getHeight() << 1;
        cerceveX = (ekraneni - cerceveen) / 2;
        cerceveY = (ekranboyu - cerceveboy) / 2;
        satirXuzay = 16;
        // The repository's teamCount replaces the constructor's default of 36 and sizes elemanlar
        // for the all-teams list.
        DataRepository dataRepo = new DataRepository();
        teamCount = dataRepo.teamCount;
        elemanlar = new String[teamCount];
        setMode(mode);

        repaint();


    }

    /**
     * Resets cursor and scroll and refills title, row labels and row count for the given step. The
     * participant step builds on the team step's arrays instead of reloading, so it only works
     * right after the team step set pickedIndex.
     */
    private void setMode(int _mode) {
        cursorpos = 0;
        listscroll = 0;


        // The first row sits one row pitch below the title: with the frame top at 20, the 10
        // margin and a 12-pixel font the pitch is 28 and the row y is 20 + 10 + 2 + 28 = 60.
        cizgi_baslangicY = cerceveY + satirsonuzay + 2 + (piksel_resim.getHeight() + satirXuzay);

        switch (_mode) {
            case LEAGUE_STATE:
                // While a tournament is running the list gets an extra first row, 8 rows in all;
                // keyPressed treats row 0 of an 8-row list as a jump to the tournament screen.
                if (uygulamaanasinifi.turnuvaoynaniyor) {
                    baslik = dilokuyucu.getText(0);
                    secim_miktari = 8;
                    elemanlar[0] = dilokuyucu.getText(1);
                    elemanlar[1] = dilokuyucu.getText(2);
                    elemanlar[2] = dilokuyucu.getText(3);
                    elemanlar[3] = dilokuyucu.getText(4);
                    elemanlar[4] = dilokuyucu.getText(5);
                    elemanlar[5] = dilokuyucu.getText(6);
                    elemanlar[6] = dilokuyucu.getText(7);
                    elemanlar[7] = dilokuyucu.getText(8);
                } else {
                    baslik = dilokuyucu.getText(0);
                    secim_miktari = 7;
                    elemanlar[0] = dilokuyucu.getText(2);
                    elemanlar[1] = dilokuyucu.getText(3);
                    elemanlar[2] = dilokuyucu.getText(4);
                    elemanlar[3] = dilokuyucu.getText(5);
                    elemanlar[4] = dilokuyucu.getText(6);
                    elemanlar[5] = dilokuyucu.getText(7);
                    elemanlar[6] = dilokuyucu.getText(8);

                }

                break;
            case TOURNAMENT_TEAM_STATE:
                baslik = dilokuyucu.getText(9);
                DataRepository dr = new DataRepository();
                if (group == 0) {
                    // Group 0 lists every team in repository order. Other groups list one league,
                    // and secim_miktari assumes getLeagueTeams returns 16 teams.
                    secim_miktari = teamCount;
                } else {
                    secim_miktari = 16;
                }

                leaguemap = new int[secim_miktari];
                if (group == 0) {
                    for (int i = 0; i < leaguemap.length; i++) {
                        leaguemap[i] = i;

                    }
                } else {
                    // leaguemap is replaced by the returned array, so its length, not
                    // secim_miktari, bounds the label loop and sizes chosenones.
                    leaguemap = dr.getLeagueTeams(group - 1);
                }
                for (int i = 0; i < leaguemap.length; i++) {
                    elemanlar[i] = dr.getTeamLabels(leaguemap[i])[0];
                }
                // One mark fewer than teams, because the chosen team is removed before marking
                // starts.
                chosenones = new boolean[leaguemap.length - 1];
                for (int i = 0; i < chosenones.length; i++) {
                    chosenones[i] = false;
                }
                break;
            case TOURNAMENT_PARTICIPANT_STATE:
                // Moves the list down one more row pitch to leave room for the marked/limit
                // counter that paint draws under the title.
                cizgi_baslangicY += piksel_resim.getHeight() + satirXuzay;
                baslik = dilokuyucu.getText(10);
                // seçilen takım listeden çıkarılır, kalanlar rakip adayıdır
                for (int i = pickedIndex; i < secim_miktari - 1; i++) {
                    elemanlar[i] = elemanlar[i + 1];
                }
                // chosenones was sized one shorter than the team list, so after this shrink rows
                // and marks line up one to one. This state is only entered from the group 0 list.
                secim_miktari--;
                secilen_sayisi = 0;
                break;
        }
    }

    /**
     * Draws background tiles, the frame, the title, the counter in the participant step, the
     * visible rows with their mark and cursor highlights, and the bottom soft key and arrow icons.
     * It also recomputes gosterme_miktari and tusalani for the input handlers.
     */
    public final void paint(Graphics g) {
        // Tiles the background from the top-left corner; the loop named y walks across the width
        // and is used as the x coordinate.
        for (int y = 0; y < ekraneni; y += arkaplan_resim.getWidth()) {
            for (int x = 0; x < ekranboyu; x += arkaplan_resim.getHeight()) {
                g.drawImage(arkaplan_resim, y, x, Graphics.LEFT | Graphics.TOP);
            }
        }
        // The frame image is one quarter: drawn as is, then with Sprite transforms 1, 2 and 3
        // (mirror plus 180° rotation, mirror, 180° rotation) below, right and diagonally. Anchor
        // 20 is TOP | LEFT.
        g.drawRegion(cerceve_resim, 0, 0, cerceve_resim.getWidth(), cerceve_resim.getHeight(), 0, cerceveX, cerceveY, 20);
        g.drawRegion(cerceve_resim, 0, 0, cerceve_resim.getWidth(), cerceve_resim.getHeight(), 1, cerceveX, cerceveY + cerceve_resim.getHeight(), 20);
        g.drawRegion(cerceve_resim, 0, 0, cerceve_resim.getWidth(), cerceve_resim.getHeight(), 2, cerceveX + cerceve_resim.getWidth(), cerceveY, 20);
        g.drawRegion(cerceve_resim, 0, 0, cerceve_resim.getWidth(), cerceve_resim.getHeight(), 3, cerceveX + cerceve_resim.getWidth(), cerceveY + cerceve_resim.getHeight(), 20);
        // Centers the title by its bitmap-font width, then draws it glyph by glyph: each
        // character's strip is cut from piksel_resim at its offset and width, and x advances by
        // that width.
        int title_elemanlar_toplamxuzunluk = uygulamaanasinifi.fontTable.getTextWidth(0, baslik);
        int title_elemanlar_xkonum = (ekraneni - title_elemanlar_toplamxuzunluk) / 2;
        int title_cizgiykonum = cerceveY + satirsonuzay;
        int title_cizgi_artiy = 0;
        for (int i = 0; i < baslik.length(); i++) {
            int glyph = uygulamaanasinifi.fontTable.indexOfChar(0, baslik.substring(i, i + 1));
            g.drawRegion(piksel_resim, uygulamaanasinifi.fontTable.getCharOffset(0, glyph), 0, uygulamaanasinifi.fontTable.getCharWidth(0, glyph), piksel_resim.getHeight(), 0, title_elemanlar_xkonum + title_cizgi_artiy, title_cizgiykonum, 20);
            title_cizgi_artiy += uygulamaanasinifi.fontTable.getCharWidth(0, glyph);
        }
        if (mode == TOURNAMENT_PARTICIPANT_STATE) {
            // Counter such as "4 / 15", centered 20 pixels below the title line.
            String koceri = secilen_sayisi + " / " + katilimcisiniri;
            int yazi_toplamxuzunluk = uygulamaanasinifi.fontTable.getTextWidth(0, koceri);
            int yazi_xkonum = (ekraneni - yazi_toplamxuzunluk) / 2;
            int yazi_cizgiykonum = title_cizgiykonum + 20;
            int yazi_cizgi_artiy = 0;
            for (int i = 0; i < koceri.length(); i++) {
                int glyph = uygulamaanasinifi.fontTable.indexOfChar(0, koceri.substring(i, i + 1));

                g.drawRegion(piksel_resim, uygulamaanasinifi.fontTable.getCharOffset(0, glyph), 0, uygulamaanasinifi.fontTable.getCharWidth(0, glyph), piksel_resim.getHeight(), 0, yazi_xkonum + yazi_cizgi_artiy, yazi_cizgiykonum, 20);
                yazi_cizgi_artiy += uygulamaanasinifi.fontTable.getCharWidth(0, glyph);

            }
        }

        // Rows that fit between the first row and the bottom margin: with frame height 200 at y
        // 20, the first row at 60 and a 28 pitch, (200 - 60 + 20 - 10) / 28 = 5.
        gosterme_miktari = ((cerceveboy - cizgi_baslangicY + cerceveY - satirsonuzay) / (piksel_resim.getHeight() + satirXuzay));
        if (secim_miktari < gosterme_miktari) {
            gosterme_miktari = secim_miktari;
        }

        // dokunmatik ekran için tuş alanları: yukarı, aşağı, sol tuş, sağ tuş, liste çerçevesi
        tusalani[0][0] = (ekraneni >> 1) - 12 - 24;
        tusalani[0][1] = ekranboyu - 55;
        tusalani[0][2] = 24;
        tusalani[0][3] = 55;
        tusalani[1][0] = (ekraneni >> 1) + 12;
        tusalani[1][1] = ekranboyu - 55;
        tusalani[1][2] = 24;
        tusalani[1][3] = 55;
        tusalani[2][0] = 0;
        tusalani[2][1] = ekranboyu - 55;
        tusalani[2][2] = 90;
        tusalani[2][3] = 55;
        tusalani[3][0] = ekraneni - 90;
        tusalani[3][1] = ekranboyu - 55;
        tusalani[3][2] = 90;
        tusalani[3][3] = 55;
        tusalani[4][0] = cerceveX;
        tusalani[4][1] = cerceveY;
        tusalani[4][2] = cerceveen;
        tusalani[4][3] = cerceveboy;

        for (int i = 0; i < gosterme_miktari; i++) {
            // Each row is centered horizontally; satir_kac steps down one row pitch per visible
            // row.
            int yazi_kac = (ekraneni - uygulamaanasinifi.fontTable.getTextWidth(0, elemanlar[i + listscroll])) >> 1;
            int satir_kac = (cizgi_baslangicY + (piksel_resim.getHeight() + satirXuzay) * i);

            if (mode == TOURNAMENT_PARTICIPANT_STATE) {

                // A marked opponent gets a highlight cut from source x 6 to 11 of secim_resim: a
                // 2-pixel left cap, a 1-pixel column repeated across the text plus padding, and a
                // 2-pixel right cap.
                if (chosenones[i + listscroll]) {
                    int kacderiz = 6 + uygulamaanasinifi.fontTable.getTextWidth(0, elemanlar[i + listscroll]) + 6;
                    int kacxderiz = yazi_kac - 6;
                    int kacyderiz = satir_kac - 1;
                    g.drawRegion(secim_resim, 6, 0, 2, secim_resim.getHeight(), 0, kacxderiz, kacyderiz, 20);
                    for (int yakaci = 0; yakaci < kacderiz - 3; yakaci++) {
                        g.drawRegion(secim_resim, 8, 0, 1, secim_resim.getHeight(), 0, kacxderiz + 2 + yakaci, kacyderiz, 20);
                    }
                    g.drawRegion(secim_resim, 10, 0, 2, secim_resim.getHeight(), 0, kacxderiz + 2 + kacderiz - 3, kacyderiz, 20);
                }
            }
            // The cursor row uses the same three-piece highlight from source x 0 to 5, drawn after
            // the mark so it lies on top.
            if (i + listscroll == cursorpos) {
                int kacderiz = 6 + uygulamaanasinifi.fontTable.getTextWidth(0, elemanlar[i + listscroll]) + 6;
                int kacxderiz = yazi_kac - 6;
                int kacyderiz = satir_kac - 1;
                g.drawRegion(secim_resim, 0, 0, 2, secim_resim.getHeight(), 0, kacxderiz, kacyderiz, 20);
                for (int yakaci = 0; yakaci < kacderiz - 3; yakaci++) {
                    g.drawRegion(secim_resim, 2, 0, 1, secim_resim.getHeight(), 0, kacxderiz + 2 + yakaci, kacyderiz, 20);
                }
                g.drawRegion(secim_resim, 4, 0, 2, secim_resim.getHeight(), 0, kacxderiz + 2 + kacderiz - 3, kacyderiz, 20);
            }
            int row_cizgi_artiy = 0;
            for (int j = 0; j < elemanlar[i + listscroll].length(); j++) {
                int glyph = uygulamaanasinifi.fontTable.indexOfChar(0, elemanlar[i + listscroll].substring(j, j + 1));
                g.drawRegion(piksel_resim, uygulamaanasinifi.fontTable.getCharOffset(0, glyph), 0, uygulamaanasinifi.fontTable.getCharWidth(0, glyph), piksel_resim.getHeight(), 0, yazi_kac + row_cizgi_artiy, satir_kac, 20);
                row_cizgi_artiy += uygulamaanasinifi.fontTable.getCharWidth(0, glyph);
            }


        }


        // The confirm icon (anchor 36, BOTTOM | LEFT) appears only when the left soft key acts: in
        // the first two steps, or once exactly katilimcisiniri opponents are marked.
        if (mode < TOURNAMENT_PARTICIPANT_STATE || (mode == TOURNAMENT_PARTICIPANT_STATE && secilen_sayisi == katilimcisiniri)) {
            g.drawRegion(menusecim_resim, 0, 0, 24, 23, 0, 40, ekranboyu - 8, 36);
        }
        // Back icon, anchored BOTTOM | RIGHT (40).
        g.drawRegion(menusecim_resim, 24, 23, 24, 23, 0, ekraneni - 40, ekranboyu - 12, 40);
        // Each arrow icon picks one of two source rows, 92 or 69, depending on whether the cursor
        // can still move that way.
        int sol = 92;
        if (cursorpos > 0) {
            sol = 69;
        }
        int sag = 92;
        if (cursorpos < secim_miktari - 1) {
            sag = 69;
        }
        g.drawRegion(menusecim_resim, 0, sol, 24, 23, 0, (ekraneni >> 1) - 12, ekranboyu - 12, 40);
        g.drawRegion(menusecim_resim, 24, sag, 24, 23, 0, (ekraneni >> 1) + 12, ekranboyu - 12, 36);


    }

    /**
     * Treats the right soft key as back and the left soft key as confirm, and other codes as UP,
     * DOWN or FIRE via getGameAction; taps arrive here as key codes too. Paths that leave null the
     * images and language loader and set leaving before switching screens.
     */
    protected final void keyPressed(int keyCode) {
        if (keyCode == uygulamaanasinifi.sagSoftTusu || keyCode == 42) {
            // From the first state the only way back is the main menu; firstIcon, rowIconOffset,
            // selectedRow and selectedColumn restore its cursor there.
            if (mode <= 0) {
                // Images are released because another screen takes over; initialize loads them
                // again if this canvas is reused.
                dilokuyucu = null;
                arkaplan_resim = null;
                cerceve_resim = null;
                piksel_resim = null;
                menusecim_resim = null;
                secim_resim = null;
                leaving = true;

                uygulamaanasinifi.mainMenu = new MenuCanvas2(uygulamaanasinifi);
                uygulamaanasinifi.mainMenu.firstIcon = menuFirstIcon;
                uygulamaanasinifi.mainMenu.rowIconOffset = menuFirstIcon;
                uygulamaanasinifi.mainMenu.returning = true;
                uygulamaanasinifi.mainMenu.selectedRow = 0;
                uygulamaanasinifi.mainMenu.selectedColumn = 2 - menuFirstIcon;

                Display.getDisplay(uygulamaanasinifi).setCurrent(uygulamaanasinifi.mainMenu);
                uygulamaanasinifi.mainMenu.setFullScreenMode(true);
                uygulamaanasinifi.mainMenu.start();
                return;



            } else {
                // Going back reloads the earlier step: returning to the team step rebuilds
                // chosenones, so marks are lost, and the cursor goes back to row 0.
                mode--;
                setMode(mode);
            }
        } else if (keyCode == uygulamaanasinifi.solSoftTusu || keyCode == 42) {
            if (mode == LEAGUE_STATE) {
                // The tournament's extra first row hands over to the existing tournamentScreen instead
                // of opening a league list.
                if (secim_miktari == 8
                        && cursorpos == 0) {
                    dilokuyucu = null;
                    arkaplan_resim = null;
                    cerceve_resim = null;
                    piksel_resim = null;
                    menusecim_resim = null;
                    secim_resim = null;
                    leaving = true;

                    Display.getDisplay(uygulamaanasinifi).setCurrent(uygulamaanasinifi.tournamentScreen);
                    uygulamaanasinifi.tournamentScreen.setFullScreenMode(true);
                    uygulamaanasinifi.tournamentScreen.start();
                    uygulamaanasinifi.tournamentScreen.menuFirstIcon = menuFirstIcon;
                    return;

                } else {

                    mode++;
                    // Maps the row to a group so the first ordinary row is always group 0. With 8
                    // rows, cursor 1 gives 0; with 7 rows, cursor 0 gives 0 and cursor 3 gives
                    // group 3.
                    group = cursorpos - (secim_miktari - 7);
                    setMode(mode);

                }

            } else if (mode == TOURNAMENT_TEAM_STATE && group == 0) {
                // Only the all-teams list (group 0) lets the player pick opponents.
                pickedIndex = cursorpos;
                secilentakim = leaguemap[cursorpos];
                mode++;
                setMode(mode);

            } else if (mode == TOURNAMENT_TEAM_STATE && group > 0 || mode == TOURNAMENT_PARTICIPANT_STATE && secilen_sayisi == katilimcisiniri) {
                if (mode == TOURNAMENT_TEAM_STATE) {
                    pickedIndex = cursorpos;
                    secilentakim = leaguemap[cursorpos];
                    // The league list loses the chosen row, so for a 16-team league the loop below
                    // covers the 15 opponent rows.
                    secim_miktari--;

                }
                dilokuyucu = null;
                arkaplan_resim = null;
                cerceve_resim = null;
                piksel_resim = null;
                menusecim_resim = null;
                secim_resim = null;
                leaving = true;

                if (uygulamaanasinifi.tournamentScreen != null) {
                    uygulamaanasinifi.tournamentScreen = null;
                }
                // A fresh TournamentCanvas starts at round 0, and turnuvaoynaniyor, which setMode
                // reads to add the tournament row, is cleared.
                uygulamaanasinifi.tournamentScreen = new TournamentCanvas(uygulamaanasinifi);

                uygulamaanasinifi.tournamentScreen.currentRound = 0;
                uygulamaanasinifi.tournamentScreen.roundFinished = false;
                uygulamaanasinifi.turnuvaoynaniyor = false;
                uygulamaanasinifi.tournamentScreen.menuFirstIcon = menuFirstIcon;
                if (mode == TOURNAMENT_TEAM_STATE) {
                    // In a league list every remaining team is an opponent, so all marks are set.
                    for (int i2 = 0; i2 < chosenones.length; i2++) {
                        chosenones[i2] = true;
                    }
                }

                // seçilen takım ve rakipleri sıralı olarak sortedIds dizisine yazılır
                sortedIds[0] = secilentakim;

                // Next free slot in sortedIds; slot 0 already holds the chosen team.
                int dizi_sayisi = 1;

                // A marked row i stands for leaguemap[i] before the chosen row and for leaguemap[i
                // + 1] from it on, because the chosen team was removed from the list. With
                // pickedIndex 3, row 3 maps to leaguemap[4].
                for (int row = 0; row < secim_miktari; row++) {
                    if (chosenones[row] == true) {
                        int idIndex = row;
                        if (row >= pickedIndex) {
                            idIndex++;
                        }
                        sortedIds[dizi_sayisi] = leaguemap[idIndex];
                        dizi_sayisi++;
                    }
                }

                // Exchange sort over all slots, ascending by id; afterwards sortedIds[0] is the
                // smallest id, not necessarily the chosen team, which stays in secilentakim.
                for (int slot = 0; slot < sortedIds.length - 1; slot++) {
                    for (int other = slot + 1; other < sortedIds.length; other++) {
                        if (sortedIds[other] < sortedIds[slot]) {
                            int temp = sortedIds[slot];
                            sortedIds[slot] = sortedIds[other];
                            sortedIds[other] = temp;

                        }
                    }
                }



                Display.getDisplay(uygulamaanasinifi).setCurrent(uygulamaanasinifi.tournamentScreen);
                uygulamaanasinifi.tournamentScreen.setFullScreenMode(true);
                uygulamaanasinifi.tournamentScreen.start();
                return;


            } else {
                // Confirm does nothing in other cases, such as the participant step before the cap
                // is reached, and skips the repaint.
                return;
            }

        } else {
            switch (getGameAction(keyCode)) {
                case UP:
                    // Moves up one row, clamped at 0, and scrolls the window up when the cursor
                    // leaves its top.
                    cursorpos--;
                    if (cursorpos < 0) {
                        cursorpos = 0;
                    }
                    if (cursorpos < listscroll) {
                        listscroll--;
                        if (listscroll < 0) {
                            listscroll = 0;
                            cursorpos = 0;
                        }
                    }
                    break;
                case DOWN:
                    // Moves down one row, clamped at the last row, and scrolls one row once the
                    // cursor passes the last visible row, using gosterme_miktari from the last
                    // paint.
                    cursorpos++;
                    if (cursorpos > secim_miktari - 1) {
                        cursorpos = secim_miktari - 1;
                    }
                    if (cursorpos > listscroll + gosterme_miktari - 1) {
                        listscroll++;
                    }
                    break;
                case FIRE:
                    // FIRE repeats the left soft key's league and team step actions, with breaks
                    // in place of returns so the final repaint still runs.
                    if (mode == LEAGUE_STATE) {
                        if (secim_miktari == 8 && cursorpos == 0) {
                            dilokuyucu = null;
                            arkaplan_resim = null;
                            cerceve_resim = null;
                            piksel_resim = null;
                            menusecim_resim = null;
                            secim_resim = null;
                            leaving = true;

                            Display.getDisplay(uygulamaanasinifi).setCurrent(uygulamaanasinifi.tournamentScreen);
                            uygulamaanasinifi.tournamentScreen.setFullScreenMode(true);
                            uygulamaanasinifi.tournamentScreen.start();
                            uygulamaanasinifi.tournamentScreen.menuFirstIcon = menuFirstIcon;
                            break;
                        }
                        mode++;
                        group = cursorpos - (secim_miktari - 7);
                        setMode(mode);
                        repaint();
                        break;
                    }
                    if (mode == TOURNAMENT_TEAM_STATE && group == 0) {
                        pickedIndex = cursorpos;
                        secilentakim = leaguemap[cursorpos];
                        mode++;
                        setMode(mode);
                        repaint();
                        break;
                    }
                    if (mode == TOURNAMENT_TEAM_STATE && group > 0) {
                        pickedIndex = cursorpos;
                        secilentakim = leaguemap[cursorpos];
                        secim_miktari--;
                        dilokuyucu = null;
                        arkaplan_resim = null;
                        cerceve_resim = null;
                        piksel_resim = null;
                        menusecim_resim = null;
                        secim_resim = null;
                        leaving = true;

                        if (uygulamaanasinifi.tournamentScreen != null) {
                            uygulamaanasinifi.tournamentScreen = null;
                        }
                        uygulamaanasinifi.tournamentScreen = new TournamentCanvas(uygulamaanasinifi);

                        uygulamaanasinifi.tournamentScreen.currentRound = 0;
                        uygulamaanasinifi.tournamentScreen.roundFinished = false;
                        uygulamaanasinifi.turnuvaoynaniyor = false;
                        uygulamaanasinifi.tournamentScreen.menuFirstIcon = menuFirstIcon;
                        for (int i2 = 0; i2 < chosenones.length; i2++) {
                            chosenones[i2] = true;
                        }

                        sortedIds[0] = secilentakim;

                        int dizi_sayisi = 1;

                        for (int row = 0; row < secim_miktari; row++) {
                            if (chosenones[row] == true) {
                                int idIndex = row;
                                if (row >= pickedIndex) {
                                    idIndex++;
                                }
                                sortedIds[dizi_sayisi] = leaguemap[idIndex];
                                dizi_sayisi++;
                            }
                        }

                        for (int slot = 0; slot < sortedIds.length - 1; slot++) {
                            for (int other = slot + 1; other < sortedIds.length; other++) {
                                if (sortedIds[other] < sortedIds[slot]) {
                                    int temp = sortedIds[slot];
                                    sortedIds[slot] = sortedIds[other];
                                    sortedIds[other] = temp;
                                }
                            }
                        }

                        Display.getDisplay(uygulamaanasinifi).setCurrent(uygulamaanasinifi.tournamentScreen);
                        uygulamaanasinifi.tournamentScreen.setFullScreenMode(true);
                        uygulamaanasinifi.tournamentScreen.start();
                        break;
                    }
                    // In the participant step FIRE toggles the mark on the cursor row instead of
                    // confirming; a new mark is refused once katilimcisiniri are marked, while
                    // unmarking always succeeds. With 15 marked, FIRE on an unmarked row changes
                    // nothing.
                    if (mode == TOURNAMENT_PARTICIPANT_STATE) {
                        if (!chosenones[cursorpos]) {
                            if (secilen_sayisi < katilimcisiniri) {
                                chosenones[cursorpos] = true;

                                secilen_sayisi++;
                            }

                        } else {
                            chosenones[cursorpos] = false;

                            secilen_sayisi--;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        repaint();

    }

    /**
     * Held keys act as repeated presses, so holding UP or DOWN keeps moving the cursor.
     */
    protected final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    /**
     * A press in one of the four button areas becomes a key code handled at once: areas 0 and 1
     * send -1 and -2, which keyPressed resolves through getGameAction, and areas 2 and 3 send the
     * soft key codes. Any other press in the frame only records its y.
     */
    protected final void pointerPressed(int x, int y) {
        int[] basmaarati = {-1, -2, uygulamaanasinifi.solSoftTusu, uygulamaanasinifi.sagSoftTusu};
        int vurusTusu = 0;
        int vuruscan = 0;
        // Checks only the first four areas; the frame, area 4, is tested afterwards so a button
        // press never counts as a list press.
        for (int i = 0; i < tusalani.length - 1; i++) {
            if (x >= tusalani[i][0] && x < tusalani[i][0] + tusalani[i][2] && y >= tusalani[i][1] && y < tusalani[i][1] + tusalani[i][3]) {
                vurusTusu = basmaarati[i];
                keyPressed(vurusTusu);
                vuruscan = 1;
                break;
            }
        }
        if (vuruscan == 0 && x >= tusalani[4][0] && x < tusalani[4][0] + tusalani[4][2] && y >= tusalani[4][1] && y < tusalani[4][1] + tusalani[4][3]) {
            dragpos = y;
            System.currentTimeMillis();
        }
    }

    /**
     * A release inside the frame at exactly the press y counts as a tap; any vertical movement in
     * between makes it a drag.
     */
    protected final void pointerReleased(int x, int y) {
        if (x >= tusalani[4][0] && x < tusalani[4][0] + tusalani[4][2] && y >= tusalani[4][1] && y < tusalani[4][1] + tusalani[4][3]) {
            if (y == dragpos && y >= cizgi_baslangicY) {
                // The row under the pointer is its offset from the first row divided by the row
                // pitch, plus the scroll. Tapping the current row sends -5 to keyPressed, which
                // resolves it through getGameAction; tapping another shown row only moves the
                // cursor, and a tap above the first row or below the last does nothing.
                int cursorpoz = (y - cizgi_baslangicY) / (piksel_resim.getHeight() + satirXuzay) + listscroll;
                if (cursorpoz == cursorpos) {

                    keyPressed(-5);
                } else if (cursorpoz < listscroll + gosterme_miktari) {
                    cursorpos = (y - cizgi_baslangicY) / (piksel_resim.getHeight() + satirXuzay) + listscroll;
                    repaint();
                }
            }

        }
    }
    /**
     * Counts drag events but is reset to 0 on each one, so every drag event inside the frame
     * scrolls by one row.
     */
    private int dragCounter;

    /**
     * Direction is judged against the press point, not the previous event: above it scrolls toward
     * later rows, level or below toward earlier ones, staying within 0 and secim_miktari -
     * gosterme_miktari.
     */
    protected final void pointerDragged(int x, int y) {
        if (x >= tusalani[4][0] && x < tusalani[4][0] + tusalani[4][2] && y >= tusalani[4][1] && y < tusalani[4][1] + tusalani[4][3]) {
            dragCounter++;
            if (dragCounter >= 0) {
                dragCounter = 0;
                if (y < dragpos) {
                    if (secim_miktari > gosterme_miktari && listscroll < secim_miktari - gosterme_miktari) {
                        listscroll++;
                        repaint();
                    }
                } else {
                    if (listscroll > 0) {
                        listscroll--;
                        repaint();
                    }
                }
            }
        }
    }
    private boolean ekranisildi = false;

    /**
     * When music is enabled, restarts the shared player looping without end (loop count -1),
     * ignores any failure, then repaints.
     */
    protected final void showNotify() {
        if (uygulamaanasinifi.muzikdurumu) {
            try { //muzigin calmaya baslamasi ve tekrar sayisi irdeleniyor
                uygulamaanasinifi.muzikcalar.setLoopCount(-1);
                uygulamaanasinifi.muzikcalar.start();
                uygulamaanasinifi.muzikdurumu = true;
            } catch (Exception e) {
            }
        }
        repaint();
    }

    /**
     * Stops the music when the canvas is hidden by anything other than this menu's own screen
     * switch, then clears leaving so the next hide is judged afresh.
     */
    protected final void hideNotify() {
        if (uygulamaanasinifi.muzikdurumu && !leaving) {
            try {
                uygulamaanasinifi.muzikcalar.stop();
            } catch (Exception e) {
            }
        }
        leaving = false;
    }
}
