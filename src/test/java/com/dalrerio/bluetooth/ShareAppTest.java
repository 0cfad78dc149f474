/*
 * Runs the app's Share flow against emulated Bluetooth devices in this JVM, then checks what the
 * phone's lcdui screens show and what a receiving phone stores. Tests run in name order and build
 * on each other: a finds no device, b adds a device the push fails on, and c starts the nearby
 * phone that d still uses. The helpers poll the MIDlet's current lcdui Displayable and fire
 * commands through the emulator's display access. Each test ends back on the DalreRio form, and
 * downloads go through the backend's HTTPS proxy set up in start.
 */
package com.dalrerio.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import peer.NearbyPhone;
import testsupport.AppDriver;

/** Share the app over Bluetooth (DalreRio menu, Share): devices come into range test by test, in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShareAppTest {

    static AppDriver app;

    @BeforeClass
    public static void start() throws Exception {
        // host side: the emulator's air in this JVM; the phone's threads all use this thread's device
        NearbyPhone.configureAir();
        EmulatorTestsHelper.useThreadLocalEmulator();
        // Done before AppDriver.start so it is in place when the app's threads begin.
        BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
        app = AppDriver.start();
        // The app's HTTPS goes to the backend's local proxy and trusts the backend's trust store;
        // d swaps the port to make the download fail.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(app.backend.downloads.proxyPort));
        System.setProperty("javax.net.ssl.trustStore", app.backend.downloads.trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", backend.Downloads.TRUST_STORE_PASSWORD);
    }

    @Test
    public void a_noPhoneInRange() throws Exception {
        share();
        assertEquals("No devices were found nearby.", waitForResult("No devices"));
        backToApp();
    }

    @Test
    public void b_deviceWithoutThePushService() throws Exception {
        // A device is set up on its own thread with the given address; the thread ends once it is
        // set up, yet the search still lists it as EmuDevice followed by that address.
        Thread bare = new Thread(() -> {
            try {
                EmulatorTestsHelper.useThreadLocalEmulator(null, "0B10000000B2");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        bare.start();
        bare.join();
        List devices = share();
        int i = indexOf(devices, "EmuDevice0B10000000B2");
        // This device gets the computer icon, while c expects the phone icon for the nearby phone.
        assertTrue(sameImage(Image.createImage("/computer.png"), devices.getImage(i)));
        choose(devices, i);
        assertEquals("Failed to share the App to EmuDevice0B10000000B2. Sorry :-(\n\n", waitForResult("Failed"));
        // Two Backs here against one in a, where no device list was shown.
        command("Back");
        backToApp();
    }

    @Test
    public void c_shareTheAppToANearbyPhone() throws Exception {
        File dir = Files.createTempDirectory("peer").toFile();
        Thread phone = new Thread(() -> {
            try {
                EmulatorTestsHelper.useThreadLocalEmulator(null, NearbyPhone.ADDRESS);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            new NearbyPhone(dir).run();
        });
        // A daemon thread cannot keep the JVM alive; it is never joined, so the phone stays in
        // range for d.
        phone.setDaemon(true);
        phone.start();
        List devices = share();
        int i = indexOf(devices, NearbyPhone.NAME);
        assertTrue(sameImage(Image.createImage("/phone.png"), devices.getImage(i)));
        AppDriver.chunked(() -> { // the .jad comes without a length, in two pieces
            choose(devices, i);
            assertEquals("The App has been shared to Nearby Phone successfully :-)", waitForResult("The App"));
        });
        File jad = new File(dir, "DalreRio_MIDP.jad");
        // Gives the phone up to 5 s to write received.txt before the .jad is compared.
        for (long end = System.currentTimeMillis() + 5000; !new File(dir, "received.txt").exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50); // the push ends when the phone closes it, after the message
        }
        byte[] served = backend.BackendServer.class.getResourceAsStream("/DalreRio_MIDP.jad").readAllBytes();
        // The stored .jad must match, byte for byte, the one the backend serves.
        assertArrayEquals(served, Files.readAllBytes(jad.toPath()));
        command("Back");
        backToApp();
    }

    @Test
    public void d_theDownloadFails() throws Exception {
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1"); // downloads.example is out of reach
        try {
            List devices = share();
            choose(devices, indexOf(devices, NearbyPhone.NAME));
            assertEquals("Failed to send the file. Please try again", waitForResult("Failed"));
        } finally {
            // Restored in finally so a failing assertion still leaves the proxy port as start set
            // it.
            System.setProperty("https.proxyPort", port);
        }
        command("Back");
        backToApp();
    }

    /** DalreRio menu, Share; returns the device list, or null when the search ends on the results form. */
    static List share() throws Exception {
        // Shows the DalreRio form directly through the machine, whatever screen the previous step
        // left.
        app.machine.showForm("DalreRio", null);
        app.waitForForm("DalreRio");
        app.press("ShareButton");
        // Polls every 50 ms up to AppDriver.WAIT: a List means devices were found, and a screen
        // titled Results means the search ended with nothing to pick, as in a.
        for (long end = System.currentTimeMillis() + AppDriver.WAIT; System.currentTimeMillis() < end; Thread.sleep(50)) {
            Displayable d = current();
            if (d instanceof List || d != null && "Results".equals(d.getTitle())) {
                return d instanceof List ? (List) d : null;
            }
        }
        throw new AssertionError("the device search did not end; the phone shows " + current().getTitle());
    }

    /**
     * Matches the exact label; a name not listed fails the test instead of yielding an index.
     */
    static int indexOf(List devices, String name) {
        for (int i = 0; i < devices.size(); i++) {
            if (name.equals(devices.getString(i))) {
                return i;
            }
        }
        throw new AssertionError(name + " is not in the device list");
    }

    static void choose(List devices, int i) throws InterruptedException {
        Thread.sleep(500); // as a user reads the list (the search settles 110 ms after showing it)
        // Selecting the row and then firing SELECT_COMMAND on the list acts as the user picking
        // that device.
        devices.setSelectedIndex(i, true);
        MIDletBridge.getMIDletAccess(app.midlet).getDisplayAccess().commandAction(List.SELECT_COMMAND, devices);
    }

    /** Waits for the results form to say something starting with the given words; returns all it says. */
    static String waitForResult(String start) throws Exception {
        String text = null;
        // Polls every 50 ms for up to 40 s; text keeps the last thing read for the failure
        // message, and a Results text with other opening words keeps the wait going.
        for (long end = System.currentTimeMillis() + 40000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            Displayable d = current();
            // The first item of the Results form is read as a StringItem.
            text = d instanceof Form && "Results".equals(d.getTitle()) ? ((StringItem) ((Form) d).get(0)).getText() : null;
            if (text != null && text.startsWith(start)) {
                return text;
            }
        }
        throw new AssertionError("no result '" + start + "...'; the phone shows " + current().getTitle() + ": " + text);
    }

    static void command(String label) throws Exception {
        Displayable d = current();
        // getCommands is reached through reflection with setAccessible to read the Vector of
        // commands on the screen.
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        for (Object c : (Vector<?>) m.invoke(d)) {
            if (label.equals(((Command) c).getLabel())) {
                // The first command with the label fires, then the loop waits up to AppDriver.WAIT
                // for another screen but does not fail if none comes.
                MIDletBridge.getMIDletAccess(app.midlet).getDisplayAccess().commandAction((Command) c, d);
                for (long end = System.currentTimeMillis() + AppDriver.WAIT; current() == d && System.currentTimeMillis() < end; ) {
                    Thread.sleep(20);
                }
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d.getTitle());
    }

    /** Back from the Bluetooth screens: the app's DalreRio menu is on the phone's screen again. */
    static void backToApp() throws Exception {
        command("Back");
        // app.current() is the LWUIT form the driver tracks; the title check confirms lcdui shows
        // that same form.
        assertEquals("DalreRio", app.current().getName());
        assertEquals(app.current().getTitle(), current().getTitle());
    }

    static Displayable current() {
        return Display.getDisplay(app.midlet).getCurrent();
    }

    static boolean sameImage(Image a, Image b) {
        // Reads the ARGB pixels of both images over a's width and height, with a's width as scan
        // length, then also requires equal widths.
        int[] pa = new int[a.getWidth() * a.getHeight()];
        int[] pb = new int[pa.length];
        a.getRGB(pa, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());
        b.getRGB(pb, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());
        return b.getWidth() == a.getWidth() && java.util.Arrays.equals(pa, pb);
    }
}
