/*
 * Holds one entry of a cascading menu: an id, a label, an optional submenu, and the list holding
 * it. MenuScreen reads the selected flag as "this entry's submenu is open" and uses parent to find
 * the list whose selection the arrow keys move.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuItem {
  private int id;
  private String label;
  private ItemList subMenu;
  /**
   * True while this entry's submenu is shown; MenuScreen follows a chain of such flags from the
   * root to find the deepest open list.
   */
  private boolean selected;
  /**
   * The list that contains this entry, set from outside with setParent.
   */
  private ItemList parent;

  public MenuItem(final int n, final String s) {
    this(n, s, null);
  }

  private MenuItem(int n, final String s,final  Image image) {
    this(n, s, null, null);
  }

  private MenuItem(final int id, final String label, final Image image, final ItemList subMenu) {
    this.subMenu = null;
    this.selected = false;
    this.id = id;
    this.label = label;
    this.subMenu = null;
  }

  public final int getId() {
    return this.id;
  }

  public final String getLabel() {
    return this.label;
  }

  public final ItemList getSubMenu() {
    return this.subMenu;
  }

  public final boolean isSelected() {
    return this.selected;
  }

  public final void setSelected(final boolean selected) {
    this.selected = selected;
  }

  /**
   * Returns the label, which is what MenuScreen draws for each row.
   */
  public final String toString() {
    return this.label;
  }

  public final ItemList getParent() {
    return this.parent;
  }

  public final void setParent(final ItemList parent) {
    this.parent = parent;
  }
}
