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
	
	private int screenWidth, screenHeight, menuCount;
	private int rowCount = 5, columnCount = 2;
    private int [][] counts = new int [rowCount-2][columnCount];
	
	private Image backgroundImage, frameImage, fontImage;
	private Taso3D midlet = null;
	private boolean initPending;
	private boolean inputLocked;
	
	public boolean advancedMode; // return to the about screen instead of opening the level screen
	
	private String[] menuItems = new String [rowCount - 1];

    public String[][] statValues = new String[rowCount][columnCount];

    public Vector records = new Vector ();
	
	private LanguageLoader textProvider;
	
	

    public StatsCanvas(Taso3D midletInstance) {
		// Initialize the canvas with display dimensions and menu items.

		midlet = midletInstance;
		
        screenWidth = midlet.ekraneni;
        screenHeight = midlet.ekranboyu;

		menuCount = 6;
		
		advancedMode = false;
				
		textProvider = new LanguageLoader (menuCount, midlet.dilno);

        menuItems[0] = textProvider.getText(0);
        menuItems[1] = textProvider.getText(1);
        menuItems[2] = textProvider.getText(2);
        menuItems[3] = textProvider.getText(3);
		
	 }
	
	// prepare the screen for display
	public final void activate() {
		
		// Dropping the reference lets the previous screen be collected before this one loads its
		// images.
		if (midlet.mainMenu != null) {
			midlet.mainMenu = null;
		}
		
		inputLocked = false;
		
		// Defers image loading and counting to the first paint.
		initPending = true;
		
		repaint();
	}
	
    public final void paint(Graphics graphics) {
		
		if (initPending) { // start-up initializations
			
			if (midlet.matchScreen != null) { // remove the match
				midlet.matchScreen = null;
			}
			
			// help clean up storage
			Runtime.getRuntime().gc();
			
			// texts released by keyPressed
			textProvider = new LanguageLoader (menuCount, midlet.dilno);
			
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

	        // records is a flat list with five entries per record. The first entry of each group
	        // is skipped, and the next four must be Integers. If the size is not a multiple of
	        // five, the last group throws.
	        counts = new int [rowCount-2][columnCount];
	        for (int num = 0; num < records.size(); num = num + 5) {
	            records.elementAt (num);
	            Integer killedIndexI = (Integer) records.elementAt (num + 1);
	            Integer ballIndexI = (Integer) records.elementAt (num + 2);
	            Integer ballLocIndexI = (Integer) records.elementAt (num + 3);
	            Integer ballDestIndexI = (Integer) records.elementAt (num + 4);
	            int killedIndex = killedIndexI.intValue ();
	            int ballIndex = ballIndexI.intValue ();
	            int ballLocIndex = ballLocIndexI.intValue ();
	            int ballDestIndex = ballDestIndexI.intValue ();
	            // Only values 1 and 3 are tallied, into counts rows 1 and 2. ballLocIndex picks
	            // the column, so it must be 0 or 1.
	            if (killedIndex == 1) {
	                counts[killedIndex][ballLocIndex] += 1;
	            }
	            if (killedIndex == 3) {
	                counts[killedIndex - 1][ballLocIndex] += 1;
	            }
	        }

	        // Starts at 1 because counts row 0 is never filled. Rows 1 and 2 become statValues
	        // rows 2 and 3; for example, counts[1][0] = 3 gives statValues[2][0] = "3".
	        for (int num = 1; num < counts.length; num++) {
	            for (int num1 = 0; num1 < columnCount; num1++) {
	                statValues[num + 1][num1] =  "" + counts[num][num1];
	            }
	        }

	        statValues[rowCount - 1][0] = textProvider.getText (4);
	        statValues[rowCount - 1][1] = textProvider.getText (5);
			
		}

		// draw background
		for (int num = 0; num < (screenWidth / backgroundImage.getWidth()) + 1; num = num + 1) {
			// One extra tile per axis covers the remainder; for example, 176 / 64 = 2 gives three
			// tiles spanning 192 pixels.
			for (int num2 = 0; num2 < (screenHeight / backgroundImage.getHeight()) + 1; num2 = num2 + 1) {
				graphics.drawImage(backgroundImage, num * backgroundImage.getWidth(), num2 * backgroundImage.getHeight(), Graphics.LEFT | Graphics.TOP);
			}
		}

		// These span all four quarters; the text rows below are centered or aligned inside them.
		int frameWidth = frameImage.getWidth() * 2;
		int frameHeight = frameImage.getHeight() * 2;
		
		// frame
		graphics.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_NONE, 15, 20, Graphics.LEFT | Graphics.TOP);
		// The frame image is one quarter. Drawn four times, mirrored or rotated around (15,20), it
		// forms a frame twice its width and height.
		graphics.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR_ROT180, 15, 20 + frameImage.getHeight(), Graphics.LEFT | Graphics.TOP);
		graphics.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_MIRROR, 15 + frameImage.getWidth(), 20, Graphics.LEFT | Graphics.TOP);
		graphics.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), Sprite.TRANS_ROT180, 15 + frameImage.getWidth(), 20 + frameImage.getHeight(), Graphics.LEFT | Graphics.TOP);
		
		graphics.setFont (Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		graphics.setColor (0xc0, 0xc0, 0xc0);
		
		// title
		int number1, number2, number3;
		String item1 = textProvider.getText(6);
		// Centers the title: on a 176 pixel wide screen, 10 characters of 8 pixel glyphs start at
		// x = 48.
		int number4 = (screenWidth - (item1.length() * midlet.font1genisligi)) / 2;
		for (int num3 = 0; num3 < item1.length(); num3 = num3 + 1) {
			// The index of the upper-cased character in midlet.font1harfleri is split into a cell
			// column and row; for example, 23 with 10 per row gives column 3, row 2. Every
			// character must be present, because indexOf returns -1 otherwise and the source
			// region falls off the image.
			number1 = midlet.font1harfleri.indexOf(item1.substring(num3, num3 + 1).toUpperCase());
			number2 = number1 % midlet.font1satirindakiharfadedi;
			number3 = number1 / midlet.font1satirindakiharfadedi;
			graphics.drawRegion(fontImage, number2 * midlet.font1genisligi, number3 * midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, Sprite.TRANS_NONE, number4 + (num3 * midlet.font1genisligi), 0 + 5 + 20, Graphics.LEFT | Graphics.TOP);
		}
		
		// menu items
		for (int num2 = 0; num2 < menuItems.length; num2++) {
			
			int textY = 80 + (num2 * 15);
			int textX = 15 + ((frameWidth - (menuItems[num2].length() * midlet.font1genisligi))/2) + 0;
			for (int num3 = 0; num3 < menuItems[num2].length(); num3 = num3 + 1) {
				number1 = midlet.font1harfleri.indexOf(menuItems[num2].substring(num3, num3 + 1).toUpperCase());
				number2 = number1 % midlet.font1satirindakiharfadedi;
				number3 = number1 / midlet.font1satirindakiharfadedi;
				graphics.drawRegion(fontImage, number2 * midlet.font1genisligi, number3 * midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, Sprite.TRANS_NONE, textX + (num3 * midlet.font1genisligi), textY, Graphics.LEFT | Graphics.TOP);
			}
		}
		
		// menu stats
		for (int num2 = 0; num2 < rowCount; num2++) {
			
			// Every cell of statValues is read here. Rows 0 and 1 are not filled by paint, so they
			// must be set on the public array before display.
			int textY = 80 + (num2 * 15);
			if (num2 == rowCount - 1) {
				// The last row sits at frameHeight + 5, near the frame's lower edge.
				textY = 15 + frameHeight + 5 - 15;
			}
			for (int num4 = 0; num4 < 2; num4++) {
			
				int textX = 15 + 2;
				if (num4 == 1) {
					// The right column is right-aligned 2 pixels inside the frame, and the left
					// column starts 2 pixels in.
					textX = 15 + frameWidth - 2 - (statValues[num2][num4].length() * midlet.font1genisligi);
				}
				if (num2 == rowCount - 1) {
					textX = 15 + ((frameWidth - (statValues[num2][num4].length() * midlet.font1genisligi))/2) + 0;
				}
				
				for (int num3 = 0; num3 < statValues[num2][num4].length(); num3 = num3 + 1) {
					number1 = midlet.font1harfleri.indexOf(statValues[num2][num4].substring(num3, num3 + 1).toUpperCase());
					number2 = number1 % midlet.font1satirindakiharfadedi;
					number3 = number1 / midlet.font1satirindakiharfadedi;
					graphics.drawRegion(fontImage, number2 * midlet.font1genisligi, number3 * midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, Sprite.TRANS_NONE, textX + (num3 * midlet.font1genisligi), textY, Graphics.LEFT | Graphics.TOP);
				}
			
			}
		}

		if (initPending) {
			// Cleared after the first full draw, so loading and counting run once per activation.
			initPending = false; // reset flag
		}
		
    }
	
    protected final void keyPressed(int keyLetter) {
		
		// release images and texts
		textProvider = null;
		backgroundImage = null;
		frameImage = null;
		fontImage = null;
		
		// Set before setCurrent, because switching screens calls hideNotify and this flag stops it
		// from pausing the music. hideNotify clears it again.
		inputLocked = true; // disable sound muting
		
		// open the level screen or return to the about screen

		if (!advancedMode) {

	        // The new screen's fields are set before it becomes current and starts.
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
			midlet.tournamentScreen.resumeRequested = true;
			midlet.tournamentScreen.paused = true;
			midlet.tournamentScreen.gameMode = 1;
			Display.getDisplay(midlet).setCurrent(midlet.tournamentScreen);
			midlet.tournamentScreen.setFullScreenMode (true);
			midlet.tournamentScreen.start ();
		}
		
		// Makes the next paint reload the images released above and rebuild the stats.
		initPending = true;
	}
	
    protected final void showNotify() {

		// resume background music
		if (midlet.muzikdurumu) {
			try {
				// -1 loops the player indefinitely. Exceptions are swallowed so a failing player
				// never blocks the repaint.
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
		if (midlet.muzikdurumu && !inputLocked) {
			// Pauses only when the screen is hidden by something other than this canvas's own key
			// handler.
			try {
				midlet.muzikcalar.stop();
			} catch(Exception ex) {
			}
				
		}
		
		// Cleared so that a later hide, for example by a system screen, pauses the music again.
		inputLocked = false;
	}
	
}
