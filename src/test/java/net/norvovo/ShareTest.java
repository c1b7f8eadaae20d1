/*
 * Checks sharing end to end: after a capture and an upload to a ShareServer on port 9696, the test
 * types a recipient number, sends, and reads the SMS outbox file whose path it passes in
 * sms.outbox. It then clears the number, checks that sending fails and adds no line, and resets
 * the form back to the edit widgets.
 */
package net.norvovo;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import net.norvovo.controller.MainCanvas;

import shareserver.ShareServer;
import unnamed.InputField;
import unnamed.Strings;

public class ShareTest {
  @BeforeClass
  public static void start() throws Exception {
    Phone.start();
  }

  /**
   * Fires the send button, waits for the resulting dialog, checks its message and closes it with
   * the right soft key.
   */
  private static void sendAndClose(final String message) throws Exception {
    final PhotoShareScreen s = Phone.share();
    Phone.select("sendButton");
    Phone.waitFor("the SMS dialog", () -> s.dialog != null);
    assertEquals(message, s.dialog.getMessage());
    Phone.press(Phone.RIGHT_SOFT);
    assertNull(s.dialog);
  }

  @Test
  public void sendsTheLinkBySmsThenResets() throws Exception {
    final PhotoShareScreen s = Phone.share();
    final File outbox = File.createTempFile("outbox", ".txt");
    // Only the path is kept: deleting the file means that after sending it holds exactly the lines
    // the phone wrote.
    outbox.delete();
    System.setProperty("sms.outbox", outbox.getPath());
    Phone.capture(Phone.picture(60, 60, 0x0000FF));
    final ShareServer server = new ShareServer(9696, Files.createTempDirectory("share").toFile());
    server.start();
    try {
      Phone.select("uploadButton");
      // The upload is done when the dialog's right action is share; closing it with the right soft
      // key brings up the send widgets.
      Phone.waitFor("the upload", () -> s.dialog != null && "share".equals(Phone.field(s.dialog, "rightAction")));
      Phone.press(Phone.RIGHT_SOFT);
    } finally {
      // Stopping in finally frees port 9696 even when the upload wait times out.
      server.stop();
    }

    Phone.select("recipientList");
    Phone.waitFor("the text box", () -> Phone.current() instanceof TextBox);
    final TextBox box = (TextBox) Phone.current();
    assertEquals("So dien thoai", box.getTitle());
    assertEquals(TextField.PHONENUMBER, box.getConstraints());
    Phone.type("0901234567", "Ok");
    final InputField phone = (InputField) Phone.field(s, "phoneField");
    assertEquals("0901234567", phone.getText());
    sendAndClose(Strings.get("SHARE_OK") + " 0901234567");
    // An outbox line is the number, a tab, then the message text ending in the link the server
    // gave the first upload.
    final String line = "0901234567\tXem cai nay nhe http://m.share.example/p/1";
    assertEquals(Collections.singletonList(line), Files.readAllLines(outbox.toPath()));

    Phone.select("recipientList");
    Phone.waitFor("the text box", () -> Phone.current() instanceof TextBox);
    // Clear on the text box empties the phone field and returns straight to the canvas.
    Phone.command("Clear");
    assertTrue(Phone.current() instanceof MainCanvas);
    assertEquals("", phone.getText());
    sendAndClose(Strings.get("SHARE_FAIL"));
    // With an empty number the send reports failure and the outbox still holds only the earlier
    // line.
    assertEquals(Collections.singletonList(line), Files.readAllLines(outbox.toPath()));

    // Reset restores the edit form with the photo item at the head and the title after it; one UP
    // press then focuses the photo item, whose image and the text fields are emptied.
    Phone.select("resetButton");
    assertSame(s.photoItem, s.mediaForm.list.getHead());
    assertSame(Phone.field(s, "titleField"), s.photoItem.getNext());
    Phone.press(Phone.UP);
    assertSame(s.photoItem, s.mediaForm.focused);
    assertNull(Phone.field(s.photoItem, "image"));
    assertEquals("", ((InputField) Phone.field(s, "titleField")).getText());
    assertEquals("", ((InputField) Phone.field(s, "descField")).getText());
  }
}
