package unnamed;

import javax.microedition.lcdui.Graphics;

import net.norvovo.controller.MainCanvas;

/**
 * Base of every screen. It owns the soft-key bar and menu (its MenuScreen), an optional title and
 * dialog, and the screen it returns to (owner). Actions from lists and dialogs come in through
 * dispatch and go to onEvent.
 */
public class Dispatcher {
  public String title;
  public Dispatcher owner;
  public LoadingScreen dialog;
  public final MenuScreen menu = new MenuScreen();

  public void setHeight(final int height) {
  }

  public void paint(final GraphicsContext g) {
  }

  /**
   * A bar of contentTop pixels across the top with the title centred in it.
   */
  public void paintTitle(final GraphicsContext g) {
    g.setColor(0x3A5F8F);
    g.fillRect(0, 0, MainCanvas.width, Layout.contentTop);
    g.setColor(0xFFFFFF);
    MainCanvas.getFont().drawAnchoredText(g, this.title, MainCanvas.width / 2, Layout.contentTop / 2,
        Graphics.HCENTER | Graphics.VCENTER);
  }

  /**
   * The soft keys and the open menu get the key first.
   */
  public boolean handleKey(final int keyCode) {
    return this.menu.handleKey(keyCode);
  }

  public void update() {
  }

  public void onResize(final int width) {
  }

  public void setTitle(final String title) {
    this.title = title;
  }

  public void setBackScreen(final Dispatcher owner) {
    this.owner = owner;
  }

  public final void addListener(final Listener listener) {
    this.menu.addListener(listener);
  }

  public final void setLeftCommand(final SoftKeyCommand command) {
    this.menu.setLeftCommand(command);
  }

  public final void setRightCommand(final SoftKeyCommand command) {
    this.menu.setRightCommand(command);
  }

  public final void setMenu(final ItemList items, final String label) {
    this.menu.setMenu(items, label);
  }

  public void closeDialog() {
    this.dialog = null;
  }

  public final void dispatch(final String type, final Object[] params) {
    this.onEvent(type, params);
  }

  public void onEvent(final String type, final Object[] params) {
  }
}
