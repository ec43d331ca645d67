/*
 * Plays free mode from an empty save to a restored one. Continue with no save shows a notice, and
 * hero 1 cannot afford level 0 but starts level 1. The first save and a shop purchase are checked,
 * and the unpaid prompt returns to the menu. After a restart on the same RMS, continue brings back
 * the same hero, phase and money.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.app.Common;

public class FreeModeTest extends FreeGame {
    @Test
    public void newGameThroughHeroAndLevelSelectThenContinueAfterARestart() throws Exception {
        toMenu();
        MenuTest.choose(2);
        assertTrue("存档为空", (Boolean) get("emptySaveNoticeShown"));
        waitFor("the notice to go", () -> !(Boolean) get("emptySaveNoticeShown"));

        MenuTest.choose(1);
        waitForScreen(88);
        // Moves the hero choice to hero 1.
        press(RIGHT);
        press(FIRE);
        chooseLevel(0);
        // level 0 costs 310, hero 1 has 80
        assertTrue("金钱不足", (Boolean) get("notEnoughMoneyShown"));
        assertEquals(89, screen());
        waitFor("the notice to go", () -> !(Boolean) get("notEnoughMoneyShown"));
        press(RIGHT);
        waitFor("the markers to turn and the fee card to slide in",
                () -> intField("arrowOffset") == 0 && ((byte[]) get("levelSignFrames"))[0] != 0);
        press(FIRE);
        waitForScreen(3);
        assertEquals(1, intField("humanHeroIndex"));
        assertEquals(1, intField("phase"));
        // hero 1 leaves the pool (11 takes its place); level 1 seats pool entries 2 and 3
        assertEquals(2, intField("seatOneHeroIndex"));
        assertEquals(3, intField("seatTwoHeroIndex"));
        assertEquals(500, money("seatOneHeroIndex"));
        assertEquals(500, money("seatTwoHeroIndex"));
        // Fields in FreeGame.save order: hero 1, both seat entries -1, 0 rounds played, 80 money,
        // phase 1.
        assertArrayEquals(new int[] {1, -1, -1, 0, 80, 1}, save());
        // a purchase is saved; the unpaid prompt after the deal declines back to the menu
        toShop();
        // FIRE in the shop makes a purchase, so the money drops below 80.
        press(FIRE);
        int left = money("humanHeroIndex");
        assertTrue(left < 80);
        declinePrompt();

        // Kept to show that restart built a new canvas.
        GameCanvas before = GameCanvas.instance;
        restart();
        assertTrue(GameCanvas.instance != before);
        MenuTest.choose(2);
        waitForScreen(3);
        assertEquals(1, intField("humanHeroIndex"));
        assertEquals(1, intField("phase"));
        assertEquals(left, money("humanHeroIndex"));
        assertEquals(500, money("seatTwoHeroIndex"));
        toShop();
    }

    /** Ends the MIDlet through its exit entry and prompt, and starts a new one as MicroEmulator does, on the same RMS. */
    static void restart() throws Exception {
        ExitTest.toExitPrompt();
        press(SOFT_RIGHT);
        ExitTest.waitForEnd();
        GameCanvas.instance = null;
        // MicroEmulator's Common holds its instance in a private field and starts MIDlets through
        // a private startMidlet(Class, MIDletAccess). Both are reached here by reflection, with a
        // null access.
        Field common = Common.class.getDeclaredField("instance");
        common.setAccessible(true);
        Method start = Common.class.getDeclaredMethod("startMidlet", Class.class, MIDletAccess.class);
        start.setAccessible(true);
        start.invoke(common.get(null), SK_MIDlet.class, null);
        toMenu();
    }
}
