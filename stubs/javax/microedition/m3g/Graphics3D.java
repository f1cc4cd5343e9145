/*
 * Stand-in for the M3G (JSR-184) renderer, which is not served for Java SE.
 * Only the members the program calls; nothing is drawn.
 */
package javax.microedition.m3g;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Clears the bound lcdui Graphics to the Background colour; renders nothing else. */
public class Graphics3D {
    public static final int ANTIALIAS = 2;
    public static final int DITHER = 4;
    public static final int TRUE_COLOR = 8;

    private static Graphics3D instance;

    private Graphics target;
    private int viewportX, viewportY, viewportWidth, viewportHeight;
    private Camera camera;
    private final Transform cameraTransform = new Transform();
    private final Vector lights = new Vector();

    private Graphics3D() {
    }

    public static synchronized Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    /**
     * depthBuffer and hints are ignored in this stub, whereas M3G uses them to select depth
     * buffering and rendering quality.
     */
    public void bindTarget(Object target, boolean depthBuffer, int hints) {
        if (this.target != null) {
            throw new IllegalStateException("a target is already bound");
        }
        Graphics g = (Graphics) target;
        this.target = g;
        setViewport(g.getClipX() + g.getTranslateX(), g.getClipY() + g.getTranslateY(),
                g.getClipWidth(), g.getClipHeight());
    }

    public void bindTarget(Object target) {
        bindTarget(target, true, 0);
    }

    public void releaseTarget() {
        target = null;
    }

    public Object getTarget() {
        return target;
    }

    public void setViewport(int x, int y, int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException();
        }
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
    }

    public void setCamera(Camera camera, Transform transform) {
        this.camera = camera;
        cameraTransform.set(transform);
    }

    public Camera getCamera(Transform transform) {
        if (transform != null) {
            transform.set(cameraTransform);
        }
        return camera;
    }

    /**
     * The transform is ignored here, unlike M3G, which stores it as the light's position and
     * direction.
     */
    public int addLight(Light light, Transform transform) {
        if (light == null) {
            throw new NullPointerException();
        }
        lights.addElement(light);
        return lights.size() - 1;
    }

    /**
     * As in addLight, the transform is dropped in this stub, whereas M3G keeps it with the light.
     */
    public void setLight(int index, Light light, Transform transform) {
        lights.setElementAt(light, index);
    }

    public void resetLights() {
        lights.removeAllElements();
    }

    public int getLightCount() {
        return lights.size();
    }

    /** Fills the viewport with the background colour (black without a background). */
    public void clear(Background background) {
        if (target == null) {
            throw new IllegalStateException("no target bound");
        }
        if (background != null && !background.isColorClearEnabled()) {
            return;
        }
        int color = background == null ? 0 : background.getColor();
        target.setColor(color & 0x00FFFFFF);
        target.fillRect(viewportX - target.getTranslateX(), viewportY - target.getTranslateY(),
                viewportWidth, viewportHeight);
    }

    /** Draws nothing: there is no renderer. */
    public void render(Node node, Transform transform) {
        if (target == null) {
            throw new IllegalStateException("no target bound");
        }
        if (node == null) {
            throw new NullPointerException();
        }
    }
}
