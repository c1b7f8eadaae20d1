/*
 * Draws a form field as a label line over a white box holding the text, with the text clipped to
 * the box.
 */
package unnamed;

import net.norvovo.controller.MainCanvas;

/**
 * A label over a one-line text box. Selecting it opens the phone's text input.
 */
public final class InputField extends Widget {
  private String label;
  private String text;

  /**
   * Width is fixed when the field is built, from the canvas width at that moment, leaving 3 pixels
   * at each side.
   */
  public InputField(final String label, final String text) {
    this.label = label;
    this.setText(text);
    this.width = MainCanvas.width - 6;
  }

  /**
   * null empties the field.
   */
  public final void setText(final String text) {
    this.text = text == null ? "" : text;
  }

  public final String getText() {
    return this.text;
  }

  public final void layout() {
    // Two font lines plus 8: with a 14-pixel font that is 36, made up of the label, a 3-pixel gap
    // and an 18-pixel box.
    this.height = 2 * MainCanvas.getFont().getHeight() + 8;
  }

  public final void paint(final GraphicsContext g, final boolean isFocused) {
    final Font font = MainCanvas.getFont();
    final int boxY = this.y + font.getHeight() + 3;
    g.setColor(0x000000);
    font.drawText(g, this.label, this.x + 3, this.y + 1);
    g.setColor(0xFFFFFF);
    g.fillRect(this.x + 3, boxY, this.width, font.getHeight() + 4);
    g.setColor(isFocused ? 0xFFAB00 : 0x808080);
    // Drawn after the fill, so the orange or grey frame sits on the white box's edges.
    MainCanvas.drawFocusBox(g, this.x + 3, boxY, this.width, font.getHeight() + 4);
    g.setColor(0x000000);
    // The clip is saved so it can be put back after the text, leaving later widgets' drawing area
    // as it was.
    final int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
    // clipRect intersects the current clip, so long text is cut at the box's inner edge.
    g.clipRect(this.x + 4, boxY, this.width - 2, font.getHeight() + 4);
    font.drawText(g, this.text, this.x + 5, boxY + 2);
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }
}
