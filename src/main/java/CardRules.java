import java.util.Random;
import java.util.Vector;

/**
 * The rules of the game: which cards form a combination, which combination beats which, how the
 * landlord is set up, and what the shop's item cards do to your hand. Hands are kept in descending
 * rank order: index 0, the leftmost card, is the highest.
 */
public final class CardRules {
    private static final Random rnd = new Random();

    /**
     * Returns the combination the ranks form, or null when they form none. For example 3 3 3 4
     * gives a triple with one single (type 3, size 3, kicker 1, rank 3), and 3 4 5 6 gives null.
     */
    public static Board analyze(Vector ranks) {
        int n = ranks.size();
        int[] count = new int[18];
        int low = 17;
        int high = 3;
        for (int i = 0; i < n; i++) {
            int r = intAt(ranks, i);
            count[r]++;
            low = r < low ? r : low;
            high = r > high ? r : high;
        }
        Board board = null;
        if (n == 1) {
            board = new Board(1, 1, 0);
            board.rank = low;
        } else if (n == 2 && count[16] == 1 && count[17] == 1) {
            board = new Board(6, 2, 0);
            board.rank = 16;
        } else if (n == 2 && count[low] == 2) {
            board = new Board(2, 2, 0);
            board.rank = low;
        } else if (n == 4 && count[low] == 4) {
            board = new Board(5, 4, 0);
            board.rank = low;
        } else if (n >= 5 && high <= 14 && high - low + 1 == n && isRun(count, low, high, 1)) {
            board = new Board(1, n, 0);
            board.rank = low;
        } else if (n >= 6 && high <= 14 && (high - low + 1) * 2 == n && isRun(count, low, high, 2)) {
            board = new Board(2, n, 0);
            board.rank = low;
        } else {
            board = analyzeFour(count, n);
            if (board == null) {
                board = analyzeTriples(count, n);
            }
        }
        if (board != null) {
            for (int r = 17; r >= 3; r--) {
                for (int c = 0; c < count[r]; c++) {
                    board.cards.addElement(new Integer(r));
                }
            }
        }
        return board;
    }

    /** True when every rank from low to high appears exactly times times. */
    private static boolean isRun(int[] count, int low, int high, int times) {
        for (int r = low; r <= high; r++) {
            if (count[r] != times) {
                return false;
            }
        }
        return true;
    }

    /** Four of a rank with two singles (6 cards) or two pairs (8 cards). */
    private static Board analyzeFour(int[] count, int n) {
        for (int r = 15; r >= 3; r--) {
            if (count[r] != 4) continue;
            if (n == 6) {
                Board board = new Board(4, 4, 1);
                board.rank = r;
                return board;
            }
            if (n == 8 && restIsPairs(count, r, 1, 4)) {
                Board board = new Board(4, 4, 2);
                board.rank = r;
                return board;
            }
        }
        return null;
    }

    /**
     * A triple or an airplane of consecutive triples (no 2s in an airplane), bare, with one single
     * per triple or with one pair per triple. Longer runs are tried first, so 333444555666 is a
     * bare airplane of four triples.
     */
    private static Board analyzeTriples(int[] count, int n) {
        for (int k = n / 3; k >= 1; k--) {
            int last = k == 1 ? 15 : 15 - k;
            for (int s = 3; s <= last; s++) {
                int r = s;
                while (r < s + k && count[r] >= 3) {
                    r++;
                }
                if (r < s + k) continue;
                int rest = n - 3 * k;
                int kicker;
                if (rest == 0) {
                    kicker = 0;
                } else if (rest == k) {
                    kicker = 1;
                } else if (rest == 2 * k && restIsPairs(count, s, k, 3)) {
                    kicker = 2;
                } else {
                    continue;
                }
                Board board = new Board(3, 3 * k, kicker);
                board.rank = s;
                return board;
            }
        }
        return null;
    }

