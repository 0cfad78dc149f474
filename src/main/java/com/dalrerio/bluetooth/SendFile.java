package com.dalrerio.bluetooth;

import java.io.IOException;
import java.io.OutputStream;

import javax.bluetooth.BluetoothConnectionException;
import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.obex.ClientSession;
import javax.obex.HeaderSet;
import javax.obex.Operation;

public class SendFile extends Thread {

    Connection connection = null;
    String btConnectionURL = null;
    RunBluetoothDeviceDiscovery MIDlet;
    String deviceName = null;
    public boolean doneReading = false;

    public SendFile(RunBluetoothDeviceDiscovery MIDlet, String connectionURL, String deviceFriendlyName) {
        btConnectionURL = connectionURL;
        this.MIDlet = MIDlet;
        this.deviceName = deviceFriendlyName;
        start();
    }

    public void run() {
        ClientSession cs = null;
        HeaderSet hs = null;
        OutputStream outStream = null;
        Operation putOperation = null;

        try {
            // update the MIDlet
            MIDlet.message.setText("Opening Connection to " + deviceName + "...\n");
            //sleep
            Thread.sleep(1000);
            MIDlet.message.setText("Ensure that " + deviceName + " accepts your connection request.\n");
            Thread.sleep(1000);


            // get a connection to the server
            connection = Connector.open(btConnectionURL);
            MIDlet.message.setText("Connection opened successfully.\n");
            //sleep
            Thread.sleep(1000);

            cs = (ClientSession) connection;
            hs = cs.createHeaderSet();
            cs.connect(hs);

            // kept here too: a failed download releases the MIDlet's reference before doneReading
            FileNavigator fileNavigator = MIDlet.fileNavigator = new FileNavigator(MIDlet, this);
            // wait until files are read
            while (!doneReading) {
                sleep(500);
            }

            MIDlet.message.setText("Reading has been completed.\n");
            //sleep
            Thread.sleep(2000);

            byte[] file = fileNavigator.getFile();
            if (file != null) {
                System.out.println("The file size is: " + file.length);
                // set file name as a header
                hs.setHeader(HeaderSet.NAME, "DalreRio_MIDP.jad");
                hs.setHeader(HeaderSet.TYPE, "binary/octet-stream");
                hs.setHeader(HeaderSet.LENGTH, new Long(file.length));


                // begin sending
                putOperation = cs.put(hs);
                outStream = putOperation.openOutputStream();
                outStream.write(file);
                MIDlet.resultsMessage.setText("The App has been shared to " + deviceName + " successfully :-)");
                MIDlet.display.setCurrent(MIDlet.resultsForm);
            } else {
                MIDlet.resultsMessage.setText("Failed to send the file. Please try again");
                MIDlet.display.setCurrent(MIDlet.resultsForm);
                MIDlet.releaseResources();
            }

        } catch (SecurityException ex) {
            MIDlet.resultsMessage.setText(ex.toString());
            MIDlet.display.setCurrent(MIDlet.resultsForm);
            MIDlet.releaseResources();
        } catch (BluetoothConnectionException be) {
            MIDlet.resultsMessage.setText(be.toString());
            MIDlet.display.setCurrent(MIDlet.resultsForm);
            MIDlet.releaseResources();
        } catch (InterruptedException ie) {
            MIDlet.resultsMessage.setText(ie.toString());
            MIDlet.display.setCurrent(MIDlet.resultsForm);
            MIDlet.releaseResources();
        } catch (IOException ioe) {
            MIDlet.resultsMessage.setText(ioe.toString());
            MIDlet.display.setCurrent(MIDlet.resultsForm);
            MIDlet.releaseResources();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                    outStream = null;
                }
                if (putOperation != null) {
                    putOperation.close();
                    putOperation = null;
                }
                if (hs != null) {
                    hs = null;
                }
                if (hs != null) {
                    cs.disconnect(null);
                    cs = null;
                }
                if (connection != null) {
                    connection.close();
                    connection = null;
                }
            } catch (IOException ioe) {
            }
        } //end of the finally
    }
}
