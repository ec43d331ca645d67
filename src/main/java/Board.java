import java.util.Vector;

/**
 * One combination of cards as it lies on the table. type: 0 nothing, 1 single or straight, 2 pair
 * or run of pairs, 3 triple or airplane, 4 four with two, 5 bomb, 6 rocket. size counts the cards
 * of the main part, kicker tells what rides along (0 none, 1 singles, 2 pairs), rank is the lowest
 * rank of the main part and cards holds every rank played, kicker included.
 */
public final class Board {
    public int type;
    public int size;
    public int kicker;
    public int rank;
    public Vector cards;

    public Board(int type, int size, int kicker) {
        this.type = type;
        this.size = size;
        this.kicker = kicker;
        this.cards = new Vector();
    }
}
