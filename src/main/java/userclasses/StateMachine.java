/*
 * The hub of the app: it extends the UI builder's generated base and is the one object every
 * worker thread and command holds. Forms, components, id lists and session values that screens and
 * threads share sit in its public fields. It turns builder callbacks (before hooks and
 * onForm_ComponentAction handlers) and its own action, focus and data-change listeners into jobs.
 * Most jobs start a worker from the threads package and show the shared progress dialog, which the
 * worker later disposes. backendAnswer is the common form POST to the backend; the helpers split
 * its '+'-separated answers, and the live chat's sending, stored messages and unread counts are
 * kept here too.
 */
package userclasses;

import com.dalrerio.commands.FedeBackCommand;
import com.dalrerio.commands.SendVideoImageCommand;
import com.dalrerio.commands.SendVoiceCommand;
import com.dalrerio.io.VoiceSaver;
import com.dalrerio.messaging.VideoMessage;
import com.dalrerio.messaging.VoiceMessage;
import com.dalrerio.threads.Audio;
import com.dalrerio.threads.DownloadAndSaveVoice;
import com.dalrerio.threads.Video;
import com.dalrerio.threads.VideoInboxButton;
import com.dalrerio.threads.VideoSentButton;
import com.dalrerio.threads.Voice;
import com.dalrerio.threads.VoiceInboxButton;
import com.dalrerio.threads.VoiceRecipientList;
import com.dalrerio.threads.VoiceSenderList;
import com.dalrerio.threads.VoiceSentButton;
import com.dalrerio.io.FileSaver;
import com.dalrerio.io.FileSysBrowser;
import com.dalrerio.io.PicBrowser;
import com.dalrerio.threads.FileComposeButton;
import com.dalrerio.threads.FileInboxButton;
import com.dalrerio.threads.FileRecipientList;
import com.dalrerio.threads.FileSend;
import com.dalrerio.threads.FileSenderList;
import com.dalrerio.threads.FileSentButton;
import com.dalrerio.threads.Settings;
import com.sun.lwuit.Button;
import com.sun.lwuit.CheckBox;
import com.sun.lwuit.ComboBox;
import com.sun.lwuit.Command;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.Form;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.Slider;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.TextField;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.DataChangedListener;
import com.sun.lwuit.events.FocusListener;
import com.sun.lwuit.list.ContainerList;
import com.sun.lwuit.list.DefaultListModel;
import com.dalrerio.commands.TwoWayChatBackCommand;
import com.dalrerio.net.FedeChat;
import com.dalrerio.net.FedeMessageStorer;
import com.dorbevex.wocky.JabberModel;
import com.dalrerio.threads.SendChatXML3;
import com.dalrerio.threads.StartChat;
import com.dalrerio.threads.StoreMessage;
import com.dorbevex.wocky.TestThread;
import generated.StateMachineBase;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;
import javax.microedition.midlet.MIDlet;

/**
 * The hub of the app: holds the pages, fields and helpers the threads and commands share,
 * and turns the UI builder's hooks and the renamed components' events into the app's jobs.
 */
public class StateMachine extends StateMachineBase implements ActionListener, FocusListener, DataChangedListener {

    /**
     * Forms kept by before hooks or workers so that later threads and Back commands can reach the
     * same instance; frontPage, for one, is reassigned by the forgot-password flow.
     */
    public Form audioMessagePage, cameraMessagePage, chatsPage, composePage, composeVoicePage, contactForm,
        contactsPage, dalreRio, fileBrowserPage, fileInboxPage, fileSentPage, frontPage, inboxMessagesPage,
        loginPage, messagesPage, notificationsPage, postCommentsForm, postContentForm, searchResultsPage,
        sendFileInboxPage, sendFilePage, sentPage, settingsPage, tellPal, tribeForm, tribePostCommentsForm,
        twoWayChatPage, videoPage, viewPeoplePage, viewTribesPage, voiceMessagePage;
    /**
     * The single progress dialog reused by every showLoading call; workers and error paths dispose
     * it when their page or alert is ready.
     */
    public Dialog dialog;
    public Button audioButton, browseButton, cameraButton, chooseProPicButton, contactBlockButton,
        contactCallButton, contactHomeButton, contactPostsButton, contactSMSButton, contactSubscribeButton,
        contactUnblockButton, contactUnsubscribeButton, fedeChatButton, frontPageHomeButton, joinTribeButton,
        notificationsButton, pauseButton, playButton, postCommentButton, postCommentsHomeButton,
        publishButton, publishTribePostButton, recordButton, searchButton, shareContactsButton, stopButton,
        tribeHomeButton, tribePostCommentButton, tribePostCommentsHomeButton, tribePostsButton,
        viewMorePostsButton, viewPeopleButton, viewPeopleHomeButton, viewPostsButton, viewTribesButton,
        viewTribesHomeButton;
    public Label contactTagNameLabel, counterLabel, fileNameLabel, selectAFileLabel;
    public TextField audioTagField, currentNumberTextField, emailTextField, fileTagField, findContactField,
        firstNameField, firstNameTextField, lastNameField, lastNameTextField, mobileNumberField,
        passwordField, searchTextField, signUpConfirmPasswordField, signUpMobileNumberField,
        signUpPasswordField, tagNameField, tribeNameField, tribeTagField, videoTagField;
    public TextArea commentArea, messageBox, messageTextArea, postArea, publishedPostArea, tribeCommentArea,
        tribeDescriptionArea, tribePostArea;
    public CheckBox contactsCalling, showEmailBox, showNumberBox, subscriptionsBox;
    public ComboBox audioContactBox, comboBox, contactBox, genderBox, toField, videoContactBox;
    public List contactList, fileRecipientList, fileSenderList, senderList, smsRecipientList, smsSenderList;
    public Container chatBoxContainer, messageBoxContainer;
    public Slider slider;
    /**
     * The component that last gained focus, set by focusGained for every component this object
     * listens to.
     */
    public Component selectedComponent;
    public Command reply, saveFile, saveVoice, sendChat;
    public DefaultListModel phoneContactListModel;
    public Hashtable<String,String> fileNotifications;
    public InputStream chatIS;
    /**
     * The MIDlet, used for lcdui displays and alerts, platformRequest calls and notifyDestroyed.
     */
    public MIDlet launcher;
    public Random mRandom;
    public String address, browsedFileName, browsedPath, contactCurrentNumber, contactEmail,
        contactFacebookPassword, contactFacebookUserName, contactLanguage, contactNumber, contactSex,
        contactTwitterPassword, contactTwitterUserName, contactUserName, port, proPicPath,
        recipientChatterTagName, selectAFileText, server, sessionID, tagName;
    public StringBuffer signUpMobileNumberBuffer;
    public String[] fullContactNames, searchResultTribes, searchResultUsers;
    public Vector registeredContactsTempList;
    public Vector<Integer> contactListUserIDs, fileRecipientIDs, fileSendIDs, fileSendIDsSent, fileSenderIDs,
        messageSenders, searchResultPostIDs, searchResultTribePostIDs, searchResultUserIDsForPosts,
        searchResultUserIDsForTribePosts, smsRecipients, smsSenders;
    public Vector<String> chatterTags, contactListFullNames, fileNames, fileNamesSent, fileRecipientNames,
        fileSenderNames, searchResultPostMessages, searchResultTribePostMessages,
        searchResultUserNamesForPosts, searchResultUserNamesForTribePosts;
    public boolean contactCanBeSearched, contactCannotBeCalled, contactDisableSubscriptions,
        contactEnableAutoSync, contactOnFacebook, contactOnlyContactCanView, contactPublishOnFacebook,
        contactPublishOnTwitter, contactShareEmail, contactShareLikesOnFacebook, contactShareNumber,
        doShowForm, isAMember, onChat, onFrontPage;
    /**
     * rid is the BOSH request id that JabberModel sets at session start and raises by one per
     * request; userID is the logged-in user, sent with most backend requests.
     */
    public int composeVoiceState, contactNumberOfContacts, contactNumberOfTribes, contactUserID,
        currentTribeID, imageSelectedIndex, rid, recipientUserID, userID;
    public int[] contUserIDs, searchResultTribeIDsForTribes, searchResultUserIDsForUsers;


    /**
     * The resource path every form built here is read from through createContainer.
     */
    private String resPath;

    public StateMachine(MIDlet launcher, String resPath) {
        super();
        // launcher and resPath are set before startApp because the first form's hooks already need
        // them.
        this.launcher = launcher;
        this.resPath = resPath;
        // The dialog exists before startApp, so any hook that calls showLoading during start-up
        // finds it.
        dialog = new Dialog();
        doShowForm = true;
        onFrontPage = true;
        // The instance initializer blocks and field initializers below (reply, saveVoice,
        // saveFile, playVoice, storedChatMessages) have already run after super(), so hooks
        // triggered here see them.
        startApp(null, resPath, true);
    }

    // ---------------------------------------------------------------- pages

    public Form getCameraMessagePage() {
        // Each getter builds a new form from the resource on every call, so commands added to one
        // instance do not appear on the next one.
        return (Form) createContainer(resPath, "CameraMessagePage");
    }

