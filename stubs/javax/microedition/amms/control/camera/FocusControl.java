/*
 * Stands in for JSR-234 javax.microedition.amms.control.camera.FocusControl (no served jar has it).
 * The stand-in camera has a fixed focus: its players answer null for this control.
 */
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface FocusControl extends Control {
    int AUTO = -1000;

    boolean isAutoFocusSupported();

    int setFocus(int distance) throws MediaException;

    boolean isManualFocusSupported();
}
