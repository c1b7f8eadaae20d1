// Stand-in for the phone's SMS message (JSR-120, Wireless Messaging API).
package javax.wireless.messaging;

public interface Message {

    String getAddress();

    void setAddress(String addr);
}
