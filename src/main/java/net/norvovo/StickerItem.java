/*
 * One sticker placed on the photo: its image, label, a kind code, and a center position in canvas
 * coordinates that starts at the canvas middle and changes through the setters.
 */
package net.norvovo;

import javax.microedition.lcdui.Image;

import net.norvovo.controller.MainCanvas;

public final class StickerItem
{
    private Image image;
    private int x;
    private int y;
    private boolean visible;
    public String label;
	private int kind;

    public StickerItem(final Image image, final String label, int kind) {
	// visible starts true and no setter here changes it, so paint code draws each item.
	this.visible = true;
	this.image = image;
	this.x = MainCanvas.width / 2;
	this.y = MainCanvas.height / 2;
	this.label = label;
	this.kind = kind;
    }
    
    public final int getKind(){
    	return kind;
    }

    public final void setX(final int x) {
	this.x = x;
    }

    public final void setY(final int y) {
	this.y = y;
    }

    public final int getX() {
	return this.x;
    }

    public final int getY() {
	return this.y;
    }

    public final boolean isVisible() {
	return this.visible;
    }

    public final Image getImage() {
	return this.image;
    }
}
