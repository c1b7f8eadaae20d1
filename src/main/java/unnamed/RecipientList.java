/*
 * Stacks the recipient widgets in a column inside a 3-pixel border and sizes itself to fit them;
 * only the selected entry is painted as focused.
 */
package unnamed;

import net.norvovo.controller.MainCanvas;

/**
 * The recipients of the share link, stacked in a box; the first is the selected one.
 */
public final class RecipientList extends Widget {
  private Widget[] items = new Widget[0];
  private int selected;

  public RecipientList() {
    this.width = MainCanvas.width - 6;
  }

  public final void setItems(final Widget[] items) {
    this.items = items;
    this.selected = 0;
  }

  public final Widget getSelected() {
    // Needs setItems to have been given a non-empty array, because the initial array has no
    // entries.
    return this.items[this.selected];
  }

  public final void layout() {
    // Children get absolute positions from this widget's x and y, so layout has to run again after
    // it moves.
    int y = this.y + 3;
    for (int i = 0; i < this.items.length; i++) {
      this.items[i].setX(this.x + 3);
      this.items[i].setY(y);
      this.items[i].layout();
      y += this.items[i].getHeight();
    }
    // Includes both 3-pixel margins: two children 20 pixels tall give a height of 46.
    this.height = y + 3 - this.y;
  }

  public final void paint(final GraphicsContext g, final boolean isFocused) {
    this.drawBackground(g);
    for (int i = 0; i < this.items.length; i++) {
      this.items[i].paint(g, isFocused && i == this.selected);
    }
  }
}
