package unnamed;

import java.util.Vector;

/**
 * Subclasses supply metrics and drawing. Wrapping and multi-line layout rely only on stringWidth
 * and getHeight.
 */
public abstract class Font {
  public abstract int stringWidth(final String p0);

  public abstract int getHeight();

  public abstract void drawText(final GraphicsContext p0, final String p1, final int p2, final int p3);

  public abstract void drawAnchoredText(final GraphicsContext p0, final String p1, final int p2, final int p3, final int p4);

  /**
   * Only space and newline are break points. Tabs stay inside words.
   */
  private static boolean isSpace(final char c) {
    boolean b = true;
    if (c != ' ' && c != '\n') {
      b = false;
    }
    return b;
  }

  // splits the text into lines no wider than n, breaking at spaces and newlines
  public final Vector wrapText(final String s, final int n) {
    final Vector<String> vector = new Vector<String>();
    int i = 0;
    while (i < s.length()) {
      final int n2 = i;
      int n3 = i;
      while (i < s.length() && !isSpace(s.charAt(i))) {
        ++i;
      }
      int n4;
      if ((n4 = this.stringWidth(s.substring(n2, i))) > n) {
        // a single word is too wide: cut it character by character
        while (true) {
          // Drops characters from the end until the word fits. The cut-off rest starts the next
          // line.
          n4 -= this.stringWidth(String.valueOf(s.charAt(--i)));
          if (n4 <= n) {
            break;
          }
        }
        n3 = i;
      }
      else {
        boolean b4 = false;
        do {
          final int n5 = i;
          while (i < s.length() && s.charAt(i) == ' ') {
            ++i;
          }
          // Trailing spaces are left off the line but consumed from the input.
          if (i == s.length()) {
            n3 = n5;
            b4 = true;
          }
          else {
            switch (s.charAt(i)) {
              case '\n': {
                // A newline ends the line and is consumed, so it never appears in a line.
                n3 = n5;
                ++i;
                b4 = true;
                break;
              }
              default: {
                if (this.stringWidth(s.substring(n2, i)) > n) {
                  n3 = n5;
                  b4 = true;
                  break;
                }
                break;
              }
            }
          }
          if (!b4) {
            final int n6 = i;
            do {
              ++i;
            } while (i < s.length() && !isSpace(s.charAt(i)));
            // The next word does not fit, so back up to its start and let it begin the next line.
            if (this.stringWidth(s.substring(n2, i)) > n) {
              n3 = n6;
              b4 = true;
              i = n6;
            }
          }
        } while (!b4);
      }
      vector.addElement(s.substring(n2, n3));
    }
    return vector;
  }

  public final int drawLines(final GraphicsContext graphicsContext, final Vector vector, final int n, final int n2, final int n3) {
    int n4 = n2;
    for (int i = 0; i < vector.size(); ++i) {
      this.drawText(graphicsContext, (String)vector.elementAt(i), n, n4);
      n4 += n3;
    }
    // Total height with lines n3 apart and the last counted at font height. For example, 3 lines,
    // height 12, spacing 14 gives 40.
    return vector.size() * this.getHeight() + (vector.size() - 1) * (n3 - this.getHeight());
  }

  public final int measureLines(final Vector vector, final int n) {
    return vector.size() * this.getHeight() + (vector.size() - 1) * (n - this.getHeight());
  }
}
