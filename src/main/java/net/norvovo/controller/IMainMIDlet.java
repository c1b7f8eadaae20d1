package net.norvovo.controller;

import javax.microedition.midlet.MIDlet;

import unnamed.ServerConnection;

/**
 * Sets up the controller and the main canvas before a subclass's field initializers run, so the
 * screen sizes and fonts are ready for them. The first start shows the subclass's screen.
 */
public abstract class IMainMIDlet extends MIDlet {
  private boolean started;

  protected IMainMIDlet() {
    Controller.instance = new Controller(this);
  }

  protected abstract void showScreen();

  protected void startApp() {
    Controller.instance.restoreDisplay();
    if (!this.started) {
      this.started = true;
      this.showScreen();
    }
  }

  protected void pauseApp() {
  }

  protected void destroyApp(final boolean unconditional) {
    ServerConnection.close();
  }
}
