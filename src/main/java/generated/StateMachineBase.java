/*
 * Maps the named screens, components and commands of a UI builder resource onto overridable hooks
 * of an LWUIT UIBuilder subclass. Startup goes through startApp. It runs initVars, registers the
 * ContainerList component class, optionally applies the resource's first theme, and then shows the
 * SplashScreen form. Each dispatcher (processCommand, exitForm, beforeShow, beforeShowContainer,
 * postShow, postShowContainer, onCreateRoot, setListModel, handleComponentAction) compares an id
 * or a name and forwards to one empty or false-returning hook, so a subclass changes behavior only
 * by overriding those hooks. The find methods look a component up by name under a given root and
 * cast it to its expected type. The only state held in this class is the static containerListClass
 * cache.
 */
package generated;

import com.sun.lwuit.Command;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Form;
import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.plaf.UIManager;
import com.sun.lwuit.util.UIBuilder;

/**
 * Base state machine for the UI builder resources: looks up components by name and
 * dispatches form, container, command and component events to overridable hooks.
 */
public abstract class StateMachineBase extends UIBuilder {
    /**
     * Command ids that processCommand compares against Command.getId(). Each value must equal the
     * id the command carries in the resource for its hook to run. The values must also stay
     * distinct, because duplicate constants used as case labels in one switch do not compile. This
     * one routes to onVoiceMessagePageInbox.
     */
    public static final int COMMAND_VoiceMessagePageInbox = 8;
    /**
     * Id 17, routed by processCommand to onDalreRioExit; the event is consumed only when that hook
     * returns true.
     */
    public static final int COMMAND_DalreRioExit = 17;
    /**
     * Id 12, routed to onDalreRioVoice.
     */
    public static final int COMMAND_DalreRioVoice = 12;
    /**
     * Id 26, routed to onLoginPageClose. This is separate from the CloseButton component action on
     * the LoginPage root, which goes through handleComponentAction instead.
     */
    public static final int COMMAND_LoginPageClose = 26;
    /**
     * Id 18, routed to onDalreRioFileSend.
     */
    public static final int COMMAND_DalreRioFileSend = 18;
    /**
     * Id 9, routed to onVoiceMessagePageSent.
     */
    public static final int COMMAND_VoiceMessagePageSent = 9;
    /**
     * Id 31, routed to onAudioMessagePageAudio.
     */
    public static final int COMMAND_AudioMessagePageAudio = 31;
    /**
     * Id 2, routed to onDalreRioContacts; it is the first case tested in processCommand's switch,
     * though a switch does not depend on case order.
     */
    public static final int COMMAND_DalreRioContacts = 2;
    /**
     * Id 35, routed to onDalreRioChat.
     */
    public static final int COMMAND_DalreRioChat = 35;
    /**
     * Id 33, routed to onDalreRioTellPal.
     */
    public static final int COMMAND_DalreRioTellPal = 33;
    /**
     * Id 19, routed to onFrontPage2ContactFedes.
     */
    public static final int COMMAND_FrontPage2ContactFedes = 19;
    /**
     * Id 14, routed to onDalreRioSettings.
     */
    public static final int COMMAND_DalreRioSettings = 14;
    /**
     * Id 4, routed to onVoiceMessagePageCreateMessage.
     */
    public static final int COMMAND_VoiceMessagePageCreateMessage = 4;
    /**
     * Id 7, routed to onDalreRioSMS.
     */
    public static final int COMMAND_DalreRioSMS = 7;
    /**
     * Id 23, routed to onFrontPage2Communicate.
     */
    public static final int COMMAND_FrontPage2Communicate = 23;
    /**
     * Id 39, routed to onLoginPageForgotChangePassword.
     */
    public static final int COMMAND_LoginPageForgotChangePassword = 39;
    /**
     * Id 38, routed to onDalreRioFeedback.
     */
    public static final int COMMAND_DalreRioFeedback = 38;
    /**
     * Id 27, routed to onLoginPageSignUp. This is separate from the SignUpButton component action
     * on the LoginPage root.
     */
    public static final int COMMAND_LoginPageSignUp = 27;
    /**
     * Cache for the ContainerList class object, filled the first time startApp or createWidget
     * runs and reused afterwards. Because the field is static, one load serves every instance of
     * every subclass.
     */
    static Class containerListClass;

    /**
     * Initialize variables is invoked before initializing the components and can be used for
     * initializing variables.
     */
    protected void initVars() {
    }
    
    /**
     * Constructor - loads the resource file and invokes initVars()
     * @param res resource file
     */
    public StateMachineBase(com.sun.lwuit.util.Resources res, String resPath, boolean loadTheme) {
        // startApp runs inside the constructor. An overriding initVars or hook in a subclass
        // therefore executes before that subclass's own field initializers and constructor body
        // have run, so such overrides must not rely on subclass fields being set yet.
        super();
        // All resource loading, theming and the first form display happen during construction
        // through this call.
        startApp(res, resPath, loadTheme);
    }

    /**
     * The order matters. initVars runs first, then the ContainerList registration, then the theme,
     * so the custom class and theme are in place before any container is built from the resource.
     * With a Resources object, either passed in or opened from resPath, it records both and shows
     * SplashScreen through showForm. With none, it builds SplashScreen from resPath and drives
     * beforeShow, show and postShow itself. In both cases it returns the container that ends up on
     * screen.
     */
    public Container startApp(com.sun.lwuit.util.Resources res, String resPath, boolean loadTheme) {
        // Runs before anything else, so fields an override sets here are available to every hook
        // that follows, including the SplashScreen hooks.
        initVars();
        // The conditional assigns the field inside the expression. The first call loads the class
        // by name, and later calls pass the cached Class object. A missing class surfaces as
        // NoClassDefFoundError thrown by loadClass.
        registerCustomComponent("ContainerList", containerListClass == null ? (containerListClass = loadClass("com.sun.lwuit.list.ContainerList")) : containerListClass);
        // With loadTheme false, no resource is opened here. A null res then stays null and startup
        // falls to the resPath-only branch below.
        if(loadTheme) {
            // Only a missing Resources object is opened from resPath; a passed-in res is used as
            // given.
            if(res == null) {
                try {
                    // If opening throws IOException, the stack trace is printed and res keeps its
                    // null value.
                    res = com.sun.lwuit.util.Resources.open(resPath);
                } catch(java.io.IOException err) { err.printStackTrace(); }
            }
            // Applies the theme from whatever res holds at this point.
            initTheme(res);
        }
        // res is non-null here either because the caller passed it or because the open above
        // succeeded. The choice of display path depends only on this.
        if(res!=null)
        {
        	// The path and the resource are both stored before showForm, which then builds
        	// SplashScreen from the stored resource.
        	setResourceFilePath(resPath);
        	// Must precede showForm, which reads the resource set here.
        	setResourceFile(res);
    	   	// showForm displays the form and returns it as the started container. No source
    	   	// command is passed because startup has no triggering command.
    	   	return showForm("SplashScreen", null);

        }else{
        // Without a Resources object, the container is created straight from resPath. The cast
        // requires the SplashScreen root to be a Form, and any other root type throws
        // ClassCastException.
        Form f = (Form)createContainer(resPath, "SplashScreen");
                // This path bypasses showForm, so the beforeShow dispatcher is called here by hand
                // and the SplashScreen before-hook still runs before the form appears.
                beforeShow(f);
        // show() comes between the two hooks, giving the same before, show, after order as the
        // resource path.
        f.show();

        	// postShow runs only after show() has returned, so postSplashScreen sees a displayed
        	// form.
        	postShow(f);
        // The Form is returned as a Container, matching the resource path's return.
        return f;
        

        }
    } 
      /**
       * Repeats startApp's setup (initVars, ContainerList registration, optional theme) but builds
       * the SplashScreen container from resPath without showing it and without calling beforeShow
       * or postShow. A res that is passed in or opened here serves only for the theme. Unlike
       * startApp, it does not store res or resPath on the builder.
       */
      public Container createWidget(com.sun.lwuit.util.Resources res, String resPath, boolean loadTheme) {

        // Runs again on every call, so an initVars override should tolerate being called more than
        // once per instance.
        initVars();
        // The same lazily cached registration as in startApp; whichever method runs first performs
        // the class lookup.
        registerCustomComponent("ContainerList", containerListClass == null ? (containerListClass = loadClass("com.sun.lwuit.list.ContainerList")) : containerListClass);
        // The same theme logic as startApp, including opening res from resPath only when it is
        // null.
        if(loadTheme) {
            if(res == null) {
                try {
                    // On IOException the trace is printed and res stays null.
                    res = com.sun.lwuit.util.Resources.open(resPath);
                } catch(java.io.IOException err) { err.printStackTrace(); }
            }
            // Receives the possibly just-opened resource.
            initTheme(res);
        }
      // The container comes from resPath, not from res, even when a Resources object was supplied.
      Container c = createContainer(resPath, "SplashScreen");
               // The caller decides how to place or show the returned container.
               return c;
            }
     
    /**
     * Installs at most one theme: the first name the resource lists. A null or empty name list
     * leaves the UIManager theme unchanged. For example, a resource listing two themes has only
     * the first one applied, and the second is never read.
     */
    protected void initTheme(com.sun.lwuit.util.Resources res) {
        // Theme names come from the resource itself, so the installed theme depends only on how
        // the resource orders them.
        String[] themes = res.getThemeResourceNames();
        // The null check comes first, so length is read only on a real array.
        if(themes != null && themes.length > 0) {
            // setThemeProps replaces the current theme properties for all components created after
            // this call.
            UIManager.getInstance().setThemeProps(res.getTheme(themes[0]));
        }
    }

        /**
         * Unlike every other constructor, this one does not call startApp. Nothing is loaded or
         * shown until startApp or createWidget is called explicitly.
         */
        public StateMachineBase() {
        super();
    }

	/**
	 * Opens the resource from resPath and loads its theme, by delegating with a null resource and
	 * loadTheme true.
	 */
	public StateMachineBase(String resPath) {
        // The null res forces startApp to open resPath before theming.
        this(null, resPath, true);
    }

    /**
     * Uses res as given with a null path, so setResourceFilePath later receives null.
     */
    public StateMachineBase(com.sun.lwuit.util.Resources res) {
        // Because res is non-null, startApp takes the showForm path, and the null path is never
        // opened.
        this(res, null, true);
    }

    /**
     * Path-only constructor that lets the caller skip the theme. When loadTheme is false, startApp
     * never opens resPath and builds SplashScreen directly from the path.
     */
    public StateMachineBase(String resPath, boolean loadTheme) {
        // With loadTheme false and a null res, startup runs the hand-driven beforeShow, show and
        // postShow sequence.
        this(null, resPath, loadTheme);
    }

    /**
     * Resource-object constructor with optional theming. The path passed on is null.
     */
    public StateMachineBase(com.sun.lwuit.util.Resources res, boolean loadTheme) {
        // The non-null res keeps startup on the showForm path whatever loadTheme is.
        this(res, null, loadTheme);
    }
        
    /**
     * Each find method passes its literal name and root to findByName and casts the result. A
     * component of another type under that name throws ClassCastException, and a null result
     * passes through the cast as null. Actions from RecordButton under the ComposeVoicePage root
     * go to onComposeVoicePage_RecordButtonAction.
     */
    public com.sun.lwuit.Button findRecordButton(Container root) {
        return (com.sun.lwuit.Button)findByName("RecordButton", root);
    }

    /**
     * Actions from PauseButton under ComposeVoicePage reach onComposeVoicePage_PauseButtonAction.
     */
    public com.sun.lwuit.Button findPauseButton(Container root) {
        return (com.sun.lwuit.Button)findByName("PauseButton", root);
    }

    /**
     * Form-typed lookup for the TribesPage screen. TribesPage is also a root name in
     * handleComponentAction, with CreateButton, LeadButton and FollowButton branches.
     */
    public com.sun.lwuit.Form findTribesPage(Container root) {
        return (com.sun.lwuit.Form)findByName("TribesPage", root);
    }

    /**
     * DoneButton actions under the SignUpPage root reach onSignUpPage_DoneButtonAction.
     */
    public com.sun.lwuit.Button findDoneButton(Container root) {
        return (com.sun.lwuit.Button)findByName("DoneButton", root);
    }

    /**
     * AudioMessagePage is a root in handleComponentAction with ComboBox, TagField and AudioButton
     * branches. It also owns the command id COMMAND_AudioMessagePageAudio.
     */
    public com.sun.lwuit.Form findAudioMessagePage(Container root) {
        return (com.sun.lwuit.Form)findByName("AudioMessagePage", root);
    }

    /**
     * ExchangeContactsButton actions under the Contact root reach
     * onContact_ExchangeContactsButtonAction.
     */
    public com.sun.lwuit.Button findExchangeContactsButton(Container root) {
        return (com.sun.lwuit.Button)findByName("ExchangeContactsButton", root);
    }

