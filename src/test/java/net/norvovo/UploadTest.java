/*
 * Checks uploading a photo end to end. With nothing on port 9696 the upload fails with a close
 * dialog; a fake server that reads one request and replies without a share link also fails and
 * keeps the edit form. A real ShareServer then receives the photo with title, description, public
 * flag and one sticker, and the test checks the stored files and the form's switch to the send
 * widgets.
 */
package net.norvovo;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import shareserver.ShareServer;
import unnamed.ListNode;
import unnamed.ServerConnection;
import unnamed.Strings;

public class UploadTest {
  @BeforeClass
  public static void start() throws Exception {
    Phone.start();
  }

  @Test
  public void failsWithoutServerOrLinkThenUploadsWithItsFields() throws Exception {
    final PhotoShareScreen s = Phone.share();
    final File scene = Phone.picture(80, 40, 0x00FF00);
    Phone.capture(scene);

    // With nothing listening, the dialog ends with right action close, labelled with COMMON_CLOSE,
    // and no longer shows the loading text.
    Phone.select("uploadButton");
    Phone.waitFor("the failure", () -> s.dialog != null && "close".equals(Phone.field(s.dialog, "rightAction")));
    assertEquals(Strings.get("COMMON_CLOSE"), Phone.field(s.dialog, "rightLabel"));
    assertNotEquals("Loading...", s.dialog.getMessage());
    Phone.press(Phone.RIGHT_SOFT);
    assertNull(s.dialog);

    // a reply without the share link is a failure too, and the edit form stays
    try (ServerSocket fake = new ServerSocket(9696, 1, InetAddress.getByName("127.0.0.1"))) {
      // One connection is accepted on the loopback address; the server socket closes when the try
      // block exits.
      new Thread(() -> {
        try (Socket c = fake.accept()) {
          final DataInputStream in = new DataInputStream(c.getInputStream());
          // The request is read as a short, an int length and that many bytes before the reply is
          // written.
          in.readShort();
          in.readFully(new byte[in.readInt()]);
          // The reply's body is [], which holds no share link.
          c.getOutputStream().write(new byte[] { 16, 2, 0, 0, 0, 2, '[', ']' });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }).start();
      Phone.select("uploadButton");
      // The wait ends as soon as the dialog has any right action; the assertion below requires it
      // to be close.
      Phone.waitFor("the failure", () -> s.dialog != null && Phone.field(s.dialog, "rightAction") != null);
    }
    assertEquals("close", Phone.field(s.dialog, "rightAction"));
    assertNotEquals("Loading...", s.dialog.getMessage());
    Phone.press(Phone.RIGHT_SOFT);
    // After the failure the edit form stays, with the title field still after the photo item.
    assertSame(Phone.field(s, "titleField"), s.photoItem.getNext());
    // The phone's connection is closed before the real server starts on the same port.
    ServerConnection.close();

    final File dir = Files.createTempDirectory("share").toFile();
    final ShareServer server = new ShareServer(9696, dir);
    server.start();
    try {
      Phone.select("effectButton");
      // Opens the sticker menu, adds the first sticker and confirms; it is stored below as kind 1
      // at 120,160.
      Phone.press(Phone.LEFT_SOFT, Phone.FIRE, Phone.FIRE, Phone.LEFT_SOFT, Phone.FIRE);
      Phone.select("titleField");
      Phone.type("Bi\u1EC3n", "Ok");
      Phone.select("descField");
      Phone.type("S\u00F3ng = gi\u00F3", "Ok");
      // Selecting the check box turns public on, stored as on.
      Phone.select("publicCheck");
      Phone.select("uploadButton");
      Phone.waitFor("the upload", () -> s.dialog != null && "share".equals(Phone.field(s.dialog, "rightAction")));
      // The first upload into a fresh directory gets id 1: the link ends in /p/1 and the files are
      // 1.jpg and 1.properties.
      assertEquals("http://m.share.example/p/1", Phone.field(s, "shareUrl"));
      Phone.press(Phone.RIGHT_SOFT);
    } finally {
      server.stop();
    }
    assertNull(s.dialog);
    // After the share dialog closes, the form holds the send widgets in this order, with focus on
    // the recipient list.
    final String[] fields = { "photoItem", "recipientList", "sendButton", "resetButton", "testButton", "helpText" };
    ListNode node = s.mediaForm.list.getHead();
    for (String name : fields) {
      assertSame(name, Phone.field(s, name), node);
      node = node.getNext();
    }
    assertNull(node);
    assertSame(Phone.field(s, "recipientList"), s.mediaForm.focused);

    // The stored photo equals the captured PNG byte for byte, although it is named 1.jpg.
    assertArrayEquals(Files.readAllBytes(scene.toPath()), Files.readAllBytes(new File(dir, "1.jpg").toPath()));
    final Properties stored = new Properties();
    stored.load(new InputStreamReader(new FileInputStream(new File(dir, "1.properties")), "UTF-8"));
    assertEquals("Bi\u1EC3n", stored.getProperty("title"));
    assertEquals("S\u00F3ng = gi\u00F3", stored.getProperty("desc"));
    assertEquals("on", stored.getProperty("public"));
    // dataItem lists each sticker as kind-x-y, and width and height are the 240x320 screen.
    assertEquals("{\"item\":[\"1-120-160\"]}", stored.getProperty("dataItem"));
    assertEquals("240", stored.getProperty("width"));
    assertEquals("320", stored.getProperty("height"));
  }
}
