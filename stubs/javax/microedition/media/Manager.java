// Stand-in for the phone's media manager (JSR-135), replacing MicroEmulator's:
// it only knows the camera. "capture://image" and "capture://video" give a
// camera player whose snapshots are the bytes of the file named by the system
// property camera.image; without that property the phone has no camera.
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import javax.microedition.media.control.VideoControl;

public final class Manager {

    public static final String TONE_DEVICE_LOCATOR = "device://tone";

    private static final String CAMERA_PROPERTY = "camera.image";

    /**
     * Always empty here, whereas JSR-135 lists the content types the device supports.
     */
    public static String[] getSupportedContentTypes(String protocol) {
        return new String[0];
    }

    public static String[] getSupportedProtocols(String contentType) {
        return new String[0];
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator == null) {
            throw new IllegalArgumentException("locator is null");
        }
        String device = locator;
        int query = device.indexOf('?');
        if (query >= 0) {
            device = device.substring(0, query);
        }
        if (!device.equals("capture://image") && !device.equals("capture://video")) {
            throw new MediaException("unsupported locator: " + locator);
        }
        if (System.getProperty(CAMERA_PROPERTY) == null) {
            throw new MediaException("no camera");
        }
        return new CameraPlayer();
    }

    /**
     * Always throws here, whereas JSR-135 builds a player for the stream.
     */
    public static Player createPlayer(InputStream stream, String type)
            throws IOException, MediaException {
        throw new MediaException("not supported");
    }

    /**
     * Always throws here, whereas JSR-135 plays the tone.
     */
    public static synchronized void playTone(int note, int duration, int volume)
            throws MediaException {
        throw new MediaException("not supported");
    }

    // The camera: a player that only tracks its state, and whose video
    // control takes snapshots of the scene file.
    private static class CameraPlayer implements Player, VideoControl {

        private int state = UNREALIZED;
        private int loopCount = 1;
        private int displayMode = -1;
        private boolean visible;
        private boolean fullScreen;

        public synchronized void realize() throws MediaException {
            checkNotClosed();
            if (state == UNREALIZED) {
                state = REALIZED;
            }
        }

        public synchronized void prefetch() throws MediaException {
            realize();
            if (state == REALIZED) {
                state = PREFETCHED;
            }
        }

        public synchronized void start() throws MediaException {
            prefetch();
            state = STARTED;
        }

        public synchronized void stop() throws MediaException {
            checkNotClosed();
            if (state == STARTED) {
                state = PREFETCHED;
            }
        }

        public synchronized void deallocate() {
            checkNotClosed();
            if (state == STARTED || state == PREFETCHED) {
                state = REALIZED;
            }
        }

        public synchronized void close() {
            state = CLOSED;
        }

        public synchronized long setMediaTime(long now) throws MediaException {
            checkRealized();
            throw new MediaException("camera is not seekable");
        }

        public synchronized long getMediaTime() {
            checkNotClosed();
            return TIME_UNKNOWN;
        }

        public synchronized int getState() {
            return state;
        }

        public synchronized long getDuration() {
            checkNotClosed();
            return TIME_UNKNOWN;
        }

        public synchronized String getContentType() {
            checkNotClosed();
            String name = System.getProperty(CAMERA_PROPERTY, "").toLowerCase();
            if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                return "image/jpeg";
            }
            return "image/png";
        }

        /**
         * Stored without the JSR-135 checks, which reject a count of 0 with
         * IllegalArgumentException and a STARTED player with IllegalStateException.
         */
        public synchronized void setLoopCount(int count) {
            loopCount = count;
        }

        /**
         * Listeners are ignored, so no PlayerListener events are ever delivered, unlike in
         * JSR-135.
         */
        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }

        public synchronized Control[] getControls() {
            checkRealized();
            return new Control[] {this};
        }

        public synchronized Control getControl(String controlType) {
            if (controlType == null) {
                throw new IllegalArgumentException("control type is null");
            }
            checkRealized();
            if (controlType.equals("VideoControl")
                    || controlType.equals("javax.microedition.media.control.VideoControl")) {
                return this;
            }
            return null;
        }

        public synchronized Object initDisplayMode(int mode, Object arg) {
            displayMode = mode;
            return null;
        }

        public synchronized void setVisible(boolean visible) {
            this.visible = visible;
        }

        public synchronized void setDisplayFullScreen(boolean fullScreenMode)
                throws MediaException {
            fullScreen = fullScreenMode;
        }

        /**
         * imageType is ignored, the file bytes come back unchanged and no initDisplayMode call is
         * needed. JSR-135 instead encodes the snapshot in the requested format and throws
         * IllegalStateException if initDisplayMode has not been called.
         */
        public byte[] getSnapshot(String imageType) throws MediaException {
            synchronized (this) {
                if (state == UNREALIZED || state == CLOSED) {
                    throw new MediaException("camera is not running");
                }
            }
            String file = System.getProperty(CAMERA_PROPERTY);
            if (file == null) {
                throw new MediaException("no camera");
            }
            try {
                return Files.readAllBytes(Paths.get(file));
            } catch (IOException e) {
                throw new MediaException("cannot take snapshot: " + e.getMessage());
            }
        }

        private void checkNotClosed() {
            if (state == CLOSED) {
                throw new IllegalStateException("player is closed");
            }
        }

        private void checkRealized() {
            checkNotClosed();
            if (state == UNREALIZED) {
                throw new IllegalStateException("player is not realized");
            }
        }
    }
}
