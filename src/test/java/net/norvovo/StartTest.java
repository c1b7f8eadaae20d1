package net.norvovo;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import net.norvovo.controller.MainCanvas;

public class StartTest {
  @BeforeClass
  public static void start() throws Exception {
    Phone.start();
  }

  @Test
  public void showsEditForm() throws Exception {
    System.out.println("current " + Phone.current() + " " + MainCanvas.width + "x" + MainCanvas.height);
    PhotoShareScreen s = PhotoShareScreen.getInstance();
    System.out.println("focused " + s.mediaForm.focused);
    Phone.press(Phone.DOWN);
    System.out.println("focused " + s.mediaForm.focused);
    Phone.press(Phone.LEFT_SOFT);
    System.out.println("menu open " + Phone.field(s.menu, "inSubmenu"));
    Phone.press(Phone.FIRE);
    System.out.println("screen " + Phone.screen() + " " + Phone.screen().title);
    Phone.press(Phone.RIGHT_SOFT);
    System.out.println("screen " + Phone.screen());
    Phone.press(Phone.FIRE);
    System.out.println("current " + Phone.current());
    Phone.command("Ok");
    System.out.println("current " + Phone.current());
  }
}
