package testsupport;

import backend.BackendServer;
import com.dalrerio.DalreRioMIDlet;
import com.dalrerio.threads.Login;
import com.sun.lwuit.Button;
import com.sun.lwuit.Command;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.List;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.events.ActionEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Alert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import userclasses.StateMachine;

/** Starts the backend replacement and the app in a headless MicroEmulator, and drives the app as a user does. */
public class AppDriver {
    public static final long WAIT = 20000;
    public BackendServer backend;
    public DalreRioMIDlet midlet;
    public StateMachine machine;
    public File phoneDir;

    public static AppDriver start() throws Exception {
        AppDriver app = new AppDriver();
        app.backend = new BackendServer();
        int port = app.backend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        File home = new File("target/phone-" + System.nanoTime()).getAbsoluteFile();
        app.phoneDir = new File(home, "phone");
        app.phoneDir.mkdirs();
        System.setProperty("user.home", home.getPath());
        System.setProperty("dalrerio.phone.dir", app.phoneDir.getPath());
        app.launch();
        return app;
    }

    /** Starts the MIDlet as the phone does and waits for the splash screen. */
    public void launch() throws Exception {
        final Object before = MIDletBridge.getCurrentMIDlet();
        Thread t = new Thread() {
            public void run() {
                Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", DalreRioMIDlet.class.getName()});
            }
        };
        t.setDaemon(true);
        t.start();
        long end = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < end) {
            Object m = MIDletBridge.getCurrentMIDlet();
            if (m instanceof DalreRioMIDlet && m != before && ((DalreRioMIDlet) m).machine != null) {
                midlet = (DalreRioMIDlet) m;
                machine = midlet.machine;
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the MIDlet did not start");
    }

    /** Ends the MIDlet as the phone does on exit, and starts it again. */
    public void restart() throws Exception {
        MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        MIDletBridge.notifyDestroyed();
        launch();
    }

    /** Waits until the condition holds; fails after WAIT. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    public Form current() {
        return Display.getInstance().getCurrent();
    }

    public Form waitForForm(String name) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < end) {
            Form f = current();
            if (f != null && name.equals(f.getName()) && !(f instanceof com.sun.lwuit.Dialog)) {
                return f;
            }
            Thread.sleep(20);
        }
        Form f = current();
        throw new AssertionError("expected form " + name + " but was " + (f == null ? null : f.getName() + " '" + f.getTitle() + "'"));
    }

    /** Waits until the current form's title is the given one (lists share the PostContent form). */
    public Form waitForTitle(String title) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < end) {
            Form f = current();
            if (f != null && title.equals(f.getTitle())) {
                return f;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("expected a form titled " + title + " but was " + current().getTitle());
    }

    /** The component of the current form with that exact name, or, failing that, named name + "-" + an id. */
    public Component find(String name) {
        Component c = find(current(), name);
        if (c == null) {
            throw new AssertionError("no component " + name + " on " + current().getName());
        }
        return c;
    }

    public static Component find(Container root, String name) {
        Component prefixed = null;
        for (int i = 0; i < root.getComponentCount(); i++) {
            Component c = root.getComponentAt(i);
            String n = c.getName();
            if (name.equals(n)) {
                return c;
            }
            if (prefixed == null && n != null && n.startsWith(name + "-")) {
                prefixed = c;
            }
            if (c instanceof Container) {
                Component inner = find((Container) c, name);
                if (inner != null && name.equals(inner.getName())) {
                    return inner;
                }
                if (prefixed == null) {
                    prefixed = inner;
                }
            }
        }
        return prefixed;
    }

    /** The first button of the current form whose text is the given one. */
    public Button button(String text) {
        Button b = button(current(), text);
        if (b == null) {
            throw new AssertionError("no button '" + text + "' on " + current().getName());
        }
        return b;
    }

    private static Button button(Container root, String text) {
        for (int i = 0; i < root.getComponentCount(); i++) {
            Component c = root.getComponentAt(i);
            if (c instanceof Button && text.equals(((Button) c).getText())) {
                return (Button) c;
            }
            if (c instanceof Container) {
                Button b = button((Container) c, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    public void type(String name, String text) {
        ((TextArea) find(name)).typed(text);
    }

    public void press(String name) {
        ((Button) find(name)).released();
    }

    public void select(String listName, int row) {
        List list = (List) find(listName);
        list.setSelectedIndex(row);
        list.fireActionEvent();
    }

    public void command(String commandName) {
        Form f = current();
        for (int i = 0; i < f.getCommandCount(); i++) {
            Command c = f.getCommand(i);
            if (commandName.equals(c.getCommandName())) {
                f.dispatchCommand(c, new ActionEvent(c));
                return;
            }
        }
        throw new AssertionError("no command " + commandName + " on " + f.getName());
    }

    /** Waits for an lcdui Alert on the phone, returns its text and dismisses it (back to the app's form). */
    public String waitForAlert() throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT;
        javax.microedition.lcdui.Display d = javax.microedition.lcdui.Display.getDisplay(midlet);
        while (System.currentTimeMillis() < end) {
            if (d.getCurrent() instanceof Alert) {
                Alert alert = (Alert) d.getCurrent();
                d.setCurrent(new javax.microedition.lcdui.Form("")); // the user dismisses it
                while (d.getCurrent() == alert) {
                    Thread.sleep(10);
                }
                Display.init(null);
                return alert.getString();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no alert; the phone shows " + d.getCurrent());
    }

    /** Steps of a test. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Waits for the app's threads of that kind to end. */
    public static void join(Class<?> kind) throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (kind.isInstance(t)) {
                t.join(WAIT);
            }
        }
    }

    /** Does the steps with the backend answering without a length, in two pieces. */
    public static void chunked(Steps steps) throws Exception {
        BackendServer.chunked = true;
        try {
            steps.run();
        } finally {
            BackendServer.chunked = false;
        }
    }

    /** Does the step with the backend out of reach, returns the alert that follows. */
    public String alertOffline(Steps step) throws Exception {
        String[] alert = new String[1];
        offline(() -> {
            step.run();
            alert[0] = waitForAlert();
        });
        return alert[0];
    }

    /** Does the steps with the backend out of reach (each connection dropped unanswered after a moment). */
    public void offline(Steps steps) throws Exception {
        String port = System.getProperty("http.proxyPort");
        final ServerSocket dead = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread drop = new Thread(() -> {
            try {
                while (true) {
                    Socket s = dead.accept();
                    Thread.sleep(300);
                    s.close();
                }
            } catch (Exception e) {
                // closed
            }
        });
        drop.setDaemon(true);
        drop.start();
        System.setProperty("http.proxyPort", String.valueOf(dead.getLocalPort()));
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", port);
            dead.close();
        }
    }

    /** Signs up through the SignUpPage (reached from the LoginPage) and waits for the front page. */
    public Form signUp(String number, String password, String first, String last, String tag) throws Exception {
        toLoginPage();
        press("SignUpButton");
        waitForForm("SignUpPage");
        type("MobileNumberField", number);
        type("PasswordField", password);
        type("ConfirmPasswordField", password);
        type("FirstNameField", first);
        type("LastNameField", last);
        type("TagNameField", tag);
        press("DoneButton");
        return waitForForm("FrontPage");
    }

    /** Logs in through the LoginPage and waits for the front page (FrontPage2) and the end of Login (it disposes the dialog last). */
    public Form login(String number, String password) throws Exception {
        toLoginPage();
        type("MobileNumberField", number);
        type("PasswordField", password);
        press("LoginButton");
        Form f = waitForForm("FrontPage2");
        join(Login.class);
        return f;
    }

    /**
     * Goes to the LoginPage as a user would: from the splash screen (Splash), from the front page after log in
     * (Communicate, Logout), or from the front page after sign-up, which leads nowhere else (the app started anew).
     */
    private Form toLoginPage() throws Exception {
        Form f = current();
        String name = f == null ? "" : f.getName();
        if ("FrontPage2".equals(name)) {
            command("Communicate");
            waitForForm("DalreRio");
            press("LogoutButton");
        } else if ("FrontPage".equals(name)) {
            restart();
            name = "SplashScreen";
        }
        if ("SplashScreen".equals(name)) {
            press("Splash");
        }
        return waitForForm("LoginPage");
    }
}
