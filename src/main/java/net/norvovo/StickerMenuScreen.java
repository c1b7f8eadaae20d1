/*
 * Sticker editor over a photo, driven by the state field: 0 shows the photo with its stickers and
 * the effects menu, 1 shows a grid of thirty sticker icons, and 4 lets the user pick and move
 * placed stickers. paint treats state 2 like 4. Placed stickers live in StickerPanel's static
 * array, so they outlast this singleton's screens. Confirming in state 0 flattens the photo and
 * stickers into a new image and hands it, with the sticker array, to PhotoShareScreen. The back
 * command drops both.
 */
package net.norvovo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.norvovo.controller.MainCanvas;
import net.norvovo.controller.manager.ScreenManager;

import unnamed.Dispatcher;
import unnamed.Event;
import unnamed.GraphicsContext;
import unnamed.IconItem2;
import unnamed.ItemList;
import unnamed.ItemStrip;
import unnamed.Layout;
import unnamed.LayoutItem;
import unnamed.Listener;
import unnamed.MenuItem;
import unnamed.MenuScreen;
import unnamed.SelectList;
import unnamed.SoftKeyCommand;

public final class StickerMenuScreen extends Dispatcher implements Listener {
  private SelectList grid;
  /**
   * Single shared instance, created on first use by getInstance.
   */
  private static Dispatcher instance;
  /**
   * Photo being decorated; it is static and replaced on every getInstance call, even when the
   * instance already exists.
   */
  private static Image photo;
  /**
   * Current mode: 0 photo view, 1 sticker grid, 4 sticker editing.
   */
  private int state;

  /**
   * Draws the placed stickers and moves the selected one; this class also reads and resets its
   * editing flag.
   */
  private StickerPanel editor;

