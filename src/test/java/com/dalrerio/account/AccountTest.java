/*
 * Drives the running app through its account screens against an in-process backend, then checks
 * the forms shown and what the backend or the DalreRio record store holds afterwards. One
 * AppDriver serves the whole class. Before each test, freshStart writes a logged-out status and
 * restarts the app so it lands on the LoginPage. Helpers create backend users with unique numbers
 * and poll the record store until the Login thread has saved, so later steps do not race that
 * save. The empty-field test works on the lcdui Display directly, holding its serial queue to
 * control when the alert appears.
 */
package com.dalrerio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import backend.Accounts;
import com.dalrerio.recordstore.FedeRecordStore;
import com.dalrerio.threads.Login;
import com.dalrerio.threads.SignUp;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import org.microemu.MIDletBridge;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.AppDriver;

/** The account jobs: sign up, log in, stay logged in, forgot/change password, log out. */
public class AccountTest {

    static AppDriver app;
    /**
     * Shared by every test of the class and bumped before each use, so the first user() gets 11:
     * last name Lee11, number 254700000011, tag ann11, and no two users of a run share a number.
     */
    static int next = 10;

    @BeforeClass
    public static void startApp() throws Exception {
        app = AppDriver.start();
    }

    /** Each test starts the app anew with nobody logged in, and goes to the LoginPage. */
    @Before
    public void freshStart() throws Exception {
        // Joining first keeps a late save from an earlier test's Login from landing after the
        // logged-out status written below.
        AppDriver.join(Login.class); // a Login that is still saving the record store
        FedeRecordStore frs = new FedeRecordStore("DalreRio");
        frs.put("status", "logged-out");
        frs.save();
        // The status is saved before the restart because the start reads it to choose between the
        // LoginPage and logging in straight away.
        app.restart();
        app.press("Splash");
        app.waitForForm("LoginPage");
    }

    /** A user stored on the backend: "+" + its number is what the user types. */
    private Accounts.User user(String password) {
        next++;
        // The backend keeps the number without the plus sign the user types.
        return app.backend.accounts.add("Ann", "Lee" + next, "2547000000" + next, password, "ann" + next);
    }

    /** Login saves the record store after the front page shows: waits for the status. */
    private FedeRecordStore waitForStatus(String status) throws Exception {
        FedeRecordStore frs = new FedeRecordStore("DalreRio");
        // Polls up to 100 times, 50 ms apart (about 5 s), opening a fresh FedeRecordStore each
        // round so each check reads the latest saved state; the sleep runs only after a miss.
        for (int i = 0; i < 100 && !status.equals(frs.get("status")); i++, Thread.sleep(50)) {
            frs = new FedeRecordStore("DalreRio");
        }
        // Fails with the last value read when the status never arrives in time.
        assertEquals(status, frs.get("status"));
        return frs;
    }

    /** Logs in and waits until Login is through (it saves the record store last). */
    private String login(Accounts.User u, String password) throws Exception {
        // The title is read from the form login shows, and the saved number must be the one typed,
        // plus sign included.
        String title = app.login("+" + u.number, password).getTitle();
        assertEquals("+" + u.number, waitForStatus("logged-in").get("number"));
        return title;
    }

    private void typeLogin(String number, String password) {
        app.type("MobileNumberField", number);
        app.type("PasswordField", password);
        app.press("LoginButton");
    }

    @Test
    public void signUpStoresTheUserAndShowsTheFrontPageWithTheName() throws Exception {
        AppDriver.chunked(() -> {
            assertEquals("Bo Kay", app.signUp("+254711000001", "p&w=1", "Bo", "Kay", "bok").getTitle());
        });
        // The typed +254711000001 is looked up as 254711000001, the form the backend stores.
        Accounts.User u = app.backend.accounts.byNumber("254711000001");
        // The & and = in the password must reach the backend unchanged.
        assertEquals("p&w=1", u.password);
        assertEquals("bok", u.tagName);
    }

