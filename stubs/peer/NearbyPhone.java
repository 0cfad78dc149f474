/*
 * Stand-in for a nearby phone in Bluetooth range of the DalreRio phone: a second device on BlueCove's
 * emulated stack (bluecove-emu) offering OBEX Object Push (UUID 0x1105) under the service name
 * "OBEX Object Push". Each file pushed to it is kept in a folder (the file under its NAME header, plus
 * a line "name, type, length" in received.txt) and printed.
 *
 * As its own process it also hosts the emulator's air (RMI registry) the DalreRio phone joins:
 *   java -Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistry=true -Dbluecove.emu.rmiRegistryPort=8091 \
 *        peer.NearbyPhone [folder, default run/peer]
 */
package peer;

import com.intel.bluetooth.MicroeditionConnector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

import javax.bluetooth.UUID;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;
import javax.obex.ServerRequestHandler;
import javax.obex.SessionNotifier;

public class NearbyPhone extends ServerRequestHandler implements Runnable {

    /** The phone's Bluetooth address, friendly name and class of device (major class phone, 0x200). */
    public static final String ADDRESS = "0B10000000A1";
    public static final String NAME = "Nearby Phone";

    private final File dir;

    public NearbyPhone(File dir) {
        this.dir = dir;
    }

    /** Offers the push service on this thread's Bluetooth stack and serves pushes until the stack goes. */
    public void run() {
        try {
            SessionNotifier notifier = (SessionNotifier) MicroeditionConnector.open(
                    "btgoep://localhost:" + new UUID(0x1105) + ";name=OBEX Object Push");
            System.out.println(NAME + " (" + ADDRESS + ") offers OBEX Object Push; files go to " + dir.getAbsolutePath());
            while (true) {
                notifier.acceptAndOpen(this);
            }
        } catch (IOException e) {
            System.out.println(NAME + " stopped: " + e);
        }
    }

    public int onPut(Operation op) {
        try {
            HeaderSet hs = op.getReceivedHeaders();
            String name = new File(String.valueOf(hs.getHeader(HeaderSet.NAME))).getName();
            Object type = hs.getHeader(HeaderSet.TYPE);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            InputStream in = op.openInputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                data.write(buf, 0, n);
            }
            in.close();
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            data.writeTo(out);
            out.close();
            Writer log = new FileWriter(new File(dir, "received.txt"), true);
            log.write(name + ", " + type + ", " + data.size() + " bytes\n");
            log.close();
            System.out.println(NAME + " received " + name + " (" + type + ", " + data.size() + " bytes):\n" + data);
            return ResponseCodes.OBEX_HTTP_OK;
        } catch (IOException e) {
            e.printStackTrace();
            return ResponseCodes.OBEX_HTTP_INTERNAL_ERROR;
        }
    }

    /**
     * Settings of the emulator's air, read where the air runs: this phone's name and class, and a 2 s
     * inquiry. Call before the first device of this JVM starts.
     */
    public static void configureAir() throws IOException {
        File f = File.createTempFile("bluecove.emulator", ".properties");
        f.deleteOnExit();
        Writer w = new FileWriter(f);
        w.write("deviceInquiryDuration=2\ndeviceInquiryRandomDelay=false\n"
                + ADDRESS + ".deviceName=" + NAME + "\n" + ADDRESS + ".deviceClass=0x5A020C\n");
        w.close();
        System.setProperty("bluecove.emulator.properties", f.getAbsolutePath());
    }

    public static void main(String[] args) throws Exception {
        configureAir();
        System.setProperty("bluecove.deviceAddress", ADDRESS);
        new NearbyPhone(new File(args.length > 0 ? args[0] : "run/peer")).run();
    }
}
