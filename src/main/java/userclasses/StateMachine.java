package userclasses;

import com.sun.lwuit.Button;
import com.sun.lwuit.CheckBox;
import com.sun.lwuit.ComboBox;
import com.sun.lwuit.Command;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;
import com.sun.lwuit.List;
import com.sun.lwuit.Slider;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.TextField;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.DataChangedListener;
import com.sun.lwuit.events.FocusListener;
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
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import javax.microedition.midlet.MIDlet;

/**
 * The hub of the app: holds the pages, fields and helpers the threads and commands share,
 * and turns the UI builder's hooks and the renamed components' events into the app's jobs.
 */
public class StateMachine extends StateMachineBase implements ActionListener, FocusListener, DataChangedListener {

    public Form audioMessagePage, cameraMessagePage, chatsPage, composePage, composeVoicePage, contactForm,
        contactsPage, dalreRio, fileBrowserPage, fileInboxPage, fileSentPage, frontPage, inboxMessagesPage,
        loginPage, messagesPage, notificationsPage, postCommentsForm, postContentForm, searchResultsPage,
        sendFileInboxPage, sendFilePage, sentPage, settingsPage, tellPal, tribeForm, tribePostCommentsForm,
        twoWayChatPage, videoPage, viewPeoplePage, viewTribesPage, voiceMessagePage;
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
    public Component selectedComponent;
    public Command reply, saveFile, saveVoice, sendChat;
    public DefaultListModel phoneContactListModel;
    public Hashtable<String,String> fileNotifications;
    public InputStream chatIS;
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
    public int composeVoiceState, contactNumberOfContacts, contactNumberOfTribes, contactUserID,
        currentTribeID, imageSelectedIndex, r, recipientUserID, userID;
    public int[] contUserIDs, searchResultTribeIDsForTribes, searchResultUserIDsForUsers;


    private String resPath;

    public StateMachine(MIDlet launcher, String resPath) {
        super();
        this.launcher = launcher;
        this.resPath = resPath;
        doShowForm = true;
        onFrontPage = true;
        startApp(null, resPath, true);
    }

    // ---------------------------------------------------------------- pages

    public Form getCameraMessagePage() {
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

    /** Shows a progress dialog over the given form; the worker that was just started disposes it. */
    public void showLoading(Form f, String text) {
        dialog = new Dialog();
        dialog.setTitle(text);
        dialog.show();
    }

    public boolean contains(String s, char c) {
        return s.indexOf(c) >= 0;
    }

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
        onChat = false;
        onFrontPage = false;
        launcher.notifyDestroyed();
    }

    // ---------------------------------------------------------------- account (issue 3)

    public com.dalrerio.threads.GetContactPosts gcp;
    public com.dalrerio.threads.GetTribePosts gtp;
    public com.dalrerio.threads.GetNotificationUpdates gnu;
    /** The code last sent by SMS from ForgotPasswordPage, and the number it went to. */
    private String verificationCode, verificationNumber;
    private boolean autoLoginTried;

    protected void beforeLoginPage(Form f) {
        loginPage = f;
        mobileNumberField = findMobileNumberField(f);
        passwordField = findPasswordField(f);
    }

