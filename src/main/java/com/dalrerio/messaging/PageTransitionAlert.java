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
							/*maxValue=indefinite=*/-1, 
							/*initalValue=continiousRunning=*/ Gauge.CONTINUOUS_RUNNING);
		myGauge.setLayout(Item.LAYOUT_DEFAULT);
		myGauge.setPreferredSize(-1, -1); // unlocked, as an Alert's indicator must be (MicroEmulator starts Items at 0x0)
		
		setString(alertText);
		
		/* Creates the indefinite timeout */
		setTimeout(Alert.FOREVER);
		addCommand(new Command("\u200b", Command.SCREEN, 1));
		setCommandListener(new CommandListener() {
			
			public void commandAction(Command c, Displayable arg1) {
			}
		});
		
		/* Sets the gauge as an indefinite indicator */
		setIndicator(myGauge);

	}

}
