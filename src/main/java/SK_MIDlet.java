/*
 * Starts the game: the first constructed instance becomes the static instance, shows a new
 * GameCanvas and starts its thread. Pausing forwards to hideNotify, and destroying saves money.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SK_MIDlet
extends MIDlet {
    public static SK_MIDlet instance;
    private static GameCanvas canvas;

    public SK_MIDlet() {
        if (instance == null) {
            instance = this;
            canvas = new GameCanvas();
            Display.getDisplay(SK_MIDlet.instance).setCurrent(canvas);
            canvas.startThread();
        }
    }

    protected void startApp() {
    }

    protected void pauseApp() {
        canvas.hideNotify();
    }

    protected void destroyApp(boolean unconditional) {
        GameCanvas.saveMoney();
    }

    public static void exit() {
        if (instance != null) {
            instance.destroyApp(false);
            instance.notifyDestroyed();
            // Clearing instance makes any later exit call do nothing.
            instance = null;
        }
    }
}
