/*
 * Stand-in for the Vserv ad SDK class. Ads are not rebuilt: no ad is shown, and the
 * SDK's work after its ad is done at once.
 */
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VSERV_BCI_CLASS_000 {
    private MIDlet midlet;

    public VSERV_BCI_CLASS_000(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    /** Shows no ad and starts the application. */
    public void showAtStart() {
        ((Taso3D) midlet).VSERV_BCI_orgApp_Start_000();
        ((Taso3D) midlet).VSERV_BCI_orgApp_Start_001();
    }

    /** Shows no ad and ends the MIDlet. */
    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
