package com.dalrerio.media;

import backend.Accounts;
import java.lang.reflect.Method;
import java.util.Vector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;
import testsupport.AppDriver;

/** What the media tests share: the phone's encodings, users with contacts, and the lcdui screens (camera, player). */
class Media {

    /** Starts the app with the media encodings the start command sets too. */
    static AppDriver start() throws Exception {
        System.setProperty("audio.encodings", "encoding=audio/basic");
        System.setProperty("video.encodings", "encoding=video/x-msvideo");
        System.setProperty("video.snapshot.encodings", "encoding=jpeg");
        return AppDriver.start();
    }

    /** A user on the backend with the given contacts; "+" + number logs in with "secret". */
    static Accounts.User user(AppDriver app, String number, String first, Accounts.User... contacts) {
        Accounts.User u = app.backend.accounts.add(first, "Lee", number, "secret", first.toLowerCase());
        for (Accounts.User c : contacts) {
            u.contacts.add(c.id);
            c.contacts.add(u.id);
        }
        return u;
    }

    /** Logs in (from the login page or the menu, logging out first) and opens the menu. */
    static void loginToMenu(AppDriver app, Accounts.User u) throws Exception {
        if ("DalreRio".equals(app.current().getName())) {
            app.press("LogoutButton");
        }
        app.login("+" + u.number, "secret");
        app.command("Communicate");
        app.waitForForm("DalreRio");
    }

    static Displayable screen(AppDriver app) {
        return Display.getDisplay(app.midlet).getCurrent();
    }

    /** Waits until the phone shows an lcdui screen of that type (the camera, a player) and returns it. */
    static Displayable waitForScreen(AppDriver app, Class<?> type) throws Exception {
        for (long end = System.currentTimeMillis() + AppDriver.WAIT; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (type.isInstance(screen(app))) {
                return screen(app);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + "; the phone shows " + screen(app));
    }

    /** Waits until the camera's player has started (the canvas starts it on its own thread). */
    static void waitForCamera(Object canvas) throws Exception {
        java.lang.reflect.Field f = canvas.getClass().getDeclaredField("audioPlayer");
        f.setAccessible(true);
        for (int i = 0; i < 500; i++, Thread.sleep(20)) {
            Player p = (Player) f.get(canvas);
            if (p != null && p.getState() == Player.STARTED) {
                return;
            }
        }
        throw new AssertionError("the camera did not start");
    }

    /** Fires the lcdui command with that label on the phone's screen once the screen offers it. */
    static void lcdui(AppDriver app, String label) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        for (long end = System.currentTimeMillis() + AppDriver.WAIT; System.currentTimeMillis() < end; Thread.sleep(20)) {
            Displayable d = screen(app);
            for (Object c : (Vector<?>) commands.invoke(d)) {
                if (label.equals(((Command) c).getLabel())) {
                    ((CommandListener) listener.invoke(d)).commandAction((Command) c, d);
                    return;
                }
            }
        }
        throw new AssertionError("no command " + label + " on " + screen(app));
    }

    /** Waits for the alert with that text; progress alerts before it are passed over. */
    static void alert(AppDriver app, String text) throws Exception {
        String seen = "";
        for (int i = 0; i < 3 && !text.equals(seen); i++) {
            seen = app.waitForAlert();
        }
        if (!text.equals(seen)) {
            throw new AssertionError("expected alert " + text + " but was " + seen);
        }
    }

    /** The name of the form on screen once the app's threads of that kind have ended (a progress dialog has none). */
    static String after(AppDriver app, Class<?> kind) throws InterruptedException {
        AppDriver.join(kind);
        return app.current().getName();
    }

    /** The AU clip's length in microseconds (16-bit samples): recordings last as long as they were recorded. */
    static long auLength(byte[] au) {
        int rate = (au[16] & 255) << 24 | (au[17] & 255) << 16 | (au[18] & 255) << 8 | au[19] & 255;
        return (au.length - 24) / 2 * 1000000L / rate;
    }
}
