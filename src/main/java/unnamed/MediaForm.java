package unnamed;

import net.norvovo.controller.MainCanvas;

/**
 * Vertical form of widgets between top and top + height. Up and down move the focus and scroll it
 * into view, fire hands ("select", {focused}) to the owner, other keys go to the focused widget.
 */
public final class MediaForm {
  public NodeList list;
  public Widget focused;
  private int top;
  private int height;
  private int scrollOffset;
  private Dispatcher owner;

  public MediaForm(final int top, final int height, final Dispatcher owner) {
    this.top = top;
    this.height = height;
    this.owner = owner;
    this.list = new NodeList();
  }

  public final void add(final Widget widget) {
    this.list.add(widget);
  }

  /**
   * Stacks the widgets from the top and puts the focus on the first one.
   */
  public final void layout() {
    this.focused = (Widget) this.list.getHead();
    this.scrollOffset = 0;
    this.invalidate();
  }

  /**
   * Stacks the widgets again after a size changed, keeping the focus.
   */
  public final void invalidate() {
    int y = 0;
    for (ListNode node = this.list.getHead(); node != null; node = node.getNext()) {
      final Widget widget = (Widget) node;
      widget.setY(y);
      widget.layout();
      y += widget.getHeight() + 2;
    }
    this.scrollToFocus();
  }

  /**
   * Nothing to do: the canvas repaints the screen every frame.
   */
  public final void repaint() {
  }

  private void scrollToFocus() {
    if (this.focused == null) {
      return;
    }
    if (this.focused.getY() + this.focused.getHeight() > this.scrollOffset + this.height) {
      this.scrollOffset = this.focused.getY() + this.focused.getHeight() - this.height;
    }
    if (this.focused.getY() < this.scrollOffset) {
      this.scrollOffset = this.focused.getY();
    }
  }

  public final void paint(final GraphicsContext g) {
    g.setClip(0, this.top, MainCanvas.width, this.height);
    g.translate(0, this.top - this.scrollOffset);
    for (ListNode node = this.list.getHead(); node != null; node = node.getNext()) {
      final Widget widget = (Widget) node;
      widget.paint(g, widget == this.focused);
    }
    g.translate(0, this.scrollOffset - this.top);
    g.setClip(0, 0, MainCanvas.width, MainCanvas.height);
  }

  public final boolean handleKey(final int keyCode) {
    if (this.focused == null) {
      return false;
    }
    if (keyCode == -1 || keyCode == -2) {
      final ListNode next = keyCode == -1 ? this.focused.getPrev() : this.focused.getNext();
      if (next != null) {
        this.focused = (Widget) next;
        this.scrollToFocus();
      }
      return true;
    }
    if (keyCode == -16) {
      this.owner.dispatch("select", new Object[] { this.focused });
      return true;
    }
    return this.focused.handleKey(keyCode);
  }

  public final void onResize(final int width) {
    this.invalidate();
  }
}
