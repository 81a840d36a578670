/*
 * Stand-in for the JSR-120 Wireless Messaging API: a message with a destination address.
 */
package javax.wireless.messaging;

public interface Message {

    String getAddress();

    void setAddress(String addr);
}
