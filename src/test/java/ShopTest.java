/*
 * Buys each of the nine shop items in turn. For each, it checks that the hero's money drops by the
 * item's price, the hand holds the item's cards and the 54-card deal stays whole. An item is put
 * on sale by writing its number into the offer of row item / 3, and the cursor is then moved to
 * that row. Once the money runs short, a buy is refused and the shop is skipped.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ShopTest extends FreeGame {
    @Test
    public void eachItemGivesItsCardsThenTooLittleMoneyIsRefusedAndTheShopSkipped() {
        toMenu();
        start(1);
        CardData[] deck = (CardData[]) get("shopCards");
        for (int item = 0; item < 9; item++) {
            toShop();
            // the offer in the item's row (one of three random ones) is set to the item
            set(new String[] {"firstShopOffer", "secondShopOffer", "thirdShopOffer"}[item / 3], item);
            // For example, item 4 sits in row 4 / 3 = 1, the second offer.
            while (intField("shopOfferRow") != item / 3) {
                press(DOWN);
            }
            int money = money("humanHeroIndex");
            press(FIRE);
            waitForSubState(22);
            assertEquals(money - deck[item].price, money("humanHeroIndex"));
            assertTrue("item " + item, gives(item, counts(GameCanvas.players[0])));
            assertDealIntact();
            // the unpaid prompt after the deal leads to the menu; Continue deals again
            declinePrompt();
            MenuTest.choose(2);
            waitForScreen(3);
        }
        // 80 less 55 leaves 25: an item of 11 would leave less than 20
        toShop();
        set("firstShopOffer", 0);
        press(FIRE);
        assertTrue("金钱不足", (Boolean) get("itemShopNoMoneyNoteShown"));
        // A refused buy keeps the shop open (sub-state 31) and leaves the money unchanged.
        assertEquals(31, GameCanvas.instance.gameScreenSubState);
        assertEquals(25, money("humanHeroIndex"));
        waitFor("the notice to go", () -> !(Boolean) get("itemShopNoMoneyNoteShown"));
        press(SOFT_RIGHT);
        waitForSubState(9);
        assertEquals(25, money("humanHeroIndex"));
    }

    /**
     * Counts how many cards of each value, 0 to 17, the hand holds, reading values with
     * CardRules.intAt.
     */
    static int[] counts(CardPile pile) {
        int[] n = new int[18];
        for (int i = 0; i < pile.cards.size(); i++) {
            n[CardRules.intAt(pile.cards, i)]++;
        }
        return n;
    }

    /**
     * Item 7 needs five values in a row that are each held. The product of five counts is zero as
     * soon as one count is zero, so s = 10 checks values 10 to 14.
     */
    static boolean gives(int item, int[] n) {
        switch (item) {
            case 0: return n[16] == 1 && n[17] == 1;
            case 1: return n[15] == 4;
            case 2: for (int s = 3; s <= 13; s++) if (n[s] >= 3 && n[s + 1] >= 3) return true; return false;
            case 3: for (int s = 3; s <= 15; s++) if (n[s] == 4) return true; return false;
            case 4: return n[15] >= 3;
            case 5: return n[17] == 1 && n[15] >= 1;
            case 6: return n[14] >= 3;
            case 7: for (int s = 3; s <= 10; s++) if (n[s] * n[s + 1] * n[s + 2] * n[s + 3] * n[s + 4] > 0) return true; return false;
            default: return n[15] >= 2;
        }
    }

    /** Every hand keeps 17 cards, the bottom 3, and the 54 cards stay distinct. */
    static void assertDealIntact() {
        // Each card is packed as face * 100 + value, so equal values of different faces stay
        // apart; face 2 with value 14 gives 214. 3 * 17 + 3 = 54 distinct entries means no card is
        // lost or doubled.
        Set<Integer> cards = new HashSet<Integer>();
        for (int seat = 0; seat < 3; seat++) {
            CardPile pile = GameCanvas.players[seat];
            assertEquals(17, pile.cards.size());
            for (int i = 0; i < 17; i++) {
                cards.add(CardRules.intAt(pile.cardFaces, i) * 100 + CardRules.intAt(pile.cards, i));
            }
        }
        for (int packed : GameCanvas.bottomCards) {
            cards.add(packed);
        }
        assertEquals(54, cards.size());
    }
}
