package com.dalrerio.threads;

import com.sun.lwuit.Display;
import com.sun.lwuit.animations.CommonTransitions;

import userclasses.StateMachine;

/**
 * Thread to accept a request to share contacts: both users become contacts
 **/
public class AcceptRequest extends Thread{
    StateMachine machine;
    String objectID;
    
    public AcceptRequest(StateMachine machine, String objectID){
        this.machine = machine;
        this.objectID = objectID;
    }
    
    public void run(){
        Display.getInstance().getCurrent().setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, true, 400));
        machine.frontPage.show();
        machine.selectedComponent = machine.notificationsButton;
        if (machine.backendAnswer("AcceptShareContactsRequest", "requesteeUserID=" + machine.userID + "&requesterUserID=" + objectID).equals("")) {
            machine.showAlert("Could not reach DalreRio. Unable to connect");
            machine.onFrontPage = false;
        }
    }
}
