/*
 * Shows the front page before contacting the backend, so the user leaves the current form at once;
 * the acceptance is then posted with this user as requestee and requesterUserID as requester.
 */
package com.dalrerio.threads;

import com.sun.lwuit.Display;
import com.sun.lwuit.animations.CommonTransitions;

import userclasses.StateMachine;

/**
 * Thread to accept a request to share contacts: both users become contacts
 **/
public class AcceptRequest extends Thread{
    StateMachine machine;
    String requesterUserID;
    
    public AcceptRequest(StateMachine machine, String requesterUserID){
        this.machine = machine;
        this.requesterUserID = requesterUserID;
    }
    
    public void run(){
        Display.getInstance().getCurrent().setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, true, 400));
        machine.frontPage.show();
        machine.selectedComponent = machine.notificationsButton;
        // An empty answer means the backend could not be reached; any other answer is taken as
        // done and shows nothing.
        if (machine.backendAnswer("AcceptShareContactsRequest", "requesteeUserID=" + machine.userID + "&requesterUserID=" + requesterUserID).equals("")) {
            machine.showAlert("Could not reach DalreRio. Unable to connect");
            machine.onFrontPage = false;
        }
    }
}
