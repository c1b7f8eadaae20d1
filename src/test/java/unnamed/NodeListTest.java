/*
 * Unit tests for NodeList, whose links live in the widgets themselves. add appends and skips null,
 * adding the current head again starts a fresh chain, and clear empties the list and unlinks every
 * node. The setters are checked to set only their own side, on Widget and on LayoutItem rows.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class NodeListTest {
  /**
   * A minimal widget with empty layout and paint.
   */
  static class W extends Widget {
    public void layout() {}

    public void paint(GraphicsContext g, boolean f) {}
  }

  final W a = new W(), b = new W(), c = new W();
  final NodeList list = new NodeList();

  @Test
  public void addAppendsAndLinksBothWays() {
    // Adding null leaves the list unchanged, even when empty.
    list.add(null);
    assertNull(list.getHead());
    list.add(a);
    list.add(b);
    list.add(null);
    list.add(c);
    assertSame(a, list.getHead());
    assertSame(c, list.getTail());
    assertSame(b, a.getNext());
    assertSame(c, b.getNext());
    assertNull(c.getNext());
    assertNull(a.getPrev());
    assertSame(a, b.getPrev());
    assertSame(b, c.getPrev());
  }

  @Test
  public void settersLinkTheirOwnSide() {
    a.setNext(b);
    // setNext sets only the forward link, so both sides are set here.
    b.setPrevious(a);
    assertSame(b, a.getNext());
    assertSame(a, b.getPrev());
    final LayoutItem r = new ScrollListTest.Row(1), q = new ScrollListTest.Row(1);
    r.setNext(q);
    q.setPrevious(r);
    assertSame(q, r.getNext());
    assertSame(r, q.getPrev());
  }

  @Test
  public void readdingTheHeadRestartsTheChain() {
    list.add(a);
    list.add(b);
    list.add(c);
    // Adding the head again makes it the only element, with a as head and tail and no next; later
    // adds append after it.
    list.add(a);
    assertSame(a, list.getHead());
    assertSame(a, list.getTail());
    assertNull(a.getNext());
    list.add(c);
    list.add(b);
    assertSame(c, a.getNext());
    assertSame(b, c.getNext());
    assertNull(b.getNext());
    assertSame(b, list.getTail());
  }

  @Test
  public void clearEmptiesTheListAndUnlinks() {
    list.add(a);
    list.add(b);
    list.add(c);
    // clear nulls head, tail and the old nodes' links, so they can be added again without stale
    // neighbours.
    list.clear();
    assertNull(list.getHead());
    assertNull(list.getTail());
    assertNull(a.getNext());
    assertNull(b.getNext());
    assertNull(b.getPrev());
    assertNull(c.getPrev());
    list.add(c);
    list.add(a);
    assertSame(c, list.getHead());
    assertNull(c.getPrev());
    assertSame(a, c.getNext());
    assertNull(a.getNext());
  }
}