    @Test
    public void signUpWithTheServerOutOfReachStaysOnTheSignUpPage() throws Exception {
        app.press("SignUpButton");
        app.waitForForm("SignUpPage");
        // Every field but the number gets x, so password and confirmation match and the sign-up
        // gets as far as the network call.
        for (String field : new String[] {"PasswordField", "ConfirmPasswordField", "FirstNameField", "LastNameField", "TagNameField"}) {
            app.type(field, "x");
        }
        app.type("MobileNumberField", "+254711000002");
        assertEquals("Could not reach DalreRio. Unable to connect", app.alertOffline(() -> app.press("DoneButton")));
        // Waits up to 5 s for each live SignUp thread, so the form check below sees what the
        // sign-up leaves once it is through.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof SignUp) {
                t.join(5000);
            }
        }
        assertEquals("SignUpPage", app.current().getName());
    }

    @Test
    public void signUpWithANumberInUseIsRefused() throws Exception {
        Accounts.User u = user("pw");
        // Counted before the attempt so the last assertion proves the refused sign-up added no
        // user.
        int users = app.backend.accounts.users.size();
        app.press("SignUpButton");
        app.waitForForm("SignUpPage");
        for (String field : new String[] {"PasswordField", "ConfirmPasswordField", "FirstNameField", "LastNameField", "TagNameField"}) {
            app.type(field, "x");
        }
        app.type("MobileNumberField", "+" + u.number);
        app.press("DoneButton");
        assertEquals("Mobile number already in use.", app.waitForAlert());
        assertEquals(users, app.backend.accounts.users.size());
    }

    @Test
    public void logInWithTheRightDigestShowsTheFrontPageAndSavesTheLogin() throws Exception {
        Accounts.User u = user("secret");
        AppDriver.chunked(() -> {
            assertEquals(u.name(), login(u, "secret"));
        });
    }

    @Test
    public void logInWithAWrongPasswordIsRefused() throws Exception {
        Accounts.User u = user("secret");
        // Differs from the stored password only in the case of its last letter, so the comparison
        // must be case-sensitive.
        typeLogin("+" + u.number, "secreT");
        assertEquals("Login derails are wrong", app.waitForAlert());
        app.waitForForm("LoginPage");
    }

    @Test
    public void logInWithAnEmptyFieldIsRefused() throws Exception {
        Display d = Display.getDisplay(app.midlet);
        // The LWUIT Form's private screen field holds the lcdui Displayable that shows it; the
        // test waits until lcdui is showing that very object.
        Field screen = com.sun.lwuit.Form.class.getDeclaredField("screen");
        screen.setAccessible(true);
        Object loginPage = screen.get(app.current());
        AppDriver.waitUntil(() -> d.getCurrent() == loginPage);
        // This task blocks the lcdui serial queue, so anything the login queues stays pending
        // until the latch drops after the Login thread ends.
        CountDownLatch held = new CountDownLatch(1);
        d.callSerially(() -> {
            try {
                held.await(); // lcdui shows nothing until the Login thread is through
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // An empty password with a number no user has; the expected alert is about the empty
        // field.
        typeLogin("+254700000999", "");
        AppDriver.join(Login.class);
        held.countDown();
        AppDriver.waitUntil(() -> d.getCurrent() instanceof Alert);
        for (int i = 0; i < 3; i++) { // lcdui has done what the dispose queued
            CountDownLatch done = new CountDownLatch(1);
            d.callSerially(done::countDown);
            done.await();
        }
        // Read only after the queue has drained, so the alert on screen is the final one.
        Alert alert = (Alert) d.getCurrent();
        assertEquals("Please fill the missing field(s).", alert.getString());
        MIDletBridge.getMIDletAccess(app.midlet).getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, alert); // OK
        AppDriver.waitUntil(() -> d.getCurrent() != alert);
        // assertSame requires the same lcdui screen to come back, not a new login form.
        assertSame(loginPage, d.getCurrent());
    }

    @Test
    public void theNextStartLogsInFromTheRecordStore() throws Exception {
        Accounts.User u = user("secret");
        login(u, "secret");
        // Login saved logged-in and the number, so after the restart Splash leads straight to
        // FrontPage2 with the user's name, with nothing typed.
        app.restart();
        app.press("Splash");
        assertEquals(u.name(), app.waitForForm("FrontPage2").getTitle());
    }

    @Test
    public void forgotPasswordSendsACodeBySmsAndTheNewPasswordLogsIn() throws Exception {
        Accounts.User u = user("old");
        app.press("ForgotButton");
        app.waitForForm("ForgotPasswordPage");
        app.type("ForgotMobileNumberField", "+" + u.number);
        app.press("VerifyButton");
        String sms = null;
        // Polls up to 200 times, 50 ms apart (about 10 s), for the emulator's SMS record; only a
        // last line starting with this user's number and a tab counts, so an SMS to another number
        // is passed over.
        for (int i = 0; i < 200 && sms == null; i++, Thread.sleep(50)) {
            if (org.microemu.cldc.sms.Connection.recordFile().exists()) {
                List<String> lines = Files.readAllLines(org.microemu.cldc.sms.Connection.recordFile().toPath());
                String last = lines.get(lines.size() - 1);
                sms = last.startsWith("+" + u.number + "\t") ? last : null;
            }
        }
        // The code is everything after the last space of that line.
        app.type("VerificationCodeField", sms.substring(sms.lastIndexOf(' ') + 1));
        app.type("ForgotMobileNumberAgainField", "+" + u.number);
        app.type("NewPasswordField", "new");
        app.type("ConfirmNewPasswordField", "new");
        app.press("ForgotDoneButton");
        assertEquals("Your password has been changed.", app.waitForAlert());
        // Logging in with the new password proves the change reached the backend.
        assertEquals(u.name(), login(u, "new"));
    }

    @Test
    public void logOutClearsTheStatusAndTheNextStartShowsTheLoginPage() throws Exception {
        Accounts.User u = user("secret");
        login(u, "secret");
        // Communicate leads to the DalreRio form, which holds the logout button.
        app.command("Communicate");
        app.waitForForm("DalreRio");
        app.press("LogoutButton");
        app.waitForForm("LoginPage");
        // Logout must have saved logged-out before the restart, or the start would log in again
        // from the stored status.
        waitForStatus("logged-out");
        app.restart();
        app.press("Splash");
        Thread.sleep(500);
        app.waitForForm("LoginPage");
    }
}
