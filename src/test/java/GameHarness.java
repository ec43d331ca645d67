import java.lang.reflect.Field;

import org.microemu.app.Headless;

/**
 * Starts SK_MIDlet the way the emulator does, headless in this JVM, and presses keys on its
 * GameCanvas. Screen ids and fields are read by name.
 */
public class GameHarness {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static GameCanvas canvas() {
        if (GameCanvas.instance == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                    "--resizableDevice", "240", "320", "SK_MIDlet"});
            waitFor("canvas", new Check() {
                public boolean ok() {
                    return GameCanvas.instance != null;
                }
            });
        }
        return GameCanvas.instance;
    }

    /** Starts the game and goes through the volume screen to the main menu. */
    static GameCanvas toMenu() {
        canvas();
        waitFor("volume screen or menu", new Check() {
            public boolean ok() {
                return screen() == 55 || screen() == 2;
            }
        });
        // a press is read by the screen's paint, and the first paint of 55 may come after it
        while (screen() == 55) {
            press(SOFT_LEFT);
        }
        waitForScreen(2);
        return GameCanvas.instance;
    }

    interface Check {
        boolean ok();
    }

    static void waitFor(String what, Check check) {
        long end = System.currentTimeMillis() + 20000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (screen " + screen() + ", sub-state "
                        + GameCanvas.instance.gameScreenSubState + ")");
            }
            sleep(10);
        }
    }

    static void waitForScreen(final int id) {
        waitFor("screen " + id, new Check() {
            public boolean ok() {
                return screen() == id;
            }
        });
    }

    static void waitForSubState(final int id) {
        waitFor("sub-state " + id, new Check() {
            public boolean ok() {
                return screen() == 3 && GameCanvas.instance.gameScreenSubState == id;
            }
        });
    }

    /** Holds the key for a few frames, so that the game loop sees it once. */
    static void press(int key) {
        GameCanvas.instance.keyPressed(key);
        sleep(160);
        GameCanvas.instance.keyReleased(key);
        sleep(60);
    }

    static int screen() {
        return GameCanvas.instance == null ? -1 : intField("currentSceneId");
    }

    static int intField(String name) {
        return ((Number) get(name)).intValue();
    }

    static Object get(String name) {
        try {
            return field(name).get(GameCanvas.instance);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(String name, Object value) {
        try {
            field(name).set(GameCanvas.instance, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(String name) {
        try {
            Field f = GameCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
