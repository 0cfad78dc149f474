/*
 * Stands in for JSR-135 javax.microedition.media.Manager: the phone's camera and microphone.
 * MicroEmulator's Manager has no capture:// players and plays sampled audio only on a sound device,
 * which this machine lacks; this class comes before MicroEmulator's jars on the classpath.
 * - capture://audio records a 440 Hz tone as an AU clip (8 kHz, 16-bit linear, mono);
 * - capture://video[?width=W&height=H] records generated frames as a Motion-JPEG AVI (15 frames/s);
 * - capture://image and capture://video take snapshots: a generated picture, JPEG or PNG;
 * recorded length follows the time spent recording while the player is started, and a record size
 * limit stops the recording with RECORD_STOPPED. Players made from AU or AVI data run silently
 * through the clip's duration and then post END_OF_MEDIA.
 */
package javax.microedition.media;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;

public final class Manager {
    static final int AUDIO_IN = 0, VIDEO_IN = 1, IMAGE_IN = 2, PLAYBACK = 3;
    static final int FPS = 15, RATE = 8000;

    private Manager() {
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        int q = locator.indexOf('?');
        String device = q < 0 ? locator : locator.substring(0, q);
        String query = q < 0 ? "" : locator.substring(q + 1);
        int kind = device.equals("capture://audio") ? AUDIO_IN : device.equals("capture://video") ? VIDEO_IN
                : device.equals("capture://image") ? IMAGE_IN : -1;
        if (kind < 0) {
            throw new MediaException("No device for " + locator);
        }
        return new Device(kind, param(query, "width", 176), param(query, "height", 144), null, null);
    }

