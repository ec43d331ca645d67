import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import javax.microedition.lcdui.Font;

/**
 * Reads the game's settings from a UTF-8 resource of "key=value" lines (the exit link, the
 * message number, the fees, the intro, exit and purchase texts). In a value, "\n" stands for a
 * line break.
 */
public class ConfigReader {
    private Hashtable entries = new Hashtable();

    /**
     * Reads the resource at path. code is the product code the file was written for; the file
     * serves this one game, so it is not needed to read it. The file ships with the game; without
     * it every text is empty and the number getters throw.
     */
    public ConfigReader(String path, String code) {
        try {
            InputStream in = getClass().getResourceAsStream(path);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                data.write(b);
            }
            in.close();
            String text = new String(data.toByteArray(), "UTF-8");
            int start = 0;
            while (start < text.length()) {
                int end = text.indexOf('\n', start);
                if (end < 0) {
                    end = text.length();
                }
                String line = text.substring(start, end).trim();
                int eq = line.indexOf('=');
                if (eq > 0 && line.charAt(0) != '#') {
                    entries.put(line.substring(0, eq).trim(), unescape(line.substring(eq + 1).trim()));
                }
                start = end + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String unescape(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length() && s.charAt(i + 1) == 'n') {
                sb.append('\n');
                i++;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private String get(String key) {
        String value = (String) entries.get(key);
        return value == null ? "" : value;
    }

    private int getInt(String key) {
        return Integer.parseInt(get(key));
    }

    /** Price of the full game, in yuan; divided by getFeePerMessage it gives the message count. */
    public int getTotalFee() {
        return getInt("totalFee");
    }

    /** Price of one message, in yuan. */
    public int getFeePerMessage() {
        return getInt("feePerMessage");
    }

    public String getIntroText() {
        return get("introText");
    }

    public String getHelpText() {
        return get("helpText");
    }

    public boolean isChargeEnabled() {
        return "true".equals(get("chargeEnabled"));
    }

    /** The link that leaving the game offers to open. */
    public String getServiceCode() {
        return get("serviceCode");
    }

    /** The number the purchase messages are sent to. */
    public String getMessageNumber() {
        return get("messageNumber");
    }

    public boolean isMenuOptionEnabled() {
        return "true".equals(get("menuOptionEnabled"));
    }

    public int getGiftAmount() {
        return getInt("giftAmount");
    }

    public boolean isTrialVersion() {
        return "true".equals(get("trialVersion"));
    }

    /** Text of purchase prompt i (0 full game, 1 heroes, 2 and 3 money), with '/' between lines. */
    public String getHint(int i) {
        return get("hint" + i);
    }

    /**
     * Breaks text into lines no wider than width pixels in font, and also after each separator
     * (which is dropped), through GameCanvas.wrapLines. The line count is left in
     * GameCanvas.lastWrappedLineCount.
     */
    public static String[] wrapText(String text, int width, Font font, char separator) {
        String[] lines = GameCanvas.wrapLines(text.replace(separator, '\n'), width, font, '\n');
        GameCanvas.lastWrappedLineCount = lines.length;
        return lines;
    }
}
