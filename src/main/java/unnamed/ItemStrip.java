/*
 * Paints a horizontal row of IconItem2 tiles, one every itemSize + 22 = 75 pixels starting from x.
 * It keeps a selected index that wraps around when moved in handleKey. layout derives the height
 * from the tile size, the gap and the font line height, centerHorizontally centres a grid of
 * colCount columns on the canvas, and paint marks only the selected tile as focused. setItems must
 * be called before paint, handleKey or getSelectedItem.
 */
package unnamed;

import net.norvovo.controller.MainCanvas;

public final class ItemStrip extends LayoutItem {

    private int selected = 0;

    private IconItem2[] items;

    public final void layout() {
        // For a line height of 12, the height is 53 + 4 + 12 + 10 = 79.
        height = IconItem2.itemSize + IconItem2.itemGap + IconItem2.lineHeight
                + 10;
    }

    public final void setItems(IconItem2[] items) {
        this.items = items;
    }

    public final boolean isValidIndex(int i) {
        if (i <= (items.length - 1)) {
            return true;
        } else {
            return false;
        }
    }

    public final void paint(GraphicsContext g, boolean isFocused) {

        int cx;

        for (int i = 0; i < items.length; ++i) {
            // Tile i is placed at x + i * 75; for example, tile 2 is at x + 150.
            cx = x + i * (IconItem2.itemSize + 22);
            items[i].paint(g, cx, y, (isFocused) && (i == selected));
        }
    }

    public final int getSelectedIndex() {
        return selected;
    }

    public final boolean handleKey(int keyCode) {
        boolean ret = true;
        switch (keyCode) {

            // Key code -8 moves forward, and moving past the last tile wraps back to 0.
            case -8:
                if (!isValidIndex(selected + 1)) {
                    selected = 0;
                } else {
                    selected += 1;
                }
                break;

            case -4:

                // Key code -4 moves back, and stepping back from 0 wraps to the last tile.
                if (--selected < 0)
                    selected = items.length - 1;
                break;

            // Key code -16 is consumed without changing the selection, so the caller still gets
            // true.
            case -16:
                break;

            default:
                ret = false;
        }
        return ret;
    }

    public final void setSelectedIndex(int index) {
        // Stored as given, with no range check; getSelectedItem indexes the array with it
        // directly.
        selected = index;
    }

    public final IconItem2 getSelectedItem() {
        return items[selected];
    }

    public final void centerHorizontally(int colCount) {
        int w = MainCanvas.width;
        // For example, 3 columns span 3 * 53 + 2 * 22 = 203 pixels, so on a 240-pixel canvas x
        // becomes 18.
        int gridWidth = (colCount * IconItem2.itemSize + (colCount - 1) * 22);
        x = (w - gridWidth) / 2;
    }

}
