/*
 * Shows a text page over the same tiled background and frame as the menus: a centred title,
 * fifteen left-aligned lines and a footer, all drawn as bitmap-font glyphs. activate() sets
 * needsLoad, and the next paint then loads the strings and images before drawing. The left soft
 * key or * opens an external request and ends the app. The right soft key, # and FIRE release the
 * images and hand over to a new MenuCanvas2.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Text screen showing a title, lineCount lines and a footer, all from a LanguageLoader built with
 * textSetId 1.
 */
public final class SplashCanvas extends Canvas {
	private Image backgroundImage;
	private Image frameImage;
	private Image fontImage;
	private int screenWidth;
	private int screenHeight;
	private int textSetId = 1;
	private int lineCount;
	private boolean needsLoad;
	private LanguageLoader strings;
	private Image arrowImage;
	public int menuFirstIcon;
	/**
	 * Static, so the configuration table is shared by all instances and rebuilt on each exit
	 * through the left soft key.
	 */
	static Hashtable vservConfigHashTable;

	private Taso3D game = null;
	private boolean exiting;
	private boolean resumed;

	public SplashCanvas(Taso3D midlet) {
		game = midlet;
		this.screenWidth = game.ekraneni;
		this.screenHeight = game.ekranboyu;
		textSetId = 1;
		strings = new LanguageLoader(textSetId,game.dilno);
		resumed = false;
		lineCount = 15;
	}

	/**
	 * Clears the game's menu reference and sets needsLoad, so the repaint that follows loads all
	 * resources before drawing.
	 */
	public final void activate() {
		if (game.mainMenu != null) {
			game.mainMenu = null;
		}
		exiting = false;
		needsLoad = true;
		this.repaint();
	}

