/*
 * Drives a SelectList of three item strips through its key handler and checks where the cursor
 * lands, which column stays selected, the scroll speed that is set and the events sent to the
 * dispatcher. setUp rebuilds the list before each test, so each test starts with the cursor on the
 * first row.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import net.norvovo.controller.MainCanvas;

public class SelectListTest {
  final Vector<Object> events = new Vector<>();
  SelectList list;
  ItemStrip[] rows = new ItemStrip[3];

  @Before
  public void setUp() {
    MainCanvas.height = 320;
    list = new SelectList(20, 100, new Dispatcher() {
      public void onEvent(String type, Object[] params) {
        // Records each event as its type followed by its first parameter, so one dispatch adds two
        // entries.
        events.add(type);
        events.add(params[0]);
      }
    });
    // rows not laid out (height 0) at y 0, 50, 400
    int[] ys = { 0, 50, 400 };
    for (int i = 0; i < 3; i++) {
      rows[i] = new ItemStrip();
      // Row 1 holds two items and the others hold three, so column 2 has no match in row 1.
      rows[i].setItems(new IconItem2[i == 1 ? 2 : 3]);
      rows[i].setY(ys[i]);
      list.items.add(rows[i]);
    }
    list.cursor = rows[0];
  }

  @Test
  public void downKeepsColumnScrollsAtMostPageStepAndWraps() {
    rows[0].setSelectedIndex(2);
    list.handleKey(-2);
    assertSame(rows[1], list.cursor);
    // Column 2 does not exist in the two-item row, and the test expects index 0 there.
    assertEquals(0, rows[1].getSelectedIndex());
    assertEquals(0, list.scrollSpeed);
    rows[1].setSelectedIndex(1);
    list.handleKey(-2);
    assertSame(rows[2], list.cursor);
    assertEquals(1, rows[2].getSelectedIndex());
    // Row 2 sits at y 400, below the screen, so moving onto it scrolls by a step of 213. A second
    // press stays on row 2 and raises the speed to 426.
    assertEquals(213, list.scrollSpeed);
    list.handleKey(-2);
    assertSame(rows[2], list.cursor);
    assertEquals(426, list.scrollSpeed);
    // Wrapping from the last row back to row 0 with an offset of 300 gives speed -300, which moves
    // the view back by exactly that offset.
    list.scrollSpeed = 0;
    list.scrollOffset = 300;
    rows[2].setSelectedIndex(2);
    list.handleKey(-2);
    assertSame(rows[0], list.cursor);
    assertEquals(2, rows[0].getSelectedIndex());
    assertEquals(-300, list.scrollSpeed);
  }

  @Test
  public void upKeepsColumnScrollsAtMostPageStepAndWraps() {
    rows[0].setSelectedIndex(2);
    // Up from the first row wraps to the last row, keeps column 2 and sets 300, more than the 213
    // step seen when moving down.
    list.handleKey(-1);
    assertSame(rows[2], list.cursor);
    assertEquals(2, rows[2].getSelectedIndex());
    assertEquals(300, list.scrollSpeed);
    list.scrollSpeed = 0;
    // With the view scrolled to 380, moving up to row 1 at y 50 sets -213, and a second press
    // stays on row 1 at -426.
    list.scrollOffset = 380;
    rows[1].setSelectedIndex(1);
    list.handleKey(-1);
    assertSame(rows[1], list.cursor);
    assertEquals(1, rows[1].getSelectedIndex());
    assertEquals(-213, list.scrollSpeed);
    list.handleKey(-1);
    assertSame(rows[1], list.cursor);
    assertEquals(-426, list.scrollSpeed);
  }

  @Test
  public void stripKeysWrapAndFireDispatchesListSelect() {
    list.cursor = rows[1];
    // Key -8 steps to index 1 and wraps from the last index to 0. Key -4 wraps from 0 back to 1.
    list.handleKey(-8);
    assertEquals(1, rows[1].getSelectedIndex());
    assertTrue(list.handleKey(-8));
    assertEquals(0, rows[1].getSelectedIndex());
    list.handleKey(-4);
    assertEquals(1, rows[1].getSelectedIndex());
    // Key -64 is not handled, so handleKey returns false.
    assertFalse(list.handleKey(-64));
    // Key -16 dispatches list_select with the cursor row as its parameter.
    assertTrue(list.handleKey(-16));
    assertEquals("list_select", events.get(0));
    assertSame(rows[1], events.get(1));
    // With no cursor, -16 is still reported as handled but dispatches nothing, so events keeps its
    // two entries.
    list.cursor = null;
    assertTrue(list.handleKey(-16));
    assertEquals(2, events.size());
  }
}
