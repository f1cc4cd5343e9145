import java.util.TimerTask;

import javax.microedition.lcdui.Display;

final class DelayedStartTask extends TimerTask {
    private final SplashController owner;

    DelayedStartTask(SplashController owner) {
        this.owner = owner;
    }

    /**
     * Advances the splash stage and cancels the timer so the task does not run again. Stage 1
     * repaints the splash and arms a new timer for stage 2. Any later stage opens the language
     * screen.
     */
    public final void run() {
        MainMenuScreen.advanceStage(SplashController.getCanvas(owner));
        MainMenuScreen.getTimer(SplashController.getCanvas(owner)).cancel();

        if (MainMenuScreen.getStage(SplashController.getCanvas(owner)) == 1) {
            SplashController.getCanvas(owner).repaint();
            SplashController.getCanvas(owner).serviceRepaints();
            SplashController.getCanvas(owner).start();
        } else {
            MainMenuScreen.getApp(SplashController.getCanvas(owner)).languagePicker =
                    new LanguageCanvas(MainMenuScreen.getApp(SplashController.getCanvas(owner)));
            MainMenuScreen.getApp(SplashController.getCanvas(owner)).languagePicker.setFullScreenMode(true);
            MainMenuScreen.getApp(SplashController.getCanvas(owner)).languagePicker.init();
            Display.getDisplay(MainMenuScreen.getApp(SplashController.getCanvas(owner)))
                    .setCurrent(MainMenuScreen.getApp(SplashController.getCanvas(owner)).languagePicker);
        }
    }
}
