/*
 * Draws a button sized from its label in the main font, centred across the screen whatever its own
 * x is.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import net.norvovo.controller.MainCanvas;

/**
 * A labelled button centred across the form.
 */
public final class Button extends Widget {
  private String label;

  public Button(final String label) {
    this.label = label;
  }

  public final void layout() {
    // The label gets 12 pixels of padding on each side, and the font line gets 4 above and below.
    this.width = MainCanvas.getFont().stringWidth(this.label) + 24;
    this.height = MainCanvas.getFont().getHeight() + 8;
  }

  public final void paint(final GraphicsContext g, final boolean isFocused) {
    // Centred on the canvas width: a 60-pixel button on a 176-pixel screen starts at 58.
    final int left = (MainCanvas.width - this.width) / 2;
    g.setColor(isFocused ? 0xFFAB00 : 0xD6D3CE);
    g.fillRect(left, this.y, this.width, this.height);
    g.setColor(0x808080);
    g.drawRect(left, this.y, this.width, this.height);
    g.setColor(0x000000);
    MainCanvas.getFont().drawAnchoredText(g, this.label, MainCanvas.width / 2, this.y + this.height / 2,
        Graphics.HCENTER | Graphics.VCENTER);
  }
}
