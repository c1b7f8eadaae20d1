/*
 * Shows a vertically scrolling list of LayoutItem nodes with a cursor and a scrollbar. layout
 * stacks the items and updates content height and scrollbar, handleKey moves the cursor and adds
 * pending scroll distance, and scrollStep, called repeatedly, spends that distance in halving
 * steps. paint clips to the view, shifts by the scroll offset and draws only the items that fall
 * in view, the cursor item as focused.
 */
package unnamed;

import net.norvovo.controller.MainCanvas;

public class ScrollList
{
  /**
   * The focused item, compared by identity in paint to choose focused drawing.
   */
  public LayoutItem cursor;
  public NodeList items;
  protected int scrollOffset;
  /**
   * Pending scroll distance in pixels; handleKey adds to it and scrollStep consumes it.
   */
  protected int scrollSpeed;
  protected Dispatcher listener;
  protected int viewHeight;
  /**
   * Screen y where the view begins; originY is the top of the clip rectangle and equals top unless
   * setOriginY changes it.
   */
  private int top;
  private int originY;
  private boolean scrollable;
  private int contentHeight;
  /**
   * Distance of the scrollbar thumb from the track top; scrollbarSize is the thumb length.
   */
  private int scrollbarHeight;
  private int scrollbarSize;
  /**
   * Cap on the scroll added by one key press: two thirds of the screen height, e.g. 138 on a
   * 208-pixel screen.
   */
  protected int pageStep;
  private boolean autoScroll;
  private boolean wrapAround;
  
  public ScrollList(int top, int viewHeight, Dispatcher listener)
  {
    this.scrollOffset = 0;
    this.scrollSpeed = 0;
    this.top = 0;
    this.originY = 0;
    this.autoScroll = true;
    this.wrapAround = true;
    this.top = top;
    this.originY = top;
    this.listener = listener;
    this.viewHeight = viewHeight;
    this.items = new NodeList();
    this.pageStep = (MainCanvas.height << 1) / 3;
  }
  
  public final void setTop(int top)
  {
    this.top = top;
    this.originY = top;
  }
  
  public final void setOriginY(int originY)
  {
    this.originY = originY;
  }
  
  public final void paint(GraphicsContext g)
  {
    g.setClip(0, this.originY, MainCanvas.width, this.viewHeight + 3);
    // After this shift an item at content y appears at screen y - scrollOffset + top.
    g.translate(0, -this.scrollOffset + this.top);
    ListNode node = this.items.getHead();
    while (node != null)
    {
      LayoutItem item = (LayoutItem)node;
      // Skips items that end above the view and stops at the first one starting below it; this
      // relies on layout having given items increasing y.
      if (item.getY() + item.getHeight() >= this.scrollOffset)
      {
        if (item.getY() > this.scrollOffset + this.top + this.viewHeight) {
          break;
        }
        item.paint(g, item == this.cursor);
      }
      node = node.getNext();
    }
    // Undoes the shift so the scrollbar is drawn in screen coordinates.
    g.translate(0, this.scrollOffset - this.top);
    if (this.scrollable)
    {
      g.setColor(11053224);
      // A 4-pixel track on the right edge, with the thumb drawn over it.
      g.fillRect(MainCanvas.width - 4, this.top, 4, this.viewHeight);
      g.setColor(352749);
      g.fillRect(MainCanvas.width - 4, this.top + this.scrollbarHeight, 4, this.scrollbarSize);
    }
    g.setClip(0, 0, MainCanvas.width, MainCanvas.height);
  }
  
  // scrollbar position and size in fixed point
  private void updateScrollbar()
  {
    // Avoids dividing by zero before anything has been laid out.
    if (this.contentHeight == 0) {
      return;
    }
    int offsetRatio = FixedPoint.div(this.scrollOffset, this.contentHeight - this.viewHeight);
    int visibleRatio = FixedPoint.div(this.viewHeight, this.contentHeight);
    // Thumb length is viewHeight scaled by the visible fraction, and its offset is the rest of the
    // track scaled by how far the view has scrolled. With viewHeight 100, contentHeight 400 and
    // scrollOffset 150 the fractions are 1/2 and 1/4, giving a 25-pixel thumb about 37 pixels
    // down.
    this.scrollbarHeight = FixedPoint.mul(offsetRatio, FixedPoint.mul(this.viewHeight, FixedPoint.ONE - visibleRatio));
    this.scrollbarSize = FixedPoint.mul(this.viewHeight, visibleRatio);
  }
  
