package net.norvovo.controller;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import net.norvovo.controller.manager.ScreenManager;

import unnamed.DeviceFont;
import unnamed.Dispatcher;
import unnamed.Font;
import unnamed.GraphicsContext;
import unnamed.Layout;
import unnamed.LoadingScreen;

/**
 * The full-screen canvas that shows the current screen, and the screen size, fonts and drawing
 * helpers that the screens share. A frame loop lets the screen ease its scrolling and repaints.
 */
public final class MainCanvas extends Canvas implements Runnable {
  public static int width;
  public static int height;
  private static Font font = new DeviceFont(javax.microedition.lcdui.Font.getFont(
      javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN,
      javax.microedition.lcdui.Font.SIZE_MEDIUM));
  private static Font footerFont = new DeviceFont(javax.microedition.lcdui.Font.getFont(
      javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD,
      javax.microedition.lcdui.Font.SIZE_MEDIUM));
  private GraphicsContext context = new GraphicsContext();

  MainCanvas() {
    this.setFullScreenMode(true);
    width = this.getWidth();
    height = this.getHeight();
    final Thread frames = new Thread(this);
    frames.setDaemon(true);
    frames.start();
  }

  public static Font getFont() {
    return font;
  }

  public static Font getMenuFont() {
    return font;
  }

  public static Font getFooterFont() {
    return footerFont;
  }

  /**
   * The soft-key bar along the bottom, leaving the colour white for the footer text.
   */
  public static void drawSoftKeys(final GraphicsContext g, final String left, final String right) {
    final int top = height - Layout.softKeyHeight;
    g.setColor(0x1F3A5F);
    g.fillRect(0, top, width, Layout.softKeyHeight);
    g.setColor(0xFFFFFF);
    font.drawAnchoredText(g, left, 3, top + Layout.softKeyHeight / 2, Graphics.LEFT | Graphics.VCENTER);
    font.drawAnchoredText(g, right, width - 3, top + Layout.softKeyHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
  }

  /**
   * A two-pixel frame in the current colour.
   */
  public static void drawFocusBox(final GraphicsContext g, final int x, final int y, final int w, final int h) {
    g.drawRect(x, y, w, h);
    g.drawRect(x + 1, y + 1, w - 2, h - 2);
  }

  /**
   * A message dialog for owner whose soft keys hand the given actions to it; an empty label
   * leaves that key without a button.
   */
  public static LoadingScreen showMessage(final String message, final Dispatcher owner, final String leftLabel,
      final String leftAction, final String rightLabel, final String rightAction) {
    final LoadingScreen dialog = new LoadingScreen(message, owner);
    dialog.setLeftAction(leftLabel, leftAction);
    dialog.setAction(rightLabel, rightAction, null);
    return dialog;
  }

  protected final synchronized void paint(final Graphics g) {
    this.context.setGraphics(g);
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, width, height);
    g.setColor(0x000000);
    final Dispatcher screen = ScreenManager.getInstance().getScreen();
    if (screen == null) {
      return;
    }
    screen.paint(this.context);
    if (screen.title != null) {
      screen.paintTitle(this.context);
    }
    screen.menu.paint(this.context);
    if (screen.dialog != null) {
      screen.dialog.paint(this.context);
    }
  }

  /**
   * The device's keys become the screens' own: up -1, down -2, left -4, right -8, fire -16, left
   * soft -32, right soft -64. An open dialog takes them before the screen.
   */
  protected final synchronized void keyPressed(final int keyCode) {
    final int key;
    switch (keyCode) {
    case -3:
      key = -4;
      break;
    case -4:
      key = -8;
      break;
    case -5:
      key = -16;
      break;
    case -6:
      key = -32;
      break;
    case -7:
      key = -64;
      break;
    default:
      key = keyCode;
    }
    final Dispatcher screen = ScreenManager.getInstance().getScreen();
    if (screen == null) {
      return;
    }
    if (screen.dialog != null) {
      screen.dialog.handleKey(key);
    } else {
      screen.handleKey(key);
    }
    this.repaint();
  }

  protected final void sizeChanged(final int w, final int h) {
    width = w;
    height = h;
    final Dispatcher screen = ScreenManager.getInstance().getScreen();
    if (screen != null) {
      screen.onResize(w);
    }
  }

  public final void run() {
    while (true) {
      synchronized (this) {
        final Dispatcher screen = ScreenManager.getInstance().getScreen();
        if (screen != null) {
          screen.setHeight(height - Layout.barsHeight);
          screen.update();
        }
      }
      this.repaint();
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        return;
      }
    }
  }
}
