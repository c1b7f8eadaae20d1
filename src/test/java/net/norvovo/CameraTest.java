/*
 * Checks photo capture on the emulated phone through Phone. A one-colour PNG is set as the
 * camera's scene and captured from the photo item, and the share screen's photo, upload bytes and
 * shown thumbnail are compared with it. Reopening the camera and cancelling keeps the earlier
 * photo. With the camera.image property cleared, opening the camera shows a message dialog
 * instead, which the right soft key closes.
 */
package net.norvovo;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import net.norvovo.controller.MainCanvas;

import unnamed.CameraCanvas;

public class CameraTest {
  @BeforeClass
  public static void start() throws Exception {
    Phone.start();
  }

  @Test
  public void captureFillsThePhotoAndCancelTakesNone() throws Exception {
    final File scene = Phone.picture(100, 60, 0xFF0000);
    // The 100x60 scene must come back at its own size, and the bytes queued for upload must equal
    // the PNG file unchanged.
    Phone.capture(scene);
    final PhotoShareScreen s = Phone.share();
    assertEquals(100, s.photo.getWidth());
    assertEquals(60, s.photo.getHeight());
    assertArrayEquals(Files.readAllBytes(scene.toPath()), s.uploadData);
    final Image shown = (Image) Phone.field(s.photoItem, "image");
    // The form shows the photo scaled to half the canvas width, 120 px on the 240-px device that
    // Phone.start creates.
    assertEquals(MainCanvas.width / 2, shown.getWidth());
    assertSame(s, Phone.screen());

    final Image photo = s.photo;
    Phone.select("photoItem");
    assertTrue(Phone.current() instanceof CameraCanvas);
    // Cancelling from the viewfinder returns to the canvas without a new capture, so the photo
    // object is the same one and the player field is left null.
    Phone.command("Cancel");
    assertTrue(Phone.current() instanceof MainCanvas);
    assertSame(photo, s.photo);
    assertNull(Phone.field(s, "player"));
  }

  @Test
  public void withoutACameraAMessageShows() throws Exception {
    // Without camera.image the camera cannot start, so selecting the photo item leaves the canvas
    // current and sets the share screen's dialog.
    System.clearProperty("camera.image");
    Phone.select("photoItem");
    final PhotoShareScreen s = Phone.share();
    assertNotNull(s.dialog);
    assertEquals("Can not take picture with your phone!", s.dialog.getMessage());
    assertTrue(Phone.current() instanceof MainCanvas);
    Phone.press(Phone.RIGHT_SOFT);
    assertNull(s.dialog);
    // After the dialog closes, focus is still on the photo item, so one DOWN press reaches the
    // title field that follows it.
    Phone.press(Phone.DOWN);
    assertSame(Phone.field(s, "titleField"), s.mediaForm.focused);
  }
}
