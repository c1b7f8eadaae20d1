/*
 * Unit tests for StickerPanel's key handling and its static sticker list. items and selected are
 * static, so clearItems runs before each test, and the phone is started once for the class. Keys
 * -1 and -8 step the selection forward, -2 and -4 back, both wrapping; -16 toggles a move mode in
 * which the same keys move the selected sticker one pixel instead.
 */
package net.norvovo;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class StickerPanelTest {
  /**
   * A new panel per test instance; the sticker list it works on is static and shared.
   */
  final StickerPanel panel = new StickerPanel();
  StickerItem a, b, c;

  @BeforeClass
  public static void start() throws Exception {
    Phone.start();
  }

  @Before
  public void setUp() {
    StickerPanel.clearItems();
    a = new StickerItem(Image.createImage(20, 20), "a", 0);
    b = new StickerItem(Image.createImage(20, 20), "b", 1);
    c = new StickerItem(Image.createImage(20, 20), "c", 2);
  }

  @Test
  public void addSelectsNewStickerAndRemoveSelectsLast() {
    StickerPanel.addItem(a);
    StickerPanel.addItem(b);
    // Each add selects the index of the sticker just added.
    assertEquals(1, StickerPanel.selected);
    StickerPanel.addItem(c);
    assertArrayEquals(new StickerItem[] { a, b, c }, StickerPanel.items);
    assertEquals(2, StickerPanel.selected);
    // After a removal the selection goes to the last index, 1 here, whatever it was before.
    StickerPanel.selected = 0;
    StickerPanel.removeItem(1);
    assertArrayEquals(new StickerItem[] { a, c }, StickerPanel.items);
    assertEquals(1, StickerPanel.selected);
  }

  @Test
  public void arrowsCycleSelectionBothWays() {
    StickerPanel.addItem(a);
    StickerPanel.addItem(b);
    StickerPanel.addItem(c);
    // From 2, -1 wraps forward to 0; later, from 0, -4 wraps back to 2.
    assertTrue(panel.handleKey(-1));
    assertEquals(0, StickerPanel.selected);
    panel.handleKey(-8);
    assertEquals(1, StickerPanel.selected);
    panel.handleKey(-2);
    assertEquals(0, StickerPanel.selected);
    panel.handleKey(-4);
    assertEquals(2, StickerPanel.selected);
    // -64 is consumed without changing the selection or starting move mode.
    assertTrue(panel.handleKey(-64));
    assertEquals(2, StickerPanel.selected);
    assertFalse(panel.editing);
  }

  @Test
  public void moveModeMovesSelectedStickerOnePixelNotBelowZero() {
    // with no sticker there is nothing to move
    panel.handleKey(-16);
    assertFalse(panel.editing);
    StickerPanel.addItem(a);
    StickerPanel.addItem(b);
    b.setX(1);
    b.setY(1);
    // In move mode -8 and -2 add one to x and y, -4 and -1 subtract one; the selection stays on b.
    panel.handleKey(-16);
    assertTrue(panel.editing);
    panel.handleKey(-8);
    panel.handleKey(-2);
    assertEquals(2, b.getX());
    assertEquals(2, b.getY());
    for (int i = 0; i < 3; i++) {
      // Three presses from 1 give 0, 0, 0: positions stop at zero and the key is still consumed.
      assertTrue(panel.handleKey(-4));
      panel.handleKey(-1);
    }
    assertEquals(0, b.getX());
    assertEquals(0, b.getY());
    assertEquals(1, StickerPanel.selected);
    // Neither goes past the screen's own side plus the sticker's size: 240 + 20 and 320 + 20.
    b.setX(259);
    b.setY(339);
    // Two presses from 259 and 339 stop at 260 and 340.
    for (int i = 0; i < 2; i++) {
      panel.handleKey(-8);
      panel.handleKey(-2);
    }
    assertEquals(260, b.getX());
    assertEquals(340, b.getY());
    // A second -16 leaves move mode.
    panel.handleKey(-16);
    assertFalse(panel.editing);
  }
}
