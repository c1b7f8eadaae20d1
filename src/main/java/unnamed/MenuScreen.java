/*
 * Runs a soft-key bar with a cascading pop-up menu. While inactive it draws the two soft-key
 * labels and a footer, and the left key either opens the menu or fires the left command. While
 * active, paint draws one box per open level by following each list's selected item down its
 * submenu chain, and handleKey moves, opens or closes levels by changing list selections and
 * MenuItem selected flags. Leaf selections and soft-key commands reach registered listeners as
 * Event objects. Labels depend on whether a non-empty menu is set, so setMenu and setLeftCommand
 * both recompute the left label.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import net.norvovo.controller.MainCanvas;

public final class MenuScreen {
    /**
     * Static, so a title given to setMenu is shared by every MenuScreen.
     */
    private static String defaultTitle;
  private SoftKeyCommand leftCommand;
  private SoftKeyCommand rightCommand;
  private String leftLabel;
  private String rightLabel;
  private ItemList rootMenu;
  /**
   * True while the pop-up menu is active and takes the keys; the soft keys then act on the menu
   * instead of on commands.
   */
  private boolean inSubmenu;
  /**
   * Set together with inSubmenu when the menu opens; decides whether paint draws the cascade and
   * whether the right key cancels or confirms.
   */
  private boolean submenuOpen;
  private Vector listeners;
  private String selectText;
  private String cancelText;
  public static String footerText;

  public MenuScreen() {
      this.leftLabel = "";
      this.rightLabel = "";
      this.rootMenu = null;
      this.inSubmenu = false;
      this.listeners = new Vector();
      this.selectText = Strings.get("COMMON_SELECT");
      this.cancelText = Strings.get("COMMON_CANCEL");
    }

  public final void paint(final GraphicsContext graphicsContext) {
    // Inactive: the footer is centred horizontally and sits with its top on the soft-key bar's
    // upper edge.
    if (!this.inSubmenu) {
      MainCanvas.drawSoftKeys(graphicsContext, this.leftLabel, this.rightLabel);
      MainCanvas.getFooterFont().drawAnchoredText(graphicsContext, MenuScreen.footerText, MainCanvas.width / 2, MainCanvas.height - Layout.softKeyHeight, Graphics.HCENTER | Graphics.TOP);
    }
    else if (this.submenuOpen) {
      MainCanvas.drawSoftKeys(graphicsContext, this.selectText, this.cancelText);
      int n = 0;
      // n is the left edge and n2 the bottom edge of the box being drawn; each level gets new
      // values at the end of the loop.
      int n2 = MainCanvas.height - Layout.softKeyHeight - 2;
      ItemList itemList = this.rootMenu;
      // Row pitch is the menu font height plus 2 pixels.
      final int n4 = MainCanvas.getMenuFont().getHeight() + 2;
      // Walks from the root through each selected item's submenu, drawing one box per open level.
      for (; itemList != null; itemList = itemList.getSelected().getSubMenu()) {
        // every box is as tall as its own list
        final int n3 = itemList.getItems().size() * n4 + 6;
        // Box fill, then its border, then the highlight bar under the selected row.
        graphicsContext.setColor(5608175);
        graphicsContext.fillRect(n, n2 - n3, itemList.getWidth(), n3);
        graphicsContext.setColor(6074341);
        graphicsContext.drawRect(n, n2 - n3, itemList.getWidth(), n3);
        graphicsContext.setColor(16160547);
        // Rows are counted up from the box bottom. With 4 items, row pitch 14 and selected index
        // 1, the bar's top is n2 - 3*14 - 4 = n2 - 46.
        graphicsContext.fillRect(n + 2, n2 - (itemList.getItems().size() - itemList.getSelectedIndex()) * n4 - 3 - 1, itemList.getWidth() - 3, MainCanvas.getMenuFont().getHeight() + 2);
        for (int i = 0; i < itemList.getItems().size(); ++i) {
          if (itemList.getSelectedIndex() == i) {
            graphicsContext.setColor(16777215);
            MainCanvas.getMenuFont().drawAnchoredText(graphicsContext, itemList.getItems().elementAt(i).toString(), n + 3 + 3, n2 - (itemList.getItems().size() - i) * n4 - 2 - 3 + n4 / 2, Graphics.LEFT | Graphics.VCENTER);
          }
          else {
            graphicsContext.setColor(0);
            MainCanvas.getMenuFont().drawAnchoredText(graphicsContext, itemList.getItems().elementAt(i).toString(), n + 3 + 3, n2 - (itemList.getItems().size() - i) * n4 - 2 - 3 + n4 / 2, Graphics.LEFT | Graphics.VCENTER);
          }
          // Items that own a submenu get a right-aligned ">" marker.
          if (((MenuItem)itemList.getItems().elementAt(i)).getSubMenu() != null) {
            MainCanvas.getMenuFont().drawAnchoredText(graphicsContext, ">", n + itemList.getWidth() - 3, n2 - (itemList.getItems().size() - i) * n4 - 2 - 3 + n4 / 2, Graphics.RIGHT | Graphics.VCENTER);
          }
        }
        // Stops at the deepest level: its selected item has no submenu, or that submenu is not
        // open.
        if (itemList.getSelected().getSubMenu() == null || !itemList.getSelected().isSelected()) {
          break;
        }
        // The next box overlaps the previous one by 2 pixels, is pulled left so it fits on screen,
        // and never starts left of x = 5. With n = 0, width 80, screen width 176 and a submenu 120
        // wide, n becomes max(5, min(78, 56)) = 56.
        n = Math.max(5, Math.min(n + itemList.getWidth() - 2, MainCanvas.width - itemList.getSelected().getSubMenu().getWidth()));
        // Puts the submenu's top close to the selected row of its parent, while keeping its bottom
        // above the soft-key bar.
        n2 = Math.min(n2 - (itemList.getItems().size() - itemList.getSelectedIndex() - itemList.getSelected().getSubMenu().getItems().size()) * n4 - 2, MainCanvas.height - Layout.softKeyHeight);
      }
    }
    else {
      // Fixed labels for this state, with no command wired to them here.
      MainCanvas.drawSoftKeys(graphicsContext, "Hủy", "Chọn");
    }
  }

  /**
   * Returns true when the key was consumed; while the menu is active every key listed in the
   * switch is consumed.
   */
  public final boolean handleKey(final int keyCode) {
    boolean b = false;
    if (!this.inSubmenu) {
      // -32 opens the menu when it has items, starting on the first row; otherwise it fires the
      // left command.
      if (keyCode == -32) {
        b = true;
        if (this.rootMenu != null && this.rootMenu.getItems().size() > 0) {
          this.inSubmenu = true;
          this.submenuOpen = true;
          this.rootMenu.setSelectedIndex(0);
        }
        else if (this.leftCommand != null) {
          this.notifyListeners(this.leftCommand);
        }
      }
      else if (keyCode == -64) {
        b = true;
        if (this.rightCommand != null) {
          this.notifyListeners(this.rightCommand);
        }
      }
    }
    else {
      switch (keyCode) {
        case -1: {
          // The deepest item's parent is the list currently being navigated; moving up from row 0
          // wraps to the last row, e.g. row 4 of a 5-item list.
          final ItemList parent = this.findDeepestItem().getParent();
          if (parent.getSelectedIndex() > 0) {
            parent.setSelectedIndex(parent.getSelectedIndex() - 1);
          }
          else {
            parent.setSelectedIndex(parent.getItems().size() - 1);
          }
          b = true;
          break;
        }
        case -2: {
          // Moving down past the last row wraps back to row 0.
          final ItemList parent = this.findDeepestItem().getParent();
          if (parent.getSelectedIndex() < parent.getItems().size() - 1) {
            parent.setSelectedIndex(parent.getSelectedIndex() + 1);
          }
          else {
            parent.setSelectedIndex(0);
          }
          b = true;
          break;
        }
        case -4: {
          // Closes the submenu holding the deepest selected item by clearing its opener's flag.
          final ItemList parent = this.findDeepestItem().getParent();
          // Only the item whose submenu is that list is cleared; when the list is the root, no
          // item matches and nothing closes.
          for (MenuItem menuItem = this.rootMenu.getSelected(); menuItem.getSubMenu() != null && menuItem.isSelected(); menuItem = menuItem.getSubMenu().getSelected()) {
            if (menuItem.getSubMenu() == parent) {
              menuItem.setSelected(false);
            }
          }
          b = true;
          break;
        }
        case -8: {
          // Opens the submenu of the highlighted item, starting on its first row; a leaf item is
          // left as is.
          final MenuItem deepestItem = this.findDeepestItem();
          if (deepestItem.getSubMenu() != null) {
            deepestItem.getSubMenu().setSelectedIndex(0);
            deepestItem.setSelected(true);
          }
          b = true;
          break;
        }
        case -16: {
          this.confirmSelection();
          b = true;
          break;
        }
        case -64: {
          if (!this.submenuOpen) {
            this.confirmSelection();
          }
          else {
            // Cancelling collapses the chain, so the menu reopens with no submenu open.
            for (MenuItem menuItem = this.rootMenu.getSelected(); menuItem.getSubMenu() != null && menuItem.isSelected(); menuItem = menuItem.getSubMenu().getSelected()) {
              menuItem.setSelected(false);
            }
            this.inSubmenu = false;
          }
          b = true;
          break;
        }
        // With submenuOpen set, -32 acts as the left soft key and confirms the highlighted item.
        case -32: {
          if (this.submenuOpen) {
            this.confirmSelection();
          }
          else {
            this.inSubmenu = false;
          }
          b = true;
          break;
        }
      }
    }
    return b;
  }

  /**
   * Opens the submenu of a branch item, or for a leaf closes every open level, notifies listeners
   * with the MenuItem, and then leaves the menu.
   */
  private void confirmSelection() {
    final MenuItem deepestItem = this.findDeepestItem();
    if (deepestItem.getSubMenu() != null) {
      deepestItem.getSubMenu().setSelectedIndex(0);
      deepestItem.setSelected(true);
    }
    else {
      if (this.submenuOpen) {
        for (MenuItem menuItem = this.rootMenu.getSelected(); menuItem.getSubMenu() != null && menuItem.isSelected(); menuItem = menuItem.getSubMenu().getSelected()) {
          menuItem.setSelected(false);
        }
      }
      else {
        for (MenuItem menuItem = ((ItemList)null).getSelected(); menuItem.getSubMenu() != null && menuItem.isSelected(); menuItem = menuItem.getSubMenu().getSelected()) {
          menuItem.setSelected(false);
        }
      }
      this.notifyListeners(deepestItem);
      // Cleared after notifying, so listeners still run while the menu is active.
      this.inSubmenu = false;
    }
  }

  /**
   * One Event wraps the source and is passed to each listener in the order they were added.
   */
  private void notifyListeners(final Object source) {
    final Event event = new Event(source);
    for (int i = 0; i < this.listeners.size(); ++i) {
      ((Listener)this.listeners.elementAt(i)).onCommand(event);
    }
  }

  /**
   * Follows selected items from the root while each one has an open submenu; the result is the
   * highlighted item of the deepest open list.
   */
  private MenuItem findDeepestItem() {
    MenuItem menuItem;
    if (this.submenuOpen) {
      for (menuItem = this.rootMenu.getSelected(); menuItem.getSubMenu() != null && menuItem.isSelected(); menuItem = menuItem.getSubMenu().getSelected()) {}
    }
    else {
      for (menuItem = ((ItemList)null).getSelected(); menuItem.getSubMenu() != null && menuItem.isSelected(); menuItem = menuItem.getSubMenu().getSelected()) {}
    }
    return menuItem;
  }

  public final void addListener(final Listener listener) {
    this.listeners.addElement(listener);
  }

  /**
   * The left label becomes the title when the menu has items, otherwise the left command's label,
   * otherwise empty.
   */
  public final void setMenu(final ItemList rootMenu, final String title) {
    this.rootMenu = rootMenu;
    MenuScreen.defaultTitle = title;
    if (this.rootMenu != null && this.rootMenu.getItems().size() > 0) {
      this.leftLabel = MenuScreen.defaultTitle;
    }
    else if (this.leftCommand != null) {
      this.leftLabel = this.leftCommand.getLabel();
    }
    else {
      this.leftLabel = "";
    }
  }

  /**
   * Applies the same label rule as setMenu, so the two setters may be called in either order.
   */
  public final void setLeftCommand(final SoftKeyCommand leftCommand) {
    this.leftCommand = leftCommand;
    if (leftCommand == null) {
      this.leftLabel = "";
    }
    if (this.leftCommand != null && (this.rootMenu == null || (this.rootMenu != null && this.rootMenu.getItems().size() == 0))) {
      this.leftLabel = leftCommand.getLabel();
    }
    else if (this.rootMenu != null && this.rootMenu.getItems().size() > 0) {
      this.leftLabel = MenuScreen.defaultTitle;
    }
  }

  /**
   * A null command leaves the previous right label in place.
   */
  public final void setRightCommand(final SoftKeyCommand rightCommand) {
    this.rightCommand = rightCommand;
    if (this.rightCommand != null) {
      this.rightLabel = rightCommand.getLabel();
    }
  }

  static {
      MenuScreen.defaultTitle = "Tùy chọn";
      MenuScreen.footerText = "";
    }
}
