import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class TurnTest extends RoundHarness {
    /** The indexes of the rocket or of a bomb in your hand, or null. */
    static int[] bombIn(Vector cards) {
        if (CardRules.intAt(cards, 0) == 17 && CardRules.intAt(cards, 1) == 16) {
            return new int[] {0, 1};
        }
        for (int i = 0; i + 3 < cards.size(); i++) {
            if (cards.elementAt(i).equals(cards.elementAt(i + 3))) {
                return new int[] {i, i + 1, i + 2, i + 3};
            }
        }
        return null;
    }

    /** Plays the selection with the fire key and checks it is refused, the hand unchanged. */
    static void assertRefused() {
        Vector hand = copy(seat(0).cards);
        press(FIRE);
        waitForSubState(18);
        waitForSubState(1);
        assertEquals(hand, seat(0).cards);
        assertEquals(0, seat(0).selected.size());
    }

    @Test
    public void yourTurnSelectsMovesPlaysAndPasses() {
        newDeal();
        press(FIRE); // bid 3: you are the landlord and lead
        waitForSubState(1);
        CardPile you = seat(0);
        assertEquals(20, you.cards.size());
        press(SOFT_RIGHT); // no passing while you lead
        sleep(200);
        assertEquals(1, sub());
        assertEquals(20, you.cards.size());

        while (you.cursor < 20) {
            press(RIGHT);
        }
        press(RIGHT);
        assertEquals(1, you.cursor);
        press(LEFT);
        assertEquals(20, you.cursor);
        press(RIGHT);
        press(UP);
        assertEquals("[0]", you.selected.toString());
        press(DOWN);
        assertEquals(0, you.selected.size());

        Object highest = you.cards.elementAt(0);
        press(UP);
        press('5');
        waitForSubState(10);
        assertEquals(19, you.cards.size());
        assertEquals("[" + highest + "]", you.played.toString());

        // Once someone else holds the table, key 1 and then the right soft key pass.
        int[] passKeys = {'1', SOFT_RIGHT};
        for (int i = 0; i < passKeys.length; ) {
            waitForSubState(1);
            if (intField("lastPlaySeat") == 0) {
                leadLowestOrPass();
                continue;
            }
            Vector hand = copy(you.cards);
            press(passKeys[i++]);
            waitForSubState(10);
            assertEquals(hand, you.cards);
            assertEquals(0, you.played.size());
        }
    }

    @Test
    public void rulesRefuseBadPlaysAndBombsDouble() {
        // Deal until the shop offers a bomb or the rocket (items 0, 1 and 3) or the hand holds one.
        int[] bomb;
        do {
            toShopOfNewDeal();
            if (intField("firstShopOffer") <= 1) {
                press(FIRE);
            } else if (intField("secondShopOffer") == 3) {
                press(DOWN);
                press(FIRE);
            } else {
                press(SOFT_RIGHT);
            }
            waitForSubState(16);
            press(FIRE);
            waitForSubState(1);
            bomb = bombIn(seat(0).cards);
        } while (bomb == null);
        CardPile you = seat(0);

        // Your highest and lowest cards form no combination.
        select(0);
        select(you.cards.size() - 1);
        assertRefused();

        int value = intField("bombMultiplier");
        Vector played = new Vector();
        for (int i = 0; i < bomb.length; i++) {
            select(bomb[i]);
            played.addElement(you.cards.elementAt(bomb[i]));
        }
        press(FIRE);
        waitForSubState(10);
        assertEquals(2 * value, intField("bombMultiplier"));
        assertEquals(20 - bomb.length, you.cards.size());
        assertEquals(played, you.played);
        assertEquals(bomb.length == 2 ? 6 : 5, table().type);

        boolean beaten = false;
        boolean refused = false;
        while (!beaten || !refused) {
            waitForSubState(1);
            int low = CardRules.intAt(you.cards, you.cards.size() - 1);
            Board table = table();
            if (intField("lastPlaySeat") == 0 && !beaten) {
                // Leading, your lowest card beats the empty table and becomes the table.
                Object card = you.cards.lastElement();
                int size = you.cards.size();
                select(size - 1);
                press(FIRE);
                waitForSubState(10);
                assertEquals(size - 1, you.cards.size());
                assertEquals("[" + card + "]", you.played.toString());
                assertEquals(1, table().type);
                assertEquals(low, table().rank);
                beaten = true;
            } else if (intField("lastPlaySeat") != 0 && !refused
                    && !(table.type == 1 && table.size == 1 && table.rank < low)) {
                // Your lowest single does not beat what another seat has on the table.
                select(you.cards.size() - 1);
                assertRefused();
                assertTrue(table == table());
                refused = true;
            } else {
                leadLowestOrPass();
            }
        }
    }
}
