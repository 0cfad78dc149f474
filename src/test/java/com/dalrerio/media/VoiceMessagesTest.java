/*
 * Runs the voice message flows as one ordered session on a shared app. Ann records a clip, plays
 * it, pauses it and leaves the recorder. Her send is refused with no recipient chosen and again
 * with an encoding that has no file format, then succeeds to the contact on row 2. Static fields
 * hold the recipient and the recorded bytes, which the second test uses to find the sent row, log
 * in as that contact, play and save the clip, and compare the saved file with the recording. Each
 * voice page that needs the backend is also opened offline, where an alert must appear and the
 * voice page must remain.
 */
package com.dalrerio.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Accounts;
import backend.Files;
import com.dalrerio.threads.Audio;
import com.dalrerio.threads.Notifications;
import com.dalrerio.threads.Voice;
import com.dalrerio.threads.VoiceInboxButton;
import com.dalrerio.threads.VoiceSentButton;
import com.sun.lwuit.Form;
import com.sun.lwuit.List;
import java.io.File;
import java.util.Hashtable;
import javax.microedition.lcdui.Canvas;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import testsupport.AppDriver;

/** Voice messages: record, play back and send to a chosen contact; the sent list, the inbox, play and save. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VoiceMessagesTest {

    static AppDriver app;
    /**
     * Set by the first test and read by the second, so the tests work only in name order.
     */
    static Accounts.User ann, recipient;
    static byte[] recorded;

    @BeforeClass
    public static void start() throws Exception {
        app = Media.start();
        Accounts.User bob = Media.user(app, "254711000001", "Bob");
        Accounts.User cid = Media.user(app, "254711000002", "Cid");
        // Ann has two contacts, so the contact box has rows 1 and 2, and row 2 picks her second
        // contact.
        ann = Media.user(app, "254711000003", "Ann", bob, cid);
    }

    @Test
    public void a_recordsPlaysAndSendsAVoiceMessageToTheChosenContact() throws Exception {
        Media.loginToMenu(app, ann);
        app.press("voiceButton");
        app.waitForForm("VoiceMessagePage");
        app.press("CreateVoiceMessageButton");
        Form page = app.waitForForm("AudioMessagePage");
        app.press("AudioButton");
        Form recorder = app.waitForForm("ComposeVoicePage");
        app.press("RecordButton");
        Thread.sleep(800);
        app.press("StopButton");
        recorded = app.machine.voiceCanvas.recordedSoundArray;
        // auLength reads the sample rate from header bytes 16–19 and divides the 16-bit sample
        // count by it; for example, at 8000 Hz a 12,824-byte clip gives (12824 − 24) / 2 ×
        // 1,000,000 / 8000 = 800,000 µs, within the 0.7–3 s allowed.
        long length = Media.auLength(recorded);
        assertTrue("an AU clip as long as the recording: " + length, length > 700000 && length < 3000000);
        app.press("PlayButton");
        assertEquals("Playing", recorder.getTitle());
        app.waitForTitle("Stopped"); // the clip played to its end
        // Waits up to 2 s for the finished playback to release its thread before playing again.
        for (int i = 0; i < 100 && app.machine.voiceCanvas.playThread != null; i++) { // released
            Thread.sleep(20);
        }
        app.press("PlayButton");
        // The voice canvas also has an audioPlayer field, so the camera helper can wait for its
        // player to start.
        Media.waitForCamera(app.machine.voiceCanvas); // the player has started
        app.press("PauseButton");
        // The thread is taken before Back, which may clear the field.
        Thread player = app.machine.voiceCanvas.playThread;
        app.command("Back");
        app.waitForForm("AudioMessagePage");
        player.join(2000);
        assertTrue("the paused playback's thread ends on Back", !player.isAlive());

        app.command("Send"); // no recipient chosen: refused, and the page comes again with the recording kept
        assertEquals("Please select a recipient first", app.waitForAlert());
        // Waits up to 10 s for a new AudioMessagePage instance, not the old page object, to be on
        // screen.
        for (int i = 0; i < 500 && (app.current() == page || !"AudioMessagePage".equals(app.current().getName())); i++) {
            Thread.sleep(20);
        }
        assertTrue(app.backend.files.sends.isEmpty());
        // The same array is still held, so the recording survived the refused send.
        assertTrue(app.machine.voiceCanvas.recordedSoundArray == recorded);
        app.select("ComboBox", 2);
        // An encoding the app maps to no file format, which makes it alert instead of sending.
        app.machine.voiceMessage.audioEncoding = "audio/x-none";
        app.command("Send");
        assertEquals("an encoding with no file format is not sent", "Format: null", app.waitForAlert());
        app.machine.voiceMessage.audioEncoding = "audio/basic";
        app.command("Send");
        Media.alert(app, "Your voice message has been sent.");

        // The refused attempts sent nothing, so this is the first send.
        Files.FileSend sent = app.backend.files.sends.get(0);
        recipient = app.backend.accounts.user(sent.recipientID);
        assertEquals("the contact on row 2 is contUserIDs[1]", app.machine.audioContactBox.getModel().getItemAt(2), recipient.name());
        assertEquals("voice voice.au au", sent.nature + " " + sent.fileName + " " + sent.format);
        assertArrayEquals(recorded, sent.data);
        Accounts.Notification n = app.backend.accounts.notifications.get(app.backend.accounts.notifications.size() - 1);
        // The notification names the recipient, uses the Voice category and points at the send's
        // id.
        assertEquals(recipient.id + " Voice " + sent.id, n.mentioneeID + " " + n.category + " " + n.objectID);
    }

    @Test
    public void b_theSenderSeesItSentAndTheRecipientPlaysAndSavesIt() throws Exception {
        app.waitForForm("DalreRio");
        app.press("voiceButton");
        app.waitForForm("VoiceMessagePage");
        // With the backend unreachable, each of the three buttons must alert, and once its job's
        // threads end the app must be back on VoiceMessagePage.
        app.offline(() -> {
            String[] buttons = {"VoiceSentButton", "VoiceInboxButton", "CreateVoiceMessageButton"};
            Class<?>[] jobs = {VoiceSentButton.class, VoiceInboxButton.class, Audio.class};
            for (int i = 0; i < jobs.length; i++) {
                app.press(buttons[i]);
                assertEquals(buttons[i], "Could not reach DalreRio. Unable to connect", app.waitForAlert());
                assertEquals(buttons[i], "VoiceMessagePage", Media.after(app, jobs[i]));
            }
        });
        app.press("VoiceSentButton");
        app.waitForForm("FileSentPage");
        Hashtable row = (Hashtable) ((List) app.find("VoiceRecipientList")).getModel().getItemAt(0);
        // In the sent list, the senderName key holds the recipient's name and the file name.
        assertEquals(recipient.name() + " - voice.au", row.get("senderName"));
        app.command("Back");
        app.waitForForm("VoiceMessagePage");
        app.command("Back");
        app.waitForForm("DalreRio");

        // Logs Ann out from the menu, then logs in as the recipient.
        Media.loginToMenu(app, recipient);
        app.press("voiceButton");
        app.waitForForm("VoiceMessagePage");
        app.press("VoiceInboxButton");
        app.waitForForm("FileInboxPage");
        app.select("VoiceSenderList", 0);
        app.waitForForm("SendFileInboxPage");
        assertEquals("voice.au", app.machine.fileNameLabel.getText());
        app.command("Play");
        assertEquals("Playing...", Media.waitForScreen(app, Canvas.class).getTitle());
        Media.waitForScreen(app, javax.microedition.lcdui.Form.class); // back on the message at the clip's end
        app.waitForForm("SendFileInboxPage");

        app.command("Save");
        Form browser = app.waitForForm("FileBrowserPage");
        List roots = (List) browser.getComponentAt(0);
        // The root list fills after the page shows, so the test waits up to 10 s for at least two
        // entries before picking "c/".
        for (int i = 0; i < 500 && roots.getModel().getSize() < 2; i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < roots.getModel().getSize(); i++) {
            if ("c/".equals(roots.getModel().getItemAt(i))) {
                roots.setSelectedIndex(i);
            }
        }
        roots.fireActionEvent();
        // Opening a root sets the browser's title to its file URL.
        app.waitForTitle("file:///c/");
        app.command("Download");
        Media.alert(app, "The voice message has been saved.");
        // The emulator keeps its file system under the user's home, so root c/ maps to this path.
        File saved = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/voice.au");
        assertArrayEquals(recorded, java.nio.file.Files.readAllBytes(saved.toPath()));

        Form back = app.waitForForm("SendFileInboxPage");
        // Opens the notifications over the message page the save returned to.
        new Notifications(app.machine, "" + recipient.id, back).start();
        app.machine.showLoading(back, "Loading page...");
        app.waitForForm("NotificationsPage");
        app.offline(() -> {
            // Opening the voice notification offline alerts and leaves the notifications page in
            // place.
            app.press("Voice");
            assertEquals("Could not reach DalreRio. Unable to connect", app.waitForAlert());
            assertEquals("no page without the message's name", "NotificationsPage", Media.after(app, Voice.class));
        });
    }
}
