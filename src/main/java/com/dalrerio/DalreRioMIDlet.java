package com.dalrerio;

import com.sun.lwuit.Display;
import javax.microedition.midlet.MIDlet;
import userclasses.StateMachine;

/**
 * The MIDlet the phone starts: it sets up LWUIT on this MIDlet's display and hands over to the
 * state machine, which shows the splash screen from the forms resource.
 */
public class DalreRioMIDlet extends MIDlet {

    public StateMachine machine;

    protected void startApp() {
        if (machine == null) {
            Display.init(this);
            machine = new StateMachine(this, "/forms.txt");
        } else {
            Display.init(this);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (machine != null) {
            machine.onChat = false;
            machine.onFrontPage = false;
        }
    }
}
