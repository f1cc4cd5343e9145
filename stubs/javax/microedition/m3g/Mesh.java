/*
 * Stand-in for the M3G (JSR-184) renderer, which is not served for Java SE.
 * Only the members the program calls; nothing is drawn.
 */
package javax.microedition.m3g;

/** A mesh without geometry: only its appearance (one submesh). */
public class Mesh extends Node {
    final Appearance[] appearances;

    Mesh(Appearance appearance) {
        appearances = new Appearance[] {appearance};
    }

    public Appearance getAppearance(int index) {
        return appearances[index];
    }
}