    /**
     * The type is used only as the reported content type: the format is chosen by sniffing the
     * bytes rather than by the type as in JSR-135.
     */
    public static Player createPlayer(InputStream in, String type) throws IOException, MediaException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            all.write(buf, 0, n);
        }
        byte[] d = all.toByteArray();
        if (d.length >= 24 && be(d, 0) == 0x2e736e64) {
            if (be(d, 12) < 1 || be(d, 12) > 7 || be(d, 16) <= 0 || be(d, 20) <= 0) {
                throw new MediaException("Unsupported AU encoding");
            }
            return new Device(PLAYBACK, 0, 0, d, type == null ? "audio/basic" : type);
        }
        if (d.length >= 56 && new String(d, 0, 4, "ISO-8859-1").equals("RIFF") && new String(d, 8, 4, "ISO-8859-1").equals("AVI ")) {
            return new Device(PLAYBACK, le(d, 64), le(d, 68), d, type == null ? "video/x-msvideo" : type);
        }
        throw new MediaException("Unsupported content: " + type);
    }

    static int param(String query, String name, int fallback) throws MediaException {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                try {
                    return Integer.parseInt(pair.substring(name.length() + 1));
                } catch (NumberFormatException e) {
                    throw new MediaException("Bad " + pair);
                }
            }
        }
        return fallback;
    }

    static int le(byte[] d, int at) {
        return (d[at] & 255) | (d[at + 1] & 255) << 8 | (d[at + 2] & 255) << 16 | (d[at + 3] & 255) << 24;
    }

    static int be(byte[] d, int at) {
        return (d[at] & 255) << 24 | (d[at + 1] & 255) << 16 | (d[at + 2] & 255) << 8 | (d[at + 3] & 255);
    }

    /** One player: the microphone, the camera, or a clip being played. */
    static final class Device implements Player, VideoControl, RecordControl {
        final int kind, width, height;
        final byte[] clip;
        final String type;
        final long duration;
        final List<PlayerListener> listeners = new CopyOnWriteArrayList<PlayerListener>();
        final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "media events");
            t.setDaemon(true);
            return t;
        });
        int state = UNREALIZED, sizeLimit = Integer.MAX_VALUE, pictures;
        long mediaTime, recordedTime, since;
        boolean recording;
        OutputStream recordStream;
        final List<byte[]> frames = new ArrayList<byte[]>();
        Thread ticker;

        Device(int kind, int width, int height, byte[] clip, String type) throws MediaException {
            if ((kind == VIDEO_IN || kind == IMAGE_IN) && (width <= 0 || height <= 0)) {
                throw new MediaException("Bad size");
            }
            this.kind = kind;
            this.width = width;
            this.height = height;
            this.clip = clip;
            this.type = type;
            duration = clip == null ? TIME_UNKNOWN : clip[0] == '.'
                    ? (be(clip, 8) == -1 ? clip.length - be(clip, 4) : be(clip, 8)) * 1000000L
                            / ((long) be(clip, 16) * be(clip, 20) * new int[] {0, 1, 1, 2, 3, 4, 4, 8}[be(clip, 12)])
                    : (long) le(clip, 32) * le(clip, 48);
        }

        /** Adds the time since the last change to the media time and, while recording, to the recorded time. */
        private void fold() {
            long now = System.nanoTime();
            if (state == STARTED) {
                mediaTime += (now - since) / 1000;
                if (recording) {
                    recordedTime += (now - since) / 1000;
                }
            }
            since = now;
        }

        private void post(final String event, final Object data) {
            events.execute(() -> {
                for (PlayerListener l : listeners) {
                    l.playerUpdate(this, event, data);
                }
            });
        }

        private void check() {
            if (state == CLOSED) {
                throw new IllegalStateException("closed");
            }
        }

        public synchronized void realize() {
            check();
            state = Math.max(state, REALIZED);
        }

        public synchronized void prefetch() {
            check();
            state = Math.max(state, PREFETCHED);
        }

        public synchronized void start() {
            prefetch();
            // No STARTED event is posted here, unlike JSR-135, which delivers one after start
            // returns; stop and close likewise post no STOPPED or CLOSED event.
            if (state != STARTED) {
                fold();
                state = STARTED;
            }
            if (ticker == null) {
                ticker = new Thread(() -> {
                    while (tick()) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }, "media device");
                ticker.setDaemon(true);
                ticker.start();
            }
        }

        public synchronized void stop() {
            check();
            if (state == STARTED) {
                fold();
                state = PREFETCHED;
            }
        }

        public synchronized void deallocate() {
            // From UNREALIZED this moves the player up to REALIZED, while JSR-135 ignores
            // deallocate on an unrealized player.
            stop();
            state = REALIZED;
        }

        public synchronized void close() {
            if (state != CLOSED) {
                fold();
                state = CLOSED;
                recording = false;
                events.shutdown();
            }
        }

        /** Runs on the ticker: ends playback at the clip's end; turns recorded time into frames, or stops at the size limit. */
        synchronized boolean tick() {
            fold();
            if (clip != null && state == STARTED && mediaTime >= duration) {
                mediaTime = duration;
                state = PREFETCHED;
                post(PlayerListener.END_OF_MEDIA, Long.valueOf(duration));
            }
            if (recording && !catchUp()) {
                recording = false;
                post(PlayerListener.RECORD_STOPPED, Long.valueOf(mediaTime));
            }
            return state != CLOSED;
        }

        /** Brings the recording up to the recorded time; false when the size limit was reached. */
        private boolean catchUp() {
            if (kind == AUDIO_IN) {
                long most = (sizeLimit - 24L) / 2 * 1000000L / RATE;
                recordedTime = Math.min(recordedTime, most);
                return recordedTime < most;
            }
            while (frames.size() <= recordedTime * FPS / 1000000L) {
                byte[] frame = encode(picture(width, height, frames.size()), "jpg");
                if (aviSize(frames.size() + 1, framesLength() + frame.length + frame.length % 2) > sizeLimit) {
                    return false;
                }
                frames.add(frame);
            }
            return true;
        }

        private int framesLength() {
            int n = 0;
            for (byte[] f : frames) {
                n += f.length + f.length % 2;
            }
            return n;
        }

        static int aviSize(int count, int framesLength) {
            return 232 + framesLength + count * 24;
        }

        public synchronized long getMediaTime() {
            fold();
            return mediaTime;
        }

        public synchronized long setMediaTime(long time) throws MediaException {
            // Allowed here even while UNREALIZED; JSR-135 throws IllegalStateException in that
            // state.
            check();
            if (clip == null) {
                throw new MediaException("Live source");
            }
            fold();
            mediaTime = Math.max(0, Math.min(time, duration));
            return mediaTime;
        }

        public synchronized int getState() {
            return state;
        }

        public long getDuration() {
            return duration;
        }

        public String getContentType() {
            return type;
        }

        /**
         * The loop count is ignored, so a clip always plays once; JSR-135 repeats playback count
         * times, loops on -1 and rejects 0 with IllegalArgumentException.
         */
        public void setLoopCount(int count) {
        }

        public void addPlayerListener(PlayerListener l) {
            listeners.add(l);
        }

        public void removePlayerListener(PlayerListener l) {
            listeners.remove(l);
        }

        public Control[] getControls() {
            // Unsupported controls come back as null entries in this array, while JSR-135 lists
            // only the controls the player has.
            return new Control[] {getControl("VideoControl"), getControl("RecordControl")};
        }

        public synchronized Control getControl(String name) {
            if (state == UNREALIZED || state == CLOSED) {
                throw new IllegalStateException("not realized");
            }
            // Any package prefix is dropped, so a same-named control from another package matches
            // too; JSR-135 reads a name without a package as one in
            // javax.microedition.media.control.
            name = name.substring(name.lastIndexOf('.') + 1);
            boolean video = kind != AUDIO_IN && (clip == null || width > 0);
            return name.equals("VideoControl") && video || name.equals("RecordControl") && kind <= VIDEO_IN ? this : null;
        }

        // VideoControl: the picture goes straight to the given Canvas; snapshots are generated pictures.
        public Object initDisplayMode(int mode, Object arg) {
            // Nothing is ever drawn on the Canvas, and setDisplayFullScreen and setVisible below
            // do nothing, unlike JSR-135, which renders the video there.
            if (mode != USE_DIRECT_VIDEO || !(arg instanceof Canvas)) {
                throw new IllegalArgumentException("direct video on a Canvas only");
            }
            return null;
        }

        public void setDisplayFullScreen(boolean fullScreen) {
        }

        public void setVisible(boolean visible) {
        }

        /** imageType: null, "encoding=jpeg&width=320&height=240", "width=..", "image/jpg", "png"... */
        public byte[] getSnapshot(String imageType) throws MediaException {
            synchronized (this) {
                check();
                pictures++;
            }
            String t = imageType == null ? "" : imageType, d = System.getProperty("video.snapshot.encodings", "encoding=png");
            String enc = t.indexOf("encoding=") >= 0 ? t.substring(t.indexOf("encoding=") + 9)
                    : t.indexOf('=') >= 0 || t.length() == 0 ? d.substring(d.indexOf('=') + 1) : t;
            enc = enc.split("[& ]")[0].toLowerCase();
            String format = enc.endsWith("png") ? "png" : enc.endsWith("jpg") || enc.endsWith("jpeg") ? "jpg" : null;
            if (format == null) {
                throw new MediaException("Unsupported snapshot encoding " + enc);
            }
            return encode(picture(param(t, "width", width), param(t, "height", height), 1000 + pictures), format);
        }

        // RecordControl
        public synchronized void setRecordStream(OutputStream stream) {
            // A null stream is accepted here; JSR-135 throws IllegalArgumentException for it.
            recordStream = stream;
        }

        public synchronized void startRecord() {
            if (recordStream == null) {
                throw new IllegalStateException("no record stream");
            }
            // No RECORD_STARTED event is posted here, nor RECORD_STOPPED by stopRecord, unlike
            // JSR-135.
            fold();
            recording = true;
        }

        public synchronized void stopRecord() {
            fold();
            recording = false;
        }

        public synchronized int setRecordSizeLimit(int size) {
            // Any size, even zero or negative, is kept and returned as given; JSR-135 rejects a
            // size of zero or less with IllegalArgumentException and may return a smaller limit
            // than asked for.
            sizeLimit = size;
            return size;
        }

        /** Writes the whole clip recorded so far to the record stream. */
        public synchronized void commit() throws IOException {
            fold();
            if (recording) {
                catchUp();
            }
            recording = false;
            if (recordStream == null) {
                throw new IllegalStateException("no record stream");
            }
            DataOutputStream out = new DataOutputStream(recordStream);
            if (kind == AUDIO_IN) {
                int samples = (int) (recordedTime * RATE / 1000000L);
                out.writeInt(0x2e736e64);
                out.writeInt(24);
                out.writeInt(samples * 2);
                out.writeInt(3);
                out.writeInt(RATE);
                out.writeInt(1);
                for (int i = 0; i < samples; i++) {
                    out.writeShort((int) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE)));
                }
            } else {
                writeAvi(out);
            }
            out.flush();
            recordStream = null;
            recordedTime = 0;
            frames.clear();
        }

        /** A Motion-JPEG AVI: header list, the frames as '00dc' chunks, and the idx1 index. */
        private void writeAvi(DataOutputStream out) throws IOException {
            int n = frames.size(), len = framesLength(), usPerFrame = 1000000 / FPS;
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            tag(b, "RIFF");
            int32(b, aviSize(n, len) - 8);
            tag(b, "AVI LIST");
            int32(b, 192);
            tag(b, "hdrlavih");
            int[] avih = {56, usPerFrame, len * FPS / Math.max(n, 1), 0, 0x10, n, 0, 1, 0, width, height, 0, 0, 0, 0};
            for (int v : avih) {
                int32(b, v);
            }
            tag(b, "LIST");
            int32(b, 116);
            tag(b, "strlstrh");
            int32(b, 56);
            tag(b, "vidsMJPG");
            int[] strh = {0, 0, 0, 1, FPS, 0, n, 0, -1, 0};
            for (int v : strh) {
                int32(b, v);
            }
            int32(b, 0);
            int32(b, width & 0xffff | height << 16);
            tag(b, "strf");
            int32(b, 40);
            int[] strf = {40, width, height, 1 | 24 << 16};
            for (int v : strf) {
                int32(b, v);
            }
            tag(b, "MJPG");
            int[] rest = {width * height * 3, 0, 0, 0, 0};
            for (int v : rest) {
                int32(b, v);
            }
            tag(b, "LIST");
            int32(b, 4 + len + n * 8);
            tag(b, "movi");
            out.write(b.toByteArray());
            ByteArrayOutputStream idx = new ByteArrayOutputStream();
            tag(idx, "idx1");
            int32(idx, n * 16);
            int offset = 4;
            for (byte[] f : frames) {
                out.write(chunk("00dc", f));
                tag(idx, "00dc");
                int32(idx, 0x10);
                int32(idx, offset);
                int32(idx, f.length);
                offset += 8 + f.length + f.length % 2;
            }
            out.write(idx.toByteArray());
        }

        private static byte[] chunk(String id, byte[] data) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            tag(b, id);
            int32(b, data.length);
            b.write(data);
            if (data.length % 2 == 1) {
                b.write(0);
            }
            return b.toByteArray();
        }

        private static void tag(ByteArrayOutputStream b, String ascii) throws IOException {
            b.write(ascii.getBytes("ISO-8859-1"));
        }

        private static void int32(ByteArrayOutputStream b, int v) {
            b.write(v);
            b.write(v >> 8);
            b.write(v >> 16);
            b.write(v >> 24);
        }
    }

    /** What the camera sees: a coloured gradient with a moving disc and some sensor noise. */
    static BufferedImage picture(int w, int h, int n) {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(n * 0.07f, 0.6f, 0.9f), w, h, Color.getHSBColor(n * 0.07f + 0.5f, 0.6f, 0.4f)));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillOval(n * 7 % w, h / 3, h / 3, h / 3);
        g.dispose();
        Random r = new Random(n);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = im.getRGB(x, y), d = r.nextInt(48) - 24;
                im.setRGB(x, y, clamp((p >> 16 & 255) + d) << 16 | clamp((p >> 8 & 255) + d) << 8 | clamp((p & 255) + d));
            }
        }
        return im;
    }

    static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    static byte[] encode(BufferedImage im, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
