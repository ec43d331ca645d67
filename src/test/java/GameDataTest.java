/*
 * Tests GameData's shuffle and deal, computer bids, and lead and response choices on hands built
 * card by card. Before each test, setUp puts three empty piles into GameCanvas.players and makes
 * seat 0 the landlord, since GameData reads these statics. deal adds packed cards to a seat's pile
 * through addCard.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class GameDataTest {

    @Before
    public void setUp() {
        GameCanvas.players = new CardPile[] {new CardPile(null, 0), new CardPile(null, 1), new CardPile(null, 2)};
        GameCanvas.landlordSeat = 0;
    }

    /** Gives seat the packed cards (suit * 100 + rank). */
    private static CardPile deal(int seat, int[] packed) {
        // Adds to what the seat already holds, so each seat is dealt at most once per test.
        CardPile pile = GameCanvas.players[seat];
        for (int i = 0; i < packed.length; i++) {
            CardRules.addCard(pile, packed[i]);
        }
        return pile;
    }

    private static Board board(int[] ranks) {
        Vector v = new Vector();
        for (int i = 0; i < ranks.length; i++) {
            v.addElement(new Integer(ranks[i]));
        }
        return CardRules.analyze(v);
    }

    @Test
    public void dealGives17ToEachSeatAndThreeBottomCardsCoveringAll54() {
        GameData.shuffleAndDeal();
        boolean[] seen = new boolean[418];
        int total = 0;
        for (int s = 0; s < 3; s++) {
            CardPile p = GameCanvas.players[s];
            assertEquals(17, p.cards.size());
            assertEquals(17, p.cardFaces.size());
            for (int i = 0; i < 17; i++) {
                int rank = CardRules.intAt(p.cards, i);
                if (i > 0) {
                    assertTrue(CardRules.intAt(p.cards, i - 1) >= rank);
                }
                int packed = CardRules.intAt(p.cardFaces, i) * 100 + rank;
                assertTrue(!seen[packed]);
                seen[packed] = true;
                total++;
            }
        }
        for (int i = 0; i < 3; i++) {
            assertTrue(!seen[GameCanvas.bottomCards[i]]);
            seen[GameCanvas.bottomCards[i]] = true;
            total++;
        }
        assertEquals(54, total);
        // The cards 416 and 417 and both ends of the rank range, 3 and 315, are among those dealt.
        assertTrue(seen[416] && seen[417] && seen[3] && seen[315]);
    }

    @Test
    public void bidsFollowHandStrengthAndYourSeatIsReadied() {
        // Seat 1 holds 16, 17 and four 15s and bids 3; seat 2 holds low, scattered ranks and bids
        // -1.
        deal(1, new int[] {416, 417, 15, 115, 215, 315});
        deal(2, new int[] {3, 104, 205, 306, 8, 110});
        GameData.chooseComputerBid(1);
        GameData.chooseComputerBid(2);
        assertEquals(3, GameCanvas.players[1].bid);
        assertEquals(-1, GameCanvas.players[2].bid);

        GameData.shuffleAndDeal();
        CardPile you = GameCanvas.players[0];
        you.bid = 2;
        you.selected.addElement(new Integer(4));
        // resetPlayer sets the bid back to -1, empties the selection and puts the cursor at 17.
        GameData.resetPlayer(you);
        assertEquals(-1, you.bid);
        assertEquals(0, you.selected.size());
        assertEquals(17, you.cursor);
    }

    @Test
    public void leadIsLegalAndApplyPlayMovesExactlyItsCards() {
        // Lowest rank is a triple: it goes with the lowest single.
        CardPile p = deal(1, new int[] {3, 103, 203, 305, 9, 109, 13});
        // Ranks 3, 3, 3, 5, 9, 9, 13 lead with 3, 3, 3 and the single 5 (type 3, kicker 1); the
        // pair of 9s is not taken.
        Board lead = GameData.findLeadPlay(p);
        assertEquals(3, lead.type);
        assertEquals(1, lead.kicker);
        assertEquals(lead.type, CardRules.analyze(lead.cards).type);
        GameData.applyPlay(lead, p);
        assertEquals(3, p.cards.size());
        assertEquals(4, p.played.size());
        // played lists the four cards in falling rank and playedFaces follows it, so its first
        // entry is suit 3 from the 305 card.
        assertEquals("[5, 3, 3, 3]", p.played.toString());
        assertEquals(new Integer(3), p.playedFaces.elementAt(0));
        assertEquals("[13, 9, 9]", p.cards.toString());
        assertEquals(3, p.cardFaces.size());

        // A lowest single starting five in a row leads the straight; a hand that is one
        // combination goes out whole.
        p = deal(2, new int[] {3, 104, 205, 306, 7, 12, 15});
        // 3, 104, 205, 306, 7 give ranks 3 to 7, a five-card straight.
        assertEquals(5, GameData.findLeadPlay(p).cards.size());
        p = deal(0, new int[] {8, 108});
        GameData.applyPlay(GameData.findLeadPlay(p), p);
        assertEquals(0, p.cards.size());
    }

    @Test
    public void responseIsSmallestBeatingPlayOrPass() {
        Board ten = board(new int[] {10});
        // Seat 1 (not landlord) answers the landlord with the smallest single above 10 that is
        // not part of the bomb of jacks.
        CardPile p = deal(1, new int[] {4, 11, 111, 211, 311, 113, 14});
        deal(0, new int[] {3, 104, 205});
        // The third argument is the seat whose play is answered; seat 0 is the landlord, so seat 1
        // has to beat it.
        Branch b = GameData.findResponse(ten, p, 0);
        assertTrue(CardRules.canBeat(ten, b.board));
        // From 4, four 11s, 13 and 14, the answer is 13, which leaves the four 11s whole.
        assertEquals(new Integer(13), b.board.cards.elementAt(0));

        // The partner's play stands.
        assertNull(GameData.findResponse(ten, p, 2));

        // Against a landlord down to a few cards, a bigger pair is missing so the bomb comes out.
        b = GameData.findResponse(board(new int[] {12, 12}), p, 0);
        assertNotNull(b);
        // Type 5 is the bomb: seat 1 holds no pair above 12, and the landlord is down to three
        // cards.
        assertEquals(5, b.board.type);

        // Nothing beats the rocket.
        assertNull(GameData.findResponse(board(new int[] {16, 17}), p, 0));
    }
}