  public final void layout()
  {
    int y = 0;
    ListNode node = this.items.getHead();
    while (node != null)
    {
      LayoutItem item = (LayoutItem)node;
      item.setY(y);
      item.layout();
      // Items are one pixel apart, so heights 20 and 30 give y = 0 and 21 and a contentHeight of
      // 52.
      y += item.getHeight() + 1;
      node = node.getNext();
    }
    this.contentHeight = y;
    // Scrolls just far enough to bring the cursor's bottom or top into view.
    if ((this.cursor != null) && (this.autoScroll)) {
      if (this.cursor.getY() + this.cursor.getHeight() > this.scrollOffset + this.viewHeight) {
        this.scrollOffset = (this.cursor.getY() + this.cursor.getHeight() - this.viewHeight);
      } else if (this.cursor.getY() < this.scrollOffset) {
        this.scrollOffset = this.cursor.getY();
      }
    }
    // When everything fits, the offset resets and no scrollbar is drawn.
    if (this.contentHeight > this.viewHeight)
    {
      this.scrollable = true;
      updateScrollbar();
    }
    else
    {
      this.scrollOffset = 0;
      this.scrollable = false;
    }
  }
  
  /**
   * Consumes every key while there is no cursor.
   */
  public boolean handleKey(int keyCode)
  {
    if (this.cursor == null) {
      return true;
    }
    if (keyCode == -2)
    {
      int position;
      // Moves to the next item only once the current item's bottom is visible, so a tall item is
      // first scrolled through.
      if (this.cursor.getY() + this.cursor.getHeight() <= this.scrollOffset + this.viewHeight) {
        if (this.cursor.getNext() != null)
        {
          this.cursor = ((LayoutItem)this.cursor.getNext());
        }
        else if (this.wrapAround)
        {
          this.cursor = ((LayoutItem)this.items.getHead());
        }
      }
      // Adds the distance needed to show the cursor's bottom, at most pageStep per press.
      if ((position = this.cursor.getY() + this.cursor.getHeight()) > this.scrollOffset + this.viewHeight)
      {
        int delta;
        if ((delta = position - (this.viewHeight + this.scrollOffset)) > this.pageStep) {
          this.scrollSpeed += this.pageStep;
        } else {
          this.scrollSpeed += delta;
        }
      }
      else if ((this.cursor.getY() < this.scrollOffset) && (this.wrapAround)) {
        this.scrollSpeed -= this.scrollOffset - this.cursor.getY();
      }
      return true;
    }
    if (keyCode == -1)
    {
      int position;
      // Moves up only when the current item's top is visible.
      if (this.cursor.getY() >= this.scrollOffset) {
        if (this.cursor.getPrev() != null)
        {
          this.cursor = ((LayoutItem)this.cursor.getPrev());
        }
        else if (this.wrapAround)
        {
          this.cursor = ((LayoutItem)this.items.getTail());
        }
      }
      position = this.cursor.getY() + this.cursor.getHeight();
      if (this.cursor.getY() < this.scrollOffset)
      {
        int delta;
        if ((delta = this.scrollOffset - this.cursor.getY()) > this.pageStep) {
          this.scrollSpeed -= this.pageStep;
        } else {
          this.scrollSpeed -= delta;
        }
      }
      else if ((position > this.scrollOffset + this.viewHeight) && (this.wrapAround))
      {
        int delta = position - (this.viewHeight + this.scrollOffset);
        this.scrollSpeed += delta;
      }
      return true;
    }
    if (keyCode == -16)
    {
      // The select key passes the cursor item to the listener under the name "Item_Select".
      this.listener.dispatch("Item_Select", new Object[] { this.cursor });
      return true;
    }
    return false;
  }
  
  /**
   * Each call applies the pending speed and halves it, so 40 moves the view 40, then 20, 10, 5, 2
   * and 1.
   */
  public final void scrollStep(int delta)
  {
    if (this.scrollSpeed != 0)
    {
      this.scrollOffset += this.scrollSpeed;
      this.scrollSpeed /= 2;
      // Clamps at the top of the content so upward scrolling cannot go negative.
      if (this.scrollOffset < 0) {
        this.scrollOffset = 0;
      }
      updateScrollbar();
      // Stops scrolling once the cursor's bottom is inside the view.
      if (this.cursor.getY() + this.cursor.getHeight() <= this.scrollOffset + this.viewHeight) {
        this.scrollSpeed = 0;
      }
    }
  }
}
