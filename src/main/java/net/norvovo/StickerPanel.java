/*
 * Keeps the placed stickers in a static array shared by every instance, plus a static selected
 * index. Adding or removing copies into a new array one slot longer or shorter. An instance draws
 * the stickers, optionally marking the selected one. Its handleKey either cycles the selection or,
 * in editing mode, moves the selected sticker one pixel per key.
 */
package net.norvovo;

import javax.microedition.lcdui.Graphics;

import net.norvovo.controller.MainCanvas;

import unnamed.Dispatcher;
import unnamed.GraphicsContext;
import unnamed.Layout;

public final class StickerPanel extends Dispatcher {
	/**
	 * Static, so it lasts across screens until clearItems; a reference handed elsewhere keeps the
	 * old array once add or remove replaces it.
	 */
	public static StickerItem[] items;
	public static int selected;
	public boolean editing;

	static {
		StickerPanel.items = new StickerItem[0];
		StickerPanel.selected = 0;
	}

	public StickerPanel() {
		this.editing = false;
	}

	public static void addItem(final StickerItem item) {
		final StickerItem[] tmp = new StickerItem[StickerPanel.items.length + 1];
		System.arraycopy(StickerPanel.items, 0, tmp, 0,
				StickerPanel.items.length);
		tmp[StickerPanel.items.length] = item;
		StickerPanel.items = tmp;
		// The new item becomes selected: adding to two items gives length 3 and selected 2.
		StickerPanel.selected = StickerPanel.items.length - 1;
	}

	/**
	 * Copies every item except index into a shorter array. Removing index 1 of [A, B, C] gives [A,
	 * C] and selects index 1, the new last item.
	 */
	public static void removeItem(final int index) {
		final StickerItem[] t2 = new StickerItem[StickerPanel.items.length - 1];
		int i3 = 0;
		for (int i = 0; i < StickerPanel.items.length; ++i) {
			if (i != index) {
				t2[i3] = StickerPanel.items[i];
				++i3;
			}
		}
		StickerPanel.items = t2;

		System.out.println(items.length);
		StickerPanel.selected = StickerPanel.items.length - 1;
	}

	public static void clearItems() {
		StickerPanel.items = new StickerItem[0];
		StickerPanel.selected = 0;
	}

	public final void paint(final GraphicsContext g, final boolean paintEdit) {
		for (int i = 0; i < StickerPanel.items.length; ++i) {
			if (StickerPanel.items[i].isVisible()) {
				g.drawImage(StickerPanel.items[i].getImage(),
						StickerPanel.items[i].getX(),
						StickerPanel.items[i].getY(), Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		// The marker and label appear only when at least one sticker exists and the caller asks
		// for edit mode; title is the inherited field that paintTitle draws.
		if (StickerPanel.items.length > 0 && paintEdit) {
			g.drawImage(Layout.selectionMarker, StickerPanel.items[StickerPanel.selected].getX(),
					StickerPanel.items[StickerPanel.selected].getY(), Graphics.HCENTER | Graphics.VCENTER);
			title = StickerPanel.items[StickerPanel.selected].label;

			super.paintTitle(g);
		}
	}

	/**
	 * Same drawing as paint without the marker or title, on a plain Graphics so it can target an
	 * off-screen image.
	 */
	public static void paintAll(final Graphics g2) {
		for (int i = 0; i < StickerPanel.items.length; ++i) {
			if (StickerPanel.items[i].isVisible()) {
				g2.drawImage(StickerPanel.items[i].getImage(),
						StickerPanel.items[i].getX(),
						StickerPanel.items[i].getY(), Graphics.HCENTER | Graphics.VCENTER);
			}
		}

	}

	public final boolean handleKey(final int keyCode) {
		// When not moving, keys cycle the selection and wrap at both ends. Confirm enters move
		// mode when there is a sticker to move.
		if (!this.editing) {
			switch (keyCode) {
			case -8:
			case -1:
				if (++StickerPanel.selected >= StickerPanel.items.length) {
					StickerPanel.selected = 0;
				}
				break;
			case -4:
			case -2:
				if (--StickerPanel.selected < 0) {
					StickerPanel.selected = StickerPanel.items.length - 1;
				}
				break;
			case -16:
			case 10:
				this.editing = StickerPanel.items.length > 0;
				break;
			}
		} else {
			// A sticker's center moves one pixel per key between 0 and the canvas size plus the
			// sticker size. For example, x stops at 240 + 32 = 272 for a 32-pixel sticker on a
			// 240-pixel canvas.
			final int maxX = MainCanvas.width
					+ StickerPanel.items[StickerPanel.selected].getImage()
							.getWidth();
			final int maxY = MainCanvas.height
					+ StickerPanel.items[StickerPanel.selected].getImage()
							.getHeight();
			switch (keyCode) {
			case -8: {
				if (StickerPanel.items[StickerPanel.selected].getX() < maxX) {
					StickerPanel.items[StickerPanel.selected]
							.setX(StickerPanel.items[StickerPanel.selected]
									.getX() + 1);
					break;
				}
				break;
			}
			case -4: {
				if (StickerPanel.items[StickerPanel.selected].getX() > 0) {
					StickerPanel.items[StickerPanel.selected]
							.setX(StickerPanel.items[StickerPanel.selected]
									.getX() - 1);
					break;
				}
				break;
			}
			case -2: {
				if (StickerPanel.items[StickerPanel.selected].getY() < maxY) {
					StickerPanel.items[StickerPanel.selected]
							.setY(StickerPanel.items[StickerPanel.selected]
									.getY() + 1);
					break;
				}
				break;
			}
			case -1: {
				if (StickerPanel.items[StickerPanel.selected].getY() > 0) {
					StickerPanel.items[StickerPanel.selected]
							.setY(StickerPanel.items[StickerPanel.selected]
									.getY() - 1);
					break;
				}
				break;
			}
			case -16:
			case 10: {
				this.editing = false;
				break;
			}
			}
		}

		// Every key is reported as handled, even one that changed nothing.
		return true;
	}
}
