import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Start-up splash. SplashController arms splashTimer and DelayedStartTask advances stage: stage 0
 * shows the first picture, stage 1 the second, and stage 2 opens the language screen.
 */
public final class MainMenuScreen extends Canvas {

	Timer splashTimer;
	int stage;
	private int screenWidth, screenHeight;
	private Image splashImage, logoImage;
	private Taso3D midlet = null;

	public MainMenuScreen(Taso3D midletInstance) {
		midlet = midletInstance;
		screenWidth = midlet.ekraneni;
		screenHeight = midlet.ekranboyu;
		stage = 0;
		try {
			splashImage = Image.createImage("/resimler/ilkresim.png");
			logoImage = Image.createImage("/resimler/ilkresim2011.png");
		} catch (IOException error) { }
	}

	/**
	 * Arms a SplashController for the current stage. Called by Taso3D for stage 0 and by
	 * DelayedStartTask for stage 1.
	 */
	public final void start() {
		new SplashController(this);
	}

	public final void paint(Graphics graphics) {
		graphics.setColor(0x76, 0x76, 0x76);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		if (stage == 0) {
			graphics.drawImage(splashImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			graphics.drawImage(logoImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	static void advanceStage(MainMenuScreen screen) {
		screen.stage++;
	}

	static Timer getTimer(MainMenuScreen screen) {
		return screen.splashTimer;
	}

	static int getStage(MainMenuScreen screen) {
		return screen.stage;
	}

	static Taso3D getApp(MainMenuScreen screen) {
		return screen.midlet;
	}
}
