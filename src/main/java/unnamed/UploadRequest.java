/*
 * Packs a file upload into one byte frame: a 6-byte prefix, a 4-byte header length, a UTF-8 text
 * header of key:value lines, then the raw file bytes. toBytes builds the header from the stored
 * fields on each call.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class UploadRequest {
    private String url;
  private String request;
  private String field;
  private String fileName;
  private String fileType;
  private byte[] data;

  public UploadRequest(final String url, final String request, final String field, final String fileName, final String fileType, final byte[] data) {
      this.url = url;
    this.request = request;
    this.field = field;
    this.fileName = fileName;
    this.fileType = fileType;
    this.data = data;
    }

  // frame: type bytes 16, 2, total length, header length, header text, file data
  public final byte[] toBytes() throws IOException {
    final StringBuffer sb = new StringBuffer();
    // Each header entry is one "key:value" line ending in a newline, and the method is always
    // POST.
    sb.append("url:").append(this.url).append("\n");
    sb.append("method:").append("POST").append("\n");
    sb.append("req:").append(this.request).append("\n");
    sb.append("fld:").append(this.field).append("\n");
    sb.append("fn:").append(this.fileName).append("\n");
    sb.append("ft:").append(this.fileType).append("\n");
    // Lengths come from the UTF-8 bytes, so multi-byte characters are counted correctly.
    final byte[] bytes = sb.toString().getBytes("UTF-8");
    final int n = bytes.length;
    // Header length as 4 big-endian bytes.
    final byte[] array = { (byte)(n >>> 24), (byte)(n >> 16), (byte)(n >> 8), (byte)n };
    // The total counts the 4-byte length field, the header and the data, but not the 6-byte
    // prefix; a 50-byte header with 1000 data bytes gives 1054.
    final int n2 = 4 + bytes.length + this.data.length;
    final byte[] array2 = { 16, 2, (byte)(n2 >>> 24), (byte)(n2 >> 16), (byte)(n2 >> 8), (byte)n2 };
    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    // Written in frame order: prefix, header length, header, then data.
    byteArrayOutputStream.write(array2);
    byteArrayOutputStream.write(array);
    byteArrayOutputStream.write(bytes);
    byteArrayOutputStream.write(this.data);
    byteArrayOutputStream.flush();
    return byteArrayOutputStream.toByteArray();
  }
}
