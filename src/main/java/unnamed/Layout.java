package unnamed;

import javax.microedition.lcdui.Image;

import net.norvovo.controller.MainCanvas;

/**
 * Bar sizes, paddings, text styles and images shared by the screens. The art is not part of the
 * program: every image is a blank placeholder of its size.
 */
public final class Layout {
  public static int softKeyHeight = MainCanvas.getFont().getHeight() + 6;
  public static int footerHeight = softKeyHeight;
  public static int contentTop = MainCanvas.getFont().getHeight() + 6;
  public static int barsHeight = contentTop + softKeyHeight;
  public static TextStyle textStyle = new TextStyle(0x000000, 2);
  public static TextStyle messageStyle = new TextStyle(0xFFFFFF, 2);
  public static Insets textPadding = new Insets(1, 3, 1, 3);
  public static Insets iconPadding = new Insets(2, 22, 2, 2);
  public static Image checkboxStyle = blank(12, 12);
  public static Image checkedIcon = blank(12, 12);
  public static Image focusFrame = blank(IconItem2.itemSize + 2, IconItem2.itemSize + 2);
  public static Image selectionMarker = blank(8, 8);
  public static Image[] stickerIcons = new Image[30];

  static {
    for (int i = 0; i < stickerIcons.length; i++) {
      stickerIcons[i] = blank(IconItem2.itemSize, IconItem2.itemSize);
    }
  }

  private static Image blank(final int width, final int height) {
    return Image.createImage(width, height);
  }
}
