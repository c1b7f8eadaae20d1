package net.norvovo;

import javax.microedition.lcdui.Image;

import net.norvovo.controller.MainCanvas;
import net.norvovo.controller.manager.ScreenManager;

final class VideoSnapshotThread extends Thread {
  private PhotoShareScreen owner;

  VideoSnapshotThread(final PhotoShareScreen parent) {
    this.owner = parent;
  }

  /**
   * Runs on its own thread because getSnapshot can block. null asks for the default encoding. A
   * failed capture closes the camera as Cancel does and says so on the form.
   */
  public final void run() {
    try {
      this.owner.uploadData = PhotoShareScreen.getVideoControl(this.owner).getSnapshot(null);

      this.owner.photo = Image.createImage(owner.uploadData, 0, owner.uploadData.length);

      final Image scale = PhotoShareScreen.scaleImage(this.owner.photo, MainCanvas.width / 2, -1);
      this.owner.photoItem.setImage(scale,
          this.owner.photo.getWidth(), this.owner.photo.getHeight());
      this.owner.mediaForm.invalidate();
      this.owner.resetForm();
      ScreenManager.refresh();
      // The player is closed only after the new photo is shown.
      PhotoShareScreen.getPlayer(this.owner).close();
      PhotoShareScreen.clearPlayer(this.owner, null);
      PhotoShareScreen.clearVideoControl(this.owner, null);
    } catch (Exception x2) {
      x2.printStackTrace();
      PhotoShareScreen.getPlayer(this.owner).close();
      PhotoShareScreen.clearPlayer(this.owner, null);
      PhotoShareScreen.clearVideoControl(this.owner, null);
      PhotoShareScreen.setDialog(this.owner, MainCanvas.showMessage("Can not take picture with your phone!", this.owner, "", "", "close", "close"));
      ScreenManager.refresh();
    }
  }
}
