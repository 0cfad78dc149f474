package com.dalrerio.threads;

import com.dalrerio.commands.SearchResultsBackCommand;
import com.sun.lwuit.Button;
import com.sun.lwuit.Form;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.TextField;
import com.sun.lwuit.animations.CommonTransitions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import net.mypapit.java.StringTokenizer;

import userclasses.StateMachine;

public class Search extends Thread {

    StateMachine machine;
    Form currentForm;

    public Search(StateMachine machine, Form currentForm) {
        this.machine = machine;
        this.currentForm = currentForm;
    }

    private static String readResponse(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        int n;
        while ((n = in.read(chunk)) != -1) {
            bytes.write(chunk, 0, n);
        }
        return new String(bytes.toByteArray());
    }

    public void run() {

        // Search Thread
        machine.frontPage.setTransitionOutAnimator(CommonTransitions.createSlide(
                CommonTransitions.SLIDE_VERTICAL, true, 400));

        String message = "";


        TextField searchField = machine.searchTextField;
        String typedMessage = searchField.getText();
        System.out.println("Section 1 works!");

        if (!(typedMessage.equals(""))) {
            System.out.println("Section 2 works!");
            StringTokenizer tok = new StringTokenizer(typedMessage);
            StringBuffer buffer = new StringBuffer("");
            buffer.append("message=");
            int wordCount = 0;

            // Join the search words with "+"
            while (tok.hasNext()) {
                if (wordCount == 0) {
                    buffer.append(StoreMessage.encode(tok.nextToken()));
                } else {
                    buffer.append("+" + StoreMessage.encode(tok.nextToken()));

                }
                wordCount++;
            }
            buffer.append("&userID=");
            String id = machine.userID + "";
            buffer.append(id);
            message = buffer.toString();

            HttpConnection hc = null;
            InputStream in = null;
            OutputStream out = null;
            try {

                ////////////////////////////////////
                // Get search results for posts   //
                ////////////////////////////////////
                // Server URL for sending message
                String url = "http://app-server.example/GetSearchResults";

                // Open the connection
                hc = (HttpConnection) Connector.open(url);

                // Send post using POST method
                hc.setRequestMethod("POST");

                hc.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                hc.setRequestProperty("Content-Length",
                        Integer.toString(message.length()));

                // Send the post text to the output stream
                out = hc.openOutputStream();
                out.write(message.getBytes());

                // Open inputstream to fetch posts from server
                in = hc.openInputStream();

                // Get entire search results, (fetched as a bulk of posts stored in memory) 
                String response = readResponse(in);







                // Extract userIDs, names, postIDs and actual (searched) posts from response using delimiter
                // Each value is delimited with "+"
                StringTokenizer tok2 = new StringTokenizer(response, "+");
                int userID; Integer userIDinteger;
                String userNames; int postID;
                String posts; Integer postIDinteger;

                machine.searchResultUserIDsForPosts = new Vector();
                machine.searchResultUserNamesForPosts = new Vector();
                machine.searchResultPostIDs = new Vector();
                machine.searchResultPostMessages = new Vector();

                // Separate result information and store in vectors
                while (tok2.hasNext()) {
                    userID = Integer.parseInt(tok2.nextToken());
                    userIDinteger = new Integer(userID);
                    machine.searchResultUserIDsForPosts.addElement(userIDinteger);
                    
                    userNames = tok2.nextToken();
                    machine.searchResultUserNamesForPosts.addElement(userNames);
                    
                    postID = Integer.parseInt(tok2.nextToken());
                    postIDinteger = new Integer(postID);
                    machine.searchResultPostIDs.addElement(postIDinteger);
                    
                    posts = tok2.nextToken();
                    machine.searchResultPostMessages.addElement(posts);
                }







                ////////////////////////////////
                // Get search results for users
                //
                // Server URL for sending message
                url = "http://app-server.example/GetUserSearchResults";

                // Close the previous request before opening the next one
                out.close();
                in.close();
                hc.close();

                // Open the connection
                hc = (HttpConnection) Connector.open(url);

                // Send post using POST method
                hc.setRequestMethod("POST");

                hc.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                hc.setRequestProperty("Content-Length",
                        Integer.toString(message.length()));

                // Send the post text to the output stream
                out = hc.openOutputStream();
                out.write(message.getBytes());

                // Open inputstream to fetch posts from server
                in = hc.openInputStream();

                // Get entire search results, (fetched as a bulk of posts stored in memory)
                String response2 = readResponse(in);

                




                // Extract users and userIDs information from response using delimiter
                // Each value is delimited with "+"
                StringTokenizer tok3 = new StringTokenizer(response2, "+");
                tok2 = new StringTokenizer(response2, "+");
                int userIDTokenIndex = 0, userNameTokenIndex = 0, userIDIndex = 0, userNameIndex = 0;

                // Find number of total users found in search
                int numOfResults = tok3.countTokens();
                
                // User names array to store search results of users
                machine.searchResultUsers = new String[(numOfResults / 2)];
                // userIDs array
                machine.searchResultUserIDsForUsers = new int[(numOfResults / 2)];

                // separate result information and store in arrays
                while (tok3.hasNext()) {
                    if (userIDTokenIndex % 2 == 0) {
                        machine.searchResultUserIDsForUsers[userIDIndex] = Integer.parseInt(tok3.nextToken());
                        userIDIndex++;
                    } else {
                        tok3.nextToken();
                    }
                    userIDTokenIndex++;
                }
                while (tok2.hasNext()) {
                    if (userNameTokenIndex % 2 != 0) {
                        machine.searchResultUsers[userNameIndex] = tok2.nextToken();
                        userNameIndex++;
                    } else {
                        tok2.nextToken();
                    }
                    userNameTokenIndex++;
                }







                // Get search results for tribe posts
                url = "http://app-server.example/GetTribePostSearchResults";

                // Close the previous request before opening the next one
                out.close();
                in.close();
                hc.close();

                // Open the connection
                hc = (HttpConnection) Connector.open(url);

                // Send post using POST method
                hc.setRequestMethod("POST");

                hc.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                hc.setRequestProperty("Content-Length",
                        Integer.toString(message.length()));

                // Send the post text to the output stream
                out = hc.openOutputStream();
                out.write(message.getBytes());

                // Open inputstream to fetch posts from server
                in = hc.openInputStream();

                // Get entire search results, (fetched as a bulk of posts stored in memory)
                String response3 = readResponse(in);







                // Extract userIDs, names, postIDs and actual (searched) posts from response using delimiter
                // Each value is delimited with "+"
                StringTokenizer tok4 = new StringTokenizer(response3, "+");
                int userID2; Integer userIDinteger2;
                String userName2;
                int postID2; Integer postIDinteger2;
                String posts2;

                machine.searchResultUserIDsForTribePosts = new Vector();
                machine.searchResultUserNamesForTribePosts = new Vector();
                machine.searchResultTribePostIDs = new Vector();
                machine.searchResultTribePostMessages = new Vector();

                // Separate result information and store in vectors
                while (tok4.hasNext()) {
                    userID2 = Integer.parseInt(tok4.nextToken());
                    userIDinteger2 = new Integer(userID2);
                    machine.searchResultUserIDsForTribePosts.addElement(userIDinteger2);

                    userName2 = tok4.nextToken();
                    machine.searchResultUserNamesForTribePosts.addElement(userName2);

                    postID2 = Integer.parseInt(tok4.nextToken());
                    postIDinteger2 = new Integer(postID2);
                    machine.searchResultTribePostIDs.addElement(postIDinteger2);

                    posts2 = tok4.nextToken();
                    machine.searchResultTribePostMessages.addElement(posts2);
                }








                // Get search results for tribes
                url = "http://app-server.example/GetTribeSearchResults";

                // Close the previous request before opening the next one
                out.close();
                in.close();
                hc.close();

                // Open the connection
                hc = (HttpConnection) Connector.open(url);

                // Send post using POST method
                hc.setRequestMethod("POST");

                hc.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                hc.setRequestProperty("Content-Length",
                        Integer.toString(message.length()));

                // Send the post text to the output stream
                out = hc.openOutputStream();
                out.write(message.getBytes());

                // Open inputstream to fetch posts from server
                in = hc.openInputStream();

                // Get entire search results, (fetched as a bulk of posts stored in memory)
                String response4 = readResponse(in);







                // Extract tribes and tribeIDs information from response using delimiter
                // Each value is delimited with "+"
                StringTokenizer tok5 = new StringTokenizer(response4, "+");
                StringTokenizer tok6 = new StringTokenizer(response4, "+");
                int tribeIDTokenIndex = 0, tribeNameTokenIndex = 0, tribeIDIndex = 0, tribeNameIndex = 0;

                // Find number of total tribes found in search
                int numOfResults2 = tok5.countTokens();

                // Tribe names array to store search results of tribes
                machine.searchResultTribes = new String[(numOfResults2 / 2)];
                // tribeIDs array
                machine.searchResultTribeIDsForTribes = new int[(numOfResults2 / 2)];

                // separate result information and store in arrays
                while (tok5.hasNext()) {
                    if (tribeIDTokenIndex % 2 == 0) {
                        machine.searchResultTribeIDsForTribes[tribeIDIndex] = Integer.parseInt(tok5.nextToken());
                        tribeIDIndex++;
                    } else {
                        tok5.nextToken();
                    }
                    tribeIDTokenIndex++;
                }
                while (tok6.hasNext()) {
                    if (tribeNameTokenIndex % 2 != 0) {
                        machine.searchResultTribes[tribeNameIndex] = tok6.nextToken();
                        tribeNameIndex++;
                    } else {
                        tok6.nextToken();
                    }
                    tribeNameTokenIndex++;
                }








                // Get search results page
                {
                    machine.searchResultsPage = machine.getSearchResultsPage();

                    SearchResultsBackCommand backCommand = new SearchResultsBackCommand(machine, "Back", machine.searchResultsPage);
                    machine.searchResultsPage.addCommand(backCommand);
                    machine.searchResultsPage.setUIID("SearchResultsPageForm");
                }
                {
                    machine.selectedComponent = new TextArea();

                    Button resultButton;


                    // Create layout for user search results
                    for (int k = 0; k < machine.searchResultUsers.length; k++) {
                        String userName = machine.searchResultUsers[k];

                        resultButton = new Button();
                        resultButton.setUIID("SearchResultsBold");
                        resultButton.setName("User-" + machine.searchResultUserIDsForUsers[k]);
                        resultButton.setText(userName);
                        resultButton.addActionListener(machine);

                        machine.searchResultsPage.addComponent(resultButton);
                    }


                    // Create layout for tribe search results
                    for (int k = 0; k < machine.searchResultTribes.length; k++) {
                        String tribeName = machine.searchResultTribes[k];

                        resultButton = new Button();
                        resultButton.setUIID("SearchResultsBold");
                        resultButton.setName("Tribe-" + machine.searchResultTribeIDsForTribes[k]);
                        resultButton.setText(tribeName);
                        resultButton.addActionListener(machine);

                        machine.searchResultsPage.addComponent(resultButton);
                    }

                    // Create layout for posts (and their user details) search results
                    for (int k = 0; k < machine.searchResultPostIDs.size(); k++) {

                        // Display result of post (and its author details) in form of a button (for later retrieval)
                        String userName = machine.searchResultUserNamesForPosts.elementAt(k);

                        Button idButton = new Button();
                        idButton.setUIID("SearchResultsBold");
                        Integer userIDInt = machine.searchResultUserIDsForPosts.elementAt(k);
                        idButton.setName("User-" + userIDInt.intValue());
                        idButton.setText(userName);
                        idButton.addActionListener(machine);

                        machine.searchResultsPage.addComponent(idButton);

                        // Display result of post (and its author details) in form of a button (for later retrieval)
                        String postMessage = machine.searchResultPostMessages.elementAt(k);

                        resultButton = new Button();
                        resultButton.setUIID("SearchResults");
                        Integer postIDInt = machine.searchResultPostIDs.elementAt(k);
                        resultButton.setName("Posts-" + postIDInt.intValue());
                        resultButton.setText(postMessage);
                        resultButton.addActionListener(machine);

                        machine.searchResultsPage.addComponent(resultButton);
                        
                    }
                    
                    
                    // Create layout for tribe posts (and their user details) search results
                    for (int k = 0; k < machine.searchResultTribePostIDs.size(); k++) {

                        // Display result of post (and its author details) in form of a button (for later retrieval)
                        String userName = machine.searchResultUserNamesForTribePosts.elementAt(k);

                        Button idButton2 = new Button();
                        idButton2.setUIID("SearchResultsBold");
                        Integer userIDInt2 = machine.searchResultUserIDsForTribePosts.elementAt(k);
                        idButton2.setName("User-" + userIDInt2.intValue());
                        idButton2.setText(userName);
                        idButton2.addActionListener(machine);

                        machine.searchResultsPage.addComponent(idButton2);

                        // Display result of post (and its author details) in form of a button (for later retrieval)
                        String tribePostMessage = machine.searchResultTribePostMessages.elementAt(k);

                        Button tribePostButton = new Button();
                        tribePostButton.setUIID("SearchResults");
                        Integer tribePostIDInt = machine.searchResultTribePostIDs.elementAt(k);
                        tribePostButton.setName("TribePost-" + tribePostIDInt.intValue());
                        tribePostButton.setText(tribePostMessage);
                        tribePostButton.addActionListener(machine);

                        machine.searchResultsPage.addComponent(tribePostButton);
                    }
                }

                machine.dialog.dispose();
                machine.searchResultsPage.show();
                machine.onFrontPage = false;
            // Alert in case of IO Error
            } catch (ConnectionNotFoundException cnfe) {
                machine.dialog.dispose();
                Alert alert = new Alert("");
                alert.setString("Could not reach Quillnet. Unable to connect");
                alert.setTimeout(Alert.FOREVER);
                alert.setType(AlertType.INFO);

                // Displaying the alert box
                Display.getDisplay(machine.launcher).setCurrent(alert);
                machine.onFrontPage = false;
            } catch (Exception ioe) {
                machine.dialog.dispose();
                Alert alert = new Alert("");
                alert.setString("Could not reach Quillnet. Unable to connect");
                alert.setTimeout(Alert.FOREVER);
                alert.setType(AlertType.INFO);

                // Displaying the alert box
                Display.getDisplay(machine.launcher).setCurrent(alert);
                machine.onFrontPage = false;
            } finally {

                // Always close opened connections for inputstreams, outputstreams and connections
                try {

                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                    if (hc != null) {
                        hc.close();
                    }

                // Alert in case of IO Error
                } catch (IOException ioe) {
                    Alert alert = new Alert("");
                    alert.setString("Could not reach Quillnet. Unable to connect");
                    alert.setTimeout(Alert.FOREVER);
                    alert.setType(AlertType.INFO);

                    // Displaying the alert box
                    Display.getDisplay(machine.launcher).setCurrent(alert);
                    machine.onFrontPage = false;
                }
            }
        }
    }
}
