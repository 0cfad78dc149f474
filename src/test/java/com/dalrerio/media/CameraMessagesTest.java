/*
 * Drives the app's video and photo message flows as one session: a single app and two linked users
 * are made once, and the tests run in name order, each starting on the screen the one before left.
 * The Media helpers log users in, wait for lcdui screens and fire lcdui commands. The assertions
 * check what reached the backend's file sends and notifications, and what the camera canvas keeps.
 * Ann's clip from the first test is found by the second in her sent list and in Bob's inbox. Bob's
 * photo goes to Ann, and the fourth test opens it from her notifications.
 */
package com.dalrerio.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.Accounts;
import backend.Files;
import com.dalrerio.messaging.VideoMessage;
import com.dalrerio.threads.Notifications;
import com.dalrerio.threads.Video;
import com.dalrerio.threads.VideoInboxButton;
import com.dalrerio.threads.VideoSentButton;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.list.ContainerList;
import java.util.Hashtable;
import javax.microedition.lcdui.Canvas;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import testsupport.AppDriver;

/** Video and photo messages: the camera records and sends; video inbox, sent and open; photos captured, viewed, deleted and sent. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CameraMessagesTest {

    /**
     * Shared by every test and set once in start, so each test works on whatever state the
     * previous tests left in the app and backend.
     */
    static AppDriver app;
    /**
     * Each is the other's only contact, which is why openCamera can always choose row 1 of the
     * contact box.
     */
    static Accounts.User ann, bob;

    @BeforeClass
    public static void start() throws Exception {
        // Media.start sets the phone's encodings first: video/x-msvideo for clips and jpeg for
        // snapshots, which decide the file names and formats asserted below.
        app = Media.start();
        bob = Media.user(app, "254722000001", "Bob");
        // Passing bob links the two users both ways.
        ann = Media.user(app, "254722000002", "Ann", bob);
    }

    /** From the menu to the camera, with the only contact chosen as recipient. */
    static VideoMessage.VideoCanvas openCamera() throws Exception {
        app.press("VideoButton");
        app.waitForForm("VideoPage");
        app.press("CreateVideoButton");
        app.waitForForm("CameraMessagePage");
        // Each user here has one contact, and contact rows start at 1 (the voice test picks its
        // second contact at row 2), so row 1 is that contact.
        app.select("VideoContactBox", 1);
        app.press("CameraButton");
        Media.waitForScreen(app, VideoMessage.VideoCanvas.class);
        // Being on screen is not enough, because the canvas starts its player on its own thread;
        // this waits until that player reports STARTED before any command such as Record is fired.
        Media.waitForCamera(app.machine.videoCanvas);
        return app.machine.videoCanvas;
    }

    @Test
    public void a_recordsAndSendsAVideoMessage() throws Exception {
        Media.loginToMenu(app, ann);
        VideoMessage.VideoCanvas camera = openCamera();
        Media.lcdui(app, "Record");
        // Gives the recorder some time to capture data before Stop.
        Thread.sleep(800);
        Media.lcdui(app, "Stop");
        Media.lcdui(app, "Send");
        Media.alert(app, "Your video message has been sent.");

        // The backend is new for this class, so the first send is this clip.
        Files.FileSend sent = app.backend.files.sends.get(0);
        // The four fields are joined into one string so a failure shows all of them at once; the
        // x-msvideo encoding yields the avi name and format.
        assertEquals(bob.id + " video video.avi avi", sent.recipientID + " " + sent.nature + " " + sent.fileName + " " + sent.format);
        // AVI data is a RIFF container, so the clip's first four bytes must be that tag.
        assertEquals("RIFF", new String(sent.data, 0, 4, "ISO-8859-1"));
        assertNull("the canvas dropped the sent clip", camera.videoData);
        // Sending also raised a notification in the Video category.
        assertEquals("Video", app.backend.accounts.notifications.get(0).category);
    }

    @Test
    public void b_videoSentAndInboxListsOpenTheVideo() throws Exception {
        app.waitForForm("DalreRio");
        app.press("VideoButton");
        app.waitForForm("VideoPage");
        app.press("VideoSentButton");
        app.waitForForm("FileSentPage");
        // Rows are Hashtables. In the sent list, the senderName key holds the recipient's full
        // name, made as first name plus "Lee" by Media.user, followed by the file name.
        Hashtable row = (Hashtable) ((List) app.find("VideoRecipientList")).getModel().getItemAt(0);
        assertEquals("Bob Lee - video.avi", row.get("senderName"));
        app.command("Back");
        app.waitForForm("VideoPage");
        app.command("Back");

        // The app is on the menu, so loginToMenu logs Ann out before logging Bob in.
        Media.loginToMenu(app, bob);
        app.press("VideoButton");
        app.waitForForm("VideoPage");
        app.press("VideoInboxButton");
        app.waitForForm("FileInboxPage");
        app.select("VideoSenderList", 0);
        // Selecting an inbox row plays the clip straight away on an lcdui Canvas titled
        // "Playing...".
        assertEquals("Playing...", Media.waitForScreen(app, Canvas.class).getTitle());
        Media.waitForScreen(app, javax.microedition.lcdui.Form.class); // the video played to its end
        app.waitForForm("FileInboxPage");
        app.command("Back");
        app.waitForForm("VideoPage");
        // Ends on the menu logged in as Bob, which the photo test relies on.
        app.command("Back");
    }

    @Test
    public void c_photosAreCapturedViewedDeletedAndOneIsSent() throws Exception {
        app.waitForForm("DalreRio");
        // Bob is logged in, so his only contact, Ann, becomes the recipient.
        VideoMessage.VideoCanvas camera = openCamera();
        // Switching to snapshot mode restarts the camera's player, so the test waits for it again
        // before Capture.
        Media.lcdui(app, "Snapshot Camera");
        Media.waitForCamera(camera);
        // Two captures give the two photos counted below.
        Media.lcdui(app, "Capture");
        Media.lcdui(app, "Capture");
        Media.lcdui(app, "View photos");
        Media.waitForScreen(app, javax.microedition.lcdui.Form.class); // on screen before Delete puts the camera back
        app.waitForForm("ViewImagesPage");
        ContainerList photos = (ContainerList) app.find("CapturedImage");
        assertEquals(2, photos.getModel().getSize());
        // Firing the action on row 0 stores that row as the app's selected image index, which
        // Delete then uses.
        photos.setSelectedIndex(0);
        photos.fireActionEvent();
        assertEquals(0, app.machine.imageSelectedIndex);
        // A reference to the second photo's bytes, used to check how the collection shifts after
        // the first is deleted.
        byte[] kept = (byte[]) camera.imageDataCollection.elementAt(1);
        app.command("Delete");
        Media.waitForScreen(app, VideoMessage.VideoCanvas.class);
        // One photo is left: the count drops from 2 to 1, the same byte array moves from slot 1 to
        // slot 0, and the image slot 1 is cleared.
        assertEquals(1, camera.imageIndex);
        assertEquals(kept, camera.imageDataCollection.elementAt(0));
        assertNull(camera.image[1]);

        Media.lcdui(app, "View photos");
        Media.waitForScreen(app, javax.microedition.lcdui.Form.class); // the page is still the current LWUIT form: wait for its show
        app.waitForForm("ViewImagesPage");
        // The same page comes back, so the list found earlier is reused instead of being looked up
        // again.
        photos.setSelectedIndex(0);
        photos.fireActionEvent();
        app.command("Open");
        app.waitForForm("PreviewImagePage");
        // A non-null icon shows that the selected photo's bytes were decoded for the preview.
        assertNotNull(((Label) app.find("ImageItem")).getIcon());
        app.command("Send");
        Media.alert(app, "Your photo has been sent.");
        // Takes the last send, because the clip from the first test is still in the list.
        Files.FileSend sent = app.backend.files.sends.get(app.backend.files.sends.size() - 1);
        // Photos go out with the nature "video", addressed to Ann.
        assertEquals(ann.id + " video image.jpg", sent.recipientID + " " + sent.nature + " " + sent.fileName);
        // The sent bytes are the photo that survived the delete.
        assertArrayEquals(kept, sent.data);
    }

    @Test
    public void d_theRecipientOpensThePhotoFromItsNotification() throws Exception {
        // Ann, the photo's recipient, opens her notifications.
        Media.loginToMenu(app, ann);
        Form front = app.current();
        // Starts the notifications loader directly over the menu form, with a loading screen shown
        // while it runs.
        new Notifications(app.machine, "" + ann.id, front).start();
        app.machine.showLoading(front, "Loading page...");
        app.waitForForm("NotificationsPage");
        app.press("Image");
        app.waitForForm("PreviewImagePage");
        assertNotNull(((Label) app.find("ImageItem")).getIcon());
    }

    @Test
    public void e_recordingStopsAtTheSizeLimit() throws Exception {
        // Starts on Ann's photo preview from the previous test, so two Backs lead to the menu.
        app.command("Back");
        app.waitForForm("NotificationsPage");
        app.command("Back");
        app.waitForForm("DalreRio");
        VideoMessage.VideoCanvas camera = openCamera();
        Media.lcdui(app, "Record");
        // Waits up to 1000 × 20 ms = 20 s for the canvas to fill videoData on its own.
        for (int i = 0; i < 1000 && camera.videoData == null; i++) {
            Thread.sleep(20); // no Stop: the recorder stops itself
        }
        // The recorder stopped itself above 900,000 and at most 1,000,000 bytes.
        assertTrue(camera.videoData.length > 900000 && camera.videoData.length <= 1000000);

        app.machine.videoMessage.videoEncoding = "video/amr"; // what the code picks when amr is offered: a 3gp file
        Media.lcdui(app, "Send");
        Media.alert(app, "Your video message has been sent.");
        Files.FileSend sent = app.backend.files.sends.get(app.backend.files.sends.size() - 1);
        // With the amr encoding, the same clip is named and formatted as 3gp.
        assertEquals("video.3gp 3gp", sent.fileName + " " + sent.format);
    }

    @Test
    public void f_backEndsAPausedRecording() throws Exception {
        app.waitForForm("DalreRio");
        VideoMessage.VideoCanvas camera = openCamera();
        Media.lcdui(app, "Record");
        Media.lcdui(app, "Pause");
        // The recording thread is private, so it is read through reflection before Back discards
        // the canvas.
        java.lang.reflect.Field f = camera.getClass().getDeclaredField("playThread");
        f.setAccessible(true);
        Thread recorder = (Thread) f.get(camera);
        Media.lcdui(app, "Back");
        app.waitForForm("CameraMessagePage");
        // A recorder left paused must still finish once the camera is left; this waits up to 2 s
        // for it.
        recorder.join(2000);
        assertTrue("the camera's thread ends", !recorder.isAlive());
        app.command("Back");
        app.waitForForm("VideoPage");
        app.command("Back");
    }

    @Test
    public void g_listsThatCannotBeReadAreAlerted() throws Exception {
        app.waitForForm("DalreRio");
        // The name "Jo+Ann" is the one the comment below refers to, and Cy has Jo as a contact.
        Accounts.User jo = Media.user(app, "254722000003", "Jo+Ann");
        Accounts.User cy = Media.user(app, "254722000004", "Cy", jo);
        // A clip from Jo to Cy, added straight to the backend, puts a row with Jo's name in Cy's
        // inbox.
        Files.FileSend clip = new Files.FileSend();
        clip.senderID = jo.id;
        clip.recipientID = cy.id;
        clip.nature = "video";
        clip.fileName = "clip.avi";
        app.backend.files.add(clip);
        Media.loginToMenu(app, cy);
        app.press("VideoButton");
        app.waitForForm("VideoPage");
        app.press("CreateVideoButton"); // a contact's name holds the list's separator
        assertEquals("Could not reach DalreRio. Unable to connect", app.waitForAlert());
        // Media.after waits for the Video threads to end, then checks that the app stayed on
        // VideoPage.
        assertEquals("VideoPage", Media.after(app, Video.class));
        app.press("VideoInboxButton");
        assertEquals("Could not reach DalreRio. Unable to connect", app.waitForAlert());
        assertEquals("VideoPage", Media.after(app, VideoInboxButton.class));
        // The sent list is checked with the backend unreachable, and the outcome expected is the
        // same alert and page.
        app.offline(() -> {
            app.press("VideoSentButton");
            assertEquals("Could not reach DalreRio. Unable to connect", app.waitForAlert());
            assertEquals("VideoPage", Media.after(app, VideoSentButton.class));
        });
    }
}
