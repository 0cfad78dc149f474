package com.dalrerio.messaging;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;

public class PageTransitionAlert extends Alert {

	Gauge myGauge = null;
	String alertText = null;
	public PageTransitionAlert(String alertText) {
		super(null);
		
		this.alertText = alertText;
		myGauge = new Gauge(null,
							/*isInteractive=*/false, 
							/*maxValue=*/Gauge.INDEFINITE, 
							/*initalValue=continiousRunning=*/ Gauge.CONTINUOUS_RUNNING);
		myGauge.setLayout(Item.LAYOUT_DEFAULT);
		
		setString(alertText);
		
		/* Creates the indefinite timeout */
		setTimeout(Alert.FOREVER);
		addCommand(new Command("\u200b", Command.SCREEN, 1));
		setCommandListener(new CommandListener() {
			
			public void commandAction(Command c, Displayable arg1) {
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
