/*
 * On the start volume screen (55), right adds 10 up to 50 and left takes 10 down to 0. The left
 * soft key then passes the loading screen (0) to reach the menu, with the cursor on entry 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends GameHarness {
    @Test
    public void volumeScreenLeadsThroughLoadingToTheMenu() {
        canvas();
        waitForScreen(55);
        int volume = GameCanvas.soundVolume;
        press(RIGHT);
        assertEquals(Math.min(volume + 10, 50), GameCanvas.soundVolume);
        for (int i = 0; i < 7; i++) {
            press(RIGHT);
        }
        assertEquals(50, GameCanvas.soundVolume);
        for (int i = 0; i < 7; i++) {
            press(LEFT);
        }
        assertEquals(0, GameCanvas.soundVolume);
        press(SOFT_LEFT);
        waitForScreen(0);
        waitForScreen(2);
        assertEquals(1, intField("currentLevel"));
    }
}
