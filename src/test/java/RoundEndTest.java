import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RoundEndTest extends FreeGame {
    @Test
    public void roundEndPaysOutSavesAndLeadsOn() throws Exception {
        toMenu();
        start(1);
        toYourTurn();
        assertEquals(0, intField("landlordSeat"));
        playLastCard();
        // you are landlord on a bid of 3 at stake 1: twice the stake won, the stake lost by each other
        assertEquals(6, intField("humanPendingMoney"));
        assertEquals(-3, intField("seatOnePendingMoney"));
        assertEquals(-3, intField("seatTwoPendingMoney"));
        // the changes go into the heroes' money one unit at a time
        GameCanvas.instance.keyPressed(FIRE);
        List<Integer> seen = new ArrayList<Integer>(Arrays.asList(80));
        long end = System.currentTimeMillis() + 5000;
        while (seen.get(seen.size() - 1) < 86 && System.currentTimeMillis() < end) {
            int now = money("humanHeroIndex");
            if (now != seen.get(seen.size() - 1)) {
                seen.add(now);
            }
        }
        GameCanvas.instance.keyReleased(FIRE);
        assertEquals(Arrays.asList(80, 81, 82, 83, 84, 85, 86), seen);
        waitFor("the others paid", () -> money("seatOneHeroIndex") == 497 && money("seatTwoHeroIndex") == 497);
        waitFor("自动存档成功", () -> intField("autosaveNoticeFrames") > 0);
        waitFor("the save", () -> !(Boolean) get("autosavePending"));
        assertArrayEquals(new int[] {0, -1, -1, 0, 86, 1}, save());

        // next round: the same opponents
        press(FIRE);
        waitForSubState(31);
        assertEquals(2, intField("seatOneHeroIndex"));
        assertEquals(3, intField("seatTwoHeroIndex"));
        toYourTurn();
        setMoney("seatOneHeroIndex", 2);
        playLastCard();
        confirmResult();
        assertEquals(0, money("seatOneHeroIndex"));
        // an opponent out of money: back to level select
        press(FIRE);
        waitForScreen(89);

        chooseLevel(1);
        waitForScreen(3);
        toYourTurn();
        playLastCard();
        confirmResult();
        press(SOFT_RIGHT);
        waitForScreen(2);
    }
}
