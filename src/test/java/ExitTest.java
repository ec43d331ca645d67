/*
 * Follows menu entry 7 through exit screen 189 to prompt 152. SOFT_RIGHT on 189 goes back to the
 * menu, and either key on the prompt ends the MIDlet, SOFT_LEFT first asking the device to open a
 * link.
 */
import static org.junit.Assert.assertEquals;

import java.util.Vector;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class ExitTest extends GameHarness {
    /** From the menu through the exit screen 189 to the prompt 152. */
    static void toExitPrompt() {
        MenuTest.choose(7);
        waitForScreen(189);
        press(SOFT_LEFT);
        waitForScreen(152);
    }

    /** The menu of a running game; where the other test ended it, of a game started anew. */
    static void toRunningMenu() {
        // A MIDlet ended by an earlier test leaves no instance; clearing the canvas as well makes
        // toMenu start a new game.
        if (SK_MIDlet.instance == null) {
            GameCanvas.instance = null;
        }
        toMenu();
    }

    static void waitForEnd() {
        waitFor("the MIDlet to end", new Check() {
            public boolean ok() {
                // Both must hold: the MIDlet instance cleared and the field running at 0.
                return SK_MIDlet.instance == null && intField("running") == 0;
            }
        });
    }

    @Test
    public void exitScreenReturnsOrLeadsToThePromptWhoseQuitEndsTheGame() {
        toRunningMenu();
        MenuTest.choose(7);
        waitForScreen(189);
        press(SOFT_RIGHT);
        waitForScreen(2);
        toExitPrompt();
        press(SOFT_RIGHT);
        waitForEnd();
    }

    @Test
    public void confirmOnThePromptRequestsTheLinkThenEnds() {
        final Vector shown = new Vector();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable e) {
                shown.addElement(text);
            }
        });
        toRunningMenu();
        toExitPrompt();
        press(SOFT_LEFT);
        waitForEnd();
        // The link request is checked only after the MIDlet has ended, by waiting for its message
        // to arrive.
        waitFor("the link request", new Check() {
            public boolean ok() {
                return !shown.isEmpty();
            }
        });
        assertEquals("MIDlet requests that the device handle the following URL: http://localhost/",
                shown.elementAt(0));
    }
}