    public Form getChatsPage() {
        return (Form) createContainer(resPath, "ChatsPage");
    }

    public Form getComposePage() {
        return (Form) createContainer(resPath, "ComposePage");
    }

    public Form getContact() {
        return (Form) createContainer(resPath, "Contact");
    }

    public Form getContactsPage() {
        return (Form) createContainer(resPath, "ContactsPage");
    }

    public Form getFileInboxPage() {
        return (Form) createContainer(resPath, "FileInboxPage");
    }

    public Form getFileSentPage() {
        return (Form) createContainer(resPath, "FileSentPage");
    }

    public Form getFrontPage() {
        return (Form) createContainer(resPath, "FrontPage");
    }

    public Form getFrontPage2() {
        return (Form) createContainer(resPath, "FrontPage2");
    }

    public Form getInboxMessagesPage() {
        return (Form) createContainer(resPath, "InboxMessagesPage");
    }

    public Form getMessagesPage() {
        return (Form) createContainer(resPath, "MessagesPage");
    }

    public Form getNotificationsPage() {
        return (Form) createContainer(resPath, "NotificationsPage");
    }

    public Form getPostComments() {
        return (Form) createContainer(resPath, "PostComments");
    }

    public Form getPostContent() {
        return (Form) createContainer(resPath, "PostContent");
    }

    public Form getSearchResultsPage() {
        return (Form) createContainer(resPath, "SearchResultsPage");
    }

    public Form getSendFileInboxPage() {
        return (Form) createContainer(resPath, "SendFileInboxPage");
    }

    public Form getSendFilePage() {
        return (Form) createContainer(resPath, "SendFilePage");
    }

    public Form getSentPage() {
        return (Form) createContainer(resPath, "SentPage");
    }

    public Form getSettingsPage() {
        return (Form) createContainer(resPath, "SettingsPage");
    }

    public Form getSMSPage() {
        return (Form) createContainer(resPath, "SMSPage");
    }

    public Form getTribe() {
        return (Form) createContainer(resPath, "Tribe");
    }

    public Form getTribePostComments() {
        return (Form) createContainer(resPath, "TribePostComment");
    }

    public Form getViewPeoplePage() {
        return (Form) createContainer(resPath, "ViewPeoplePage");
    }