	public final void paint(Graphics g) {
		// Images and strings are loaded lazily in paint. Every path that nulls them also sets
		// needsLoad, so a return to this screen reloads them.
		if (needsLoad) {
			strings = new LanguageLoader(textSetId,game.dilno);
			try {
				backgroundImage = Image.createImage("/resimler/arkaplan.png");
				frameImage = Image.createImage("/resimler/cerceve.png");
				fontImage = Image.createImage(game.font1resmi);
				arrowImage = Image.createImage("/resimler/menusecim3.png");
			} catch (IOException e) {
				Alert alert = new Alert("Error:", "Can't open image file.(1)",
						null, null);
				alert.setTimeout(-2);
				Display.getDisplay(game).setCurrent(alert);
			}
		}
// Drawing background
		for (int m = 0; m < screenWidth
				/ backgroundImage.getWidth() + 1; m++) {
			for (int n = 0; n < screenHeight
					/ backgroundImage.getHeight() + 1; n++) {
				g.drawImage(backgroundImage, m
						* backgroundImage.getWidth(), n
						* backgroundImage.getHeight(),
						Graphics.LEFT | Graphics.TOP);
			}
		}

		// A 16x10 region of the arrow image is drawn in the bottom-right corner, by the right soft
		// key.
		g.drawRegion(arrowImage, 0, 10, 16, 10, 0, screenWidth,
				screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
		frameImage.getWidth();
		frameImage.getHeight();
		// The frame starts at x 15, and its four transformed copies form a box twice the image's
		// width and height.
		g.drawRegion(frameImage, 0, 0, frameImage.getWidth(),
				frameImage.getHeight(), 0, 5 + 10, 20, Graphics.LEFT
						| Graphics.TOP);
		g.drawRegion(frameImage, 0, 0, frameImage.getWidth(),
				frameImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, 5 + 10, 20
						+ frameImage.getHeight(), Graphics.LEFT | Graphics.TOP);
		g.drawRegion(frameImage, 0, 0, frameImage.getWidth(),
				frameImage.getHeight(), Sprite.TRANS_MIRROR, 5 + 10
						+ frameImage.getWidth(), 20, Graphics.LEFT
						| Graphics.TOP);
		g.drawRegion(frameImage, 0, 0, frameImage.getWidth(),
				frameImage.getHeight(), Sprite.TRANS_ROT180, 5 + 10
						+ frameImage.getWidth(), 20 + frameImage.getHeight(),
						Graphics.LEFT | Graphics.TOP);
		g.setFont(Font.getFont(64, 1, 8));
		g.setColor(192, 192, 192);
		String title = strings.getText(0);
		// String 0 is the title, 1 to lineCount are the lines and lineCount + 1 is the footer. All
		// are fetched again on every paint.
		String[] lines = new String[lineCount];
		for (int p = 0; p < lineCount; p++) {
			lines[p] = strings.getText(p + 1);
		}
		int startX = (screenWidth - title.length() * game.font1genisligi)
				/ 2;

		for (int q = 0; q < title.length(); q++) {
			int glyph = game.font1harfleri.indexOf(title.substring(q, q + 1).toUpperCase());
			int glyphCol = glyph % game.font1satirindakiharfadedi;
			int glyphRow = glyph / game.font1satirindakiharfadedi;
			g.drawRegion(fontImage, glyphCol * game.font1genisligi, glyphRow
					* game.font1yuksekligi, game.font1genisligi,
					game.font1yuksekligi, Sprite.TRANS_NONE, startX
							+ q * game.font1genisligi, 25,
					Graphics.LEFT | Graphics.TOP);
		}
// Drawing text lines
		for (int r = 0; r < lineCount; r++) {
			int textWidth = 0;
			// Lines are spaced 15 pixels apart from y 45, so the fifteenth line, r = 14, sits at
			// 45 + 14 * 15 = 255; the screen must be that tall for it to show.
			int lineY = 45 + r * 15;

			for (int number = 0; number < lines[r].length(); number++) {
				int glyph = game.font1harfleri.indexOf(lines[r].substring(number,
						number + 1).toUpperCase());
				int glyphCol = glyph % game.font1satirindakiharfadedi;
				int glyphRow = glyph / game.font1satirindakiharfadedi;
				g.drawRegion(fontImage, glyphCol * game.font1genisligi, glyphRow
						* game.font1yuksekligi, game.font1genisligi,
						game.font1yuksekligi, Sprite.TRANS_NONE, 25 + number
								* game.font1genisligi, lineY, Graphics.LEFT
								| Graphics.TOP);
			}
		}
// Drawing footer
		String footer = strings.getText(lineCount+1);

		for (int d = 0; d < footer.length(); d++) {
			int glyph = game.font1harfleri.indexOf(footer.substring(d, d + 1).toUpperCase());
			int glyphCol = glyph % game.font1satirindakiharfadedi;
			int glyphRow = glyph / game.font1satirindakiharfadedi;
			g.drawRegion(fontImage, glyphCol * game.font1genisligi, glyphRow
					* game.font1yuksekligi, game.font1genisligi,
					game.font1yuksekligi, Sprite.TRANS_NONE, 10 - 8 + d
							* game.font1genisligi, screenHeight - 2,
					Graphics.BOTTOM | Graphics.LEFT);
		}
		// needsLoad is cleared only after a full paint, so later repaints reuse the loaded images
		// and strings.
		if (needsLoad) {
			resumed = false;
			needsLoad = false;
		}
	}

	protected final void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		// If platformRequest or any later step throws, the exception is swallowed and the return
		// is skipped, so the key falls through to the checks below.
		if ((keyCode == game.solSoftTusu) || (keyCode == KEY_STAR)) {
			try {
				game.platformRequest("http://www.studio.example");
			  	game.destroyApp(true);
			  	vservConfigHashTable = new Hashtable();
			    vservConfigHashTable.put("showAt", "both");
			    vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
			    vservConfigHashTable.put("categoryId","19");
			    vservConfigHashTable.put("viewMandatory_end","true");
			    VSERV_BCI_CLASS_000 endAd = new VSERV_BCI_CLASS_000(game, vservConfigHashTable);
			    endAd.showAtEnd();
			    return;
			} catch (Exception pe) { }
		}
		if ((keyCode == game.sagSoftTusu) || (keyCode == KEY_POUND)) {
			strings = null;
			backgroundImage = null;
			frameImage = null;
			fontImage = null;
			exiting = true;
			// The right soft key, # and FIRE all hand over to MenuCanvas2 with selectedRow 1 and
			// selectedColumn 1.
			game.mainMenu = new MenuCanvas2(game);
			game.mainMenu.firstIcon = menuFirstIcon;
			game.mainMenu.rowIconOffset = menuFirstIcon;
			game.mainMenu.returning = true;
			game.mainMenu.selectedRow = 1;
			game.mainMenu.selectedColumn = 1;
			Display.getDisplay(game).setCurrent(game.mainMenu);
			game.mainMenu.setFullScreenMode(true);
			game.mainMenu.start();
			// Set because the images were just nulled; a later return to this screen then reloads
			// them in paint.
			needsLoad = true;
		}
		// This switch runs even after the soft-key branch above, so a key whose game action is
		// FIRE goes through the hand-over steps here.
		switch (action) {
		case Canvas.FIRE:
			strings = null;
			backgroundImage = null;
			frameImage = null;
			fontImage = null;
			exiting = true;
			game.mainMenu = new MenuCanvas2(game);
			game.mainMenu.firstIcon = menuFirstIcon;
			game.mainMenu.rowIconOffset = menuFirstIcon;
			game.mainMenu.returning = true;
			game.mainMenu.selectedRow = 1;
			game.mainMenu.selectedColumn = 1;
			Display.getDisplay(game).setCurrent(game.mainMenu);
			game.mainMenu.setFullScreenMode(true);
			game.mainMenu.start();
			needsLoad = true;
		}
	}

	/**
	 * Unlike the menu screen, this screen has no pending flag, so it restarts looping music
	 * whenever it is shown and the music flag is set.
	 */
	protected final void showNotify() {
		if (game.muzikdurumu) {
			try {
				game.muzikcalar.setLoopCount(-1);
				game.muzikcalar.start();
				game.muzikdurumu = true;
			} catch (Exception e) {
			}
		}
		repaint();
	}

	protected final void hideNotify() {
		// Music stops on hide unless this screen caused the hide through its own hand-over.
		// exiting is then reset for the next time.
		if (game.muzikdurumu && !exiting) {
			try {
				game.muzikcalar.stop();
			} catch (Exception e) {
			}
		}
		exiting = false;
	}
}
