/*
 * Checks the computer seats and a whole round of the free game against CardRules, while the human
 * seat leads its lowest card or passes whenever its turn comes. The first test snapshots each
 * computer turn under the canvas lock and waits for that seat's sub-state. It then sorts the move
 * into a pass, a lead or an answer, repeating until each kind has been seen; dialogRow gives the
 * dialog line that each play should show.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the full round ends where no new deal starts
public class RoundTest extends RoundHarness {
    /** The dialog row for a play, or -1 where the code keeps the last one. */
    static int dialogRow(Board b) {
        // For type 3, a play of 3 cards gives 3 plus the kicker, so kicker 1 gives row 4; a play
        // of 6 cards gives 9 with kicker 2 and 8 otherwise.
        switch (b.type) {
            case 1:
                return b.size == 1 ? 13 : 7;
            case 2:
                return b.size == 2 ? 10 : 11;
            case 3:
                return b.size == 3 ? 3 + b.kicker : b.size == 6 ? (b.kicker == 2 ? 9 : 8) : -1;
            case 4:
                return b.kicker == 1 ? 6 : -1;
            case 5:
                return 2;
            default:
                return 12;
        }
    }

    @Test
    public void computerSeatsAnswerPassAndLead() {
        newDeal();
        press(FIRE); // you are the landlord
        int leads = 0;
        int answers = 0;
        int passes = 0;
        while (leads == 0 || answers == 0 || passes == 0) {
            // This is a one-element array so that the anonymous Check below can read the seat.
            final int[] seat = {0};
            Board table = null;
            int holder = 0;
            Vector hand = null;
            while (seat[0] == 0) {
                assertTrue("the round goes on", sub() != 13);
                synchronized (GameCanvas.instance) { // between two frames, before the seat moves
                    if (sub() == 0 && intField("turnSeat") > 0) {
                        seat[0] = intField("turnSeat");
                        table = table();
                        holder = intField("lastPlaySeat");
                        hand = copy(seat(seat[0]).cards);
                    }
                }
                if (sub() == 1) {
                    leadLowestOrPass();
                }
                sleep(5);
            }
            // A computer seat's move is done once the sub-state reaches the seat plus 2: 3 for
            // seat 1, 4 for seat 2.
            waitForSubState(seat[0] + 2);
            CardPile pile = seat(seat[0]);
            // An empty played pile means a pass: the seat cannot be the one holding the table, and
            // both its hand and the table object stay as they were.
            if (pile.played.size() == 0) {
                assertTrue(holder != seat[0]);
                assertEquals(hand, pile.cards);
                assertTrue(table == table());
                passes++;
                continue;
            }
            Board play = CardRules.analyze(copy(pile.played));
            assertNotNull(play);
            assertEquals(hand.size() - pile.played.size(), pile.cards.size());
            // A lead may be any combination; an answer must beat the table captured before the
            // move.
            assertTrue(holder == seat[0] || CardRules.canBeat(table, play));
            if (holder == seat[0]) {
                leads++;
            } else {
                answers++;
            }
            assertEquals(play.type, table().type);
            waitFor("the play on the table", new Check() {
                public boolean ok() {
                    return intField("activePlayer") == seat[0];
                }
            });
            // Rows of -1 are skipped, because the dialog then still shows the previous play's row.
            if (dialogRow(play) >= 0) {
                assertEquals(dialogRow(play), intField("playDialogRow"));
            }
        }
    }

    @Test
    public void fullRoundEndsWhenASeatIsOutOfCards() {
        newDeal();
        press(FIRE);
        // Three minutes at most, with the human seat only ever leading its lowest card or passing.
        long end = System.currentTimeMillis() + 180000;
        while (sub() != 13) {
            assertTrue("the round ends", System.currentTimeMillis() < end);
            if (sub() == 1) {
                leadLowestOrPass();
            }
            sleep(10);
        }
        // The winner is out of cards, and each other seat still holds some.
        int winner = intField("winnerSeat");
        assertEquals(0, seat(winner).cards.size());
        for (int s = 0; s < 3; s++) {
            assertTrue(s == winner || seat(s).cards.size() > 0);
        }
    }
}
