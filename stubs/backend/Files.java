/*
 * Part of the stand-in for the app's backend server (see BackendServer): what /FileUpload receives
 * (files, voice, video and image messages).
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public class Files {

    public static class FileSend {
        public int id, senderID, recipientID;
        public String nature, fileName, contactTags, format;
        public boolean compressed;
        public byte[] data;
    }

    public final List<FileSend> sends = new ArrayList<FileSend>();
    private int nextID = 1;
    final BackendServer server;

    public Files(BackendServer server) {
        this.server = server;
    }

    public synchronized FileSend add(FileSend f) {
        f.id = nextID++;
        sends.add(f);
        return f;
    }

    public synchronized FileSend send(int id) {
        for (FileSend f : sends) {
            if (f.id == id) {
                return f;
            }
        }
        return null;
    }
}
