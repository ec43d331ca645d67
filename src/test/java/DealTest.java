/*
 * Plays the deal and bidding of a round by key presses through RoundHarness. One test checks that
 * the 54 dealt cards are all distinct, then watches the deal animation frame by frame. The other
 * runs each of the four bid choices and checks who becomes landlord, their points, and that the
 * bottom cards join their hand.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class DealTest extends RoundHarness {
    @Test
    public void dealGives17EachAnd3BottomCardsAndCountsUp() {
        toShopOfNewDeal();
        // Packed cards go up to 417, so 418 slots mark each card once.
        boolean[] seen = new boolean[418];
        int cards = 0;
        for (int s = 0; s < 3; s++) {
            assertEquals(17, seat(s).cards.size());
            for (int i = 0; i < 17; i++) {
                int packed = CardRules.intAt(seat(s).cardFaces, i) * 100 + CardRules.intAt(seat(s).cards, i);
                assertTrue(!seen[packed]);
                seen[packed] = true;
                cards++;
            }
        }
        for (int i = 0; i < 3; i++) {
            assertTrue(!seen[GameCanvas.bottomCards[i]]);
            seen[GameCanvas.bottomCards[i]] = true;
            cards++;
        }
        assertEquals(54, cards);

        press(SOFT_RIGHT);
        waitForSubState(2);
        // The animation deals one card per ticksPerDealtCard frames until your hand is out.
        int divisor = intField("ticksPerDealtCard");
        int last = 0;
        int shown = 0;
        while (true) {
            // Holding the canvas lock makes the sub-state and count readings come from the same
            // frame.
            synchronized (GameCanvas.instance) { // between two frames
                if (sub() != 2) {
                    break;
                }
                assertTrue(intField("count") / divisor >= last);
                last = intField("count") / divisor;
            }
            shown++;
            sleep(10);
        }
        assertEquals(16, sub());
        // More than 17 polls and a last index of at least 16 mean the seventeenth card was shown
        // before sub-state 16.
        assertTrue(shown > 17 && last >= 16);
    }

    /** Who takes the hand as the code says: the highest bid, the earlier seat on a tie, else seat 1. */
    static int expectedLandlord(int[] bids) {
        // Starts at seat 1 and goes from seat 2 down; a seat that bid takes over on an equal or
        // higher bid. Bids -1, 2, 2 give seat 1, bids 3, -1, -1 give seat 0, and no bids at all
        // leave seat 1.
        int best = 1;
        for (int s = 2; s >= 0; s--) {
            if (bids[s] >= bids[best] && bids[s] > -1) {
                best = s;
            }
        }
        return best;
    }

    @Test
    public void eachBidChoiceGivesTheLandlordAndPoints() {
        // Choice c bids 3 - c, the last being no bid: that one waits a few deals for one that
        // nobody else bids on, which seat 1 takes for one point.
        boolean[] tried = new boolean[4];
        for (int deal = 0; !(tried[0] && tried[1] && tried[2] && tried[3]); deal++) {
            newDeal();
            // Seat 0's bid is filled in once its choice is known.
            int[] bids = {-1, seat(1).bid, seat(2).bid};
            boolean nobody = bids[1] == -1 && bids[2] == -1;
            // -1 comes when only the no-bid choice is left untried and this deal does not suit it;
            // the deal is then skipped.
            int choice = !tried[3] && (nobody || deal >= 7) ? 3 : !tried[0] ? 0 : !tried[1] ? 1 : !tried[2] ? 2 : -1;
            if (choice < 0) {
                continue;
            }
            tried[choice] = true;
            for (int i = 0; i < choice; i++) {
                press(RIGHT);
            }
            assertEquals(choice, intField("bidChoiceIndex"));
            bids[0] = choice == 3 ? -1 : 3 - choice;
            press(FIRE);
            waitForSubState(12);
            int landlord = expectedLandlord(bids);
            assertEquals(landlord, GameCanvas.landlordSeat);
            CardPile pile = seat(landlord);
            assertEquals(Math.max(bids[landlord], 1), pile.score);
            // 17 dealt cards plus the 3 bottom cards.
            assertEquals(20, pile.cards.size());
            Vector hand = new Vector();
            for (int i = 0; i < 20; i++) {
                hand.addElement(new Integer(CardRules.intAt(pile.cardFaces, i) * 100 + CardRules.intAt(pile.cards, i)));
            }
            for (int i = 0; i < 3; i++) {
                assertTrue(hand.contains(new Integer(GameCanvas.bottomCards[i])));
            }
        }
    }
}
