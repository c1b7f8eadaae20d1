// Stand-in for the remote photo-share server: accepts the app's upload frames
// on a loopback port, stores each photo with its form fields in a folder and
// answers with the photo's share URL.
package shareserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import org.json.JSONArray;

public class ShareServer {

    private static final int MAGIC = 16;
    private static final int SERVICE = 2;
    private static final int MAX_FRAME = 64 * 1024 * 1024;
    private static final String FIELD_SEPARATOR = "\t$\t";
    private static final String SHARE_URL = "http://m.share.example/p/";

    private final int port;
    private final File dir;
    private ServerSocket serverSocket;
    private Thread acceptor;
    private int lastId;

    public ShareServer(int port, File dir) {
        this.port = port;
        this.dir = dir;
    }

    public void start() throws IOException {
        dir.mkdirs();
        synchronized (this) {
            lastId = highestStoredId();
        }
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        serverSocket = server;
        acceptor = new Thread(new Runnable() {
            public void run() {
                acceptLoop(server);
            }
        }, "share-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        ServerSocket server = serverSocket;
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                // already closed
            }
        }
        // the socket is only really released once the accepting thread has left accept()
        Thread thread = acceptor;
        if (thread != null) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "target/share");
        int port = 9696;
        ShareServer server = new ShareServer(port, dir);
        server.start();
        System.out.println("Share server listening on 127.0.0.1:" + port
                + ", storing uploads in " + dir.getAbsolutePath());
        Thread.currentThread().join();
    }

    private void acceptLoop(ServerSocket server) {
        while (!server.isClosed()) {
            final Socket socket;
            try {
                socket = server.accept();
            } catch (IOException e) {
                return;
            }
            Thread handler = new Thread(new Runnable() {
                public void run() {
                    serve(socket);
                }
            }, "share-server-connection");
            handler.setDaemon(true);
            handler.start();
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            while (true) {
                int magic = in.read();
                if (magic < 0) {
                    break;
                }
                int service = in.readUnsignedByte();
                if (magic != MAGIC || service != SERVICE) {
                    break;
                }
                int size = in.readInt();
                if (size < 4 || size > MAX_FRAME) {
                    break;
                }
                byte[] frame = new byte[size];
                in.readFully(frame);
                byte[] reply = handleUpload(frame);
                if (reply == null) {
                    break;
                }
                out.writeByte(MAGIC);
                out.writeByte(SERVICE);
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
            }
        } catch (EOFException e) {
            // client went away mid-frame
        } catch (IOException e) {
            System.err.println("share server: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }

    // Stores one upload frame; returns the reply body, or null if the frame is malformed.
    private byte[] handleUpload(byte[] frame) throws IOException {
        int headerLength = ((frame[0] & 0xff) << 24) | ((frame[1] & 0xff) << 16)
                | ((frame[2] & 0xff) << 8) | (frame[3] & 0xff);
        if (headerLength < 0 || headerLength > frame.length - 4) {
            return null;
        }
        String header = new String(frame, 4, headerLength, StandardCharsets.UTF_8);
        int photoStart = 4 + headerLength;

        Properties fields = parseFields(header);
        int id = nextId();
        OutputStream photo = new FileOutputStream(new File(dir, id + ".jpg"));
        try {
            photo.write(frame, photoStart, frame.length - photoStart);
        } finally {
            photo.close();
        }
        Writer writer = new OutputStreamWriter(
                new FileOutputStream(new File(dir, id + ".properties")), StandardCharsets.UTF_8);
        try {
            fields.store(writer, "upload " + id);
        } finally {
            writer.close();
        }

        JSONArray answer = new JSONArray();
        answer.put(SHARE_URL + id);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    // Picks the form fields out of the "req" line of the header.
    private static Properties parseFields(String header) {
        Properties fields = new Properties();
        String req = null;
        for (String line : header.split("\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).equals("req")) {
                req = line.substring(colon + 1);
            }
        }
        if (req == null || req.length() == 0) {
            return fields;
        }
        int from = 0;
        while (from <= req.length()) {
            int end = req.indexOf(FIELD_SEPARATOR, from);
            if (end < 0) {
                end = req.length();
            }
            String field = req.substring(from, end);
            int equals = field.indexOf('=');
            if (equals > 0) {
                fields.setProperty(field.substring(0, equals), field.substring(equals + 1));
            } else if (field.length() > 0) {
                fields.setProperty(field, "");
            }
            from = end + FIELD_SEPARATOR.length();
        }
        return fields;
    }

    private synchronized int nextId() {
        lastId++;
        return lastId;
    }

    private int highestStoredId() {
        int highest = 0;
        String[] names = dir.list();
        if (names == null) {
            return 0;
        }
        for (String name : names) {
            int dot = name.indexOf('.');
            if (dot <= 0) {
                continue;
            }
            try {
                highest = Math.max(highest, Integer.parseInt(name.substring(0, dot)));
            } catch (NumberFormatException e) {
                // not one of ours
            }
        }
        return highest;
    }
}
