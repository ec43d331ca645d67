/*
 * Opens the pause menu, sub-state 7 of game screen 3, with the left soft key and checks where each
 * row leads: row 0 resumes the rules (sub-state 23), and rows 1, 2 and 3 open screens 99, 104 and
 * 190, where the right soft key steps back one level at a time. The second test checks that hiding
 * the game parks it on screen 93 until the right soft key returns it to the screen it left.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest extends GameHarness {
    /** Opens the pause menu on the rules screen of a new free game and picks a row. */
    static void pauseAndPick(int row) {
        press(SOFT_LEFT);
        waitForSubState(7);
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    @Test
    public void pauseMenuRows() {
        PurchaseTest.toHeroSelect();
        press(FIRE);
        waitFor("the rules", new Check() {
            public boolean ok() {
                if (screen() == 89) {
                    press(SOFT_LEFT);
                }
                return screen() == 3 && GameCanvas.instance.gameScreenSubState == 23;
            }
        });
        pauseAndPick(0);
        waitForSubState(23);
        pauseAndPick(1);
        waitForScreen(99);
        press(SOFT_RIGHT);
        waitForSubState(7);
        press(SOFT_RIGHT);
        waitForSubState(23);
        pauseAndPick(2);
        waitForScreen(104);
        press(SOFT_RIGHT);
        waitForSubState(7);
        press(SOFT_RIGHT);
        waitForSubState(23);
        pauseAndPick(3);
        waitForScreen(190);
        press(SOFT_RIGHT);
        waitForSubState(7);
        // Fire on the pause menu reopens 190, which shows that the cursor stayed on row 3.
        press(FIRE);
        waitForScreen(190);
        press(SOFT_LEFT);
        waitForScreen(2);
    }

    @Test
    public void hiddenGameWaitsOnPauseScreen() {
        toMenu();
        GameCanvas.instance.hideNotify();
        assertEquals(93, screen());
        GameCanvas.instance.hideNotify();
        press(SOFT_LEFT);
        assertEquals(93, screen());
        press(SOFT_RIGHT);
        waitForScreen(2);
        PurchaseTest.toHeroSelect();
        SK_MIDlet.instance.pauseApp();
        assertEquals(93, screen());
        press(SOFT_RIGHT);
        waitForScreen(88);
        press(SOFT_RIGHT);
        waitForScreen(2);
    }
}
