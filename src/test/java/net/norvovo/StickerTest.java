package net.norvovo;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class StickerTest {
  @BeforeClass
  public static void start() throws Exception {
    Phone.start();
  }

  private static int pixel(final Image image, final int x, final int y) {
    final int[] rgb = new int[1];
    image.getRGB(rgb, 0, 1, x, y, 1, 1);
    return rgb[0] & 0xFFFFFF;
  }

  @Test
  public void twoStickersOneMovedAreFlattenedIntoThePhoto() throws Exception {
    // without a photo there is nothing to put stickers on
    Phone.select("effectButton");
    assertSame(Phone.share(), Phone.screen());
    Phone.capture(Phone.picture(100, 60, 0xFF0000));
    Phone.select("effectButton");
    assertTrue(Phone.screen() instanceof StickerMenuScreen);

    // "Thêm hiệu ứng", the first sticker of the first row, then the first of the second row.
    Phone.press(Phone.LEFT_SOFT, Phone.FIRE, Phone.FIRE, Phone.LEFT_SOFT);
    Phone.press(Phone.LEFT_SOFT, Phone.FIRE, Phone.DOWN, Phone.FIRE, Phone.LEFT_SOFT);
    assertEquals(2, StickerPanel.items.length);

    // "Sửa hiệu ứng": the second sticker is selected; fire moves it 3 right and 2 down.
    Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.FIRE, Phone.FIRE);
    Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.LEFT_SOFT);

    // "Hoàn tất"
    Phone.press(Phone.FIRE);
    final PhotoShareScreen s = Phone.share();
    assertSame(s, Phone.screen());
    assertEquals(100, s.photo.getWidth());
    assertEquals(60, s.photo.getHeight());
    assertEquals(0xFF0000, pixel(s.photo, 2, 2));
    assertEquals(0xFFFFFF, pixel(s.photo, 50, 30));
    assertEquals(2, s.stickers.length);
    assertEquals(1, s.stickers[0].getKind());
    assertEquals(120, s.stickers[0].getX());
    assertEquals(160, s.stickers[0].getY());
    assertEquals(4, s.stickers[1].getKind());
    assertEquals(123, s.stickers[1].getX());
    assertEquals(162, s.stickers[1].getY());
  }
}
