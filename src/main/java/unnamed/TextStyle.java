package unnamed;

/**
 * Colour and extra line spacing of a block of text.
 */
public final class TextStyle {
  public int color;
  public int lineSpacing;

  public TextStyle(final int color, final int lineSpacing) {
    this.color = color;
    this.lineSpacing = lineSpacing;
  }
}
