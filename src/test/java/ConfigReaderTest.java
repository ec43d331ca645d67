/*
 * Checks ConfigReader.wrapText with a proxy microemu device whose font measures each character as
 * 10 pixels wide, so the width limits are exact. The real device is saved before the class runs
 * and put back after it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import javax.microedition.lcdui.Font;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;

public class ConfigReaderTest {
    private static Device saved;

    /** A device whose font measures every character 10 pixels wide. */
    @BeforeClass
    public static void setUpDevice() {
        saved = DeviceFactory.getDevice();
        final Object fonts = proxy(FontManager.class, null);
        DeviceFactory.setDevice((Device) proxy(Device.class, fonts));
    }

    @AfterClass
    public static void restoreDevice() {
        if (saved != null) {
            DeviceFactory.setDevice(saved);
        }
    }

    /**
     * One handler serves both proxies. getFontManager returns fontManager, which is null on the
     * font manager itself. stringWidth and charsWidth give 10 per character from the string or
     * count argument. Other int methods return 0 rather than null, which unboxing would reject.
     */
    private static Object proxy(Class type, final Object fontManager) {
        return Proxy.newProxyInstance(ConfigReaderTest.class.getClassLoader(), new Class[] {type},
                new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] args) {
                        if (m.getName().equals("getFontManager")) {
                            return fontManager;
                        }
                        if (m.getName().equals("stringWidth")) {
                            return Integer.valueOf(((String) args[1]).length() * 10);
                        }
                        if (m.getName().equals("charsWidth")) {
                            return Integer.valueOf(((Integer) args[3]).intValue() * 10);
                        }
                        return m.getReturnType() == int.class ? Integer.valueOf(0) : null;
                    }
                });
    }

    @Test
    public void wrapTextBreaksAtSeparatorAndWidthAndCountsLines() {
        Font font = Font.getFont(64, 0, 8);
        // At 40 pixels a line holds four characters: "ab" ends at the separator, "cdefgh" is cut
        // after "cdef", and the trailing separator adds no empty line.
        String[] lines = ConfigReader.wrapText("ab/cdefgh/", 40, font, '/');
        assertArrayEquals(new String[] {"ab", "cdef", "gh"}, lines);
        assertEquals(3, GameCanvas.lastWrappedLineCount);
    }
}
