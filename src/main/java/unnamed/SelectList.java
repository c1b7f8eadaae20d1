/*
 * Treats each list item as an ItemStrip with its own selected index and keeps that index when the
 * cursor moves between rows. Navigation always wraps, and keys other than up, down and select go
 * to the cursor item.
 */
package unnamed;

public final class SelectList extends ScrollList {
    /**
     * Action name dispatched with the cursor item when the select key is pressed.
     */
    public static String selectAction;

  public SelectList(final int top, final int viewHeight, final Dispatcher dispatcher) {
    super(top, viewHeight, dispatcher);
  }

  public final boolean handleKey(final int keyCode) {
    if (this.cursor == null) {
      return true;
    }
    if (keyCode == -2) {
      if (this.cursor.getY() + this.cursor.getHeight() <= this.scrollOffset + this.viewHeight) {
        if (this.cursor.getNext() != null) {
          // The current index is carried to the next row only if that row accepts it; otherwise
          // the next row keeps its own selection.
          final int selectedIndex = ((ItemStrip)this.cursor).getSelectedIndex();
          this.cursor = (LayoutItem)this.cursor.getNext();
          final ItemStrip itemStrip = (ItemStrip)this.cursor;
          if (itemStrip.isValidIndex(selectedIndex)) {
            itemStrip.setSelectedIndex(selectedIndex);
          }
        }
        else {
          // Past the last row the cursor wraps to the first, carrying the index the same way.
          final int selectedIndex = ((ItemStrip)this.cursor).getSelectedIndex();
          this.cursor = (LayoutItem)this.items.getHead();
          final ItemStrip itemStrip = (ItemStrip)this.cursor;
          if (itemStrip.isValidIndex(selectedIndex)) {
            itemStrip.setSelectedIndex(selectedIndex);
          }
        }
      }
      final int bottom = this.cursor.getY() + this.cursor.getHeight();
      if (bottom > this.scrollOffset + this.viewHeight) {
        final int delta = bottom - (this.viewHeight + this.scrollOffset);
        if (delta > this.pageStep) {
          this.scrollSpeed += this.pageStep;
        }
        else {
          this.scrollSpeed += delta;
        }
      }
      // Checked even after a forward move, so wrapping to the head scrolls back to it.
      if (this.cursor.getY() < this.scrollOffset) {
        this.scrollSpeed -= this.scrollOffset - this.cursor.getY();
      }
    }
    else if (keyCode == -1) {
      if (this.cursor.getY() >= this.scrollOffset) {
        if (this.cursor.getPrev() != null) {
          final int selectedIndex = ((ItemStrip)this.cursor).getSelectedIndex();
          this.cursor = (LayoutItem)this.cursor.getPrev();
          final ItemStrip itemStrip = (ItemStrip)this.cursor;
          if (itemStrip.isValidIndex(selectedIndex)) {
            itemStrip.setSelectedIndex(selectedIndex);
          }
        }
        else {
          final int selectedIndex = ((ItemStrip)this.cursor).getSelectedIndex();
          // Before the first row the cursor wraps to the last.
          this.cursor = (LayoutItem)this.items.getTail();
          final ItemStrip itemStrip = (ItemStrip)this.cursor;
          if (itemStrip.isValidIndex(selectedIndex)) {
            itemStrip.setSelectedIndex(selectedIndex);
          }
        }
      }
      if (this.cursor.getY() < this.scrollOffset) {
        final int delta = this.scrollOffset - this.cursor.getY();
        if (delta > this.pageStep) {
          this.scrollSpeed -= this.pageStep;
        }
        else {
          this.scrollSpeed -= delta;
        }
      }
      final int bottom = this.cursor.getY() + this.cursor.getHeight();
      if (bottom > this.scrollOffset + this.viewHeight) {
        // Downward catch-up after wrapping has no pageStep cap.
        this.scrollSpeed += bottom - (this.viewHeight + this.scrollOffset);
      }
    }
    else {
      if (keyCode == -16) {
        this.listener.dispatch(SelectList.selectAction, new Object[] { this.cursor });
        return true;
      }
      // Other keys go to the focused strip, which reports whether it consumed them.
      return this.cursor.handleKey(keyCode);
    }
    return true;
  }

  static {
      SelectList.selectAction = "list_select";
    }
}
