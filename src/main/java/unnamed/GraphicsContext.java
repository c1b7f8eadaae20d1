/*
 * Wraps a platform Graphics so drawing code goes through one object whose target can be swapped.
 * Each method passes its arguments straight to the wrapped Graphics, so coordinates, anchors and
 * colours follow the platform's rules, and clipping and translation accumulate on that Graphics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsContext {
    /**
     * Has no value until setGraphics is called; every other method dereferences it.
     */
    private Graphics graphics;

  public final void clipRect(final int n, final int n2, final int n3, final int n4) {
    this.graphics.clipRect(n, n2, n3, n4);
  }

  public final void drawImage(final Image image, final int n, final int n2, final int n3) {
    this.graphics.drawImage(image, n, n2, n3);
  }

  public final void drawLine(final int n, final int n2, final int n3, final int n4) {
    this.graphics.drawLine(n, n2, n3, n4);
  }

  public final void drawRect(final int n, final int n2, final int n3, final int n4) {
    this.graphics.drawRect(n, n2, n3, n4);
  }

  public final void drawString(final String s, final int n, final int n2, final int n3) {
    this.graphics.drawString(s, n, n2, n3);
  }

  public final void fillRect(final int n, final int n2, final int n3, final int n4) {
    this.graphics.fillRect(n, n2, n3, n4);
  }

  public final int getClipHeight() {
    return this.graphics.getClipHeight();
  }

  public final int getClipWidth() {
    return this.graphics.getClipWidth();
  }

  public final int getClipX() {
    return this.graphics.getClipX();
  }

  public final int getClipY() {
    return this.graphics.getClipY();
  }

  public final void setClip(final int n, final int n2, final int n3, final int n4) {
    this.graphics.setClip(n, n2, n3, n4);
  }

  public final void setColor(final int n) {
    this.graphics.setColor(n);
  }

  /**
   * Shifts the origin for all later calls, so callers must translate back by the opposite amount
   * to restore it.
   */
  public final void translate(final int n, final int n2) {
    this.graphics.translate(n, n2);
  }

  public final Graphics getGraphics() {
    return this.graphics;
  }

  /**
   * Replaces the target; later calls draw into the new Graphics, and clip or translation set
   * earlier stay with the old one.
   */
  public final void setGraphics(final Graphics graphics) {
    this.graphics = graphics;
  }
}
