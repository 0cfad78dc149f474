/*
 * Tests file sending, the file inbox and sent lists, saving a received file, the settings page and
 * the profile picture. It uses the emulator's file system under the user's home, where startApp
 * writes a 10500-byte notes file and an 8x8 PNG. Before each test freshStart stores status
 * logged-out in the DalreRio record store, restarts the app and waits for LoginPage; the test then
 * makes new users through contacts(), whose numbers come from the counter next. Most flows go from
 * DalreRio through FileSendButton to the file pages. The file browser fills its list on its own
 * thread, so pick, shows and until poll its rows and title instead of reading them once.
 */
package com.dalrerio.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Accounts;
import backend.Files;
import com.dalrerio.recordstore.FedeRecordStore;
import com.dalrerio.threads.FileSend;
import com.dalrerio.threads.Login;
import com.dalrerio.threads.SaveSettings;
import com.sun.lwuit.Button;
import com.sun.lwuit.CheckBox;
import com.sun.lwuit.ComboBox;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.TextField;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Hashtable;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import testsupport.AppDriver;

/** Files and settings: send a file, file inbox and sent, save a received file, settings, profile picture. */
public class FilesTest {

    static AppDriver app;
    /** The phone's file system (its roots c/ and e/); c/docs/my&notes.txt and c/pics/me.png are there. */
    static File fs;
    /**
     * notes is 700 copies of a 15-character line, 10500 bytes with no newlines, which the file
     * pages show as "File size: 11Kb".
     */
    static byte[] notes, picture;
    /**
     * Raised before each use, so every call to contacts() or aOneWordNameShowsAsTheFirstName
     * builds numbers and tags not used before.
     */
    static int next = 10;

    @BeforeClass
    public static void startApp() throws Exception {
        app = AppDriver.start();
        fs = new File(System.getProperty("user.home"), ".microemulator/filesystem");
        new File(fs, "c/docs").mkdirs();
        new File(fs, "c/pics").mkdirs();
        new File(fs, "e").mkdirs();
        // new char[700] is 700 NUL characters, and replace turns each one into the line.
        notes = new String(new char[700]).replace("\0", "File send line.").getBytes();
        java.nio.file.Files.write(new File(fs, "c/docs/my&notes.txt").toPath(), notes);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        picture = png.toByteArray();
        java.nio.file.Files.write(new File(fs, "c/pics/me.png").toPath(), picture);
    }

    /** Each test starts the app anew with nobody logged in, on the LoginPage. */
    @Before
    public void freshStart() throws Exception {
        AppDriver.join(Login.class);
        FedeRecordStore frs = new FedeRecordStore("DalreRio");
        // With status logged-out saved before the restart, the app comes up at the LoginPage after
        // the splash and not already logged in.
        frs.put("status", "logged-out");
        frs.save();
        app.restart();
        app.press("Splash");
        app.waitForForm("LoginPage");
    }

    /** Two new users who are each other's contacts; the first is logged in and on DalreRio. */
    private Accounts.User[] contacts() throws Exception {
        next++;
        // The two users differ in number prefix, and next makes them differ from every other
        // test's users.
        Accounts.User a = app.backend.accounts.add("Ann", "Lee", "2547100000" + next, "pw", "ann" + next);
        Accounts.User b = app.backend.accounts.add("Bob", "Kim", "2547200000" + next, "pw", "bob" + next);
        a.contacts.add(b.id);
        b.contacts.add(a.id);
        toDalreRio(a);
        return new Accounts.User[] {a, b};
    }

    private void toDalreRio(Accounts.User u) throws Exception {
        // The login takes the number with a leading "+", while the account keeps it without one.
        app.login("+" + u.number, "pw");
        app.command("Communicate");
        app.waitForForm("DalreRio");
    }

    /** From DalreRio, logs out and logs the user in. */
    private void switchTo(Accounts.User u) throws Exception {
        app.press("LogoutButton");
        app.waitForForm("LoginPage");
        toDalreRio(u);
    }

    /** The file browser's list (the only List on the FileBrowserPage). */
    private static List browserList() {
        Form f = app.current();
        for (int i = 0; i < f.getComponentCount(); i++) {
            // The first List found on the current form is returned; a form with none fails the
            // test.
            if (f.getComponentAt(i) instanceof List) {
                return (List) f.getComponentAt(i);
            }
        }
        throw new AssertionError("no list on " + f.getName());
    }

    /** The rows the file browser shows, sorted. */
    private static String rows() {
        List l = browserList();
        String[] r = new String[l.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = (String) l.getModel().getItemAt(i);
        }
        // Sorting makes the text independent of the order the browser lists in, e.g. "docs/
        // pics/".
        java.util.Arrays.sort(r);
        return String.join(" ", r);
    }

