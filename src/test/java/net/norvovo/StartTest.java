/*
 * Checks the state the MIDlet starts in and basic navigation on the running phone: screen size,
 * the order of the edit form's widgets, the soft key labels, the options menu's two text screens,
 * and editing the title and description through a text box. Each test ends with the share screen
 * current.
 */
package net.norvovo;

import static org.junit.Assert.*;

import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import net.norvovo.controller.MainCanvas;

import unnamed.InputField;
import unnamed.ListNode;

public class StartTest {
  @BeforeClass
  public static void start() throws Exception {
    Phone.start();
  }

  @Test
  public void startsOnTheEditForm() throws Exception {
    assertEquals(240, MainCanvas.width);
    assertEquals(320, MainCanvas.height);
    final PhotoShareScreen s = Phone.share();
    // The loop follows next links from the list head, checking each node is the named field in
    // this order and that no node follows the last.
    final String[] fields = { "photoItem", "titleField", "descField", "publicCheck", "effectButton", "uploadButton" };
    ListNode node = s.mediaForm.list.getHead();
    for (String name : fields) {
      assertSame(name, Phone.field(s, name), node);
      node = node.getNext();
    }
    assertNull(node);
    // The left soft key carries the options menu label and the right one carries Exit.
    assertEquals("L\u1EF1a ch\u1ECDn", Phone.field(s.menu, "leftLabel"));
    assertEquals("Exit", Phone.field(s.menu, "rightLabel"));
  }

  @Test
  public void optionsMenuOpensHelpAndBackReturns() throws Exception {
    // Left soft opens the options menu and fire confirms its first entry, which opens a
    // ShareTextScreen; right soft goes back.
    Phone.press(Phone.LEFT_SOFT, Phone.FIRE);
    assertTrue(Phone.screen() instanceof ShareTextScreen);
    assertEquals("H\u01B0\u1EDBng d\u1EABn", Phone.screen().title);
    Phone.press(Phone.RIGHT_SOFT);
    assertSame(Phone.share(), Phone.screen());

    // DOWN before fire confirms the second entry, another text screen with its own title.
    Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.FIRE);
    assertEquals("Gi\u1EDBi thi\u1EC7u", Phone.screen().title);
    Phone.press(Phone.RIGHT_SOFT);
    assertSame(Phone.share(), Phone.screen());
  }

  @Test
  public void textBoxOkFillsTheFieldAndCancelLeavesIt() throws Exception {
    final InputField title = (InputField) Phone.field(Phone.share(), "titleField");
    // Selecting the title field opens a TextBox titled for it; Ok copies the typed text into the
    // field.
    Phone.select("titleField");
    Phone.waitFor("the text box", () -> Phone.current() instanceof TextBox);
    assertEquals("Tieu de", ((TextBox) Phone.current()).getTitle());
    Phone.type("Bi\u1EC3n", "Ok");
    assertTrue(Phone.current() instanceof MainCanvas);
    assertEquals("Bi\u1EC3n", title.getText());

    Phone.select("titleField");
    // Cancel returns to the canvas and keeps the text the field already had.
    Phone.type("other", "Cancel");
    assertTrue(Phone.current() instanceof MainCanvas);
    assertEquals("Bi\u1EC3n", title.getText());

    Phone.select("descField");
    Phone.type("M\u1ED9t ng\u00E0y", "Ok");
    assertEquals("M\u1ED9t ng\u00E0y", ((InputField) Phone.field(Phone.share(), "descField")).getText());
  }
}
