/*
 * Draws an about screen and hands control back to the main menu. paint tiles a background, draws a
 * centred frame built from one image in four orientations, and renders text from a LanguageLoader.
 * The title and body use the midlet's font table; the footer uses a fixed-width glyph strip.
 * Images and strings load on the first paint after construction, reset or leaving. Keys, and taps
 * on two soft-key hit boxes, either issue a platform request and end the app, or replace this
 * screen with a new MenuCanvas2. showNotify and hideNotify start and stop the midlet's music, and
 * the leaving flag keeps it playing through that hand-off.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutCanvas extends Canvas
{
	/**
	 * Copied into both firstIcon and rowIconOffset of each MenuCanvas2 this screen creates.
	 */
	public int menuFirstIcon;
	private int glyphWidth,glyphHeight;
	/**
	 * Two [x, y] top-left corners: index 0 for the left soft key, 1 for the right.
	 */
	private int[][] hitBoxes;
	private int eni,boyu;
	private int lineCount;
	private int textSetId = 1;
	private String charset;
	private boolean firstPaint,leaving,pendingRedraw;
	private LanguageLoader strings;
	private Image backgroundImage,frameImage,fontImage,iconImage,glyphFont;
	
	private Taso3D midlet = null;
	
	public AboutCanvas (Taso3D m)
	{
		// Order matches the glyph strip in glyphFont: the character at index k is cut from x = k *
		// 15.
		charset = "?.-: ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		midlet = m;
		
		// Read once here, while the hit boxes in paint read the midlet fields again on each first
		// paint.
		eni = midlet.ekraneni;
		boyu = midlet.ekranboyu;
		textSetId = 1;
		strings = new LanguageLoader(textSetId,midlet.dilno);
		pendingRedraw = false;
		lineCount = 9;
		hitBoxes = new int[2][2];
		glyphWidth = 15;
		glyphHeight = 12;
	}
	
	/**
	 * Dropping the menu reference and setting firstPaint makes the next paint reload every image
	 * and string.
	 */
	public final void reset()
	{
		if (midlet.mainMenu != null) { midlet.mainMenu = null; }
		leaving = false;
		firstPaint = true;
		repaint ();
	}
	
	public final void paint (Graphics g)
	{
		// Leaving nulls the images and strings but sets firstPaint, so the next paint reloads them
		// before use.
		if (firstPaint)
		{
			strings = new LanguageLoader(textSetId,midlet.dilno);
			try
			{
				backgroundImage = Image.createImage("/resimler/arkaplan.png");
				frameImage      = Image.createImage("/resimler/cerceve.png");
				fontImage       = Image.createImage(midlet.fontTable.getImagePath (0));
				glyphFont       = Image.createImage("/resimler/font3c.png");
				iconImage       = Image.createImage("/resimler/menusecim.png");
			} catch (IOException e)
			{
				Alert alert = new Alert ("Error:","Can't open image file.(1)",null,null);
				alert.setTimeout (Alert.FOREVER);
				Display.getDisplay(midlet).setCurrent(alert);
			}
			// On a 240x320 screen the boxes start at (0,281) and (180,281).
			hitBoxes[0][0]=0;
			hitBoxes[0][1]=midlet.ekranboyu - 39;
			hitBoxes[1][0]=midlet.ekraneni - 60;
			hitBoxes[1][1]=midlet.ekranboyu - 39;
		}
		// The +1 covers any remainder: 240 / 64 = 3, so four 64-pixel tiles span 256 pixels.
		for (int x=0;x<(eni / backgroundImage.getWidth ()) + 1;x++)
		{
			for (int y=0;y<(boyu / backgroundImage.getHeight ()) + 1;y++)
			{
				g.drawImage (backgroundImage, x *
								backgroundImage.getWidth (),
								y *
								backgroundImage.getHeight (),
								Graphics.TOP |Graphics.LEFT);
			}
		}
		// The frame is twice the image in each direction, so a 100-pixel-wide image gives frameX =
		// (240 - 200) / 2 = 20.
		int frameX = (eni - (frameImage.getWidth () << 1)) / 2;
		int frameY = (boyu - (frameImage.getHeight () << 1)) / 2;
		g.drawRegion (frameImage,0,0,
					frameImage.getWidth (),
					frameImage.getHeight (), 0,
					frameX,frameY,Graphics.TOP |Graphics.LEFT);
		// Transform 1 flips the quarter vertically for the lower left; 2 mirrors it for the upper
		// right; 3 rotates it 180 degrees for the lower right.
		g.drawRegion (frameImage,0,0,
					frameImage.getWidth (),
					frameImage.getHeight (), 1,
					frameX,
					frameY +
					frameImage.getHeight (),
					Graphics.TOP |Graphics.LEFT);
		g.drawRegion (frameImage,0,0,
					frameImage.getWidth (),
					frameImage.getHeight (), 2,
					frameX +
					frameImage.getWidth (),
					frameY,
					Graphics.TOP |Graphics.LEFT);
		g.drawRegion (frameImage,0,0,
					frameImage.getWidth (),
					frameImage.getHeight (), 3,
					frameX +
					frameImage.getWidth (),
					frameY +
					frameImage.getHeight (),
					Graphics.TOP |Graphics.LEFT);
		g.setFont (Font.getFont (Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
		g.setColor (192,192,192);
		int textY;
		int textX,xOffset,glyph;
		// Text index 0 is the title, 1 to lineCount are the body lines, and lineCount + 1 is the
		// footer.
		String title = strings.getText (0);
		String[] lines = new String[lineCount];
		for (int i=0;i<lineCount;i++)	{ lines[i] = strings.getText (i + 1); }
		textX = (eni - midlet.fontTable.getTextWidth (0,title)) / 2;
		textY = frameY + 10;
		xOffset = 0;
		for (int i=0;i < title.length ();
		i++)
		{
			// Each character is located in the font table, cut from fontImage at its offset, and
			// advances xOffset by its width.
			glyph = midlet.fontTable.indexOfChar(0,title.substring (i,i +
																	1));
			g.drawRegion (fontImage,
						midlet.fontTable.getCharOffset(0,glyph),
						0,
						midlet.fontTable.getCharWidth(0,glyph),
						fontImage.getHeight (),
						0,textX +
						xOffset,textY,
						Graphics.TOP |Graphics.LEFT);
			xOffset +=midlet.fontTable.getCharWidth(0,glyph);
		}
		for (int i=0;i < lineCount;i++)
		{
			textX = frameX + 15;
			textY = frameY + 40 +
						((fontImage.getHeight () + 10) *
						i);
			xOffset = 0;
			for (int e = 0;
			e <
			lines[i].length ();
			e++)
			{
				glyph = midlet.fontTable.indexOfChar(0,lines[i].substring (e,
																				e +
																				1));
				g.drawRegion (fontImage,
							midlet.fontTable.getCharOffset(0,glyph),
							0,
							midlet.fontTable.getCharWidth(0,glyph),
							fontImage.getHeight (),
							0,textX +
							xOffset,
							textY,
							Graphics.TOP |Graphics.LEFT);
				xOffset +=midlet.fontTable.getCharWidth(0,glyph);
			}
		}
		// bottom line drawn with the fixed-width glyph font
		String footer = strings.getText (lineCount +
								1);
		for (int i=0;i <
					footer.length ();
					i++)
		{
			// Upper-casing lets lower-case text use the strip; 'A' is index 5, so it is cut from x
			// = 75.
			int charIndex = charset.indexOf (footer.substring (i,i +
																1).toUpperCase ());
			// Bottom-anchored at boyu - 4, each character steps 15 pixels right from x = 2.
			g.drawRegion (glyphFont,charIndex * glyphWidth,
						0,glyphWidth,glyphHeight,0,
						2 + (i * glyphWidth),boyu - 4,
						Graphics.BOTTOM | Graphics.LEFT);
		}
		g.drawRegion (iconImage,24,23,24,23,0,eni - 40,boyu - 12,Graphics.BOTTOM |Graphics.RIGHT);
		// Cleared only after drawing, so later repaints reuse the loaded images.
		if (firstPaint)
		{
			pendingRedraw = false;
			firstPaint = false;
		}
	}
	
	protected final void keyPressed (int keyCode)
	{
		int action = getGameAction (keyCode);
				// The left soft key or star requests the platform service and then ends the
				// midlet.
				if(keyCode == midlet.solSoftTusu || keyCode == KEY_STAR)
				{
					 try
					 {
						midlet.platformRequest("http://www.studio.example");
						midlet.destroyApp(true);
						midlet.notifyDestroyed();
					}catch(Exception e){};
				}
				
		// Returns to MenuCanvas2 with icon 5 selected. FIRE below does the same.
		if (keyCode == midlet.sagSoftTusu || keyCode == KEY_STAR)
		{
			// Releasing the images before the menu loads its own; firstPaint set below reloads
			// them if this screen is shown again.
			strings = null;
			backgroundImage = null;
			frameImage = null;
			fontImage = null;
			glyphFont = null;
			// Tells hideNotify not to stop the music while the menu takes over.
			leaving = true;
			midlet.mainMenu = new MenuCanvas2 (midlet);
			midlet.mainMenu.firstIcon = menuFirstIcon;
			midlet.mainMenu.rowIconOffset = menuFirstIcon;
			midlet.mainMenu.returning = true;
			midlet.mainMenu.selectedRow = 1;
			midlet.mainMenu.selectedColumn = 1;
			Display.getDisplay (midlet).setCurrent (midlet.mainMenu);
			midlet.mainMenu.setFullScreenMode (true);
			midlet.mainMenu.start();
			firstPaint = true;
		}
		switch (action)
		{
			case FIRE:
				strings = null;
				backgroundImage = null;
				frameImage = null;
				fontImage = null;
				glyphFont = null;
				leaving = true;
				midlet.mainMenu = new MenuCanvas2 (midlet);
				midlet.mainMenu.firstIcon = menuFirstIcon;
				midlet.mainMenu.rowIconOffset = menuFirstIcon;
				midlet.mainMenu.returning = true;
				midlet.mainMenu.selectedRow = 1;
				midlet.mainMenu.selectedColumn = 1;
				Display.getDisplay (midlet).setCurrent (midlet.mainMenu);
				midlet.mainMenu.setFullScreenMode (true);
				midlet.mainMenu.start();
				firstPaint = true;
			break;
		}
	}
	
	protected final void pointerPressed(int x, int y)
	{
		// Order matches hitBoxes, so a tap in box s acts as that soft key.
		int[] tus = {midlet.solSoftTusu,midlet.sagSoftTusu};
		for(int s=0;s<tus.length;s++)
		{
			// Each box is 90 by 55 pixels; the first box that contains the tap wins.
			if(x >= hitBoxes[s][0] && x < hitBoxes[s][0]+90 && y >= hitBoxes[s][1] && y < hitBoxes[s][1]+55)
			{
					keyPressed(tus[s]);
					break;
			}
		}
	}


	protected final void showNotify()
	{
		if (midlet.muzikdurumu)
		{
			try
			{
				// A loop count of -1 makes the player repeat indefinitely.
				midlet.muzikcalar.setLoopCount(-1);
				midlet.muzikcalar.start();
				midlet.muzikdurumu = true;
			} catch (Exception e) {}
		}
		repaint ();
	}
	
	protected final void hideNotify()
	{
		if (midlet.muzikdurumu)
		{
			if (!leaving)
			{
				try
				{
					midlet.muzikcalar.stop();
				} catch (Exception e) {}
			}
		}
		// Cleared so a later hide, not caused by leaving, stops the music.
		leaving = false;
	}
}
