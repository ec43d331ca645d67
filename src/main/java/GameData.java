import java.util.Vector;

/**
 * The deal, the computer seats' bids and their plays. Cards are packed as suit * 100 + rank
 * (ranks 3..17, the jokers with suit 4), as GameCanvas.bottomCards holds the 3 bottom cards.
 */
public final class GameData {

    /** Shuffles the 54 cards, deals 17 to each seat and keeps the last 3 in GameCanvas.bottomCards. */
    public static void shuffleAndDeal() {
        int[] deck = new int[54];
        int n = 0;
        for (int suit = 0; suit < 4; suit++) {
            for (int rank = 3; rank <= 15; rank++) {
                deck[n++] = suit * 100 + rank;
            }
        }
        deck[n++] = 416;
        deck[n] = 417;
        for (int i = 53; i > 0; i--) {
            int j = CardRules.random(0, i);
            int t = deck[i];
            deck[i] = deck[j];
            deck[j] = t;
        }
        for (int i = 0; i < 51; i++) {
            CardRules.addCard(GameCanvas.players[i % 3], deck[i]);
        }
        for (int i = 0; i < 3; i++) {
            GameCanvas.bottomCards[i] = deck[51 + i];
        }
    }

    /**
     * Sets a computer seat's bid from its hand: big joker 4, small joker 3, each 2 counts 2 and
     * each bomb 4. 10 or more bids 3, 7 bids 2, 5 bids 1, less stays out (-1).
     */
    public static void chooseComputerBid(int seat) {
        CardPile pile = GameCanvas.players[seat];
        int[] count = countRanks(pile.cards);
        int strength = count[17] * 4 + count[16] * 3 + count[15] * 2;
        for (int r = 3; r <= 15; r++) {
            if (count[r] == 4) {
                strength += 4;
            }
        }
        if (strength >= 10) {
            pile.bid = 3;
        } else if (strength >= 7) {
            pile.bid = 2;
        } else if (strength >= 5) {
            pile.bid = 1;
        } else {
            pile.bid = -1;
        }
    }

    /** Readies your seat for the new hand: no bid yet, nothing selected, cursor on the last card. */
    public static void resetPlayer(CardPile pile) {
        pile.bid = -1;
        pile.selected.removeAllElements();
        pile.cursor = pile.cards.size();
    }

    /**
     * The seat's lead: its whole hand when that is one combination, else starting from its lowest
     * rank a straight, a bomb, a triple with the lowest single or pair, a pair or a single.
     */
    public static Board findLeadPlay(CardPile pile) {
        Board all = CardRules.analyze(copy(pile.cards));
        if (all != null) {
            return all;
        }
        int[] count = countRanks(pile.cards);
        int low = CardRules.intAt(pile.cards, pile.cards.size() - 1);
        Vector v = new Vector();
        if (count[low] == 1) {
            int end = low;
            while (end < 14 && count[end + 1] > 0 && count[end + 1] < 4) {
                end++;
            }
            if (end - low >= 4) {
                addRanks(v, low, end - low + 1, 1);
                return CardRules.analyze(v);
            }
        }
        addRanks(v, low, 1, count[low]);
        if (count[low] == 3) {
            addKickers(v, count, low, 1, 1, 1);
            if (v.size() == 3) {
                addKickers(v, count, low, 1, 2, 1);
            }
        }
        return CardRules.analyze(v);
    }

