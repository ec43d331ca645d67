import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class PurchaseTest extends GameHarness {
    /** Menu entry 1, a new free game (confirming over a saved one), to hero select. */
    static void toHeroSelect() {
        toMenu();
        MenuTest.choose(1);
        if (((Boolean) get("overwriteSavePromptShown")).booleanValue()) {
            press(FIRE);
        }
        waitForScreen(88);
    }

    /** From level select through the rules and the shop to the deal's prompt, or to bidding. */
    static void toDeal() {
        waitFor("the deal", new Check() {
            public boolean ok() {
                int sub = GameCanvas.instance.gameScreenSubState;
                if (screen() == 89) {
                    press(SOFT_LEFT);
                } else if (screen() == 3 && (sub == 23 || sub == 30)) {
                    press(FIRE);
                } else if (screen() == 3 && sub == 31) {
                    press(SOFT_RIGHT);
                }
                return screen() == 65 || screen() == 68 || screen() == 3 && sub == 16;
            }
        });
    }

    /** Back to the menu from the deal: declines its prompt, or bids and leaves through the pause menu. */
    static void leaveDeal() {
        if (screen() == 3) {
            press(FIRE);
            press(SOFT_LEFT);
            waitForSubState(7);
            press(UP);
            press(FIRE);
            waitForScreen(190);
        }
        press(screen() == 190 ? SOFT_LEFT : SOFT_RIGHT);
        waitForScreen(2);
    }

    static void tournament() {
        // money enough for the tournament, which is otherwise won in free games
        ((CardData[]) get("heroes"))[intField("humanHeroIndex")].heroMoney = 2000;
        MenuTest.choose(0);
        toDeal();
    }

    /** Confirms the prompt: 71 without SMS; retry shows the prompt again; with the tests' SMS, 70 and back. */
    static void failRetryThenPay(int prompt) {
        press(SOFT_LEFT);
        waitForScreen(71);
        assertFalse(((Boolean) get("confirmPending")).booleanValue());
        press(SOFT_LEFT);
        waitForScreen(prompt);
        Connection.open = true;
        press(SOFT_LEFT);
        waitForScreen(70);
        Connection.open = false;
        press(SOFT_RIGHT);
    }

    @Test
    public void freeGamePromptAfterTheDeal() {
        toHeroSelect();
        press(FIRE);
        toDeal();
        assertEquals(65, screen());
        assertSame(((FighterButton) get("menuSounds")).lines, get("menuItems"));
        leaveDeal();
        toHeroSelect();
        press(FIRE);
        toDeal();
        failRetryThenPay(65);
        waitForSubState(16);
        leaveDeal();
        // the three messages sent are counted in RMS
        FighterButton saved = new FighterButton("fighter_start", (byte) 3, (byte) 65, null);
        saved.init();
        assertTrue(saved.isDone());
        toHeroSelect();
        press(FIRE);
        toDeal();
        assertEquals(16, GameCanvas.instance.gameScreenSubState);
        leaveDeal();
    }

    @Test
    public void heroPromptInHeroSelect() {
        toHeroSelect();
        press(RIGHT);
        press(RIGHT);
        press(FIRE);
        waitForScreen(66);
        assertSame(((FighterButton) get("bgmPlayer")).lines, get("menuItems"));
        press(SOFT_RIGHT);
        waitForScreen(88);
        press(FIRE);
        waitForScreen(66);
        press(SOFT_LEFT);
        waitForScreen(71);
        press(SOFT_RIGHT);
        waitForScreen(88);
        press(FIRE);
        waitForScreen(66);
        failRetryThenPay(66);
        waitForScreen(88);
        press(FIRE);
        waitForScreen(89);
        assertEquals(2, intField("humanHeroIndex"));
        toDeal();
        leaveDeal();
    }

    @Test
    public void moneyPromptInTheTournament() {
        toHeroSelect();
        press(FIRE);
        toDeal();
        leaveDeal();
        tournament();
        assertEquals(68, screen());
        assertSame(((FighterButton) get("fighterBuyButton")).lines, get("menuItems"));
        leaveDeal();
        tournament();
        failRetryThenPay(68);
        waitForSubState(16);
        leaveDeal();
        tournament();
        assertEquals(16, GameCanvas.instance.gameScreenSubState);
        leaveDeal();
    }
}
