/*
 * Runs a match-setup menu with four rows: two team rows filled from the same team labels, a
 * stadium row and a row with a single fixed option. Key presses move the selection over the first
 * three rows and cycle each row's option, wrapping within optionCounts. Starting opens MenuCanvas
 * with the chosen team indices and stadium, and backing out returns to MenuCanvas2 or the
 * tournament screen. In a tournament match, movement and cycling are disabled, and the choices
 * come from savedTeams and savedStadium. initialize() must run before the first paint, because
 * paint uses the images and option tables it builds.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Menu screen of four rows, each a label with a cyclable option line under it. The chosen options
 * go on to MenuCanvas when the pre-match screen opens, or the screen hands over to MenuCanvas2 or
 * TournamentCanvas.
 */
public final class MainMenuCanvas extends Canvas {
	private Image backgroundImage;
	private Image frameImage;
	private Image fontImage;
	private int screenWidth;
	private int screenHeight;
	private int textSet;
	private int itemCount;
	private int scrollOffset;
	private int visibleRows;
	private int optionsPerItem;
	private int lineSpacing;
	private int selectedIndex;
	private int[] optionCounts;
	/**
	 * Static, so it is shared by every instance. initialize() rebuilds it, which discards earlier
	 * choices unless they are restored from savedTeams and savedStadium.
	 */
	private static int[] selectedOptions;
	public int[] savedTeams = new int[2];
	private String title;
	private String[] labels;
	private static String[][] optionLabels;
	public boolean initPending;
	public boolean tournamentMatch;
	public boolean restoreChoices;
	private boolean exiting;
	private LanguageLoader strings;
	private Image arrowImage;
	public int menuFirstIcon;
	public int savedStadium;

	private Taso3D game = null;
	
	public MainMenuCanvas(Taso3D midlet) {
		game = midlet;
		this.screenWidth = game.ekraneni;
		this.screenHeight = game.ekranboyu;
		this.textSet = 5;
		tournamentMatch = false;
		restoreChoices = false;
		savedStadium = 0;
		strings = new LanguageLoader(textSet,game.dilno);
	}

	public final void initialize() {
		// Drops the game's reference to the previous menu canvas so that only this screen holds
		// menu state.
		if (game.mainMenu != null) game.mainMenu = null;
		exiting = false;
		initPending = false;
		try {
			backgroundImage = Image.createImage("/resimler/arkaplan.png");
			frameImage = Image.createImage("/resimler/cerceve.png");
			fontImage = Image.createImage("/resimler/font1.png");
			arrowImage = Image.createImage("/resimler/menusecim3.png");
		} catch (IOException e) {
			Alert alert = new Alert("Error:", "Can't open image file.(1)", null,
					null);
			// A timeout of -2 is Alert.FOREVER, so the error stays until the user dismisses it;
			// execution still continues with whichever images did load.
			alert.setTimeout(-2);
			Display.getDisplay(game).setCurrent(alert);
		}
		DataRepository matchData = new DataRepository();
		this.itemCount = 4;
		// Every option row is sized by the team count, so the stadium count must not exceed it or
		// row 2's fill loop would overrun the array.
		this.optionsPerItem = matchData.teamCount;
		this.title = strings.getText(0);
		this.labels = new String[this.itemCount];
		this.labels[0] = strings.getText(1);
		this.labels[1] = strings.getText(2);
		this.labels[2] = strings.getText(3);
		this.labels[3] = strings.getText(4);
		// Each row has optionsPerItem slots but row 2 fills stadiumCount of them and row 3 only
		// one, so cycling is bounded by optionCounts, not by the array length.
		optionLabels = new String[this.itemCount][this.optionsPerItem];

		for (int r = 0; r < matchData.teamCount; r++) {
			optionLabels[0][r] = matchData.getTeamLabels(r)[0];
		}

		// Row 1 copies row 0, so both team pickers offer the same list; the defaults below start
		// them on different teams (0 and 1).
		for (int n = 0; n < optionLabels[1].length; n++) {
			optionLabels[1][n] = optionLabels[0][n];
		}

		for (int r = 0; r < matchData.stadiumCount; r++) {
			optionLabels[2][r] = matchData.getStadiumName(r);
		}
		optionLabels[3][0] = strings.getText(5);
		this.optionCounts = new int[this.itemCount];
		this.optionCounts[0] = matchData.teamCount;
		this.optionCounts[1] = matchData.teamCount;
		this.optionCounts[2] = matchData.stadiumCount;
		this.optionCounts[3] = 1;
		this.lineSpacing = 3;
		this.selectedIndex = 0;
		selectedOptions = new int[this.itemCount];
		selectedOptions[0] = 0;
		selectedOptions[1] = 1;
		selectedOptions[2] = 0;
		selectedOptions[3] = 0;
		// Row 2 is restored from savedStadium rather than savedTeams, matching how
		// openPreMatchScreen hands it over. restoreChoices is cleared so a later initialize uses
		// defaults unless tournamentMatch is still set.
		if ((tournamentMatch) || restoreChoices) {
			selectedOptions[0] = savedTeams[0];
			selectedOptions[1] = savedTeams[1];
			selectedOptions[2] = savedStadium;
			labels[0] = strings.getText(6);
			labels[1] = strings.getText(7);
			labels[2] = strings.getText(8);
			restoreChoices = false;
		}
		this.repaint();
		// serviceRepaints forces the pending paint to finish before initialize returns, so the
		// screen is drawn with the freshly loaded data.
		serviceRepaints();
	}

