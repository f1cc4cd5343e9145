import java.util.TimerTask;

import javax.microedition.lcdui.Display;

final class DelayedStartTask extends TimerTask {
    private final SplashController owner;

    DelayedStartTask(SplashController owner) {
        this.owner = owner;
    }

    /**
     * Advances the splash stage and cancels the timer so the task does not run again. Stage 1
     * repaints the splash. Any later stage opens the language menu.
     */
    public final void run() {
        SplashCanvas.advanceStage(SplashController.getCanvas(owner));
        SplashCanvas.getTimer(SplashController.getCanvas(owner)).cancel();

        if (SplashCanvas.getStage(SplashController.getCanvas(owner)) == 1) {
            SplashController.getCanvas(owner).repaint();
            SplashController.getCanvas(owner).serviceRepaints();
        } else {
            SplashCanvas.getApp(SplashController.getCanvas(owner)).resultCanvas =
                    new LanguageMenu(SplashCanvas.getApp(SplashController.getCanvas(owner)));
            SplashCanvas.getApp(SplashController.getCanvas(owner)).resultCanvas.setFullScreenMode(true);
            SplashCanvas.getApp(SplashController.getCanvas(owner)).resultCanvas.initScreen();
            Display.getDisplay(SplashCanvas.getApp(SplashController.getCanvas(owner)))
                    .setCurrent(SplashCanvas.getApp(SplashController.getCanvas(owner)).resultCanvas);
        }
    }
}
