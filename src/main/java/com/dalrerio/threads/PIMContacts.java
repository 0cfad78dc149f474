/*
 * Reads the device phone book through the JSR-75 PIM API and, on a worker thread, asks the backend
 * which of those numbers belong to registered users. The request carries the user's id and every
 * phone-book number joined by commas. The answer is a '+'-separated run of userID, name and number
 * triples, which becomes the rows of a new RegisteredContacts form. The same rows are kept in
 * machine.registeredContactsTempList for the Exchange command. phoneBook() is shared:
 * StateMachine.beforeTellPal fills TellPal with it, and run() builds the request from it.
 */
package com.dalrerio.threads;

import com.dalrerio.commands.ExchangeContactsCommand;
import com.dalrerio.commands.FedeBackCommand;
import com.sun.lwuit.Form;
import com.sun.lwuit.list.DefaultListModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.pim.Contact;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMList;

import net.mypapit.java.StringTokenizer;

import userclasses.StateMachine;

/**
 * Thread to list the phone-book contacts who are registered users (RegisteredContacts form), each with
 * a check box, so that ExchangeContactsCommand sends them share-contacts requests.
 **/
public class PIMContacts extends Thread {
    /**
     * The shared hub: the user id, the progress dialog, the form lookups and the MIDlet for alerts
     * all come from it.
     */
    StateMachine machine;
    /**
     * Where the Back command of the RegisteredContacts form returns; from TellPal's Exchange
     * Contacts command this is the TellPal form.
     */
    Form currentForm;

    public PIMContacts(StateMachine machine, Form currentForm) {
        this.machine = machine;
        this.currentForm = currentForm;
    }

    /** The phone book (JSR-75 PIM): rows {contactName, contactNo, isContactSelected}, one per contact with a number. */
    public static Vector phoneBook() {
        // Each row is a Hashtable with contactName, contactNo and isContactSelected keys, the
        // shape the list renderers and pickRow/tickRow expect.
        Vector rows = new Vector();
        try {
            // The list is opened read-only on each call. If a PIMException interrupts the walk,
            // the rows gathered before it are still returned.
            PIMList contacts = PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
            for (Enumeration e = contacts.items(); e.hasMoreElements();) {
                Contact contact = (Contact) e.nextElement();
                // Contacts without a phone number are skipped. Only the first TEL value is used,
                // so a contact with three numbers still gives one row.
                if (contact.countValues(Contact.TEL) > 0) {
                    Hashtable row = new Hashtable();
                    // A contact with no formatted name gets an empty name rather than a missing
                    // key, so the renderer always finds a string.
                    row.put("contactName", contact.countValues(Contact.FORMATTED_NAME) > 0 ? contact.getString(Contact.FORMATTED_NAME, 0) : "");
                    row.put("contactNo", contact.getString(Contact.TEL, 0));
                    // The selection is kept as the string "true" or "false", not a Boolean;
                    // pickRow and tickRow flip and read it as a string.
                    row.put("isContactSelected", "false");
                    rows.addElement(row);
                }
            }
            contacts.close();
        } catch (PIMException pe) {
            pe.printStackTrace();
        }
        return rows;
    }

    public void run() {
        // the phone book's numbers, comma-separated
        Vector phoneBook = phoneBook();
        StringBuffer numbers = new StringBuffer();
        for (int i = 0; i < phoneBook.size(); i++) {
            // Puts a comma before every number except the first. Numbers "111", "222" and "333"
            // give "111,222,333", and an empty phone book sends an empty list.
            numbers.append(i == 0 ? "" : ",").append((String) ((Hashtable) phoneBook.elementAt(i)).get("contactNo"));
        }

        HttpConnection hc = null;
        InputStream in = null;
        OutputStream out = null;
        String message = "userID=" + machine.userID + "&numbers=" + numbers.toString();
        try {
            hc = (HttpConnection) Connector.open("http://app-server.example/GetRegisteredPIMContacts");
            hc.setRequestMethod(HttpConnection.POST);
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            hc.setRequestProperty("Content-Length", Integer.toString(message.length()));
            out = hc.openOutputStream();
            out.write(message.getBytes());
            in = hc.openInputStream();

            // The whole answer is gathered in memory, 1 KB per read, until read() returns -1 at
            // the end of the stream.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }

            // each record is: userID + full name + number
            StringTokenizer tok = new StringTokenizer(new String(body.toByteArray()), "+");
            Form form = machine.getRegisteredContacts();
            DefaultListModel rows = new DefaultListModel();
            // A fresh vector on each run, so rows from an earlier lookup do not stay behind for
            // the Exchange command.
            machine.registeredContactsTempList = new Vector();
            while (tok.hasNext()) {
                Hashtable row = new Hashtable();
                // Each pass takes exactly three tokens: user id, full name, number.
                row.put("registeredcontactUserID", tok.nextToken());
                row.put("contactName", tok.nextToken());
                // '+' is the separator, so no token can contain one; the number is stored with a
                // '+' put back in front. Tokens "12", "Ann Lee" and "4471234" give contactNo
                // "+4471234".
                row.put("contactNo", "+" + tok.nextToken());
                row.put("isContactSelected", "false");
                rows.addItem(row);
                machine.registeredContactsTempList.addElement(row);
            }
            // The count is the number of triples read; an empty answer gives 0 and an empty list.
            machine.findInfoArea(form).setText(rows.getSize() + " of your phone contacts are on DalreRio. Select those to exchange contacts with.");
            machine.findContactList(form).setModel(rows);
            // getRegisteredContacts builds a new form on each call, so these two commands are
            // added once per shown form.
            form.addCommand(new ExchangeContactsCommand("Exchange", machine));
            form.addCommand(new FedeBackCommand(machine, "Back", form, currentForm));
            // The progress dialog the caller showed is closed before the new form appears.
            machine.dialog.dispose();
            form.show();
        } catch (IOException ioe) {
            // On a network failure an lcdui alert takes over the display and stays until
            // dismissed.
            Alert alert = new Alert("");
            alert.setString("Could not reach DalreRio. Unable to connect");
            alert.setTimeout(Alert.FOREVER);
            alert.setType(AlertType.INFO);
            Display.getDisplay(machine.launcher).setCurrent(alert);
            machine.onFrontPage = false;
        } finally {
            try {
                // The streams are closed before the connection. A failure while closing only
                // clears onFrontPage.
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (hc != null) {
                    hc.close();
                }
            } catch (IOException ioe) {
                machine.onFrontPage = false;
            }
        }
    }
}