    /** Waits (at most AppDriver.WAIT) until the condition holds: the app's threads work on after a page shows. */
    private static void until(BooleanSupplier condition) throws Exception {
        // Unlike waitUntil, it does not throw on timeout: it just returns, and the caller's
        // assertion then reports the real state.
        for (long end = System.currentTimeMillis() + AppDriver.WAIT; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
    }

    /** The file browser's title and rows, once they are the expected ones (the browser lists in its own thread). */
    private static String shows(String expected) throws Exception {
        // The text is read again after waiting, so a mismatch shows the actual title and rows in
        // the assertion message.
        until(() -> expected.equals(app.current().getTitle() + ": " + rows()));
        return app.current().getTitle() + ": " + rows();
    }

    /** Picks the file browser's row with that text (once the browser lists it) and waits for the title it gives. */
    private static void pick(String row, String title) throws Exception {
        // Padding both sides with spaces makes only a whole row match, so a name that appears
        // inside a longer row does not count.
        until(() -> (" " + rows() + " ").contains(" " + row + " "));
        List l = browserList();
        for (int i = 0; i < l.size(); i++) {
            if (row.equals(l.getModel().getItemAt(i))) {
                // Selecting the row and firing the action opens the folder or picks the file, and
                // the title becomes that path.
                l.setSelectedIndex(i);
                l.fireActionEvent();
                app.waitForTitle(title);
                return;
            }
        }
        throw new AssertionError("no row " + row + " in " + rows());
    }

    /** From DalreRio: File send, Compose, Browse, and down to c/docs/my&notes.txt. */
    private void browseToNotes() throws Exception {
        app.press("FileSendButton");
        app.waitForForm("FileMessagesPage");
        app.press("ComposeButton");
        app.waitForForm("SendFilePage");
        app.press("BrowseButton");
        app.waitForForm("FileBrowserPage");
        pick("c/", "file:///c/");
        pick("docs/", "file:///c/docs/");
        pick("my&notes.txt", "file:///c/docs/my&notes.txt");
    }

    /** Picks c/docs/my&notes.txt to send: browses to it, then Done. */
    private void composeWithNotes() throws Exception {
        browseToNotes();
        // Done with a file picked goes back to SendFilePage.
        app.command("Done");
        app.waitForForm("SendFilePage");
        until(() -> app.current().getCommandCount() == 2); // Back, and Send once the browser adds it
    }

    /** Sends c/docs/my&notes.txt to the first contact; back on DalreRio; returns what the backend stored. */
    private Files.FileSend send() throws Exception {
        AppDriver.chunked(this::composeWithNotes);
        ((ComboBox) app.find("ContactBox")).setSelectedIndex(1);
        app.command("Send");
        assertEquals("Your file has been sent.", app.waitForAlert());
        app.waitForForm("DalreRio");
        // The newest stored send is this one, at the end of sends.
        return app.backend.files.sends.get(app.backend.files.sends.size() - 1);
    }

    private static String text(String name) {
        return ((Label) app.find(name)).getText();
    }

    @Test
    public void sentFileIsStoredNotifiedAndListedAsSent() throws Exception {
        Accounts.User[] u = contacts();
        Files.FileSend f = send();
        // The send must be stored as compressed with nature file_send, while f.data is still
        // compared against the original notes bytes.
        assertEquals(u[0].id + ">" + u[1].id + " file_send compressed=true", f.senderID + ">" + f.recipientID + " " + f.nature + " compressed=" + f.compressed);
        assertArrayEquals(notes, f.data);
        boolean notified = false;
        for (Accounts.Notification n : app.backend.accounts.notifications) {
            // The recipient must get a FileSend notification whose objectID is this send's id.
            notified |= n.mentioneeID == u[1].id && n.category.equals("FileSend") && n.objectID == f.id;
        }
        assertTrue(notified);
        app.press("FileSendButton");
        app.waitForForm("FileMessagesPage");
        AppDriver.chunked(() -> {
            app.press("SentButton");
            app.waitForForm("FileSentPage");
            app.select("FileRecipientList", 0);
            Form page = app.waitForForm("SendFileInboxPage");
            // The sent list's first row opens a page titled Sent File that shows the recipient's
            // name, the file name and the size.
            assertEquals("Sent File: Bob Kim " + f.fileName + " File size: 11Kb", page.getTitle() + ": " + text("senderNameLabel") + " " + text("fileNameLabel") + " " + text("fileSizeLabel"));
        });
    }

    @Test
    public void inboxOpensTheReceivedFileAndSaveWritesTheSentBytes() throws Exception {
        Accounts.User[] u = contacts();
        Files.FileSend f = send();
        // The recipient logs in; inbox rows are Hashtables whose senderName is the sender, " - "
        // and the file name.
        switchTo(u[1]);
        app.press("FileSendButton");
        app.waitForForm("FileMessagesPage");
        AppDriver.chunked(() -> {
            app.press("InboxButton");
            app.waitForForm("FileInboxPage");
            assertEquals("Ann Lee - " + f.fileName, ((Hashtable) ((List) app.find("FileSenderList")).getModel().getItemAt(0)).get("senderName"));
            app.select("FileSenderList", 0);
            app.waitForForm("SendFileInboxPage");
            assertEquals("Ann Lee " + f.fileName + " File size: 11Kb", text("senderNameLabel") + " " + text("fileNameLabel") + " " + text("fileSizeLabel"));
        });
        app.command("Save");
        app.waitForForm("FileBrowserPage");
        // Save opens the browser, and Download in e/ writes the file there under its sent name;
        // its bytes must equal the original notes.
        pick("e/", "file:///e/");
        app.command("Download");
        assertEquals("The file has been saved.", app.waitForAlert());
        app.waitForForm("SendFileInboxPage");
        assertArrayEquals(notes, java.nio.file.Files.readAllBytes(new File(fs, "e/" + f.fileName).toPath()));
    }

    @Test
    public void browserGoesDownAndUpAndDoneOnAFolderPicksNoFile() throws Exception {
        contacts();
        browseToNotes();
        // Previous goes up from the file to c/ and then to the root; Done on a folder returns with
        // no file picked, so no Send command is added.
        app.command("Previous");
        assertEquals("file:///c/: docs/ pics/", shows("file:///c/: docs/ pics/"));
        app.command("Previous");
        assertEquals("file:///: c/ e/", shows("file:///: c/ e/"));
        app.command("Done");
        app.waitForForm("SendFilePage");
        for (int i = 0; i < app.current().getCommandCount(); i++) {
            assertTrue(!"Send".equals(app.current().getCommand(i).getCommandName()));
        }
    }

    @Test
    public void sendingWithNoContactIsRefused() throws Exception {
        contacts();
        composeWithNotes();
        // The count shows that the refused Send stored nothing.
        int sends = app.backend.files.sends.size();
        app.command("Send");
        assertEquals("Please select a contact", app.waitForAlert());
        assertEquals(sends, app.backend.files.sends.size());
    }

    @Test
    public void anUnreachableBackendIsAlertedAndTheProgressDialogGoes() throws Exception {
        contacts();
        composeWithNotes();
        ((ComboBox) app.find("ContactBox")).setSelectedIndex(1);
        // While offline, Send and each File Messages button must alert that the backend is
        // unreachable and leave the user on the page they were on.
        app.offline(() -> {
            app.command("Send");
            assertEquals("Could not reach DalreRio. Unable to connect", app.waitForAlert());
            app.waitForForm("SendFilePage");
            app.command("Back");
            for (String button : new String[] {"ComposeButton", "InboxButton", "SentButton"}) {
                app.waitForForm("FileMessagesPage");
                app.press(button);
                assertEquals(button, "Could not reach DalreRio. Unable to connect", app.waitForAlert());
            }
            app.waitForForm("FileMessagesPage");
        });
    }

    /** What the SettingsPage shows: names, number, gender, e-mail, then the four boxes. */
    private static String settings() throws Exception {
        app.press("settingsButton");
        app.waitForForm("SettingsPage");
        String s = ((TextField) app.find("FirstNameTextField")).getText() + " " + ((TextField) app.find("LastNameTextField")).getText()
            + " " + ((TextField) app.find("CurrentNumberTextField")).getText() + " " + ((ComboBox) app.find("GenderBox")).getSelectedItem()
            + " " + ((TextField) app.find("EmailTextField")).getText();
        for (String box : new String[] {"ShowNumberBox", "ShowEmailBox", "SubscriptionsBox", "ContactsCalling"}) {
            s += " " + ((CheckBox) app.find(box)).isSelected();
        }
        return s;
    }

    @Test
    public void changedSettingsAreStoredAndShownNextTime() throws Exception {
        Accounts.User a = contacts()[0];
        AppDriver.chunked(() -> {
            // A new user's page shows "?" for gender, "none" for e-mail, and only the
            // ContactsCalling box ticked.
            assertEquals("Ann Lee +" + a.number + " ? none false false false true", settings());
        });
        app.type("FirstNameTextField", "Annie");
        app.type("CurrentNumberTextField", "+254799000001");
        ((ComboBox) app.find("GenderBox")).setSelectedIndex(2);
        app.type("EmailTextField", "annie&co@mail.example");
        app.press("ShowNumberBox");
        app.press("ContactsCalling");
        // The first Save, offline, must alert and leave SettingsPage showing once its thread ends;
        // the second Save stores the changes.
        assertEquals("Could not reach DalreRio. Unable to connect", app.alertOffline(() -> app.command("Save")));
        AppDriver.join(SaveSettings.class);
        assertEquals("SettingsPage", app.current().getName());
        app.command("Save");
        assertEquals("Your settings have been saved.", app.waitForAlert());
        app.waitForForm("DalreRio");
        // The number is stored without its "+"; ContactsCalling, shown ticked before and unticked
        // by the press, is stored as cannotBeCalled true.
        assertEquals("Annie 254799000001 Female annie&co@mail.example true true", a.firstName + " " + a.currentNumber + " " + a.sex + " " + a.email + " " + a.shareNumber + " " + a.cannotBeCalled);
        // On the next visit the number shows with "+" again and the ContactsCalling box unticked.
        assertEquals("Annie Lee +254799000001 Female annie&co@mail.example true false false false", settings());
        app.command("Back");
        app.waitForForm("DalreRio");
        // MeButton first fails offline and then opens Ann's own contact page with the new details.
        assertEquals("Could not reach DalreRio. Unable to connect", app.alertOffline(() -> app.press("MeButton")));
        app.waitForForm("DalreRio");
        app.press("MeButton");
        assertEquals("Annie Lee", app.waitForForm("Contact").getTitle());
        assertEquals("Number: +254799000001 Email: annie&co@mail.example Sex: Female", text("NumberLabel") + " " + text("EmailLabel") + " " + text("SexLabel"));
    }

    @Test
    public void aOneWordNameShowsAsTheFirstName() throws Exception {
        Accounts.User c = app.backend.accounts.add("Cher", "", "2547300000" + ++next, "pw", "cher" + next);
        toDalreRio(c);
        assertEquals("Could not reach DalreRio. Unable to connect", app.alertOffline(() -> app.press("settingsButton")));
        app.waitForForm("DalreRio");
        // With an empty last name, the settings text has two spaces between Cher and the number.
        assertEquals("Cher  +" + c.number + " ? none false false false true", settings());
    }

    @Test
    public void chosenPictureBecomesTheProfilePicture() throws Exception {
        Accounts.User a = contacts()[0];
        settings();
        app.press("ChooseProPicButton");
        app.waitForForm("FileBrowserPage");
        pick("c/", "file:///c/");
        pick("pics/", "file:///c/pics/");
        pick("me.png", "file:///c/pics/me.png");
        app.command("Done");
        app.waitForForm("SettingsPage");
        until(() -> "me.png".equals(((Button) app.find("ChooseProPicButton")).getText()));
        File me = new File(fs, "c/pics/me.png");
        me.delete(); // gone before the save reads it
        app.command("Save");
        // The test expects the unable-to-connect alert when the picture is missing; once the file
        // is written back, Save stores its bytes as profilePic.
        assertEquals("Could not reach DalreRio. Unable to connect", app.waitForAlert());
        AppDriver.join(SaveSettings.class);
        assertEquals("SettingsPage", app.current().getName());
        java.nio.file.Files.write(me.toPath(), picture);
        app.command("Save");
        assertEquals("Your settings have been saved.", app.waitForAlert());
        assertArrayEquals(picture, a.profilePic);
        app.waitForForm("DalreRio");
        app.press("MeButton");
        app.waitForForm("Contact");
        until(() -> ((Button) app.find("ContactPicButton")).getIcon() != null);
        // Width 8 matches the 8x8 PNG written in startApp.
        assertEquals(8, ((Button) app.find("ContactPicButton")).getIcon().getWidth());
    }

    @Test
    public void fileNotificationOpensTheFilesPage() throws Exception {
        Accounts.User[] u = contacts();
        Files.FileSend f = send();
        app.press("LogoutButton");
        app.waitForForm("LoginPage");
        app.login("+" + u[1].number, "pw");
        app.press("Notification");
        app.waitForForm("NotificationsPage");
        app.offline(() -> {
            // Offline, the notification's button must alert and, once the FileSend thread ends,
            // leave NotificationsPage showing; online it opens the file's inbox page.
            app.press("FileSend-" + f.id);
            assertEquals("Could not reach DalreRio. Unable to connect", app.waitForAlert());
            AppDriver.join(FileSend.class);
            assertEquals("no page without the file's name", "NotificationsPage", app.current().getName());
        });
        AppDriver.chunked(() -> {
            app.press("FileSend-" + f.id);
            app.waitForForm("SendFileInboxPage");
            assertEquals("Ann Lee " + f.fileName + " File size: 11Kb", text("senderNameLabel") + " " + text("fileNameLabel") + " " + text("fileSizeLabel"));
        });
    }
}
