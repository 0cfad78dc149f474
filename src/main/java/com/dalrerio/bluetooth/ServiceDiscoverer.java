package com.dalrerio.bluetooth;

import java.util.Vector;

import javax.bluetooth.DataElement;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

public class ServiceDiscoverer
        extends Thread
        implements DiscoveryListener {

    UUID[] uuidSet = new UUID[]{new UUID(0x1105)}; // OBEX Object Push UUID
    int[] attrSet = {0x0100};
    RunBluetoothDeviceDiscovery discovery;
    javax.bluetooth.ServiceRecord serviceRecord;
    RemoteDevice remoteDevice = null;
    Vector remoteDevices = new Vector();
    String deviceFriendlyName = "";
    String connectionURL = "";

    public ServiceDiscoverer(RunBluetoothDeviceDiscovery discovery,
            RemoteDevice remoteDevice, String deviceFriendlyName) {
        this.discovery = discovery;
        this.remoteDevice = remoteDevice;
        this.deviceFriendlyName = deviceFriendlyName;
        start();
    }

    public void run() {
        try {


            LocalDevice localDevice = LocalDevice.getLocalDevice();
            DiscoveryAgent discoveryAgent = localDevice.getDiscoveryAgent();

            // update the displayer form
            discovery.message.setText("Searching for services on " + deviceFriendlyName + "...\n\n");
            //sleep
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
            }

            //starts service search
            discoveryAgent.searchServices(attrSet, uuidSet, remoteDevice, this);

        } catch (Exception ex) {
            discovery.display.setCurrent(discovery.resultsForm);
            discovery.resultsMessage.setText("Failed to share the App to " + deviceFriendlyName + ". Sorry :-(\n\n");
            discovery.releaseResources();
        }
    }

    public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
    }

    public void inquiryCompleted(int discType) {
    }

    public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
        // for each discovered service, show its name and keep its connection url
        for (int i = 0; i < servRecord.length; i++) {
            // We look for the human-readable service name which is an attribute
            DataElement serviceName = (servRecord[i]).getAttributeValue(0x0100);
            String name = (String) serviceName.getValue();
            // update the message to the user
            discovery.message.setText(name + " service found.\n\n");
            //sleep
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
            }
            // get the connection url to the service
            connectionURL = servRecord[i].getConnectionURL(
                    ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);

        }
    }

    public void serviceSearchCompleted(int transID, int respCode) {
        discovery.message.setText("Services search completed.\n\n");
        //sleep
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
        }
        if (connectionURL.equals("")) {
            // if we haven't found a service
            discovery.display.setCurrent(discovery.resultsForm);
            discovery.resultsMessage.setText("Failed to share the App to " + deviceFriendlyName + ". Sorry :-(\n\n");
            discovery.releaseResources();
        } else {
            // we've found a service on the device, so we send the file
            discovery.sendFile = new SendFile(discovery, connectionURL, deviceFriendlyName);
        }
    }
}
