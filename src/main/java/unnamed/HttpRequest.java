package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Packs a form request into one frame in UploadRequest's form: type bytes 16, 1, total length,
 * header length, header text (url, method and the properties as key:value lines), then the form
 * data as the body.
 */
public final class HttpRequest {
  private String request;
  private String method;
  private String postData;
  private Hashtable properties;

  public HttpRequest(final String request, final String method, final String postData, final Hashtable properties) {
    this.request = request;
    this.method = method;
    this.postData = postData;
    this.properties = properties;
  }

  public final byte[] toBytes() throws IOException {
    final StringBuffer sb = new StringBuffer();
    sb.append("url:").append(this.request).append("\n");
    sb.append("method:").append(this.method).append("\n");
    for (Enumeration keys = this.properties.keys(); keys.hasMoreElements();) {
      final Object key = keys.nextElement();
      sb.append(key).append(":").append(this.properties.get(key)).append("\n");
    }
    final byte[] header = sb.toString().getBytes("UTF-8");
    final byte[] body = this.postData.getBytes("UTF-8");
    final int n = header.length;
    final int n2 = 4 + header.length + body.length;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(new byte[] { 16, 1, (byte) (n2 >>> 24), (byte) (n2 >> 16), (byte) (n2 >> 8), (byte) n2 });
    out.write(new byte[] { (byte) (n >>> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n });
    out.write(header);
    out.write(body);
    return out.toByteArray();
  }
}
