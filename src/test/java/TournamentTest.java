/*
 * Walks through the tournament rules. Choosing entry 0 with no hero over 1000 shows a notice; with
 * hero 0 at 1500, the same choice starts the tournament against heroes 1 and 2. Finishing the 16th
 * round richest resets the count and replaces both opponents with heroes 3 and 4. Later, a
 * computer landlord's win drops the other computer seat under 1000, and hero 5 takes its place.
 */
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
        assertTrue("no hero over 1000: the notice", (Boolean) get("freeModeFirstNoticeShown"));
        waitFor("the notice to go", () -> !(Boolean) get("freeModeFirstNoticeShown"));

        // hero 0 with 1500, saved when chosen; back from level select to the menu
        MenuTest.choose(1);
        waitForScreen(88);
        heroes()[0].heroMoney = 1500;
        press(FIRE);
        readLevelRules();
        press(SOFT_RIGHT);
        waitForScreen(2);

        MenuTest.choose(0);
        waitForSubState(30);
        assertFalse((Boolean) get("freeMode"));
        assertEquals(6, intField("phase"));
        // a new count: 16 rounds left are shown; the two free heroes take your money
        assertEquals(0, intField("tournamentRoundsPlayed"));
        assertEquals(1, intField("seatOneHeroIndex"));
        assertEquals(2, intField("seatTwoHeroIndex"));
        assertEquals(1500, money("seatOneHeroIndex"));
        assertEquals(1500, money("seatTwoHeroIndex"));

        // the 16th round (15 played): you end it richest, both others are replaced
        set("tournamentRoundsPlayed", (byte) 15);
        toYourTurn();
        playLastCard();
        confirmResult();
        // Decision 4 comes with both seats being replaced; later in the test the decision is the
        // seat number of the farmer who is replaced, 1 or 2.
        assertEquals(4, intField("decision"));
        press(FIRE);
        waitForSubState(31);
        assertEquals(0, intField("tournamentRoundsPlayed"));
        assertEquals(3, intField("seatOneHeroIndex"));
        assertEquals(4, intField("seatTwoHeroIndex"));
        assertEquals(0, heroes()[1].stillInTournament);
        assertEquals(0, heroes()[2].stillInTournament);
        // The newcomers start with your 1500 plus the 6 won in this round, which is 1506.
        assertEquals(1506, money("seatOneHeroIndex"));
        assertEquals(1506, money("seatTwoHeroIndex"));
        assertArrayEquals(new int[] {0, 3, 4, 0, 1506, 6}, save());

        // a computer landlord wins; the other computer seat falls under 1000 and is replaced
        toShop();
        press(SOFT_RIGHT);
        waitForSubState(16);
        // Left and then fire at the bid leave the landlord to a computer seat.
        press(LEFT);
        press(FIRE);
        waitForSubState(12);
        int landlord = intField("landlordSeat");
        String farmer = landlord == 1 ? "seatTwoHeroIndex" : "seatOneHeroIndex";
        int out = intField(farmer);
        // Starting at exactly 1000, the farmer's share of the loss puts it under 1000.
        setMoney(farmer, 1000);
        leaveOneCard(GameCanvas.players[landlord]);
        waitForSubState(13);
        int stake = GameCanvas.players[landlord].multiplier;
        // With a stake of s, you lose s and the winning landlord gains 2 * s.
        assertEquals(-stake, intField("humanPendingMoney"));
        assertEquals(2 * stake, intField(landlord == 1 ? "seatOnePendingMoney" : "seatTwoPendingMoney"));
        confirmResult();
        assertEquals(landlord == 1 ? 2 : 1, intField("decision"));
        press(FIRE);
        waitForSubState(31);
        assertEquals(1, intField("tournamentRoundsPlayed"));
        assertEquals(5, intField(farmer));
        assertEquals(0, heroes()[out].stillInTournament);
    }
}
