/*
 * Pushes the downloaded JAD file to a chosen Bluetooth device over OBEX, on a thread the
 * constructor starts. run opens the connection URL found by service discovery and connects an OBEX
 * client session. It then creates a FileNavigator to fetch the file and polls doneReading every
 * 500 ms until that thread sets it. If bytes came back, they go out in a single PUT with name,
 * type and length headers. Otherwise, or on any caught exception, an error is shown on the results
 * form and the discovery's resources are released.
 */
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
    RunBluetoothDeviceDiscovery discovery;
    String deviceName = null;
    /**
     * Written only by FileNavigator when its download ends or fails; it is public so that thread
     * can set it.
     */
    public boolean doneReading = false;

    /**
     * Connector.open must return a ClientSession for this URL, because run casts the connection to
     * one before connecting.
     */
    public SendFile(RunBluetoothDeviceDiscovery discovery, String connectionURL, String deviceFriendlyName) {
        btConnectionURL = connectionURL;
        this.discovery = discovery;
        this.deviceName = deviceFriendlyName;
        start();
    }

    public void run() {
        ClientSession cs = null;
        HeaderSet hs = null;
        OutputStream outStream = null;
        Operation putOperation = null;

        try {
            // update the discovery screen
            discovery.message.setText("Opening Connection to " + deviceName + "...\n");
            //sleep
            Thread.sleep(1000);
            discovery.message.setText("Ensure that " + deviceName + " accepts your connection request.\n");
            Thread.sleep(1000);


            // get a connection to the server
            connection = Connector.open(btConnectionURL);
            discovery.message.setText("Connection opened successfully.\n");
            //sleep
            Thread.sleep(1000);

            cs = (ClientSession) connection;
            hs = cs.createHeaderSet();
            // Connecting with an empty header set opens the OBEX session before the download
            // starts. The target device's acceptance is therefore settled while the file is still
            // being fetched.
            cs.connect(hs);

            // kept here too: a failed download releases the discovery's reference before doneReading
            FileNavigator fileNavigator = discovery.fileNavigator = new FileNavigator(discovery, this);
            // wait until files are read
            while (!doneReading) {
                // Checks the flag every 500 ms. An interrupt while sleeping goes to the
                // InterruptedException handler, which releases resources.
                sleep(500);
            }

            discovery.message.setText("Reading has been completed.\n");
            //sleep
            Thread.sleep(2000);

            byte[] file = fileNavigator.getFile();
            // A null buffer means the download did not produce data, for example after an IO error
            // cleared it.
            if (file != null) {
                System.out.println("The file size is: " + file.length);
                // set file name as a header
                hs.setHeader(HeaderSet.NAME, "DalreRio_MIDP.jad");
                hs.setHeader(HeaderSet.TYPE, "binary/octet-stream");
                // Tells the receiver the body size in bytes; for a 700-byte file this header is
                // 700.
                hs.setHeader(HeaderSet.LENGTH, new Long(file.length));


                // begin sending
                putOperation = cs.put(hs);
                outStream = putOperation.openOutputStream();
                outStream.write(file);
                discovery.resultsMessage.setText("The App has been shared to " + deviceName + " successfully :-)");
                discovery.display.setCurrent(discovery.resultsForm);
            } else {
                discovery.resultsMessage.setText("Failed to send the file. Please try again");
                discovery.display.setCurrent(discovery.resultsForm);
                // Stops the gauge animation and drops the discoverer, sender and navigator
                // references held by the discovery object.
                discovery.releaseResources();
            }

        } catch (SecurityException ex) {
            discovery.resultsMessage.setText(ex.toString());
            discovery.display.setCurrent(discovery.resultsForm);
            discovery.releaseResources();
        } catch (BluetoothConnectionException be) {
            discovery.resultsMessage.setText(be.toString());
            discovery.display.setCurrent(discovery.resultsForm);
            discovery.releaseResources();
        } catch (InterruptedException ie) {
            discovery.resultsMessage.setText(ie.toString());
            discovery.display.setCurrent(discovery.resultsForm);
            discovery.releaseResources();
        } catch (IOException ioe) {
            discovery.resultsMessage.setText(ioe.toString());
            discovery.display.setCurrent(discovery.resultsForm);
            discovery.releaseResources();
        } finally {
            try {
                // Closes in reverse order of opening: the output stream, then the PUT operation,
                // then the connection. Close errors are ignored.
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
