/*
 * Part of the stand-in for the app's backend server (see BackendServer): what /FileUpload receives
 * (files, voice, video and image messages, profile pictures), the voice and video lists, and downloads.
 */
package backend;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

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
        // multipart: nature (file_send, voice, video; profile_pic with userID), senderID, recipientID,
        // contactTags, format, isFileCompressed, and the upload_field file part -> ok
        server.on("FileUpload", r -> {
            byte[] data = multipart(r);
            if (r.get("nature").equals("profile_pic")) {
                Accounts.User u = server.accounts.user(r.getInt("userID"));
                if (u == null || data == null) {
                    return "false";
                }
                u.profilePic = data;
                return "ok";
            }
            if (data == null || server.accounts.user(r.getInt("senderID")) == null || server.accounts.user(r.getInt("recipientID")) == null) {
                return "false";
            }
            FileSend f = new FileSend();
            f.nature = r.get("nature");
            f.senderID = r.getInt("senderID");
            f.recipientID = r.getInt("recipientID");
            f.contactTags = r.get("contactTags");
            f.format = r.get("format");
            f.fileName = r.get("fileName");
            f.compressed = r.get("isFileCompressed").equals("true");
            f.data = f.compressed ? BackendServer.readAll(data[0] == 0x1f && data[1] == (byte) 0x8b
                    ? new GZIPInputStream(new ByteArrayInputStream(data)) : new InflaterInputStream(new ByteArrayInputStream(data))) : data;
            String category = f.nature.equals("voice") ? "Voice" : f.nature.equals("file_send") ? "FileSend"
                    : f.fileName.startsWith("image.") ? "Image" : "Video";
            add(f);
            server.accounts.notify(f.recipientID, category, f.id, f.senderID);
            return "ok";
        });
        // userID -> senderID+senderName+fileName+sendID per message received (recipient lists: the other side)
        server.on("GetVoiceSenderList", r -> list("voice", r.getInt("userID"), true));
        server.on("GetVoiceRecipientList", r -> list("voice", r.getInt("userID"), false));
        server.on("GetVideoSenderList", r -> list("video", r.getInt("userID"), true));
        server.on("GetVideoRecipientList", r -> list("video", r.getInt("userID"), false));
        // voiceID (a sendID) -> the file name
        server.on("GetVoiceFileName", r -> {
            FileSend f = send(r.getInt("voiceID"));
            return f == null ? "" : f.fileName;
        });
        // fileName -> the size in kilobytes, rounded up
        server.on("GetFileInfo", r -> {
            FileSend f = byName(r.get("fileName"));
            return f == null ? "0" : "" + (f.data.length + 1023) / 1024;
        });
        // fileName, or fileID (a sendID) -> the file's bytes (empty when there is none)
        server.on("DownloadFile", r -> {
            FileSend f = r.get("fileName").length() > 0 ? byName(r.get("fileName")) : send(r.getInt("fileID"));
            return f == null ? new byte[0] : f.data;
        });
    }

    /** Stores the send under a name that is unique and holds no '+' (names come back in '+'-separated lists). */
    public synchronized FileSend add(FileSend f) {
        f.id = nextID++;
        String name = f.fileName.replace('+', '_').trim();
        name = name.length() == 0 ? "file" : name;
        if (byName(name) != null) {
            int dot = name.lastIndexOf('.');
            name = dot < 0 ? name + "-" + f.id : name.substring(0, dot) + "-" + f.id + name.substring(dot);
        }
        f.fileName = name;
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

    public synchronized FileSend byName(String name) {
        for (FileSend f : sends) {
            if (f.fileName.equals(name)) {
                return f;
            }
        }
        return null;
    }

    /** The sends of one nature that the user received (inbox) or sent, newest first, as other+otherName+fileName+sendID. */
    public synchronized String list(String nature, int userID, boolean inbox) {
        List<Object> out = new ArrayList<Object>();
        for (int i = sends.size() - 1; i >= 0; i--) {
            FileSend f = sends.get(i);
            if (f.nature.equals(nature) && (inbox ? f.recipientID : f.senderID) == userID) {
                int other = inbox ? f.senderID : f.recipientID;
                out.add(other + "+" + server.accounts.name(other) + "+" + f.fileName + "+" + f.id);
            }
        }
        return String.join("+", out.toArray(new String[0]));
    }

    /**
     * Parses a multipart/form-data body: text parts go into the request's params, the file part's name
     * into params "fileName"; returns the file part's bytes (null when there is none).
     */
    static byte[] multipart(BackendServer.Request r) throws IOException {
        String type = r.exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.indexOf("boundary=") < 0) {
            return null;
        }
        byte[] sep = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body, file = null;
        for (int at = indexOf(body, sep, 0); at >= 0; ) {
            int start = at + sep.length + 2, next = indexOf(body, sep, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            if (attribute(head, "filename") != null) {
                r.params.put("fileName", attribute(head, "filename"));
                file = content;
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return file;
    }

    private static String attribute(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        return i < 0 ? null : head.substring(i + name.length() + 3, head.indexOf('"', i + name.length() + 3));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