    /**
     * handleComponentAction has no branch for CounterLabel, so this lookup is the only place the
     * name is used here.
     */
    public com.sun.lwuit.Label findCounterLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("CounterLabel", root);
    }

    /**
     * Splash is cast to Button. Its actions under the SplashScreen root go to
     * onSplashScreen_SplashAction.
     */
    public com.sun.lwuit.Button findSplash(Container root) {
        return (com.sun.lwuit.Button)findByName("Splash", root);
    }

    /**
     * FileSentPage is a root whose only component branch is FileRecipientList.
     */
    public com.sun.lwuit.Form findFileSentPage(Container root) {
        return (com.sun.lwuit.Form)findByName("FileSentPage", root);
    }

    /**
     * BrowseButton actions under SendFilePage reach onSendFilePage_BrowseButtonAction.
     */
    public com.sun.lwuit.Button findBrowseButton(Container root) {
        return (com.sun.lwuit.Button)findByName("BrowseButton", root);
    }

    /**
     * TribeTag is cast to TextArea. Under the Tribe root its actions go to onTribe_TribeTagAction.
     */
    public com.sun.lwuit.TextArea findTribeTag(Container root) {
        return (com.sun.lwuit.TextArea)findByName("TribeTag", root);
    }

    /**
     * The lookup name is lower camel case ("chatButton"). Names match exactly, so the resource
     * must use the same case, and handleComponentAction checks the same spelling under the
     * DalreRio root.
     */
    public com.sun.lwuit.Button findChatButton(Container root) {
        return (com.sun.lwuit.Button)findByName("chatButton", root);
    }

    /**
     * FeedbackButton actions under DalreRio reach onDalreRio_FeedbackButtonAction. This is apart
     * from the COMMAND_DalreRioFeedback command.
     */
    public com.sun.lwuit.Button findFeedbackButton(Container root) {
        return (com.sun.lwuit.Button)findByName("FeedbackButton", root);
    }

    /**
     * ComposePage is a root with ToField and MessageBox branches.
     */
    public com.sun.lwuit.Form findComposePage(Container root) {
        return (com.sun.lwuit.Form)findByName("ComposePage", root);
    }

    /**
     * RegisteredContacts is a root with InfoArea, SearchField, isContactSelected and ContactList
     * branches.
     */
    public com.sun.lwuit.Form findRegisteredContacts(Container root) {
        return (com.sun.lwuit.Form)findByName("RegisteredContacts", root);
    }

    /**
     * The resource name "GUI 1" contains a space that the method name drops. Every dispatcher
     * compares the spaced form, and handleComponentAction routes its isContactSelected to
     * onGUI1_IsContactSelectedAction.
     */
    public com.sun.lwuit.Container findGUI1(Container root) {
        return (com.sun.lwuit.Container)findByName("GUI 1", root);
    }

    /**
     * SearchField is used under several roots (FrontPage, FrontPage2, RegisteredContacts,
     * TellPal). Which handler runs depends on the root ancestor, not on this lookup.
     */
    public com.sun.lwuit.TextField findSearchField(Container root) {
        return (com.sun.lwuit.TextField)findByName("SearchField", root);
    }

    /**
     * "GUI 2" keeps a space that the method name drops. The form and container hooks dispatch on
     * it, but handleComponentAction has no root branch for it.
     */
    public com.sun.lwuit.Container findGUI2(Container root) {
        return (com.sun.lwuit.Container)findByName("GUI 2", root);
    }

    /**
     * FindContactField actions under ContactsPage reach onContactsPage_FindContactFieldAction.
     */
    public com.sun.lwuit.TextField findFindContactField(Container root) {
        return (com.sun.lwuit.TextField)findByName("FindContactField", root);
    }

    /**
     * TribeDescriptionArea is cast to TextArea. Under CreateTribePage its actions go to
     * onCreateTribePage_TribeDescriptionAreaAction.
     */
    public com.sun.lwuit.TextArea findTribeDescriptionArea(Container root) {
        return (com.sun.lwuit.TextArea)findByName("TribeDescriptionArea", root);
    }

    /**
     * FirstNameField belongs to the SignUpPage branch. It is distinct from FirstNameTextField,
     * which the SettingsPage branch handles.
     */
    public com.sun.lwuit.TextField findFirstNameField(Container root) {
        return (com.sun.lwuit.TextField)findByName("FirstNameField", root);
    }

    /**
     * MobileNumberField appears under both LoginPage and SignUpPage, and each root has its own
     * handler, onLoginPage_MobileNumberFieldAction or onSignUpPage_MobileNumberFieldAction.
     */
    public com.sun.lwuit.TextField findMobileNumberField(Container root) {
        return (com.sun.lwuit.TextField)findByName("MobileNumberField", root);
    }

    /**
     * A plain Container lookup; the name has no action branch.
     */
    public com.sun.lwuit.Container findContainer12(Container root) {
        return (com.sun.lwuit.Container)findByName("Container12", root);
    }

    /**
     * A plain Container lookup like Container12, with no dispatch anywhere in this class.
     */
    public com.sun.lwuit.Container findContainer11(Container root) {
        return (com.sun.lwuit.Container)findByName("Container11", root);
    }

    /**
     * FrontPage2 is a root with ten component branches and owns the COMMAND_FrontPage2ContactFedes
     * and COMMAND_FrontPage2Communicate ids.
     */
    public com.sun.lwuit.Form findFrontPage2(Container root) {
        return (com.sun.lwuit.Form)findByName("FrontPage2", root);
    }

    /**
     * InboxMessagesPage is a root whose only component branch is MessageTextArea.
     */
    public com.sun.lwuit.Form findInboxMessagesPage(Container root) {
        return (com.sun.lwuit.Form)findByName("InboxMessagesPage", root);
    }

    /**
     * SignUpPage is a root with seven component branches, from MobileNumberField through
     * DoneButton.
     */
    public com.sun.lwuit.Form findSignUpPage(Container root) {
        return (com.sun.lwuit.Form)findByName("SignUpPage", root);
    }

    /**
     * The lookup uses the lower camel case name "contactName".
     */
    public com.sun.lwuit.Label findContactName(Container root) {
        return (com.sun.lwuit.Label)findByName("contactName", root);
    }

    /**
     * The lookup uses the lower camel case name "fileSizeLabel".
     */
    public com.sun.lwuit.Label findFileSizeLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("fileSizeLabel", root);
    }

    /**
     * ChatField is cast to TextArea. Under TwoWayChatPage its actions reach
     * onTwoWayChatPage_ChatFieldAction.
     */
    public com.sun.lwuit.TextArea findChatField(Container root) {
        return (com.sun.lwuit.TextArea)findByName("ChatField", root);
    }

    /**
     * ChatterList takes part in two dispatchers. setListModel sends it to
     * initListModelChatterList, and under AvailablePage its actions reach
     * onAvailablePage_ChatterListAction.
     */
    public com.sun.lwuit.List findChatterList(Container root) {
        return (com.sun.lwuit.List)findByName("ChatterList", root);
    }

    /**
     * Label lookup only; no dispatcher tests this name.
     */
    public com.sun.lwuit.Label findVerificationCodeLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("VerificationCodeLabel", root);
    }

    /**
     * ShareButton actions under DalreRio reach onDalreRio_ShareButtonAction.
     */
    public com.sun.lwuit.Button findShareButton(Container root) {
        return (com.sun.lwuit.Button)findByName("ShareButton", root);
    }

    /**
     * TribeNameButton actions under TribePostComment reach
     * onTribePostComment_TribeNameButtonAction.
     */
    public com.sun.lwuit.Button findTribeNameButton(Container root) {
        return (com.sun.lwuit.Button)findByName("TribeNameButton", root);
    }

    /**
     * The lookup uses "senderNameLabel". It is a different name from "senderName", which
     * findSenderName looks up.
     */
    public com.sun.lwuit.Label findSenderNameLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("senderNameLabel", root);
    }

    /**
     * ContactPicButton actions under the Contact root reach onContact_ContactPicButtonAction.
     */
    public com.sun.lwuit.Button findContactPicButton(Container root) {
        return (com.sun.lwuit.Button)findByName("ContactPicButton", root);
    }

    /**
     * ForgotButton actions under LoginPage reach onLoginPage_ForgotButtonAction. That is separate
     * from the COMMAND_LoginPageForgotChangePassword command.
     */
    public com.sun.lwuit.Button findForgotButton(Container root) {
        return (com.sun.lwuit.Button)findByName("ForgotButton", root);
    }

    /**
     * The resource name has an underscore ("ViewImagesRenderer_Unselected") that the method and
     * hook names drop. The dispatchers compare the underscored form.
     */
    public com.sun.lwuit.Container findViewImagesRendererUnselected(Container root) {
        return (com.sun.lwuit.Container)findByName("ViewImagesRenderer_Unselected", root);
    }

    /**
     * PreviewImagePage gets form, container and create hooks, but handleComponentAction has no
     * branch for it.
     */
    public com.sun.lwuit.Form findPreviewImagePage(Container root) {
        return (com.sun.lwuit.Form)findByName("PreviewImagePage", root);
    }

    /**
     * FileRecipientList is handled by setListModel through initListModelFileRecipientList, and
     * under FileSentPage its actions reach onFileSentPage_FileRecipientListAction.
     */
    public com.sun.lwuit.List findFileRecipientList(Container root) {
        return (com.sun.lwuit.List)findByName("FileRecipientList", root);
    }

    /**
     * CurrentNumberTextField actions under SettingsPage reach
     * onSettingsPage_CurrentNumberTextFieldAction.
     */
    public com.sun.lwuit.TextField findCurrentNumberTextField(Container root) {
        return (com.sun.lwuit.TextField)findByName("CurrentNumberTextField", root);
    }

    /**
     * Label lookup; the trailing 1 is part of the resource name and distinguishes it from
     * ExampleNumberLabel.
     */
    public com.sun.lwuit.Label findExampleNumberLabel1(Container root) {
        return (com.sun.lwuit.Label)findByName("ExampleNumberLabel1", root);
    }

    /**
     * SMSButton actions under Contact reach onContact_SMSButtonAction. This is apart from the
     * COMMAND_DalreRioSMS command.
     */
    public com.sun.lwuit.Button findSMSButton(Container root) {
        return (com.sun.lwuit.Button)findByName("SMSButton", root);
    }

    /**
     * StopButton actions under ComposeVoicePage reach onComposeVoicePage_StopButtonAction.
     */
    public com.sun.lwuit.Button findStopButton(Container root) {
        return (com.sun.lwuit.Button)findByName("StopButton", root);
    }

    /**
     * SearchResultsPage has form hooks but no component branch in handleComponentAction.
     */
    public com.sun.lwuit.Form findSearchResultsPage(Container root) {
        return (com.sun.lwuit.Form)findByName("SearchResultsPage", root);
    }

    /**
     * VoiceInboxButton actions under VoiceMessagePage reach
     * onVoiceMessagePage_VoiceInboxButtonAction.
     */
    public com.sun.lwuit.Button findVoiceInboxButton(Container root) {
        return (com.sun.lwuit.Button)findByName("VoiceInboxButton", root);
    }

    /**
     * FeedbackPage is a root whose only component branch is FeedbackMessageBox.
     */
    public com.sun.lwuit.Form findFeedbackPage(Container root) {
        return (com.sun.lwuit.Form)findByName("FeedbackPage", root);
    }

    /**
     * NewPasswordField is cast to TextField. Under ForgotPasswordPage its actions reach
     * onForgotPasswordPage_NewPasswordFieldAction.
     */
    public com.sun.lwuit.TextField findNewPasswordField(Container root) {
        return (com.sun.lwuit.TextField)findByName("NewPasswordField", root);
    }

    /**
     * ViewPeopleButton actions under Contact reach onContact_ViewPeopleButtonAction.
     */
    public com.sun.lwuit.Button findViewPeopleButton(Container root) {
        return (com.sun.lwuit.Button)findByName("ViewPeopleButton", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findSexLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("SexLabel", root);
    }

    /**
     * The resource name is just "Label". It is separate from Label1 through Label4, which have
     * their own find methods.
     */
    public com.sun.lwuit.Label findLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("Label", root);
    }

    /**
     * SentPage is a root whose only component branch is SenderList.
     */
    public com.sun.lwuit.Form findSentPage(Container root) {
        return (com.sun.lwuit.Form)findByName("SentPage", root);
    }

    /**
     * MessageTextArea actions under InboxMessagesPage reach
     * onInboxMessagesPage_MessageTextAreaAction.
     */
    public com.sun.lwuit.TextArea findMessageTextArea(Container root) {
        return (com.sun.lwuit.TextArea)findByName("MessageTextArea", root);
    }

    /**
     * LastNameField belongs to SignUpPage. It is distinct from LastNameTextField on SettingsPage.
     */
    public com.sun.lwuit.TextField findLastNameField(Container root) {
        return (com.sun.lwuit.TextField)findByName("LastNameField", root);
    }

    /**
     * A plain Container lookup by its numbered name.
     */
    public com.sun.lwuit.Container findContainer4(Container root) {
        return (com.sun.lwuit.Container)findByName("Container4", root);
    }

    /**
     * A plain Container lookup by its numbered name.
     */
    public com.sun.lwuit.Container findContainer3(Container root) {
        return (com.sun.lwuit.Container)findByName("Container3", root);
    }

    /**
     * Label lookup only; no dispatcher tests this name.
     */
    public com.sun.lwuit.Label findCreateCameraMessageLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("CreateCameraMessageLabel", root);
    }

    /**
     * A plain Container lookup by its numbered name.
     */
    public com.sun.lwuit.Container findContainer2(Container root) {
        return (com.sun.lwuit.Container)findByName("Container2", root);
    }

    /**
     * ConfirmPasswordField actions under SignUpPage reach onSignUpPage_ConfirmPasswordFieldAction.
     */
    public com.sun.lwuit.TextField findConfirmPasswordField(Container root) {
        return (com.sun.lwuit.TextField)findByName("ConfirmPasswordField", root);
    }

    /**
     * A plain Container lookup by its numbered name.
     */
    public com.sun.lwuit.Container findContainer1(Container root) {
        return (com.sun.lwuit.Container)findByName("Container1", root);
    }

    /**
     * MessageBox is cast to TextArea. Under ComposePage its actions reach
     * onComposePage_MessageBoxAction.
     */
    public com.sun.lwuit.TextArea findMessageBox(Container root) {
        return (com.sun.lwuit.TextArea)findByName("MessageBox", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findLastNameLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("LastNameLabel", root);
    }

    /**
     * BlogPostButton actions under Contact reach onContact_BlogPostButtonAction.
     */
    public com.sun.lwuit.Button findBlogPostButton(Container root) {
        return (com.sun.lwuit.Button)findByName("BlogPostButton", root);
    }

    /**
     * SettingsPage is a root with eleven component branches, the most of any root except DalreRio
     * and Contact.
     */
    public com.sun.lwuit.Form findSettingsPage(Container root) {
        return (com.sun.lwuit.Form)findByName("SettingsPage", root);
    }

    /**
     * ToField is cast to ComboBox. setListModel sends it to initListModelToField, and under
     * ComposePage its actions reach onComposePage_ToFieldAction.
     */
    public com.sun.lwuit.ComboBox findToField(Container root) {
        return (com.sun.lwuit.ComboBox)findByName("ToField", root);
    }

    /**
     * VideoInboxButton actions under VideoPage reach onVideoPage_VideoInboxButtonAction.
     */
    public com.sun.lwuit.Button findVideoInboxButton(Container root) {
        return (com.sun.lwuit.Button)findByName("VideoInboxButton", root);
    }

    /**
     * VideoSentButton actions under VideoPage reach onVideoPage_VideoSentButtonAction.
     */
    public com.sun.lwuit.Button findVideoSentButton(Container root) {
        return (com.sun.lwuit.Button)findByName("VideoSentButton", root);
    }

    /**
     * LeadButton actions under TribesPage reach onTribesPage_LeadButtonAction.
     */
    public com.sun.lwuit.Button findLeadButton(Container root) {
        return (com.sun.lwuit.Button)findByName("LeadButton", root);
    }

    /**
     * ChatsPage is a root whose only component branch is SenderList.
     */
    public com.sun.lwuit.Form findChatsPage(Container root) {
        return (com.sun.lwuit.Form)findByName("ChatsPage", root);
    }

    /**
     * The lookup name is lower camel case ("messagesButton"), matching the DalreRio branch in
     * handleComponentAction.
     */
    public com.sun.lwuit.Button findMessagesButton(Container root) {
        return (com.sun.lwuit.Button)findByName("messagesButton", root);
    }

    /**
     * PostContent has form hooks but no component branch.
     */
    public com.sun.lwuit.Form findPostContent(Container root) {
        return (com.sun.lwuit.Form)findByName("PostContent", root);
    }

    /**
     * SplashScreen is the form startApp and createWidget build first, so its before and post hooks
     * are the first screen hooks to run.
     */
    public com.sun.lwuit.Form findSplashScreen(Container root) {
        return (com.sun.lwuit.Form)findByName("SplashScreen", root);
    }

    /**
     * ContactsCalling is cast to CheckBox. Under SettingsPage its actions reach
     * onSettingsPage_ContactsCallingAction.
     */
    public com.sun.lwuit.CheckBox findContactsCalling(Container root) {
        return (com.sun.lwuit.CheckBox)findByName("ContactsCalling", root);
    }

    /**
     * CameraButton actions under CameraMessagePage reach onCameraMessagePage_CameraButtonAction.
     */
    public com.sun.lwuit.Button findCameraButton(Container root) {
        return (com.sun.lwuit.Button)findByName("CameraButton", root);
    }

    /**
     * SMSPage has form hooks but no component branch.
     */
    public com.sun.lwuit.Form findSMSPage(Container root) {
        return (com.sun.lwuit.Form)findByName("SMSPage", root);
    }

    /**
     * ImageItem is cast to Label.
     */
    public com.sun.lwuit.Label findImageItem(Container root) {
        return (com.sun.lwuit.Label)findByName("ImageItem", root);
    }

    /**
     * CreateVideoButton actions under VideoPage reach onVideoPage_CreateVideoButtonAction.
     */
    public com.sun.lwuit.Button findCreateVideoButton(Container root) {
        return (com.sun.lwuit.Button)findByName("CreateVideoButton", root);
    }

    /**
     * ForgotMobileNumberField actions under ForgotPasswordPage reach
     * onForgotPasswordPage_ForgotMobileNumberFieldAction.
     */
    public com.sun.lwuit.TextField findForgotMobileNumberField(Container root) {
        return (com.sun.lwuit.TextField)findByName("ForgotMobileNumberField", root);
    }

    /**
     * ShowNumberBox is cast to CheckBox, and under SettingsPage its actions reach
     * onSettingsPage_ShowNumberBoxAction.
     */
    public com.sun.lwuit.CheckBox findShowNumberBox(Container root) {
        return (com.sun.lwuit.CheckBox)findByName("ShowNumberBox", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findTagNameLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("TagNameLabel", root);
    }

    /**
     * VideoPage is a root with CreateVideoButton, VideoInboxButton and VideoSentButton branches.
     */
    public com.sun.lwuit.Form findVideoPage(Container root) {
        return (com.sun.lwuit.Form)findByName("VideoPage", root);
    }

    /**
     * InboxPage is a root whose only component branch is SenderList.
     */
    public com.sun.lwuit.Form findInboxPage(Container root) {
        return (com.sun.lwuit.Form)findByName("InboxPage", root);
    }

    /**
     * TellPal is a root with SearchField, isContactSelected and ContactList branches. It also
     * shares its name with the COMMAND_DalreRioTellPal hook.
     */
    public com.sun.lwuit.Form findTellPal(Container root) {
        return (com.sun.lwuit.Form)findByName("TellPal", root);
    }

    /**
     * ShowEmailBox actions under SettingsPage reach onSettingsPage_ShowEmailBoxAction.
     */
    public com.sun.lwuit.CheckBox findShowEmailBox(Container root) {
        return (com.sun.lwuit.CheckBox)findByName("ShowEmailBox", root);
    }

    /**
     * UserNameButton actions under PostComments reach onPostComments_UserNameButtonAction.
     */
    public com.sun.lwuit.Button findUserNameButton(Container root) {
        return (com.sun.lwuit.Button)findByName("UserNameButton", root);
    }

    /**
     * FedeChatButton actions under Contact reach onContact_FedeChatButtonAction.
     */
    public com.sun.lwuit.Button findFedeChatButton(Container root) {
        return (com.sun.lwuit.Button)findByName("FedeChatButton", root);
    }

    /**
     * TribePostComment is a root with five component branches.
     */
    public com.sun.lwuit.Form findTribePostComment(Container root) {
        return (com.sun.lwuit.Form)findByName("TribePostComment", root);
    }

    /**
     * FileBrowserPage has form hooks but no component branch.
     */
    public com.sun.lwuit.Form findFileBrowserPage(Container root) {
        return (com.sun.lwuit.Form)findByName("FileBrowserPage", root);
    }

    /**
     * CallButton actions under Contact reach onContact_CallButtonAction.
     */
    public com.sun.lwuit.Button findCallButton(Container root) {
        return (com.sun.lwuit.Button)findByName("CallButton", root);
    }

    /**
     * TwoWayChatPage is a root whose only component branch is ChatField.
     */
    public com.sun.lwuit.Form findTwoWayChatPage(Container root) {
        return (com.sun.lwuit.Form)findByName("TwoWayChatPage", root);
    }

    /**
     * PlayButton actions under ComposeVoicePage reach onComposeVoicePage_PlayButtonAction.
     */
    public com.sun.lwuit.Button findPlayButton(Container root) {
        return (com.sun.lwuit.Button)findByName("PlayButton", root);
    }

    /**
     * The lookup uses the lower camel case name "clickIconLabel".
     */
    public com.sun.lwuit.Label findClickIconLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("clickIconLabel", root);
    }

    /**
     * FirstNameTextField actions under SettingsPage reach onSettingsPage_FirstNameTextFieldAction.
     */
    public com.sun.lwuit.TextField findFirstNameTextField(Container root) {
        return (com.sun.lwuit.TextField)findByName("FirstNameTextField", root);
    }

    /**
     * The lookup uses the lower camel case name "imageThumbnail".
     */
    public com.sun.lwuit.Label findImageThumbnail(Container root) {
        return (com.sun.lwuit.Label)findByName("imageThumbnail", root);
    }

    /**
     * TagField appears under CameraMessagePage, SendFilePage and AudioMessagePage. Each root has
     * its own handler.
     */
    public com.sun.lwuit.TextField findTagField(Container root) {
        return (com.sun.lwuit.TextField)findByName("TagField", root);
    }

    /**
     * PostComments is a root with HomeButton, UserNameButton, PostArea, CommentArea and
     * PostCommentButton branches.
     */
    public com.sun.lwuit.Form findPostComments(Container root) {
        return (com.sun.lwuit.Form)findByName("PostComments", root);
    }

    /**
     * GenderBox is cast to ComboBox. setListModel sends it to initListModelGenderBox, and under
     * SettingsPage its actions reach onSettingsPage_GenderBoxAction.
     */
    public com.sun.lwuit.ComboBox findGenderBox(Container root) {
        return (com.sun.lwuit.ComboBox)findByName("GenderBox", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findStep2Label(Container root) {
        return (com.sun.lwuit.Label)findByName("Step2Label", root);
    }

    /**
     * CreateVoiceMessageButton actions under VoiceMessagePage reach
     * onVoiceMessagePage_CreateVoiceMessageButtonAction.
     */
    public com.sun.lwuit.Button findCreateVoiceMessageButton(Container root) {
        return (com.sun.lwuit.Button)findByName("CreateVoiceMessageButton", root);
    }

    /**
     * FileMessagesPage uses the same component names as MessagesPage (ComposeButton, InboxButton,
     * SentButton). The root name decides which set of handlers runs.
     */
    public com.sun.lwuit.Form findFileMessagesPage(Container root) {
        return (com.sun.lwuit.Form)findByName("FileMessagesPage", root);
    }

    /**
     * SendFilePage is a root with ComboBox, TagField and BrowseButton branches.
     */
    public com.sun.lwuit.Form findSendFilePage(Container root) {
        return (com.sun.lwuit.Form)findByName("SendFilePage", root);
    }

    /**
     * ContactPostsButton is handled under both FrontPage and FrontPage2, each with its own hook.
     */
    public com.sun.lwuit.Button findContactPostsButton(Container root) {
        return (com.sun.lwuit.Button)findByName("ContactPostsButton", root);
    }

    /**
     * A plain Container lookup.
     */
    public com.sun.lwuit.Container findLoginContainer(Container root) {
        return (com.sun.lwuit.Container)findByName("LoginContainer", root);
    }

    /**
     * CameraMessagePage is a root with ComboBox, TagField and CameraButton branches.
     */
    public com.sun.lwuit.Form findCameraMessagePage(Container root) {
        return (com.sun.lwuit.Form)findByName("CameraMessagePage", root);
    }

    /**
     * JoinTribeButton actions under Tribe reach onTribe_JoinTribeButtonAction.
     */
    public com.sun.lwuit.Button findJoinTribeButton(Container root) {
        return (com.sun.lwuit.Button)findByName("JoinTribeButton", root);
    }

    /**
     * ChatMessagingPage has form hooks but no component branch.
     */
    public com.sun.lwuit.Form findChatMessagingPage(Container root) {
        return (com.sun.lwuit.Form)findByName("ChatMessagingPage", root);
    }

    /**
     * DalreRio is the root with the most component branches (fifteen). It also owns the largest
     * group of command ids.
     */
    public com.sun.lwuit.Form findDalreRio(Container root) {
        return (com.sun.lwuit.Form)findByName("DalreRio", root);
    }

    /**
     * The lookup uses the lower camel case name "fileNameLabel".
     */
    public com.sun.lwuit.Label findFileNameLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("fileNameLabel", root);
    }

    /**
     * ViewImagesPage has form hooks but no component branch.
     */
    public com.sun.lwuit.Form findViewImagesPage(Container root) {
        return (com.sun.lwuit.Form)findByName("ViewImagesPage", root);
    }

    /**
     * PasswordField is handled under both LoginPage and SignUpPage. The lookup returns whichever
     * match findByName yields under the given root.
     */
    public com.sun.lwuit.TextField findPasswordField(Container root) {
        return (com.sun.lwuit.TextField)findByName("PasswordField", root);
    }

    /**
     * VerifyButton actions under ForgotPasswordPage reach onForgotPasswordPage_VerifyButtonAction.
     */
    public com.sun.lwuit.Button findVerifyButton(Container root) {
        return (com.sun.lwuit.Button)findByName("VerifyButton", root);
    }

    /**
     * FileInboxPage is a root whose only component branch is FileSenderList.
     */
    public com.sun.lwuit.Form findFileInboxPage(Container root) {
        return (com.sun.lwuit.Form)findByName("FileInboxPage", root);
    }

    /**
     * LoginButton actions under LoginPage reach onLoginPage_LoginButtonAction.
     */
    public com.sun.lwuit.Button findLoginButton(Container root) {
        return (com.sun.lwuit.Button)findByName("LoginButton", root);
    }

    /**
     * TribeDescription is cast to TextArea. Under Tribe its actions reach
     * onTribe_TribeDescriptionAction.
     */
    public com.sun.lwuit.TextArea findTribeDescription(Container root) {
        return (com.sun.lwuit.TextArea)findByName("TribeDescription", root);
    }

    /**
     * UnblockButton actions under Contact reach onContact_UnblockButtonAction.
     */
    public com.sun.lwuit.Button findUnblockButton(Container root) {
        return (com.sun.lwuit.Button)findByName("UnblockButton", root);
    }

    /**
     * ConfirmNewPasswordField actions under ForgotPasswordPage reach
     * onForgotPasswordPage_ConfirmNewPasswordFieldAction.
     */
    public com.sun.lwuit.TextField findConfirmNewPasswordField(Container root) {
        return (com.sun.lwuit.TextField)findByName("ConfirmNewPasswordField", root);
    }

    /**
     * SearchButton is handled under FrontPage and FrontPage2.
     */
    public com.sun.lwuit.Button findSearchButton(Container root) {
        return (com.sun.lwuit.Button)findByName("SearchButton", root);
    }

    /**
     * ViewMorePostsArea is a TextArea handled only under FrontPage. FrontPage2 has
     * ViewMorePostsButton instead.
     */
    public com.sun.lwuit.TextArea findViewMorePostsArea(Container root) {
        return (com.sun.lwuit.TextArea)findByName("ViewMorePostsArea", root);
    }

    /**
     * SentButton is handled under MessagesPage and FileMessagesPage.
     */
    public com.sun.lwuit.Button findSentButton(Container root) {
        return (com.sun.lwuit.Button)findByName("SentButton", root);
    }

    /**
     * TribeNameField actions under CreateTribePage reach onCreateTribePage_TribeNameFieldAction.
     */
    public com.sun.lwuit.TextField findTribeNameField(Container root) {
        return (com.sun.lwuit.TextField)findByName("TribeNameField", root);
    }

    /**
     * MeButton actions under DalreRio reach onDalreRio_MeButtonAction.
     */
    public com.sun.lwuit.Button findMeButton(Container root) {
        return (com.sun.lwuit.Button)findByName("MeButton", root);
    }

    /**
     * LastNameTextField actions under SettingsPage reach onSettingsPage_LastNameTextFieldAction.
     */
    public com.sun.lwuit.TextField findLastNameTextField(Container root) {
        return (com.sun.lwuit.TextField)findByName("LastNameTextField", root);
    }

    /**
     * VoiceSentButton actions under VoiceMessagePage reach
     * onVoiceMessagePage_VoiceSentButtonAction.
     */
    public com.sun.lwuit.Button findVoiceSentButton(Container root) {
        return (com.sun.lwuit.Button)findByName("VoiceSentButton", root);
    }

    /**
     * FrontPage is the root with twelve component branches.
     */
    public com.sun.lwuit.Form findFrontPage(Container root) {
        return (com.sun.lwuit.Form)findByName("FrontPage", root);
    }

    /**
     * ComposeVoicePage is a root with Record, Play, Pause and Stop button branches.
     */
    public com.sun.lwuit.Form findComposeVoicePage(Container root) {
        return (com.sun.lwuit.Form)findByName("ComposeVoicePage", root);
    }

    /**
     * PostArea is handled under PostComments, FrontPage and FrontPage2.
     */
    public com.sun.lwuit.TextArea findPostArea(Container root) {
        return (com.sun.lwuit.TextArea)findByName("PostArea", root);
    }

    /**
     * TribePostsButton is handled under FrontPage and FrontPage2.
     */
    public com.sun.lwuit.Button findTribePostsButton(Container root) {
        return (com.sun.lwuit.Button)findByName("TribePostsButton", root);
    }

    /**
     * TribePostCommentButton actions under TribePostComment reach
     * onTribePostComment_TribePostCommentButtonAction.
     */
    public com.sun.lwuit.Button findTribePostCommentButton(Container root) {
        return (com.sun.lwuit.Button)findByName("TribePostCommentButton", root);
    }

    /**
     * The lookup name is lower camel case ("settingsButton"), matching the DalreRio branch.
     */
    public com.sun.lwuit.Button findSettingsButton(Container root) {
        return (com.sun.lwuit.Button)findByName("settingsButton", root);
    }

    /**
     * CloseButton actions under LoginPage reach onLoginPage_CloseButtonAction.
     */
    public com.sun.lwuit.Button findCloseButton(Container root) {
        return (com.sun.lwuit.Button)findByName("CloseButton", root);
    }

    /**
     * A plain Container lookup.
     */
    public com.sun.lwuit.Container findForgotPasswordContainer(Container root) {
        return (com.sun.lwuit.Container)findByName("ForgotPasswordContainer", root);
    }

    /**
     * TellPalButton actions under DalreRio reach onDalreRio_TellPalButtonAction.
     */
    public com.sun.lwuit.Button findTellPalButton(Container root) {
        return (com.sun.lwuit.Button)findByName("TellPalButton", root);
    }

    /**
     * TribeTagField actions under CreateTribePage reach onCreateTribePage_TribeTagFieldAction.
     */
    public com.sun.lwuit.TextField findTribeTagField(Container root) {
        return (com.sun.lwuit.TextField)findByName("TribeTagField", root);
    }

    /**
     * The generic name "ComboBox" is used under four roots (CameraMessagePage, SendFilePage,
     * AudioMessagePage, SettingsPage). setListModel also routes it to a single
     * initListModelComboBox whatever the root.
     */
    public com.sun.lwuit.ComboBox findComboBox(Container root) {
        return (com.sun.lwuit.ComboBox)findByName("ComboBox", root);
    }

    /**
     * The lookup uses the lower camel case name "receivedFileFromLabel".
     */
    public com.sun.lwuit.Label findReceivedFileFromLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("receivedFileFromLabel", root);
    }

    /**
     * SendFileInboxPage has form hooks but no component branch.
     */
    public com.sun.lwuit.Form findSendFileInboxPage(Container root) {
        return (com.sun.lwuit.Form)findByName("SendFileInboxPage", root);
    }

    /**
     * ComposeButton is handled under MessagesPage and FileMessagesPage.
     */
    public com.sun.lwuit.Button findComposeButton(Container root) {
        return (com.sun.lwuit.Button)findByName("ComposeButton", root);
    }

    /**
     * ForgotMobileNumberAgainField actions under ForgotPasswordPage reach
     * onForgotPasswordPage_ForgotMobileNumberAgainFieldAction.
     */
    public com.sun.lwuit.TextField findForgotMobileNumberAgainField(Container root) {
        return (com.sun.lwuit.TextField)findByName("ForgotMobileNumberAgainField", root);
    }

    /**
     * TribesButton actions under DalreRio reach onDalreRio_TribesButtonAction.
     */
    public com.sun.lwuit.Button findTribesButton(Container root) {
        return (com.sun.lwuit.Button)findByName("TribesButton", root);
    }

    /**
     * MessagesPage is a root with ComposeButton, InboxButton and SentButton branches.
     */
    public com.sun.lwuit.Form findMessagesPage(Container root) {
        return (com.sun.lwuit.Form)findByName("MessagesPage", root);
    }

    /**
     * SenderList is handled under SentPage, InboxPage and ChatsPage. setListModel also sends it to
     * initListModelSenderList.
     */
    public com.sun.lwuit.List findSenderList(Container root) {
        return (com.sun.lwuit.List)findByName("SenderList", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findFirstNameLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("FirstNameLabel", root);
    }

    /**
     * ViewPeoplePage is a root whose only component branch is HomeButton.
     */
    public com.sun.lwuit.Form findViewPeoplePage(Container root) {
        return (com.sun.lwuit.Form)findByName("ViewPeoplePage", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findStep1Label(Container root) {
        return (com.sun.lwuit.Label)findByName("Step1Label", root);
    }

    /**
     * LoginPage is a root with six component branches. It also owns the COMMAND_LoginPage command
     * ids.
     */
    public com.sun.lwuit.Form findLoginPage(Container root) {
        return (com.sun.lwuit.Form)findByName("LoginPage", root);
    }

    /**
     * AvailablePage is a root whose only component branch is ChatterList.
     */
    public com.sun.lwuit.Form findAvailablePage(Container root) {
        return (com.sun.lwuit.Form)findByName("AvailablePage", root);
    }

    /**
     * VerificationCodeField actions under ForgotPasswordPage reach
     * onForgotPasswordPage_VerificationCodeFieldAction.
     */
    public com.sun.lwuit.TextField findVerificationCodeField(Container root) {
        return (com.sun.lwuit.TextField)findByName("VerificationCodeField", root);
    }

    /**
     * ContactList is handled under RegisteredContacts, TellPal and ContactsPage. Its list model
     * goes through initListModelContactList.
     */
    public com.sun.lwuit.List findContactList(Container root) {
        return (com.sun.lwuit.List)findByName("ContactList", root);
    }

    /**
     * The lookup uses "senderName", a different name from "senderNameLabel".
     */
    public com.sun.lwuit.Label findSenderName(Container root) {
        return (com.sun.lwuit.Label)findByName("senderName", root);
    }

    /**
     * ForgotDoneButton actions under ForgotPasswordPage reach
     * onForgotPasswordPage_ForgotDoneButtonAction.
     */
    public com.sun.lwuit.Button findForgotDoneButton(Container root) {
        return (com.sun.lwuit.Button)findByName("ForgotDoneButton", root);
    }

    /**
     * UnsubscribeButton actions under Contact reach onContact_UnsubscribeButtonAction.
     */
    public com.sun.lwuit.Button findUnsubscribeButton(Container root) {
        return (com.sun.lwuit.Button)findByName("UnsubscribeButton", root);
    }

    /**
     * BlockButton actions under Contact reach onContact_BlockButtonAction.
     */
    public com.sun.lwuit.Button findBlockButton(Container root) {
        return (com.sun.lwuit.Button)findByName("BlockButton", root);
    }

    /**
     * VideoButton actions under DalreRio reach onDalreRio_VideoButtonAction.
     */
    public com.sun.lwuit.Button findVideoButton(Container root) {
        return (com.sun.lwuit.Button)findByName("VideoButton", root);
    }

    /**
     * VoiceMessagePage is a root with three button branches and owns three command ids.
     */
    public com.sun.lwuit.Form findVoiceMessagePage(Container root) {
        return (com.sun.lwuit.Form)findByName("VoiceMessagePage", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findForgotExampleNumberLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("ForgotExampleNumberLabel", root);
    }

    /**
     * CommentArea actions under PostComments reach onPostComments_CommentAreaAction.
     */
    public com.sun.lwuit.TextArea findCommentArea(Container root) {
        return (com.sun.lwuit.TextArea)findByName("CommentArea", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findForgotMobileNumberAgainLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("ForgotMobileNumberAgainLabel", root);
    }

    /**
     * The lookup name ends with a space ("publishButton "). handleComponentAction compares the
     * same spaced string under FrontPage and FrontPage2, so the two must be kept identical.
     */
    public com.sun.lwuit.Button findPublishButton(Container root) {
        return (com.sun.lwuit.Button)findByName("publishButton ", root);
    }

    /**
     * ExitButton actions under DalreRio reach onDalreRio_ExitButtonAction. This is apart from
     * COMMAND_DalreRioExit.
     */
    public com.sun.lwuit.Button findExitButton(Container root) {
        return (com.sun.lwuit.Button)findByName("ExitButton", root);
    }

    /**
     * Notifications is a TextArea handled under FrontPage. FrontPage2 uses NotificationsButton
     * instead.
     */
    public com.sun.lwuit.TextArea findNotifications(Container root) {
        return (com.sun.lwuit.TextArea)findByName("Notifications", root);
    }

    /**
     * PublishedPostArea is handled under FrontPage and FrontPage2.
     */
    public com.sun.lwuit.TextArea findPublishedPostArea(Container root) {
        return (com.sun.lwuit.TextArea)findByName("PublishedPostArea", root);
    }

    /**
     * InfoArea actions under RegisteredContacts reach onRegisteredContacts_InfoAreaAction.
     */
    public com.sun.lwuit.TextArea findInfoArea(Container root) {
        return (com.sun.lwuit.TextArea)findByName("InfoArea", root);
    }

    /**
     * FileSenderList is handled under FileInboxPage and by setListModel through
     * initListModelFileSenderList.
     */
    public com.sun.lwuit.List findFileSenderList(Container root) {
        return (com.sun.lwuit.List)findByName("FileSenderList", root);
    }

    /**
     * ChatsPageRenderer2 gets form and container hooks, but no component branch.
     */
    public com.sun.lwuit.Container findChatsPageRenderer2(Container root) {
        return (com.sun.lwuit.Container)findByName("ChatsPageRenderer2", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findTagLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("TagLabel", root);
    }

    /**
     * Label lookup; the numbered names Label1 to Label4 are separate components.
     */
    public com.sun.lwuit.Label findLabel1(Container root) {
        return (com.sun.lwuit.Label)findByName("Label1", root);
    }

    /**
     * SubscribeButton actions under Contact reach onContact_SubscribeButtonAction.
     */
    public com.sun.lwuit.Button findSubscribeButton(Container root) {
        return (com.sun.lwuit.Button)findByName("SubscribeButton", root);
    }

    /**
     * ContactPostsArea is handled only under FrontPage.
     */
    public com.sun.lwuit.TextArea findContactPostsArea(Container root) {
        return (com.sun.lwuit.TextArea)findByName("ContactPostsArea", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findLabel3(Container root) {
        return (com.sun.lwuit.Label)findByName("Label3", root);
    }

    /**
     * Tribe is a root with seven component branches.
     */
    public com.sun.lwuit.Form findTribe(Container root) {
        return (com.sun.lwuit.Form)findByName("Tribe", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findLabel2(Container root) {
        return (com.sun.lwuit.Label)findByName("Label2", root);
    }

    /**
     * IMButton actions under DalreRio reach onDalreRio_IMButtonAction.
     */
    public com.sun.lwuit.Button findIMButton(Container root) {
        return (com.sun.lwuit.Button)findByName("IMButton", root);
    }

    /**
     * ViewImagesRenderer gets form and container hooks. Its unselected variant has a separate
     * underscored name.
     */
    public com.sun.lwuit.Container findViewImagesRenderer(Container root) {
        return (com.sun.lwuit.Container)findByName("ViewImagesRenderer", root);
    }

    /**
     * isContactSelected is a CheckBox handled under GUI 1, RegisteredContacts and TellPal.
     */
    public com.sun.lwuit.CheckBox findIsContactSelected(Container root) {
        return (com.sun.lwuit.CheckBox)findByName("isContactSelected", root);
    }

    /**
     * FileSendButton actions under DalreRio reach onDalreRio_FileSendButtonAction. This is apart
     * from COMMAND_DalreRioFileSend.
     */
    public com.sun.lwuit.Button findFileSendButton(Container root) {
        return (com.sun.lwuit.Button)findByName("FileSendButton", root);
    }

    /**
     * ContactsPage is a root with FindContactField and ContactList branches.
     */
    public com.sun.lwuit.Form findContactsPage(Container root) {
        return (com.sun.lwuit.Form)findByName("ContactsPage", root);
    }

    /**
     * The lookup uses the lower camel case name "selectAFileLabel".
     */
    public com.sun.lwuit.Label findSelectAFileLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("selectAFileLabel", root);
    }

    /**
     * PublishTribePost is a Button whose actions under Tribe reach onTribe_PublishTribePostAction.
     */
    public com.sun.lwuit.Button findPublishTribePost(Container root) {
        return (com.sun.lwuit.Button)findByName("PublishTribePost", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findLabel4(Container root) {
        return (com.sun.lwuit.Label)findByName("Label4", root);
    }

    /**
     * ViewMorePostsButton is handled only under FrontPage2.
     */
    public com.sun.lwuit.Button findViewMorePostsButton(Container root) {
        return (com.sun.lwuit.Button)findByName("ViewMorePostsButton", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findNewPasswordLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("NewPasswordLabel", root);
    }

    /**
     * NotificationsButton is handled only under FrontPage2.
     */
    public com.sun.lwuit.Button findNotificationsButton(Container root) {
        return (com.sun.lwuit.Button)findByName("NotificationsButton", root);
    }

    /**
     * TagNameField actions under SignUpPage reach onSignUpPage_TagNameFieldAction.
     */
    public com.sun.lwuit.TextField findTagNameField(Container root) {
        return (com.sun.lwuit.TextField)findByName("TagNameField", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findConfirmPasswordLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("ConfirmPasswordLabel", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findPasswordLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("PasswordLabel", root);
    }

    /**
     * TribePostArea is handled under Tribe and TribePostComment, with different hooks.
     */
    public com.sun.lwuit.TextArea findTribePostArea(Container root) {
        return (com.sun.lwuit.TextArea)findByName("TribePostArea", root);
    }

    /**
     * TribeLeaderButton actions under Tribe reach onTribe_TribeLeaderButtonAction.
     */
    public com.sun.lwuit.Button findTribeLeaderButton(Container root) {
        return (com.sun.lwuit.Button)findByName("TribeLeaderButton", root);
    }

    /**
     * ViewTribesPage is a root whose only component branch is HomeButton.
     */
    public com.sun.lwuit.Form findViewTribesPage(Container root) {
        return (com.sun.lwuit.Form)findByName("ViewTribesPage", root);
    }

    /**
     * CreateTribePage is a root with TribeNameField, TribeTagField and TribeDescriptionArea
     * branches.
     */
    public com.sun.lwuit.Form findCreateTribePage(Container root) {
        return (com.sun.lwuit.Form)findByName("CreateTribePage", root);
    }

    /**
     * A plain Container lookup.
     */
    public com.sun.lwuit.Container findLoginSubContainer(Container root) {
        return (com.sun.lwuit.Container)findByName("LoginSubContainer", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findConfirmNewPasswordLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("ConfirmNewPasswordLabel", root);
    }

    /**
     * The cast targets the ContainerList class that startApp registers as a custom component.
     * setListModel also has an ImageContainer branch.
     */
    public com.sun.lwuit.list.ContainerList findImageContainer(Container root) {
        return (com.sun.lwuit.list.ContainerList)findByName("ImageContainer", root);
    }

    /**
     * AudioButton actions under AudioMessagePage reach onAudioMessagePage_AudioButtonAction.
     */
    public com.sun.lwuit.Button findAudioButton(Container root) {
        return (com.sun.lwuit.Button)findByName("AudioButton", root);
    }

    /**
     * ChooseProPicButton actions under SettingsPage reach onSettingsPage_ChooseProPicButtonAction.
     */
    public com.sun.lwuit.Button findChooseProPicButton(Container root) {
        return (com.sun.lwuit.Button)findByName("ChooseProPicButton", root);
    }

    /**
     * Slider lookup; no dispatcher tests this name.
     */
    public com.sun.lwuit.Slider findSlider(Container root) {
        return (com.sun.lwuit.Slider)findByName("Slider", root);
    }

    /**
     * InboxButton is handled under MessagesPage and FileMessagesPage.
     */
    public com.sun.lwuit.Button findInboxButton(Container root) {
        return (com.sun.lwuit.Button)findByName("InboxButton", root);
    }

    /**
     * The lookup uses the lower camel case name "contactIcon".
     */
    public com.sun.lwuit.Label findContactIcon(Container root) {
        return (com.sun.lwuit.Label)findByName("contactIcon", root);
    }

    /**
     * TribeCommentArea actions under TribePostComment reach
     * onTribePostComment_TribeCommentAreaAction.
     */
    public com.sun.lwuit.TextArea findTribeCommentArea(Container root) {
        return (com.sun.lwuit.TextArea)findByName("TribeCommentArea", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findForgotMobileNumberLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("ForgotMobileNumberLabel", root);
    }

    /**
     * ViewPostsButton actions under Contact reach onContact_ViewPostsButtonAction.
     */
    public com.sun.lwuit.Button findViewPostsButton(Container root) {
        return (com.sun.lwuit.Button)findByName("ViewPostsButton", root);
    }

    /**
     * The lookup uses the lower camel case name "contactNo".
     */
    public com.sun.lwuit.Label findContactNo(Container root) {
        return (com.sun.lwuit.Label)findByName("contactNo", root);
    }

    /**
     * The lookup name is lower camel case ("contactsButton"). Under DalreRio it reaches
     * onDalreRio_ContactsButtonAction.
     */
    public com.sun.lwuit.Button findContactsButton(Container root) {
        return (com.sun.lwuit.Button)findByName("contactsButton", root);
    }

    /**
     * HomeButton is handled under eight roots: PostComments, FrontPage, FrontPage2,
     * ViewTribesPage, Contact, TribePostComment, Tribe and ViewPeoplePage. The root ancestor picks
     * the hook.
     */
    public com.sun.lwuit.Button findHomeButton(Container root) {
        return (com.sun.lwuit.Button)findByName("HomeButton", root);
    }

    /**
     * A plain Container lookup under the generic name "Container".
     */
    public com.sun.lwuit.Container findContainer(Container root) {
        return (com.sun.lwuit.Container)findByName("Container", root);
    }

    /**
     * Label lookup; distinct from ExampleNumberLabel1.
     */
    public com.sun.lwuit.Label findExampleNumberLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("ExampleNumberLabel", root);
    }

    /**
     * ChatsPageRenderer gets form and container hooks, but no component branch.
     */
    public com.sun.lwuit.Container findChatsPageRenderer(Container root) {
        return (com.sun.lwuit.Container)findByName("ChatsPageRenderer", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findEmailLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("EmailLabel", root);
    }

    /**
     * EmailTextField actions under SettingsPage reach onSettingsPage_EmailTextFieldAction.
     */
    public com.sun.lwuit.TextField findEmailTextField(Container root) {
        return (com.sun.lwuit.TextField)findByName("EmailTextField", root);
    }

    /**
     * CreateButton actions under TribesPage reach onTribesPage_CreateButtonAction.
     */
    public com.sun.lwuit.Button findCreateButton(Container root) {
        return (com.sun.lwuit.Button)findByName("CreateButton", root);
    }

    /**
     * ForgotPasswordPage is a root with seven component branches. It is also the first name every
     * form dispatcher tests.
     */
    public com.sun.lwuit.Form findForgotPasswordPage(Container root) {
        return (com.sun.lwuit.Form)findByName("ForgotPasswordPage", root);
    }

    /**
     * Contact is a root with fourteen component branches.
     */
    public com.sun.lwuit.Form findContact(Container root) {
        return (com.sun.lwuit.Form)findByName("Contact", root);
    }

    /**
     * FeedbackMessageBox actions under FeedbackPage reach onFeedbackPage_FeedbackMessageBoxAction.
     */
    public com.sun.lwuit.TextArea findFeedbackMessageBox(Container root) {
        return (com.sun.lwuit.TextArea)findByName("FeedbackMessageBox", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findMobileNumberLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("MobileNumberLabel", root);
    }

    /**
     * SignUpButton actions under LoginPage reach onLoginPage_SignUpButtonAction.
     */
    public com.sun.lwuit.Button findSignUpButton(Container root) {
        return (com.sun.lwuit.Button)findByName("SignUpButton", root);
    }

    /**
     * ViewTribesButton actions under Contact reach onContact_ViewTribesButtonAction.
     */
    public com.sun.lwuit.Button findViewTribesButton(Container root) {
        return (com.sun.lwuit.Button)findByName("ViewTribesButton", root);
    }

    /**
     * NotificationsPage has form hooks but no component branch.
     */
    public com.sun.lwuit.Form findNotificationsPage(Container root) {
        return (com.sun.lwuit.Form)findByName("NotificationsPage", root);
    }

    /**
     * LogoutButton actions under DalreRio reach onDalreRio_LogoutButtonAction.
     */
    public com.sun.lwuit.Button findLogoutButton(Container root) {
        return (com.sun.lwuit.Button)findByName("LogoutButton", root);
    }

    /**
     * Label lookup only.
     */
    public com.sun.lwuit.Label findNumberLabel(Container root) {
        return (com.sun.lwuit.Label)findByName("NumberLabel", root);
    }

    /**
     * TribePostsArea is handled only under FrontPage.
     */
    public com.sun.lwuit.TextArea findTribePostsArea(Container root) {
        return (com.sun.lwuit.TextArea)findByName("TribePostsArea", root);
    }

    /**
     * SubscriptionsBox actions under SettingsPage reach onSettingsPage_SubscriptionsBoxAction.
     */
    public com.sun.lwuit.CheckBox findSubscriptionsBox(Container root) {
        return (com.sun.lwuit.CheckBox)findByName("SubscriptionsBox", root);
    }

    /**
     * PostCommentButton actions under PostComments reach onPostComments_PostCommentButtonAction.
     */
    public com.sun.lwuit.Button findPostCommentButton(Container root) {
        return (com.sun.lwuit.Button)findByName("PostCommentButton", root);
    }

    /**
     * The lookup name is lower camel case ("voiceButton"). Under DalreRio it reaches
     * onDalreRio_VoiceButtonAction.
     */
    public com.sun.lwuit.Button findVoiceButton(Container root) {
        return (com.sun.lwuit.Button)findByName("voiceButton", root);
    }

    /**
     * FollowButton actions under TribesPage reach onTribesPage_FollowButtonAction.
     */
    public com.sun.lwuit.Button findFollowButton(Container root) {
        return (com.sun.lwuit.Button)findByName("FollowButton", root);
    }

//-- Event Delegate Method Protected:
    protected boolean onVoiceMessagePageInbox() {
        // Returning false leaves the command event unconsumed. An override returns true to make
        // processCommand consume it. Reached for id 8.
        return false;
    }

    protected boolean onDalreRioExit() {
        // Reached for id 17; the default false leaves the event unconsumed.
        return false;
    }

    protected boolean onDalreRioVoice() {
        // Reached for id 12.
        return false;
    }

    protected boolean onLoginPageClose() {
        // Reached for id 26.
        return false;
    }

    protected boolean onDalreRioFileSend() {
        // Reached for id 18.
        return false;
    }

    protected boolean onVoiceMessagePageSent() {
        // Reached for id 9.
        return false;
    }

    protected boolean onAudioMessagePageAudio() {
        // Reached for id 31.
        return false;
    }

    protected boolean onDalreRioContacts() {
        // Reached for id 2.
        return false;
    }

    protected boolean onDalreRioChat() {
        // Reached for id 35.
        return false;
    }

    protected boolean onDalreRioTellPal() {
        // Reached for id 33.
        return false;
    }

    protected boolean onFrontPage2ContactFedes() {
        // Reached for id 19.
        return false;
    }

    protected boolean onDalreRioSettings() {
        // Reached for id 14.
        return false;
    }

    protected boolean onVoiceMessagePageCreateMessage() {
        // Reached for id 4.
        return false;
    }

    protected boolean onDalreRioSMS() {
        // Reached for id 7.
        return false;
    }

    protected boolean onFrontPage2Communicate() {
        // Reached for id 23.
        return false;
    }

    protected boolean onLoginPageForgotChangePassword() {
        // Reached for id 39.
        return false;
    }

    protected boolean onDalreRioFeedback() {
        // Reached for id 38.
        return false;
    }

    protected boolean onLoginPageSignUp() {
        // Reached for id 27.
        return false;
    }

//-- Methods managing event delegation
    /**
     * Dispatches a command to its handler by command id and consumes the event
     * when the handler returns true.
     * @param ev the action event of the command
     * @param cmd the command that was invoked
     */
    protected void processCommand(ActionEvent ev, Command cmd) {
        // The switch runs on the command's numeric id, not its label. Ids outside the eighteen
        // constants fall out of the switch without touching the event. Each case returns straight
        // after its hook, so no case falls into the next.
        switch(cmd.getId()) {
            // Example: a command with id 2 calls onDalreRioContacts. With the default false the
            // event stays unconsumed, while an override returning true consumes it.
            case COMMAND_DalreRioContacts:if(onDalreRioContacts()) ev.consume();
                // The early return keeps control from reaching the next case label.
                return;
            case COMMAND_VoiceMessagePageCreateMessage:if(onVoiceMessagePageCreateMessage()) ev.consume();
                return;
            case COMMAND_DalreRioSMS:if(onDalreRioSMS()) ev.consume();
                return;
            case COMMAND_VoiceMessagePageInbox:if(onVoiceMessagePageInbox()) ev.consume();
                return;
            case COMMAND_VoiceMessagePageSent:if(onVoiceMessagePageSent()) ev.consume();
                return;
            case COMMAND_DalreRioVoice:if(onDalreRioVoice()) ev.consume();
                return;
            case COMMAND_DalreRioSettings:if(onDalreRioSettings()) ev.consume();
                return;
            // Exit is handled like every other command. Consuming happens only if onDalreRioExit
            // returns true.
            case COMMAND_DalreRioExit:if(onDalreRioExit()) ev.consume();
                return;
            case COMMAND_DalreRioFileSend:if(onDalreRioFileSend()) ev.consume();
                return;
            case COMMAND_FrontPage2ContactFedes:if(onFrontPage2ContactFedes()) ev.consume();
                return;
            case COMMAND_FrontPage2Communicate:if(onFrontPage2Communicate()) ev.consume();
                return;
            // LoginPage's close command goes through this switch, while its CloseButton component
            // goes through handleComponentAction.
            case COMMAND_LoginPageClose:if(onLoginPageClose()) ev.consume();
                return;
            case COMMAND_LoginPageSignUp:if(onLoginPageSignUp()) ev.consume();
                return;
            case COMMAND_AudioMessagePageAudio:if(onAudioMessagePageAudio()) ev.consume();
                return;
            case COMMAND_DalreRioTellPal:if(onDalreRioTellPal()) ev.consume();
                return;
            case COMMAND_DalreRioChat:if(onDalreRioChat()) ev.consume();
                return;
            case COMMAND_DalreRioFeedback:if(onDalreRioFeedback()) ev.consume();
                return;
            // Id 39 is the highest id listed; the switch does not depend on ids being contiguous.
            case COMMAND_LoginPageForgotChangePassword:if(onLoginPageForgotChangePassword()) ev.consume();
                return;
        }
    }

    /**
     * Tests the form name against each screen name in turn and calls only the first matching exit
     * hook. The literal sits on the left of equals, so a form whose name is null matches nothing
     * instead of throwing, while a null form itself throws NullPointerException at getName.
     * Unlisted names are ignored.
     */
    protected void exitForm(Form f){
        // The order of these tests does not affect which hook runs, because all the tested names
        // are distinct.
        if("ForgotPasswordPage".equals(f.getName()))
        {
       
           // Exactly one exit hook runs for a matching name.
           exitForgotPasswordPage(f);
        // The return skips the remaining comparisons once a hook has run.
        return;
        }
        if("NotificationsPage".equals(f.getName()))
        {
       
           exitNotificationsPage(f);
        return;
        }
        if("ViewImagesRenderer".equals(f.getName()))
        {
       
           exitViewImagesRenderer(f);
        return;
        }
        if("CreateTribePage".equals(f.getName()))
        {
       
           exitCreateTribePage(f);
        return;
        }
        if("PreviewImagePage".equals(f.getName()))
        {
       
           exitPreviewImagePage(f);
        return;
        }
        if("LoginPage".equals(f.getName()))
        {
       
           exitLoginPage(f);
        return;
        }
        if("SignUpPage".equals(f.getName()))
        {
       
           exitSignUpPage(f);
        return;
        }
        if("AvailablePage".equals(f.getName()))
        {
       
           exitAvailablePage(f);
        return;
        }
        if("PostComments".equals(f.getName()))
        {
       
           exitPostComments(f);
        return;
        }
        if("SplashScreen".equals(f.getName()))
        {
       
           exitSplashScreen(f);
        return;
        }
        if("ChatMessagingPage".equals(f.getName()))
        {
       
           exitChatMessagingPage(f);
        return;
        }
        if("FeedbackPage".equals(f.getName()))
        {
       
           exitFeedbackPage(f);
        return;
        }
        if("FrontPage".equals(f.getName()))
        {
       
           exitFrontPage(f);
        return;
        }
        if("SentPage".equals(f.getName()))
        {
       
           exitSentPage(f);
        return;
        }
        if("FrontPage2".equals(f.getName()))
        {
       
           exitFrontPage2(f);
        return;
        }
        if("MessagesPage".equals(f.getName()))
        {
       
           exitMessagesPage(f);
        return;
        }
        if("FileBrowserPage".equals(f.getName()))
        {
       
           exitFileBrowserPage(f);
        return;
        }
        if("ComposePage".equals(f.getName()))
        {
       
           exitComposePage(f);
        return;
        }
        if("SearchResultsPage".equals(f.getName()))
        {
       
           exitSearchResultsPage(f);
        return;
        }
        if("SendFileInboxPage".equals(f.getName()))
        {
       
           exitSendFileInboxPage(f);
        return;
        }
        if("FileMessagesPage".equals(f.getName()))
        {
       
           exitFileMessagesPage(f);
        return;
        }
        if("ViewTribesPage".equals(f.getName()))
        {
       
           exitViewTribesPage(f);
        return;
        }
        if("VideoPage".equals(f.getName()))
        {
       
           exitVideoPage(f);
        return;
        }
        if("CameraMessagePage".equals(f.getName()))
        {
       
           exitCameraMessagePage(f);
        return;
        }
        // The spaced name "GUI 2" maps to exitGUI2; the method name drops the space.
        if("GUI 2".equals(f.getName()))
        {
       
           exitGUI2(f);
        return;
        }
        // Likewise "GUI 1" maps to exitGUI1.
        if("GUI 1".equals(f.getName()))
        {
       
           exitGUI1(f);
        return;
        }
        if("ChatsPageRenderer".equals(f.getName()))
        {
       
           exitChatsPageRenderer(f);
        return;
        }
        if("SendFilePage".equals(f.getName()))
        {
       
           exitSendFilePage(f);
        return;
        }
        if("TribesPage".equals(f.getName()))
        {
       
           exitTribesPage(f);
        return;
        }
        if("DalreRio".equals(f.getName()))
        {
       
           exitDalreRio(f);
        return;
        }
        if("InboxPage".equals(f.getName()))
        {
       
           exitInboxPage(f);
        return;
        }
        if("Contact".equals(f.getName()))
        {
       
           exitContact(f);
        return;
        }
        if("RegisteredContacts".equals(f.getName()))
        {
       
           exitRegisteredContacts(f);
        return;
        }
        if("TwoWayChatPage".equals(f.getName()))
        {
       
           exitTwoWayChatPage(f);
        return;
        }
        if("TribePostComment".equals(f.getName()))
        {
       
           exitTribePostComment(f);
        return;
        }
        if("ComposeVoicePage".equals(f.getName()))
        {
       
           exitComposeVoicePage(f);
        return;
        }
        if("ViewImagesPage".equals(f.getName()))
        {
       
           exitViewImagesPage(f);
        return;
        }
        if("ChatsPageRenderer2".equals(f.getName()))
        {
       
           exitChatsPageRenderer2(f);
        return;
        }
        // The underscored resource name maps to the hook without the underscore.
        if("ViewImagesRenderer_Unselected".equals(f.getName()))
        {
       
           exitViewImagesRendererUnselected(f);
        return;
        }
        if("SMSPage".equals(f.getName()))
        {
       
           exitSMSPage(f);
        return;
        }
        if("AudioMessagePage".equals(f.getName()))
        {
       
           exitAudioMessagePage(f);
        return;
        }
        if("Tribe".equals(f.getName()))
        {
       
           exitTribe(f);
        return;
        }
        if("SettingsPage".equals(f.getName()))
        {
       
           exitSettingsPage(f);
        return;
        }
        if("FileSentPage".equals(f.getName()))
        {
       
           exitFileSentPage(f);
        return;
        }
        if("ChatsPage".equals(f.getName()))
        {
       
           exitChatsPage(f);
        return;
        }
        if("FileInboxPage".equals(f.getName()))
        {
       
           exitFileInboxPage(f);
        return;
        }
        if("ViewPeoplePage".equals(f.getName()))
        {
       
           exitViewPeoplePage(f);
        return;
        }
        if("TellPal".equals(f.getName()))
        {
       
           exitTellPal(f);
        return;
        }
        if("PostContent".equals(f.getName()))
        {
       
           exitPostContent(f);
        return;
        }
        if("VoiceMessagePage".equals(f.getName()))
        {
       
           exitVoiceMessagePage(f);
        return;
        }
        if("ContactsPage".equals(f.getName()))
        {
       
           exitContactsPage(f);
        return;
        }
        if("InboxMessagesPage".equals(f.getName()))
        {
       
           exitInboxMessagesPage(f);
        // InboxMessagesPage is the last name tested. A form matching nothing leaves the method
        // without calling any hook.
        return;
        }
    }
    
     /**
      * Empty by default. A subclass overrides it to act when the ForgotPasswordPage form is
      * exited.
      */
     protected void exitForgotPasswordPage(Form f){}
     /**
      * Each exit hook here is empty, so exitForm has no effect until a matching hook is
      * overridden.
      */
     protected void exitNotificationsPage(Form f){}
     protected void exitViewImagesRenderer(Form f){}
     protected void exitCreateTribePage(Form f){}
     protected void exitPreviewImagePage(Form f){}
     protected void exitLoginPage(Form f){}
     protected void exitSignUpPage(Form f){}
     protected void exitAvailablePage(Form f){}
     protected void exitPostComments(Form f){}
     /**
      * Exit hook for the form shown at startup.
      */
     protected void exitSplashScreen(Form f){}
     protected void exitChatMessagingPage(Form f){}
     protected void exitFeedbackPage(Form f){}
     protected void exitFrontPage(Form f){}
     protected void exitSentPage(Form f){}
     protected void exitFrontPage2(Form f){}
     protected void exitMessagesPage(Form f){}
     protected void exitFileBrowserPage(Form f){}
     protected void exitComposePage(Form f){}
     protected void exitSearchResultsPage(Form f){}
     protected void exitSendFileInboxPage(Form f){}
     protected void exitFileMessagesPage(Form f){}
     protected void exitViewTribesPage(Form f){}
     protected void exitVideoPage(Form f){}
     protected void exitCameraMessagePage(Form f){}
     /**
      * Hook for the form named "GUI 2".
      */
     protected void exitGUI2(Form f){}
     protected void exitGUI1(Form f){}
     protected void exitChatsPageRenderer(Form f){}
     protected void exitSendFilePage(Form f){}
     protected void exitTribesPage(Form f){}
     protected void exitDalreRio(Form f){}
     protected void exitInboxPage(Form f){}
     protected void exitContact(Form f){}
     protected void exitRegisteredContacts(Form f){}
     protected void exitTwoWayChatPage(Form f){}
     protected void exitTribePostComment(Form f){}
     protected void exitComposeVoicePage(Form f){}
     protected void exitViewImagesPage(Form f){}
     protected void exitChatsPageRenderer2(Form f){}
     /**
      * Hook for the form named "ViewImagesRenderer_Unselected".
      */
     protected void exitViewImagesRendererUnselected(Form f){}
     protected void exitSMSPage(Form f){}
     protected void exitAudioMessagePage(Form f){}
     protected void exitTribe(Form f){}
     protected void exitSettingsPage(Form f){}
     protected void exitFileSentPage(Form f){}
     protected void exitChatsPage(Form f){}
     protected void exitFileInboxPage(Form f){}
     protected void exitViewPeoplePage(Form f){}
     protected void exitTellPal(Form f){}
     protected void exitPostContent(Form f){}
     protected void exitVoiceMessagePage(Form f){}
     protected void exitContactsPage(Form f){}
     protected void exitInboxMessagesPage(Form f){}
    
    
    /**
     * Chooses the before-show hook by form name, with the same first-match, null-name-safe chain
     * as exitForm. startApp calls it directly on the path without a Resources object, just before
     * show(), so the hook can still change a form that is not yet displayed.
     */
    protected void beforeShow(Form f){
        // ForgotPasswordPage is tested first; the order is the same across the form dispatchers.
        if("ForgotPasswordPage".equals(f.getName()))
        {
       
           beforeForgotPasswordPage(f);
        return;
        }
        if("NotificationsPage".equals(f.getName()))
        {
       
           beforeNotificationsPage(f);
        return;
        }
        if("ViewImagesRenderer".equals(f.getName()))
        {
       
           beforeViewImagesRenderer(f);
        return;
        }
        if("CreateTribePage".equals(f.getName()))
        {
       
           beforeCreateTribePage(f);
        return;
        }
        if("PreviewImagePage".equals(f.getName()))
        {
       
           beforePreviewImagePage(f);
        return;
        }
        if("LoginPage".equals(f.getName()))
        {
       
           beforeLoginPage(f);
        return;
        }
        if("SignUpPage".equals(f.getName()))
        {
       
           beforeSignUpPage(f);
        return;
        }
        if("AvailablePage".equals(f.getName()))
        {
       
           beforeAvailablePage(f);
        return;
        }
        if("PostComments".equals(f.getName()))
        {
       
           beforePostComments(f);
        return;
        }
        if("SplashScreen".equals(f.getName()))
        {
       
           // On startup without a Resources object, this is the call startApp triggers for the
           // first form.
           beforeSplashScreen(f);
        // Prevents the remaining names from being tested once the SplashScreen hook has run.
        return;
        }
        if("ChatMessagingPage".equals(f.getName()))
        {
       
           beforeChatMessagingPage(f);
        return;
        }
        if("FeedbackPage".equals(f.getName()))
        {
       
           beforeFeedbackPage(f);
        return;
        }
        if("FrontPage".equals(f.getName()))
        {
       
           beforeFrontPage(f);
        return;
        }
        if("SentPage".equals(f.getName()))
        {
       
           beforeSentPage(f);
        return;
        }
        if("FrontPage2".equals(f.getName()))
        {
       
           beforeFrontPage2(f);
        return;
        }
        if("MessagesPage".equals(f.getName()))
        {
       
           beforeMessagesPage(f);
        return;
        }
        if("FileBrowserPage".equals(f.getName()))
        {
       
           beforeFileBrowserPage(f);
        return;
        }
        if("ComposePage".equals(f.getName()))
        {
       
           beforeComposePage(f);
        return;
        }
        if("SearchResultsPage".equals(f.getName()))
        {
       
           beforeSearchResultsPage(f);
        return;
        }
        if("SendFileInboxPage".equals(f.getName()))
        {
       
           beforeSendFileInboxPage(f);
        return;
        }
        if("FileMessagesPage".equals(f.getName()))
        {
       
           beforeFileMessagesPage(f);
        return;
        }
        if("ViewTribesPage".equals(f.getName()))
        {
       
           beforeViewTribesPage(f);
        return;
        }
        if("VideoPage".equals(f.getName()))
        {
       
           beforeVideoPage(f);
        return;
        }
        if("CameraMessagePage".equals(f.getName()))
        {
       
           beforeCameraMessagePage(f);
        return;
        }
        // The spaced "GUI 2" name maps to beforeGUI2.
        if("GUI 2".equals(f.getName()))
        {
       
           beforeGUI2(f);
        return;
        }
        if("GUI 1".equals(f.getName()))
        {
       
           beforeGUI1(f);
        return;
        }
        if("ChatsPageRenderer".equals(f.getName()))
        {
       
           beforeChatsPageRenderer(f);
        return;
        }
        if("SendFilePage".equals(f.getName()))
        {
       
           beforeSendFilePage(f);
        return;
        }
        if("TribesPage".equals(f.getName()))
        {
       
           beforeTribesPage(f);
        return;
        }
        if("DalreRio".equals(f.getName()))
        {
       
           beforeDalreRio(f);
        return;
        }
        if("InboxPage".equals(f.getName()))
        {
       
           beforeInboxPage(f);
        return;
        }
        if("Contact".equals(f.getName()))
        {
       
           beforeContact(f);
        return;
        }
        if("RegisteredContacts".equals(f.getName()))
        {
       
           beforeRegisteredContacts(f);
        return;
        }
        if("TwoWayChatPage".equals(f.getName()))
        {
       
           beforeTwoWayChatPage(f);
        return;
        }
        if("TribePostComment".equals(f.getName()))
        {
       
           beforeTribePostComment(f);
        return;
        }
        if("ComposeVoicePage".equals(f.getName()))
        {
       
           beforeComposeVoicePage(f);
        return;
        }
        if("ViewImagesPage".equals(f.getName()))
        {
       
           beforeViewImagesPage(f);
        return;
        }
        if("ChatsPageRenderer2".equals(f.getName()))
        {
       
           beforeChatsPageRenderer2(f);
        return;
        }
        // The underscored name maps to beforeViewImagesRendererUnselected.
        if("ViewImagesRenderer_Unselected".equals(f.getName()))
        {
       
           beforeViewImagesRendererUnselected(f);
        return;
        }
        if("SMSPage".equals(f.getName()))
        {
       
           beforeSMSPage(f);
        return;
        }
        if("AudioMessagePage".equals(f.getName()))
        {
       
           beforeAudioMessagePage(f);
        return;
        }
        if("Tribe".equals(f.getName()))
        {
       
           beforeTribe(f);
        return;
        }
        if("SettingsPage".equals(f.getName()))
        {
       
           beforeSettingsPage(f);
        return;
        }
        if("FileSentPage".equals(f.getName()))
        {
       
           beforeFileSentPage(f);
        return;
        }
        if("ChatsPage".equals(f.getName()))
        {
       
           beforeChatsPage(f);
        return;
        }
        if("FileInboxPage".equals(f.getName()))
        {
       
           beforeFileInboxPage(f);
        return;
        }
        if("ViewPeoplePage".equals(f.getName()))
        {
       
           beforeViewPeoplePage(f);
        return;
        }
        if("TellPal".equals(f.getName()))
        {
       
           beforeTellPal(f);
        return;
        }
        if("PostContent".equals(f.getName()))
        {
       
           beforePostContent(f);
        return;
        }
        if("VoiceMessagePage".equals(f.getName()))
        {
       
           beforeVoiceMessagePage(f);
        return;
        }
        if("ContactsPage".equals(f.getName()))
        {
       
           beforeContactsPage(f);
        return;
        }
        if("InboxMessagesPage".equals(f.getName()))
        {
       
           // The last branch; an unmatched form runs no before-hook.
           beforeInboxMessagesPage(f);
        return;
        }
      
    }
    
     /**
      * Empty by default. An override runs before the ForgotPasswordPage form is displayed.
      */
     protected void beforeForgotPasswordPage(Form f){}
     protected void beforeNotificationsPage(Form f){}
     protected void beforeViewImagesRenderer(Form f){}
     protected void beforeCreateTribePage(Form f){}
     protected void beforePreviewImagePage(Form f){}
     protected void beforeLoginPage(Form f){}
     protected void beforeSignUpPage(Form f){}
     protected void beforeAvailablePage(Form f){}
     protected void beforePostComments(Form f){}
     /**
      * The before-hook for the first form startApp shows. An override here runs before any other
      * screen hook except initVars.
      */
     protected void beforeSplashScreen(Form f){}
     protected void beforeChatMessagingPage(Form f){}
     protected void beforeFeedbackPage(Form f){}
     protected void beforeFrontPage(Form f){}
     protected void beforeSentPage(Form f){}
     protected void beforeFrontPage2(Form f){}
     protected void beforeMessagesPage(Form f){}
     protected void beforeFileBrowserPage(Form f){}
     protected void beforeComposePage(Form f){}
     protected void beforeSearchResultsPage(Form f){}
     protected void beforeSendFileInboxPage(Form f){}
     protected void beforeFileMessagesPage(Form f){}
     protected void beforeViewTribesPage(Form f){}
     protected void beforeVideoPage(Form f){}
     protected void beforeCameraMessagePage(Form f){}
     protected void beforeGUI2(Form f){}
     protected void beforeGUI1(Form f){}
     protected void beforeChatsPageRenderer(Form f){}
     protected void beforeSendFilePage(Form f){}
     protected void beforeTribesPage(Form f){}
     protected void beforeDalreRio(Form f){}
     protected void beforeInboxPage(Form f){}
     protected void beforeContact(Form f){}
     protected void beforeRegisteredContacts(Form f){}
     protected void beforeTwoWayChatPage(Form f){}
     protected void beforeTribePostComment(Form f){}
     protected void beforeComposeVoicePage(Form f){}
     protected void beforeViewImagesPage(Form f){}
     protected void beforeChatsPageRenderer2(Form f){}
     protected void beforeViewImagesRendererUnselected(Form f){}
     protected void beforeSMSPage(Form f){}
     protected void beforeAudioMessagePage(Form f){}
     protected void beforeTribe(Form f){}
     protected void beforeSettingsPage(Form f){}
     protected void beforeFileSentPage(Form f){}
     protected void beforeChatsPage(Form f){}
     protected void beforeFileInboxPage(Form f){}
     protected void beforeViewPeoplePage(Form f){}
     protected void beforeTellPal(Form f){}
     protected void beforePostContent(Form f){}
     protected void beforeVoiceMessagePage(Form f){}
     protected void beforeContactsPage(Form f){}
     protected void beforeInboxMessagesPage(Form f){}
    
    /**
     * The container-level counterpart of beforeShow. It matches on the container's name with the
     * same list of names and calls one beforeContainer hook. A null name matches nothing, and a
     * null container throws at getName.
     */
    protected void beforeShowContainer(Container c)
    {
        // The literal-first equals keeps a nameless container from throwing here.
        if("ForgotPasswordPage".equals(c.getName()))
        {
            beforeContainerForgotPasswordPage(c);
            return;
        }
        if("NotificationsPage".equals(c.getName()))
        {
            beforeContainerNotificationsPage(c);
            return;
        }
        if("ViewImagesRenderer".equals(c.getName()))
        {
            beforeContainerViewImagesRenderer(c);
            return;
        }
        if("CreateTribePage".equals(c.getName()))
        {
            beforeContainerCreateTribePage(c);
            return;
        }
        if("PreviewImagePage".equals(c.getName()))
        {
            beforeContainerPreviewImagePage(c);
            return;
        }
        if("LoginPage".equals(c.getName()))
        {
            beforeContainerLoginPage(c);
            return;
        }
        if("SignUpPage".equals(c.getName()))
        {
            beforeContainerSignUpPage(c);
            return;
        }
        if("AvailablePage".equals(c.getName()))
        {
            beforeContainerAvailablePage(c);
            return;
        }
        if("PostComments".equals(c.getName()))
        {
            beforeContainerPostComments(c);
            return;
        }
        // SplashScreen also has a container-level hook, separate from beforeSplashScreen.
        if("SplashScreen".equals(c.getName()))
        {
            beforeContainerSplashScreen(c);
            return;
        }
        if("ChatMessagingPage".equals(c.getName()))
        {
            beforeContainerChatMessagingPage(c);
            return;
        }
        if("FeedbackPage".equals(c.getName()))
        {
            beforeContainerFeedbackPage(c);
            return;
        }
        if("FrontPage".equals(c.getName()))
        {
            beforeContainerFrontPage(c);
            return;
        }
        if("SentPage".equals(c.getName()))
        {
            beforeContainerSentPage(c);
            return;
        }
        if("FrontPage2".equals(c.getName()))
        {
            beforeContainerFrontPage2(c);
            return;
        }
        if("MessagesPage".equals(c.getName()))
        {
            beforeContainerMessagesPage(c);
            return;
        }
        if("FileBrowserPage".equals(c.getName()))
        {
            beforeContainerFileBrowserPage(c);
            return;
        }
        if("ComposePage".equals(c.getName()))
        {
            beforeContainerComposePage(c);
            return;
        }
        if("SearchResultsPage".equals(c.getName()))
        {
            beforeContainerSearchResultsPage(c);
            return;
        }
        if("SendFileInboxPage".equals(c.getName()))
        {
            beforeContainerSendFileInboxPage(c);
            return;
        }
        if("FileMessagesPage".equals(c.getName()))
        {
            beforeContainerFileMessagesPage(c);
            return;
        }
        if("ViewTribesPage".equals(c.getName()))
        {
            beforeContainerViewTribesPage(c);
            return;
        }
        if("VideoPage".equals(c.getName()))
        {
            beforeContainerVideoPage(c);
            return;
        }
        if("CameraMessagePage".equals(c.getName()))
        {
            beforeContainerCameraMessagePage(c);
            return;
        }
        // The container form of the "GUI 2" mapping.
        if("GUI 2".equals(c.getName()))
        {
            beforeContainerGUI2(c);
            return;
        }
        if("GUI 1".equals(c.getName()))
        {
            beforeContainerGUI1(c);
            return;
        }
        if("ChatsPageRenderer".equals(c.getName()))
        {
            beforeContainerChatsPageRenderer(c);
            return;
        }
        if("SendFilePage".equals(c.getName()))
        {
            beforeContainerSendFilePage(c);
            return;
        }
        if("TribesPage".equals(c.getName()))
        {
            beforeContainerTribesPage(c);
            return;
        }
        if("DalreRio".equals(c.getName()))
        {
            beforeContainerDalreRio(c);
            return;
        }
        if("InboxPage".equals(c.getName()))
        {
            beforeContainerInboxPage(c);
            return;
        }
        if("Contact".equals(c.getName()))
        {
            beforeContainerContact(c);
            return;
        }
        if("RegisteredContacts".equals(c.getName()))
        {
            beforeContainerRegisteredContacts(c);
            return;
        }
        if("TwoWayChatPage".equals(c.getName()))
        {
            beforeContainerTwoWayChatPage(c);
            return;
        }
        if("TribePostComment".equals(c.getName()))
        {
            beforeContainerTribePostComment(c);
            return;
        }
        if("ComposeVoicePage".equals(c.getName()))
        {
            beforeContainerComposeVoicePage(c);
            return;
        }
        if("ViewImagesPage".equals(c.getName()))
        {
            beforeContainerViewImagesPage(c);
            return;
        }
        if("ChatsPageRenderer2".equals(c.getName()))
        {
            beforeContainerChatsPageRenderer2(c);
            return;
        }
        if("ViewImagesRenderer_Unselected".equals(c.getName()))
        {
            beforeContainerViewImagesRendererUnselected(c);
            return;
        }
        if("SMSPage".equals(c.getName()))
        {
            beforeContainerSMSPage(c);
            return;
        }
        if("AudioMessagePage".equals(c.getName()))
        {
            beforeContainerAudioMessagePage(c);
            return;
        }
        if("Tribe".equals(c.getName()))
        {
            beforeContainerTribe(c);
            return;
        }
        if("SettingsPage".equals(c.getName()))
        {
            beforeContainerSettingsPage(c);
            return;
        }
        if("FileSentPage".equals(c.getName()))
        {
            beforeContainerFileSentPage(c);
            return;
        }
        if("ChatsPage".equals(c.getName()))
        {
            beforeContainerChatsPage(c);
            return;
        }
        if("FileInboxPage".equals(c.getName()))
        {
            beforeContainerFileInboxPage(c);
            return;
        }
        if("ViewPeoplePage".equals(c.getName()))
        {
            beforeContainerViewPeoplePage(c);
            return;
        }
        if("TellPal".equals(c.getName()))
        {
            beforeContainerTellPal(c);
            return;
        }
        if("PostContent".equals(c.getName()))
        {
            beforeContainerPostContent(c);
            return;
        }
        if("VoiceMessagePage".equals(c.getName()))
        {
            beforeContainerVoiceMessagePage(c);
            return;
        }
        if("ContactsPage".equals(c.getName()))
        {
            beforeContainerContactsPage(c);
            return;
        }
        if("InboxMessagesPage".equals(c.getName()))
        {
            beforeContainerInboxMessagesPage(c);
            // The last branch; unmatched containers run no hook.
            return;
        }
      
    }
    
     /**
      * Empty by default; an override prepares the ForgotPasswordPage container before it is shown.
      */
     protected void beforeContainerForgotPasswordPage(Container c){}
     protected void beforeContainerNotificationsPage(Container c){}
     protected void beforeContainerViewImagesRenderer(Container c){}
     protected void beforeContainerCreateTribePage(Container c){}
     protected void beforeContainerPreviewImagePage(Container c){}
     protected void beforeContainerLoginPage(Container c){}
     protected void beforeContainerSignUpPage(Container c){}
     protected void beforeContainerAvailablePage(Container c){}
     protected void beforeContainerPostComments(Container c){}
     /**
      * The container-level before-hook for SplashScreen, distinct from the form-level one.
      */
     protected void beforeContainerSplashScreen(Container c){}
     protected void beforeContainerChatMessagingPage(Container c){}
     protected void beforeContainerFeedbackPage(Container c){}
     protected void beforeContainerFrontPage(Container c){}
     protected void beforeContainerSentPage(Container c){}
     protected void beforeContainerFrontPage2(Container c){}
     protected void beforeContainerMessagesPage(Container c){}
     protected void beforeContainerFileBrowserPage(Container c){}
     protected void beforeContainerComposePage(Container c){}
     protected void beforeContainerSearchResultsPage(Container c){}
     protected void beforeContainerSendFileInboxPage(Container c){}
     protected void beforeContainerFileMessagesPage(Container c){}
     protected void beforeContainerViewTribesPage(Container c){}
     protected void beforeContainerVideoPage(Container c){}
     protected void beforeContainerCameraMessagePage(Container c){}
     protected void beforeContainerGUI2(Container c){}
     protected void beforeContainerGUI1(Container c){}
     protected void beforeContainerChatsPageRenderer(Container c){}
     protected void beforeContainerSendFilePage(Container c){}
     protected void beforeContainerTribesPage(Container c){}
     protected void beforeContainerDalreRio(Container c){}
     protected void beforeContainerInboxPage(Container c){}
     protected void beforeContainerContact(Container c){}
     protected void beforeContainerRegisteredContacts(Container c){}
     protected void beforeContainerTwoWayChatPage(Container c){}
     protected void beforeContainerTribePostComment(Container c){}
     protected void beforeContainerComposeVoicePage(Container c){}
     protected void beforeContainerViewImagesPage(Container c){}
     protected void beforeContainerChatsPageRenderer2(Container c){}
     protected void beforeContainerViewImagesRendererUnselected(Container c){}
     protected void beforeContainerSMSPage(Container c){}
     protected void beforeContainerAudioMessagePage(Container c){}
     protected void beforeContainerTribe(Container c){}
     protected void beforeContainerSettingsPage(Container c){}
     protected void beforeContainerFileSentPage(Container c){}
     protected void beforeContainerChatsPage(Container c){}
     protected void beforeContainerFileInboxPage(Container c){}
     protected void beforeContainerViewPeoplePage(Container c){}
     protected void beforeContainerTellPal(Container c){}
     protected void beforeContainerPostContent(Container c){}
     protected void beforeContainerVoiceMessagePage(Container c){}
     protected void beforeContainerContactsPage(Container c){}
     protected void beforeContainerInboxMessagesPage(Container c){}
    
    /**
     * Chooses the post-show hook by form name. startApp calls it right after show() on the path
     * without a Resources object, so the hook sees a displayed form. Unmatched names and null
     * names do nothing.
     */
    protected void postShow(Form f) {
        // The same name order as beforeShow, so a form's before-hook and post-hook are chosen by
        // identical tests.
        if("ForgotPasswordPage".equals(f.getName()))
        {
       
           postForgotPasswordPage(f);
        return;
        }
        if("NotificationsPage".equals(f.getName()))
        {
       
           postNotificationsPage(f);
        return;
        }
        if("ViewImagesRenderer".equals(f.getName()))
        {
       
           postViewImagesRenderer(f);
        return;
        }
        if("CreateTribePage".equals(f.getName()))
        {
       
           postCreateTribePage(f);
        return;
        }
        if("PreviewImagePage".equals(f.getName()))
        {
       
           postPreviewImagePage(f);
        return;
        }
        if("LoginPage".equals(f.getName()))
        {
       
           postLoginPage(f);
        return;
        }
        if("SignUpPage".equals(f.getName()))
        {
       
           postSignUpPage(f);
        return;
        }
        if("AvailablePage".equals(f.getName()))
        {
       
           postAvailablePage(f);
        return;
        }
        if("PostComments".equals(f.getName()))
        {
       
           postPostComments(f);
        return;
        }
        if("SplashScreen".equals(f.getName()))
        {
       
           // Runs after the splash form has been displayed on the hand-driven startup path.
           postSplashScreen(f);
        return;
        }
        if("ChatMessagingPage".equals(f.getName()))
        {
       
           postChatMessagingPage(f);
        return;
        }
        if("FeedbackPage".equals(f.getName()))
        {
       
           postFeedbackPage(f);
        return;
        }
        if("FrontPage".equals(f.getName()))
        {
       
           postFrontPage(f);
        return;
        }
        if("SentPage".equals(f.getName()))
        {
       
           postSentPage(f);
        return;
        }
        if("FrontPage2".equals(f.getName()))
        {
       
           postFrontPage2(f);
        return;
        }
        if("MessagesPage".equals(f.getName()))
        {
       
           postMessagesPage(f);
        return;
        }
        if("FileBrowserPage".equals(f.getName()))
        {
       
           postFileBrowserPage(f);
        return;
        }
        if("ComposePage".equals(f.getName()))
        {
       
           postComposePage(f);
        return;
        }
        if("SearchResultsPage".equals(f.getName()))
        {
       
           postSearchResultsPage(f);
        return;
        }
        if("SendFileInboxPage".equals(f.getName()))
        {
       
           postSendFileInboxPage(f);
        return;
        }
        if("FileMessagesPage".equals(f.getName()))
        {
       
           postFileMessagesPage(f);
        return;
        }
        if("ViewTribesPage".equals(f.getName()))
        {
       
           postViewTribesPage(f);
        return;
        }
        if("VideoPage".equals(f.getName()))
        {
       
           postVideoPage(f);
        return;
        }
        if("CameraMessagePage".equals(f.getName()))
        {
       
           postCameraMessagePage(f);
        return;
        }
        if("GUI 2".equals(f.getName()))
        {
       
           // The spaced "GUI 2" name maps to postGUI2.
           postGUI2(f);
        return;
        }
        if("GUI 1".equals(f.getName()))
        {
       
           postGUI1(f);
        return;
        }
        if("ChatsPageRenderer".equals(f.getName()))
        {
       
           postChatsPageRenderer(f);
        return;
        }
        if("SendFilePage".equals(f.getName()))
        {
       
           postSendFilePage(f);
        return;
        }
        if("TribesPage".equals(f.getName()))
        {
       
           postTribesPage(f);
        return;
        }
        if("DalreRio".equals(f.getName()))
        {
       
           postDalreRio(f);
        return;
        }
        if("InboxPage".equals(f.getName()))
        {
       
           postInboxPage(f);
        return;
        }
        if("Contact".equals(f.getName()))
        {
       
           postContact(f);
        return;
        }
        if("RegisteredContacts".equals(f.getName()))
        {
       
           postRegisteredContacts(f);
        return;
        }
        if("TwoWayChatPage".equals(f.getName()))
        {
       
           postTwoWayChatPage(f);
        return;
        }
        if("TribePostComment".equals(f.getName()))
        {
       
           postTribePostComment(f);
        return;
        }
        if("ComposeVoicePage".equals(f.getName()))
        {
       
           postComposeVoicePage(f);
        return;
        }
        if("ViewImagesPage".equals(f.getName()))
        {
       
           postViewImagesPage(f);
        return;
        }
        if("ChatsPageRenderer2".equals(f.getName()))
        {
       
           postChatsPageRenderer2(f);
        return;
        }
        if("ViewImagesRenderer_Unselected".equals(f.getName()))
        {
       
           postViewImagesRendererUnselected(f);
        return;
        }
        if("SMSPage".equals(f.getName()))
        {
       
           postSMSPage(f);
        return;
        }
        if("AudioMessagePage".equals(f.getName()))
        {
       
           postAudioMessagePage(f);
        return;
        }
        if("Tribe".equals(f.getName()))
        {
       
           postTribe(f);
        return;
        }
        if("SettingsPage".equals(f.getName()))
        {
       
           postSettingsPage(f);
        return;
        }
        if("FileSentPage".equals(f.getName()))
        {
       
           postFileSentPage(f);
        return;
        }
        if("ChatsPage".equals(f.getName()))
        {
       
           postChatsPage(f);
        return;
        }
        if("FileInboxPage".equals(f.getName()))
        {
       
           postFileInboxPage(f);
        return;
        }
        if("ViewPeoplePage".equals(f.getName()))
        {
       
           postViewPeoplePage(f);
        return;
        }
        if("TellPal".equals(f.getName()))
        {
       
           postTellPal(f);
        return;
        }
        if("PostContent".equals(f.getName()))
        {
       
           postPostContent(f);
        return;
        }
        if("VoiceMessagePage".equals(f.getName()))
        {
       
           postVoiceMessagePage(f);
        return;
        }
        if("ContactsPage".equals(f.getName()))
        {
       
           postContactsPage(f);
        return;
        }
        if("InboxMessagesPage".equals(f.getName()))
        {
       
           postInboxMessagesPage(f);
        // The last branch; a form matching none of the names runs no post-hook.
        return;
        }
       
    }



    /**
     * Empty by default; an override runs once the ForgotPasswordPage form is on screen.
     */
    protected void postForgotPasswordPage(Form f){}
    protected void postNotificationsPage(Form f){}
    protected void postViewImagesRenderer(Form f){}
    protected void postCreateTribePage(Form f){}
    protected void postPreviewImagePage(Form f){}
    protected void postLoginPage(Form f){}
    protected void postSignUpPage(Form f){}
    protected void postAvailablePage(Form f){}
    protected void postPostComments(Form f){}
    /**
     * The post-show hook for the startup form.
     */
    protected void postSplashScreen(Form f){}
    protected void postChatMessagingPage(Form f){}
    protected void postFeedbackPage(Form f){}
    protected void postFrontPage(Form f){}
    protected void postSentPage(Form f){}
    protected void postFrontPage2(Form f){}
    protected void postMessagesPage(Form f){}
    protected void postFileBrowserPage(Form f){}
    protected void postComposePage(Form f){}
    protected void postSearchResultsPage(Form f){}
    protected void postSendFileInboxPage(Form f){}
    protected void postFileMessagesPage(Form f){}
    protected void postViewTribesPage(Form f){}
    protected void postVideoPage(Form f){}
    protected void postCameraMessagePage(Form f){}
    protected void postGUI2(Form f){}
    protected void postGUI1(Form f){}
    protected void postChatsPageRenderer(Form f){}
    protected void postSendFilePage(Form f){}
    protected void postTribesPage(Form f){}
    protected void postDalreRio(Form f){}
    protected void postInboxPage(Form f){}
    protected void postContact(Form f){}
    protected void postRegisteredContacts(Form f){}
    protected void postTwoWayChatPage(Form f){}
    protected void postTribePostComment(Form f){}
    protected void postComposeVoicePage(Form f){}
    protected void postViewImagesPage(Form f){}
    protected void postChatsPageRenderer2(Form f){}
    protected void postViewImagesRendererUnselected(Form f){}
    protected void postSMSPage(Form f){}
    protected void postAudioMessagePage(Form f){}
    protected void postTribe(Form f){}
    protected void postSettingsPage(Form f){}
    protected void postFileSentPage(Form f){}
    protected void postChatsPage(Form f){}
    protected void postFileInboxPage(Form f){}
    protected void postViewPeoplePage(Form f){}
    protected void postTellPal(Form f){}
    protected void postPostContent(Form f){}
    protected void postVoiceMessagePage(Form f){}
    protected void postContactsPage(Form f){}
    protected void postInboxMessagesPage(Form f){}
    /**
     * The container-level counterpart of postShow. It selects one postContainer hook by the
     * container's name with the same first-match chain, and a null name matches nothing.
     */
    protected void postShowContainer(Container c)
    {
        
       // The literal-first comparison keeps a nameless container from throwing.
       if("ForgotPasswordPage".equals(c.getName()))
        {
            postContainerForgotPasswordPage(c);
            return;
        }
        if("NotificationsPage".equals(c.getName()))
        {
            postContainerNotificationsPage(c);
            return;
        }
        if("ViewImagesRenderer".equals(c.getName()))
        {
            postContainerViewImagesRenderer(c);
            return;
        }
        if("CreateTribePage".equals(c.getName()))
        {
            postContainerCreateTribePage(c);
            return;
        }
        if("PreviewImagePage".equals(c.getName()))
        {
            postContainerPreviewImagePage(c);
            return;
        }
        if("LoginPage".equals(c.getName()))
        {
            postContainerLoginPage(c);
            return;
        }
        if("SignUpPage".equals(c.getName()))
        {
            postContainerSignUpPage(c);
            return;
        }
        if("AvailablePage".equals(c.getName()))
        {
            postContainerAvailablePage(c);
            return;
        }
        if("PostComments".equals(c.getName()))
        {
            postContainerPostComments(c);
            return;
        }
        if("SplashScreen".equals(c.getName()))
        {
            // The container-level post hook for SplashScreen.
            postContainerSplashScreen(c);
            return;
        }
        if("ChatMessagingPage".equals(c.getName()))
        {
            postContainerChatMessagingPage(c);
            return;
        }
        if("FeedbackPage".equals(c.getName()))
        {
            postContainerFeedbackPage(c);
            return;
        }
        if("FrontPage".equals(c.getName()))
        {
            postContainerFrontPage(c);
            return;
        }
        if("SentPage".equals(c.getName()))
        {
            postContainerSentPage(c);
            return;
        }
        if("FrontPage2".equals(c.getName()))
        {
            postContainerFrontPage2(c);
            return;
        }
        if("MessagesPage".equals(c.getName()))
        {
            postContainerMessagesPage(c);
            return;
        }
        if("FileBrowserPage".equals(c.getName()))
        {
            postContainerFileBrowserPage(c);
            return;
        }
        if("ComposePage".equals(c.getName()))
        {
            postContainerComposePage(c);
            return;
        }
        if("SearchResultsPage".equals(c.getName()))
        {
            postContainerSearchResultsPage(c);
            return;
        }
        if("SendFileInboxPage".equals(c.getName()))
        {
            postContainerSendFileInboxPage(c);
            return;
        }
        if("FileMessagesPage".equals(c.getName()))
        {
            postContainerFileMessagesPage(c);
            return;
        }
        if("ViewTribesPage".equals(c.getName()))
        {
            postContainerViewTribesPage(c);
            return;
        }
        if("VideoPage".equals(c.getName()))
        {
            postContainerVideoPage(c);
            return;
        }
        if("CameraMessagePage".equals(c.getName()))
        {
            postContainerCameraMessagePage(c);
            return;
        }
        if("GUI 2".equals(c.getName()))
        {
            // The spaced "GUI 2" name maps to postContainerGUI2.
            postContainerGUI2(c);
            return;
        }
        if("GUI 1".equals(c.getName()))
        {
            postContainerGUI1(c);
            return;
        }
        if("ChatsPageRenderer".equals(c.getName()))
        {
            postContainerChatsPageRenderer(c);
            return;
        }
        if("SendFilePage".equals(c.getName()))
        {
            postContainerSendFilePage(c);
            return;
        }
        if("TribesPage".equals(c.getName()))
        {
            postContainerTribesPage(c);
            return;
        }
        if("DalreRio".equals(c.getName()))
        {
            postContainerDalreRio(c);
            return;
        }
        if("InboxPage".equals(c.getName()))
        {
            postContainerInboxPage(c);
            return;
        }
        if("Contact".equals(c.getName()))
        {
            postContainerContact(c);
            return;
        }
        if("RegisteredContacts".equals(c.getName()))
        {
            postContainerRegisteredContacts(c);
            return;
        }
        if("TwoWayChatPage".equals(c.getName()))
        {
            postContainerTwoWayChatPage(c);
            return;
        }
        if("TribePostComment".equals(c.getName()))
        {
            postContainerTribePostComment(c);
            return;
        }
        if("ComposeVoicePage".equals(c.getName()))
        {
            postContainerComposeVoicePage(c);
            return;
        }
        if("ViewImagesPage".equals(c.getName()))
        {
            postContainerViewImagesPage(c);
            return;
        }
        if("ChatsPageRenderer2".equals(c.getName()))
        {
            postContainerChatsPageRenderer2(c);
            return;
        }
        if("ViewImagesRenderer_Unselected".equals(c.getName()))
        {
            postContainerViewImagesRendererUnselected(c);
            return;
        }
        if("SMSPage".equals(c.getName()))
        {
            postContainerSMSPage(c);
            return;
        }
        if("AudioMessagePage".equals(c.getName()))
        {
            postContainerAudioMessagePage(c);
            return;
        }
        if("Tribe".equals(c.getName()))
        {
            postContainerTribe(c);
            return;
        }
        if("SettingsPage".equals(c.getName()))
        {
            postContainerSettingsPage(c);
            return;
        }
        if("FileSentPage".equals(c.getName()))
        {
            postContainerFileSentPage(c);
            return;
        }
        if("ChatsPage".equals(c.getName()))
        {
            postContainerChatsPage(c);
            return;
        }
        if("FileInboxPage".equals(c.getName()))
        {
            postContainerFileInboxPage(c);
            return;
        }
        if("ViewPeoplePage".equals(c.getName()))
        {
            postContainerViewPeoplePage(c);
            return;
        }
        if("TellPal".equals(c.getName()))
        {
            postContainerTellPal(c);
            return;
        }
        if("PostContent".equals(c.getName()))
        {
            postContainerPostContent(c);
            return;
        }
        if("VoiceMessagePage".equals(c.getName()))
        {
            postContainerVoiceMessagePage(c);
            return;
        }
        if("ContactsPage".equals(c.getName()))
        {
            postContainerContactsPage(c);
            return;
        }
        if("InboxMessagesPage".equals(c.getName()))
        {
            postContainerInboxMessagesPage(c);
            // The last branch; unmatched containers run no post hook.
            return;
        }
      
        
    }
    

    /**
     * Empty by default; an override runs after the ForgotPasswordPage container is shown.
     */
    protected void postContainerForgotPasswordPage(Container c){}
    protected void postContainerNotificationsPage(Container c){}
    protected void postContainerViewImagesRenderer(Container c){}
    protected void postContainerCreateTribePage(Container c){}
    protected void postContainerPreviewImagePage(Container c){}
    protected void postContainerLoginPage(Container c){}
    protected void postContainerSignUpPage(Container c){}
    protected void postContainerAvailablePage(Container c){}
    protected void postContainerPostComments(Container c){}
    /**
     * The container-level post hook for the startup screen.
     */
    protected void postContainerSplashScreen(Container c){}
    protected void postContainerChatMessagingPage(Container c){}
    protected void postContainerFeedbackPage(Container c){}
    protected void postContainerFrontPage(Container c){}
    protected void postContainerSentPage(Container c){}
    protected void postContainerFrontPage2(Container c){}
    protected void postContainerMessagesPage(Container c){}
    protected void postContainerFileBrowserPage(Container c){}
    protected void postContainerComposePage(Container c){}
    protected void postContainerSearchResultsPage(Container c){}
    protected void postContainerSendFileInboxPage(Container c){}
    protected void postContainerFileMessagesPage(Container c){}
    protected void postContainerViewTribesPage(Container c){}
    protected void postContainerVideoPage(Container c){}
    protected void postContainerCameraMessagePage(Container c){}
    protected void postContainerGUI2(Container c){}
    protected void postContainerGUI1(Container c){}
    protected void postContainerChatsPageRenderer(Container c){}
    protected void postContainerSendFilePage(Container c){}
    protected void postContainerTribesPage(Container c){}
    protected void postContainerDalreRio(Container c){}
    protected void postContainerInboxPage(Container c){}
    protected void postContainerContact(Container c){}
    protected void postContainerRegisteredContacts(Container c){}
    protected void postContainerTwoWayChatPage(Container c){}
    protected void postContainerTribePostComment(Container c){}
    protected void postContainerComposeVoicePage(Container c){}
    protected void postContainerViewImagesPage(Container c){}
    protected void postContainerChatsPageRenderer2(Container c){}
    protected void postContainerViewImagesRendererUnselected(Container c){}
    protected void postContainerSMSPage(Container c){}
    protected void postContainerAudioMessagePage(Container c){}
    protected void postContainerTribe(Container c){}
    protected void postContainerSettingsPage(Container c){}
    protected void postContainerFileSentPage(Container c){}
    protected void postContainerChatsPage(Container c){}
    protected void postContainerFileInboxPage(Container c){}
    protected void postContainerViewPeoplePage(Container c){}
    protected void postContainerTellPal(Container c){}
    protected void postContainerPostContent(Container c){}
    protected void postContainerVoiceMessagePage(Container c){}
    protected void postContainerContactsPage(Container c){}
    protected void postContainerInboxMessagesPage(Container c){}


    /**
     * Takes only the root's name, not the component, so a create hook gets no reference to the new
     * root. Like the other dispatchers, it runs at most one hook, and a null rootName matches
     * nothing because the literal calls equals.
     */
    protected void onCreateRoot(String rootName){
        // The name list and order match the form dispatchers, so each screen's create, before and
        // post hooks share one spelling.
        if("ForgotPasswordPage".equals(rootName))
        {
       
           onCreateForgotPasswordPage();
        return;
        }
        if("NotificationsPage".equals(rootName))
        {
       
           onCreateNotificationsPage();
        return;
        }
        if("ViewImagesRenderer".equals(rootName))
        {
       
           onCreateViewImagesRenderer();
        return;
        }
        if("CreateTribePage".equals(rootName))
        {
       
           onCreateCreateTribePage();
        return;
        }
        if("PreviewImagePage".equals(rootName))
        {
       
           onCreatePreviewImagePage();
        return;
        }
        if("LoginPage".equals(rootName))
        {
       
           onCreateLoginPage();
        return;
        }
        if("SignUpPage".equals(rootName))
        {
       
           onCreateSignUpPage();
        return;
        }
        if("AvailablePage".equals(rootName))
        {
       
           onCreateAvailablePage();
        return;
        }
        if("PostComments".equals(rootName))
        {
       
           onCreatePostComments();
        return;
        }
        if("SplashScreen".equals(rootName))
        {
       
           // Create hook selection for the startup screen.
           onCreateSplashScreen();
        return;
        }
        if("ChatMessagingPage".equals(rootName))
        {
       
           onCreateChatMessagingPage();
        return;
        }
        if("FeedbackPage".equals(rootName))
        {
       
           onCreateFeedbackPage();
        return;
        }
        if("FrontPage".equals(rootName))
        {
       
           onCreateFrontPage();
        return;
        }
        if("SentPage".equals(rootName))
        {
       
           onCreateSentPage();
        return;
        }
        if("FrontPage2".equals(rootName))
        {
       
           onCreateFrontPage2();
        return;
        }
        if("MessagesPage".equals(rootName))
        {
       
           onCreateMessagesPage();
        return;
        }
        if("FileBrowserPage".equals(rootName))
        {
       
           onCreateFileBrowserPage();
        return;
        }
        if("ComposePage".equals(rootName))
        {
       
           onCreateComposePage();
        return;
        }
        if("SearchResultsPage".equals(rootName))
        {
       
           onCreateSearchResultsPage();
        return;
        }
        if("SendFileInboxPage".equals(rootName))
        {
       
           onCreateSendFileInboxPage();
        return;
        }
        if("FileMessagesPage".equals(rootName))
        {
       
           onCreateFileMessagesPage();
        return;
        }
        if("ViewTribesPage".equals(rootName))
        {
       
           onCreateViewTribesPage();
        return;
        }
        if("VideoPage".equals(rootName))
        {
       
           onCreateVideoPage();
        return;
        }
        if("CameraMessagePage".equals(rootName))
        {
       
           onCreateCameraMessagePage();
        return;
        }
        if("GUI 2".equals(rootName))
        {
       
           // The spaced "GUI 2" root name maps to onCreateGUI2.
           onCreateGUI2();
        return;
        }
        if("GUI 1".equals(rootName))
        {
       
           onCreateGUI1();
        return;
        }
        if("ChatsPageRenderer".equals(rootName))
        {
       
           onCreateChatsPageRenderer();
        return;
        }
        if("SendFilePage".equals(rootName))
        {
       
           onCreateSendFilePage();
        return;
        }
        if("TribesPage".equals(rootName))
        {
       
           onCreateTribesPage();
        return;
        }
        if("DalreRio".equals(rootName))
        {
       
           onCreateDalreRio();
        return;
        }
        if("InboxPage".equals(rootName))
        {
       
           onCreateInboxPage();
        return;
        }
        if("Contact".equals(rootName))
        {
       
           onCreateContact();
        return;
        }
        if("RegisteredContacts".equals(rootName))
        {
       
           onCreateRegisteredContacts();
        return;
        }
        if("TwoWayChatPage".equals(rootName))
        {
       
           onCreateTwoWayChatPage();
        return;
        }
        if("TribePostComment".equals(rootName))
        {
       
           onCreateTribePostComment();
        return;
        }
        if("ComposeVoicePage".equals(rootName))
        {
       
           onCreateComposeVoicePage();
        return;
        }
        if("ViewImagesPage".equals(rootName))
        {
       
           onCreateViewImagesPage();
        return;
        }
        if("ChatsPageRenderer2".equals(rootName))
        {
       
           onCreateChatsPageRenderer2();
        return;
        }
        if("ViewImagesRenderer_Unselected".equals(rootName))
        {
       
           // The underscored root name maps to onCreateViewImagesRendererUnselected.
           onCreateViewImagesRendererUnselected();
        return;
        }
        if("SMSPage".equals(rootName))
        {
       
           onCreateSMSPage();
        return;
        }
        if("AudioMessagePage".equals(rootName))
        {
       
           onCreateAudioMessagePage();
        return;
        }
        if("Tribe".equals(rootName))
        {
       
           onCreateTribe();
        return;
        }
        if("SettingsPage".equals(rootName))
        {
       
           onCreateSettingsPage();
        return;
        }
        if("FileSentPage".equals(rootName))
        {
       
           onCreateFileSentPage();
        return;
        }
        if("ChatsPage".equals(rootName))
        {
       
           onCreateChatsPage();
        return;
        }
        if("FileInboxPage".equals(rootName))
        {
       
           onCreateFileInboxPage();
        return;
        }
        if("ViewPeoplePage".equals(rootName))
        {
       
           onCreateViewPeoplePage();
        return;
        }
        if("TellPal".equals(rootName))
        {
       
           onCreateTellPal();
        return;
        }
        if("PostContent".equals(rootName))
        {
       
           onCreatePostContent();
        return;
        }
        if("VoiceMessagePage".equals(rootName))
        {
       
           onCreateVoiceMessagePage();
        return;
        }
        if("ContactsPage".equals(rootName))
        {
       
           onCreateContactsPage();
        return;
        }
        if("InboxMessagesPage".equals(rootName))
        {
       
           onCreateInboxMessagesPage();
        // The last branch; unknown root names create no hook call.
        return;
        }
    }
    
     /**
      * Empty by default. Since it receives no arguments, an override that needs the new root must
      * find it through other means.
      */
     protected void onCreateForgotPasswordPage(){}
     protected void onCreateNotificationsPage(){}
     protected void onCreateViewImagesRenderer(){}
     protected void onCreateCreateTribePage(){}
     protected void onCreatePreviewImagePage(){}
     protected void onCreateLoginPage(){}
     protected void onCreateSignUpPage(){}
     protected void onCreateAvailablePage(){}
     protected void onCreatePostComments(){}
     /**
      * Create hook for the startup screen. On the startApp path it runs before beforeSplashScreen
      * only if the base builder calls onCreateRoot while building the root.
      */
     protected void onCreateSplashScreen(){}
     protected void onCreateChatMessagingPage(){}
     protected void onCreateFeedbackPage(){}
     protected void onCreateFrontPage(){}
     protected void onCreateSentPage(){}
     protected void onCreateFrontPage2(){}
     protected void onCreateMessagesPage(){}
     protected void onCreateFileBrowserPage(){}
     protected void onCreateComposePage(){}
     protected void onCreateSearchResultsPage(){}
     protected void onCreateSendFileInboxPage(){}
     protected void onCreateFileMessagesPage(){}
     protected void onCreateViewTribesPage(){}
     protected void onCreateVideoPage(){}
     protected void onCreateCameraMessagePage(){}
     protected void onCreateGUI2(){}
     protected void onCreateGUI1(){}
     protected void onCreateChatsPageRenderer(){}
     protected void onCreateSendFilePage(){}
     protected void onCreateTribesPage(){}
     protected void onCreateDalreRio(){}
     protected void onCreateInboxPage(){}
     protected void onCreateContact(){}
     protected void onCreateRegisteredContacts(){}
     protected void onCreateTwoWayChatPage(){}
     protected void onCreateTribePostComment(){}
     protected void onCreateComposeVoicePage(){}
     protected void onCreateViewImagesPage(){}
     protected void onCreateChatsPageRenderer2(){}
     protected void onCreateViewImagesRendererUnselected(){}
     protected void onCreateSMSPage(){}
     protected void onCreateAudioMessagePage(){}
     protected void onCreateTribe(){}
     protected void onCreateSettingsPage(){}
     protected void onCreateFileSentPage(){}
     protected void onCreateChatsPage(){}
     protected void onCreateFileInboxPage(){}
     protected void onCreateViewPeoplePage(){}
     protected void onCreateTellPal(){}
     protected void onCreatePostContent(){}
     protected void onCreateVoiceMessagePage(){}
     protected void onCreateContactsPage(){}
     protected void onCreateInboxMessagesPage(){}
    
        /**
         * Named lists go to their init hook, and that hook's boolean is returned as is, without
         * consulting super. Every other name, including null, falls back to super.setListModel.
         * Matching is by the list's name only, so all lists sharing a name, such as ComboBox under
         * four screens, reach the same hook.
         */
        protected boolean setListModel(List cmp){
            // Read once so every comparison below uses the same value.
            String listName = cmp.getName();
            if("ChatterList".equals(listName))
            {
            // Returns the hook's result directly; super is not called for a matched name.
            return initListModelChatterList(cmp);
            }
            if("FileRecipientList".equals(listName))
            {
            return initListModelFileRecipientList(cmp);
            }
            if("ToField".equals(listName))
            {
            // ToField is declared as a ComboBox in findToField, so a ComboBox is passed here as a
            // List.
            return initListModelToField(cmp);
            }
            if("GenderBox".equals(listName))
            {
            return initListModelGenderBox(cmp);
            }
            // The generic "ComboBox" name shares this one hook across every screen that uses it.
            if("ComboBox".equals(listName))
            {
            return initListModelComboBox(cmp);
            }
            if("SenderList".equals(listName))
            {
            return initListModelSenderList(cmp);
            }
            if("ContactList".equals(listName))
            {
            return initListModelContactList(cmp);
            }
            if("FileSenderList".equals(listName))
            {
            return initListModelFileSenderList(cmp);
            }
            if("ImageContainer".equals(listName))
            {
            // ImageContainer is looked up as a ContainerList in findImageContainer, but it is
            // dispatched here by name like the other lists.
            return initListModelImageContainer(cmp);
            }
        
            // The only path that defers to the base class, taken when no listed name matches.
            return super.setListModel(cmp);
        }

        protected boolean initListModelChatterList(List cmp){
        // The default false goes straight back as setListModel's result for ChatterList. An
        // override supplies its model and returns the value the base builder expects.
        return false;
        }
        protected boolean initListModelFileRecipientList(List cmp){
        // The same default as initListModelChatterList, for FileRecipientList.
        return false;
        }
        protected boolean initListModelToField(List cmp){
        // Receives the ToField list with the default result false.
        return false;
        }
        protected boolean initListModelGenderBox(List cmp){
        // Receives the GenderBox list with the default result false.
        return false;
        }
        protected boolean initListModelComboBox(List cmp){
        // Receives every list named ComboBox, whatever its screen, with the default result false.
        return false;
        }
        protected boolean initListModelSenderList(List cmp){
        // Receives the SenderList of the SentPage, InboxPage and ChatsPage screens.
        return false;
        }
        protected boolean initListModelContactList(List cmp){
        // Receives any list named ContactList, which appears on several screens.
        return false;
        }
        protected boolean initListModelFileSenderList(List cmp){
        // Receives the FileSenderList with the default result false.
        return false;
        }
        protected boolean initListModelImageContainer(List cmp){
        // Receives the ImageContainer list with the default result false.
        return false;
        }
        
    
    /**
     * Routes a component action to a hook chosen by two names. The first is the name of the
     * component's root ancestor, which picks the screen, and the second is the component's own
     * name, which picks the hook. The same component name under different roots therefore reaches
     * different hooks. For example, HomeButton under Tribe calls onTribe_HomeButtonAction, and
     * under Contact it calls onContact_HomeButtonAction.
     */
    protected void handleComponentAction(Component c, ActionEvent event){
            // The root decides the screen branch, so a component is handled according to where it
            // is placed, not what it is.
            Container rootContainerAncestor = getRootAncestor(c);
            // Without a root ancestor no screen can be chosen, so the action is dropped.
            if(rootContainerAncestor == null){
                return ;
            }
            // The root name is read once and reused for every screen test below.
            String rootContainerName = rootContainerAncestor.getName();
            // This check matters because the screen tests call equals on rootContainerName itself
            // and would throw on null.
            if(rootContainerName == null){
                return ;
            }
        // A matching root with no matching component name does not return. The remaining root
        // tests all fail, because each root name is distinct, so no hook runs.
        if(rootContainerName.equals("ForgotPasswordPage"))
        {
        // Component names are compared literal-first, so a component with a null name matches
        // nothing.
        if("ForgotMobileNumberField".equals(c.getName()))
        {
           onForgotPasswordPage_ForgotMobileNumberFieldAction(c, event);
        return;
        }
        if("VerifyButton".equals(c.getName()))
        {
           onForgotPasswordPage_VerifyButtonAction(c, event);
        return;
        }
        if("VerificationCodeField".equals(c.getName()))
        {
           onForgotPasswordPage_VerificationCodeFieldAction(c, event);
        return;
        }
        if("ForgotMobileNumberAgainField".equals(c.getName()))
        {
           onForgotPasswordPage_ForgotMobileNumberAgainFieldAction(c, event);
        return;
        }
        if("NewPasswordField".equals(c.getName()))
        {
           onForgotPasswordPage_NewPasswordFieldAction(c, event);
        return;
        }
        if("ConfirmNewPasswordField".equals(c.getName()))
        {
           onForgotPasswordPage_ConfirmNewPasswordFieldAction(c, event);
        return;
        }
        if("ForgotDoneButton".equals(c.getName()))
        {
           onForgotPasswordPage_ForgotDoneButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("CreateTribePage"))
        {
        if("TribeNameField".equals(c.getName()))
        {
           onCreateTribePage_TribeNameFieldAction(c, event);
        return;
        }
        if("TribeTagField".equals(c.getName()))
        {
           onCreateTribePage_TribeTagFieldAction(c, event);
        return;
        }
        if("TribeDescriptionArea".equals(c.getName()))
        {
           onCreateTribePage_TribeDescriptionAreaAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("LoginPage"))
        {
        // LoginPage and SignUpPage both have MobileNumberField, and the enclosing root test keeps
        // their hooks apart.
        if("MobileNumberField".equals(c.getName()))
        {
           onLoginPage_MobileNumberFieldAction(c, event);
        return;
        }
        if("PasswordField".equals(c.getName()))
        {
           onLoginPage_PasswordFieldAction(c, event);
        return;
        }
        if("LoginButton".equals(c.getName()))
        {
           onLoginPage_LoginButtonAction(c, event);
        return;
        }
        if("SignUpButton".equals(c.getName()))
        {
           onLoginPage_SignUpButtonAction(c, event);
        return;
        }
        if("ForgotButton".equals(c.getName()))
        {
           onLoginPage_ForgotButtonAction(c, event);
        return;
        }
        if("CloseButton".equals(c.getName()))
        {
           onLoginPage_CloseButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("SignUpPage"))
        {
        // The same component name as under LoginPage, routed here to the SignUpPage hook.
        if("MobileNumberField".equals(c.getName()))
        {
           onSignUpPage_MobileNumberFieldAction(c, event);
        return;
        }
        if("PasswordField".equals(c.getName()))
        {
           onSignUpPage_PasswordFieldAction(c, event);
        return;
        }
        if("ConfirmPasswordField".equals(c.getName()))
        {
           onSignUpPage_ConfirmPasswordFieldAction(c, event);
        return;
        }
        if("FirstNameField".equals(c.getName()))
        {
           onSignUpPage_FirstNameFieldAction(c, event);
        return;
        }
        if("LastNameField".equals(c.getName()))
        {
           onSignUpPage_LastNameFieldAction(c, event);
        return;
        }
        if("TagNameField".equals(c.getName()))
        {
           onSignUpPage_TagNameFieldAction(c, event);
        return;
        }
        if("DoneButton".equals(c.getName()))
        {
           onSignUpPage_DoneButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("AvailablePage"))
        {
        if("ChatterList".equals(c.getName()))
        {
           onAvailablePage_ChatterListAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("PostComments"))
        {
        if("HomeButton".equals(c.getName()))
        {
           onPostComments_HomeButtonAction(c, event);
        return;
        }
        if("UserNameButton".equals(c.getName()))
        {
           onPostComments_UserNameButtonAction(c, event);
        return;
        }
        if("PostArea".equals(c.getName()))
        {
           onPostComments_PostAreaAction(c, event);
        return;
        }
        if("CommentArea".equals(c.getName()))
        {
           onPostComments_CommentAreaAction(c, event);
        return;
        }
        if("PostCommentButton".equals(c.getName()))
        {
           onPostComments_PostCommentButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("SplashScreen"))
        {
        if("Splash".equals(c.getName()))
        {
           onSplashScreen_SplashAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("FeedbackPage"))
        {
        if("FeedbackMessageBox".equals(c.getName()))
        {
           onFeedbackPage_FeedbackMessageBoxAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("FrontPage"))
        {
        if("HomeButton".equals(c.getName()))
        {
           onFrontPage_HomeButtonAction(c, event);
        return;
        }
        if("PostArea".equals(c.getName()))
        {
           onFrontPage_PostAreaAction(c, event);
        return;
        }
        // The compared name ends in a space, the same string findPublishButton uses. A component
        // named without the space matches no branch.
        if("publishButton ".equals(c.getName()))
        {
           onFrontPage_PublishButtonAction(c, event);
        return;
        }
        if("PublishedPostArea".equals(c.getName()))
        {
           onFrontPage_PublishedPostAreaAction(c, event);
        return;
        }
        if("Notifications".equals(c.getName()))
        {
           onFrontPage_NotificationsAction(c, event);
        return;
        }
        if("ViewMorePostsArea".equals(c.getName()))
        {
           onFrontPage_ViewMorePostsAreaAction(c, event);
        return;
        }
        if("ContactPostsButton".equals(c.getName()))
        {
           onFrontPage_ContactPostsButtonAction(c, event);
        return;
        }
        if("ContactPostsArea".equals(c.getName()))
        {
           onFrontPage_ContactPostsAreaAction(c, event);
        return;
        }
        if("TribePostsButton".equals(c.getName()))
        {
           onFrontPage_TribePostsButtonAction(c, event);
        return;
        }
        if("TribePostsArea".equals(c.getName()))
        {
           onFrontPage_TribePostsAreaAction(c, event);
        return;
        }
        if("SearchField".equals(c.getName()))
        {
           onFrontPage_SearchFieldAction(c, event);
        return;
        }
        if("SearchButton".equals(c.getName()))
        {
           onFrontPage_SearchButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("SentPage"))
        {
        if("SenderList".equals(c.getName()))
        {
           onSentPage_SenderListAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("FrontPage2"))
        {
        if("HomeButton".equals(c.getName()))
        {
           onFrontPage2_HomeButtonAction(c, event);
        return;
        }
        if("PostArea".equals(c.getName()))
        {
           onFrontPage2_PostAreaAction(c, event);
        return;
        }
        // The same spaced publish name, routed under FrontPage2.
        if("publishButton ".equals(c.getName()))
        {
           onFrontPage2_PublishButtonAction(c, event);
        return;
        }
        if("PublishedPostArea".equals(c.getName()))
        {
           onFrontPage2_PublishedPostAreaAction(c, event);
        return;
        }
        if("NotificationsButton".equals(c.getName()))
        {
           onFrontPage2_NotificationsButtonAction(c, event);
        return;
        }
        if("ViewMorePostsButton".equals(c.getName()))
        {
           onFrontPage2_ViewMorePostsButtonAction(c, event);
        return;
        }
        if("ContactPostsButton".equals(c.getName()))
        {
           onFrontPage2_ContactPostsButtonAction(c, event);
        return;
        }
        if("TribePostsButton".equals(c.getName()))
        {
           onFrontPage2_TribePostsButtonAction(c, event);
        return;
        }
        if("SearchField".equals(c.getName()))
        {
           onFrontPage2_SearchFieldAction(c, event);
        return;
        }
        if("SearchButton".equals(c.getName()))
        {
           onFrontPage2_SearchButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("MessagesPage"))
        {
        if("ComposeButton".equals(c.getName()))
        {
           onMessagesPage_ComposeButtonAction(c, event);
        return;
        }
        if("InboxButton".equals(c.getName()))
        {
           onMessagesPage_InboxButtonAction(c, event);
        return;
        }
        if("SentButton".equals(c.getName()))
        {
           onMessagesPage_SentButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("ComposePage"))
        {
        if("ToField".equals(c.getName()))
        {
           onComposePage_ToFieldAction(c, event);
        return;
        }
        if("MessageBox".equals(c.getName()))
        {
           onComposePage_MessageBoxAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("FileMessagesPage"))
        {
        if("ComposeButton".equals(c.getName()))
        {
           onFileMessagesPage_ComposeButtonAction(c, event);
        return;
        }
        if("InboxButton".equals(c.getName()))
        {
           onFileMessagesPage_InboxButtonAction(c, event);
        return;
        }
        if("SentButton".equals(c.getName()))
        {
           onFileMessagesPage_SentButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("ViewTribesPage"))
        {
        if("HomeButton".equals(c.getName()))
        {
           onViewTribesPage_HomeButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("VideoPage"))
        {
        if("CreateVideoButton".equals(c.getName()))
        {
           onVideoPage_CreateVideoButtonAction(c, event);
        return;
        }
        if("VideoInboxButton".equals(c.getName()))
        {
           onVideoPage_VideoInboxButtonAction(c, event);
        return;
        }
        if("VideoSentButton".equals(c.getName()))
        {
           onVideoPage_VideoSentButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("CameraMessagePage"))
        {
        // ComboBox under CameraMessagePage goes to its own hook, though setListModel treats all
        // ComboBox lists alike.
        if("ComboBox".equals(c.getName()))
        {
           onCameraMessagePage_ComboBoxAction(c, event);
        return;
        }
        if("TagField".equals(c.getName()))
        {
           onCameraMessagePage_TagFieldAction(c, event);
        return;
        }
        if("CameraButton".equals(c.getName()))
        {
           onCameraMessagePage_CameraButtonAction(c, event);
        return;
        }
        
        }
        // The spaced root name "GUI 1" is compared exactly.
        if(rootContainerName.equals("GUI 1"))
        {
        if("isContactSelected".equals(c.getName()))
        {
           onGUI1_IsContactSelectedAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("SendFilePage"))
        {
        if("ComboBox".equals(c.getName()))
        {
           onSendFilePage_ComboBoxAction(c, event);
        return;
        }
        if("TagField".equals(c.getName()))
        {
           onSendFilePage_TagFieldAction(c, event);
        return;
        }
        if("BrowseButton".equals(c.getName()))
        {
           onSendFilePage_BrowseButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("TribesPage"))
        {
        if("CreateButton".equals(c.getName()))
        {
           onTribesPage_CreateButtonAction(c, event);
        return;
        }
        if("LeadButton".equals(c.getName()))
        {
           onTribesPage_LeadButtonAction(c, event);
        return;
        }
        if("FollowButton".equals(c.getName()))
        {
           onTribesPage_FollowButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("DalreRio"))
        {
        if("MeButton".equals(c.getName()))
        {
           onDalreRio_MeButtonAction(c, event);
        return;
        }
        if("contactsButton".equals(c.getName()))
        {
           onDalreRio_ContactsButtonAction(c, event);
        return;
        }
        if("TribesButton".equals(c.getName()))
        {
           onDalreRio_TribesButtonAction(c, event);
        return;
        }
        if("VideoButton".equals(c.getName()))
        {
           onDalreRio_VideoButtonAction(c, event);
        return;
        }
        if("FileSendButton".equals(c.getName()))
        {
           onDalreRio_FileSendButtonAction(c, event);
        return;
        }
        if("IMButton".equals(c.getName()))
        {
           onDalreRio_IMButtonAction(c, event);
        return;
        }
        // The lower camel case "chatButton" must match the resource name exactly.
        if("chatButton".equals(c.getName()))
        {
           onDalreRio_ChatButtonAction(c, event);
        return;
        }
        if("messagesButton".equals(c.getName()))
        {
           onDalreRio_MessagesButtonAction(c, event);
        return;
        }
        if("settingsButton".equals(c.getName()))
        {
           onDalreRio_SettingsButtonAction(c, event);
        return;
        }
        if("voiceButton".equals(c.getName()))
        {
           onDalreRio_VoiceButtonAction(c, event);
        return;
        }
        if("ShareButton".equals(c.getName()))
        {
           onDalreRio_ShareButtonAction(c, event);
        return;
        }
        if("TellPalButton".equals(c.getName()))
        {
           onDalreRio_TellPalButtonAction(c, event);
        return;
        }
        if("FeedbackButton".equals(c.getName()))
        {
           onDalreRio_FeedbackButtonAction(c, event);
        return;
        }
        if("LogoutButton".equals(c.getName()))
        {
           onDalreRio_LogoutButtonAction(c, event);
        return;
        }
        if("ExitButton".equals(c.getName()))
        {
           onDalreRio_ExitButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("InboxPage"))
        {
        if("SenderList".equals(c.getName()))
        {
           onInboxPage_SenderListAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("Contact"))
        {
        if("HomeButton".equals(c.getName()))
        {
           onContact_HomeButtonAction(c, event);
        return;
        }
        if("ContactPicButton".equals(c.getName()))
        {
           onContact_ContactPicButtonAction(c, event);
        return;
        }
        if("BlogPostButton".equals(c.getName()))
        {
           onContact_BlogPostButtonAction(c, event);
        return;
        }
        if("ViewPeopleButton".equals(c.getName()))
        {
           onContact_ViewPeopleButtonAction(c, event);
        return;
        }
        if("ViewTribesButton".equals(c.getName()))
        {
           onContact_ViewTribesButtonAction(c, event);
        return;
        }
        if("ViewPostsButton".equals(c.getName()))
        {
           onContact_ViewPostsButtonAction(c, event);
        return;
        }
        if("ExchangeContactsButton".equals(c.getName()))
        {
           onContact_ExchangeContactsButtonAction(c, event);
        return;
        }
        if("SMSButton".equals(c.getName()))
        {
           onContact_SMSButtonAction(c, event);
        return;
        }
        if("FedeChatButton".equals(c.getName()))
        {
           onContact_FedeChatButtonAction(c, event);
        return;
        }
        if("CallButton".equals(c.getName()))
        {
           onContact_CallButtonAction(c, event);
        return;
        }
        if("SubscribeButton".equals(c.getName()))
        {
           onContact_SubscribeButtonAction(c, event);
        return;
        }
        if("UnsubscribeButton".equals(c.getName()))
        {
           onContact_UnsubscribeButtonAction(c, event);
        return;
        }
        if("BlockButton".equals(c.getName()))
        {
           onContact_BlockButtonAction(c, event);
        return;
        }
        if("UnblockButton".equals(c.getName()))
        {
           onContact_UnblockButtonAction(c, event);
        return;
        }
        
        }
        // RegisteredContacts, TellPal and GUI 1 each handle isContactSelected with separate hooks.
        if(rootContainerName.equals("RegisteredContacts"))
        {
        if("InfoArea".equals(c.getName()))
        {
           onRegisteredContacts_InfoAreaAction(c, event);
        return;
        }
        if("SearchField".equals(c.getName()))
        {
           onRegisteredContacts_SearchFieldAction(c, event);
        return;
        }
        if("isContactSelected".equals(c.getName()))
        {
           onRegisteredContacts_IsContactSelectedAction(c, event);
        return;
        }
        if("ContactList".equals(c.getName()))
        {
           onRegisteredContacts_ContactListAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("TwoWayChatPage"))
        {
        if("ChatField".equals(c.getName()))
        {
           onTwoWayChatPage_ChatFieldAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("TribePostComment"))
        {
        if("HomeButton".equals(c.getName()))
        {
           onTribePostComment_HomeButtonAction(c, event);
        return;
        }
        if("TribeNameButton".equals(c.getName()))
        {
           onTribePostComment_TribeNameButtonAction(c, event);
        return;
        }
        if("TribePostArea".equals(c.getName()))
        {
           onTribePostComment_TribePostAreaAction(c, event);
        return;
        }
        if("TribeCommentArea".equals(c.getName()))
        {
           onTribePostComment_TribeCommentAreaAction(c, event);
        return;
        }
        if("TribePostCommentButton".equals(c.getName()))
        {
           onTribePostComment_TribePostCommentButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("ComposeVoicePage"))
        {
        if("RecordButton".equals(c.getName()))
        {
           onComposeVoicePage_RecordButtonAction(c, event);
        return;
        }
        if("PlayButton".equals(c.getName()))
        {
           onComposeVoicePage_PlayButtonAction(c, event);
        return;
        }
        if("PauseButton".equals(c.getName()))
        {
           onComposeVoicePage_PauseButtonAction(c, event);
        return;
        }
        if("StopButton".equals(c.getName()))
        {
           onComposeVoicePage_StopButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("AudioMessagePage"))
        {
        if("ComboBox".equals(c.getName()))
        {
           onAudioMessagePage_ComboBoxAction(c, event);
        return;
        }
        if("TagField".equals(c.getName()))
        {
           onAudioMessagePage_TagFieldAction(c, event);
        return;
        }
        if("AudioButton".equals(c.getName()))
        {
           onAudioMessagePage_AudioButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("Tribe"))
        {
        if("HomeButton".equals(c.getName()))
        {
           onTribe_HomeButtonAction(c, event);
        return;
        }
        if("TribeTag".equals(c.getName()))
        {
           onTribe_TribeTagAction(c, event);
        return;
        }
        if("TribeDescription".equals(c.getName()))
        {
           onTribe_TribeDescriptionAction(c, event);
        return;
        }
        if("TribeLeaderButton".equals(c.getName()))
        {
           onTribe_TribeLeaderButtonAction(c, event);
        return;
        }
        if("JoinTribeButton".equals(c.getName()))
        {
           onTribe_JoinTribeButtonAction(c, event);
        return;
        }
        if("TribePostArea".equals(c.getName()))
        {
           onTribe_TribePostAreaAction(c, event);
        return;
        }
        if("PublishTribePost".equals(c.getName()))
        {
           onTribe_PublishTribePostAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("SettingsPage"))
        {
        if("FirstNameTextField".equals(c.getName()))
        {
           onSettingsPage_FirstNameTextFieldAction(c, event);
        return;
        }
        if("LastNameTextField".equals(c.getName()))
        {
           onSettingsPage_LastNameTextFieldAction(c, event);
        return;
        }
        if("CurrentNumberTextField".equals(c.getName()))
        {
           onSettingsPage_CurrentNumberTextFieldAction(c, event);
        return;
        }
        if("GenderBox".equals(c.getName()))
        {
           onSettingsPage_GenderBoxAction(c, event);
        return;
        }
        if("EmailTextField".equals(c.getName()))
        {
           onSettingsPage_EmailTextFieldAction(c, event);
        return;
        }
        // The fourth root that handles a component named ComboBox.
        if("ComboBox".equals(c.getName()))
        {
           onSettingsPage_ComboBoxAction(c, event);
        return;
        }
        if("ChooseProPicButton".equals(c.getName()))
        {
           onSettingsPage_ChooseProPicButtonAction(c, event);
        return;
        }
        if("ShowNumberBox".equals(c.getName()))
        {
           onSettingsPage_ShowNumberBoxAction(c, event);
        return;
        }
        if("ShowEmailBox".equals(c.getName()))
        {
           onSettingsPage_ShowEmailBoxAction(c, event);
        return;
        }
        if("SubscriptionsBox".equals(c.getName()))
        {
           onSettingsPage_SubscriptionsBoxAction(c, event);
        return;
        }
        if("ContactsCalling".equals(c.getName()))
        {
           onSettingsPage_ContactsCallingAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("FileSentPage"))
        {
        if("FileRecipientList".equals(c.getName()))
        {
           onFileSentPage_FileRecipientListAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("ChatsPage"))
        {
        if("SenderList".equals(c.getName()))
        {
           onChatsPage_SenderListAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("FileInboxPage"))
        {
        if("FileSenderList".equals(c.getName()))
        {
           onFileInboxPage_FileSenderListAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("ViewPeoplePage"))
        {
        if("HomeButton".equals(c.getName()))
        {
           onViewPeoplePage_HomeButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("TellPal"))
        {
        if("SearchField".equals(c.getName()))
        {
           onTellPal_SearchFieldAction(c, event);
        return;
        }
        if("isContactSelected".equals(c.getName()))
        {
           onTellPal_IsContactSelectedAction(c, event);
        return;
        }
        if("ContactList".equals(c.getName()))
        {
           onTellPal_ContactListAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("VoiceMessagePage"))
        {
        if("CreateVoiceMessageButton".equals(c.getName()))
        {
           onVoiceMessagePage_CreateVoiceMessageButtonAction(c, event);
        return;
        }
        if("VoiceInboxButton".equals(c.getName()))
        {
           onVoiceMessagePage_VoiceInboxButtonAction(c, event);
        return;
        }
        if("VoiceSentButton".equals(c.getName()))
        {
           onVoiceMessagePage_VoiceSentButtonAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("ContactsPage"))
        {
        if("FindContactField".equals(c.getName()))
        {
           onContactsPage_FindContactFieldAction(c, event);
        return;
        }
        if("ContactList".equals(c.getName()))
        {
           onContactsPage_ContactListAction(c, event);
        return;
        }
        
        }
        if(rootContainerName.equals("InboxMessagesPage"))
        {
        if("MessageTextArea".equals(c.getName()))
        {
           onInboxMessagesPage_MessageTextAreaAction(c, event);
        // The last branch; an action from any unlisted root or component runs no hook.
        return;
        }
        
        }
        
    }
    
        /**
         * All component action hooks are empty by default. An override receives the component that
         * fired and the event. This one runs for ForgotMobileNumberField under ForgotPasswordPage.
         */
        protected void onForgotPasswordPage_ForgotMobileNumberFieldAction(Component c, ActionEvent event){
            
        }
        /**
         * Runs for VerifyButton under ForgotPasswordPage.
         */
        protected void onForgotPasswordPage_VerifyButtonAction(Component c, ActionEvent event){
            
        }
        protected void onForgotPasswordPage_VerificationCodeFieldAction(Component c, ActionEvent event){
            
        }
        protected void onForgotPasswordPage_ForgotMobileNumberAgainFieldAction(Component c, ActionEvent event){
            
        }
        protected void onForgotPasswordPage_NewPasswordFieldAction(Component c, ActionEvent event){
            
        }
        protected void onForgotPasswordPage_ConfirmNewPasswordFieldAction(Component c, ActionEvent event){
            
        }
        /**
         * Runs for ForgotDoneButton, the last ForgotPasswordPage component branch.
         */
        protected void onForgotPasswordPage_ForgotDoneButtonAction(Component c, ActionEvent event){
            
        }
        
        /**
         * Runs for TribeNameField under CreateTribePage.
         */
        protected void onCreateTribePage_TribeNameFieldAction(Component c, ActionEvent event){
            
        }
        protected void onCreateTribePage_TribeTagFieldAction(Component c, ActionEvent event){
            
        }
        protected void onCreateTribePage_TribeDescriptionAreaAction(Component c, ActionEvent event){
            
        }
        
        /**
         * Runs for MobileNumberField only when its root is LoginPage.
         */
        protected void onLoginPage_MobileNumberFieldAction(Component c, ActionEvent event){
            
        }
        protected void onLoginPage_PasswordFieldAction(Component c, ActionEvent event){
            
        }
        /**
         * Runs for LoginButton under LoginPage.
         */
        protected void onLoginPage_LoginButtonAction(Component c, ActionEvent event){
            
        }
        protected void onLoginPage_SignUpButtonAction(Component c, ActionEvent event){
            
        }
        protected void onLoginPage_ForgotButtonAction(Component c, ActionEvent event){
            
        }
        /**
         * Runs for the CloseButton component; the close command goes to onLoginPageClose instead.
         */
        protected void onLoginPage_CloseButtonAction(Component c, ActionEvent event){
            
        }
        
        /**
         * Runs for MobileNumberField only when its root is SignUpPage.
         */
        protected void onSignUpPage_MobileNumberFieldAction(Component c, ActionEvent event){
            
        }
        protected void onSignUpPage_PasswordFieldAction(Component c, ActionEvent event){
            
        }
        protected void onSignUpPage_ConfirmPasswordFieldAction(Component c, ActionEvent event){
            
        }
        protected void onSignUpPage_FirstNameFieldAction(Component c, ActionEvent event){
            
        }
        protected void onSignUpPage_LastNameFieldAction(Component c, ActionEvent event){
            
        }
        protected void onSignUpPage_TagNameFieldAction(Component c, ActionEvent event){
            
        }
        /**
         * Runs for DoneButton under SignUpPage.
         */
        protected void onSignUpPage_DoneButtonAction(Component c, ActionEvent event){
            
        }
        
        /**
         * Runs for actions on ChatterList under AvailablePage.
         */
        protected void onAvailablePage_ChatterListAction(Component c, ActionEvent event){
            
        }
        
        /**
         * One of eight HomeButton hooks; this one runs under PostComments.
         */
        protected void onPostComments_HomeButtonAction(Component c, ActionEvent event){
            
        }
        protected void onPostComments_UserNameButtonAction(Component c, ActionEvent event){
            
        }
        protected void onPostComments_PostAreaAction(Component c, ActionEvent event){
            
        }
        protected void onPostComments_CommentAreaAction(Component c, ActionEvent event){
            
        }
        protected void onPostComments_PostCommentButtonAction(Component c, ActionEvent event){
            
        }
        
        /**
         * Runs for the Splash button on the startup screen.
         */
        protected void onSplashScreen_SplashAction(Component c, ActionEvent event){
            
        }
        
        protected void onFeedbackPage_FeedbackMessageBoxAction(Component c, ActionEvent event){
            
        }
        
        /**
         * HomeButton hook for the FrontPage root.
         */
        protected void onFrontPage_HomeButtonAction(Component c, ActionEvent event){
            
        }
        protected void onFrontPage_PostAreaAction(Component c, ActionEvent event){
            
        }
        /**
         * Runs for the component named "publishButton " (with a trailing space) under FrontPage.
         */
        protected void onFrontPage_PublishButtonAction(Component c, ActionEvent event){
            
        }
        protected void onFrontPage_PublishedPostAreaAction(Component c, ActionEvent event){
            
        }
        /**
         * Runs for the Notifications TextArea under FrontPage.
         */
        protected void onFrontPage_NotificationsAction(Component c, ActionEvent event){
            
        }
        protected void onFrontPage_ViewMorePostsAreaAction(Component c, ActionEvent event){
            
        }
        protected void onFrontPage_ContactPostsButtonAction(Component c, ActionEvent event){
            
        }
        protected void onFrontPage_ContactPostsAreaAction(Component c, ActionEvent event){
            
        }
        protected void onFrontPage_TribePostsButtonAction(Component c, ActionEvent event){
            
        }
        protected void onFrontPage_TribePostsAreaAction(Component c, ActionEvent event){
            
        }
        protected void onFrontPage_SearchFieldAction(Component c, ActionEvent event){
            
        }
        protected void onFrontPage_SearchButtonAction(Component c, ActionEvent event){
            
        }
        
        protected void onSentPage_SenderListAction(Component c, ActionEvent event){
            
        }
        
        /**
         * HomeButton hook for the FrontPage2 root.
         */
        protected void onFrontPage2_HomeButtonAction(Component c, ActionEvent event){
            
        }
        protected void onFrontPage2_PostAreaAction(Component c, ActionEvent event){
            
        }
        /**
         * The FrontPage2 counterpart of the spaced publish button hook.
         */
        protected void onFrontPage2_PublishButtonAction(Component c, ActionEvent event){
            
        }
        protected void onFrontPage2_PublishedPostAreaAction(Component c, ActionEvent event){
            
        }
        protected void onFrontPage2_NotificationsButtonAction(Component c, ActionEvent event){
            
        }
        protected void onFrontPage2_ViewMorePostsButtonAction(Component c, ActionEvent event){
            
        }
        protected void onFrontPage2_ContactPostsButtonAction(Component c, ActionEvent event){
            
        }
        protected void onFrontPage2_TribePostsButtonAction(Component c, ActionEvent event){
            
        }
        protected void onFrontPage2_SearchFieldAction(Component c, ActionEvent event){
            
        }
        protected void onFrontPage2_SearchButtonAction(Component c, ActionEvent event){
            
        }
        
        /**
         * Runs for ComposeButton under MessagesPage.
         */
        protected void onMessagesPage_ComposeButtonAction(Component c, ActionEvent event){
            
        }
        protected void onMessagesPage_InboxButtonAction(Component c, ActionEvent event){
            
        }
        protected void onMessagesPage_SentButtonAction(Component c, ActionEvent event){
            
        }
        
        protected void onComposePage_ToFieldAction(Component c, ActionEvent event){
            
        }
        protected void onComposePage_MessageBoxAction(Component c, ActionEvent event){
            
        }
        
        /**
         * Runs for ComposeButton under FileMessagesPage; same component name, different root.
         */
        protected void onFileMessagesPage_ComposeButtonAction(Component c, ActionEvent event){
            
        }
        protected void onFileMessagesPage_InboxButtonAction(Component c, ActionEvent event){
            
        }
        protected void onFileMessagesPage_SentButtonAction(Component c, ActionEvent event){
            
        }
        
        /**
         * HomeButton hook for ViewTribesPage.
         */
        protected void onViewTribesPage_HomeButtonAction(Component c, ActionEvent event){
            
        }
        
        protected void onVideoPage_CreateVideoButtonAction(Component c, ActionEvent event){
            
        }
        protected void onVideoPage_VideoInboxButtonAction(Component c, ActionEvent event){
            
        }
        protected void onVideoPage_VideoSentButtonAction(Component c, ActionEvent event){
            
        }
        
        /**
         * ComboBox hook for the CameraMessagePage root.
         */
        protected void onCameraMessagePage_ComboBoxAction(Component c, ActionEvent event){
            
        }
        protected void onCameraMessagePage_TagFieldAction(Component c, ActionEvent event){
            
        }
        protected void onCameraMessagePage_CameraButtonAction(Component c, ActionEvent event){
            
        }
        
        /**
         * Runs for isContactSelected under the root named "GUI 1".
         */
        protected void onGUI1_IsContactSelectedAction(Component c, ActionEvent event){
            
        }
        
        /**
         * ComboBox hook for the SendFilePage root.
         */
        protected void onSendFilePage_ComboBoxAction(Component c, ActionEvent event){
            
        }
        protected void onSendFilePage_TagFieldAction(Component c, ActionEvent event){
            
        }
        protected void onSendFilePage_BrowseButtonAction(Component c, ActionEvent event){
            
        }
        
        protected void onTribesPage_CreateButtonAction(Component c, ActionEvent event){
            
        }
        protected void onTribesPage_LeadButtonAction(Component c, ActionEvent event){
            
        }
        protected void onTribesPage_FollowButtonAction(Component c, ActionEvent event){
            
        }
        
        /**
         * The first of fifteen DalreRio component hooks.
         */
        protected void onDalreRio_MeButtonAction(Component c, ActionEvent event){
            
        }
        protected void onDalreRio_ContactsButtonAction(Component c, ActionEvent event){
            
        }
        protected void onDalreRio_TribesButtonAction(Component c, ActionEvent event){
            
        }
        protected void onDalreRio_VideoButtonAction(Component c, ActionEvent event){
            
        }
        /**
         * Runs for the FileSendButton component; the file-send command goes to onDalreRioFileSend.
         */
        protected void onDalreRio_FileSendButtonAction(Component c, ActionEvent event){
            
        }
        protected void onDalreRio_IMButtonAction(Component c, ActionEvent event){
            
        }
        protected void onDalreRio_ChatButtonAction(Component c, ActionEvent event){
            
        }
        protected void onDalreRio_MessagesButtonAction(Component c, ActionEvent event){
            
        }
        protected void onDalreRio_SettingsButtonAction(Component c, ActionEvent event){
            
        }
        protected void onDalreRio_VoiceButtonAction(Component c, ActionEvent event){
            
        }
        protected void onDalreRio_ShareButtonAction(Component c, ActionEvent event){
            
        }
        protected void onDalreRio_TellPalButtonAction(Component c, ActionEvent event){
            
        }
        protected void onDalreRio_FeedbackButtonAction(Component c, ActionEvent event){
            
        }
        protected void onDalreRio_LogoutButtonAction(Component c, ActionEvent event){
            
        }
        /**
         * Runs for the ExitButton component; the exit command goes to onDalreRioExit.
         */
        protected void onDalreRio_ExitButtonAction(Component c, ActionEvent event){
            
        }
        
        protected void onInboxPage_SenderListAction(Component c, ActionEvent event){
            
        }
        
        /**
         * HomeButton hook for the Contact root, the first of its fourteen hooks.
         */
        protected void onContact_HomeButtonAction(Component c, ActionEvent event){
            
        }
        protected void onContact_ContactPicButtonAction(Component c, ActionEvent event){
            
        }
        protected void onContact_BlogPostButtonAction(Component c, ActionEvent event){
            
        }
        protected void onContact_ViewPeopleButtonAction(Component c, ActionEvent event){
            
        }
        protected void onContact_ViewTribesButtonAction(Component c, ActionEvent event){
            
        }
        protected void onContact_ViewPostsButtonAction(Component c, ActionEvent event){
            
        }
        protected void onContact_ExchangeContactsButtonAction(Component c, ActionEvent event){
            
        }
        protected void onContact_SMSButtonAction(Component c, ActionEvent event){
            
        }
        protected void onContact_FedeChatButtonAction(Component c, ActionEvent event){
            
        }
        protected void onContact_CallButtonAction(Component c, ActionEvent event){
            
        }
        protected void onContact_SubscribeButtonAction(Component c, ActionEvent event){
            
        }
        protected void onContact_UnsubscribeButtonAction(Component c, ActionEvent event){
            
        }
        protected void onContact_BlockButtonAction(Component c, ActionEvent event){
            
        }
        /**
         * Runs for UnblockButton, the last Contact branch.
         */
        protected void onContact_UnblockButtonAction(Component c, ActionEvent event){
            
        }
        
        protected void onRegisteredContacts_InfoAreaAction(Component c, ActionEvent event){
            
        }
        protected void onRegisteredContacts_SearchFieldAction(Component c, ActionEvent event){
            
        }
        /**
         * isContactSelected hook for the RegisteredContacts root.
         */
        protected void onRegisteredContacts_IsContactSelectedAction(Component c, ActionEvent event){
            
        }
        protected void onRegisteredContacts_ContactListAction(Component c, ActionEvent event){
            
        }
        
        protected void onTwoWayChatPage_ChatFieldAction(Component c, ActionEvent event){
            
        }
        
        /**
         * HomeButton hook for TribePostComment.
         */
        protected void onTribePostComment_HomeButtonAction(Component c, ActionEvent event){
            
        }
        protected void onTribePostComment_TribeNameButtonAction(Component c, ActionEvent event){
            
        }
        protected void onTribePostComment_TribePostAreaAction(Component c, ActionEvent event){
            
        }
        protected void onTribePostComment_TribeCommentAreaAction(Component c, ActionEvent event){
            
        }
        protected void onTribePostComment_TribePostCommentButtonAction(Component c, ActionEvent event){
            
        }
        
        /**
         * Runs for RecordButton under ComposeVoicePage.
         */
        protected void onComposeVoicePage_RecordButtonAction(Component c, ActionEvent event){
            
        }
        protected void onComposeVoicePage_PlayButtonAction(Component c, ActionEvent event){
            
        }
        protected void onComposeVoicePage_PauseButtonAction(Component c, ActionEvent event){
            
        }
        protected void onComposeVoicePage_StopButtonAction(Component c, ActionEvent event){
            
        }
        
        /**
         * ComboBox hook for the AudioMessagePage root.
         */
        protected void onAudioMessagePage_ComboBoxAction(Component c, ActionEvent event){
            
        }
        protected void onAudioMessagePage_TagFieldAction(Component c, ActionEvent event){
            
        }
        protected void onAudioMessagePage_AudioButtonAction(Component c, ActionEvent event){
            
        }
        
        /**
         * HomeButton hook for the Tribe root.
         */
        protected void onTribe_HomeButtonAction(Component c, ActionEvent event){
            
        }
        protected void onTribe_TribeTagAction(Component c, ActionEvent event){
            
        }
        protected void onTribe_TribeDescriptionAction(Component c, ActionEvent event){
            
        }
        protected void onTribe_TribeLeaderButtonAction(Component c, ActionEvent event){
            
        }
        protected void onTribe_JoinTribeButtonAction(Component c, ActionEvent event){
            
        }
        protected void onTribe_TribePostAreaAction(Component c, ActionEvent event){
            
        }
        /**
         * Runs for the PublishTribePost button under Tribe.
         */
        protected void onTribe_PublishTribePostAction(Component c, ActionEvent event){
            
        }
        
        /**
         * The first of eleven SettingsPage hooks.
         */
        protected void onSettingsPage_FirstNameTextFieldAction(Component c, ActionEvent event){
            
        }
        protected void onSettingsPage_LastNameTextFieldAction(Component c, ActionEvent event){
            
        }
        protected void onSettingsPage_CurrentNumberTextFieldAction(Component c, ActionEvent event){
            
        }
        protected void onSettingsPage_GenderBoxAction(Component c, ActionEvent event){
            
        }
        protected void onSettingsPage_EmailTextFieldAction(Component c, ActionEvent event){
            
        }
        /**
         * ComboBox hook for the SettingsPage root.
         */
        protected void onSettingsPage_ComboBoxAction(Component c, ActionEvent event){
            
        }
        protected void onSettingsPage_ChooseProPicButtonAction(Component c, ActionEvent event){
            
        }
        protected void onSettingsPage_ShowNumberBoxAction(Component c, ActionEvent event){
            
        }
        protected void onSettingsPage_ShowEmailBoxAction(Component c, ActionEvent event){
            
        }
        protected void onSettingsPage_SubscriptionsBoxAction(Component c, ActionEvent event){
            
        }
        /**
         * Runs for the ContactsCalling check box under SettingsPage.
         */
        protected void onSettingsPage_ContactsCallingAction(Component c, ActionEvent event){
            
        }
        
        protected void onFileSentPage_FileRecipientListAction(Component c, ActionEvent event){
            
        }
        
        /**
         * SenderList hook for the ChatsPage root; SentPage and InboxPage have their own.
         */
        protected void onChatsPage_SenderListAction(Component c, ActionEvent event){
            
        }
        
        protected void onFileInboxPage_FileSenderListAction(Component c, ActionEvent event){
            
        }
        
        /**
         * HomeButton hook for ViewPeoplePage.
         */
        protected void onViewPeoplePage_HomeButtonAction(Component c, ActionEvent event){
            
        }
        
        protected void onTellPal_SearchFieldAction(Component c, ActionEvent event){
            
        }
        /**
         * isContactSelected hook for the TellPal root.
         */
        protected void onTellPal_IsContactSelectedAction(Component c, ActionEvent event){
            
        }
        protected void onTellPal_ContactListAction(Component c, ActionEvent event){
            
        }
        
        protected void onVoiceMessagePage_CreateVoiceMessageButtonAction(Component c, ActionEvent event){
            
        }
        protected void onVoiceMessagePage_VoiceInboxButtonAction(Component c, ActionEvent event){
            
        }
        protected void onVoiceMessagePage_VoiceSentButtonAction(Component c, ActionEvent event){
            
        }
        
        /**
         * Runs for FindContactField under ContactsPage.
         */
        protected void onContactsPage_FindContactFieldAction(Component c, ActionEvent event){
            
        }
        protected void onContactsPage_ContactListAction(Component c, ActionEvent event){
            
        }
        
        /**
         * Runs for MessageTextArea, the only InboxMessagesPage branch.
         */
        protected void onInboxMessagesPage_MessageTextAreaAction(Component c, ActionEvent event){
            
        }
        
        /**
         * Resolves a class by its fully qualified name for the custom-component registration.
         */
        static Class loadClass(String className) {
        try {
            // On success, the Class object is returned and cached in containerListClass by the
            // caller's expression.
            return Class.forName(className);
        }
        catch(ClassNotFoundException e) {
            // Rethrows as NoClassDefFoundError, an unchecked Error, so the registration
            // expressions need no try block. The message is kept, but the original exception is
            // not attached as a cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
