/*
 * Stands in for JSR-135 javax.microedition.media.control.RecordControl (no served jar has it):
 * records what a capture player takes in. RECORD_ERROR is the event name the voice recorder
 * compares with (the same text as PlayerListener.RECORD_ERROR).
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface RecordControl extends Control {
    String RECORD_ERROR = "recordError";

    void setRecordStream(OutputStream stream);

    void startRecord();

    void stopRecord();

    void commit() throws IOException;

    int setRecordSizeLimit(int size) throws MediaException;
}
