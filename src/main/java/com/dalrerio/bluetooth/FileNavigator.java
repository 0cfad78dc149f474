/*
 * Downloads a fixed JAD file over HTTP on its own thread and holds its bytes for the SendFile
 * thread that created it. The constructor starts the thread at once. run reports progress through
 * the discovery object's message and results form, then reads the whole body. At the end of run it
 * sets sendFile.doneReading, which SendFile polls before calling getFile. After an IO failure the
 * buffer is cleared, so the sender sees null and reports that nothing was sent.
 */
package com.dalrerio.bluetooth;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class FileNavigator extends Thread {

    /**
     * Holds the downloaded bytes. It is reset to null before each read, trimmed to the exact byte
     * count in the chunked case, and cleared again on an IO failure.
     */
    private byte mData[];
    RunBluetoothDeviceDiscovery discovery;
    SendFile sendFile = null;

    public FileNavigator(RunBluetoothDeviceDiscovery discovery, SendFile sendFile) {
        this.discovery = discovery;
        this.sendFile = sendFile;
        // run only uses discovery and sendFile, so both are assigned before the thread starts.
        start();
    }

    /**
     * Returns the buffer itself, not a copy. Its contents are only complete once doneReading has
     * been set.
     */
    public byte[] getFile() {
        return mData;
    }

    public void run() {

        HttpConnection hc = null;
        DataInputStream in = null;

        try {
            String url = "https://downloads.example/DalreRio_MIDP.jad";
            hc = (HttpConnection) Connector.open(url);
            discovery.message.setText("Connecting to the the DalreRio jad file.");
            //sleep
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
            }

            // Careful: content length can be greater than 2^31
            int length = (int) hc.getLength();
            // getLength returns -1 when the server sends no content length, and that value selects
            // the chunked branch below.
            discovery.message.setText("Content length: " + length);
            //sleep
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
            }

            mData = null;
            if (length != -1) {
                mData = new byte[length];
                in = new DataInputStream(hc.openDataInputStream());
                // readFully blocks until exactly length bytes arrive. If the stream ends early it
                // throws an IOException, which lands in the IO handler.
                in.readFully(mData);

                // update GUI
                discovery.resultsMessage.setText(new String(mData));
                discovery.display.setCurrent(discovery.resultsForm);

            } else {
                // the content length is unknown, so read in a stepwise manner
                int chunk = 512;
                int i = 0;
                int n = 0;
                in = new DataInputStream(hc.openDataInputStream());
                mData = new byte[chunk];
                do {
                    // Grows the buffer so a full chunk always fits at offset i. For example, with
                    // i = 512 and a 512-byte array, a 1024-byte array is made and the first 512
                    // bytes are copied into it.
                    if (mData.length < i + chunk) {
                        byte[] newData = new byte[i + chunk];
                        System.arraycopy(mData, 0, newData, 0, mData.length);
                        mData = newData;
                    }
                    n = in.read(mData, i, chunk);
                    // read returns -1 at end of stream, so only positive counts advance i. A
                    // return of -1 also ends the loop.
                    if (n > 0) i += n;
                    // update GUI
                    discovery.resultsMessage.setText(new String(mData));
                    discovery.display.setCurrent(discovery.resultsForm);
                } while (n != -1); // until the end of the stream

                // remember how many we got, and keep only those
                length = i;
                // Keeps only the i bytes actually read. For example, 700 bytes read into a
                // 1024-byte array leave a 700-byte result.
                byte[] newData = new byte[length];
                System.arraycopy(mData, 0, newData, 0, length);
                mData = newData;
            }
            // Ends SendFile's polling loop. Each catch below sets the flag too, so the sender's
            // wait also ends after those failures.
            sendFile.doneReading = true;

        } // end of the long try
        catch (IOException ioe) {
            mData = null;
            discovery.resultsMessage.setText("[IO] An error occurred during file processing. Press 'back' to try again");
            discovery.display.setCurrent(discovery.resultsForm);
            discovery.releaseResources();
            sendFile.doneReading = true;
        } catch (IllegalArgumentException e) {
            discovery.resultsMessage.setText("[Illegal Argument] An error occurred during file processing. Press 'back' to try again");
            discovery.display.setCurrent(discovery.resultsForm);
            discovery.releaseResources();
            sendFile.doneReading = true;
        } catch (SecurityException se) {
            discovery.resultsMessage.setText("[Security] " + se.toString());
            discovery.display.setCurrent(discovery.resultsForm);
            discovery.releaseResources();
            sendFile.doneReading = true;
        } finally {
            // Closes the stream before the connection. Close errors are ignored because the data
            // has already been kept or discarded.
            try {
                if (in != null) {
                    in.close();
                }
                if (hc != null) {
                    hc.close();
                }
            } catch (IOException ioe) {
            }
        }
    }
}
