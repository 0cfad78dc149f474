package com.dalrerio.messaging;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;

import userclasses.StateMachine;

public class PageTransitionAlert2 extends Alert {

	final StateMachine machine;
	Gauge myGauge = null;
	String alertText = null;
	Command stop;
	VideoMessage.VideoCanvas vc ;
	public PageTransitionAlert2(final StateMachine machine,String alertText, final VideoMessage.VideoCanvas vc) {
		super(null);
		this.machine = machine;
		this.alertText = alertText;
		this.vc = vc;
		myGauge = new Gauge(null,
							/*isInteractive=*/false, 
							/*maxValue=*/Gauge.INDEFINITE, 
							/*initalValue=continiousRunning=*/ Gauge.CONTINUOUS_RUNNING);
		myGauge.setLayout(Item.LAYOUT_DEFAULT);
		
		setString(alertText);
		
		/* Creates the indefinite timeout */
		setTimeout(Alert.FOREVER);
		stop = new Command("Stop", Command.STOP, 1);
		addCommand(stop);
		setCommandListener(new CommandListener() {
			
			
			public void commandAction(Command c, Displayable arg1) {
				
				if(c ==stop){
					
					vc.releaseResources();
					vc.imageData = null;
					vc.videoData = null;
					machine.cameraMessagePage.show();
				}
			}
		});
		
		/* Sets the gauge as an indefinite indicator */
		try {
			setIndicator(myGauge);
		} catch (IllegalArgumentException e) {
			// a device may refuse the gauge (MicroEmulator refuses every one): the alert goes without it
		}

	}

}
