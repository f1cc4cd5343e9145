import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test harness: runs the MIDlet in-process in MicroEmulator's headless host (240x320, RMS in
 * memory) and lets a test find the shown screen and send keys. Taso3D keeps static start-up
 * state, so it is started once per JVM (surefire forks one JVM per test class).
 */
public final class MidletHarness {
    /** Default wait for screens and conditions, in milliseconds. */
    public static final long TIMEOUT = 15000;

    /** Key codes as MicroEmulator sends them. */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, STAR = Canvas.KEY_STAR, POUND = Canvas.KEY_POUND;

    private static MIDlet started;

    private MidletHarness() {
    }

    /** Starts Taso3D (once per JVM) and returns the MIDlet. */
    public static MIDlet start() {
        return start("Taso3D");
    }

    /** Starts the named MIDlet class (once per JVM) and returns it. */
    public static synchronized MIDlet start(String midletClass) {
        if (started == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                    "--resizableDevice", "240", "320", midletClass});
            started = MIDletBridge.getCurrentMIDlet();
            if (started == null || !started.getClass().getName().equals(midletClass)) {
                throw new AssertionError("MIDlet " + midletClass + " did not start; current: " + started);
            }
        }
        return started;
    }

    /** The MIDlet that start() started. */
    public static MIDlet midlet() {
        return started;
    }

    /** True once the started MIDlet is no longer the emulator's current MIDlet (it ended). */
    public static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != started;
    }

    /** The screen shown now. */
    public static Displayable current() {
        return Display.getDisplay(started).getCurrent();
    }

    /** Waits until a screen of the given class is shown and returns it; fails after the timeout. */
    public static <T extends Displayable> T waitFor(Class<T> screenClass) {
        return waitFor(screenClass, TIMEOUT);
    }

    public static <T extends Displayable> T waitFor(Class<T> screenClass, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Displayable d = current();
            if (screenClass.isInstance(d)) {
                return screenClass.cast(d);
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + screenClass.getName()
                        + "; shown: " + (d == null ? null : d.getClass().getName()));
            }
            sleep(20);
        }
    }

    /** Waits until the condition holds; fails with the message after the timeout. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        waitUntil(what, condition, TIMEOUT);
    }

    public static void waitUntil(String what, BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting until " + what
                        + "; shown: " + (current() == null ? null : current().getClass().getName()));
            }
            sleep(20);
        }
    }

    /**
     * Presses and releases a key through the emulator's display, as the window does (so a
     * GameCanvas also sees it in getKeyStates()). Use waitFor/waitUntil for what follows.
     */
    public static void key(int keyCode) {
        keyDown(keyCode);
        keyUp(keyCode);
    }

    public static void keyDown(int keyCode) {
        display().keyPressed(keyCode);
    }

    public static void keyUp(int keyCode) {
        DisplayAccess display = display();
        if (display != null) { // null once the key ended the MIDlet
            display.keyReleased(keyCode);
        }
    }

    /** Calls the current Canvas's keyPressed(int) directly on this thread (then keyReleased). */
    public static void press(int keyCode) {
        Displayable d = current();
        invoke(d, "keyPressed", keyCode);
        invoke(d, "keyReleased", keyCode);
    }

    /** Reads a field (any access) declared in the object's class or a superclass. */
    public static Object field(Object target, String name) {
        try {
            return findField(target.getClass(), name).get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets a field (any access) declared in the object's class or a superclass. */
    public static void setField(Object target, String name, Object value) {
        try {
            findField(target.getClass(), name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AssertionError(e);
        }
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(started).getDisplayAccess();
    }

    private static Field findField(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }

    private static void invoke(Object target, String name, int keyCode) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, int.class);
                m.setAccessible(true);
                m.invoke(target, keyCode);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e.getCause() != null ? e.getCause() : e);
            }
        }
        throw new AssertionError("no " + name + "(int) on " + target.getClass().getName());
    }

    /**
     * Starts Taso3D and goes through the first-run start-up as a user would: FIRE keeps the
     * first language, '#' declines music. Returns the main menu once its icon grid is shown.
     */
    public static MenuCanvas2 startToMainMenu() {
        start();
        waitFor(LanguageCanvas.class, 20000);
        key(FIRE);
        waitUntil("sound prompt", () -> !((Taso3D) started).dilsorulacak);
        key(POUND);
        return waitForMenuGrid();
    }

    /** Waits until a MenuCanvas2 is shown with its icon grid (state 0) and returns it. */
    public static MenuCanvas2 waitForMenuGrid() {
        MenuCanvas2 menu = waitFor(MenuCanvas2.class);
        // a grid frame has run, so the icon under the cursor is worked out for the row it is on
        waitUntil("main menu grid", () -> current() == menu && (Integer) field(menu, "state") == 0
                && (Integer) field(menu, "frameCount") > 0);
        return menu;
    }
}
