import org.junit.Test;

public class ExitTest extends GameHarness {
    @Test
    public void exitReturnsOnRightSoftKeyAndEndsOnLeft() {
        toMenu();
        MenuTest.choose(7);
        waitForScreen(189);
        press(SOFT_RIGHT);
        waitForScreen(2);
        MenuTest.choose(7);
        waitForScreen(189);
        press(SOFT_LEFT);
        waitFor("the MIDlet to end", new Check() {
            public boolean ok() {
                return SK_MIDlet.instance == null && intField("running") == 0;
            }
        });
    }
}
