import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TournamentTest extends FreeGame {
    @Test
    public void noticeThenStartRankingAfterSixteenRoundsAndReplacementUnder1000() throws Exception {
        toMenu();
        MenuTest.choose(0);
        assertTrue("no hero over 1000: the notice", (Boolean) get("optionFlag3"));
        waitFor("the notice to go", () -> !(Boolean) get("optionFlag3"));

        // hero 0 with 1500, saved when chosen; back from level select to the menu
        MenuTest.choose(1);
        waitForScreen(88);
        items()[0].health = 1500;
        press(FIRE);
        readLevelRules();
        press(SOFT_RIGHT);
        waitForScreen(2);

        MenuTest.choose(0);
        waitForSubState(30);
        assertFalse((Boolean) get("cashShown"));
        assertEquals(6, intField("phase"));
        // a new count: 16 rounds left are shown; the two free heroes take your money
        assertEquals(0, intField("bossTimer"));
        assertEquals(1, intField("bossHp"));
        assertEquals(2, intField("bossShield"));
        assertEquals(1500, money("bossHp"));
        assertEquals(1500, money("bossShield"));

        // the 16th round (15 played): you end it richest, both others are replaced
        set("bossTimer", (byte) 15);
        toYourTurn();
        playLastCard();
        confirmResult();
        assertEquals(4, intField("decision"));
        press(FIRE);
        waitForSubState(31);
        assertEquals(0, intField("bossTimer"));
        assertEquals(3, intField("bossHp"));
        assertEquals(4, intField("bossShield"));
        assertEquals(0, items()[1].kind);
        assertEquals(0, items()[2].kind);
        assertEquals(1506, money("bossHp"));
        assertEquals(1506, money("bossShield"));
        assertArrayEquals(new int[] {0, 3, 4, 0, 1506, 6}, save());

        // a computer landlord wins; the other computer seat falls under 1000 and is replaced
        toShop();
        press(SOFT_RIGHT);
        waitForSubState(16);
        press(LEFT);
        press(FIRE);
        waitForSubState(12);
        int landlord = intField("activeIndex");
        String farmer = landlord == 1 ? "bossShield" : "bossHp";
        int out = intField(farmer);
        setMoney(farmer, 1000);
        leaveOneCard(GameCanvas.players[landlord]);
        waitForSubState(13);
        int stake = GameCanvas.players[landlord].multiplier;
        assertEquals(-stake, intField("cardIndex"));
        assertEquals(2 * stake, intField(landlord == 1 ? "betIndex" : "actionIndex"));
        confirmResult();
        assertEquals(landlord == 1 ? 2 : 1, intField("decision"));
        press(FIRE);
        waitForSubState(31);
        assertEquals(1, intField("bossTimer"));
        assertEquals(5, intField(farmer));
        assertEquals(0, items()[out].kind);
    }
}
