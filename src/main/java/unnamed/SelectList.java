package unnamed;

/**
 * ScrollList of ItemStrip rows. Moving up or down keeps the column index when the new row has it.
 * It always wraps at both ends.
 */
public final class SelectList extends ScrollList {
    public static String selectAction;

  public SelectList(final int n, final int n2, final Dispatcher dispatcher) {
    super(n, n2, dispatcher);
  }

  public final boolean handleKey(final int n) {
    if (this.cursor == null) {
      return true;
    }
    if (n == -2) {
      // The cursor moves only once the row is fully visible. Otherwise the press only scrolls
      // further.
      if (this.cursor.getY() + this.cursor.getHeight() <= this.scrollOffset + this.viewHeight) {
        if (this.cursor.getNext() != null) {
          final int selectedIndex = ((ItemStrip)this.cursor).getSelectedIndex();
          this.cursor = (LayoutItem)this.cursor.getNext();
          final ItemStrip itemStrip;
          if ((itemStrip = (ItemStrip)this.cursor).isValidIndex(selectedIndex)) {
            itemStrip.setSelectedIndex(selectedIndex);
          }
        }
        else {
          final int selectedIndex2 = ((ItemStrip)this.cursor).getSelectedIndex();
          this.cursor = (LayoutItem)this.items.getHead();
          final ItemStrip itemStrip2;
          if ((itemStrip2 = (ItemStrip)this.cursor).isValidIndex(selectedIndex2)) {
            itemStrip2.setSelectedIndex(selectedIndex2);
          }
        }
      }
      final int n2 = this.cursor.getY() + this.cursor.getHeight();
      if (n2 > this.scrollOffset + this.viewHeight) {
        final int n3;
        // Scrolls at most pageStep per press, so a tall row is revealed over several presses.
        if ((n3 = n2 - (this.viewHeight + this.scrollOffset)) > this.pageStep) {
          this.scrollSpeed += this.pageStep;
        }
        else {
          this.scrollSpeed += n3;
        }
      }
      // After wrapping to the head, scrolls back up to it.
      if (this.cursor.getY() < this.scrollOffset) {
        this.scrollSpeed -= this.scrollOffset - this.cursor.getY();
      }
    }
    else if (n == -1) {
      if (this.cursor.getY() >= this.scrollOffset) {
        if (this.cursor.getPrev() != null) {
          final int selectedIndex3 = ((ItemStrip)this.cursor).getSelectedIndex();
          this.cursor = (LayoutItem)this.cursor.getPrev();
          final ItemStrip itemStrip3;
          if ((itemStrip3 = (ItemStrip)this.cursor).isValidIndex(selectedIndex3)) {
            itemStrip3.setSelectedIndex(selectedIndex3);
          }
        }
        else {
          final int selectedIndex4 = ((ItemStrip)this.cursor).getSelectedIndex();
          this.cursor = (LayoutItem)this.items.getTail();
          final ItemStrip itemStrip4;
          if ((itemStrip4 = (ItemStrip)this.cursor).isValidIndex(selectedIndex4)) {
            itemStrip4.setSelectedIndex(selectedIndex4);
          }
        }
      }
      if (this.cursor.getY() < this.scrollOffset) {
        final int n4;
        if ((n4 = this.scrollOffset - this.cursor.getY()) > this.pageStep) {
          this.scrollSpeed -= this.pageStep;
        }
        else {
          this.scrollSpeed -= n4;
        }
      }
      final int n5 = this.cursor.getY() + this.cursor.getHeight();
      if (n5 > this.scrollOffset + this.viewHeight) {
        this.scrollSpeed += n5 - (this.viewHeight + this.scrollOffset);
      }
    }
    else {
      if (n == -16) {
        // Dispatches selectAction with the cursor, not the base class's "Item_Select".
        this.listener.dispatch(SelectList.selectAction, new Object[] { this.cursor });
        return true;
      }
      // Other keys go to the current row, and its answer is returned.
      return this.cursor.handleKey(n);
    }
    return true;
  }

  static {
      SelectList.selectAction = "list_select";
    }
}
