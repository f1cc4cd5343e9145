/*
 * Runs the two-stage start screen. Stage 0 lets the user cycle through language names and confirm
 * one, which is written with the settings flags into a record store. Stage 1 shows a splash with a
 * localized prompt and two soft-key icons. On stage 1 a soft key, #, * or FIRE sets music on or
 * off and hands the display to a new MenuCanvas2. init must run before the first paint, because
 * paint reads the images and language names it loads. Most shared state lives on the midlet, which
 * this canvas reads and writes directly.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class LanguageCanvas extends Canvas {

	/**
	 * stage decides what paint draws and how keys act: 0 is the language list and 1 is the splash.
	 */
	private int screenWidth, screenHeight, space, stage, number, counter1;
	private int optionAmount, fontPosX, lineSpacing, visibleOptions;
	/**
	 * choiceCounts[i] is how many values option i has, and optionSelections[i] is its current
	 * index, kept within 0..choiceCounts[i]-1 by the LEFT/RIGHT wrap-around.
	 */
	private int[] choiceCounts, optionSelections;
	private String [] optionNames, languageNames;
	
	private Image backgroundImage, splashImage, fontImage, softKeyImage, logoImage;
	/**
	 * Set once a music on/off key is pressed on stage 1; together with stage != 0 it triggers the
	 * move to the menu at the end of keyPressed.
	 */
	private boolean soundChosen;
	private Taso3D midlet = null;

	private LanguageLoader languageData;

	public LanguageCanvas (Taso3D midletInstance) {
    	
		languageData = new LanguageLoader ();
		midlet = midletInstance;
		stage = 1;
        // The language picker is shown only when midlet.dilsorulacak is true; otherwise the splash
        // comes first.
        if (midlet.dilsorulacak) {
        	stage = 0;
        }	
        screenWidth = midlet.ekraneni;
        screenHeight = midlet.ekranboyu;
        space = 0;
        lineSpacing = 2;	
        
	}
	
	public final void init () {
		
		// Dropping the reference lets the splash be collected.
		if (midlet.splash != null) { // remove the splash
			midlet.splash = null;
		}
		
		// detect the soft key codes
		for (int keyCode = -127; keyCode < 127; keyCode++) {
			
			boolean hasKeyName = false;
			try {
				getKeyName(keyCode);
				hasKeyName = true;
			} catch(Exception ex) {
				hasKeyName = false;
			}
			if (hasKeyName) {
				if (getKeyName(keyCode).toUpperCase().indexOf("SOFT") >= 0) {
					if (getKeyName(keyCode).indexOf("1") >= 0 || getKeyName(keyCode).indexOf("L") >= 0) {
						midlet.solSoftTusu = keyCode;
					} else {
						if (getKeyName(keyCode).indexOf("2") >= 0 || getKeyName(keyCode).indexOf("R") >= 0) {
					       midlet.sagSoftTusu = keyCode;
					    }
					}
				}
			}
			
	    }

        // load images
        try {	
        	// If any load fails, a modal Alert that never times out replaces the display, and the
        	// images after the failing one stay unloaded.
        	backgroundImage = Image.createImage("/resimler/arkaplan.png");
        	splashImage = Image.createImage("/resimler/ilkresim.png");
        	fontImage = Image.createImage("/resimler/font1.png");
        	softKeyImage = Image.createImage("/resimler/menusecim3.png");
        	logoImage = Image.createImage ("/resimler/ilkresim2011.png");
        }
        catch (IOException error) {
	        Alert messageBox = new Alert("Error:", "Can't open image file.(1)", null, null);
	        messageBox.setTimeout(Alert.FOREVER);
	        Display.getDisplay(midlet).setCurrent(messageBox);
        }

        // localization
        
		optionAmount = 1; // option amount
		number = 0;
		counter1 = 0;
		languageNames = languageData.loadLanguageNames ();
		optionNames = new String[optionAmount];
		
		optionNames[0] = "Select Language";
		
		choiceCounts = new int[optionAmount];
		optionSelections = new int[optionAmount];
		
		// The number of language names bounds the wrap-around in keyPressed.
		choiceCounts[0] = languageData.loadLanguageNames ().length;
		
		soundChosen = false;
		optionSelections[0] = 0;
	
        // serviceRepaints blocks until the first frame is painted, so the screen is drawn before
        // init returns.
        repaint();
        serviceRepaints();
        
	}

	public final void paint(Graphics graphics) {

		int num1, num2, glyphIndex, column, row;
		
		// fill the background
		graphics.setColor (0x76, 0x76, 0x76);
		graphics.fillRect (0, 0, screenWidth, screenHeight);		
		
		// tile the background image
		for (num1 = 0; num1 < (screenWidth / backgroundImage.getWidth()) + 1; num1 = num1 + 1) {
			for (num2 = 0; num2 < (screenHeight / backgroundImage.getHeight()) + 1; num2 = num2 + 1) {
				graphics.drawImage(backgroundImage, num1 * backgroundImage.getWidth(), num2 * backgroundImage.getHeight(), Graphics.LEFT | Graphics.TOP);
			}
		}
		
		if (stage == 0) {
			
			 // display user menu for choosing options
			int menuBottom = screenHeight - 30 - 21;
			// For example, with font height 10 and screen height 320: menuBottom is 269, (269 - 29
			// - 5) / 36 = 6, and the clamp below reduces this to optionAmount, 1.
			visibleOptions = (menuBottom - (20 + 2 * (midlet.font1yuksekligi + lineSpacing) - 15) - 5) / (3 * (midlet.font1yuksekligi + lineSpacing));
			
			if (visibleOptions > optionAmount) {
				visibleOptions = optionAmount;
			}
			
			for (num2 = 0; num2 < visibleOptions; num2++) {
				
				// Text is centered as (screenWidth - length*glyphWidth)/2. For example, 15
				// characters of 8 pixels on a 240-pixel screen start at x=60.
				fontPosX = (screenWidth - (optionNames[num2].length() * midlet.font1genisligi)) / 2;
				for (num1 = 0; num1 < optionNames[num2].length(); num1 = num1 + 1) {
					// The uppercased character's index in midlet.font1harfleri picks the glyph
					// cell. For example, index 27 with 10 glyphs per row gives column 7 and row 2.
					glyphIndex = midlet.font1harfleri.indexOf(optionNames[num2].substring(num1, num1 + 1).toUpperCase());
					column = glyphIndex % midlet.font1satirindakiharfadedi;
					row = glyphIndex / midlet.font1satirindakiharfadedi;
					// The option label sits at mid-screen, and its value is drawn 12 pixels lower.
					graphics.drawRegion(fontImage, column * midlet.font1genisligi, row * midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, Sprite.TRANS_NONE, fontPosX + (num1 * midlet.font1genisligi), screenHeight / 2 + 0, Graphics.LEFT | Graphics.TOP);
				}
				
				// The value shown is the language name at the current selection, and the arrows
				// mark it as changeable with LEFT/RIGHT.
				String text = languageNames[optionSelections[num2]];
				if (num2 == 0) { // add arrows to first item
			        text = "< " + text + " >";
				}
				
				fontPosX = (screenWidth - (text.length() * midlet.font1genisligi)) / 2;
				for (num1 = 0; num1 < text.length(); num1 = num1 + 1) {
					glyphIndex = midlet.font1harfleri.indexOf(text.substring(num1, num1 + 1).toUpperCase());
					column = glyphIndex % midlet.font1satirindakiharfadedi;
					row = glyphIndex / midlet.font1satirindakiharfadedi;
					graphics.drawRegion(fontImage, column * midlet.font1genisligi, row * midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, Sprite.TRANS_NONE, fontPosX + (num1 * midlet.font1genisligi), screenHeight / 2 + 12, Graphics.LEFT | Graphics.TOP);
				}
				
			}
			
			String text = "Ok";
			for (num1 = 0; num1 < text.length(); num1 = num1 + 1) {
				glyphIndex = midlet.font1harfleri.indexOf(text.substring(num1, num1 + 1).toUpperCase());
				column = glyphIndex % midlet.font1satirindakiharfadedi;
				row = glyphIndex / midlet.font1satirindakiharfadedi;
				// "Ok" is centered horizontally, twice the glyph width above the bottom edge.
				graphics.drawRegion(fontImage, column * midlet.font1genisligi, row * midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, Sprite.TRANS_NONE, (screenWidth - (text.length() * midlet.font1genisligi)) / 2 + (num1 * midlet.font1genisligi), screenHeight - (midlet.font1genisligi<<1), Graphics.LEFT | Graphics.TOP);
			}
		
		} else 

		if (stage == 1) {

			// The splash is bottom-aligned 20 pixels above the middle, and the logo is top-aligned
			// 2 pixels below that line.
			graphics.drawImage(splashImage, screenWidth >> 1 , (screenHeight >> 1) - 20, Graphics.HCENTER | Graphics.BOTTOM);
			graphics.drawImage(logoImage, screenWidth >> 1 , (screenHeight >> 1) - 20 + 2, Graphics.HCENTER | Graphics.TOP);
			
			// The prompt is entry 0 of text set 0 in language midlet.dilno.
			String text = languageData.loadTexts (0, midlet.dilno)[0];

			int textX = (screenWidth - (text.length() * midlet.font1genisligi)) / 2;
			for (num1 = 0; num1 < text.length(); num1 = num1 + 1) {
				glyphIndex = midlet.font1harfleri.indexOf(text.substring(num1, num1 + 1).toUpperCase());
				column = glyphIndex % midlet.font1satirindakiharfadedi;
				row = glyphIndex / midlet.font1satirindakiharfadedi;
				graphics.drawRegion(fontImage, column * midlet.font1genisligi, row * midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, Sprite.TRANS_NONE, textX + (num1 * midlet.font1genisligi), screenHeight - midlet.font1genisligi*3, Graphics.LEFT | Graphics.TOP);
			}
			
			// Two 16x10 cells of the soft-key image: the top one goes at bottom-left and the one
			// below it at bottom-right.
			graphics.drawRegion(softKeyImage, 0, 0, 16, 10, Sprite.TRANS_NONE, 0 + 1, screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);			
			graphics.drawRegion(softKeyImage, 0, 10, 16, 10, Sprite.TRANS_NONE, screenWidth + 0, screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);

		}
        
	}

    /**
     * The right soft key or # turns music off on stage 1, and does nothing on stage 0. The left
     * soft key, * or FIRE turns music on on stage 1, or confirms the language on stage 0.
     */
    protected final void keyPressed(int keyCode) {

		int gameAction = getGameAction(keyCode);

		if (keyCode == midlet.sagSoftTusu || keyCode == KEY_POUND) {
			
			if (stage == 1) {
				midlet.muzikdurumu = false;
				soundChosen = true;
			}
			
		} else if (keyCode == midlet.solSoftTusu || keyCode == KEY_STAR || gameAction == Canvas.FIRE)
		{
	        	
			if (stage != 0) {
				midlet.muzikdurumu = true;
				soundChosen = true;
			} else {
	        	
	        	// optionSelections[0] indexes the list from loadLanguageNames and is stored as
	        	// midlet.dilno.
	        	midlet.dilno  = optionSelections[0];
	        	// The language's type comes from languageType for the same index.
	        	midlet.dilturu = languageData.languageType (optionSelections[0]);
	        	midlet.dilsorulacak = false;
	            
	            // The record holds one character per flag, "0" for true and "1" for false, in the
	            // order shown, then dilno in decimal. For example, music on, effects off, the next
	            // three true, dilsorulacak false and dilno 3 give "0100013".
	            String record = "";
	    		if (midlet.muzikdurumu) {
	    			record = record + "0";
	    		} else {
	    			record = record + "1";
	    		}
	    		if (midlet.efektdurumu) {
	    			record = record + "0";
	    		} else {
	    			record = record + "1";
	    		}
	    		if (midlet.titresimdurumu) {
	    			record = record + "0";
	    		} else {
	    			record = record + "1";
	    		}
	    		if (midlet.isimdurumu) {
	    			record = record + "0";
	    		} else {
	    			record = record + "1";
	    		}
	    		if (midlet.radardurumu) {
	    			record = record + "0";
	    		} else {
	    			record = record + "1";
	    		}
	    		if (midlet.dilsorulacak) {
	    			record = record + "0";
	    		} else {
	    			record = record + "1";
	    		}
	    		record = record + "" + midlet.dilno;	            
	    		
	    		try {
	    		    // The store is opened without creating it, and record 1 is overwritten. A
	    		    // missing store or record throws a RecordStoreException, which is only
	    		    // printed, so the choice then stays in memory only.
	    		    RecordStore rs = RecordStore.openRecordStore ("Secenekler", false);
	    		    byte[] bytes = record.getBytes();
	    		    rs.setRecord (1, bytes, 0, bytes.length);
	    		    rs.closeRecordStore();
	    		} catch(RecordStoreException ex) {
	                System.out.println ("error1:" + ex);
	             }
					        			
	        	// The menu is not opened here: soundChosen stays false, so the splash stage is
	        	// shown and waits for another key.
	        	stage = 1;
	        	repaint();
			}
		} else if (gameAction == Canvas.LEFT) {
			if (stage == 0) {
				// LEFT wraps from the first entry to the last. For example, with 4 languages, 0
				// becomes 3.
				optionSelections[0] = optionSelections[0] - 1;
				if (optionSelections[0] < 0) {
					optionSelections[0] = choiceCounts[0] - 1;
				}
				repaint();
			}
		} else if (gameAction == Canvas.RIGHT) {
			if (stage == 0) {
				// RIGHT wraps from the last entry to the first. For example, 3 becomes 0 with 4
				// languages.
				optionSelections[0]++;
				if (optionSelections[0] > choiceCounts[0] - 1) {
					optionSelections[0] = 0;
				}
				repaint ();
			}
		}

		
		if (soundChosen && stage != 0) {

			// Each image and languageData is released on leaving, freeing memory before the menu
			// screen loads; stage 1 may be painted again until then.
			backgroundImage = null;
			splashImage = null;
			logoImage = null;
			languageData = null;
			fontImage = null;
			softKeyImage = null;

			// continue music playback
	        if (midlet.muzikdurumu) {
	        	try {
	                // A loop count of -1 repeats the player indefinitely, and any failure to start
	                // is ignored.
	                midlet.muzikcalar.setLoopCount(-1);
	                midlet.muzikcalar.start();
	                midlet.muzikdurumu = true;
	        	} catch(Exception ex) {
	        	}
	        }
		
			// returning is set only after the new screen is started and made current.
			midlet.mainMenu = new MenuCanvas2 (midlet);
    		midlet.mainMenu.setFullScreenMode (true);
    		midlet.mainMenu.start ();
	        Display.getDisplay(midlet).setCurrent(midlet.mainMenu);
			midlet.mainMenu.returning = true;
	        	
		}
		
    }
	
}
