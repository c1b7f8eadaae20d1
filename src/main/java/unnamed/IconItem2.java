/*
 * Holds one tile made of an icon, a label and an integer code, and paints it at a position the
 * caller passes in. The icon goes at the top-left, the label is centred below it, and a focus
 * frame image is drawn one pixel up and left when the tile is focused. The static sizes are shared
 * by every tile and are read by ItemStrip for its layout.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.norvovo.controller.MainCanvas;

public final class IconItem2 {
    private Image icon;

    private String label;

    private int code;

    /**
     * The font is fetched once, when the class loads, and lineHeight is computed from it at that
     * moment, so a later change of the canvas font is not reflected in either.
     */
    private static Font font = MainCanvas.getFont();

    public static int itemSize = 53;

    public static int itemGap = 4;

    public static int lineHeight = font.getHeight();

    public IconItem2(Image icon, String label, int code) {
        this.label = label;
        this.icon = icon;
        this.code = code;
    }

    public final Image getIcon() {
        return icon;
    }

    public final void paint(GraphicsContext g, int x, int y, boolean isFocused) {
        g
                .drawImage(icon, x, y,
                        0);
        // With itemSize 53 and itemGap 4, the label is centred at x + 26 (integer division) and
        // its top sits at y + 57.
        font.drawAnchoredText(g, label, x + itemSize / 2, y + itemSize
                + itemGap, Graphics.HCENTER
                | Graphics.TOP);
        if (isFocused) {
            g.drawImage(Layout.focusFrame, x - 1, y - 1, 0);
        }
    }

    public final int getCode() {
        return code;
    }

    public final String getLabel() {
        return label;
    }

}
