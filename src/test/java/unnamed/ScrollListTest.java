/*
 * Unit tests for ScrollList, a list of rows with a cursor, a scroll offset and a scroll speed that
 * scrollStep applies over frames. Each test builds rows of 40, 40, 300 and 40 in a 100-high view
 * at y 20, stacked with a 1-px gap. Down (-2) and up (-1) move the cursor only when the current
 * row is fully in view, otherwise they add a page to the speed; both wrap. Fire (-16) dispatches
 * Item_Select with the cursor.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import net.norvovo.controller.MainCanvas;

public class ScrollListTest {
  /**
   * A row of fixed height that needs no layout or painting.
   */
  static class Row extends LayoutItem {
    Row(int h) {
      height = h;
    }

    public void layout() {}

    public void paint(GraphicsContext g, boolean f) {}
  }

  final Vector<Object> events = new Vector<>();
  ScrollList list;
  Row[] rows;

  @Before
  public void setUp() {
    MainCanvas.height = 320;
    // The dispatcher records each event's type followed by its first parameter.
    list = new ScrollList(20, 100, new Dispatcher() {
      public void onEvent(String type, Object[] params) {
        events.add(type);
        events.add(params[0]);
      }
    });
    // y 0, 41, 82, 383; content 424; pageStep 213
    rows = new Row[] { new Row(40), new Row(40), new Row(300), new Row(40) };
    for (Row r : rows) {
      list.items.add(r);
    }
    list.cursor = rows[0];
    list.layout();
  }

  @Test
  public void layoutStacksRowsAndScrollsCursorIntoView() {
    // Row 3 spans 383 to 423, so its bottom meets the view's bottom at offset 423 - 100 = 323; row
    // 1 scrolls to its top, 41.
    list.cursor = rows[3];
    list.layout();
    assertEquals(323, list.scrollOffset);
    list.cursor = rows[1];
    list.layout();
    assertEquals(41, list.scrollOffset);
    // content of 100 fits the view and resets the offset; 101 (with the trailing gap) does not
    list.cursor = null;
    list.items.clear();
    list.items.add(new Row(50));
    list.items.add(new Row(48));
    list.scrollOffset = 5;
    list.layout();
    assertEquals(0, list.scrollOffset);
    // A zero-height row adds one more gap, making 101, so the offset of 5 is kept.
    list.items.add(new Row(0));
    list.scrollOffset = 5;
    list.layout();
    assertEquals(5, list.scrollOffset);
  }

  @Test
  public void downMovesOnlyFromVisibleRowsAndWraps() {
    // Row 1 at 41 to 81 is already in view, so no scroll; row 2 at 82 needs one page, 213.
    assertTrue(list.handleKey(-2));
    assertSame(rows[1], list.cursor);
    assertEquals(0, list.scrollSpeed);
    list.handleKey(-2);
    assertSame(rows[2], list.cursor);
    assertEquals(213, list.scrollSpeed);
    // the tall row is not fully shown yet: the press only scrolls
    list.handleKey(-2);
    // Row 2's 300 px are not all shown, so the press adds another page instead of moving: 426.
    assertSame(rows[2], list.cursor);
    assertEquals(426, list.scrollSpeed);
    list.scrollSpeed = 0;
    list.scrollOffset = 320;
    // At offset 320 row 2 ends in view; row 3's bottom, 423, is 3 below the view's bottom, 420.
    list.handleKey(-2);
    assertSame(rows[3], list.cursor);
    assertEquals(3, list.scrollSpeed);
    list.scrollSpeed = 0;
    list.scrollOffset = 330;
    // Down from the last row wraps to row 0 with speed -330, back to offset 0.
    list.handleKey(-2);
    assertSame(rows[0], list.cursor);
    assertEquals(-330, list.scrollSpeed);
  }

  @Test
  public void upMovesOnlyFromVisibleRowsAndWraps() {
    list.handleKey(-1);
    assertSame(rows[3], list.cursor);
    // wrapping to the end scrolls there at once, beyond pageStep
    assertEquals(323, list.scrollSpeed);
    list.scrollSpeed = 0;
    list.scrollOffset = 323;
    list.handleKey(-1);
    // At 323 row 2's top, 82, is out of view: the first press moves to it with one page up, the
    // next only scrolls.
    assertSame(rows[2], list.cursor);
    assertEquals(-213, list.scrollSpeed);
    list.handleKey(-1);
    assertSame(rows[2], list.cursor);
    assertEquals(-426, list.scrollSpeed);
    list.scrollSpeed = 0;
    list.scrollOffset = 82;
    // At 82 row 2's top is visible, so up moves to row 1 with speed -41 to show its top.
    list.handleKey(-1);
    assertSame(rows[1], list.cursor);
    assertEquals(-41, list.scrollSpeed);
  }

  @Test
  public void scrollStepHalvesSpeedUntilCursorIsInView() {
    list.cursor = rows[3];
    list.scrollSpeed = 100;
    // Each step adds the speed and halves it by integer division: speeds 100, 50, 25, 12, 6, 3, 1,
    // 0 give these offsets.
    int[] offsets = { 100, 150, 175, 187, 193, 196, 197, 197 };
    for (int offset : offsets) {
      list.scrollStep(0);
      assertEquals(offset, list.scrollOffset);
    }
    list.scrollSpeed = 200;
    // A step of 200 reaches 397 and the speed is then zero.
    list.scrollStep(0);
    assertEquals(397, list.scrollOffset);
    assertEquals(0, list.scrollSpeed);
    list.cursor = rows[0];
    list.scrollSpeed = -500;
    list.scrollStep(0);
    // A speed of -500 from 397 stops at offset 0.
    assertEquals(0, list.scrollOffset);
  }

  @Test
  public void fireDispatchesCursorAndOtherKeysPassOn() {
    assertTrue(list.handleKey(-16));
    assertEquals("Item_Select", events.get(0));
    assertSame(rows[0], events.get(1));
    // Keys the list does not handle return false for the caller.
    assertFalse(list.handleKey(-8));
    list.cursor = null;
    // With no cursor, down is still consumed but no event is dispatched.
    assertTrue(list.handleKey(-2));
    assertEquals(2, events.size());
  }
}