    public Form getViewTribesPage() {
        return (Form) createContainer(resPath, "ViewTribesPage");
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Shows the progress dialog over the given form; the worker that was just started disposes it.
     * It is always the same Dialog, so a worker that ends before this runs has already cancelled the show.
     */
    public void showLoading(Form f, String text) {
        // The text goes into the dialog's title. The form argument is not used; the dialog shows
        // over whatever is current.
        dialog.setTitle(text);
        dialog.show();
    }

    public boolean contains(String s, char c) {
        return s.indexOf(c) >= 0;
    }

    /**
     * An empty string is not a number, and neither is anything with a sign or a point: "007" gives
     * true, "-5", "1.5" and "" give false.
     */
    public boolean isNumber(String s) {
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- start and exit

    protected void onSplashScreen_SplashAction(Component c, ActionEvent event) {
        // After the splash the login page always follows.
        showForm("LoginPage", null);
    }

    protected void onLoginPage_CloseButtonAction(Component c, ActionEvent event) {
        exit();
    }

    protected boolean onLoginPageClose() {
        exit();
        return true;
    }

    protected void onDalreRio_ExitButtonAction(Component c, ActionEvent event) {
        exit();
    }

    protected boolean onDalreRioExit() {
        exit();
        return true;
    }

    private void exit() {
        // Clearing onChat before the MIDlet ends also stops JabberModel.poll from sending further
        // BOSH requests.
        onChat = false;
        onFrontPage = false;
        launcher.notifyDestroyed();
    }

    // ---------------------------------------------------------------- account

    public com.dalrerio.threads.GetContactPosts gcp;
    public com.dalrerio.threads.GetTribePosts gtp;
    public com.dalrerio.threads.GetNotificationUpdates gnu;
    /** The code last sent by SMS from ForgotPasswordPage, and the number it went to. */
    private String verificationCode, verificationNumber;
    /**
     * Set on the first postLoginPage so that coming back to the login page after a logout does not
     * log the user straight in again.
     */
    private boolean autoLoginTried;

    protected void beforeLoginPage(Form f) {
        loginPage = f;
        // The auto-login below writes the stored number and password into these same fields before
        // the login worker starts.
        mobileNumberField = findMobileNumberField(f);
        passwordField = findPasswordField(f);
    }

    /** Stay logged in: on the first LoginPage of a start, log in from the "DalreRio" record store. */
    protected void postLoginPage(Form f) {
        // Only the first login page of a run tries the record store.
        if (autoLoginTried) {
            return;
        }
        autoLoginTried = true;
        try {
            com.dalrerio.recordstore.FedeRecordStore frs = new com.dalrerio.recordstore.FedeRecordStore("DalreRio");
            // Only the status "logged-in" triggers it; logout writes "logged-out".
            if ("logged-in".equals(frs.get("status"))) {
                mobileNumberField.setText(frs.get("number"));
                passwordField.setText(frs.get("password"));
                doShowForm = true;
                showLoading(f, "Logging in...");
                // The login request runs on its own thread so the UI stays live behind the dialog.
                new com.dalrerio.threads.Login(this).start();
            }
        } catch (Exception e) {
            // A record-store failure is printed and the page stays for a manual login.
            e.printStackTrace();
        }
    }

    protected void onLoginPage_LoginButtonAction(Component c, ActionEvent event) {
        // The button repeats the auto-login path with whatever the user typed.
        doShowForm = true;
        showLoading(loginPage, "Logging in...");
        new com.dalrerio.threads.Login(this).start();
    }

    protected void onLoginPage_SignUpButtonAction(Component c, ActionEvent event) {
        showForm("SignUpPage", null);
    }

    protected boolean onLoginPageSignUp() {
        showForm("SignUpPage", null);
        return true;
    }

    protected void onLoginPage_ForgotButtonAction(Component c, ActionEvent event) {
        showForm("ForgotPasswordPage", null);
    }

    protected boolean onLoginPageForgotChangePassword() {
        showForm("ForgotPasswordPage", null);
        return true;
    }

    protected void beforeSignUpPage(Form f) {
        signUpMobileNumberField = findMobileNumberField(f);
        signUpPasswordField = findPasswordField(f);
        signUpConfirmPasswordField = findConfirmPasswordField(f);
        firstNameField = findFirstNameField(f);
        lastNameField = findLastNameField(f);
        tagNameField = findTagNameField(f);
    }

    protected void onSignUpPage_DoneButtonAction(Component c, ActionEvent event) {
        // Sign-up runs as a worker with the dialog over the sign-up form.
        showLoading(c.getComponentForm(), "Signing up...");
        new com.dalrerio.threads.SignUp(this).start();
    }

    /** Step 1: sends a fresh verification code by SMS to the number typed (with its '+'). */
    protected void onForgotPasswordPage_VerifyButtonAction(Component c, ActionEvent event) {
        Form f = c.getComponentForm();
        String number = findForgotMobileNumberField(f).getText();
        // The number must be '+' followed only by digits: "+447123" passes, "447123" and "+44
        // 7123" are refused.
        if (!number.startsWith("+") || !isNumber(number.substring(1))) {
            showAlert("Please add the '+' prefix to your mobile number.");
            return;
        }
        // One Random is made on first use and kept for later codes.
        if (mRandom == null) {
            mRandom = new Random();
        }
        // nextInt(900000) gives 0 to 899999, so the code always has six digits, 100000 to 999999.
        verificationCode = String.valueOf(100000 + mRandom.nextInt(900000));
        // Kept so that step 2 accepts the code only together with the same number it went to.
        verificationNumber = number;
        // the command shows frontPage once the SMS is out; before login that is this page
        frontPage = f;
        // The command's action runs at once with this event; the SMS goes to the digits without
        // the '+'.
        new com.dalrerio.commands.SendVerificationCodeViaSMSCommand("Verify", this,
            "Your DalreRio verification code is " + verificationCode, number.substring(1)).actionPerformed(event);
    }

    /** Step 2: checks the code and the number it went to, then stores the new password. */
    protected void onForgotPasswordPage_ForgotDoneButtonAction(Component c, ActionEvent event) {
        final Form f = c.getComponentForm();
        String code = findVerificationCodeField(f).getText(), number = findForgotMobileNumberAgainField(f).getText();
        final String password = findNewPasswordField(f).getText();
        // The checks run in order and only the first failure shows: missing fields, then wrong
        // code or number, then mismatched passwords.
        if (code.equals("") || number.equals("") || password.equals("")) {
            showAlert("Please fill the missing field(s).");
        } else if (!code.equals(verificationCode) || !number.equals(verificationNumber)) {
            showAlert("The verification code is wrong.");
        } else if (!password.equals(findConfirmNewPasswordField(f).getText())) {
            showAlert("The password fields do not match.");
        } else {
            // The digits without the '+', the same form step 1 sent the SMS to.
            final String digits = number.substring(1);
            showLoading(f, "Changing password...");
            // The backend call runs off the UI thread behind the dialog.
            new Thread() {
                public void run() {
                    // Only the exact answer "true" counts; an unreachable backend gives "" and so
                    // a failure.
                    boolean changed = backendAnswer("UpdatePassword", "mobileNumber=" + digits + "&password=" + com.dalrerio.threads.StoreMessage.encode(password)).equals("true");
                    dialog.dispose();
                    if (changed) {
                        // The used code is cleared, so a second change needs a new SMS.
                        verificationCode = null;
                        showForm("LoginPage", null);
                    }
                    // The result alert comes after the login page is shown, so it appears over
                    // that page.
                    showAlert(changed ? "Your password has been changed." : "Could not change the password.");
                }
            }.start();
        }
    }

    /** What a log-in and a sign-up both set up for the user now in: the tag name, and the live chat as this user. */
    public void startSession(String password) {
        // A blocking backend call, so this must run outside the UI thread.
        tagName = getTagName(userID);
        System.out.println("TagName: " + tagName);
        server = "api.social-app.example";
        address = "203.0.113.10";
        port = "5222";
        // A new dispatcher thread and model for each session; the JabberModel constructor links
        // the thread back to the model, and the thread starts only on the first chatModel.start().
        chatThread = new TestThread();
        chatModel = new JabberModel(chatThread, this);
        chatModel.setServerName(server);
        chatModel.setServerAddress(address);
        chatModel.setPort(port);
        // The chat user name is the numeric user id as text, and the chat password is the login
        // password.
        chatModel.setUser("" + userID);
        chatModel.setResource("mobile");
        chatModel.setPassword(password);
    }

    protected boolean onFrontPage2Communicate() {
        // The main menu form is kept in dalreRio, which many Back commands return to.
        dalreRio = (Form) showForm("DalreRio", null);
        return true;
    }

    /** Log out: the record store forgets the login, and the LoginPage shows. */
    protected void onDalreRio_LogoutButtonAction(Component c, ActionEvent event) {
        // The chat flag goes down and the model is dropped; the next login's startSession builds a
        // new one.
        onChat = false;
        chatModel = null;
        try {
            com.dalrerio.recordstore.FedeRecordStore frs = new com.dalrerio.recordstore.FedeRecordStore("DalreRio");
            // Marks the stored login as ended so postLoginPage will not log in automatically on
            // the next start.
            frs.put("status", "logged-out");
            frs.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The login page is shown even if the record store could not be written.
        showForm("LoginPage", null);
    }

    public String getUserName(int userID) {
        // The backend answer as it comes; "" if the backend cannot be reached.
        return backendAnswer("GetUserName", "userID=" + userID);
    }

    public String getTagName(int userID) {
        return backendAnswer("GetTagName", "userID=" + userID);
    }

    /** Text of the user's latest post (GetMyPosts lists the newest first), or "" when there is none. */
    public String getLatestPost(int userID) {
        // Only the first token is used. An answer "Hello+42+Older+41" gives "Hello", and an empty
        // answer gives "".
        net.mypapit.java.StringTokenizer tok = new net.mypapit.java.StringTokenizer(backendAnswer("GetMyPosts", "userID=" + userID), "+");
        return tok.hasNext() ? tok.nextToken() : "";
    }

    /** Whether the number typed on SignUpPage is already someone's. */
    public boolean numberAlreadyInUser() {
        String number = signUpMobileNumberField.getText();
        // A leading '+' is dropped so the backend gets the same digits-only form the other
        // requests use.
        if (number.startsWith("+")) {
            number = number.substring(1);
        }
        // An empty number never reaches the backend, and only the answer "true" means taken.
        return !number.equals("") && backendAnswer("NumberAlreadyInUser", "mobileNumber=" + number).equals("true");
    }

    /** POSTs a form body to the backend path; returns the answer, or "" when the backend cannot be reached. */
    public String backendAnswer(String path, String body) {
        javax.microedition.io.HttpConnection hc = null;
        InputStream in = null;
        java.io.OutputStream out = null;
        try {
            // The path is appended to the backend's base address; every backend call in this class
            // goes through here.
            hc = (javax.microedition.io.HttpConnection) javax.microedition.io.Connector.open("http://api.social-app.example/" + path);
            hc.setRequestMethod(javax.microedition.io.HttpConnection.POST);
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            hc.setRequestProperty("Content-Length", Integer.toString(body.length()));
            out = hc.openOutputStream();
            out.write(body.getBytes());
            in = hc.openInputStream();
            java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[512];
            int n;
            // Reads 512 bytes at a time until read() returns -1 at the end of the stream.
            while ((n = in.read(chunk)) != -1) {
                data.write(chunk, 0, n);
            }
            // The bytes are decoded with the platform's default charset.
            return new String(data.toByteArray());
        } catch (java.io.IOException e) {
            // Any I/O failure becomes "", which callers such as tribeRequest read as "could not
            // connect".
            return "";
        } finally {
            // The streams are closed before the connection; close errors are ignored because the
            // answer has already been read or replaced by "".
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (hc != null) {
                    hc.close();
                }
            } catch (java.io.IOException e) {
            }
        }
    }

    public void showAlert(String text) {
        javax.microedition.lcdui.Alert a = new javax.microedition.lcdui.Alert("");
        a.setString(text);
        // The alert stays until the user dismisses it.
        a.setTimeout(javax.microedition.lcdui.Alert.FOREVER);
        a.setType(javax.microedition.lcdui.AlertType.INFO);
        // An lcdui alert that takes over the display from the LWUIT form for as long as it shows.
        javax.microedition.lcdui.Display.getDisplay(launcher).setCurrent(a);
    }

    // ---------------------------------------------------------------- front page and posts

    /** The form a post was opened from: after a comment the post shows again with the same Back. */
    public Form postOpenedFrom;

    protected void onDalreRio_MeButtonAction(Component c, ActionEvent event) {
        // The worker is started first and the dialog shown after it, over the form the button sits
        // on.
        new com.dalrerio.threads.Me(this, c.getComponentForm()).start();
        showLoading(c.getComponentForm(), "Loading page...");
    }

    protected boolean onFrontPage2ContactFedes() {
        // Contacts' posts open with frontPage as the form to return to.
        new com.dalrerio.threads.GetContactPosts(this, frontPage).start();
        showLoading(frontPage, "Loading page...");
        return true;
    }

    /** "text+postID" of the user's latest post (GetMyPosts lists the newest first), or "" when there is none. */
    public String getLatestPostWithID(int userID) {
        net.mypapit.java.StringTokenizer tok = new net.mypapit.java.StringTokenizer(backendAnswer("GetMyPosts", "userID=" + userID), "+");
        // Needs at least two tokens: "Hello+42+Older+41" gives "Hello+42", and a single token or
        // an empty answer gives "".
        return tok.countTokens() < 2 ? "" : tok.nextToken() + "+" + tok.nextToken();
    }

    /** The author of a post (GetPost: posterName+posterUserID+...), 0 when unknown. */
    public int getPosterUserID(int postID) {
        net.mypapit.java.StringTokenizer tok = new net.mypapit.java.StringTokenizer(backendAnswer("GetPost", "postID=" + postID), "+");
        // Fewer than two tokens, including an unreachable backend, gives 0.
        if (tok.countTokens() < 2) {
            return 0;
        }
        tok.nextToken();
        // The second token is the author's id: "Ann+7+..." gives 7.
        return Integer.parseInt(tok.nextToken());
    }

    /** Whether the other user is one of the user's contacts (GetContactList: fullName+userID pairs). */
    public boolean isUserAContact(int otherUserID) {
        // Looks in the logged-in user's own contact list, not in the other user's list.
        net.mypapit.java.StringTokenizer tok = new net.mypapit.java.StringTokenizer(backendAnswer("GetContactList", "userID=" + userID), "+");
        // Takes fullName and userID pairs. "Ann+7+Bob+9" with otherUserID 9 matches on the second
        // pair; an odd last token is never read.
        while (tok.countTokens() >= 2) {
            tok.nextToken();
            if (tok.nextToken().equals(String.valueOf(otherUserID))) {
                return true;
            }
        }
        return false;
    }

    /** The typed text to send, or null: empty text is not sent, text with '+' (the answers' separator) is refused. */
    private String textToSend(TextArea area) {
        // Trimmed first, so surrounding spaces never count and never get sent.
        String text = area.getText().trim();
        if (contains(text, '+')) {
            // '+' would split the stored text when the backend sends it back in a '+'-separated
            // answer, so such text is refused with an alert.
            showAlert("Please remove the '+' sign from your text.");
            return null;
        }
        // Empty text returns null without an alert.
        return text.length() == 0 ? null : text;
    }

    /** The page that a renamed front-page, post or notification component opens, or null. */
    private Thread postsPage(String name, String id, Form current) {
        // The prefix picks the page and id is the part after the last '-'; "Posts-57" opens post
        // 57 with the clicked form as its Back target.
        if (name.startsWith("HomeButton-")) {
            return new com.dalrerio.threads.GoHome(this);
        } else if (name.startsWith("Notification-")) {
            // Notification pages and notification removals always return to frontPage, whatever
            // form the click came from.
            return new com.dalrerio.threads.Notifications(this, id, frontPage);
        } else if (name.startsWith("ViewMorePostsButton-")) {
            return new com.dalrerio.threads.MyPosts(this, id, current);
        } else if (name.startsWith("ContactPostsButton-")) {
            return new com.dalrerio.threads.GetContactPosts(this, current);
        } else if (name.startsWith("TribePostsButton-")) {
            return new com.dalrerio.threads.TribePosts(this, id, current);
        } else if (name.startsWith("Posts-")) {
            // Remembered here so that PostComment can reopen the post after a comment with the
            // same Back target.
            postOpenedFrom = current;
            return new com.dalrerio.threads.Post(this, id, current);
        } else if (name.startsWith("User-")) {
            return new com.dalrerio.threads.User(this, id, current);
        } else if (name.startsWith("RemoveNotification-")) {
            return new com.dalrerio.threads.RemoveNotification(this, id, frontPage);
        }
        // null lets actionPerformed go on to the other prefixes.
        return null;
    }

    // ---------------------------------------------------------------- search, contacts and people

    public Form getRegisteredContacts() {
        // A new RegisteredContacts form on each call; PIMContacts adds its commands to that
        // instance.
        return (Form) createContainer(resPath, "RegisteredContacts");
    }

    protected void onDalreRio_ContactsButtonAction(Component c, ActionEvent event) {
        onDalreRioContacts();
    }

    protected boolean onDalreRioContacts() {
        // The worker starts first, then the dialog shows over the main menu.
        new com.dalrerio.threads.MenuContacts(this, dalreRio).start();
        showLoading(dalreRio, "Loading page...");
        return true;
    }

    protected void onDalreRio_TellPalButtonAction(Component c, ActionEvent event) {
        showForm("TellPal", null);
    }

    protected boolean onDalreRioTellPal() {
        showForm("TellPal", null);
        return true;
    }

    /** TellPal lists the phone book with check boxes: Invite texts the ticked ones, Exchange Contacts
     *  leads to those of them who are registered users (RegisteredContacts). */
    protected void beforeTellPal(Form f) {
        tellPal = f;
        phoneContactListModel = new DefaultListModel();
        // The phone book is read on the UI thread while TellPal is being built.
        Vector rows = com.dalrerio.threads.PIMContacts.phoneBook();
        for (int i = 0; i < rows.size(); i++) {
            phoneContactListModel.addItem(rows.elementAt(i));
        }
        // The model holds the very Hashtables pickRow and tickRow change, so ticks are seen by the
        // Invite command that reads the list.
        findContactList(f).setModel(phoneContactListModel);
        f.addCommand(new com.dalrerio.commands.InviteCommand("Invite", this));
        f.addCommand(new Command("Exchange Contacts") {
            public void actionPerformed(ActionEvent ev) {
                // StateMachine.this is needed inside the anonymous command; tellPal is the Back
                // target of the RegisteredContacts form.
                new com.dalrerio.threads.PIMContacts(StateMachine.this, tellPal).start();
                showLoading(tellPal, "Loading page...");
            }
        });
        f.addCommand(new com.dalrerio.commands.FedeBackCommand(this, "Back", f, dalreRio));
    }

    protected void onTellPal_ContactListAction(Component c, ActionEvent event) {
        pickRow((List) c);
    }

    protected void onRegisteredContacts_ContactListAction(Component c, ActionEvent event) {
        pickRow((List) c);
    }

    protected void onTellPal_IsContactSelectedAction(Component c, ActionEvent event) {
        tickRow((CheckBox) c);
    }

    protected void onRegisteredContacts_IsContactSelectedAction(Component c, ActionEvent event) {
        tickRow((CheckBox) c);
    }

    /** Picking a phone-book row ticks or unticks it; the form's check box shows the row's state. */
    private void pickRow(List list) {
        // Works on the selected row itself, so the change lives in the model that the commands
        // read.
        Hashtable row = (Hashtable) list.getSelectedItem();
        if (row != null) {
            // Flips "true" to "false" and anything else, including a missing value, to "true".
            row.put("isContactSelected", "true".equals(row.get("isContactSelected")) ? "false" : "true");
            // The form's single IsContactSelected box is set to match the row just flipped.
            findIsContactSelected(list.getComponentForm()).setSelected("true".equals(row.get("isContactSelected")));
        }
    }

    /** The form's check box ticks or unticks the picked row. */
    private void tickRow(CheckBox box) {
        // The box and the list are found through the same form, so the box always acts on that
        // form's selected row.
        Hashtable row = (Hashtable) findContactList(box.getComponentForm()).getSelectedItem();
        if (row != null) {
            // An unselected list (null row) leaves everything as it was.
            row.put("isContactSelected", box.isSelected() ? "true" : "false");
        }
    }

    // ---------------------------------------------------------------- tribes

    /** The form a tribe page or a tribe post page was opened from (where its Back leads after a reload). */
    private Form tribeParentForm, tribePostParentForm;

    protected void onDalreRio_TribesButtonAction(Component c, ActionEvent event) {
        showForm("TribesPage", null);
    }

    protected void beforeTribesPage(Form f) {
        // Every Back from the tribes menu returns to the main menu.
        f.addCommand(new com.dalrerio.commands.FedeBackCommand(this, "Back", f, dalreRio));
    }

    protected void onTribesPage_CreateButtonAction(Component c, ActionEvent event) {
        showForm("CreateTribePage", null);
    }

    protected void beforeCreateTribePage(Form f) {
        tribeNameField = findTribeNameField(f);
        tribeTagField = findTribeTagField(f);
        tribeDescriptionArea = findTribeDescriptionArea(f);
        f.addCommand(new com.dalrerio.commands.CreateCommand("Create", this));
        // Back returns to whatever form was current when this page was built.
        f.addCommand(new com.dalrerio.commands.FedeBackCommand(this, "Back", f, current()));
    }

    protected void onTribesPage_LeadButtonAction(Component c, ActionEvent event) {
        // The worker starts first and the dialog shows over the tribes page.
        new com.dalrerio.threads.TribesILeadButton(this, c.getComponentForm()).start();
        showLoading(c.getComponentForm(), "Loading page...");
    }

    protected void onTribesPage_FollowButtonAction(Component c, ActionEvent event) {
        new com.dalrerio.threads.TribesIBelongToButton(this, c.getComponentForm()).start();
        showLoading(c.getComponentForm(), "Loading page...");
    }

    public String getTribeName(int tribeID) {
        return backendAnswer("GetTribeName", "tribeID=" + tribeID);
    }

    /** Whether the user belongs to the tribe (GetTribesIBelongTo lists tribeName+tribeID pairs). */
    public boolean isUserAMember(int userID, int tribeID) {
        net.mypapit.java.StringTokenizer tok = new net.mypapit.java.StringTokenizer(backendAnswer("GetTribesIBelongTo", "userID=" + userID), "+");
        // Takes tribeName and tribeID pairs: "Rock+3+Jazz+5" with tribeID 5 matches on the second
        // pair.
        while (tok.hasNext()) {
            tok.nextToken();
            if (tok.nextToken().equals("" + tribeID)) {
                return true;
            }
        }
        return false;
    }

    public int getTribePosterUserID(int tribePostID) {
        String answer = backendAnswer("GetTribePosterUserID", "tribePostID=" + tribePostID);
        // Any answer that is not all digits, "" included, gives 0.
        return isNumber(answer) ? Integer.parseInt(answer) : 0;
    }

    /** Sends one tribe request in its own thread; when the backend takes it, reloads the page with the given thread. */
    private void tribeRequest(final String path, final String body, final Thread reload) {
        new Thread() {
            public void run() {
                // The request runs on its own thread behind the dialog.
                String answer = backendAnswer(path, body);
                // "" means the backend was not reached and "false" means it refused; either way
                // the dialog closes and an alert tells which.
                if (answer.equals("") || answer.equals("false")) {
                    dialog.dispose();
                    showAlert(answer.equals("") ? "Could not reach DalreRio. Unable to connect" : "DalreRio could not take this. Try again");
                } else {
                    // Any other answer starts the given reload thread to rebuild the page.
                    reload.start();
                }
            }
        }.start();
        // The dialog shows over the current form once the request thread has started.
        showLoading(com.sun.lwuit.Display.getInstance().getCurrent(), "Loading page...");
    }

    // ---------------------------------------------------------------- messages, SMS, feedback

    {
        // Runs right after super() and before the constructor body, so the Reply command exists
        // before any hook can add it.
        reply = new Command("Reply");
    }

    public Form getInboxPage() {
        return (Form) createContainer(resPath, "InboxPage");
    }

    /** The icon on the rows of the people lists: a blank placeholder. */
    public com.sun.lwuit.Image getContactPicIcon() {
        // Each call makes a new blank 24x24 image.
        return com.sun.lwuit.Image.createImage(24, 24);
    }

    /** Shows the progress dialog over the current form, then starts the worker that disposes it. */
    private void load(Thread worker) {
        // The dialog is shown first and the worker is started after it.
        showLoading(com.sun.lwuit.Display.getInstance().getCurrent(), "Loading...");
        worker.start();
    }

    private Form current() {
        // The form LWUIT is showing now, which workers take as their Back target.
        return com.sun.lwuit.Display.getInstance().getCurrent();
    }

    protected void onDalreRio_ChatButtonAction(Component c, ActionEvent event) {
        load(new com.dalrerio.threads.FedeMessages(this, current()));
    }

    protected boolean onDalreRioChat() {
        load(new com.dalrerio.threads.FedeMessages(this, current()));
        return true;
    }

    /** Stores the typed reply for the conversation partner and adds it on top of the conversation. */
    private void sendReply() {
        final String text = messageTextArea.getText();
        // Blank text is not sent at all.
        if (text.trim().length() == 0) {
            return;
        }
        // The field is cleared at once, before the store finishes, so a second tap does not send
        // it again.
        messageTextArea.setText("");
        new Thread() {
            public void run() {
                // run() is called directly, so the store finishes on this thread before the bubble
                // is added.
                new com.dalrerio.threads.StoreMessage(text, userID, recipientUserID, userID, StateMachine.this).run();
                TextArea sent = new TextArea();
                sent.setUIID("ChatBox");
                // The name ends in the sender's id, like the received messages' names.
                sent.setName("Message-" + userID);
                sent.setEditable(false);
                sent.setText(text + "\n");
                // Focus on the bubble goes to focusGained, which records it as selectedComponent.
                sent.addFocusListener(StateMachine.this);
                // Index 0 puts the newest message at the top.
                messageBoxContainer.addComponent(0, sent);
            }
        }.start();
    }

    protected void onDalreRio_MessagesButtonAction(Component c, ActionEvent event) {
        showForm("MessagesPage", null);
    }

    protected boolean onDalreRioSMS() {
        showForm("MessagesPage", null);
        return true;
    }

    protected void beforeMessagesPage(Form f) {
        // Back from the messages menu always goes to the main menu.
        f.addCommand(new com.dalrerio.commands.FedeBackCommand(this, "Back", f, dalreRio));
    }

    protected void onMessagesPage_ComposeButtonAction(Component c, ActionEvent event) {
        load(new com.dalrerio.threads.ComposeButton(this, current()));
    }

    protected void onMessagesPage_InboxButtonAction(Component c, ActionEvent event) {
        load(new com.dalrerio.threads.InboxButton(this, current()));
    }

    protected void onMessagesPage_SentButtonAction(Component c, ActionEvent event) {
        load(new com.dalrerio.threads.SentButton(this, current()));
    }

    protected void onDalreRio_FeedbackButtonAction(Component c, ActionEvent event) {
        showForm("FeedbackPage", null);
    }

    protected boolean onDalreRioFeedback() {
        showForm("FeedbackPage", null);
        return true;
    }

    /** Back, and Send, which sends the typed feedback unless it is empty. */
    protected void beforeFeedbackPage(final Form f) {
        f.addCommand(new com.dalrerio.commands.FedeBackCommand(this, "Back", f, dalreRio));
        f.addCommand(new Command("Send") {
            public void actionPerformed(ActionEvent ev) {
                String text = findFeedbackMessageBox(f).getText();
                // Blank feedback is ignored without an alert.
                if (text.trim().length() > 0) {
                    // StateMachine.this is needed inside the anonymous command; load shows the
                    // dialog and starts FeedBack.
                    load(new com.dalrerio.threads.FeedBack(StateMachine.this, text));
                }
            }
        });
    }

    // ---------------------------------------------------------------- live chat

    public FedeChat chat;
    public JabberModel chatModel;
    public TestThread chatThread;
    public Vector storedChatMessages = new Vector();
    public Form availablePage;
    public List chatterList;

    public TextArea chatField;
    public Command leaveChat;

    /** Live chat: opens the session, joins the room and lists who is online. */
    protected void onDalreRio_IMButtonAction(Component c, ActionEvent event) {
        // A fresh online list, and no open chat box, before the session starts.
        chatterTags = new Vector<String>();
        chatBoxContainer = null;
        showForm("AvailablePage", null);
        // Starts the BOSH session; its first answer triggers the auth and room join in
        // JabberModel.received.
        chatModel.start();
        new StartChat(this).start();
    }

    protected void beforeAvailablePage(Form f) {
        availablePage = f;
        chatterList = findChatterList(f);
        // A new Back command each time the page is built; actionPerformed compares commands by
        // identity, so this field must hold the instance that was added.
        leaveChat = new Command("Back");
        f.addCommand(leaveChat);
        // Command events on this page come to actionPerformed.
        f.addCommandListener(this);
        showNumberOfUnreadChatMessages();
    }

    protected void onAvailablePage_ChatterListAction(Component c, ActionEvent event) {
        int i = chatterList.getSelectedIndex();
        // The list rows are built from chatterTags in the same order, so a valid index names the
        // same chatter in both.
        if (i >= 0 && i < chatterTags.size()) {
            recipientChatterTagName = chatterTags.elementAt(i);
            showForm("TwoWayChatPage", null);
        }
    }

    /** The two-way chat: the conversation so far (now read), Back, and Send while the chatter is online. */
    protected void beforeTwoWayChatPage(Form f) {
        twoWayChatPage = f;
        f.setTitle(recipientChatterTagName);
        chatField = findChatField(f);
        chatBoxContainer = findContainer(f);
        // Every stored message with this chatter is marked read and shown; each goes in at index
        // 0, so the last one stored ends on top.
        for (int i = 0; i < storedChatMessages.size(); i++) {
            FedeMessageStorer m = (FedeMessageStorer) storedChatMessages.elementAt(i);
            if (m.chatterTag.equals(recipientChatterTagName)) {
                m.isRead = true;
                // ChatBox1 styles the user's own messages and ChatBox2 the chatter's.
                addChatBox(m.senderTag.equals(tagName) ? "ChatBox1" : "ChatBox2", m.message);
            }
        }
        f.addCommand(new TwoWayChatBackCommand("Back", f, availablePage, this));
        // One Send command is made and reused, so the identity test in actionPerformed keeps
        // matching.
        if (sendChat == null) {
            sendChat = new Command("Send");
        }
        // Send is offered only while the chatter is still in the online list.
        if (chatterTags.contains(recipientChatterTagName)) {
            f.addCommand(sendChat);
        }
        f.addCommandListener(this);
        // Refreshes the counts now that this chatter's messages are read.
        showNumberOfUnreadChatMessages();
    }

    protected void onTwoWayChatPage_ChatFieldAction(Component c, ActionEvent event) {
        sendChatMessage();
    }

    /** Sends the typed text to the chatter, shows it, keeps it and stores it (StoreMessage). */
    void sendChatMessage() {
        String text = chatField.getText();
        // Empty text, or a chatter who has left, sends nothing and keeps the field as it is.
        if (text.length() > 0 && chatterTags.contains(recipientChatterTagName)) {
            // chatModel.message raises the BOSH rid, so the stanza is built here in order and only
            // the network send runs on the new thread.
            new Thread(new SendChatXML3(this, chatModel.message(recipientChatterTagName, text), true)).start();
            // The message is also stored on the backend in parallel with the chat send.
            new Thread(new StoreMessage(text, userID, recipientChatterTagName, userID, this)).start();
            // Kept as read with the user's own tag as sender, so it shows as ChatBox1 when the
            // page is built again.
            storedChatMessages.addElement(new FedeMessageStorer(tagName, tagName, recipientChatterTagName, text, true));
            addChatBox("ChatBox1", text);
            chatField.setText("");
        }
    }

    void addChatBox(String uiid, String text) {
        TextArea ta = new TextArea();
        ta.setUIID(uiid);
        ta.setText(text);
        ta.setEditable(false);
        // New boxes go to the top, so the latest message shows first.
        chatBoxContainer.addComponent(0, ta);
        chatBoxContainer.repaint();
    }

    /** Lists who is online, each with the count of their unread messages, and the unread total in the title. */
    public void showNumberOfUnreadChatMessages() {
        // Nothing to update until the online page has been built.
        if (chatterList == null) {
            return;
        }
        int total = 0;
        DefaultListModel rows = new DefaultListModel();
        for (int i = 0; i < chatterTags.size(); i++) {
            int n = unreadFrom(chatterTags.elementAt(i));
            // A chatter with unread messages shows the count: "ann" with two unread becomes "ann
            // (2)".
            rows.addItem(n == 0 ? chatterTags.elementAt(i) : chatterTags.elementAt(i) + " (" + n + ")");
        }
        for (int i = 0; i < storedChatMessages.size(); i++) {
            // The total counts every unread stored message, including those from chatters no
            // longer online.
            total += ((FedeMessageStorer) storedChatMessages.elementAt(i)).isRead ? 0 : 1;
        }
        chatterList.setModel(rows);
        // Three online and five unread give "Online: 3, unread: 5".
        availablePage.setTitle("Online: " + chatterTags.size() + ", unread: " + total);
    }

    /** How many messages from that chatter are unread. */
    int unreadFrom(String tag) {
        int n = 0;
        for (int i = 0; i < storedChatMessages.size(); i++) {
            FedeMessageStorer m = (FedeMessageStorer) storedChatMessages.elementAt(i);
            if (!m.isRead && m.chatterTag.equals(tag)) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- voice, video, images

    public VoiceMessage voiceMessage;
    public VoiceMessage.VoiceCanvas voiceCanvas;
    public SendVoiceCommand svc;
    public SendVideoImageCommand svic;
    public VideoMessage videoMessage;
    public VideoMessage.VideoCanvas videoCanvas;
    /** Plays the voice message shown on sendFileInboxPage (next to saveVoice). */
    public Command playVoice = new Command("Play");

    {
        saveVoice = new Command("Save");
    }

    public Form getAudioMessagePage() {
        return (Form) createContainer(resPath, "AudioMessagePage");
    }

    protected void onDalreRio_VoiceButtonAction(Component c, ActionEvent event) {
        showForm("VoiceMessagePage", null);
    }

    protected boolean onDalreRioVoice() {
        showForm("VoiceMessagePage", null);
        return true;
    }

    protected void beforeVoiceMessagePage(Form f) {
        voiceMessagePage = f;
        f.addCommand(new FedeBackCommand(this, "Back", f, dalreRio));
    }

    protected void onVoiceMessagePage_CreateVoiceMessageButtonAction(Component c, ActionEvent event) {
        onVoiceMessagePageCreateMessage();
    }

    protected boolean onVoiceMessagePageCreateMessage() {
        // The worker starts first and the dialog shows over the voice page.
        new Audio(this, voiceMessagePage).start();
        showLoading(voiceMessagePage, "Loading page...");
        return true;
    }

    protected void onVoiceMessagePage_VoiceInboxButtonAction(Component c, ActionEvent event) {
        onVoiceMessagePageInbox();
    }

    protected boolean onVoiceMessagePageInbox() {
        new VoiceInboxButton(this, voiceMessagePage).start();
        showLoading(voiceMessagePage, "Loading page...");
        return true;
    }

    protected void onVoiceMessagePage_VoiceSentButtonAction(Component c, ActionEvent event) {
        onVoiceMessagePageSent();
    }

    protected boolean onVoiceMessagePageSent() {
        new VoiceSentButton(this, voiceMessagePage).start();
        showLoading(voiceMessagePage, "Loading page...");
        return true;
    }

    protected void onAudioMessagePage_AudioButtonAction(Component c, ActionEvent event) {
        onAudioMessagePageAudio();
    }

    /** Opens the recorder (ComposeVoicePage) for a new recording. */
    protected boolean onAudioMessagePageAudio() {
        // A new recorder and canvas for every recording, so an earlier recording is not reused.
        voiceMessage = new VoiceMessage();
        voiceCanvas = voiceMessage.getVoiceCanvas(this);
        showForm("ComposeVoicePage", null);
        return true;
    }

    /** Back from the recorder: a recording is finished (a playback just ends), and the voice page gets its Send command. */
    protected void beforeComposeVoicePage(Form f) {
        composeVoicePage = f;
        recordButton = findRecordButton(f);
        playButton = findPlayButton(f);
        pauseButton = findPauseButton(f);
        stopButton = findStopButton(f);
        counterLabel = findCounterLabel(f);
        slider = findSlider(f);
        recordButton.setIcon(getPlayerButton("record_media"));
        playButton.setIcon(getPlayerButton("play_media"));
        pauseButton.setIcon(getPlayerButton("pause_media"));
        stopButton.setIcon(getPlayerButton("stop_media_pressed"));
        // The page always opens in state 0, with record and play enabled.
        composeVoice(0, "Voice Recorder");
        f.addCommand(new Command("Back") {
            public void actionPerformed(ActionEvent ev) {
                // A recording still running is stopped; otherwise the player's resources are
                // released.
                if (voiceCanvas.isRecording) {
                    voiceCanvas.stop();
                } else {
                    voiceCanvas.releaseResources();
                }
                // The Send command is made once; removing it before adding keeps exactly one on
                // the audio page.
                if (svc == null) {
                    svc = new SendVoiceCommand("Send", StateMachine.this);
                }
                audioMessagePage.removeCommand(svc);
                audioMessagePage.addCommand(svc);
                audioMessagePage.show();
            }
        });
    }

    protected void onComposeVoicePage_RecordButtonAction(Component c, ActionEvent event) {
        voiceCanvas.record();
        composeVoice(1, "Recording");
    }

    protected void onComposeVoicePage_PlayButtonAction(Component c, ActionEvent event) {
        // Play does nothing until a recording exists.
        if (voiceCanvas.recordedSoundArray != null) {
            voiceCanvas.play();
            composeVoice(2, "Playing");
        }
    }

    /** Pauses a recording or playback, or resumes it when paused. */
    protected void onComposeVoicePage_PauseButtonAction(Component c, ActionEvent event) {
        // In state 4 (paused) the button resumes, returning to state 1 or 2 as the canvas is still
        // recording or not.
        if (composeVoiceState == 4) {
            voiceCanvas.resumePlay();
            composeVoice(voiceCanvas.isRecording ? 1 : 2, voiceCanvas.isRecording ? "Recording" : "Playing");
        } else {
            voiceCanvas.pause();
            composeVoice(4, "Paused");
        }
    }

    protected void onComposeVoicePage_StopButtonAction(Component c, ActionEvent event) {
        voiceCanvas.stop();
        composeVoice(3, "Stopped");
    }

    /** Recorder states: 0 new, 1 recording, 2 playing, 3 stopped, 4 paused; pause and stop work only while busy. */
    private void composeVoice(int state, String title) {
        // States 1, 2 and 4 are busy. In state 3 record and play are enabled and pause and stop
        // are not; in state 4 it is the other way round.
        boolean busy = state == 1 || state == 2 || state == 4;
        composeVoiceState = state;
        composeVoicePage.setTitle(title);
        // All four are enabled first, then set by the busy flag, so the end state depends only on
        // the new state.
        enableVoiceButtons();
        recordButton.setEnabled(!busy);
        playButton.setEnabled(!busy);
        pauseButton.setEnabled(busy);
        stopButton.setEnabled(busy);
    }

    /** Makes the recorder's four buttons usable again (the voice canvas then disables those it wants off). */
    public void enableVoiceButtons() {
        recordButton.setEnabled(true);
        playButton.setEnabled(true);
        pauseButton.setEnabled(true);
        stopButton.setEnabled(true);
        // The stop button is made focusable again because the canvas may have turned that off.
        stopButton.setFocusable(true);
    }

    /** The recorder's button pictures: blank placeholders (the art is missing). */
    public Image getPlayerButton(String name) {
        return Image.createImage(16, 16);
    }

    /** The row picture of the file, voice and video lists: a blank placeholder (the art is missing). */
    public Image getFileSendIcon() {
        return Image.createImage(16, 16);
    }

    protected void onDalreRio_VideoButtonAction(Component c, ActionEvent event) {
        showForm("VideoPage", null);
    }

    protected void beforeVideoPage(Form f) {
        videoPage = f;
        f.addCommand(new FedeBackCommand(this, "Back", f, dalreRio));
    }

    protected void onVideoPage_CreateVideoButtonAction(Component c, ActionEvent event) {
        // The video worker starts first and the dialog shows over the video page.
        new Video(this, videoPage).start();
        showLoading(videoPage, "Loading page...");
    }

    protected void onVideoPage_VideoInboxButtonAction(Component c, ActionEvent event) {
        new VideoInboxButton(this, videoPage).start();
        showLoading(videoPage, "Loading page...");
    }

    protected void onVideoPage_VideoSentButtonAction(Component c, ActionEvent event) {
        new VideoSentButton(this, videoPage).start();
        showLoading(videoPage, "Loading page...");
    }

    /** The camera (an lcdui canvas: video first, snapshots from its menu) for the camera message page's recipient. */
    private void openCamera() {
        // Both pages are built new for each camera session and handed to the canvas.
        Form viewImagesPage = (Form) createContainer(resPath, "ViewImagesPage");
        Form previewImagePage = (Form) createContainer(resPath, "PreviewImagePage");
        videoMessage = new VideoMessage();
        videoCanvas = videoMessage.getVideoCanvas(this, launcher, dalreRio, viewImagesPage,
            findImageContainer(viewImagesPage), previewImagePage, findImageItem(previewImagePage));
        // The lcdui canvas takes over the display from LWUIT.
        javax.microedition.lcdui.Display.getDisplay(launcher).setCurrent(videoCanvas);
    }

    /**
     * Fetches a received message (message names it for DownloadFile, by fileName or fileID) and plays
     * it with the given encoding, or, when encoding is null, shows it as a photo; then back comes back.
     */
    void openMedia(final String message, final String encoding, final Form back) {
        new Thread() {
            public void run() {
                try {
                    // The download runs on this thread, outside the UI thread.
                    byte[] data = DownloadAndSaveVoice.download(message);
                    if (encoding == null) {
                        Form photo = (Form) createContainer(resPath, "PreviewImagePage");
                        // A null encoding means a picture, decoded straight from the downloaded
                        // bytes.
                        findImageItem(photo).setIcon(Image.createImage(data, 0, data.length));
                        photo.addCommand(new FedeBackCommand(StateMachine.this, "Back", photo, back));
                        dialog.dispose();
                        photo.show();
                        return;
                    }
                    // The player reads the message from memory with the given content type.
                    MediaScreen screen = new MediaScreen(StateMachine.this,
                        Manager.createPlayer(new ByteArrayInputStream(data), encoding), back);
                    dialog.dispose();
                    javax.microedition.lcdui.Display.getDisplay(launcher).setCurrent(screen);
                    // Playback starts only after the canvas is on the display.
                    screen.player.start();
                } catch (Exception e) {
                    // Any failure, from download to player creation, closes the dialog and shows
                    // an alert.
                    dialog.dispose();
                    Alert alert = new Alert("");
                    alert.setString("Could not open the message.");
                    alert.setTimeout(Alert.FOREVER);
                    alert.setType(AlertType.INFO);
                    javax.microedition.lcdui.Display.getDisplay(launcher).setCurrent(alert);
                }
            }
        }.start();
        // The dialog shows over the form that will be returned to.
        showLoading(back, "Loading...");
    }

    /** Plays a voice or video message on a full-screen canvas; at its end, or on Back, the form it came from returns. */
    static class MediaScreen extends Canvas implements PlayerListener, CommandListener {
        final StateMachine machine;
        final Player player;
        final Form back;

        MediaScreen(StateMachine machine, Player player, Form back) throws MediaException {
            this.machine = machine;
            this.player = player;
            this.back = back;
            setTitle("Playing...");
            // An lcdui Back command; its action and the end of playback take the same path.
            addCommand(new javax.microedition.lcdui.Command("Back", javax.microedition.lcdui.Command.BACK, 1));
            setCommandListener(this);
            player.addPlayerListener(this);
            // Controls are asked for after realize(), since a player offers them only from then
            // on.
            player.realize();
            VideoControl video = (VideoControl) player.getControl("VideoControl");
            // Audio-only players have no VideoControl, so the canvas just stays black.
            if (video != null) {
                // The video is drawn straight onto this canvas.
                video.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
                video.setVisible(true);
            }
        }

        protected void paint(javax.microedition.lcdui.Graphics g) {
            // Paints the whole canvas black behind the video.
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        public void playerUpdate(Player p, String event, Object data) {
            if (event.equals(PlayerListener.END_OF_MEDIA)) {
                // The end of playback acts like Back.
                commandAction(null, this);
            }
        }

        public void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
            // The player is closed before the form returns, so no sound keeps playing.
            player.close();
            back.show();
            // LWUIT's display is set up again for the MIDlet after the lcdui canvas had the
            // screen.
            com.sun.lwuit.Display.init(machine.launcher);
        }
    }

    // ---------------------------------------------------------------- files and settings

    /** The files menu (DalreRio File send). */
    public Form fileMessagesPage;

    {
        // Runs right after super(); the file label starts at "Select a file" and no file is
        // chosen.
        saveFile = new Command("Save");
        selectAFileText = "Select a file";
        browsedFileName = "";
    }

    protected void onDalreRio_FileSendButtonAction(Component c, ActionEvent event) {
        onDalreRioFileSend();
    }

    protected boolean onDalreRioFileSend() {
        showForm("FileMessagesPage", null);
        return true;
    }

    protected void beforeFileMessagesPage(Form f) {
        fileMessagesPage = f;
        f.addCommand(new FedeBackCommand(this, "Back", f, dalreRio));
    }

    protected void onFileMessagesPage_ComposeButtonAction(Component c, ActionEvent event) {
        // The worker starts first and the dialog shows over the files menu.
        new FileComposeButton(this, fileMessagesPage).start();
        showLoading(fileMessagesPage, "Loading page...");
    }

    protected void onFileMessagesPage_InboxButtonAction(Component c, ActionEvent event) {
        new FileInboxButton(this, fileMessagesPage).start();
        showLoading(fileMessagesPage, "Loading page...");
    }

    protected void onFileMessagesPage_SentButtonAction(Component c, ActionEvent event) {
        new FileSentButton(this, fileMessagesPage).start();
        showLoading(fileMessagesPage, "Loading page...");
    }

    protected void onDalreRio_SettingsButtonAction(Component c, ActionEvent event) {
        onDalreRioSettings();
    }

    protected boolean onDalreRioSettings() {
        // Settings loads on a worker with the dialog over the main menu.
        new Settings(this, dalreRio).start();
        showLoading(dalreRio, "Loading page...");
        return true;
    }

    /** A new file browser page; the browser made next fills it, and it shows. */
    private void browse(Runnable browser) {
        // The browser fills fileBrowserPage from its own thread while the page is already showing.
        new Thread(browser).start();
        fileBrowserPage.show();
    }

    // ---------------------------------------------------------------- share over Bluetooth

    protected void onDalreRio_ShareButtonAction(Component c, ActionEvent event) {
        // The discovery object is built with this hub and is not kept in a field.
        new com.dalrerio.bluetooth.RunBluetoothDeviceDiscovery(this);
    }

    // ---------------------------------------------------------------- listeners

    public void actionPerformed(ActionEvent ev) {
        Command cmd = ev.getCommand();
        Component source = ev.getComponent();
        String name = source == null ? null : source.getName();
        // The id is the text after the last '-': "Posts-57" gives "57", and a name with no '-'
        // gives "".
        String id = name == null || name.indexOf('-') < 0 ? "" : name.substring(name.lastIndexOf('-') + 1);
        // front page and posts
        Form postsForm = source == null ? null : source.getComponentForm();
        // The post and page prefixes are checked first; if one matches, its worker starts and the
        // dialog shows over the clicked form.
        Thread postsPage = name == null ? null : postsPage(name, id, postsForm);
        if (postsPage != null) {
            postsPage.start();
            showLoading(postsForm, "Loading page...");
            return;
        }
        if (name != null && name.startsWith("PublishButton-")) {
            // textToSend has already shown any alert; null here just means nothing to publish.
            String post = textToSend(postArea);
            if (post != null) {
                new com.dalrerio.threads.PublishPost(this, post).start();
                showLoading(frontPage, "Publishing...");
            }
            return;
        }
        if (name != null && name.startsWith("PostCommentArea-")) {
            String comment = textToSend(commentArea);
            if (comment != null) {
                // The id is the post's id, taken from the comment area's name.
                new com.dalrerio.threads.PostComment(this, id, comment).start();
                showLoading(postsForm, "Loading page...");
            }
            return;
        }
        if (name != null && name.startsWith("AcceptRequest-")) {
            new com.dalrerio.threads.AcceptRequest(this, id).start();
            return;
        }
        if (name != null && name.startsWith("RejectRequest-")) {
            new com.dalrerio.threads.RejectRequest(this, id, postsForm).start();
            return;
        }
        // search, contacts and people
        if (name != null && name.startsWith("SearchButton-")) {
            // An empty search is ignored.
            if (!searchTextField.getText().equals("")) {
                new com.dalrerio.threads.Search(this, frontPage).start();
                showLoading(frontPage, "Searching...");
            }
            return;
        }
        if (name != null && name.startsWith("ContactList-")) {
            new com.dalrerio.threads.ContactFromList(this, contactsPage).start();
            showLoading(contactsPage, "Loading page...");
            return;
        }
        if (name != null && name.startsWith("ViewPeopleButton-")) {
            new com.dalrerio.threads.ViewPeople(this, id, contactForm).start();
            showLoading(contactForm, "Loading page...");
            return;
        }
        if (name != null && name.startsWith("ViewTribesButton-")) {
            new com.dalrerio.threads.ViewTribes(this, id, contactForm).start();
            showLoading(contactForm, "Loading page...");
            return;
        }
        if (name != null && name.startsWith("ContactSubscribeButton-")) {
            // The link worker gets the button to hide and the one to show; Share has no opposite
            // button, so it gets null.
            new com.dalrerio.threads.ContactLink(this, "PopulateSubscription", id, contactSubscribeButton, contactUnsubscribeButton).start();
            return;
        }
        if (name != null && name.startsWith("ContactUnsubscribeButton-")) {
            new com.dalrerio.threads.ContactLink(this, "RemoveSubscription", id, contactUnsubscribeButton, contactSubscribeButton).start();
            return;
        }
        if (name != null && name.startsWith("ContactBlockButton-")) {
            new com.dalrerio.threads.ContactLink(this, "PopulateBlock", id, contactBlockButton, contactUnblockButton).start();
            return;
        }
        if (name != null && name.startsWith("ContactUnblockButton-")) {
            new com.dalrerio.threads.ContactLink(this, "RemoveBlock", id, contactUnblockButton, contactBlockButton).start();
            return;
        }
        if (name != null && name.startsWith("ShareContactsButton-")) {
            new com.dalrerio.threads.ContactLink(this, "PopulateShareContactsRequest", id, shareContactsButton, null).start();
            return;
        }
        if (name != null && name.startsWith("ContactCallButton-")) {
            try {
                // The stored number has no '+', so one is added for the tel: URL.
                launcher.platformRequest("tel:+" + contactCurrentNumber);
            } catch (javax.microedition.io.ConnectionNotFoundException e) {
                // A device that cannot place calls just prints the exception.
                e.printStackTrace();
            }
            return;
        }
        if (name != null && name.startsWith("FedeChatButton-")) {
            new com.dalrerio.threads.FedeChatButton(this, contactForm).start();
            showLoading(contactForm, "Loading page...");
            return;
        }
        if (name != null && name.startsWith("ContactSMSButton-")) {
            // compose an SMS with the contact chosen in the To box once the compose page is built
            final com.dalrerio.threads.ComposeButton compose = new com.dalrerio.threads.ComposeButton(this, contactForm);
            compose.start();
            showLoading(contactForm, "Loading page...");
            new Thread() {
                public void run() {
                    try {
                        // Waits for the compose page to be built; an interrupt leaves the To box
                        // unselected.
                        compose.join();
                    } catch (InterruptedException e) {
                        return;
                    }
                    for (int i = 0; contUserIDs != null && i < contUserIDs.length; i++) {
                        if (contUserIDs[i] == contactUserID) {
                            // i + 1 because the To box holds one entry before the contacts, which
                            // follow in contUserIDs order.
                            toField.setSelectedIndex(i + 1);
                        }
                    }
                }
            }.start();
            return;
        }
        // tribes
        if (name != null && name.startsWith("Tribe-")) {
            // Remembered as the Back target when the tribe page is reloaded after a join, a leave
            // or a post.
            tribeParentForm = source.getComponentForm();
            new com.dalrerio.threads.Tribe(this, id, tribeParentForm).start();
            showLoading(tribeParentForm, "Loading page...");
            return;
        }
        if (name != null && name.startsWith("TribePost-")) {
            tribePostParentForm = source.getComponentForm();
            new com.dalrerio.threads.TribePost(this, id, tribePostParentForm).start();
            showLoading(tribePostParentForm, "Loading page...");
            return;
        }
        if (name != null && (name.startsWith("JoinTribe-") || name.startsWith("LeaveTribe-"))) {
            // The prefix picks join or leave; on success the same tribe's page is rebuilt with the
            // remembered Back target.
            tribeRequest(name.startsWith("Join") ? "PopulateTribeMember" : "RemoveTribeMember",
                "userID=" + userID + "&tribeID=" + currentTribeID, new com.dalrerio.threads.Tribe(this, "" + currentTribeID, tribeParentForm));
            return;
        }
        if (name != null && name.startsWith("PublishTribePostButton-")) {
            // Non-members cannot post; for them nothing is sent and no alert shows.
            String text = isAMember ? textToSend(tribePostArea) : null;
            if (text != null) {
                tribeRequest("PopulateTribePost", "tribeID=" + currentTribeID + "&userID=" + userID + "&tribePost=" + com.dalrerio.threads.StoreMessage.encode(text),
                    new com.dalrerio.threads.Tribe(this, "" + currentTribeID, tribeParentForm));
            }
            return;
        }
        if (name != null && name.startsWith("TribePostCommentArea-")) {
            // The comment is sent only while the comment button is focusable.
            String text = tribePostCommentButton.isFocusable() ? textToSend(tribeCommentArea) : null;
            if (text != null) {
                // After the comment is stored, the tribe post page is rebuilt with its remembered
                // Back target.
                tribeRequest("PopulateTribePostComment", "tribePostID=" + id + "&userID=" + userID + "&comment=" + com.dalrerio.threads.StoreMessage.encode(text),
                    new com.dalrerio.threads.TribePost(this, id, tribePostParentForm));
            }
            return;
        }
        // messages, SMS, feedback
        if (cmd != null && cmd == reply) {
            // The Reply command is compared by identity with the one made in the initializer.
            sendReply();
            return;
        }
        if (name != null && name.startsWith("SenderList-")) {
            load(new com.dalrerio.threads.SenderList(this, current()));
            return;
        }
        if (name != null && name.startsWith("Inbox-")) {
            // The id must be all digits, or parseInt throws.
            contactUserID = Integer.parseInt(id);
            load(new com.dalrerio.threads.FedeChatButton(this, current()));
            return;
        }
        if (name != null && name.startsWith("SMSRecipientList-")) {
            load(new com.dalrerio.threads.SMSRecipientList(this, current()));
            return;
        }
        if (name != null && name.startsWith("SMSSenderList-")) {
            load(new com.dalrerio.threads.SMSSenderList(this, current()));
            return;
        }
        // live chat
        if (cmd != null && cmd == sendChat) {
            sendChatMessage();
            return;
        }
        if (cmd != null && cmd == leaveChat) {
            // Leaving sends the terminate request and clears onChat before the main menu shows.
            chatModel.leave();
            showForm("DalreRio", null);
            return;
        }
        // voice, video, images
        if (cmd == saveVoice) {
            // A new browser page for each save; VoiceSaver fills it from its own thread.
            fileBrowserPage = (Form) createContainer(resPath, "FileBrowserPage");
            new Thread(new VoiceSaver(this, sendFileInboxPage)).start();
            fileBrowserPage.show();
            return;
        }
        if (cmd == playVoice) {
            // The voice is fetched by the file name on the label and played with the recorder's
            // audio encoding.
            openMedia("fileName=" + fileNameLabel.getText(), new VoiceMessage().audioEncoding, sendFileInboxPage);
            return;
        }
        if (name != null && name.startsWith("VoiceSenderList-")) {
            new VoiceSenderList(this, fileInboxPage).start();
            showLoading(fileInboxPage, "Loading page...");
            return;
        }
        if (name != null && name.startsWith("VoiceRecipientList-")) {
            new VoiceRecipientList(this, fileSentPage).start();
            showLoading(fileSentPage, "Loading page...");
            return;
        }
        if (name != null && name.startsWith("Voice-")) {
            new Voice(this, id, notificationsPage).start();
            showLoading(notificationsPage, "Loading page...");
            return;
        }
        if (name != null && (name.startsWith("VideoSenderList-") || name.startsWith("VideoRecipientList-"))) {
            boolean inbox = name.startsWith("VideoSenderList-");
            // The file name comes from the list that matches the selected row's index.
            String file = inbox ? fileNames.elementAt(fileSenderList.getSelectedIndex())
                : fileNamesSent.elementAt(fileRecipientList.getSelectedIndex());
            // Names starting with "image" are shown as photos, the rest played as video.
            openMedia("fileName=" + file, file.startsWith("image") ? null : new VideoMessage().videoEncoding,
                inbox ? fileInboxPage : fileSentPage);
            return;
        }
        if (name != null && (name.startsWith("Video-") || name.startsWith("Image-"))) {
            // Notifications give a file id rather than a name; Image- opens a photo and Video- a
            // player.
            openMedia("fileID=" + id, name.startsWith("Image-") ? null : new VideoMessage().videoEncoding, notificationsPage);
            return;
        }
        if (name != null && name.startsWith("CameraButton-")) {
            openCamera();
            return;
        }
        if (name != null && name.startsWith("CapturedImage-")) {
            // Only the index is kept; nothing opens here.
            imageSelectedIndex = ((ContainerList) source).getSelectedIndex();
            return;
        }
        // files and settings
        if (cmd != null && cmd == saveFile) {
            fileBrowserPage = (Form) createContainer(resPath, "FileBrowserPage");
            browse(new FileSaver(this, sendFileInboxPage));
            return;
        }
        if (name != null && (name.startsWith("BrowseButton-") || name.startsWith("ChooseProPicButton-"))) {
            fileBrowserPage = (Form) createContainer(resPath, "FileBrowserPage");
            // The cast to Runnable gives both branches of the conditional one type.
            browse(name.startsWith("BrowseButton-") ? (Runnable) new FileSysBrowser(this) : new PicBrowser(this));
            return;
        }
        if (name != null && name.startsWith("FileSenderList-")) {
            new FileSenderList(this, fileInboxPage).start();
            showLoading(fileInboxPage, "Loading page...");
            return;
        }
        if (name != null && name.startsWith("FileRecipientList-")) {
            new FileRecipientList(this, fileSentPage).start();
            showLoading(fileSentPage, "Loading page...");
            return;
        }
        if (name != null && name.startsWith("FileSend-")) {
            new FileSend(this, id, notificationsPage).start();
            showLoading(notificationsPage, "Loading page...");
            return;
        }
    }

    public void focusGained(Component c) {
        // Every component with this focus listener records itself here when it gains focus.
        selectedComponent = c;
    }

    public void focusLost(Component c) {
    }

    public void dataChanged(int type, int index) {
        // contacts filter: the rows whose name holds the typed text, ids kept aligned with them
        String typed = findContactField.getText().toLowerCase();
        DefaultListModel rows = new DefaultListModel();
        contactListFullNames = new Vector();
        contactListUserIDs = new Vector();
        // fullContactNames and contUserIDs must have the same length and order, since index i is
        // read from both.
        for (int i = 0; i < fullContactNames.length; i++) {
            if (fullContactNames[i].toLowerCase().indexOf(typed) >= 0) {
                Hashtable row = new Hashtable();
                row.put("contactIcon", getContactPicIcon());
                row.put("senderName", fullContactNames[i]);
                rows.addItem(row);
                contactListFullNames.addElement(fullContactNames[i]);
                // The names and ids are kept in the same order as the rows, so row i of the
                // filtered list maps to contactListUserIDs element i.
                contactListUserIDs.addElement(new Integer(contUserIDs[i]));
            }
        }
        // A new model replaces the list's rows on every change of the filter text.
        contactList.setModel(rows);
    }
}