    /**
     * The seat's answer to table, played by seat lastSeat, or null to pass. A whole hand that beats
     * is played at once; a partner's play (both seats not the landlord) is let stand; else the
     * smallest combination of the same kind that beats, not taken from a bomb. A bomb or the
     * rocket comes only when the seat that played holds 5 cards or less, or one time in three.
     */
    public static Branch findResponse(Board table, CardPile pile, int lastSeat) {
        Board all = CardRules.analyze(copy(pile.cards));
        if (all != null && CardRules.canBeat(table, all)) {
            return new Branch(all);
        }
        if (pile.seat != GameCanvas.landlordSeat && lastSeat != GameCanvas.landlordSeat) {
            return null;
        }
        int[] count = countRanks(pile.cards);
        if (table.type >= 1 && table.type <= 4) {
            int n = table.type == 1 ? 1 : table.type;
            int len = table.type == 4 ? 1 : table.size / n;
            int top = len > 1 ? 14 : 17;
            for (int r = table.rank + 1; r + len - 1 <= top; r++) {
                int k = 0;
                while (k < len && count[r + k] >= n && (count[r + k] < 4 || n == 4)) {
                    k++;
                }
                if (k < len) {
                    continue;
                }
                Vector v = new Vector();
                addRanks(v, r, len, n);
                if (table.kicker > 0) {
                    addKickers(v, count, r, len, table.kicker, table.type == 4 ? 2 : len);
                }
                Board b = CardRules.analyze(v);
                if (b != null && CardRules.canBeat(table, b)) {
                    return new Branch(b);
                }
            }
        }
        if (GameCanvas.players[lastSeat].cards.size() > 5 && CardRules.random(0, 2) != 0) {
            return null;
        }
        for (int r = 3; r <= 15; r++) {
            if (count[r] == 4) {
                Vector v = new Vector();
                addRanks(v, r, 1, 4);
                Board b = CardRules.analyze(v);
                if (CardRules.canBeat(table, b)) {
                    return new Branch(b);
                }
            }
        }
        if (count[16] == 1 && count[17] == 1) {
            Vector v = new Vector();
            addRanks(v, 16, 2, 1);
            Board b = CardRules.analyze(v);
            if (CardRules.canBeat(table, b)) {
                return new Branch(b);
            }
        }
        return null;
    }

    /**
     * Moves the cards of board (its ranks, the first card of each rank in the hand) from the hand
     * into played/playedFaces, which are cleared first.
     */
    public static void applyPlay(Board board, CardPile pile) {
        pile.played.removeAllElements();
        pile.playedFaces.removeAllElements();
        for (int i = 0; i < board.cards.size(); i++) {
            Object rank = board.cards.elementAt(i);
            int index = pile.cards.indexOf(rank);
            pile.played.addElement(rank);
            pile.playedFaces.addElement(pile.cardFaces.elementAt(index));
            pile.cards.removeElementAt(index);
            pile.cardFaces.removeElementAt(index);
        }
    }

    /** How many cards of each rank (index 3..17) ranks holds. */
    private static int[] countRanks(Vector ranks) {
        int[] count = new int[18];
        for (int i = 0; i < ranks.size(); i++) {
            count[CardRules.intAt(ranks, i)]++;
        }
        return count;
    }

    /** A copy of v, so the hand itself never becomes a Board's cards. */
    private static Vector copy(Vector v) {
        Vector c = new Vector();
        for (int i = 0; i < v.size(); i++) {
            c.addElement(v.elementAt(i));
        }
        return c;
    }

    /** Adds n cards of each rank from..from + len - 1. */
    private static void addRanks(Vector v, int from, int len, int n) {
        for (int r = from; r < from + len; r++) {
            for (int i = 0; i < n; i++) {
                v.addElement(new Integer(r));
            }
        }
    }

    /**
     * Adds groups kickers of n cards each (1 singles, 2 pairs), the lowest ranks outside
     * from..from + len - 1 that are not bombs. Adds nothing when there are too few.
     */
    private static void addKickers(Vector v, int[] count, int from, int len, int n, int groups) {
        Vector k = new Vector();
        for (int r = 3; r <= 17 && k.size() < groups * n; r++) {
            if ((r < from || r >= from + len) && count[r] >= n && count[r] < 4) {
                addRanks(k, r, 1, n);
            }
        }
        if (k.size() == groups * n) {
            for (int i = 0; i < k.size(); i++) {
                v.addElement(k.elementAt(i));
            }
        }
    }
}
