import java.util.Vector;

/**
 * Plays the free game on the running MIDlet: starts a deal through the menus and reads the round.
 * The only thing set from outside is the start purchase, marked paid as the player would by SMS.
 */
public class RoundHarness extends FreeGame {
    static CardPile seat(int i) {
        return GameCanvas.players[i];
    }

    static int sub() {
        return GameCanvas.instance.gameScreenSubState;
    }

    static Board table() {
        return (Board) get("board");
    }

    /** Goes from wherever the game is to the item shop of a new deal of the free game. */
    static void toShopOfNewDeal() {
        if (screen() == 3) {
            if (sub() == 16) {
                press(FIRE);
            }
            // Leave the round through the pause menu: its last entry goes back to the main menu.
            waitFor("a pausable turn", new Check() {
                public boolean ok() {
                    int s = sub();
                    return s == 0 || s == 1 || s == 3 || s == 4 || s == 10 || s == 12;
                }
            });
            press(SOFT_LEFT);
            waitForSubState(7);
            press(UP);
            press(FIRE);
            waitForScreen(190);
            press(SOFT_LEFT);
        }
        toMenu();
        paid("menuSounds");
        if (intField("phase") != -1 && intField("humanHeroIndex") != -1) {
            MenuTest.choose(2);
        } else {
            MenuTest.choose(1);
            waitForScreen(88);
            press(FIRE);
            waitForScreen(89);
            // Read the level hints, then confirm the first level.
            waitFor("level chosen", new Check() {
                public boolean ok() {
                    if (screen() == 89) {
                        press(FIRE);
                    }
                    return screen() != 89;
                }
            });
        }
        toShop();
    }

    /** A new deal, the shop skipped: waits for the bid. */
    static void newDeal() {
        toShopOfNewDeal();
        press(SOFT_RIGHT);
        waitForSubState(16);
    }

    /** Moves the cursor onto card i (0 is the leftmost, highest) and lifts it. */
    static void select(int i) {
        int n = seat(0).cards.size();
        while (seat(0).cursor != i + 1) {
            // the shorter way round, the cursor wrapping at either end
            press((i + 1 - seat(0).cursor + n) % n <= n / 2 ? RIGHT : LEFT);
        }
        press(UP);
    }

    /** At your turn: leads your lowest card, or passes when someone else holds the table. */
    static void leadLowestOrPass() {
        if (intField("lastPlaySeat") == 0) {
            select(seat(0).cards.size() - 1);
            press(FIRE);
        } else {
            press(SOFT_RIGHT);
        }
        waitFor("turn handed on", new Check() {
            public boolean ok() {
                return sub() != 1;
            }
        });
    }

    static Vector copy(Vector v) {
        return (Vector) v.clone();
    }
}
