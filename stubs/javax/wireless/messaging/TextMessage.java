/*
 * Stand-in for the JSR-120 Wireless Messaging API: a message carrying text.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

    String getPayloadText();

    void setPayloadText(String data);
}
