/*
 * Back command that slides the current form out horizontally over 400 ms. When the form on screen
 * is the one it was built for, it returns to previousForm, or, if that form is named "FrontPage2",
 * starts a GoHome thread under a loading indicator. It then drops recorded voice and video data
 * from the machine's canvases whenever those canvases exist.
 */
package com.dalrerio.commands;

import com.dalrerio.threads.GoHome;
import com.sun.lwuit.Command;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.animations.CommonTransitions;
import com.sun.lwuit.events.ActionEvent;

import userclasses.StateMachine;

public class FedeBackCommand extends Command {
    StateMachine machine;
    Form currentForm;
    Form previousForm;
    
    public FedeBackCommand(StateMachine machine, String commandName, Form currentForm, Form previousForm) {
        super(commandName);
        this.machine = machine;
        this.currentForm = currentForm;
        this.previousForm = previousForm;
    }

    public void actionPerformed(ActionEvent ev) {
        Form current = Display.getInstance().getCurrent();
        current.setTransitionOutAnimator(CommonTransitions.createSlide(CommonTransitions.SLIDE_HORIZONTAL, true, 400));
        
        System.out.println("current form name: " + currentForm.getName());
        System.out.println("previous form name: " + previousForm.getName());
        
        
        // If another form is on screen, no navigation happens, but the media cleanup below still
        // runs.
        if (current == currentForm) {
            if (!previousForm.getName().equals("FrontPage2")) {
                previousForm.show();
            } else {
                new GoHome(machine).start();
                machine.showLoading(Display.getInstance().getCurrent(), "Loading page...");
            }
        }
        
        if (machine.voiceCanvas != null) {
            machine.voiceCanvas.recordedSoundArray = null;
        }
        
        if (machine.videoCanvas != null) {
            machine.videoCanvas.videoData = null;
            machine.videoCanvas.imageData = null;
        }
    }
}
