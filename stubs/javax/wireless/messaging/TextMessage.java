// Stand-in for the JSR-120 Wireless Messaging API (javax.wireless.messaging), which no package
// registry serves: only the members FighterButton calls. On a phone the real API is used.
package javax.wireless.messaging;

/** A message whose payload is text. */
public interface TextMessage extends Message {
    void setPayloadText(String data);
}
