/*
 * Checks how FighterButton reads and sends its paid count, with RMS kept in memory. A proxy
 * MicroEmulator answers getRecordStoreManager with a MemoryRecordStoreManager and every other call
 * with null. The real emulator is put back after the class runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import javax.microedition.rms.RecordStore;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;

public class FighterButtonTest {
    private static MicroEmulator saved;

    /** An emulator whose RMS lives in memory. */
    @BeforeClass
    public static void setUpRms() {
        saved = MIDletBridge.getMicroEmulator();
        final MemoryRecordStoreManager rms = new MemoryRecordStoreManager();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(
                FighterButtonTest.class.getClassLoader(), new Class[] {MicroEmulator.class},
                new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] args) {
                        return m.getName().equals("getRecordStoreManager") ? rms : null;
                    }
                }));
    }

    @AfterClass
    public static void restoreEmulator() {
        MIDletBridge.setMicroEmulator(saved);
    }

    @Test
    public void countSentInAnEarlierSessionIsReadBack() throws Exception {
        // Writes a record holding 3 before the button exists, as an earlier session would; init
        // reads it back and isDone reports true.
        RecordStore store = RecordStore.openRecordStore("fighter_test", true);
        store.addRecord(new byte[] {3}, 0, 1);
        store.closeRecordStore();
        FighterButton button = new FighterButton("fighter_test", (byte) 3, (byte) 65, new String[0]);
        button.init();
        assertTrue(button.isDone());
    }

    @Test
    public void withoutSmsNothingCountsAsPaid() {
        FighterButton button = new FighterButton("fighter_unpaid", (byte) 1, (byte) 66, new String[0]);
        button.init();
        // send fails here, and a second init still finds selectedIndex 0 and isDone false, so
        // nothing was counted as paid.
        assertFalse(button.send("00000000"));
        button.init();
        assertEquals(0, button.selectedIndex);
        assertFalse(button.isDone());
    }
}
