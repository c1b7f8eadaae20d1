/*
 * Draws a list row holding an icon and a caption. layout sets the row height from the shared font,
 * and paint centres both the caption and the icon vertically on that row. A focused row first
 * draws its background and uses the font field, an unfocused one uses smallFont.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.norvovo.controller.MainCanvas;

public class IconItem extends Widget {
  protected Image icon;
  protected String caption;
  /**
   * Both fonts are read once from MainCanvas in the static block below and shared by all rows.
   */
  private static final Font font;
  private static final Font smallFont;

  public IconItem(final Object o, final Image icon, final String caption) {
    this.icon = icon;
    this.caption = caption;
  }

  public final void layout() {
    // Height is the font height plus 6, so y + height / 2 is the row's vertical midline used by
    // paint.
    this.height = MainCanvas.getFont().getHeight() + 6;
  }

  public void paint(final GraphicsContext graphicsContext, final boolean isFocused) {
    if (isFocused) {
      this.drawBackground(graphicsContext);
      // Background is drawn before the caption so the text stays on top.
      IconItem.font.drawAnchoredText(graphicsContext, this.caption, Layout.iconPadding.left, this.y + this.height / 2, Graphics.LEFT | Graphics.VCENTER);
    }
    else {
      IconItem.smallFont.drawAnchoredText(graphicsContext, this.caption, Layout.iconPadding.left, this.y + this.height / 2, Graphics.LEFT | Graphics.VCENTER);
    }
    // The image is centred on the row's midline.
    graphicsContext.drawImage(this.icon, 2, this.y + this.height / 2, Graphics.LEFT | Graphics.VCENTER);
  }

  static {
    font = MainCanvas.getFont();
    smallFont = MainCanvas.getFont();
  }
}
