/*
 * Stands in for JSR-135 javax.microedition.media.PlayerListener. MicroEmulator's copy lacks the
 * record events the app's recorders handle; this one comes before MicroEmulator's jars.
 */
package javax.microedition.media;

public interface PlayerListener {
    String END_OF_MEDIA = "endOfMedia";
    String ERROR = "error";
    String RECORD_STOPPED = "recordStopped";
    String RECORD_ERROR = "recordError";

    void playerUpdate(Player player, String event, Object eventData);
}
