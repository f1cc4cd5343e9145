/*
 * Stand-in for the M3G (JSR-184) renderer, which is not served for Java SE.
 * Only the members the program calls; nothing is drawn.
 */
package javax.microedition.m3g;

public class Background extends Object3D {
    private int color = 0x00000000;
    private boolean colorClearEnabled = true;

    public void setColor(int argb) {
        color = argb;
    }

    public int getColor() {
        return color;
    }

    public boolean isColorClearEnabled() {
        return colorClearEnabled;
    }
}
