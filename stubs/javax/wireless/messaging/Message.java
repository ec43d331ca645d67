// Stand-in for the JSR-120 Wireless Messaging API (javax.wireless.messaging), which no package
// registry serves: only the members FighterButton calls. On a phone the real API is used.
package javax.wireless.messaging;

/** A message to be sent through a MessageConnection. */
public interface Message {
}
