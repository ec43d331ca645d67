/*
 * Drives the main menu by key presses, reading the cursor from the canvas field currentLevel:
 * toMenuEntry steps it until it matches, then choose presses fire. Each test starts at the menu
 * and waits for screen 2 at its end, so the tests can share the one running MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest extends GameHarness {
    static void choose(int entry) {
        toMenuEntry(entry);
        press(FIRE);
    }

    /**
     * The entry must be one the cursor can stop on: entry 3 is skipped, so asking for it would
     * bounce between 2 and 4 without end.
     */
    static void toMenuEntry(int entry) {
        while (intField("currentLevel") > entry) {
            press(LEFT);
        }
        while (intField("currentLevel") < entry) {
            press(RIGHT);
        }
    }

    @Test
    public void menuSkipsEntryThreeAndIsClamped() {
        toMenu();
        toMenuEntry(0);
        press(LEFT);
        assertEquals(0, intField("currentLevel"));
        // From 0 the three presses go to 1, then 2, then 4.
        press(RIGHT);
        press(RIGHT);
        press(RIGHT);
        assertEquals(4, intField("currentLevel"));
        press(LEFT);
        assertEquals(2, intField("currentLevel"));
        for (int i = 0; i < 8; i++) {
            press(RIGHT);
        }
        assertEquals(7, intField("currentLevel"));
    }

    @Test
    public void volumeStepsAndGoesBack() {
        toMenu();
        choose(4);
        waitForScreen(98);
        int volume = GameCanvas.soundVolume;
        // Steps away from a limit so that the change shows: 0 goes up to 10, and any other value
        // goes down by 10.
        press(volume == 0 ? RIGHT : LEFT);
        assertEquals(volume == 0 ? 10 : volume - 10, GameCanvas.soundVolume);
        for (int i = 0; i < 6; i++) {
            press(RIGHT);
        }
        assertEquals(50, GameCanvas.soundVolume);
        press(SOFT_RIGHT);
        waitForScreen(2);
    }

    @Test
    public void helpScrollsWithinItsLimits() {
        toMenu();
        choose(6);
        waitForScreen(104);
        int lineHeight = intField("smallFontHeight");
        // The scroll position of the last page. For example, with 16-pixel lines and 30 lines, 320
        // / 16 - 1 = 19 lines fit, so the limit is -(30 - 19) * 16 = -176.
        int bottomLimit = -(((String[]) get("scrollTextLines")).length - (320 / lineHeight - 1)) * lineHeight;
        press(UP);
        assertEquals(26, intField("scrollTextY"));
        for (int i = 0; i < 60; i++) {
            press(DOWN);
        }
        int bottom = intField("scrollTextY");
        // 16 pixels a press from the top, 26, until the last line is on screen
        int expected = 26;
        while (expected > bottomLimit) {
            expected -= 16;
        }
        assertEquals(expected, bottom);
        if (bottom < 26) {
            press(UP);
            assertEquals(bottom + 16, intField("scrollTextY"));
        }
        press(SOFT_RIGHT);
        waitForScreen(2);
    }

    @Test
    public void aboutShowsThePublisherAndGoesBack() {
        toMenu();
        choose(5);
        waitForScreen(107);
        String[] lines = (String[]) get("infoLines");
        assertTrue(lines[0].startsWith("\u53d1\u884c"));
        press(SOFT_RIGHT);
        waitForScreen(2);
    }
}
