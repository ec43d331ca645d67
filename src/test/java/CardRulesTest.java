/*
 * Checks CardRules: analyze turning a list of ranks into a Board or null, canBeat, addCard,
 * prepareLandlord and applyItem. Cards are packed as suit * 100 + rank, with ranks 3 to 15 in four
 * suits plus 416 and 417. A CardPile keeps ranks in cards and suits in cardFaces at matching
 * indexes. The applyItem test works through the static GameCanvas.players, bottomCards and
 * appliedItemFlags, so deal runs first and each flag is cleared after use.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

public class CardRulesTest {

    /**
     * Keeps the given order; analyze returns null for an illegal set, which the rejection test
     * relies on.
     */
    private static Board play(int... ranks) {
        Vector v = new Vector();
        for (int r : ranks) {
            v.addElement(new Integer(r));
        }
        return CardRules.analyze(v);
    }

    private static void assertBoard(int type, int size, int kicker, int rank, Board b) {
        assertEquals(type, b.type);
        assertEquals(size, b.size);
        assertEquals(kicker, b.kicker);
        assertEquals(rank, b.rank);
    }

    @Test
    public void analyzeRecognisesEveryCombination() {
        // Size counts the main cards without kickers, rank is their lowest rank, and kicker is 0
        // for none, 1 for singles and 2 for pairs. For example 14, 10, 12, 11, 13 is type 1, size
        // 5, rank 10.
        assertBoard(1, 1, 0, 9, play(9));
        assertBoard(2, 2, 0, 15, play(15, 15));
        assertBoard(1, 5, 0, 10, play(14, 10, 12, 11, 13));
        assertBoard(2, 6, 0, 3, play(4, 3, 5, 3, 4, 5));
        assertBoard(3, 3, 0, 15, play(15, 15, 15));
        assertBoard(3, 3, 1, 7, play(7, 17, 7, 7));
        assertBoard(3, 3, 2, 7, play(7, 3, 7, 3, 7));
        assertBoard(3, 6, 0, 8, play(8, 9, 8, 9, 8, 9));
        assertBoard(3, 6, 1, 8, play(8, 9, 8, 9, 8, 9, 3, 16));
        assertBoard(3, 6, 2, 8, play(8, 9, 8, 9, 8, 9, 3, 3, 4, 4));
        assertBoard(4, 4, 1, 6, play(6, 6, 6, 6, 3, 12));
        assertBoard(4, 4, 2, 6, play(6, 6, 6, 6, 3, 3, 12, 12));
        assertBoard(5, 4, 0, 15, play(15, 15, 15, 15));
        assertBoard(6, 2, 0, 16, play(17, 16));
        Board b = play(3, 7, 7, 7);
        // analyze also reorders the cards with the main group first, so 3, 7, 7, 7 comes back as
        // 7, 7, 7, 3.
        assertEquals("[7, 7, 7, 3]", b.cards.toString());
    }

    @Test
    public void analyzeRejectsIllegalCombinations() {
        // Each set breaks one rule: unequal singles, a run of four, runs reaching 15 or 16, only
        // two pairs in a row, a pair run reaching 15, four of a kind with one extra, a triple with
        // unequal extras, a triple run reaching 15, two triples with one or four extras, and four
        // of a kind with extras 16, 17, 3, 3.
        assertNull(play(3, 4));
        assertNull(play(3, 4, 5, 6));
        assertNull(play(11, 12, 13, 14, 15));
        assertNull(play(12, 13, 14, 15, 16));
        assertNull(play(3, 3, 4, 4));
        assertNull(play(13, 13, 14, 14, 15, 15));
        assertNull(play(5, 5, 5, 5, 9));
        assertNull(play(5, 5, 5, 4, 9));
        assertNull(play(14, 14, 14, 15, 15, 15));
        assertNull(play(8, 9, 8, 9, 8, 9, 3));
        assertNull(play(8, 9, 8, 9, 8, 9, 3, 4, 5, 6));
        assertNull(play(6, 6, 6, 6, 16, 17, 3, 3));
    }

    @Test
    public void canBeatFollowsEachRule() {
        Board single = play(5);
        Board bomb = play(9, 9, 9, 9);
        Board rocket = play(16, 17);
        // The first argument is the play to beat and the second the answer; null or a type 0 board
        // means nothing to beat. The rocket beats everything, a bomb beats other types and lower
        // bombs, and otherwise type, size and kicker must match with a higher rank, so 5 does not
        // beat 5.
        assertTrue(CardRules.canBeat(null, single));
        assertTrue(CardRules.canBeat(new Board(0, 0, 0), single));
        assertTrue(CardRules.canBeat(bomb, rocket));
        assertFalse(CardRules.canBeat(rocket, play(15, 15, 15, 15)));
        assertTrue(CardRules.canBeat(play(3, 4, 5, 6, 7, 8), bomb));
        assertTrue(CardRules.canBeat(bomb, play(10, 10, 10, 10)));
        assertFalse(CardRules.canBeat(bomb, play(8, 8, 8, 8)));
        assertFalse(CardRules.canBeat(bomb, play(15, 15)));
        assertTrue(CardRules.canBeat(single, play(6)));
        assertFalse(CardRules.canBeat(single, play(5)));
        assertFalse(CardRules.canBeat(single, play(6, 6)));
        assertFalse(CardRules.canBeat(play(3, 4, 5, 6, 7), play(4, 5, 6, 7, 8, 9)));
        assertFalse(CardRules.canBeat(play(3, 3, 3, 4), play(5, 5, 5, 6, 6)));
    }

    @Test
    public void addCardKeepsDescendingRankWithSuits() {
        CardPile pile = new CardPile(null, 0);
        // 5, 417, 203, 215, 105 unpack to rank 5 suit 0, 17 suit 4, 3 suit 2, 15 suit 2 and 5 suit
        // 1. Sorted by falling rank they give 17, 15, 5, 5, 3 with suits 4, 2, 0, 1, 2, the two 5s
        // kept in the order added.
        int[] packed = {5, 417, 203, 215, 105};
        for (int p : packed) {
            CardRules.addCard(pile, p);
        }
        assertEquals("[17, 15, 5, 5, 3]", pile.cards.toString());
        assertEquals("[4, 2, 0, 1, 2]", pile.cardFaces.toString());
    }

    @Test
    public void prepareLandlordTakesBidOrOnePoint() {
        CardPile pile = new CardPile(null, 2);
        pile.bid = 3;
        CardRules.prepareLandlord(pile);
        assertEquals(3, pile.score);
        assertEquals(3, pile.multiplier);
        // A fresh pile with no bid set gets 1 for both score and multiplier.
        pile = new CardPile(null, 1);
        CardRules.prepareLandlord(pile);
        assertEquals(1, pile.score);
        assertEquals(1, pile.multiplier);
    }

    /** Deals a shuffled 54-card deck: 17 to each seat, 3 to the bottom. */
    private static void deal(long seed) {
        // Thirteen ranks in four suits plus 416 and 417 make 54 cards; the fixed seed makes each
        // failing seed repeatable.
        Vector deck = new Vector();
        for (int r = 3; r <= 15; r++) {
            for (int s = 0; s < 4; s++) {
                deck.addElement(new Integer(s * 100 + r));
            }
        }
        deck.addElement(new Integer(416));
        deck.addElement(new Integer(417));
        Collections.shuffle(deck, new Random(seed));
        GameCanvas.players = new CardPile[3];
        for (int seat = 0; seat < 3; seat++) {
            GameCanvas.players[seat] = new CardPile(null, seat);
            for (int i = 0; i < 17; i++) {
                // Deck positions 0 to 50 go 17 per seat in order, and 51 to 53 become the bottom
                // cards.
                CardRules.addCard(GameCanvas.players[seat], CardRules.intAt(deck, seat * 17 + i));
            }
        }
        for (int i = 0; i < 3; i++) {
            GameCanvas.bottomCards[i] = CardRules.intAt(deck, 51 + i);
        }
    }

    /**
     * True when, for some start s from from to to, each rank from s to s + length - 1 is held at
     * least times. For example hasRun(n, 3, 13, 2, 3) finds two consecutive triples ending no
     * higher than 14.
     */
    private static boolean hasRun(int[] n, int from, int to, int length, int times) {
        for (int s = from; s <= to; s++) {
            int r = s;
            while (r < s + length && n[r] >= times) {
                r++;
            }
            if (r == s + length) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void applyItemGivesEachItemWithoutLosingOrDoublingCards() {
        for (int seed = 0; seed < 30; seed++) {
            for (int item = 0; item < 9; item++) {
                deal(seed * 9 + item);
                // The flag is cleared again right after, so the next deal is not given an earlier
                // item.
                GameCanvas.appliedItemFlags[item] = true;
                CardRules.applyItem();
                GameCanvas.appliedItemFlags[item] = false;
                // 54 distinct packed cards across the hands and the bottom, with 17 per hand, mean
                // applyItem neither dropped nor copied a card.
                Set all = new HashSet();
                for (int seat = 0; seat < 3; seat++) {
                    CardPile p = GameCanvas.players[seat];
                    assertEquals(17, p.cards.size());
                    for (int i = 0; i < 17; i++) {
                        all.add(new Integer(CardRules.intAt(p.cardFaces, i) * 100 + CardRules.intAt(p.cards, i)));
                        assertTrue(i == 0 || CardRules.intAt(p.cards, i - 1) >= CardRules.intAt(p.cards, i));
                    }
                }
                for (int i = 0; i < 3; i++) {
                    all.add(new Integer(GameCanvas.bottomCards[i]));
                }
                assertEquals(54, all.size());
                int[] n = new int[18];
                for (int i = 0; i < 17; i++) {
                    n[CardRules.intAt(GameCanvas.players[0].cards, i)]++;
                }
                // What each item must give seat 0, by rank counts: 0 both 16 and 17, 1 four 15s, 2
                // two consecutive triples, 3 any four of a kind, 4 three 15s, 5 the 17 and at
                // least one 15, 6 three 14s, 7 a five-card run, 8 two 15s.
                boolean[] ok = {n[16] + n[17] == 2, n[15] == 4, hasRun(n, 3, 13, 2, 3),
                        hasRun(n, 3, 15, 1, 4), n[15] >= 3, n[17] + (n[15] > 0 ? 1 : 0) == 2, n[14] >= 3,
                        hasRun(n, 3, 10, 5, 1), n[15] >= 2};
                assertTrue("item " + item + " seed " + seed, ok[item]);
            }
        }
    }
}
