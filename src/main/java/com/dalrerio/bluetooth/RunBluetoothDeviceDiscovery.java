package com.dalrerio.bluetooth;

import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import userclasses.StateMachine;

public class RunBluetoothDeviceDiscovery implements DiscoveryListener,
        CommandListener, Runnable {

    Alert myAlert;
    //  The List containing the discovered devices
    List deviceList;
    // A Form to display the search information
    Form searchForm,  resultsForm;
    Display display = null;
    Command back;
    // The vector containing the discovered RemoteDevices
    Vector remoteDevices = null;
    // The StringItems for displaying various information
    StringItem message;
    StringItem resultsMessage;
    // A gauge to display the progress of operations
    Gauge searchGauge;
    // The thread that animates the gauge
    Thread searchThread;
    // A boolean to interrupt the thread
    boolean isWorking = false;
    ServiceDiscoverer serviceDiscoverer = null;
    SendFile sendFile = null;
    FileNavigator fileNavigator = null;
    //Icons for the discovered devices
    Image deviceIcon = null;
    StateMachine machine;

    public RunBluetoothDeviceDiscovery(StateMachine machine) {

        this.machine = machine;
        // creating the searchForm and its components
        searchForm = new Form("Searching");
        back = new Command("Back", Command.BACK, 2);

        message = new StringItem("", "Searching for devices in range. Please wait...\n\n");
        searchGauge = new Gauge(null, false, 100, 0);
        // add the information to the search form
        searchForm.append(message);
        searchForm.append(searchGauge);


        // create the results form
        resultsMessage = new StringItem("", "");
        resultsForm = new Form("Results");
        resultsForm.addCommand(back);
        resultsForm.setCommandListener(this);
        resultsForm.append(resultsMessage);


        // creates an empty list with title "Discovered Devices"
        deviceList = new List("Discovered Devices", List.IMPLICIT);
        deviceList.addCommand(back);
        deviceList.setCommandListener(this);

        // instantiate the remoteDevices vector
        remoteDevices = new Vector();

        // start the thread that animates the gauge
        isWorking = true;
        searchThread = new Thread(this);
        searchThread.start();

        // display the searchForm
        if (display == null) {
            display = Display.getDisplay(machine.launcher);
        }

        display.setCurrent(searchForm);
        // get the local device and get discovery agent from the local device
        System.out.println("On the bluetooth page!");
        try {
            LocalDevice local = LocalDevice.getLocalDevice();
            DiscoveryAgent agent = local.getDiscoveryAgent();
            // start inquiry
            agent.startInquiry(DiscoveryAgent.GIAC, this);

        } catch (BluetoothStateException ex) {
            resultsMessage.setText("An error occurred during device discovery. Press 'back' to try again");
            display.setCurrent(resultsForm);
        }
    }

    //implementation of the DiscoveryListener methods & actions

    public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
        try {
            if (cod.getMajorDeviceClass() == 256) {
                deviceIcon = Image.createImage("/computer.png");
            } else if (cod.getMajorDeviceClass() == 512) {
                deviceIcon = Image.createImage("/phone.png");
            }
            //append the discovered device to the list
            deviceList.append(btDevice.getFriendlyName(true), deviceIcon);
            //add this device to the vector
            remoteDevices.addElement(btDevice);
            //keep the element in remoteDevices at the same index
            //as the one added in the device list
            remoteDevices.setElementAt(btDevice, deviceList.size() - 1);
        } catch (IOException e) {
            // if the friendly name is not available,
            // do not add this device to the list
        }
    }

    public void inquiryCompleted(int discType) {
        // if the inquiry was completed normally
        if (discType == DiscoveryListener.INQUIRY_COMPLETED) {
            // if we have found devices
            if (deviceList.size() > 0) {
                display.setCurrent(deviceList);
            } else {
                resultsMessage.setText("No devices were found nearby.");
                display.setCurrent(resultsForm);
            }
            releaseResources();

        } // if the inquiry was terminated
        else if (discType == DiscoveryListener.INQUIRY_TERMINATED) {
            resultsMessage.setText("An error occurred during device search. Press 'back' to try again");
            display.setCurrent(resultsForm);
            releaseResources();

        } // if another error occured during inquiry
        else if (discType == DiscoveryListener.INQUIRY_ERROR) {
            resultsMessage.setText("An error occurred during device search. Press 'back' to try again");
            display.setCurrent(resultsForm);
            releaseResources();

        } // another unknown error occured
        else {
            resultsMessage.setText("An error occurred during device search. Press 'back' to try again");
            display.setCurrent(resultsForm);

        }
    }

    public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
    }

    public void serviceSearchCompleted(int transID, int respCode) {
    }

    //implementation of the CommandListener methods & actions
    public void commandAction(Command c, Displayable d) {
        // if back is pressed on the results form, return to the device list
        // or to the main UI
        if (c.getCommandType() == Command.BACK && d == resultsForm) {
            // if we have found devices
            if (deviceList.size() > 0) {
                releaseResources();
                display.setCurrent(deviceList);
            } else {
                com.sun.lwuit.Display.init(machine.launcher);
            }
        }
        if (c.getCommandType() == Command.BACK && d == deviceList) {
            com.sun.lwuit.Display.init(machine.launcher);


        }

        // if the user has selected a device
        if (c == List.SELECT_COMMAND) {
            // get the device from the device list
            int index = deviceList.getSelectedIndex();
            RemoteDevice btDevice = (RemoteDevice) remoteDevices.elementAt(index);
            // update the searches form to show the discovered device
            try {
                searchForm.setTitle("Sharing App to " + btDevice.getFriendlyName(true));
            } catch (IOException ex) {
            }
            message.setText("Please wait while sharing DalreRio...\n\n");
            display.setCurrent(searchForm);
            // get the friendly name of the device to display to the user
            String deviceFriendlyName = deviceList.getString(index);
            // create a new service discoverer for this device
            serviceDiscoverer = new ServiceDiscoverer(this, btDevice, deviceFriendlyName);
            // restart the gauge animation thread
            isWorking = true;
            if (searchThread == null) {
                searchThread = new Thread(this);
            }
            searchThread.start();
        }
    }

    /**
     *release resources if interrupted
     */
    public void releaseResources() {
        // Stop the thread
        if (searchThread != null) {
            if (searchThread.isAlive()) {
                isWorking = false;
                try {
                    searchThread.sleep(110);
                } catch (InterruptedException ex) {
                }

            }
            searchThread = null;
        }
        //remove the references to previously used objects
        serviceDiscoverer = null;
        sendFile = null;
        fileNavigator = null;
    }

    // implementation of the runnable interface
    public void run() {
        int i = 0;
        int cap = searchGauge.getMaxValue();
        boolean forward = true;
        while (isWorking) {
            try {
                Thread.sleep(100);

                searchGauge.setValue(i);

                // move the gauge forth and back
                if (forward) {
                    if (i >= cap) {
                        forward = false;
                    }
                    i += 5;
                }
                if (!forward) {
                    if (i <= 0) {
                        forward = true;
                    }
                    i -= 5;
                }
            } catch (InterruptedException ex) {
            }
        } // end while isWorking
    }
}
