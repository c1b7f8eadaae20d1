/*
 * Base class for screen widgets with a position, width and height, linked into a NodeList in the
 * same way as LayoutItem. drawBackground fills a band as wide as the canvas at the widget's y and
 * height. onSelect does nothing by default, and handleKey returns false by default so the key is
 * left for the caller.
 */
package unnamed;

import net.norvovo.controller.MainCanvas;

public abstract class Widget implements ListNode {
    protected int x;

    protected int y;

    protected int height;

    protected int width;

    private Widget prev;

    private Widget next;

    public abstract void layout();

    public final int getHeight() {
        return height;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getY() {
        return y;
    }

    public abstract void paint(GraphicsContext gc, boolean isFocused);

    public final void drawBackground(GraphicsContext screenGraphics) {
        screenGraphics.setColor(0xEEECEA);
        // The band always starts at x 0 and spans the whole canvas width, whatever the widget's
        // own x and width are.
        screenGraphics.fillRect(0, y, MainCanvas.width, height);
    }

    public final ListNode getNext() {
        return next;
    }

    public final ListNode getPrev() {
        return prev;
    }

    public final void setPrevious(ListNode node) {
        // The cast means only Widget nodes may be linked to a Widget.
        prev = (Widget) node;
    }

    public final void setNext(ListNode node) {
        next = (Widget) node;
    }

    public int getWidth() {
        return width;
    }

    public void onSelect() {
    }

    public boolean handleKey(int keyCode) {
        return false;
    }
}
