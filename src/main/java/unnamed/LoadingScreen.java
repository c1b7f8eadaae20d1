package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONArray;

import net.norvovo.controller.MainCanvas;

/**
 * The dialog drawn over a screen: a message box with up to two buttons on the soft keys, and a
 * progress bar while it sends a request on its own thread. A button hands its action to the
 * owner screen. While a dialog is open it gets every key.
 */
public class LoadingScreen implements ProgressListener, Runnable {
  private String message;
  private TextStyle style;
  private Dispatcher owner;
  private String leftLabel = "";
  private String leftAction;
  private String rightLabel = "";
  private String rightAction;
  private Object[] params;
  private boolean cancelable = true;
  private boolean cancelled;
  private boolean busy;
  private int progress = -1;
  private String url;
  private Hashtable fields;
  private byte[] data;
  private byte[] reply;

  public LoadingScreen(final String message, final Dispatcher owner) {
    this.message = message;
    this.style = Layout.messageStyle;
    this.owner = owner;
  }

  public final void setMessage(final String message, final TextStyle style) {
    this.message = message;
    this.style = style;
  }

  public final String getMessage() {
    return this.message;
  }

  /**
   * The right soft key and fire press this button.
   */
  public final void setAction(final String label, final String action, final Object[] params) {
    this.rightLabel = label;
    this.rightAction = action;
    this.params = params;
    this.progress = -1;
  }

  public final void setLeftAction(final String label, final String action) {
    this.leftLabel = label;
    this.leftAction = action;
  }

  public final void setCancelable(final boolean cancelable) {
    this.cancelable = cancelable;
  }

  /**
   * Uploads data with the form fields on a new thread, then hands "download_completed" (or
   * "download_canceled") to the owner. A failure turns the dialog into a message with a close
   * button.
   */
  public final void send(final String url, final String method, final Hashtable fields, final byte[] data) {
    this.url = url;
    this.fields = fields;
    this.data = data;
    this.progress = 0;
    this.busy = true;
    new Thread(this).start();
  }

  public final void run() {
    try {
      this.reply = ServerConnection.getInstance().uploadFile(this.url, this.fields, false, this, true, this.data);
      this.busy = false;
      this.owner.dispatch(this.reply == null ? "download_canceled" : "download_completed", null);
    } catch (Exception e) {
      e.printStackTrace();
      // A broken socket is dropped, so the next request opens a new one.
      ServerConnection.close();
      this.busy = false;
      this.setMessage("Kh\u00F4ng k\u1EBFt n\u1ED1i \u0111\u01B0\u1EE3c m\u00E1y ch\u1EE7, vui l\u00F2ng th\u1EED l\u1EA1i!", Layout.messageStyle);
      this.setAction(Strings.get("COMMON_CLOSE"), "close", null);
    }
  }

  public final JSONArray getJsonArray() throws IOException {
    return new JSONArray(new String(this.reply, "UTF-8"));
  }

  public final void setProgress(final int stage, final int percent) {
    this.progress = percent;
  }

  public final boolean isCancelled() {
    return this.cancelled;
  }

  public final boolean handleKey(final int keyCode) {
    if (keyCode == -32 && !this.busy) {
      this.press(this.leftAction);
    } else if (keyCode == -64 || keyCode == -16) {
      if (!this.busy) {
        this.press(this.rightAction);
      } else if (this.cancelable) {
        this.cancelled = true;
      }
    }
    return true;
  }

  private void press(final String action) {
    if (action != null && action.length() > 0) {
      this.owner.dispatch(action, this.params);
    }
  }

  /**
   * A box across the middle of the screen, 10 pixels in from each side.
   */
  public final void paint(final GraphicsContext g) {
    final Font font = MainCanvas.getFont();
    final int boxWidth = MainCanvas.width - 20;
    final Vector lines = font.wrapText(this.message, boxWidth - 10);
    final int lineHeight = font.getHeight() + this.style.lineSpacing;
    int boxHeight = font.measureLines(lines, lineHeight) + 12;
    if (this.progress >= 0) {
      boxHeight += 14;
    }
    final int top = (MainCanvas.height - boxHeight) / 2;
    g.setColor(0x3A5F8F);
    g.fillRect(10, top, boxWidth, boxHeight);
    g.setColor(0x1F3A5F);
    g.drawRect(10, top, boxWidth, boxHeight);
    g.setColor(this.style.color);
    font.drawLines(g, lines, 15, top + 6, lineHeight);
    if (this.progress >= 0) {
      g.setColor(0xFFFFFF);
      g.drawRect(15, top + boxHeight - 16, boxWidth - 10, 8);
      g.fillRect(15, top + boxHeight - 16, (boxWidth - 10) * this.progress / 100, 8);
    }
    String right = this.busy ? (this.cancelable ? Strings.get("COMMON_CANCEL") : "") : this.rightLabel;
    MainCanvas.drawSoftKeys(g, this.busy ? "" : this.leftLabel, right);
  }
}
