/*
 * Background thread that texts the owner's share URL to the number in its phone field over a
 * Wireless Messaging connection, then shows a success or failure dialog on the owner.
 */
package net.norvovo;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import net.norvovo.controller.MainCanvas;

import unnamed.Strings;

final class SmsSendThread extends Thread {

	private PhotoShareScreen owner;

	SmsSendThread(final PhotoShareScreen parent) {
		this.owner = parent;
	}

	public final void run() {
		try {
			String msg = "Xem cai nay nhe "
					+ this.owner.shareUrl;
			final String phone = PhotoShareScreen
					.getPhoneField(this.owner).getText().trim();
			System.out.println("SMS: " + msg + " To: " + phone);

			// The number is already trimmed, so an empty field reaches this throw; the exception
			// lands in the outer catch, which shows SHARE_FAIL.
			if (phone == null || "".equals(phone.trim())) {
				throw new IllegalArgumentException(
						"Phone number is invalid");
			}
			final String adr = "sms://" + phone;
			final MessageConnection mcon = (MessageConnection) Connector
					.open(adr);
			try {
				TextMessage txt = (TextMessage) mcon
						.newMessage(MessageConnection.TEXT_MESSAGE);
				txt.setAddress(adr);
				txt.setPayloadText(msg);
				mcon.send(txt);
			} finally {
				// The connection is closed whether or not the send worked. A failed close is
				// ignored, so a message that was sent still reports success.
				try {
					mcon.close();
				} catch (Exception e1) {
				}
			}
			// The success dialog reads the phone field again and shows its untrimmed text after
			// the SHARE_OK string.
			PhotoShareScreen.setDialog(this.owner, MainCanvas
          .showMessage(Strings.get("SHARE_OK") + " " + PhotoShareScreen.getPhoneField(this.owner).getText(), this.owner, "", "", Strings.get("COMMON_CLOSE"), "close"));
		} catch (Exception ex) {
        PhotoShareScreen.setDialog(this.owner, MainCanvas.showMessage(Strings
					.get("SHARE_FAIL"), this.owner, "", "",
                        Strings.get("COMMON_CLOSE"), "close"));
		}
	}
}
