/*
 * Defines the text measuring and drawing that concrete fonts must supply, and builds word wrapping
 * and multi-line drawing on top of those primitives. wrapText walks the string once, measuring
 * candidate substrings with stringWidth, and returns a Vector of String lines. drawLines and
 * measureLines take such a Vector and apply the same height formula, so a caller can size an area
 * before painting it.
 */
package unnamed;

import java.util.Vector;

public abstract class Font {
  public abstract int stringWidth(final String text);

  public abstract int getHeight();

  public abstract void drawText(final GraphicsContext g, final String text, final int x, final int y);

  public abstract void drawAnchoredText(final GraphicsContext g, final String text, final int x, final int y, final int anchor);

  private static boolean isSpace(final char c) {
    return c == ' ' || c == '\n';
  }

  // splits the text into lines no wider than maxWidth, breaking at spaces and newlines
  public final Vector wrapText(final String text, final int maxWidth) {
    final Vector<String> lines = new Vector<String>();
    int i = 0;
    while (i < text.length()) {
      final int start = i;
      int end = i;
      // Scans the first word of the line, stopping at a space or newline; start stays fixed as the
      // line's first character.
      while (i < text.length() && !isSpace(text.charAt(i))) {
        ++i;
      }
      int wordWidth = this.stringWidth(text.substring(start, i));
      // The word alone overflows, so characters are removed from its end until it fits, and i is
      // left at the cut point so the next line resumes there.
      if (wordWidth > maxWidth) {
        // a single word is too wide: cut it character by character
        while (true) {
          wordWidth -= this.stringWidth(String.valueOf(text.charAt(--i)));
          if (wordWidth <= maxWidth) {
            break;
          }
        }
        end = i;
      }
      else {
        boolean lineEnded = false;
        do {
          // spaceStart marks where the run of spaces begins, so a line that ends here drops its
          // trailing spaces.
          final int spaceStart = i;
          while (i < text.length() && text.charAt(i) == ' ') {
            ++i;
          }
          if (i == text.length()) {
            end = spaceStart;
            lineEnded = true;
          }
          else {
            switch (text.charAt(i)) {
              // The newline is consumed so the next line starts after it; it never appears in any
              // line.
              case '\n': {
                end = spaceStart;
                ++i;
                lineEnded = true;
                break;
              }
              default: {
                // Rechecks the width of the line including the trailing spaces; if that alone
                // overflows, the line ends before the spaces.
                if (this.stringWidth(text.substring(start, i)) > maxWidth) {
                  end = spaceStart;
                  lineEnded = true;
                  break;
                }
                break;
              }
            }
          }
          // Tentatively adds the next word; if the line then overflows, the line ends before the
          // word and i rewinds to wordStart so that word begins the next line. For example, if "ab
          // cd" fits but "ab cd ef" does not, the line is "ab cd" and the next line starts at
          // "ef".
          if (!lineEnded) {
            final int wordStart = i;
            do {
              ++i;
            } while (i < text.length() && !isSpace(text.charAt(i)));
            if (this.stringWidth(text.substring(start, i)) > maxWidth) {
              end = wordStart;
              lineEnded = true;
              i = wordStart;
            }
          }
        } while (!lineEnded);
      }
      lines.addElement(text.substring(start, end));
    }
    return lines;
  }

  public final int drawLines(final GraphicsContext g, final Vector lines, final int x, final int y, final int lineHeight) {
    int lineY = y;
    for (int i = 0; i < lines.size(); ++i) {
      this.drawText(g, (String)lines.elementAt(i), x, lineY);
      lineY += lineHeight;
    }
    // Total height, lines lineHeight apart and the last at font height. For example, 3 lines,
    // height 12, spacing 14 gives 40.
    return lines.size() * this.getHeight() + (lines.size() - 1) * (lineHeight - this.getHeight());
  }

  /**
   * Returns the same total height that drawLines returns, without drawing, so callers can reserve
   * space first.
   */
  public final int measureLines(final Vector lines, final int lineHeight) {
    return lines.size() * this.getHeight() + (lines.size() - 1) * (lineHeight - this.getHeight());
  }
}
