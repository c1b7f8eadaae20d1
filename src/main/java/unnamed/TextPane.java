package unnamed;

import net.norvovo.controller.MainCanvas;

/**
 * Shows one widget between top and top + height. Up and down scroll it a line at a time, eased
 * over the frames by update().
 */
public final class TextPane {
  private int top;
  private int height;
  private boolean scrollable;
  private int lineHeight;
  private Widget content;
  private int scrollOffset;
  private int target;

  public TextPane(final int top, final int height, final Dispatcher owner) {
    this.top = top;
    this.height = height;
  }

  /**
   * Whether a scrollbar is drawn when the content is taller than the pane.
   */
  public final void setScrollable(final boolean scrollable) {
    this.scrollable = scrollable;
  }

  public final void setLineHeight(final int lineHeight) {
    this.lineHeight = lineHeight;
  }

  public final void setContent(final Widget content) {
    this.content = content;
  }

  public final void setHeight(final int height) {
    this.height = height;
    this.target = Math.min(this.target, this.maxOffset());
  }

  public final void layout() {
    this.content.setY(0);
    this.content.layout();
  }

  public final void scrollToTop() {
    this.scrollOffset = 0;
    this.target = 0;
  }

  private int maxOffset() {
    return this.content == null ? 0 : Math.max(0, this.content.getHeight() - this.height);
  }

  public final boolean handleKey(final int keyCode) {
    if (keyCode == -1) {
      this.target = Math.max(0, this.target - this.lineHeight);
    } else if (keyCode == -2) {
      this.target = Math.min(this.maxOffset(), this.target + this.lineHeight);
    } else {
      return false;
    }
    return true;
  }

  /**
   * Moves half the remaining way to the target each frame.
   */
  public final void update() {
    final int delta = this.target - this.scrollOffset;
    this.scrollOffset += delta / 2 != 0 ? delta / 2 : delta;
  }

  public final void paint(final GraphicsContext g) {
    if (this.content == null) {
      return;
    }
    g.setClip(0, this.top, MainCanvas.width, this.height);
    g.translate(0, this.top - this.scrollOffset);
    this.content.paint(g, false);
    g.translate(0, this.scrollOffset - this.top);
    if (this.scrollable && this.content.getHeight() > this.height) {
      g.setColor(0x1F3A5F);
      g.fillRect(MainCanvas.width - 4, this.top + this.scrollOffset * this.height / this.content.getHeight(), 4,
          this.height * this.height / this.content.getHeight());
    }
    g.setClip(0, 0, MainCanvas.width, MainCanvas.height);
  }
}
