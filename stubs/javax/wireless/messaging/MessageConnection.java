// Stand-in for the JSR-120 Wireless Messaging API (javax.wireless.messaging), which no package
// registry serves: only the members FighterButton calls. On a phone the real API is used.
package javax.wireless.messaging;

import java.io.IOException;
import java.io.InterruptedIOException;
import javax.microedition.io.Connection;

/** The connection Connector.open("sms://number") gives; it sends messages to that number. */
public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException, InterruptedIOException;
}
