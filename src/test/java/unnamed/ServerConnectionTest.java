/*
 * Tests ServerConnection against a local peer on loopback port 9696, either a scripted socket that
 * answers each request with prepared bytes in two bursts, or the share server. Frames are a byte
 * 16, a byte 2, a four-byte big-endian size and that many body bytes. The tests check that sized
 * replies are read across split writes without consuming the frame that follows, that a short
 * reply raises EOFException, that a cancelled upload leaves a different instance behind, and the
 * exact bytes of an upload frame. tearDown closes the shared connection before the scripted
 * server.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.util.*;

import org.junit.After;
import org.junit.Test;

import shareserver.ShareServer;

public class ServerConnectionTest {
  ServerSocket server;
  Thread thread;

  /**
   * Never reports cancellation, so uploads run to completion.
   */
  final ProgressListener progress = new ProgressListener() {
    public void setProgress(int stage, int percent) {}

    public boolean isCancelled() {
      return false;
    }
  };

  /** Answers each request frame with the next reply, its header split over two writes, then hangs up. */
  private void serve(final byte[]... replies) throws Exception {
    server = new ServerSocket(9696, 1, InetAddress.getByName("127.0.0.1"));
    thread = new Thread(() -> {
      try (Socket s = server.accept()) {
        s.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        for (byte[] reply : replies) {
          byte[] head = new byte[6];
          in.readFully(head);
          // Bytes 2 to 5 of the request header carry the body length. The body is read and thrown
          // away only to keep the stream aligned for the next request.
          in.readFully(new byte[ByteBuffer.wrap(head, 2, 4).getInt()]);
          // At most three bytes go first and the rest follow after a 50 ms pause, so the client
          // has to read a reply header across two reads. An empty reply sends nothing.
          final int part = Math.min(3, reply.length);
          out.write(reply, 0, part);
          out.flush();
          Thread.sleep(50);
          out.write(reply, part, reply.length - part);
          out.flush();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    thread.start();
  }

  /** A reply frame with a body of bodyLength bytes, followed by next. */
  private static byte[] reply(int size, int bodyLength, byte... next) {
    // The declared size is written independently of bodyLength, so a reply can announce more bytes
    // than it carries, as reply(10, 4) does.
    ByteBuffer b = ByteBuffer.allocate(6 + bodyLength + next.length).put((byte) 16).put((byte) 2).putInt(size);
    for (int i = 0; i < bodyLength; i++) {
      // Body bytes run from 0 to 250 and then repeat, so a body read from the wrong offset does
      // not compare equal.
      b.put((byte) (i % 251));
    }
    return b.put(next).array();
  }

  @After
  public void tearDown() throws Exception {
    ServerConnection.close();
    // Only tests that called serve have a scripted server and thread to wind down. The thread is
    // joined before its socket is closed.
    if (server != null) {
      thread.join(5000);
      server.close();
    }
  }

  @Test
  public void uploadFramesTheFileAndReadsSizedReplies() throws Exception {
    // 0xA5C3 = 42435: the low bytes have their top bit set and span several reads; the next
    // reply arrives with it and must be left unread
    byte[] big = reply(0xA5C3, 0xA5C3, reply(0, 0));
    // The second reply is empty, so the second upload can only be answered from the six bytes that
    // followed the first body.
    serve(big, new byte[0]);
    byte[] image = { 1, 2, 3 };
    byte[] body = ServerConnection.getInstance().uploadFile("up", null, false, progress, true, image);
    assertArrayEquals(Arrays.copyOfRange(big, 6, 6 + 0xA5C3), body);
    assertEquals(0, ServerConnection.getInstance().uploadFile("up", null, false, progress, true, image).length);
  }

  @Test
  public void requestReadsMaskedSizeAndFailsOnShortReply() throws Exception {
    // 0xC8 is 200, a size byte with its top bit set. The reply after it announces 10 body bytes
    // but carries only 4, and the peer then hangs up, so the second request must end in
    // EOFException.
    byte[] small = reply(0xC8, 0xC8, reply(10, 4));
    serve(small, new byte[0]);
    ServerConnection c = ServerConnection.getInstance();
    assertArrayEquals(Arrays.copyOfRange(small, 6, 6 + 0xC8), c.sendRequest("r", "POST", null, false, null, false));
    assertThrows(EOFException.class, () -> c.sendRequest("r", "POST", null, false, null, false));
  }

  @Test
  public void uploadCancelledMidRequestLeavesNoPartOnTheSocket() throws Exception {
    final ShareServer share = new ShareServer(9696, java.nio.file.Files.createTempDirectory("share").toFile());
    share.start();
    try {
      final ProgressListener cancelAfterFirstBlock = new ProgressListener() {
        int polls;

        public void setProgress(int stage, int percent) {}

        public boolean isCancelled() {
          // Answers false on the first poll and true on every later one.
          return ++polls > 1;
        }
      };
      final ServerConnection first = ServerConnection.getInstance();
      assertNull(first.uploadFile("up", null, false, cancelAfterFirstBlock, true, new byte[30000]));
      // the part already sent goes with its socket
      assertNotSame(first, ServerConnection.getInstance());
      byte[] body = ServerConnection.getInstance().uploadFile("up", null, false, progress, true, new byte[3]);
      // The share server numbers uploads upward from the highest id in its new, empty folder. So
      // id 1 shows that the cancelled upload was never stored as a frame.
      assertEquals("[\"http://m.share.example/p/1\"]", new String(body, "UTF-8"));
    } finally {
      share.stop();
    }
  }

  @Test
  public void uploadRequestFramesHeaderLinesAndFile() throws Exception {
    byte[] data = new byte[300];
    // A nonzero last byte makes a dropped or zero-filled tail fail the comparison.
    data[299] = 7;
    byte[] frame = new UploadRequest("http://h/\u1EA3", "a=1", "file", "\u1EA3nh.jpg", "image/jpeg", data).toBytes();
    // U+1EA3 takes three bytes in UTF-8, so header.length counts bytes, not characters.
    byte[] header = "url:http://h/\u1EA3\nmethod:POST\nreq:a=1\nfld:file\nfn:\u1EA3nh.jpg\nft:image/jpeg\n".getBytes("UTF-8");
    ByteBuffer b = ByteBuffer.wrap(frame);
    assertEquals(16, b.get());
    assertEquals(2, b.get());
    // The size covers the four-byte header-length field, the header and the 300 data bytes. The
    // header starts at offset 10, after the six frame bytes and that field.
    assertEquals(4 + header.length + 300, b.getInt());
    assertEquals(header.length, b.getInt());
    assertArrayEquals(header, Arrays.copyOfRange(frame, 10, 10 + header.length));
    assertArrayEquals(data, Arrays.copyOfRange(frame, 10 + header.length, frame.length));
  }
}
