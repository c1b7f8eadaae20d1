/*
 * Shows a scaled photo centred on the form with the full photo's size as its caption, or a grey
 * placeholder with a prompt. setImage and clear switch between these two states. Each of them has
 * to be followed by layout, because paint works out the image area from the height that layout
 * sets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.norvovo.controller.MainCanvas;

/**
 * The photo on the form: its scaled copy with the full size below it, or an empty frame asking for
 * a photo. Selecting it opens the camera.
 */
public final class PhotoItem extends Widget {
  private Image image;
  private int photoWidth;
  private int photoHeight;

  /**
   * width and height are the full photo's size, used only for the caption, not the size of the
   * scaled image.
   */
  public final void setImage(final Image scaled, final int width, final int height) {
    this.image = scaled;
    this.photoWidth = width;
    this.photoHeight = height;
  }

  public final void clear() {
    this.image = null;
  }

  public final void layout() {
    // With no image, the placeholder is three eighths of the screen width tall: 66 pixels on a
    // 176-pixel screen.
    final int imageHeight = this.image == null ? MainCanvas.width * 3 / 8 : this.image.getHeight();
    this.height = imageHeight + MainCanvas.getFont().getHeight() + 8;
  }

  public final void paint(final GraphicsContext g, final boolean isFocused) {
    final Font font = MainCanvas.getFont();
    final int center = MainCanvas.width / 2;
    // Taken from the height that layout stored, so it is out of date until layout runs again.
    final int imageHeight = this.height - font.getHeight() - 8;
    final String caption;
    if (this.image == null) {
      g.setColor(0xD6D3CE);
      g.fillRect(center - MainCanvas.width / 4, this.y + 2, MainCanvas.width / 2, imageHeight);
      caption = "Ch\u1EE5p \u1EA3nh";
    } else {
      g.drawImage(this.image, center, this.y + 2, Graphics.HCENTER | Graphics.TOP);
      caption = this.photoWidth + "x" + this.photoHeight;
    }
    if (isFocused) {
      g.setColor(0xFFAB00);
      // The frame is always half the screen wide, matching the placeholder, whatever the photo's
      // width is.
      MainCanvas.drawFocusBox(g, center - MainCanvas.width / 4 - 2, this.y, MainCanvas.width / 2 + 4, imageHeight + 4);
    }
    g.setColor(0x000000);
    // Placed 4 pixels below the image area, which starts at y + 2.
    font.drawAnchoredText(g, caption, center, this.y + imageHeight + 6, Graphics.HCENTER | Graphics.TOP);
  }
}
