/*
 * Keeps one controller for the whole MIDlet, published through instance, which owns the main
 * canvas and text input and switches the device display between them.
 */
package net.norvovo.controller;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet's display: the main canvas, or another displayable (the camera, the text input) for a
 * while.
 */
public final class Controller {
  /**
   * Set by IMainMIDlet's constructor, so it exists before any subclass field initializer reaches
   * it.
   */
  public static Controller instance;
  private IMainMIDlet midlet;
  private MainCanvas canvas;
  private TextInput textInput;

  Controller(final IMainMIDlet midlet) {
    this.midlet = midlet;
    this.canvas = new MainCanvas();
    this.textInput = new TextInput();
  }

  public final MIDlet getMidlet() {
    return this.midlet;
  }

  /**
   * destroyApp closes the server connection before notifyDestroyed tells the platform the MIDlet
   * has finished.
   */
  public final void exit() {
    this.midlet.destroyApp(true);
    this.midlet.notifyDestroyed();
  }

  public final void setDisplay(final Displayable displayable) {
    Display.getDisplay(this.midlet).setCurrent(displayable);
  }

  public final void restoreDisplay() {
    this.setDisplay(this.canvas);
  }

  public final TextInput getTextInput() {
    return this.textInput;
  }
}
