import javax.microedition.io.Connector;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * One purchase: a number of SMS, each holding the command character, sent to the service number.
 * How many were sent is kept in the RMS store named recordName, so a purchase stays made after a
 * restart. The prompt shows lines and "scrollOffset/selectedIndex" (the sending screen shows the
 * message being sent as selectedIndex + 1).
 */
public class FighterButton {
    private String recordName;
    private byte commandChar;
    /** The prompt text, one line each. */
    public String[] lines;
    /** Messages to send in all. */
    public int scrollOffset;
    /** Messages already sent. */
    public int selectedIndex;

    public FighterButton(String recordName, byte messageCount, byte commandChar, String[] lines) {
        this.recordName = recordName;
        this.scrollOffset = messageCount;
        this.commandChar = commandChar;
        this.lines = lines;
    }

    /** Reads how many messages were already sent; none when the store does not exist yet. */
    public void init() {
        try {
            RecordStore store = RecordStore.openRecordStore(recordName, false);
            if (store.getNumRecords() > 0) {
                selectedIndex = store.getRecord(1)[0];
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /** True once every message was sent. */
    public boolean isDone() {
        return selectedIndex >= scrollOffset;
    }

    /**
     * Sends the remaining messages to number, one after another, counting each in the store.
     * Returns true when all are sent, false on the first failure (the count keeps what was sent).
     */
    public boolean send(String number) {
        while (selectedIndex < scrollOffset) {
            try {
                MessageConnection connection = (MessageConnection) Connector.open("sms://" + number);
                try {
                    TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                    message.setPayloadText(String.valueOf((char) commandChar));
                    connection.send(message);
                } finally {
                    connection.close();
                }
            } catch (Exception e) {
                return false;
            }
            selectedIndex++;
            save();
        }
        return true;
    }

    // One record holding the sent count as a byte.
    private void save() {
        try {
            RecordStore store = RecordStore.openRecordStore(recordName, true);
            byte[] data = {(byte) selectedIndex};
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, 1);
            } else {
                store.setRecord(1, data, 0, 1);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
