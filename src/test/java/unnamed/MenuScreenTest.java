/*
 * Unit tests for MenuScreen's soft keys and its pop-up ItemList menu, on an emulator started in
 * this JVM. Two listeners record each event as its source followed by second. Codes used: -32 left
 * soft, -64 right soft, -16 fire, -1 and -2 move in an open menu, -4 and -8 are consumed there
 * without effect. A menu opens only when it has items; it changes the left label, and the right
 * soft key closes it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

import net.norvovo.controller.manager.ScreenManager;

public class MenuScreenTest {
  final Vector<Object> got = new Vector<>();
  final MenuScreen menu = new MenuScreen();
  final SoftKeyCommand left = new SoftKeyCommand(1, "Back"), right = new SoftKeyCommand(2, "Exit");
  final MenuItem a = new MenuItem(10, "A"), b = new MenuItem(11, "B"), c = new MenuItem(12, "C");
  final ItemList items = new ItemList();

  @BeforeClass
  public static void startDevice() throws Exception {
    // ItemList measures labels with the device's font
    System.setProperty("java.awt.headless", "true");
    Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "net.norvovo.Nhanh" });
    // Polls up to 500 times every 20 ms, ten seconds, until the MIDlet has set a screen.
    for (int i = 0; i < 500 && ScreenManager.getInstance().getScreen() == null; i++) {
      Thread.sleep(20);
    }
  }

  @Before
  public void setUp() {
    // The second listener's entry after each source shows listeners run in the order added.
    menu.addListener(e -> got.add(e.getSource()));
    menu.addListener(e -> got.add("second"));
    menu.setLeftCommand(left);
    menu.setRightCommand(right);
    items.addItem(a);
    items.addItem(b);
    items.addItem(c);
  }

  private String leftLabel() throws Exception {
    // leftLabel is private, so it is read by reflection.
    Field f = MenuScreen.class.getDeclaredField("leftLabel");
    f.setAccessible(true);
    return (String) f.get(menu);
  }

  @Test
  public void closedSoftKeysFireCommandsWithoutMenu() {
    // With no menu open, fire is not consumed, while -32 and -64 each fire their command to both
    // listeners.
    assertFalse(menu.handleKey(-16));
    assertTrue(menu.handleKey(-32));
    assertTrue(menu.handleKey(-64));
    assertEquals(Arrays.asList(left, "second", right, "second"), got);
    // An empty menu does not open, so -32 still fires the left command, the fifth recorded entry.
    menu.setMenu(new ItemList(), "Opt");
    menu.handleKey(-32);
    assertSame(left, got.get(4));
    got.clear();
    menu.setLeftCommand(null);
    menu.setRightCommand(null);
    // With both commands null the soft keys are still consumed but dispatch nothing.
    assertTrue(menu.handleKey(-32));
    assertTrue(menu.handleKey(-64));
    assertTrue(got.isEmpty());
  }

  @Test
  public void openMenuMovesWrapsAndConfirmsLeaf() {
    menu.setMenu(items, "Opt");
    // With items, -32 opens the menu instead of firing, at index 0.
    assertTrue(menu.handleKey(-32));
    assertTrue(got.isEmpty());
    assertEquals(0, items.getSelectedIndex());
    // -1 from 0 wraps to the last index, 2; -2 from 2 wraps back to 0.
    assertTrue(menu.handleKey(-1));
    assertEquals(2, items.getSelectedIndex());
    assertTrue(menu.handleKey(-2));
    assertEquals(0, items.getSelectedIndex());
    menu.handleKey(-2);
    assertEquals(1, items.getSelectedIndex());
    menu.handleKey(-1);
    assertEquals(0, items.getSelectedIndex());
    menu.handleKey(-2);
    // Index is 1 here; -8 and -4 are consumed without firing.
    assertTrue(menu.handleKey(-8) && menu.handleKey(-4) && got.isEmpty());
    // Fire confirms b as the event source and closes the menu, so -1 is no longer consumed.
    assertTrue(menu.handleKey(-16));
    assertEquals(Arrays.asList(b, "second"), got);
    assertFalse(menu.handleKey(-1));
    // reopening starts at the first item; the left soft key confirms too
    menu.handleKey(-32);
    menu.handleKey(-32);
    assertSame(a, got.get(2));
    assertFalse(menu.handleKey(-2));
  }

  @Test
  public void rightSoftKeyClosesOpenMenu() {
    menu.setMenu(items, "Opt");
    menu.handleKey(-32);
    // Right soft closes the open menu without firing an event.
    assertTrue(menu.handleKey(-64));
    assertTrue(got.isEmpty());
    assertFalse(menu.handleKey(-1));
  }

  @Test
  public void menuWithItemsTakesLeftLabel() throws Exception {
    // A menu with items puts its title on the left key whatever the left command is; with an empty
    // menu the label is the command's, or empty when the command is null.
    assertEquals("Back", leftLabel());
    menu.setMenu(items, "Opt");
    assertEquals("Opt", leftLabel());
    menu.setLeftCommand(left);
    assertEquals("Opt", leftLabel());
    menu.setLeftCommand(null);
    assertEquals("Opt", leftLabel());
    menu.setMenu(new ItemList(), "Opt");
    assertEquals("", leftLabel());
    menu.setLeftCommand(left);
    assertEquals("Back", leftLabel());
    menu.setMenu(new ItemList(), "Opt");
    assertEquals("Back", leftLabel());
    menu.setLeftCommand(null);
    assertEquals("", leftLabel());
  }
}
