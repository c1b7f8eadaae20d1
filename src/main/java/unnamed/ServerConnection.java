/*
 * Keeps one shared TCP socket that carries HTTP-formatted requests and receives framed responses.
 * getInstance opens the socket lazily, and close discards the instance so the next getInstance
 * opens a new one. sendRequest and uploadFile each write a request, then read a 6-byte header
 * whose last four bytes give the body length, read exactly that many bytes and optionally gunzip
 * them. Both are synchronized on the instance, so calls on the shared streams and read buffer
 * never interleave.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import net.norvovo.ShareState;

public final class ServerConnection {

    private static String port = "9696";

    /**
     * Null until the first getInstance and again after close.
     */
    private static ServerConnection instance;

    private SocketConnection socket;

    private DataOutputStream out;

    private DataInputStream in;

    private byte[] buffer;

    /**
     * The static method itself is not synchronized, but closeStreams is synchronized on the
     * instance, so it waits for a sendRequest or uploadFile running on another thread to finish.
     */
    public static void close() {
        if (instance == null) {
            return;
        }
        instance.closeStreams();
        instance = null;
    }

    public static synchronized ServerConnection getInstance() throws IOException {
        if (instance == null) {
            instance = new ServerConnection();
        }
        return instance;
    }

    private ServerConnection() throws IOException {
        socket = (SocketConnection) Connector.open("socket://server.example:"
                + port);
        out = socket.openDataOutputStream();
        in = socket.openDataInputStream();
        // A 10024-byte read buffer that is reused by both request methods; it caps how much is
        // read per call.
        buffer = new byte[10024];
    }

    /**
     * Each close failure is ignored, so the remaining streams still get closed.
     */
    private synchronized void closeStreams() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ex) {
            }
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException ex) {
            }
        }
        if (out != null) {
            try {
                out.close();
            } catch (IOException ex) {
            }
        }
    }

    public final synchronized byte[] sendRequest(String request, String method,
            Hashtable data, boolean unpack, ProgressListener progressListener,
            boolean isReportProgress) throws IOException {
        // The body is built as key=value pairs with URL-encoded values, joined by & in Hashtable
        // enumeration order. For example, {a: "x y"} gives "a=x+y".
        StringBuffer postData = new StringBuffer("");
        if (data != null) {
            if (data.size() > 0) {
                Enumeration enumer = data.keys();
                // adds the keys and values
                while (enumer.hasMoreElements()) {
                    String key = (String) enumer.nextElement();
                    try {
                        // If encoding fails, that pair is logged and left out, but a separator is
                        // still appended after it.
                        postData.append(key + "=" + URLEncoder.encode(data.get(key).toString(), "UTF-8"));
                    } catch (IOException e) {
                        System.out.println("Error encoding URL");
                        e.printStackTrace();
                    }
                    if (enumer.hasMoreElements())
                        postData.append("&"); // Separate all items with "&"
                }
            }

        }
        Hashtable httpProperties = new Hashtable();
        // With unpack, gzip is requested here and the body is decompressed after reading.
        if (unpack) {
            httpProperties.put("Accept-Encoding", "gzip");
        }
        byte[] response = null;
        // The session id is appended with &, so a GET request string should already contain a
        // query.
        if ("GET".equals(method))
            request += "&sessionid=" + ShareState.sessionId;
        HttpRequest httpRequest = new HttpRequest(request, method, postData
                .toString(), httpProperties);
        try {
            response = httpRequest.toBytes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        out.write(response);
        out.flush();
        // The second argument of setProgress is a percentage: 4 after the request is sent and 6
        // after the header arrives.
        if (progressListener != null && isReportProgress)
            progressListener.setProgress(2, 4);
        ByteArrayOutputStream ba_out = new ByteArrayOutputStream(); // response body

        // 6-byte header: magic, service, 4-byte big-endian body size
        byte[] header = new byte[6];
        in.readFully(header);
        int magic = header[0];
        int service = header[1];
        // Bytes 2 to 5 form a big-endian length, and the masks drop the sign extension of each
        // byte. For example, 00 00 01 2C gives 300.
        int total = (header[2] << 24 & 0xff000000)
                | (header[3] << 16 & 0x00ff0000) | (header[4] << 8 & 0x0000ff00)
                | (header[5] & 0x000000ff);
        System.out.println("[magic = " + magic + "; size = " + total
                + "; service = " + service + "]");
        int readTotal = 0, bytesRead, chunk = buffer.length;
        if (progressListener != null && isReportProgress)
            progressListener.setProgress(2, 6);
        if (total > 0) {
            while (readTotal < total) {
                if (progressListener != null && isReportProgress) {
                    // The percentage is readTotal * 100 / total, reported before each read.
                    progressListener.setProgress(2, readTotal * 100 / total);
                    Thread.yield();
                }
                // chunk is clamped so a read never runs past this body into the next response. For
                // example, with total 15000, the first read asks for 10024 bytes and the next for
                // 4976.
                if (chunk + readTotal > total) {
                    chunk = total - readTotal;
                }
                bytesRead = in.read(buffer, 0, chunk);
                // A negative read means the stream ended before the announced body length was
                // reached.
                if (bytesRead < 0) {
                    throw new EOFException();
                }
                readTotal += bytesRead;
                ba_out.write(buffer, 0, bytesRead);
            }

            if (progressListener != null && isReportProgress) {
                progressListener.setProgress(2, 100);
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
        }
        try {

            ba_out.close();
        } catch (Exception e) {
        }
        // A total of 0 or less leaves this empty.
        byte[] result = ba_out.toByteArray();
        if (unpack) {
            try {

                // If decompression fails, the raw bytes are returned instead.
                result = GzipUtil.decompress(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * progressListener is used here without a null check for cancellation and progress, so callers
     * must pass one.
     */
    public final synchronized byte[] uploadFile(String request, Hashtable data,
            boolean unpack, ProgressListener progressListener,
            boolean isReportProgress, byte[] byteImage) throws IOException {
        // Unlike sendRequest, the values are not URL-encoded here, and pairs are joined by a tab,
        // $ and a tab. For example, {a: 1, b: 2} gives "a=1\t$\tb=2".
        StringBuffer postData = new StringBuffer("");
        if (data != null) {
            if (data.size() > 0) {
                Enumeration enumer = data.keys();
                // adds the keys and values
                while (enumer.hasMoreElements()) {
                    String key = (String) enumer.nextElement();

                    postData.append(key + "=" + data.get(key).toString());

                    if (enumer.hasMoreElements())
                        postData.append("\t$\t"); // Separate all items with a tab-wrapped "$"
                }
            }

        }
        Hashtable httpProperties = new Hashtable();
        if (unpack) {
            httpProperties.put("Accept-Encoding", "gzip");
        }
        byte[] response = null;
        // The image bytes are sent under the field name file, with file name abc.jpeg and type
        // image/jpeg.
        UploadRequest upload = new UploadRequest(request, postData.toString(),
                "file", "abc.jpeg", "image/jpeg", byteImage);
        System.out.println("kiki " + request);
        try {

            response = upload.toBytes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is written in blocks, checking for cancellation before each block. For
        // example, 25000 bytes go out as 10000, 10000 and 5000.
        int totalLen = response.length, chunk = 10000; // write 10000 bytes at
        // a time
        if (chunk > totalLen)
            chunk = totalLen;
        int offset = 0;
        while (offset < totalLen) {
            Thread.yield();
            // Cancelling here returns null. Once part of the request has been sent, the shared
            // socket is dropped, so the next request opens a new one.
            boolean isCancel = progressListener.isCancelled();
            if (isCancel) {
                if (offset > 0)
                    close();
                return null;
            }

            out.write(response, offset, chunk); // write data by blocks
            offset += chunk;
            // The last block is shortened; after offset 20000 of 25000, chunk becomes 5000.
            if (chunk + offset > totalLen)
                chunk = totalLen - offset; // don't write outside array bounds
            int progress = offset * 100 / totalLen;
            // Capped at 90, so 100 is reported only after the response body has been read.
            if (progress > 90) {
                progress = 90;
            }

            progressListener.setProgress(2, progress);
        }
        out.flush();
        ByteArrayOutputStream ba_out = new ByteArrayOutputStream(); // response body

        // 6-byte header: magic, service, 4-byte big-endian body size
        byte[] header = new byte[6];
        in.readFully(header);
        int magic = header[0];
        int service = header[1];
        int total = (header[2] << 24 & 0xff000000)
                | (header[3] << 16 & 0x00ff0000) | (header[4] << 8 & 0x0000ff00)
                | (header[5] & 0x000000ff);
        System.out.println("[magic = " + magic + "; size = " + total
                + "; service = " + service + "]");
        int readTotal = 0, bytesRead, readChunk = buffer.length;
        if (progressListener != null && isReportProgress)
            progressListener.setProgress(2, 6);
        if (total > 0) {
            while (readTotal < total) {
                Thread.yield();
                boolean isCancel = progressListener.isCancelled();
                if (isCancel) {
                    // After a cancel, the rest of the body is skipped instead of being buffered,
                    // which keeps the stream aligned with the next response. If skip makes no
                    // progress, one byte is read, which either moves forward or detects the end of
                    // the stream.
                    long skipped = in.skip((total - readTotal));
                    if (skipped <= 0) {
                        if (in.read() < 0) {
                            throw new EOFException();
                        }
                        skipped = 1;
                    }
                    readTotal += skipped;
                    continue;
                }

                if (readChunk + readTotal > total) {
                    readChunk = total - readTotal;
                }
                bytesRead = in.read(buffer, 0, readChunk);
                System.out.println("doc duoc ===========");
                if (bytesRead < 0) {
                    throw new EOFException();
                }
                readTotal += bytesRead;
                ba_out.write(buffer, 0, bytesRead);
            }
            // A cancel seen after the body has been fully read still discards the result.
            boolean isCancel = progressListener.isCancelled();
            if (isCancel) {
                return null;
            }
            if (progressListener != null && isReportProgress) {
                progressListener.setProgress(2, 100);
                try {
                    Thread.sleep(60);
                } catch (Exception e) {
                }
            }
        }
        try {

            ba_out.close();
        } catch (Exception e) {
        }
        byte[] result = ba_out.toByteArray();
        if (unpack) {
            try {

                result = GzipUtil.decompress(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