  private StickerMenuScreen() {
    this.state = 0;
    this.editor = new StickerPanel();

    // Each icon item gets its icon from Layout.stickerIcons, a display label and a code one above
    // its array index; onEvent passes that code on as the StickerItem kind.
    final Vector items = new Vector();

    final IconItem2 gl1 = new IconItem2(Layout.stickerIcons[0], "Kính số 1", 1);
    final IconItem2 gl2 = new IconItem2(Layout.stickerIcons[1], "Kính số 2", 2);
    final IconItem2 gl3 = new IconItem2(Layout.stickerIcons[2], "Mũ hồng", 3);
    final IconItem2 gl4 = new IconItem2(Layout.stickerIcons[3], "Mũ sọc", 4);
    final IconItem2 gl5 = new IconItem2(Layout.stickerIcons[4], "Bông tai 1", 5);
    final IconItem2 gl6 = new IconItem2(Layout.stickerIcons[5], "Bông tai 2", 6);
    final IconItem2 gl7 = new IconItem2(Layout.stickerIcons[6], "Bông tai 3", 7);
    final IconItem2 gl8 = new IconItem2(Layout.stickerIcons[7], "Bông tai 4", 8);
    final IconItem2 gl9 = new IconItem2(Layout.stickerIcons[8], "Sao biển", 9);
    final IconItem2 gl10 = new IconItem2(Layout.stickerIcons[9], "Bánh vòng", 10);
    final IconItem2 gl11 = new IconItem2(Layout.stickerIcons[10], "Búp bê", 11);
    final IconItem2 gl12 = new IconItem2(Layout.stickerIcons[11], "Cute 1", 12);
    final IconItem2 gl13 = new IconItem2(Layout.stickerIcons[12], "Cute 2", 13);
    final IconItem2 gl14 = new IconItem2(Layout.stickerIcons[13], "Cute 3", 14);
    final IconItem2 gl15 = new IconItem2(Layout.stickerIcons[14], "Bướm tím", 15);
    final IconItem2 gl16 = new IconItem2(Layout.stickerIcons[15], "Bông tuyết", 16);
    final IconItem2 gl17 = new IconItem2(Layout.stickerIcons[16], "Con vịt", 17);
    final IconItem2 gl18 = new IconItem2(Layout.stickerIcons[17], "Cá voi", 18);
    final IconItem2 gl19 = new IconItem2(Layout.stickerIcons[18], "Khủng long", 19);
    final IconItem2 gl20 = new IconItem2(Layout.stickerIcons[19], "Núm vú 1", 20);
    final IconItem2 gl21 = new IconItem2(Layout.stickerIcons[20], "Núm vú 2", 21);
    final IconItem2 gl22 = new IconItem2(Layout.stickerIcons[21], "Núm vú 3", 22);
    final IconItem2 gl23 = new IconItem2(Layout.stickerIcons[22], "Núm vú 4", 23);
    final IconItem2 gl24 = new IconItem2(Layout.stickerIcons[23], "Nơ hồng", 24);
    final IconItem2 gl25 = new IconItem2(Layout.stickerIcons[24], "Môi", 25);
    final IconItem2 gl26 = new IconItem2(Layout.stickerIcons[25], "Nơ đốm", 26);
    final IconItem2 gl27 = new IconItem2(Layout.stickerIcons[26], "Mũ lưỡi", 27);
    final IconItem2 gl28 = new IconItem2(Layout.stickerIcons[27], "Kính nữ", 28);
    final IconItem2 gl29 = new IconItem2(Layout.stickerIcons[28], "Lông mày 1", 29);
    final IconItem2 gl30 = new IconItem2(Layout.stickerIcons[29], "Lông mày 2", 30);
    items.addElement(gl1);
    items.addElement(gl2);
    items.addElement(gl3);
    items.addElement(gl4);
    items.addElement(gl5);
    items.addElement(gl6);
    items.addElement(gl7);
    items.addElement(gl8);
    items.addElement(gl9);
    items.addElement(gl10);
    items.addElement(gl11);
    items.addElement(gl12);
    items.addElement(gl13);
    items.addElement(gl14);
    items.addElement(gl15);
    items.addElement(gl16);
    items.addElement(gl17);
    items.addElement(gl18);
    items.addElement(gl19);
    items.addElement(gl20);
    items.addElement(gl21);
    items.addElement(gl22);
    items.addElement(gl23);
    items.addElement(gl24);
    items.addElement(gl25);
    items.addElement(gl26);
    items.addElement(gl27);
    items.addElement(gl28);
    items.addElement(gl29);
    items.addElement(gl30);

    // The grid is first placed six pixels below the content top, leaving the footer plus 38 pixels
    // below it; setTop further down moves it again.
    this.grid = new SelectList(Layout.contentTop + 6, MainCanvas.height
        - (Layout.footerHeight + 38), this);
    // Columns fit one icon plus 22 pixels of spacing into the canvas width less 5. For example, a
    // 240-pixel canvas with a 30-pixel itemSize gives 235 / 52 = 4 columns. A screen too narrow
    // for any still gets one column.
    final int mcols = (MainCanvas.width - 5)
        / (IconItem2.itemSize + 22);

    int cols = (mcols <= 0) ? 1 : mcols;
    int index = 0;
    int total = items.size();
    int gridRows = 0;
    // Splits the items into rows of cols items, with a shorter last row; thirty items at four
    // columns make seven rows of four and one row of two.
    while (index < items.size()) {
      int left = total - index;
      int n = (left > cols) ? cols : left;
      final IconItem2[] row = new IconItem2[n];
      for (int i = 0; i < n; ++i) {
        row[i] = (IconItem2) items.elementAt(index + i);
      }
      index += n;

      final ItemStrip l2 = new ItemStrip();
      l2.centerHorizontally(cols);
      l2.setItems(row);
      ++gridRows;
      // the first row added becomes the current one
      if (this.grid.cursor == null) {
        this.grid.cursor = l2;
      }
      this.grid.items.add(l2);
    }

    // Height is rows times one icon cell (size, gap and label line) plus 10 pixels between rows;
    // eight rows add 70 pixels of gaps.
    int gridHeight = gridRows
        * (IconItem2.itemSize + IconItem2.itemGap + IconItem2.lineHeight)
        + (gridRows - 1) * 10;
    // The grid is bottom-aligned above the footer but never starts above y = 38.
    int top = MainCanvas.height - gridHeight
        - Layout.footerHeight;
    if (top < 38) {
      top = 38;
    }
    this.grid.setTop(top);
    this.grid.setOriginY(top - 3);
    this.grid.cursor = (LayoutItem) this.grid.items.getHead();
    this.grid.layout();

    // Starts with the photo view's menu and commands.
    this.setupMenu(true);
    this.setRightCommand(new SoftKeyCommand(1, "Trở lại"));
    super.addListener(this);
  }