    /**
     * True when the cards left after taking used cards of each of the k ranks from start on split
     * into pairs.
     */
    private static boolean restIsPairs(int[] count, int start, int k, int used) {
        for (int r = 3; r <= 17; r++) {
            int left = r >= start && r < start + k ? count[r] - used : count[r];
            if (left % 2 != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether hand may be played on table. An empty table takes anything and the rocket beats
     * everything; a bomb beats any other play and a lower bomb; otherwise the play must be of the
     * same type, size and kicker with a higher rank.
     */
    public static boolean canBeat(Board table, Board hand) {
        if (table == null || table.type == 0 || hand.type == 6) {
            return true;
        }
        if (table.type == 6) {
            return false;
        }
        if (hand.type == 5 && table.type != 5) {
            return true;
        }
        return hand.type == table.type && hand.size == table.size && hand.kicker == table.kicker
                && hand.rank > table.rank;
    }

    /**
     * Puts the card packed as suit * 100 + rank into the pile, keeping cards in descending rank
     * order (a card goes after the cards of its own rank).
     */
    public static void addCard(CardPile pile, int packed) {
        int rank = packed % 100;
        int i = 0;
        while (i < pile.cards.size() && intAt(pile.cards, i) >= rank) {
            i++;
        }
        pile.cards.insertElementAt(new Integer(rank), i);
        pile.cardFaces.insertElementAt(new Integer(packed / 100), i);
    }

    /**
     * Makes pile the landlord: its bid (1..3) is both the points shown and the multiplier of the
     * money paid. Without a bid (-1) it plays for one point.
     */
    public static void prepareLandlord(CardPile pile) {
        int points = pile.bid > 0 ? pile.bid : 1;
        pile.score = points;
        pile.multiplier = points;
    }

    /**
     * Gives your hand (seat 0) the cards of the shop item flagged in GameCanvas.appliedItemFlags. Each card
     * it lacks is taken from seat 1, seat 2 or the bottom cards, in that order, in exchange for
     * your lowest card the item does not call for, so every hand keeps its size.
     */
    public static void applyItem() {
        for (int item = 0; item < 9; item++) {
            if (GameCanvas.appliedItemFlags[item]) {
                give(itemCards(item));
            }
        }
    }

    /** The ranks shop item card number item gives, in the order of the shop's CardData table. */
    private static int[] itemCards(int item) {
        int lowest;
        switch (item) {
            case 0:
                // Both jokers.
                return new int[] {16, 17};
            case 1:
                return new int[] {15, 15, 15, 15};
            case 2:
                // An airplane of two triples, at a random height below the 2s.
                lowest = random(3, 13);
                return new int[] {lowest, lowest, lowest, lowest + 1, lowest + 1, lowest + 1};
            case 3:
                lowest = random(3, 15);
                return new int[] {lowest, lowest, lowest, lowest};
            case 4:
                return new int[] {15, 15, 15};
            case 5:
                // The big joker and a 2.
                return new int[] {17, 15};
            case 6:
                return new int[] {14, 14, 14};
            case 7:
                // A five-card straight from 3..7 up to 10..A.
                lowest = random(3, 10);
                return new int[] {lowest, lowest + 1, lowest + 2, lowest + 3, lowest + 4};
            default:
                return new int[] {15, 15};
        }
    }

    private static void give(int[] wanted) {
        CardPile hand = GameCanvas.players[0];
        int[] need = new int[18];
        int[] have = new int[18];
        for (int i = 0; i < wanted.length; i++) {
            need[wanted[i]]++;
        }
        for (int i = 0; i < hand.cards.size(); i++) {
            have[intAt(hand.cards, i)]++;
        }
        for (int r = 3; r <= 17; r++) {
            while (have[r] < need[r]) {
                int out = hand.cards.size() - 1;
                while (have[intAt(hand.cards, out)] <= need[intAt(hand.cards, out)]) {
                    out--;
                }
                int outRank = intAt(hand.cards, out);
                int outPacked = intAt(hand.cardFaces, out) * 100 + outRank;
                hand.cards.removeElementAt(out);
                hand.cardFaces.removeElementAt(out);
                have[outRank]--;
                addCard(hand, takeCard(r, outPacked));
                have[r]++;
            }
        }
    }

    /**
     * Takes a card of the rank from seat 1, seat 2 or the bottom cards and puts packed in its
     * place. Returns the taken card, packed.
     */
    private static int takeCard(int rank, int packed) {
        for (int seat = 1; seat < 3; seat++) {
            CardPile pile = GameCanvas.players[seat];
            for (int i = 0; i < pile.cards.size(); i++) {
                if (intAt(pile.cards, i) == rank) {
                    int taken = intAt(pile.cardFaces, i) * 100 + rank;
                    pile.cards.removeElementAt(i);
                    pile.cardFaces.removeElementAt(i);
                    addCard(pile, packed);
                    return taken;
                }
            }
        }
        for (int i = 0; i < 3; i++) {
            if (GameCanvas.bottomCards[i] % 100 == rank) {
                int taken = GameCanvas.bottomCards[i];
                GameCanvas.bottomCards[i] = packed;
                return taken;
            }
        }
        return packed;
    }

    public static int intAt(Vector v, int i) {
        return ((Integer) v.elementAt(i)).intValue();
    }

    /** A uniform random int from a to b, both included. */
    public static int random(int a, int b) {
        return a + (rnd.nextInt() >>> 1) % (b - a + 1);
    }
}
