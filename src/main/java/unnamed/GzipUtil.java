/*
 * Inflates a whole gzip byte array in memory and returns the bytes, closing the stream even if
 * reading fails.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public final class GzipUtil {
  public static byte[] decompress(final byte[] data) throws IOException {
    final GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
    try {
      return in.readAllBytes();
    } finally {
      in.close();
    }
  }
}