  /**
   * true builds the photo view: an effects menu with add (2) and edit (3), back (1) on the right,
   * and the footer text. false clears the menu and sets soft keys 6 and 999 for the editing view.
   */
  private void setupMenu(final boolean mode) {
    if (mode) {
      setLeftCommand(null);
      final ItemList il = new ItemList();
      il.addItem(new MenuItem(2, "Thêm hiệu ứng"));
      il.addItem(new MenuItem(3, "Sửa hiệu ứng"));
      setMenu(il, "Hiệu ứng");
      MenuScreen.footerText = "Hoàn tất";
      setRightCommand(new SoftKeyCommand(1, "Trở lại"));
    } else {
      setMenu(null, "");
      setLeftCommand(new SoftKeyCommand(6, "Đồng ý"));
      setRightCommand(new SoftKeyCommand(999, "Xóa"));
    }
  }

  /**
   * Creates the instance on first use and always swaps in the given photo, so each call must pass
   * the image to decorate.
   */
  public static Dispatcher getInstance(final Image photo) {
    if (StickerMenuScreen.instance == null) {
      StickerMenuScreen.instance = new StickerMenuScreen();
    }
    StickerMenuScreen.photo = photo;
    return StickerMenuScreen.instance;
  }

  @Override
  public final void paint(final GraphicsContext g) {

    // States 0, 2 and 4 draw the photo centered on the canvas with the stickers over it. Only
    // states 2 and 4 pass true, so the selection marker and label show. State 1 draws only the
    // grid.
    if (this.state == 0) {
      g.drawImage(StickerMenuScreen.photo, MainCanvas.width / 2, MainCanvas.height / 2,
          Graphics.HCENTER | Graphics.VCENTER);
      this.editor.paint(g, false);
    } else if (this.state == 1) {
      this.grid.paint(g);
    } else if (this.state == 2 || this.state == 4) {
      g.drawImage(StickerMenuScreen.photo, MainCanvas.width / 2, MainCanvas.height / 2,
          Graphics.HCENTER | Graphics.VCENTER);
      this.editor.paint(g, true);
    }
  }

  public final boolean handleKey(final int keyCode) {
    if (this.state == 0) {
      if (super.handleKey(keyCode)) {
        return true;
      }
      // In state 0, a key that the base dispatcher did not take and that equals -16 or 10 commits
      // the result.
      if (keyCode == -16 || keyCode == 10) {

        // Builds an off-screen image the size of the photo and translates it so the
        // canvas-centered drawing puts the photo's top-left at 0,0. For example, a 240x320 canvas
        // and a 200x150 photo translate by (-20, -85). Sticker canvas positions then land on the
        // same spots of the photo, and anything outside the photo is clipped.
        final Image i2 = Image.createImage(
            StickerMenuScreen.photo.getWidth(),
            StickerMenuScreen.photo.getHeight());
        final Graphics g2 = i2.getGraphics();
        g2.translate(
            -(MainCanvas.width / 2 - StickerMenuScreen.photo
                .getWidth() / 2),
            -(MainCanvas.height / 2 - StickerMenuScreen.photo
                .getHeight() / 2));
        // The photo sits exactly where paint draws it.
        g2.drawImage(StickerMenuScreen.photo,
            MainCanvas.width / 2, MainCanvas.height / 2, Graphics.HCENTER | Graphics.VCENTER);
        StickerPanel.paintAll(g2);

        // The flattened image replaces PhotoShareScreen's photo. Its preview gets a copy scaled to
        // half the canvas width along with the full size, and it receives the sticker array
        // itself; the stickers also stay in StickerPanel.
        PhotoShareScreen.getInstance().photo = i2;
        MenuScreen.footerText = "";
        PhotoShareScreen.getInstance().photoItem.setImage(
            PhotoShareScreen.scaleImage(i2, MainCanvas.width / 2, -1),
            i2.getWidth(), i2.getHeight());
        PhotoShareScreen.getInstance().stickers = StickerPanel.items;

        // The form is invalidated so the new preview is laid out before the screen switches.
        PhotoShareScreen.getInstance().mediaForm.invalidate();

        ScreenManager.getInstance().setScreen(
            PhotoShareScreen.getInstance());
      }
    } else {
      // When the grid consumes -16 or 10, the screen moves to state 4 and swaps in the editing
      // commands.
      if (this.state == 1) {
        if (this.grid.handleKey(keyCode)) {
          if (keyCode == -16 || keyCode == 10) {
            this.state = 4;
            MenuScreen.footerText = "Chỉnh tọa độ";
            this.setupMenu(false);
          }
          return true;
        }
        // -64 falls through to the reset to state 0 at the end; any other key the grid did not
        // take is reported as not handled.
        if (keyCode != -64) {
          return false;
        }
      } else {
        // Only state 4 edits; in any other state the key is reported as not handled.
        if (this.state != 4) {
          return false;
        }
        // Every key goes to the panel first, so the selection or position changes before the
        // checks below react to it.
        this.editor.handleKey(keyCode);
        // After the panel has toggled its flag, -16 or 10 shows an Ok command while moving, or
        // restores the footer once moving stops.
        if (keyCode == -16 || keyCode == 10) {
          if (this.editor.editing) {
            MenuScreen.footerText = "";
            this.setMenu(null, "");
            this.setLeftCommand(new SoftKeyCommand(9999,
                "Ok"));
          } else {
            MenuScreen.footerText = "Chỉnh tọa độ";
          }
        }
        // -64 removes the selected sticker and returns to the photo view.
        if (keyCode == -64) {
          this.state = 0;
          StickerPanel.removeItem(StickerPanel.selected);
          this.setupMenu(true);
          return false;
        }
        // -32 while moving only leaves move mode and stays in state 4; -32 while selecting falls
        // through to the reset below.
        if (keyCode != -32) {
          return false;
        }
        if (this.editor.editing) {
          this.editor.editing = false;
          this.setMenu(null, "");
          MenuScreen.footerText = "Chỉnh tọa độ";
          this.setLeftCommand(new SoftKeyCommand(9999,
              "Xong"));
          return false;
        }
      }
      // Shared exit, reached by -64 from the grid and by -32 when not moving.
      this.state = 0;
      this.setupMenu(true);
    }
    // Returns false even when the state changed here, so callers see these keys as not handled.
    return false;
  }

