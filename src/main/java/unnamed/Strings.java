/*
 * Maps text keys to fixed strings in a table that is filled once, when the class loads.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The program's texts, in Vietnamese.
 */
public final class Strings {
  private static Hashtable texts = new Hashtable();

  static {
    texts.put("COMMON_BACK", "Tr\u1EDF l\u1EA1i");
    texts.put("COMMON_CLOSE", "\u0110\u00F3ng");
    texts.put("COMMON_SELECT", "Ch\u1ECDn");
    texts.put("COMMON_CANCEL", "H\u1EE7y");
    texts.put("SHARE_OK", "\u0110\u00E3 g\u1EEDi tin nh\u1EAFn t\u1EDBi");
    texts.put("SHARE_FAIL", "G\u1EEDi tin nh\u1EAFn kh\u00F4ng th\u00E0nh c\u00F4ng!");
  }

  /**
   * Returns null for any key that is not put in the table above.
   */
  public static String get(final String key) {
    return (String) texts.get(key);
  }
}
