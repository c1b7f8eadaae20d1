package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class FontTest {
  /** Each char 6 px wide, lines 10 px high; drawText records "text@x,y". */
  static class Fixed extends Font {
    final Vector<String> drawn = new Vector<>();

    public int stringWidth(String s) {
      return 6 * s.length();
    }

    public int getHeight() {
      return 10;
    }

    public void drawText(GraphicsContext g, String s, int x, int y) {
      drawn.add(s + "@" + x + "," + y);
    }

    public void drawAnchoredText(GraphicsContext g, String s, int x, int y, int a) {}
  }

  final Fixed font = new Fixed();

  private void assertWrap(String text, int width, String... lines) {
    assertEquals(Arrays.asList(lines), font.wrapText(text, width));
  }

  @Test
  public void wrapsAtSpacesAndNewlines() {
    assertWrap("", 30);
    // the spaces after "hello" would overflow: they are dropped
    assertWrap("hello world", 30, "hello", "world");
    // the next word would overflow: the line ends where it starts
    assertWrap("hello world", 36, "hello ", "world");
    assertWrap("ab\ncd", 100, "ab", "cd");
    assertWrap("ab\n\ncd", 100, "ab", "", "cd");
    assertWrap("ab  cd   ", 100, "ab  cd");
  }

  @Test
  public void cutsWordsWiderThanTheLine() {
    assertWrap("abcdefgh", 30, "abcde", "fgh");
    // a tab is not a break point
    assertWrap("a\tb", 12, "a\t", "b");
  }

  @Test
  public void drawLinesStepsBySpacingAndMeasures() {
    Vector lines = new Vector(Arrays.asList("a", "b", "c"));
    assertEquals(38, font.drawLines(null, lines, 5, 7, 14));
    assertEquals(Arrays.asList("a@5,7", "b@5,21", "c@5,35"), font.drawn);
    assertEquals(38, font.measureLines(lines, 14));
  }
}
