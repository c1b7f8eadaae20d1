package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Font over the phone's own. lcdui's drawString takes no VCENTER, so a VCENTER anchor is turned
 * into TOP half a line higher.
 */
public final class DeviceFont extends Font {
  private javax.microedition.lcdui.Font font;

  public DeviceFont(final javax.microedition.lcdui.Font font) {
    this.font = font;
  }

  public final int stringWidth(final String s) {
    return this.font.stringWidth(s);
  }

  public final int getHeight() {
    return this.font.getHeight();
  }

  public final void drawText(final GraphicsContext g, final String s, final int x, final int y) {
    this.drawAnchoredText(g, s, x, y, Graphics.TOP | Graphics.LEFT);
  }

  public final void drawAnchoredText(final GraphicsContext g, final String s, final int x, int y, int anchor) {
    if ((anchor & Graphics.VCENTER) != 0) {
      anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
      y -= this.font.getHeight() / 2;
    }
    g.getGraphics().setFont(this.font);
    g.drawString(s, x, y, anchor);
  }
}
