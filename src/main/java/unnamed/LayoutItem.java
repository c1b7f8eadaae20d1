/*
 * Base class for vertically stacked items that are also nodes of a NodeList. Subclasses set height
 * in layout and draw at x, y in paint, while the list sets the prev and next links. Because the
 * ListNode setters cast their argument, only LayoutItem nodes may be linked to one. handleKey
 * returns false by default, so a key is left for the caller to handle.
 */
package unnamed;

public abstract class LayoutItem implements ListNode {
    protected int x;

    protected int y;

    protected int height;

    private LayoutItem prev;

    private LayoutItem next;

    public abstract void layout();

    public final int getHeight() {
        return height;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final int getY() {
        return y;
    }

    public abstract void paint(GraphicsContext gc, boolean isFocused);

    public final ListNode getNext() {
        return next;
    }

    public final ListNode getPrev() {
        return prev;
    }

    public final void setPrevious(ListNode node) {
        prev = (LayoutItem) node;
    }

    public final void setNext(ListNode node) {
        next = (LayoutItem) node;
    }

    public boolean handleKey(int keyCode) {
        return false;
    }
}
