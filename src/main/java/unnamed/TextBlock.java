/*
 * Shows wrapped text on a filled background as one list row. setText wraps the string to the
 * padded screen width, layout sizes the row from the line count, and paint fills the row, adds a
 * focus box when focused and highlighted, and draws the lines. setText must run before layout or
 * paint, since both read the lines.
 */
package unnamed;

import java.util.Vector;

import net.norvovo.controller.MainCanvas;

public final class TextBlock extends Widget {
  private int minHeight;
  private int color;
  private Vector lines;
  private Font font;
  public boolean highlighted;

  public TextBlock() {
      this.minHeight = 0;
      this.color = 16777215;
      this.font = MainCanvas.getFont();
      this.highlighted = false;
    }

  public final void setText(final String s) {
    // Wrap width is the screen width minus the left and right text padding.
    this.lines = this.font.wrapText(s, MainCanvas.width - (Layout.textPadding.right + Layout.textPadding.left));
  }

  public final int getWidth() {
    return 0;
  }

  public final void paint(final GraphicsContext graphicsContext, final boolean isFocused) {
    // Text starts 4 pixels below the row top, plus the top padding.
    final int textY = this.y + 4;
    graphicsContext.setColor(this.color);
    graphicsContext.fillRect(0, this.y, MainCanvas.width, this.height);
    graphicsContext.setColor(0);
    // The focus box is drawn only when the row is focused and highlighted is set.
    if (isFocused && this.highlighted) {
      graphicsContext.setColor(16755456);
      MainCanvas.drawFocusBox(graphicsContext, 2, this.y, MainCanvas.width - 5, this.height - 2);
    }
    // Line spacing equals the font height, so lines sit with no extra gap.
    this.font.drawLines(graphicsContext, this.lines, Layout.textPadding.left, textY + Layout.textPadding.top, this.font.getHeight());
  }

  public final boolean handleKey(final int n) {
    return true;
  }

  public final void layout() {
    // For 3 lines of a 12-pixel font and padding 2 at top and bottom, the height is 9 + 36 + 4 =
    // 49.
    this.height = 9 + this.lines.size() * this.font.getHeight() + Layout.textPadding.top + Layout.textPadding.bottom;
  }
}
