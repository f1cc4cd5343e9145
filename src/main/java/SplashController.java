/*
 * Stores the MainMenuScreen and gives it a new Timer; when its stage is 0, 1 or 2, a
 * DelayedStartTask for this controller runs after 2000 ms, and getCanvas lets package code reach
 * the stored screen.
 */
import java.util.Timer;

/**
 *  SplashController, açılış ekranını kontrol eden sınıftır.
 *
 */
public final class SplashController {

    final MainMenuScreen ekran;

    public SplashController(MainMenuScreen ekran) {
        this.ekran = ekran;



        ekran.splashTimer = new Timer();
        if (ekran.stage == 0) {
            ekran.splashTimer.schedule(new DelayedStartTask(this),
                    2000);
        }
        if (ekran.stage == 1) {
            ekran.splashTimer.schedule(new DelayedStartTask(this),
                    2000);

        }
        if (ekran.stage == 2) {
            ekran.splashTimer.schedule(new DelayedStartTask(this),
                    2000);
        }



    }

    static MainMenuScreen getCanvas(SplashController controller) {
        return controller.ekran;
    }
}
