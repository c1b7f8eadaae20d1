package net.norvovo.controller.manager;

import net.norvovo.controller.Controller;

import unnamed.Dispatcher;

/**
 * Holds the screen that the main canvas paints and gives keys to.
 */
public final class ScreenManager {
  private static ScreenManager instance = new ScreenManager();
  private Dispatcher screen;

  public static ScreenManager getInstance() {
    return instance;
  }

  public final void setScreen(final Dispatcher screen) {
    this.screen = screen;
  }

  public final Dispatcher getScreen() {
    return this.screen;
  }

  /**
   * Brings the main canvas back, which repaints it.
   */
  public static void refresh() {
    Controller.instance.restoreDisplay();
  }
}