  @Override
  public final void setHeight(final int height) {
    super.setHeight(height);
    this.grid.scrollStep(height);
  }

  public final void onCommand(final Event event) {

    // Command 1 drops the photo and all placed stickers and goes back to PhotoShareScreen without
    // saving; command 5 returns to the photo view. Menu item 2 opens the grid, and item 3 starts
    // editing.
    if (event.getSource() instanceof SoftKeyCommand) {
      switch (((SoftKeyCommand) event.getSource()).getId()) {
      case 1:
        StickerMenuScreen.photo = null;
        StickerPanel.clearItems();
        MenuScreen.footerText = "";
        ScreenManager.getInstance().setScreen(
            PhotoShareScreen.getInstance());
        break;
      case 5:
        this.state = 0;
        this.setupMenu(true);
      }
    } else if (event.getSource() instanceof MenuItem) {
      switch (((MenuItem) event.getSource()).getId()) {
      case 2:
        this.state = 1;
        this.editor.editing = false;
        this.setMenu(null, "");
        this.setRightCommand(new SoftKeyCommand(1, "Trở lại"));
        MenuScreen.footerText = "";
        break;
      case 3:
        // Item 3 does nothing while no sticker is placed.
        if (StickerPanel.items.length > 0) {
          this.state = 4;
          this.setMenu(null, "Xong");
          this.setLeftCommand(new SoftKeyCommand(9999, "Xong"));
          this.setRightCommand(new SoftKeyCommand(9999, "Xóa"));
          this.editor.editing = false;
          MenuScreen.footerText = "Chỉnh tọa độ";
        }
        break;
      }
    }
  }

  public final void onEvent(final String type, final Object[] params) {
    // A grid selection appends a new StickerItem, placed at the canvas center, from the chosen
    // icon, label and code; addItem also selects it.
    if (type.equals(SelectList.selectAction)) {
      final ItemStrip l = (ItemStrip) params[0];
      final IconItem2 item = l.getSelectedItem();
      StickerPanel.addItem(new StickerItem(
          item.getIcon(), item.getLabel(), item.getCode()));

    } else if (type.equals("download_completed")) {
      // nothing to do when a download completes
    } else if (type.equals("close") || type.equals("cancel")) {
      this.closeDialog();
    } else if (type.equals("OK")) {
      this.closeDialog();
    } else if (type.equals("download_canceled")) {
      this.closeDialog();
    }
  }
}
