/*
 * Stands in for JSR-234 javax.microedition.amms.control.camera.FlashControl (no served jar has it).
 * The stand-in camera has no flash: its players answer null for this control.
 */
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;

public interface FlashControl extends Control {
    int OFF = 1;

    int[] getSupportedModes();

    void setMode(int mode);
}
