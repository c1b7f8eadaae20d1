/*
 * Shows the camera's live video on this canvas; the canvas itself only paints black behind it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VideoControl;

import net.norvovo.PhotoShareScreen;

/**
 * The viewfinder: the camera's video drawn directly on this canvas, under its commands.
 */
public final class CameraCanvas extends Canvas {
  public CameraCanvas(final PhotoShareScreen owner, final VideoControl videoControl) {
    // The video control has to be bound to this canvas before full-screen and visibility can be
    // set.
    videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
    try {
      // A failure here is only printed, and the video is still made visible.
      videoControl.setDisplayFullScreen(true);
    } catch (MediaException e) {
      e.printStackTrace();
    }
    videoControl.setVisible(true);
  }

  protected final void paint(final Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());
  }
}
