/*
 * Boots the MIDlet headless in MicroEmulator on a 240x320 resizable device and drives it for the
 * tests: key presses, command firing, text box input, and reflective reads of the share screen's
 * private widgets. press and command end with settle, which posts markers to the display's serial
 * event queue and waits for them, so they return after the phone has handled what they triggered.
 * waitFor instead polls a condition for work that ends outside that queue, such as the camera or a
 * network upload. start must run first, since every other helper reaches the display through the
 * running MIDlet.
 */
package net.norvovo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.imageio.ImageIO;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import net.norvovo.controller.MainCanvas;
import net.norvovo.controller.manager.ScreenManager;

import unnamed.CameraCanvas;
import unnamed.Dispatcher;

/**
 * Starts the MIDlet in MicroEmulator without a window, as the README's start command does, and
 * presses the phone's keys and commands.
 */
final class Phone {
  /**
   * Raw key codes handed to display().keyPressed for the arrows, fire and the two soft keys.
   */
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

  static void start() throws Exception {
    System.setProperty("java.awt.headless", "true");
    // Runs the emulator in this JVM on the system class loader, so the tests see the same static
    // instances (PhotoShareScreen, ScreenManager, MainCanvas) that the MIDlet uses.
    Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "net.norvovo.Nhanh" });
    // start returns only once a MIDlet is running, the canvas is shown and the share screen is the
    // current screen, or fails after waitFor's ten seconds.
    waitFor("the share screen", () -> MIDletBridge.getCurrentMIDlet() != null && current() instanceof net.norvovo.controller.MainCanvas && screen() == PhotoShareScreen.getInstance());
  }

  static PhotoShareScreen share() {
    return PhotoShareScreen.getInstance();
  }

  /** Moves the form's focus to the share screen's widget of that field name and presses fire. */
  static void select(final String name) throws Exception {
    final Object widget = field(share(), name);
    // Focus is first brought up to the head of the form's list, so the DOWN count starts from a
    // known widget; each loop stops after 10 presses.
    for (int i = 0; i < 10 && share().mediaForm.focused != share().mediaForm.list.getHead(); i++) {
      press(UP);
    }
    for (int i = 0; i < 10 && share().mediaForm.focused != widget; i++) {
      press(DOWN);
    }
    press(FIRE);
  }

  /** Types into the open text box and presses one of its commands. */
  static void type(final String text, final String command) throws Exception {
    waitFor("the text box", () -> current() instanceof TextBox);
    ((TextBox) current()).setString(text);
    command(command);
  }

  /** A picture of one colour, as the camera's scene. */
  static File picture(final int width, final int height, final int rgb) throws Exception {
    // TYPE_INT_RGB has no alpha channel; the image goes to a temporary PNG whose path capture
    // hands to the camera.
    final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        image.setRGB(x, y, rgb);
      }
    }
    final File file = File.createTempFile("scene", ".png");
    ImageIO.write(image, "png", file);
    return file;
  }

  /** Opens the camera on the photo item and captures the scene. */
  static void capture(final File scene) throws Exception {
    // The camera takes its scene from this property; CameraTest clears it to make the camera
    // unavailable.
    System.setProperty("camera.image", scene.getPath());
    select("photoItem");
    waitFor("the viewfinder", () -> current() instanceof CameraCanvas);
    command("Capture");
    // The snapshot is done once the share screen has dropped its player and the canvas is current
    // again.
    waitFor("the snapshot", () -> field(share(), "player") == null && current() instanceof MainCanvas);
  }

  static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  static Dispatcher screen() {
    return ScreenManager.getInstance().getScreen();
  }

  static Displayable current() {
    return display().getCurrent();
  }

  /**
   * Each key is pressed and released before the next, and settle runs once after the whole
   * sequence.
   */
  static void press(final int... keys) {
    for (int key : keys) {
      display().keyPressed(key);
      display().keyReleased(key);
    }
    settle();
  }

  /** Waits until the events queued so far, and those that they queue, have been handled. */
  static void settle() {
    // Two rounds: the first marker runs after the events already queued, and events those handlers
    // queue run before the second marker.
    for (int round = 0; round < 2; round++) {
      final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
      display().getDisplay().callSerially(done::countDown);
      try {
        // A ten-second limit turns a stalled event thread into a test failure rather than a hang.
        if (!done.await(10, java.util.concurrent.TimeUnit.SECONDS)) {
          throw new AssertionError("the phone stopped handling events");
        }
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Fires the command of the current displayable whose label is given. */
  static void command(final String label) throws Exception {
    final Displayable d = current();
    // getCommands is not public on Displayable, so it is called by reflection; the vector may hold
    // Command objects or wrappers whose command field the loop unwraps.
    final java.lang.reflect.Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
    getCommands.setAccessible(true);
    for (Object c : (Vector) getCommands.invoke(d)) {
      final Command cmd = (Command) (c instanceof Command ? c : field(c, "command"));
      if (cmd.getLabel().equals(label)) {
        // The first command whose label matches is fired through the emulator's display, as if
        // chosen on the phone.
        display().commandAction(cmd, d);
        settle();
        return;
      }
    }
    throw new AssertionError("no command " + label + " on " + d);
  }

  static Object field(final Object o, final String name) throws Exception {
    // Walks up the superclasses, so a private field declared in a parent class is found;
    // NoSuchFieldException is thrown only after the top class has no such field.
    Class<?> c = o.getClass();
    while (true) {
      try {
        final Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
      } catch (NoSuchFieldException e) {
        c = c.getSuperclass();
        if (c == null) {
          throw e;
        }
      }
    }
  }

  interface Check {
    boolean ok() throws Exception;
  }

  static void waitFor(final String what, final Check check) throws Exception {
    final long end = System.currentTimeMillis() + 10000;
    // The check runs before the deadline test, so a condition already true returns at once; an
    // exception from the check ends the wait and reaches the caller.
    while (!check.ok()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting for " + what);
      }
      Thread.sleep(20);
    }
  }
}
