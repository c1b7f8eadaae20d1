/*
 * Draws a checkbox row: a focus box around the icon area when focused, the caption to the right of
 * the icon, and the icon itself. While the checked flag is set, the shared Layout.checkedIcon
 * replaces the item's own icon. The flag starts false and changes only through setChecked or
 * toggle, and paint reads it on every call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.norvovo.controller.MainCanvas;

public final class CheckItem extends IconItem {

    /**
     * Fixed x of the icon, at 12. The caption starts 20 pixels further right, at 32, and the focus
     * box starts 2 pixels to the left, at 10.
     */
    private int labelX = 4 + 8;

    private boolean checked = false;

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final void toggle() {
        checked = !checked;
    }

    public CheckItem(Object owner, Image icon, String labelString) {
        super(owner, icon, labelString);
    }

    public final void paint(GraphicsContext g, boolean isFocused) {
        if (isFocused) {
            g.setColor(0xFFAB00);
            MainCanvas.drawFocusBox(g, labelX - 2, y + 2, 16, 16);
        }

        // Both the caption and the icon are anchored at their vertical centre, y + height / 2, so
        // they line up whatever the item height is.
        MainCanvas.getFont().drawAnchoredText(g, caption,
                labelX + 15 + 5, y + height / 2, Graphics.LEFT
                        | Graphics.VCENTER);

        Image img;
        if (checked) {
            img = Layout.checkedIcon;
        } else {
            img = icon;
        }
        g.drawImage(img, labelX, y + height / 2, Graphics.LEFT
                | Graphics.VCENTER);
    }

}