	public final void paint(Graphics g) {
		frameImage.getWidth();
		int frameHeight = frameImage.getHeight() * 2;
		int top = 20;
		int margin = 5;
		int lineHeight = game.font1yuksekligi + this.lineSpacing;
		int titleLines = 2;
		int menuTop = top + titleLines * lineHeight + margin;
		int frameX = top;

		// Each menu row takes three line heights: label, option and a gap. For example, with
		// font1yuksekligi 10 and a 60-pixel frame image, lineHeight is 13, menuTop is 51 and
		// frameHeight is 120, so (120 - 31 - 5) / 39 = 2 rows fit.
		this.visibleRows = (frameHeight - (menuTop - 20) - 5)
				/ (3 * (game.font1yuksekligi + this.lineSpacing));
		// Capped at itemCount so the row loop never indexes past labels.
		if (this.visibleRows > this.itemCount) {
			this.visibleRows = this.itemCount;
		}
		g.setFont(Font.getFont(64, 1, 8));
		g.setColor(192, 192, 192);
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
		// The frame image is drawn four times with different transforms to build a box twice its
		// width and height: plain at top-left, mirrored and rotated 180 at bottom-left, mirrored
		// at top-right and rotated 180 at bottom-right.
		g.drawRegion(frameImage, 0, 0, frameImage.getWidth(),
				frameImage.getHeight(), 0, frameX - 5, 20, Graphics.LEFT
						| Graphics.TOP);
		g.drawRegion(frameImage, 0, 0, frameImage.getWidth(),
				frameImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, frameX - 5, 20
						+ frameImage.getHeight(), Graphics.LEFT | Graphics.TOP);
		g.drawRegion(frameImage, 0, 0, frameImage.getWidth(),
				frameImage.getHeight(), Sprite.TRANS_MIRROR, frameX - 5
						+ frameImage.getWidth(), 20, Graphics.LEFT
						| Graphics.TOP);
		g.drawRegion(frameImage, 0, 0, frameImage.getWidth(),
				frameImage.getHeight(), Sprite.TRANS_ROT180, frameX - 5
						+ frameImage.getWidth(), 20 + frameImage.getHeight(),
						Graphics.LEFT | Graphics.TOP);
// Drawing title
		if ((menuTop - 25) >= game.font1yuksekligi + this.lineSpacing) {
			// Centres the title using the fixed glyph width; for example, a 176-pixel screen, a
			// 10-character title and 8-pixel glyphs give (176 - 80) / 2 = 48.
			int startX = (screenWidth - this.title.length() * game.font1genisligi)
				/ 2;

			for (int p = 0; p < this.title.length(); p++) {
				// Each character is upper-cased and looked up in font1harfleri. Its position is
				// split into a column and a row of the font sheet, so with 10 glyphs per row,
				// index 23 reads from column 3, row 2.
				int titleCharIndex = game.font1harfleri.indexOf(this.title
						.substring(p, p + 1).toUpperCase());
				int isim = titleCharIndex % game.font1satirindakiharfadedi;
				int soyisim = titleCharIndex / game.font1satirindakiharfadedi;
				g.drawRegion(this.fontImage, isim * game.font1genisligi,
						soyisim * game.font1yuksekligi, game.font1genisligi,
						game.font1yuksekligi, Sprite.TRANS_NONE, startX
								+ p * game.font1genisligi, 25, Graphics.LEFT
								| Graphics.TOP);
			}
		}
		for (int q = 0; q < this.visibleRows; q++) {
			int labelStartX = (screenWidth
					- this.labels[q + this.scrollOffset].length() * game.font1genisligi) / 2;
			// Row q's label sits three line heights below row q - 1. Its option line is drawn one
			// line height lower, at optionY.
			int labelY = menuTop + q * 3 * (game.font1yuksekligi + this.lineSpacing);

			for (int r = 0; r < this.labels[q + this.scrollOffset].length(); r++) {
				int labelCharIndex = game.font1harfleri
						.indexOf(this.labels[q + this.scrollOffset].substring(r,
								r + 1).toUpperCase());
				int glyphColumn = labelCharIndex % game.font1satirindakiharfadedi;
				int glyphRow = labelCharIndex / game.font1satirindakiharfadedi;
				g.drawRegion(this.fontImage, glyphColumn * game.font1genisligi, glyphRow
						* game.font1yuksekligi, game.font1genisligi,
						game.font1yuksekligi, Sprite.TRANS_NONE, labelStartX
								+ r * game.font1genisligi, labelY,
						Graphics.LEFT | Graphics.TOP);
			}

			// The visible row index q is shifted by scrollOffset to reach the real row, and that
			// row's current choice selects its option text.
			String optionLabel = optionLabels[q + this.scrollOffset][selectedOptions[q
					+ this.scrollOffset]];

			// Brackets mark the selected row only when options can be changed, which a
			// tournament match forbids.
			if ((q + this.scrollOffset == this.selectedIndex)
					&& (!tournamentMatch)) {
				optionLabel = '<' + " " + optionLabel + " " + '>';
			}

			int optionStartX = (screenWidth - optionLabel
					.length() * game.font1genisligi) / 2;
			int optionY = menuTop + game.font1yuksekligi + this.lineSpacing + q * 3
					* (game.font1yuksekligi + this.lineSpacing);

			for (int c = 0; c < optionLabel.length(); c++) {
				int optionCharIndex = game.font1harfleri.indexOf(optionLabel
						.substring(c, c + 1).toUpperCase());
				int glyphColumn = optionCharIndex % game.font1satirindakiharfadedi;
				int glyphRow = optionCharIndex / game.font1satirindakiharfadedi;
				g.drawRegion(this.fontImage, glyphColumn * game.font1genisligi, glyphRow
						* game.font1yuksekligi, game.font1genisligi,
						game.font1yuksekligi, Sprite.TRANS_NONE, optionStartX
								+ c * game.font1genisligi, optionY,
						Graphics.LEFT | Graphics.TOP);
			}
		}
		int arrowCenterX = (screenWidth >> 1);
		int leftArrowRow = 50;
		int rightArrowRow = 50;

		// The two arrows below the menu take their source rows, 39 or 50, from the selection. The
		// left one uses 39 once the selection is below row 0, and the right one uses 39 only while
		// selectedIndex is less than itemCount - 3, that is, on row 0.
		if (selectedIndex > 0)
			leftArrowRow = 39;
		if (selectedIndex < this.itemCount - 3)
			rightArrowRow = 39;

		g.drawRegion(arrowImage, 0, leftArrowRow, 8, 10, 0, arrowCenterX - 2,
				screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
		g.drawRegion(arrowImage, 8, rightArrowRow, 8, 10, 0, arrowCenterX + 2,
				screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
		// Two 16x10 regions of the arrow image are drawn in the bottom-left and bottom-right
		// corners, next to the soft keys.
		g.drawRegion(arrowImage, 0, 0, 16, 10, 0, 1, screenHeight - 2,
				Graphics.BOTTOM | Graphics.LEFT);
		g.drawRegion(arrowImage, 0, 30, 16, 10, 0, screenWidth,
				screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
	}

	protected final void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);

		// The soft keys are tested against raw key codes before the game action is read. exiting
		// is set before the display changes, so hideNotify leaves the music playing across the
		// switch.
		if ((keyCode == game.sagSoftTusu) || (keyCode == KEY_POUND)) {
			strings = null;
			backgroundImage = null;
			frameImage = null;
			fontImage = null;
			arrowImage = null;
			exiting = true;
			if (tournamentMatch == false) {

				game.mainMenu = new MenuCanvas2(game);
				game.mainMenu.firstIcon = menuFirstIcon;
				game.mainMenu.rowIconOffset = menuFirstIcon;
				game.mainMenu.returning = true;
				game.mainMenu.selectedRow = 0;
				// 1 - menuFirstIcon turns 0 into 1 and 1 into 0.
				game.mainMenu.selectedColumn = 1 - menuFirstIcon;
				Display.getDisplay(game).setCurrent(game.mainMenu);
				game.mainMenu.setFullScreenMode(true);
				game.mainMenu.start();
			} else {
				// In a tournament match, going back returns to the existing tournament screen
				// instead of building a new MenuCanvas2.
				Display.getDisplay(game).setCurrent(game.tournamentScreen);
				game.tournamentScreen.setFullScreenMode(true);
				game.tournamentScreen.start();
			}
			return;
		}
		if ((keyCode == game.solSoftTusu) || (keyCode == KEY_STAR)) {
			openPreMatchScreen();
		} else {
			switch (action) {
			case Canvas.DOWN:
				if (!tournamentMatch) {
					this.selectedIndex += 1;
					// Clamped at 2, so the fourth row can never be selected by key. When the
					// selection passes the last visible row, the view scrolls by one; with
					// visibleRows 2, moving to index 2 makes scrollOffset 1.
					if (this.selectedIndex > 2) {
						this.selectedIndex = 2;
					}
					if (this.selectedIndex >= this.scrollOffset
							+ this.visibleRows) {
						this.scrollOffset += 1;
					}
					this.repaint();
				}
				break;

			case Canvas.UP:
				if (!tournamentMatch) {
					this.selectedIndex -= 1;
					if (this.selectedIndex < 0) {
						this.selectedIndex = 0;
					}
					if (this.selectedIndex < this.scrollOffset) {
						this.scrollOffset -= 1;
					}
					this.repaint();
				}
				break;

			case Canvas.RIGHT:
				if (!tournamentMatch) {
					// Wraps within the row's real option count, so with 8 teams, RIGHT from 7
					// gives 0 and LEFT from 0 gives 7. A row with a count of 1 always stays at 0.
					selectedOptions[this.selectedIndex] += 1;
					if (selectedOptions[this.selectedIndex] > this.optionCounts[this.selectedIndex] - 1) {
						selectedOptions[this.selectedIndex] = 0;
					}
					this.repaint();
				}
				break;

			case Canvas.LEFT:
				if (!tournamentMatch) {
					selectedOptions[this.selectedIndex] -= 1;
					if (selectedOptions[this.selectedIndex] < 0) {
						selectedOptions[this.selectedIndex] = this.optionCounts[this.selectedIndex] - 1;
					}
					this.repaint();
				}
				break;

			case Canvas.FIRE:
				openPreMatchScreen();
				break;
			}

		}
	}
	// Releases this screen's images and passes the chosen options on to the next menu.
	private void openPreMatchScreen() {
		strings = null;
		backgroundImage = null;
		frameImage = null;
		fontImage = null;
		arrowImage = null;
		// The new screen gets loadPending before it is shown and refresh() after setCurrent, so it
		// can load its resources once it is on the display. Team indices and the stadium are
		// copied from the static selections.
		game.preMatchScreen = new MenuCanvas(game);
		game.preMatchScreen.loadPending = true;
		exiting = true;
		game.preMatchScreen.tournamentMatch = tournamentMatch;
		game.preMatchScreen.teamIndices[0] = selectedOptions[0];
		game.preMatchScreen.teamIndices[1] = selectedOptions[1];
		game.preMatchScreen.stadium = selectedOptions[2];
		game.preMatchScreen.menuFirstIcon = menuFirstIcon;
		game.preMatchScreen.setFullScreenMode(true);
		Display.getDisplay(game).setCurrent(game.preMatchScreen);
		game.preMatchScreen.refresh();
	}

	protected final void showNotify() {
		// While initPending is set, the screen is not yet initialized, so showNotify neither
		// restarts music nor repaints. setLoopCount(-1) makes the player loop without end, and any
		// player failure is ignored.
		if (!initPending) {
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
	}
	
	protected final void hideNotify() {
		// Music is stopped only when the screen is hidden by something other than its own
		// hand-over. Resetting exiting means the next hide stops the music again.
		if (game.muzikdurumu && !exiting) {
			try {
				game.muzikcalar.stop();
			} catch (Exception e) {
			}
		}
		exiting = false;
	}
}
