/*
 * Stands in for JSR-135 javax.microedition.media.control.VideoControl (no served jar has it):
 * the camera's view and snapshots. Served by the capture players of the stand-in Manager.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setDisplayFullScreen(boolean fullScreen) throws MediaException;

    void setVisible(boolean visible);

    byte[] getSnapshot(String imageType) throws MediaException;
}
