/*
 * Shows a statistics screen: a frame built from one image, a localized title, four row labels, and
 * per-side counts tallied from the public records Vector. activate must be called before showing,
 * because it sets initPending, so the next paint reloads texts and images and recounts. Any key
 * releases those resources and passes the display either to a new MenuCanvas2 or back to
 * midlet.tournamentScreen, depending on returnToTournament. showNotify resumes music, and
 * hideNotify pauses it unless a key press is what hid the screen.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class StatsCanvas extends Canvas {
	
	private int screenWidth, screenHeight, textSet;
	/**
	 * counts has rowCount-2 = 3 rows, rowLabels has 4 entries and statValues has 5 rows, each row
	 * with one column per side.
	 */
	private int rowCount = 5, columnCount = 2;
    private int [][] counts = new int [rowCount-2][columnCount];
	
	private Image backgroundImage, frameImage, fontImage;
	private Taso3D midlet = null;
	private boolean initPending;
	private boolean leaving;
	
	public boolean returnToTournament; // return to the tournament screen instead of opening the main menu
	
	private String[] rowLabels = new String [rowCount - 1];

    /**
     * paint calls length() on every cell, so rows 0 and 1, which this class never writes, must be
     * filled before it runs; rows 2 and 3 hold counts and row 4 holds texts 4 and 5.
     */
    public String[][] statValues = new String[rowCount][columnCount];

    /**
     * A flat list of five-element entries: element 1 is the event type and element 3 the side, and
     * elements 1 to 4 are cast to Integer. The size must be a multiple of 5, or elementAt goes
     * past the end.
     */
    public Vector records = new Vector ();
	
	private LanguageLoader textProvider;
	
	

    public StatsCanvas(Taso3D midletInstance) {
		// Initialize the canvas with display dimensions and menu items.

		midlet = midletInstance;
		
        screenWidth = midlet.ekraneni;
        screenHeight = midlet.ekranboyu;

		textSet = 6;
		
		returnToTournament = false;
				
		// In text set 6, entries 0-3 are row labels, 4-5 the bottom row and 6 the title.
		textProvider = new LanguageLoader (textSet, midlet.dilno);

        rowLabels[0] = textProvider.getText(0);
        rowLabels[1] = textProvider.getText(1);
        rowLabels[2] = textProvider.getText(2);
        rowLabels[3] = textProvider.getText(3);
		
	 }
	
	// prepare the screen for display
	public final void activate() {
		
		if (midlet.mainMenu != null) {
			midlet.mainMenu = null;
		}
		
		leaving = false;
		
		initPending = true;
		
		repaint();
	}
	
    public final void paint(Graphics graphics) {
		
		// The heavy setup runs once, in the first paint after activate or a key press.
		if (initPending) { // start-up initializations
			
			if (midlet.matchScreen != null) { // remove the match
				midlet.matchScreen = null;
			}
			
			// help clean up storage
			Runtime.getRuntime().gc();
			
			// texts released by keyPressed
			textProvider = new LanguageLoader (textSet, midlet.dilno);
			
			// load images
			try {	
				backgroundImage = Image.createImage("/resimler/arkaplan.png");
				frameImage = Image.createImage("/resimler/cerceve.png");
				fontImage = Image.createImage(midlet.font1resmi);
				Image.createImage("/resimler/menusecim3.png");
			}
			catch (IOException error) {
		        Alert messageBox = new Alert("Error:", "Can't open image file.(1)", null, null);
		        messageBox.setTimeout(Alert.FOREVER);
		        Display.getDisplay(midlet).setCurrent(messageBox);
			}

	        // counts is rebuilt on each setup, so repeated activations never add onto old totals.
	        counts = new int [rowCount-2][columnCount];
	        for (int i = 0; i < records.size(); i = i + 5) {
	            records.elementAt (i);
	            int eventType = ((Integer) records.elementAt (i + 1)).intValue ();
	            ((Integer) records.elementAt (i + 2)).intValue ();
	            int teamSide = ((Integer) records.elementAt (i + 3)).intValue ();
	            ((Integer) records.elementAt (i + 4)).intValue ();
	            // Only values 1 and 3 are tallied, into counts rows 1 and 2. teamSide picks
	            // the column, so it must be 0 or 1.
	            if (eventType == 1) {
	                // Event type 1 goes to counts[1] and type 3 to counts[2]. For example, entries
	                // with (type 1, side 0) and (type 3, side 1) give counts[1][0]=1 and
	                // counts[2][1]=1.
	                counts[eventType][teamSide] += 1;
	            }
	            if (eventType == 3) {
	                counts[eventType - 1][teamSide] += 1;
	            }
	        }

	        // Starting at 1 copies counts[1] into statValues[2] and counts[2] into statValues[3],
	        // while counts[0] is never copied.
	        for (int i = 1; i < counts.length; i++) {
	            for (int j = 0; j < columnCount; j++) {
	                statValues[i + 1][j] =  "" + counts[i][j];
	            }
	        }

	        statValues[rowCount - 1][0] = textProvider.getText (4);
	        statValues[rowCount - 1][1] = textProvider.getText (5);
			
		}

		// draw background
		for (int i = 0; i < (screenWidth / backgroundImage.getWidth()) + 1; i = i + 1) {
			for (int j = 0; j < (screenHeight / backgroundImage.getHeight()) + 1; j = j + 1) {
				graphics.drawImage(backgroundImage, i * backgroundImage.getWidth(), j * backgroundImage.getHeight(), Graphics.LEFT | Graphics.TOP);
			}
		}

		// The frame is four copies of frameImage, twice its size in each direction, with its
		// top-left corner at (15,20).
		int frameWidth = frameImage.getWidth() * 2;
		int frameHeight = frameImage.getHeight() * 2;
		
		// frame
		graphics.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_NONE, 15, 20, Graphics.LEFT | Graphics.TOP);
		// The bottom-left copy is flipped vertically, the top-right mirrored and the bottom-right
		// rotated, so one corner image makes a symmetric frame.
		graphics.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, 15, 20 + frameImage.getHeight(), Graphics.LEFT | Graphics.TOP);
		graphics.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR, 15 + frameImage.getWidth(), 20, Graphics.LEFT | Graphics.TOP);
		graphics.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_ROT180, 15 + frameImage.getWidth(), 20 + frameImage.getHeight(), Graphics.LEFT | Graphics.TOP);
		
		graphics.setFont (Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		graphics.setColor (0xc0, 0xc0, 0xc0);
		
		// title
		int charIndex, glyphColumn, glyphRow;
		String title = textProvider.getText(6);
		int titleX = (screenWidth - (title.length() * midlet.font1genisligi)) / 2;
		for (int pos = 0; pos < title.length(); pos = pos + 1) {
			charIndex = midlet.font1harfleri.indexOf(title.substring(pos, pos + 1).toUpperCase());
			glyphColumn = charIndex % midlet.font1satirindakiharfadedi;
			glyphRow = charIndex / midlet.font1satirindakiharfadedi;
			graphics.drawRegion(fontImage, glyphColumn * midlet.font1genisligi, glyphRow * midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, Sprite.TRANS_NONE, titleX + (pos * midlet.font1genisligi), 0 + 5 + 20, Graphics.LEFT | Graphics.TOP);
		}
		
		// row labels
		for (int i = 0; i < rowLabels.length; i++) {
			
			// Labels sit on a 15-pixel pitch from y=80 and are centered across the frame width.
			int textY = 80 + (i * 15);
			int textX = 15 + ((frameWidth - (rowLabels[i].length() * midlet.font1genisligi))/2) + 0;
			for (int pos = 0; pos < rowLabels[i].length(); pos = pos + 1) {
				charIndex = midlet.font1harfleri.indexOf(rowLabels[i].substring(pos, pos + 1).toUpperCase());
				glyphColumn = charIndex % midlet.font1satirindakiharfadedi;
				glyphRow = charIndex / midlet.font1satirindakiharfadedi;
				graphics.drawRegion(fontImage, glyphColumn * midlet.font1genisligi, glyphRow * midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, Sprite.TRANS_NONE, textX + (pos * midlet.font1genisligi), textY, Graphics.LEFT | Graphics.TOP);
			}
		}
		
		// menu stats
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			
			int textY = 80 + (rowIndex * 15);
			if (rowIndex == rowCount - 1) {
				// The last row moves to the frame's bottom, at y = frameHeight + 5. For example, a
				// frameHeight of 160 gives y=165.
				textY = 15 + frameHeight + 5 - 15;
			}
			for (int colIndex = 0; colIndex < 2; colIndex++) {
			
				// Column 0 is left-aligned 2 pixels inside the frame and column 1 right-aligned 2
				// pixels from its right edge; in the last row both cells are centered instead.
				int textX = 15 + 2;
				if (colIndex == 1) {
					textX = 15 + frameWidth - 2 - (statValues[rowIndex][colIndex].length() * midlet.font1genisligi);
				}
				if (rowIndex == rowCount - 1) {
					textX = 15 + ((frameWidth - (statValues[rowIndex][colIndex].length() * midlet.font1genisligi))/2) + 0;
				}
				
				for (int pos = 0; pos < statValues[rowIndex][colIndex].length(); pos = pos + 1) {
					charIndex = midlet.font1harfleri.indexOf(statValues[rowIndex][colIndex].substring(pos, pos + 1).toUpperCase());
					glyphColumn = charIndex % midlet.font1satirindakiharfadedi;
					glyphRow = charIndex / midlet.font1satirindakiharfadedi;
					graphics.drawRegion(fontImage, glyphColumn * midlet.font1genisligi, glyphRow * midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, Sprite.TRANS_NONE, textX + (pos * midlet.font1genisligi), textY, Graphics.LEFT | Graphics.TOP);
				}
			
			}
		}

		if (initPending) {
			// Cleared only after drawing, so later repaints skip the setup.
			initPending = false; // reset flag
		}
		
    }
	
    /**
     * Any key leaves the screen.
     */
    protected final void keyPressed(int keyCode) {
		
		// release images and texts
		textProvider = null;
		backgroundImage = null;
		frameImage = null;
		fontImage = null;
		
		// hideNotify, which runs when the display switches away, sees this and leaves the music
		// playing.
		leaving = true; // disable sound muting
		
		// open the main menu or return to the tournament screen

		if (!returnToTournament) {

	        midlet.mainMenu = new MenuCanvas2 (midlet);
	        midlet.mainMenu.firstIcon = 1;
	        midlet.mainMenu.rowIconOffset = 1;
	        midlet.mainMenu.returning = true;

	        midlet.mainMenu.selectedRow = 0;
	        midlet.mainMenu.selectedColumn = 0;

	        Display.getDisplay(midlet).setCurrent(midlet.mainMenu);
	        midlet.mainMenu.setFullScreenMode(true);
	        midlet.mainMenu.start ();
			
		} else {
			// The tournament screen's flags are set before it is made current and started.
			midlet.tournamentScreen.resultPending = true;
			midlet.tournamentScreen.paused = true;
			midlet.tournamentScreen.menuFirstIcon = 1;
			Display.getDisplay(midlet).setCurrent(midlet.tournamentScreen);
			midlet.tournamentScreen.setFullScreenMode (true);
			midlet.tournamentScreen.start ();
		}
		
		// Set so that if this canvas is shown again, paint reloads the resources released above
		// even without activate.
		initPending = true;
	}
	
    protected final void showNotify() {

		// resume background music
		if (midlet.muzikdurumu) {
			try {
				midlet.muzikcalar.setLoopCount(-1);
				midlet.muzikcalar.start();
				midlet.muzikdurumu = true;
			} catch(Exception ex) {
			}
        }		
		
		repaint();
	}
	
    protected final void hideNotify() {

		// pause background music
		if (midlet.muzikdurumu && !leaving) {
			try {
				midlet.muzikcalar.stop();
			} catch(Exception ex) {
			}
				
		}
		
		leaving = false;
	}
	
}