    /** Stay logged in: on the first LoginPage of a start, log in from the "DalreRio" record store. */
    protected void postLoginPage(Form f) {
        if (autoLoginTried) {
            return;
        }
        autoLoginTried = true;
        try {
            com.dalrerio.recordstore.FedeRecordStore frs = new com.dalrerio.recordstore.FedeRecordStore("DalreRio");
            if ("logged-in".equals(frs.get("status"))) {
                mobileNumberField.setText(frs.get("number"));
                passwordField.setText(frs.get("password"));
                doShowForm = true;
                showLoading(f, "Logging in...");
                new com.dalrerio.threads.Login(this).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onLoginPage_LoginButtonAction(Component c, ActionEvent event) {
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
        showLoading(c.getComponentForm(), "Signing up...");
        new com.dalrerio.threads.SignUp(this).start();
    }

    /** Step 1: sends a fresh verification code by SMS to the number typed (with its '+'). */
    protected void onForgotPasswordPage_VerifyButtonAction(Component c, ActionEvent event) {
        Form f = c.getComponentForm();
        String number = findForgotMobileNumberField(f).getText();
        if (!number.startsWith("+") || !isNumber(number.substring(1))) {
            showAlert("Please add the '+' prefix to your mobile number.");
            return;
        }
        if (mRandom == null) {
            mRandom = new Random();
        }
        verificationCode = String.valueOf(100000 + mRandom.nextInt(900000));
        verificationNumber = number;
        // the command shows frontPage once the SMS is out; before login that is this page
        frontPage = f;
        new com.dalrerio.commands.SendVerificationCodeViaSMSCommand("Verify", this,
            "Your DalreRio verification code is " + verificationCode, number.substring(1)).actionPerformed(event);
    }

    /** Step 2: checks the code and the number it went to, then stores the new password. */
    protected void onForgotPasswordPage_ForgotDoneButtonAction(Component c, ActionEvent event) {
        final Form f = c.getComponentForm();
        String code = findVerificationCodeField(f).getText(), number = findForgotMobileNumberAgainField(f).getText();
        final String password = findNewPasswordField(f).getText();
        if (code.equals("") || number.equals("") || password.equals("")) {
            showAlert("Please fill the missing field(s).");
        } else if (!code.equals(verificationCode) || !number.equals(verificationNumber)) {
            showAlert("The verification code is wrong.");
        } else if (!password.equals(findConfirmNewPasswordField(f).getText())) {
            showAlert("The password fields do not match.");
        } else {
            final String digits = number.substring(1);
            showLoading(f, "Changing password...");
            new Thread() {
                public void run() {
                    boolean changed = backendAnswer("UpdatePassword", "mobileNumber=" + digits + "&password=" + password).equals("true");
                    dialog.dispose();
                    if (changed) {
                        verificationCode = null;
                        showForm("LoginPage", null);
                    }
                    showAlert(changed ? "Your password has been changed." : "Could not change the password.");
                }
            }.start();
        }
    }

    protected boolean onFrontPage2Communicate() {
        dalreRio = (Form) showForm("DalreRio", null);
        return true;
    }

    /** Log out: the record store forgets the login, and the LoginPage shows. */
    protected void onDalreRio_LogoutButtonAction(Component c, ActionEvent event) {
        onChat = false;
        try {
            com.dalrerio.recordstore.FedeRecordStore frs = new com.dalrerio.recordstore.FedeRecordStore("DalreRio");
            frs.put("status", "logged-out");
            frs.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showForm("LoginPage", null);
    }

    public String getUserName(int userID) {
        return backendAnswer("GetUserName", "userID=" + userID);
    }

    public String getTagName(int userID) {
        return backendAnswer("GetTagName", "userID=" + userID);
    }

    /** Text of the user's latest post (GetMyPosts lists the newest first), or "" when there is none. */
    public String getLatestPost(int userID) {
        net.mypapit.java.StringTokenizer tok = new net.mypapit.java.StringTokenizer(backendAnswer("GetMyPosts", "userID=" + userID), "+");
        return tok.hasNext() ? tok.nextToken() : "";
    }

    /** Whether the number typed on SignUpPage is already someone's. */
    public boolean numberAlreadyInUser() {
        String number = signUpMobileNumberField.getText();
        if (number.startsWith("+")) {
            number = number.substring(1);
        }
        return !number.equals("") && backendAnswer("NumberAlreadyInUser", "mobileNumber=" + number).equals("true");
    }

    /** POSTs a form body to the backend path; returns the answer, or "" when the backend cannot be reached. */
    private String backendAnswer(String path, String body) {
        javax.microedition.io.HttpConnection hc = null;
        InputStream in = null;
        java.io.OutputStream out = null;
        try {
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
            while ((n = in.read(chunk)) != -1) {
                data.write(chunk, 0, n);
            }
            return new String(data.toByteArray());
        } catch (java.io.IOException e) {
            return "";
        } finally {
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

    private void showAlert(String text) {
        javax.microedition.lcdui.Alert a = new javax.microedition.lcdui.Alert("");
        a.setString(text);
        a.setTimeout(javax.microedition.lcdui.Alert.FOREVER);
        a.setType(javax.microedition.lcdui.AlertType.INFO);
        javax.microedition.lcdui.Display.getDisplay(launcher).setCurrent(a);
    }

    // ---------------------------------------------------------------- front page and posts (issue 4)

    // ---------------------------------------------------------------- search, contacts and people (issue 5)

    // ---------------------------------------------------------------- tribes (issue 6)

    // ---------------------------------------------------------------- messages, SMS, feedback (issue 7)

    // ---------------------------------------------------------------- live chat (issue 8)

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
        chatterTags = new Vector<String>();
        chatBoxContainer = null;
        showForm("AvailablePage", null);
        chatModel.start();
        new StartChat(this).start();
    }

    protected void beforeAvailablePage(Form f) {
        availablePage = f;
        chatterList = findChatterList(f);
        leaveChat = new Command("Back");
        f.addCommand(leaveChat);
        f.addCommandListener(this);
        showNumberOfUnreadChatMessages();
    }

    protected void onAvailablePage_ChatterListAction(Component c, ActionEvent event) {
        int i = chatterList.getSelectedIndex();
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
        for (int i = 0; i < storedChatMessages.size(); i++) {
            FedeMessageStorer m = (FedeMessageStorer) storedChatMessages.elementAt(i);
            if (m.chatterTag.equals(recipientChatterTagName)) {
                m.isRead = true;
                addChatBox(m.senderTag.equals(tagName) ? "ChatBox1" : "ChatBox2", m.message);
            }
        }
        f.addCommand(new TwoWayChatBackCommand("Back", f, availablePage, this));
        if (sendChat == null) {
            sendChat = new Command("Send");
        }
        if (chatterTags.contains(recipientChatterTagName)) {
            f.addCommand(sendChat);
        }
        f.addCommandListener(this);
        showNumberOfUnreadChatMessages();
    }

    protected void onTwoWayChatPage_ChatFieldAction(Component c, ActionEvent event) {
        sendChatMessage();
    }

    /** Sends the typed text to the chatter, shows it, keeps it and stores it (StoreMessage). */
    void sendChatMessage() {
        String text = chatField.getText();
        if (text.length() > 0 && chatterTags.contains(recipientChatterTagName)) {
            new Thread(new SendChatXML3(this, chatModel.message(recipientChatterTagName, text), true)).start();
            new Thread(new StoreMessage(text, userID, recipientChatterTagName, userID, this)).start();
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
        chatBoxContainer.addComponent(0, ta);
        chatBoxContainer.repaint();
    }

    /** Lists who is online, each with the count of their unread messages, and the unread total in the title. */
    public void showNumberOfUnreadChatMessages() {
        if (chatterList == null) {
            return;
        }
        int total = 0;
        DefaultListModel rows = new DefaultListModel();
        for (int i = 0; i < chatterTags.size(); i++) {
            int n = unreadFrom(chatterTags.elementAt(i), false);
            rows.addItem(n == 0 ? chatterTags.elementAt(i) : chatterTags.elementAt(i) + " (" + n + ")");
        }
        for (int i = 0; i < storedChatMessages.size(); i++) {
            total += ((FedeMessageStorer) storedChatMessages.elementAt(i)).isRead ? 0 : 1;
        }
        chatterList.setModel(rows);
        availablePage.setTitle("Online: " + chatterTags.size() + ", unread: " + total);
    }

    /** How many messages from that chatter are unread; marks them read if asked. */
    int unreadFrom(String tag, boolean markRead) {
        int n = 0;
        for (int i = 0; i < storedChatMessages.size(); i++) {
            FedeMessageStorer m = (FedeMessageStorer) storedChatMessages.elementAt(i);
            if (!m.isRead && m.chatterTag.equals(tag)) {
                n++;
                m.isRead = markRead;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- voice, video, images (issue 9)

    // ---------------------------------------------------------------- files and settings (issue 10)

    // ---------------------------------------------------------------- share over Bluetooth (issue 11)

    protected void onDalreRio_ShareButtonAction(Component c, ActionEvent event) {
        new com.dalrerio.bluetooth.RunBluetoothDeviceDiscovery(this);
    }

    // ---------------------------------------------------------------- listeners

    public void actionPerformed(ActionEvent ev) {
        Command cmd = ev.getCommand();
        Component source = ev.getComponent();
        String name = source == null ? null : source.getName();
        String id = name == null || name.indexOf('-') < 0 ? "" : name.substring(name.lastIndexOf('-') + 1);
        // account (issue 3)
        // front page and posts (issue 4)
        // search, contacts and people (issue 5)
        // tribes (issue 6)
        // messages, SMS, feedback (issue 7)
        // live chat (issue 8)
        if (cmd != null && cmd == sendChat) {
            sendChatMessage();
            return;
        }
        if (cmd != null && cmd == leaveChat) {
            chatModel.leave();
            showForm("DalreRio", null);
            return;
        }
        // voice, video, images (issue 9)
        // files and settings (issue 10)
    }

    public void focusGained(Component c) {
        selectedComponent = c;
    }

    public void focusLost(Component c) {
    }

    public void dataChanged(int type, int index) {
        // contacts filter (issue 5)
    }
}
