/*
 * Stands in for JSR-234 javax.microedition.amms.control.camera.ZoomControl (no served jar has it).
 * The stand-in camera has no zoom: its players answer null for this control.
 */
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;

public interface ZoomControl extends Control {
    int NEXT = -1001;

    int PREVIOUS = -1002;

    int getMaxDigitalZoom();

    int getDigitalZoom();

    int setDigitalZoom(int level);

    int getOpticalZoom();

    int getMaxOpticalZoom();

    int setOpticalZoom(int level);

    int getMinFocalLength();
}
