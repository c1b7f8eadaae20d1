// Stand-in for the phone's text SMS message (JSR-120, Wireless Messaging API).
package javax.wireless.messaging;

public interface TextMessage extends Message {

    String getPayloadText();

    void setPayloadText(String data);
}
