/*
 * Shows a pre-match setup screen for two teams. It first shows a loading bar over five paints,
 * then a framed menu with two option rows (kit combination and formation) above a side-by-side
 * panel of each team's name, power bar, recoloured kit and formation. While durum is -1, paint
 * runs the loading phase, which builds kit images from a template and fills in the option texts,
 * then sets durum to 0; from then on paint lays out and draws the menu and fills secimY with touch
 * rectangles. keyPressed moves the selected row, cycles its option, returns to MainMenuCanvas or
 * starts Game3DCanvas, and pointerPressed maps touches in secimY onto keyPressed or onto row
 * selection. All text is drawn glyph by glyph from one font strip image, using offsets from
 * midlet.fontTable.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CharacterSelectCanvas extends Canvas {
    /**
     * Shared application state: screen size, font table, soft key codes, music player and the
     * references to the other screens.
     */
    private Taso3D midlet=null;

    /**
     * Copied unchanged into the MainMenuCanvas that is built when going back.
     */
    public int menuFirstIcon;

    /**
     * Stadium id, handed to Game3DCanvas on start or back to MainMenuCanvas on return.
     */
    public int stadium;

    /**
     * Screen width copied from the midlet at construction; used for horizontal centring.
     */
    private int ekraneni;

    /**
     * Screen height copied from the midlet; used to place the frame and the bottom-row icons.
     */
    private int ekranboyu;

    /**
     * Only passed to LanguageLoader.
     */
    private int bosluk;

    /**
     * Set to -1 while the loading bar is shown and to 0 once resources and texts are ready, which
     * switches paint to drawing the menu.
     */
    private int durum;

    /**
     * Number of option rows; set to 2 when loading ends.
     */
    private int grupsayisi;

    /**
     * Index of the first visible option row; keyPressed shifts it so that cSatir stays inside the
     * window of satirkapasitesi rows.
     */
    private int cGrup;

    /**
     * Number of option rows that fit in the frame, recomputed on every menu paint and capped at
     * grupsayisi.
     */
    private int satirkapasitesi;

    /**
     * Column count of secimmetinleri, equal to the number of formations.
     */
    private int grupKapasitesi;

    /**
     * Vertical gap in pixels added to the glyph height for each text line; set to 5 when loading
     * ends.
     */
    private int adim;

    /**
     * Selected option row, kept within 0 to grupsayisi - 1.
     */
    private int cSatir;

    /**
     * Character count, not pixel width, of the longest option text; starts at 0.
     */
    private int enuzunmetin;

    /**
     * Width of the loading bar drawn on the next paint; grows by 50 per loading paint.
     */
    private int loadProgress;

    /**
     * Option count per row: 4 kit combinations in row 0 and one option per formation in row 1.
     */
    private int[] adet;

    /**
     * Kit index (0 or 1) for each team, used as the second index into kitImages; it starts as {0,
     * 1}, which matches kit option 0.
     */
    private int[] gorsecim = new int[2];

    /**
     * Power of each team; the power bar is drawn half this value wide, in pixels.
     */
    private int[] kuvvet = new int[2];

    /**
     * Formation table; entries 1 to 3 of each row are joined with dashes into texts such as 4-4-2.
     */
    private int[][] altayarlar;

    /**
     * Six touch rectangles, each {x, y, width, height}: 0 and 1 are the bottom corners, 2 and 3
     * sit left and right of the selected option, and 4 and 5 cover the two category titles. They
     * stay all zero until the first menu paint, so no touch matches during loading.
     */
    private int[][] secimY;

    /**
     * While true, showNotify does nothing; the loading phase sets it to false.
     */
    public boolean anayukleyiciactimi;

    /**
     * Forwarded as tournamentMatch to whichever screen comes next.
     */
    public boolean kayipvar;

    /**
     * Set when leaving through the back key so that hideNotify keeps the music playing; hideNotify
     * and yenidenAc clear it.
     */
    private boolean kayitlikapan;

    /**
     * Current option of each row: the kit combination in 0 and the formation index in 1. It is
     * static, so all instances share it.
     */
    private static int[] secimindex;

    /**
     * Team ids for both sides; the loading phase reads them, so they must be set before the fifth
     * loading paint.
     */
    public int[] secimler = new int[2];

    private String baslik;

    /**
     * The longest option text; its pixel width places touch rectangles 2 and 3.
     */
    private String enuzunmetinyazi;

    private String[] kategoribasliklari;

    /**
     * Team names, shown in the first panel row.
     */
    private String[] secenekbasliklari = new String[2];

    /**
     * Formation text of each team for the panel; only index 0 follows the formation row.
     */
    private String[] dizilismetinleri = new String[2];

    /**
     * Option texts as [row][option]; static like secimindex.
     */
    private static String[][] secimmetinleri;

    /**
     * Background tile, repeated over the whole screen.
     */
    private Image artalanresmi;

    /**
     * One quarter of the menu frame; paint draws it four times with flips, so the full frame is
     * twice its width and height.
     */
    private Image cercevereiAcildi;

    /**
     * Glyph strip for font 0: each character is a region at an x offset taken from fontTable,
     * spanning the full image height.
     */
    private Image EgitimResmi;

    /**
     * Sprite sheet of 24 by 23 cells for the row arrows and the soft key icons.
     */
    private Image ekmenu;

    /**
     * Kit template whose copies are recoloured for each team and kit; dropped after that.
     */
    private Image tekforma;

    /**
     * Drawn over each kit image.
     */
    private Image forma;

    /**
     * Power bar image, cropped to each team's power width.
     */
    private Image gucbari;

    /**
     * Recoloured kit images as [team][kit].
     */
    private Image[][] kitImages;

    private LanguageLoader dili;

    /**
     * Only copies the screen size and sets the loading state; images and texts are loaded later,
     * inside paint.
     */
    public CharacterSelectCanvas(Taso3D m) {
        midlet = m;
        ekraneni = midlet.ekraneni;
        ekranboyu = midlet.ekranboyu;
        bosluk = 3;
        dili = new LanguageLoader(bosluk, midlet.dilno);
        kayipvar = false;
        stadium = 0;
        secimY = new int[6][4];
        durum = -1;
        loadProgress = 0;
    }

    /**
     * Drops the midlet's references to the match and menu screens and repaints; clearing
     * kayitlikapan makes the next hide stop the music again.
     */
    public final void yenidenAc() {
        if (midlet.matchScreen != null) {
            midlet.matchScreen = null;
        }
        if (midlet.teamSelectScreen != null) {
            midlet.teamSelectScreen = null;
        }
        kayitlikapan = false;
        repaint();
        serviceRepaints();
    }

    public final void paint(Graphics g) {
        if (durum == -1) {
            // The glyph strip is needed by the very first loading paint, so it is loaded here on
            // its own; a failure to load it is ignored.
            if (loadProgress == 0) {
                try {
                    EgitimResmi = Image.createImage(midlet.fontTable.getImagePath(0));
                } catch (Exception e) {
                }
            }
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            // A full bar is 200 px wide, centred, and 100 px above the bottom; for a width of 240,
            // barX is 20.
            int barX = (getWidth() - 200) >> 1;
            int barY = getHeight() - 100;
            String eklenecek = dili.getText(7);
            // Centres the loading text by its pixel width in font 0.
            int textX = (ekraneni -
                     midlet.fontTable.getTextWidth(0, eklenecek)) / 2;
            int textY = barY - 40;
            int charX = 0;
            // Each character is looked up in the font table and copied from the strip at its
            // offset, and charX advances by the glyph width; anchor 20 is LEFT | TOP.
            for (int r = 0; r < eklenecek.length(); r++) {
                int glyph = midlet.fontTable.indexOfChar(0, eklenecek.substring(r, r + 1));
                g.drawRegion(EgitimResmi, midlet.fontTable.getCharOffset(0, glyph), 0,
                             midlet.fontTable.getCharWidth(0, glyph),
                             EgitimResmi.getHeight(), 0, textX + charX, textY, 20);
                charX += midlet.fontTable.getCharWidth(0, glyph);
            }

            // Three one-pixel lines make the bar, with the top line brighter.
            g.setColor(128, 0, 0);
            g.drawLine(barX, barY, barX + loadProgress, barY);
            g.setColor(64, 0, 0);
            g.drawLine(barX, barY + 1, barX + loadProgress, barY + 1);
            g.drawLine(barX, barY + 2, barX + loadProgress, barY + 2);
            // The bar grows 50 px per paint: it shows widths 0, 50, 100, 150 and 200, and on the
            // fifth paint loadProgress reaches 250, which passes 200 and triggers the real load.
            loadProgress += 50;
            if (loadProgress > 200) {
                anayukleyiciactimi = false;
                DataRepository data = new DataRepository();

                kitImages = new Image[2][2];
                try {
                    // An IOException from any of these loads skips the rest of this try block,
                    // including the kit recolouring, and loading carries on with the texts below.
                    artalanresmi = Image.createImage("/resimler/arkaplan.png");
                    cercevereiAcildi = Image.createImage("/resimler/cerceve.png");
                    ekmenu = Image.createImage("/resimler/menusecim.png");
                    tekforma = Image.createImage("/resimler/formasablon.png");
                    forma = Image.createImage("/resimler/formagolgesi.png");
                    gucbari = Image.createImage("/resimler/guccubugu.png");
                    int d = 0, f = 0;
                    int h = 0;
                    int j = 0;

                    // kitColours is [team][kit][part], each an ARGB colour.
                    int[][][] kitColours = new int[2][2][3];
                    for (d = 0; d < 2; d++) {
                        for (f = 0; f < 2; f++) {
                            int[][] oRaw = data.getTeamColours(secimler[d], f);
                            for (h = 0; h < 3; h++) {
                                // Packs r, g and b into an opaque ARGB int, masking each component
                                // to 8 bits; for example, (200, 10, 30) gives 0xFFC80A1E.
                                kitColours[d][f][h] = (255 << 24) | ((oRaw[h][0] << 16) & 0x00FF0000) | ((oRaw[h][1] <<
                                        8) & 0x0000FF00) | (oRaw[h][2] & 0x000000FF);
                            }
                        }
                    }
                    // Each entry of samplePoints is an index into the template's pixel array, so it
                    // must stay below width times height. The starting values of templateColours are
                    // always overwritten with the colours found at those indices before any pixel is
                    // compared.
                    int[] samplePoints =
                            {
                            76, 586, 246
                    },
                                 templateColours =
                            {
                            0x0000FF00, 0x00FF0000, 0x000000FF
                    };
                    for (d = 0; d < 2; d++) {
                        for (f = 0; f < 2; f++) {
                            // A fresh copy of the template pixels for each of the four kits, so
                            // every recolour starts from the unchanged template.
                            int[] pixels = new int[tekforma.getWidth() * tekforma.getHeight()];
                            tekforma.getRGB(pixels, 0, tekforma.getWidth(), 0, 0,
                                            tekforma.getWidth(),
                                            tekforma.getHeight());
                            // The compared colours come from the template itself, so they match
                            // its stored ARGB values exactly, alpha included.
                            for (h = 0; h < samplePoints.length; h++) {
                                templateColours[h] = pixels[samplePoints[h]];
                            }
                            // A pixel equal to template colour j takes part j of the kit colours;
                            // the first match wins, and any other pixel keeps its value. Passing
                            // true to createRGBImage keeps the alpha channel.
                            for (h = 0; h < pixels.length; h++) {
                                for (j = 0; j < templateColours.length; j++) {
                                    if (pixels[h] == templateColours[j]) {
                                        pixels[h] = kitColours[d][f][j];
                                        break;
                                    }
                                }
                                kitImages[d][f] = Image.createRGBImage(pixels,
                                        tekforma.getWidth(),
                                        tekforma.getHeight(), true);
                            }
                        }
                    }
                    tekforma = null; //rgb için gereksiz.hafızdan temizle
                } catch (IOException iOException) {}
                altayarlar = data.getFormationStructures();

                // Each team's power is read for the power bars.
                kuvvet[0] = data.getTeamPower(secimler[0]);
                kuvvet[1] = data.getTeamPower(secimler[1]);
                grupsayisi = 2;
                for (int i = 0; i < 2; i++) {
                    secenekbasliklari[i] = data.getTeamLabels(secimler[i])[0];
                    gorsecim[i] = i;
                    // The panel's formation text starts from each team's own formation.
                    dizilismetinleri[i] = (new StringBuffer()).append("").
                            append(altayarlar[data.getTeamFormation(
                            secimler[i])][1]).
                            append("-").append(altayarlar[data.getTeamFormation(
                            secimler[i])][2]).
                            append("-").append(altayarlar[data.getTeamFormation(
                            secimler[i])][3]).toString();
                }
                adet = new int[grupsayisi];
                adet[0] = 4;
                adet[1] = altayarlar.length;
                // Row 0 writes four texts into rows of this width, so the formation table must
                // have at least four rows.
                grupKapasitesi = adet[1];
                baslik = dili.getText(0);
                kategoribasliklari = new String[grupsayisi];
                kategoribasliklari[0] = dili.getText(1);
                kategoribasliklari[1] = dili.getText(2);
                secimmetinleri = new String[grupsayisi][grupKapasitesi];
                secimmetinleri[0][0] = dili.getText(3);
                secimmetinleri[0][1] = dili.getText(4);
                secimmetinleri[0][2] = dili.getText(5);
                secimmetinleri[0][3] = dili.getText(6);
                // One dashed text per formation, in table order, so an option index in row 1 is
                // also a formation index.
                for (int i = 0; i < altayarlar.length; i++) {
                    secimmetinleri[1][i] = (new StringBuffer()).append("").append(
                            altayarlar[i][1]).append("-").
                            append(altayarlar[i][2]).append("-").
                            append(altayarlar[i][3]).toString();
                }
                enuzunmetinyazi = "";
                // Scans every option text, keeping the longest by character count; on equal
                // lengths the first one found stays.
                for (int i = 0; i < adet.length; i++) {
                    for (int j2 = 0; j2 < adet[i]; j2++) {
                        if (secimmetinleri[i][j2].length() > enuzunmetin) {
                            enuzunmetin = secimmetinleri[i][j2].length();
                            enuzunmetinyazi = secimmetinleri[i][j2];
                        }
                    }
                }
                // The first row starts selected, and the formation row starts on team 0's
                // formation.
                cSatir = 0;
                secimindex = new int[grupsayisi];
                secimindex[0] = 0;
                secimindex[1] = data.getTeamFormation(secimler[0]);
                adim = 5;
                durum = 0;
            }
            // Each loading paint requests the next one at once, so the loading steps run back to
            // back without input.
            repaint();
            serviceRepaints();
            return;
        }
        // Frame size and placement: a 110 by 140 quarter on a 240 by 320 screen gives a 220 by 280
        // frame at (10, 20), the title line at y 30 and, with a font height of 12, the first row
        // at y 54.
        int xcerceve = cercevereiAcildi.getWidth() << 1;
        int ycerceve = cercevereiAcildi.getHeight() << 1;
        int qcerceve = (ekraneni - xcerceve) / 2;
        int wcerceve = (ekranboyu - ycerceve) / 2;
        int ecerceve = wcerceve + 10;
        int pracikart = ecerceve + midlet.font1yuksekligi * 2;
        // Rectangles 0 and 1 are 90 by 55 touch areas in the bottom-left and bottom-right corners.
        this.secimY[0][0] = 0;
        secimY[0][1] = ekranboyu - 55;
        secimY[0][2] = 90;
        secimY[0][3] = 55;
        this.secimY[1][0] = ekraneni - 90;
        secimY[1][1] = ekranboyu - 55;
        secimY[1][2] = 90;
        secimY[1][3] = 55;
        // Category title areas; the subtraction binds tighter than the shift, so x is (ekraneni -
        // xkategori) >> 1. Each area spans the title line and the option line below it.
        for (int s = 0; s < 2; s++) {
            int xkategori = this.midlet.fontTable.getTextWidth(0, kategoribasliklari[s]);
            secimY[s + 4][0] = ekraneni - xkategori >> 1;
            secimY[s + 4][1] = pracikart + s * (3 * (EgitimResmi.getHeight() + adim));
            secimY[s + 4][2] = xkategori;
            secimY[s + 4][3] = 2 * (EgitimResmi.getHeight() + adim);
        }
        // Rectangles 2 and 3 follow the selected row: they start 12 px above its title and span
        // both lines plus 12 px on each side. With ekraneni 240 and enfazla 60, rectangle 2 covers
        // x 0 to 89 and rectangle 3 starts at 150.
        int enfazla = this.midlet.fontTable.getTextWidth(0, enuzunmetinyazi);
        int yenfazla = pracikart + cSatir * (3 * (EgitimResmi.getHeight() + adim)) - 12;
        secimY[2][0] = ekraneni - enfazla >> 1;
        secimY[2][0] -= 90;
        secimY[2][1] = yenfazla;
        secimY[2][2] = 90;
        secimY[2][3] = 2 * EgitimResmi.getHeight() + adim + 24;
        secimY[3][0] = ekraneni + enfazla >> 1;
        secimY[3][1] = yenfazla;
        secimY[3][2] = 90;
        secimY[3][3] = 2 * EgitimResmi.getHeight() + adim + 24;
        // The rows that fit below the title: for ycerceve 280, a gap of 24 above the rows, 10
        // above the title and a row height of 3 * (10 + 5) = 45, (280 - 24 - 10) / 45 = 5, then
        // capped to 2.
        satirkapasitesi = (ycerceve - (pracikart - ecerceve) - (ecerceve - wcerceve)) / (3 * (EgitimResmi.getHeight() + adim));
        if (satirkapasitesi > grupsayisi) {
            satirkapasitesi = grupsayisi;
        }
        // These are the MIDP values for the proportional face, bold style and small size.
        g.setFont(Font.getFont(64, 1, 8));
        g.setColor(192, 192, 192);
        // One extra tile in each direction covers the remainder; for a width of 240 and 64 px
        // tiles, 240 / 64 + 1 = 4 tiles cover 256 px.
        for (int z = 0; z < (ekraneni / artalanresmi.getWidth()) + 1;
             z++) {
            for (int e = 0; e < (ekranboyu / artalanresmi.getHeight()) + 1;
                    e++) {
                g.drawImage(artalanresmi,
                            z * artalanresmi.getWidth(),
                            e *
                            artalanresmi.getHeight(), Graphics.LEFT |
                            Graphics.TOP);
            }
        }
        // Transforms 0 to 3 are none, vertical flip, horizontal flip and 180° rotation, which
        // mirror the quarter into top-left, bottom-left, top-right and bottom-right.
        g.drawRegion(cercevereiAcildi, 0, 0, cercevereiAcildi.getWidth(),
                     cercevereiAcildi.getHeight(), 0,
                     qcerceve, wcerceve, Graphics.LEFT | Graphics.TOP);
        g.drawRegion(cercevereiAcildi, 0, 0, cercevereiAcildi.getWidth(),
                     cercevereiAcildi.getHeight(), 1,
                     qcerceve,
                     wcerceve + cercevereiAcildi.getHeight(),
                     Graphics.LEFT | Graphics.TOP);
        g.
                drawRegion(cercevereiAcildi, 0, 0, cercevereiAcildi.getWidth(),
                           cercevereiAcildi.getHeight(), 2,
                           qcerceve + cercevereiAcildi.getWidth(),
                           wcerceve, Graphics.LEFT | Graphics.TOP);
        g.
                drawRegion(cercevereiAcildi, 0, 0, cercevereiAcildi.getWidth(),
                           cercevereiAcildi.getHeight(), 3,
                           qcerceve + cercevereiAcildi.getWidth(),
                           wcerceve + cercevereiAcildi.getHeight(),
                           Graphics.LEFT | Graphics.TOP);
        // The title is drawn only if one text line fits between the title line and the first row.
        if (pracikart - ecerceve >= EgitimResmi.getHeight() + adim) {
            int qaltbaslik = (ekraneni - midlet.fontTable.getTextWidth(0, baslik)) / 2;
            int ealtbaslik = 0;
            for (int j2 = 0; j2 < baslik.length(); j2++) {
                int glyph = midlet.fontTable.indexOfChar(0,
                        baslik.substring(j2, j2 + 1));
                g.drawRegion(EgitimResmi,
                             midlet.fontTable.getCharOffset(0, glyph),
                             0,
                             midlet.fontTable.getCharWidth(0, glyph),
                             EgitimResmi.getHeight(), 0,
                             qaltbaslik + ealtbaslik,
                             ecerceve,
                             Graphics.LEFT | Graphics.TOP);
                ealtbaslik += midlet.fontTable.getCharWidth(0, glyph);
            }
        }
        // Each visible row takes three line heights: the category title, the current option one
        // line below it, then a blank line.
        for (int r = 0; r < satirkapasitesi; r++) {
            int tkategori = (ekraneni - midlet.fontTable.getTextWidth(0,
                    kategoribasliklari[r + cGrup])) / 2;
            int ykategori = pracikart +
                            r * 3 *
                            (EgitimResmi.getHeight() + adim);
            int ukategori = 0;
            for (int u = 0;
                    u < kategoribasliklari[r + cGrup].length();
                    u++) {
                int glyph =
                        midlet.fontTable.indexOfChar(0,
                                kategoribasliklari[r + cGrup].substring(u,
                        u + 1));
                g.drawRegion(EgitimResmi,
                             midlet.fontTable.getCharOffset(0, glyph),
                             0, midlet.fontTable.getCharWidth(0, glyph),
                             EgitimResmi.getHeight(),
                             0, tkategori + ukategori, ykategori,
                             Graphics.LEFT | Graphics.TOP);
                ukategori += midlet.fontTable.getCharWidth(0, glyph);
            }
            String optionText = secimmetinleri[r + cGrup][secimindex[r + cGrup]];
            // The selected row's option is wrapped as ( text ), and it is centred using the width
            // with those marks.
            if (r + cGrup == cSatir) {
                optionText = (new StringBuffer()).append("( ").append(optionText).append(" )").
                    toString();
            }
            int bsecenek = (ekraneni - midlet.fontTable.getTextWidth(0, optionText)) / 2;
            int lsecenek = pracikart + (EgitimResmi.getHeight() + adim) +
                           r * 3 *
                           (EgitimResmi.getHeight() + adim);
            int msecenek = 0;
            for (int q = 0; q < optionText.length(); q++) {
                int glyph = midlet.fontTable.indexOfChar(0, optionText.substring(q, q + 1));
                g.drawRegion(EgitimResmi,
                             midlet.fontTable.getCharOffset(0, glyph), 0,
                             midlet.fontTable.getCharWidth(0, glyph),
                             EgitimResmi.getHeight(), 0,
                             bsecenek + msecenek, lsecenek,
                             Graphics.LEFT | Graphics.TOP);
                msecenek += midlet.fontTable.getCharWidth(0, glyph);
            }
        }
        // The panel starts below the two rows, six line heights under the first row.
        int panelTop = pracikart + 6 * (EgitimResmi.getHeight() + adim);
        // The side margin is a quarter of what is left after five average character widths, minus
        // 20; for xcerceve 220 and a width of 8, (220 - 40) >> 2 = 45, less 20 gives 25.
        int panelMargin = (xcerceve - midlet.font1genisligi * 5) >> 2;
        panelMargin -= 20;
        // Panel rows: 0 team name, 1 power bar, 2 kit, 3 empty, 4 formation. In rowTypes, 0 marks a
        // text row and 1 an image row.
        String[][] panelTexts = new String[5][2];
        // Panel rows: 0 is the team name, 1 the power bar, 2 the kit, 3 is empty and 4 the
        // formation. In rowTypes, 0 marks a text row and 1 an image row.
        int[] rowTypes = new int[]{0, 1, 1, 0, 0};
        for (int j2 = 0; j2 < 2; j2++) {
            panelTexts[0][j2] = secenekbasliklari[j2];
            panelTexts[1][j2] = "";
            panelTexts[2][j2] = "";
            panelTexts[3][0] = "";
            panelTexts[3][1] = "";
            panelTexts[4][j2] = dizilismetinleri[j2];
        }
        for (int j2 = 0; j2 < panelTexts.length; j2++) {
            // Rows are 18 px apart; rows 3 and 4 are pushed down by the kit height minus 23, so
            // they clear the kit image.
            int rowY = panelTop + j2 * 18;
            if (j2 > 2) {
                rowY += kitImages[0][0].getHeight() - 23;
            }
            for (int team = 0; team < 2; team++) {
                // The inset from the frame edge is 5 for rows 0 and 1, 42 for the kit row, 50 for
                // row 3 and 19 for the formation row.
                int inset = 5;
                if (j2 >= 2) {
                    inset += 37;
                }
                if (j2==3){                
                    inset += 8;
                }else if(j2==4){
                    inset-=23;
                }
                int x = qcerceve + panelMargin +
                        inset;
                if (rowTypes[j2] == 0) {
                    // Team 1's text is right-aligned against the mirrored inset on the frame's
                    // right side.
                    if (team == 1) {
                        x = qcerceve + xcerceve - panelMargin -
                            inset -
                            midlet.fontTable.getTextWidth(0, panelTexts[j2][team]);
                    }
                    int charX = 0;
                    for (int ci = 0; ci < panelTexts[j2][team].length(); ci++) {
                        int glyph = midlet.fontTable.indexOfChar(0,
                                panelTexts[j2][team].substring(ci, ci + 1));
                        g.drawRegion(EgitimResmi,
                                     midlet.fontTable.getCharOffset(0, glyph),
                                     0,
                                     midlet.fontTable.getCharWidth(0, glyph),
                                     EgitimResmi.getHeight(), 0,
                                     x + charX, rowY,
                                     Graphics.LEFT | Graphics.TOP);
                        charX += midlet.fontTable.getCharWidth(0, glyph);
                    }
                } else if (rowTypes[j2] == 1) {
                    // Team 0 uses anchor 20 (LEFT | TOP). Team 1 uses anchor 24 (RIGHT | TOP) and
                    // transform 2, a horizontal mirror, so its images extend leftwards from the
                    // right side.
                    int anchor = 20;
                    int transform = 0;
                    if (team == 1) {
                        x = qcerceve + xcerceve - panelMargin -
                            inset;
                        //sağ oyuncuya yani 2.ye ait formalar/gücler/isimler sağda ve ters gelsin
                        anchor=24;
                        transform=2;
                    }
                    if (j2 == 1) {
                        // The bar is cropped to half the team's power; drawRegion rejects a region
                        // outside the source, so kuvvet / 2 must not exceed the bar image's width.
                        g.drawRegion(gucbari, 0, 0,
                                     kuvvet[team] / 2,
                                     gucbari.getHeight(), transform, x, rowY,
                                     anchor);
                    } else if (j2 == 2) {
                        // The recoloured kit chosen by gorsecim is drawn first, and the shadow
                        // image goes on top of it with the same anchor.
                        g.drawImage(kitImages[team][gorsecim[team]], x, rowY,
                                    anchor);
                        g.drawImage(forma, x, rowY,anchor);
                    }
                }
            }
        }
        // The row arrows are taken from source y 69 when a move is possible in that direction and
        // from y 92 otherwise: the left arrow tracks moving up, the right arrow tracks moving
        // down.
        int ortay = ekraneni >> 1;
        int leftArrowRow = 92;
        int rightArrowRow = 92;
        if (cSatir > 0) {
            leftArrowRow = 69;
        }
        if (cSatir < grupsayisi - 1) {
            rightArrowRow = 69;
        }
        // Anchor 40 (RIGHT | BOTTOM) and anchor 36 (LEFT | BOTTOM) place the two arrows 6 px
        // either side of the centre, 12 px above the bottom.
        g.drawRegion(ekmenu, 0, leftArrowRow, 24, 23, 0, ortay - 6,
                     ekranboyu - 12, 40);
        g.drawRegion(ekmenu, 24, rightArrowRow, 24, 23, 0, ortay + 6,
                     ekranboyu - 12, 36);
        // Soft key icons at the bottom corners: the cell at (0, 0) on the left and the cell at
        // (24, 23) on the right.
        g.drawRegion(ekmenu, 0, 0, 24, 23, 0, 40,
                     ekranboyu - 12, 36);
        g.drawRegion(ekmenu, 24, 23, 24, 23, 0,
                     ekraneni - 40,
                     ekranboyu - 12, 40);
    }

    /**
     * The soft keys, # and * are checked before game actions, so they act even on devices that
     * also map them to an action.
     */
    protected final void keyPressed(int hedef) {
        // 35 is Canvas.KEY_POUND; this key, like the right soft key, goes back to the menu and
        // keeps the current choices.
        if (hedef == this.midlet.sagSoftTusu || hedef == 35) {
            dili = null;
            artalanresmi = null;
            cercevereiAcildi = null;
            EgitimResmi = null;
            ekmenu = null;
            gucbari = null;
            kitImages[0][0] = null;
            kitImages[0][1] = null;
            kitImages[1][0] = null;
            kitImages[1][1] = null;
            forma = null;
            // Set before the screen switch, so that the hideNotify it triggers keeps the music
            // running into the menu.
            kayitlikapan = true;
            if (midlet.teamSelectScreen != null) {
                midlet.teamSelectScreen = null;
            }
            // The new menu gets both team ids and the stadium, and it is told to restore them
            // instead of starting fresh.
            midlet.teamSelectScreen = new MainMenuCanvas(midlet);
            midlet.teamSelectScreen.menuFirstIcon = menuFirstIcon;
            midlet.teamSelectScreen.tournamentMatch = kayipvar;
            midlet.teamSelectScreen.restoreChoices = true;
            midlet.teamSelectScreen.initPending = true;
            midlet.teamSelectScreen.savedTeams[0] = secimler[0];
            midlet.teamSelectScreen.savedTeams[1] = secimler[1];
            midlet.teamSelectScreen.savedStadium = stadium;
            // The menu is made current before it is initialised.
            Display.getDisplay(midlet).setCurrent(midlet.teamSelectScreen);
            midlet.teamSelectScreen.setFullScreenMode(true);
            midlet.teamSelectScreen.initialize();
            return;
        }
        // 42 is Canvas.KEY_STAR; it and the left soft key start the match, as FIRE does.
        if (hedef == this.midlet.solSoftTusu || hedef == 42) {
            oyunuBaslat();
            return;
        }

        int i = getGameAction(hedef);
        switch (i) {
        case Canvas.DOWN:
            // Clamped at the last row; if the selection passes the visible window, the window
            // scrolls down by one.
            cSatir++;
            if (cSatir > grupsayisi - 1) {
                cSatir = grupsayisi - 1;
            }
            if (cSatir >= cGrup + satirkapasitesi) {
                cGrup++;
            }
            repaint();
            break;
        case Canvas.UP:
            // Clamped at row 0; the window scrolls up when the selection moves above it.
            cSatir--;
            if (cSatir < 0) {
                cSatir = 0;
            }
            if (cSatir < cGrup) {
                cGrup--;
            }
            repaint();
            break;
        case Canvas.LEFT:
            // Wraps around: in row 0, LEFT from option 0 goes to 3, which gives both teams kit 0.
            secimindex[cSatir]--;
            if (secimindex[cSatir] < 0) {
                secimindex[cSatir] = adet[cSatir] - 1;
            }
            // Kit options map to (team 0 kit, team 1 kit) as 0 → (0, 1), 1 → (1, 1), 2 → (1, 0)
            // and 3 → (0, 0).
            if (cSatir == 0) {
                switch (secimindex[cSatir]) {
                case 0:
                    gorsecim[0] = 0;
                    gorsecim[1] = 1;
                    break;
                case 1:
                    gorsecim[0] = 1;
                    gorsecim[1] = 1;
                    break;
                case 2:
                    gorsecim[0] = 1;
                    gorsecim[1] = 0;
                    break;
                case 3:
                    gorsecim[0] = 0;
                    gorsecim[1] = 0;
                    break;
                default:
                    break;
                }
            } else if (cSatir == 1) {
                // Only team 0's panel formation follows this row; team 1 keeps its own formation
                // text.
                dizilismetinleri[0] = (new StringBuffer()).append("").
                                       append(altayarlar[secimindex[cSatir]][1]).
                                       append("-").append(altayarlar[secimindex[
                        cSatir]][2]).
                                       append("-").append(altayarlar[secimindex[
                        cSatir]][3]).toString();
            }
            repaint();
            break;
        case Canvas.RIGHT:
            // Wraps from the last option back to 0.
            secimindex[cSatir]++;
            if (secimindex[cSatir] > adet[cSatir] - 1) {
                secimindex[cSatir] = 0;
            }
            if (cSatir == 0) {
                switch (secimindex[cSatir]) {
                case 0:
                    gorsecim[0] = 0;
                    gorsecim[1] = 1;
                    break;
                case 1:
                    gorsecim[0] = 1;
                    gorsecim[1] = 1;
                    break;
                case 2:
                    gorsecim[0] = 1;
                    gorsecim[1] = 0;
                    break;
                case 3:
                    gorsecim[0] = 0;
                    gorsecim[1] = 0;
                    break;
                default:
                    break;
                }
            } else if (cSatir == 1) {
                dizilismetinleri[0] = (new StringBuffer()).
                                       append("").
                                       append(altayarlar[secimindex[cSatir]][1]).
                                       append("-").
                                       append(altayarlar[secimindex[
                        cSatir]][2]).
                                       append("-").
                                       append(altayarlar[secimindex[
                        cSatir]][3]).
                                       toString();
            }
            repaint();
            break;
        case Canvas.FIRE:
            oyunuBaslat();
            break;
        default:
            break;
        }
    }

    protected final void keyRepeated(int hedef) {
        // Holding any key repeats its effect, including cycling options and moving rows.
        this.keyPressed(hedef);
    }

    protected final void pointerPressed(int x, int y) {
        int[] keyCodes =
        {
        -5, midlet.sagSoftTusu, -3, -4
        };
        // The first rectangle that contains the point wins. Rectangles 0 to 3 are passed to
        // keyPressed as the codes in keyCodes, in the same order.
        for (int i = 0; i < secimY.length; i++) {
            // Bounds are half-open, so a touch on a rectangle's right or bottom edge is outside
            // it.
            if (x >= secimY[i][0] && x < secimY[i][0] + secimY[i][2] &&
                y >= secimY[i][1] && y < secimY[i][1] + secimY[i][3]) {
                if (i < 4) {
                    keyPressed(keyCodes[i]);
                    return;
                } else {
                    // kategori alanına dokunuldu: o satırı seç
                    cSatir = i - 4;
                    // Row selection by touch repaints without moving cGrup.
                    repaint();
                    return;
                }

            }
        }
    }

    /**
     * Releases this screen's images, stops the music (any player error is ignored), hands the
     * team, kit and stadium choices to Game3DCanvas, and starts it only after it is made
     * current.
     */
    private void oyunuBaslat() {
        dili = null;
        artalanresmi = null;
        cercevereiAcildi = null;
        EgitimResmi = null;
        ekmenu = null;
        gucbari = null;
        kitImages[0][0] = null;
        kitImages[0][1] = null;
        kitImages[1][0] = null;
        kitImages[1][1] = null;
        forma = null;
        if (midlet.muzikdurumu) {
            try {
                midlet.muzikcalar.stop();
            } catch (Exception e) {
            }
        }
        midlet.matchScreen = new Game3DCanvas(midlet);
        midlet.matchScreen.tournamentMatch = kayipvar;
        midlet.matchScreen.teamIds[0] = secimler[0];
        midlet.matchScreen.teamIds[1] = secimler[1];
        // The kit indexes come from the kit option row through gorsecim.
        midlet.matchScreen.kits[0] = (short) gorsecim[0];
        midlet.matchScreen.kits[1] = (short) gorsecim[1];
        midlet.matchScreen.stadium = stadium;
        // The formation index chosen in row 1 is the one passed on; it started from team 0's own
        // formation.
        midlet.matchScreen.formation = (short) secimindex[1];
        midlet.matchScreen.setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(midlet.matchScreen);
        midlet.matchScreen.start();
    }

    protected final void showNotify() {
        // Does nothing until loading has cleared anayukleyiciactimi.
        if (!anayukleyiciactimi) {
            if (midlet.muzikdurumu) {
                try {
                    // A loop count of -1 makes the player repeat without end; any player error is
                    // ignored.
                    midlet.muzikcalar.setLoopCount(-1);
                    midlet.muzikcalar.start();
                    midlet.muzikdurumu = true;
                } catch (Exception e) {
                }
            }
            repaint();
        }
    }


    protected final void hideNotify() {
        // Music stops whenever the screen is hidden, unless it is being left through the back key.
        if (midlet.muzikdurumu && !kayitlikapan) {
            try {
                midlet.muzikcalar.stop();
            } catch (Exception e) {
            }
        }

        // Cleared so that the next hide stops the music again.
        kayitlikapan = false;
    }

}
