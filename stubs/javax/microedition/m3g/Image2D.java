/*
 * Stand-in for the M3G (JSR-184) renderer, which is not served for Java SE.
 * Only the members the program calls; nothing is drawn.
 */
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

/** Keeps the format and size only; no pixels. */
public class Image2D extends Object3D {
    public static final int ALPHA = 96;
    public static final int LUMINANCE = 97;
    public static final int LUMINANCE_ALPHA = 98;
    public static final int RGB = 99;
    public static final int RGBA = 100;

    private final int format;
    private final int width;
    private final int height;

    /** image is an lcdui Image, as on the phone. */
    public Image2D(int format, Object image) {
        this(format, ((Image) image).getWidth(), ((Image) image).getHeight());
    }

    /** A blank image of the given size. */
    public Image2D(int format, int width, int height) {
        if (format < ALPHA || format > RGBA || width <= 0 || height <= 0) {
            throw new IllegalArgumentException();
        }
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public int getFormat() {
        return format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
