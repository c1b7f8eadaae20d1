/*
 * Read-only text screen. showText joins a message and extra info into one TextBlock, lays it out
 * in a non-scrolling TextPane and shows it from the top. Keys go first to the base dispatcher and
 * then to the pane, and soft key 0 returns to the owner screen.
 */
package net.norvovo;

import net.norvovo.controller.MainCanvas;
import net.norvovo.controller.manager.ScreenManager;

import unnamed.Dispatcher;
import unnamed.Event;
import unnamed.GraphicsContext;
import unnamed.Layout;
import unnamed.Listener;
import unnamed.SoftKeyCommand;
import unnamed.Strings;
import unnamed.TextBlock;
import unnamed.TextPane;

public final class ShareTextScreen extends Dispatcher implements Listener {
  private TextPane scrollArea;
  private TextBlock textView;

  public ShareTextScreen() {
    // The pane starts at the content top and spans the canvas height minus the bars; its line
    // height is the font height plus the style's line spacing.
    this.scrollArea = new TextPane(Layout.contentTop, MainCanvas.height
        - Layout.barsHeight, this);
    this.scrollArea.setScrollable(false);
    this.scrollArea.setLineHeight(MainCanvas.getFont().getHeight() + Layout.textStyle.lineSpacing);
    this.textView = new TextBlock();
    this.setRightCommand(new SoftKeyCommand(0,
        Strings.get("COMMON_BACK")));

    super.addListener(this);
  }

  @Override
  public final void setHeight(final int height) {
    super.setHeight(height);
    // Guarded because scrollArea stays null until the constructor assigns it.
    if (this.scrollArea != null) {
      this.scrollArea.setHeight(height);
    }
  }

  public final void onCommand(final Event e) {
    if (e.getSource() instanceof SoftKeyCommand) {
      switch (((SoftKeyCommand) e.getSource()).getId()) {
      case 0:
        ScreenManager.getInstance().setScreen(super.owner);
        break;
      }
    }
  }

  public final void showText(final String message, final String chatinfo) {
    // The two strings are joined with no separator, and the pane is laid out again for the new
    // content before scrolling to the top.
    this.textView.setText(message + chatinfo);
    this.scrollArea.setContent(this.textView);
    this.scrollArea.layout();
    this.scrollArea.scrollToTop();
  }

  @Override
  public final void paint(final GraphicsContext g) {
    g.setColor(0xffffff);
    g.fillRect(0, 0, MainCanvas.width, MainCanvas.height);
    this.scrollArea.paint(g);
  }

  public final boolean handleKey(final int keyCode) {
    if (super.handleKey(keyCode)) {
      return true;
    }
    if (this.scrollArea.handleKey(keyCode)) {
      return true;

    }
    return false;
  }

  public final void update() {
    this.scrollArea.update();
  }
}
