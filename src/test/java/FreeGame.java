import javax.microedition.rms.RecordStore;

/** Takes a free game through its screens by keys, for the round, shop and save tests. */
public class FreeGame extends GameHarness {
    /** Marks a purchase prompt's button as paid: only test code may. */
    static void paid(String button) {
        FighterButton b = (FighterButton) get(button);
        b.scrollOffset = b.selectedIndex;
    }

    static CardData[] heroes() {
        return (CardData[]) get("heroes");
    }

    /** Money of the hero in seat field humanHeroIndex, seatOneHeroIndex or seatTwoHeroIndex. */
    static int money(String seat) {
        return heroes()[intField(seat)].heroMoney;
    }

    static void setMoney(String seat, int money) {
        heroes()[intField(seat)].heroMoney = money;
    }

    /** From the menu: a new free game with hero 0, into the level's game screen. */
    static void start(int level) {
        MenuTest.choose(1);
        waitForScreen(88);
        press(FIRE);
        chooseLevel(level);
        waitForScreen(3);
    }

    static void chooseLevel(int level) {
        readLevelRules();
        while (intField("selectionCursor") != level) {
            press(level < intField("selectionCursor") ? LEFT : RIGHT);
        }
        press(FIRE);
    }

    /** Pages through level select's rules text to its six places. */
    static void readLevelRules() {
        waitForScreen(89);
        waitFor("the rules text", () -> (Boolean) get("introDone"));
        while (!(Boolean) get("levelSelectUnlocked")) {
            press(FIRE);
        }
    }

    /** Pages through the rules to the shop and waits for its three offers. */
    static void toShop() {
        waitFor("the shop", () -> {
            if (screen() == 3 && GameCanvas.instance.gameScreenSubState != 31) {
                press(FIRE);
            }
            return screen() == 3 && GameCanvas.instance.gameScreenSubState == 31 && (Boolean) get("shopOffersReady");
        });
    }

    /** Skips the shop, passes the (paid) prompt, bids 3 and waits for your turn. */
    static void toYourTurn() {
        toShop();
        press(SOFT_RIGHT);
        paid("menuSounds");
        paid("fighterBuyButton");
        waitForSubState(16);
        press(FIRE);
        waitForSubState(1);
    }

    /** Leaves you one card and plays it, so that the round ends with your hand empty. */
    static void playLastCard() {
        leaveOneCard(GameCanvas.players[0]);
        GameCanvas.players[0].cursor = 1;
        press(UP);
        press(FIRE);
        waitForSubState(13);
    }

    static void leaveOneCard(CardPile hand) {
        while (hand.cards.size() > 1) {
            hand.cards.removeElementAt(0);
            hand.cardFaces.removeElementAt(0);
        }
    }

    /** Confirms the round's end and waits until the changes are paid and saved. */
    static void confirmResult() {
        press(FIRE);
        waitForSubState(11);
        waitFor("the payout and save", () -> !(Boolean) get("autosavePending"));
    }

    /** Declines the unpaid prompt after the deal, which leads back to the menu. */
    static void declinePrompt() {
        waitForScreen(65);
        press(SOFT_RIGHT);
        waitForScreen(2);
    }

    /** The saved record: humanHeroIndex, seatOneHeroIndex, seatTwoHeroIndex, tournamentRoundsPlayed, your money, 12 kinds, phase. */
    static int[] save() throws Exception {
        RecordStore store = RecordStore.openRecordStore("jilu", false);
        java.io.DataInputStream in = new java.io.DataInputStream(
                new java.io.ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        int[] record = {in.readByte(), in.readByte(), in.readByte(), in.readByte(), in.readInt()};
        in.skipBytes(12);
        return new int[] {record[0], record[1], record[2], record[3], record[4], in.readInt()};
    }
}
