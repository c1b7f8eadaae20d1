/*
 * Keeps an ordered Vector of MenuItems, a selected index and the width needed to fit the widest
 * label. addItem links each item back to this list and widens the list to the label width plus 6
 * pixels, but never below the starting 100. setSelectedIndex clamps the index and caches the
 * matching item for getSelected.
 */
package unnamed;

import java.util.Vector;

import net.norvovo.controller.MainCanvas;

public final class ItemList {

    private int selectedIndex = 0;

    /**
     * Stays null until setSelectedIndex is first called.
     */
    private MenuItem selected = null;

    private Vector items;

    /**
     * Never shrinks. For example, a 120-pixel label raises the width to 126, while an 80-pixel
     * label leaves it at 100.
     */
    private int width = 100;

    private MenuItem pendingItem = null;

    public ItemList() {
        this(null);
    }

    private ItemList(Vector items) {
        this.items = new Vector();

        for (int i = 0; i < this.items.size(); i++) {
            if (width < MainCanvas.getMenuFont().stringWidth(
                    ((MenuItem) this.items.elementAt(i)).getLabel()) + 6)
                width = MainCanvas.getMenuFont().stringWidth(
                        ((MenuItem) this.items.elementAt(i)).getLabel()) + 6;
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        // The index is clamped into range; with 3 items, -1 becomes 0 and 5 becomes 2. On an empty
        // list the clamp gives -1, and elementAt throws.
        if (selectedIndex < 0)
            selectedIndex = 0;
        else if (selectedIndex >= items.size())
            selectedIndex = items.size() - 1;
        this.selectedIndex = selectedIndex;
        this.selected = (MenuItem) items.elementAt(this.selectedIndex);
    }

    public final MenuItem getSelected() {
        return selected;
    }

    public final Vector getItems() {
        return items;
    }

    public final void addItem(MenuItem item) {
        item.setParent(this);
        if (width < MainCanvas.getMenuFont().stringWidth(item.getLabel()) + 6) {
            width = MainCanvas.getMenuFont().stringWidth(item.getLabel()) + 6;
        }
        items.addElement(item);
    }

    public final int getWidth() {
        return width;
    }

}
