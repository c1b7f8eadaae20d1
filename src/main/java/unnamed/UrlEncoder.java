package unnamed;

import java.io.IOException;
import java.net.URLEncoder;

public final class UrlEncoder {
  public static String encode(final String s) throws IOException {
    return URLEncoder.encode(s, "UTF-8");
  }
}
