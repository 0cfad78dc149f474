/*
 * Profile picture picker built on the shared file browser page. List selections and Previous start
 * a thread that runs showFiles, which opens the path with FileConnection, lists its entries and
 * stores the browsed location in machine.browsedPath. Done on a file returns to settingsPage. If
 * isPicture accepts the file's extension, its full URL is stored in proPicPath and its name is
 * shown on the choose button; otherwise an alert is raised. Previous climbs one folder at a time
 * and returns to settingsPage from the root.
 */
package com.dalrerio.io;

import com.dalrerio.commands.SendFileCommand;
import com.sun.lwuit.Command;
import com.sun.lwuit.Component;
import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.list.DefaultListCellRenderer;
import com.sun.lwuit.list.ListModel;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import net.mypapit.java.StringTokenizer;

import userclasses.StateMachine;

public class PicBrowser implements ActionListener, Runnable{
	
	 String PATH_HEAD = "file:///";
	 private Command CMD_DONE = new Command("Done");
     private Command CMD_BACK = new Command("Previous");
     private StateMachine machine;
     /**
      * Current directory URL, kept ending in '/'; null makes the next showFiles list the roots.
      */
     private String path = null;
     /**
      * Pending list choice; appended to path and cleared only when it opens as a directory.
      */
     private String selectedItem = null;
     FileConnection srcconn = null;
     List list;
     boolean fileSelected = false;
     
	public PicBrowser(StateMachine machine) {
		this.machine = machine;
        list = new List();
        list.addActionListener(this);
        DefaultListCellRenderer listRenderer = new DefaultListCellRenderer();
        listRenderer.setShowNumbers(false);
        list.setRenderer(listRenderer);
        this.machine.fileBrowserPage.addComponent(list);
        this.machine.fileBrowserPage.addCommand(CMD_DONE);
        this.machine.fileBrowserPage.addCommand(CMD_BACK);
        this.machine.fileBrowserPage.addCommandListener(this);
	}
	
	 /**
     * Shows the files 
     */
	public void showFiles(){
		if (path == null) {
			String root;
            Enumeration e = FileSystemRegistry.listRoots();
            path = PATH_HEAD;
            machine.fileBrowserPage.setTitle(path);
            
            ListModel listModel = list.getModel();
            // Removal runs from the end so deleting an item does not shift the ones still to be
            // removed.
            for (int i = listModel.getSize() - 1; i > -1; --i) {
                listModel.removeItem(i);
            }
            
            while (e.hasMoreElements()) {
                root =  (String) e.nextElement();
                list.addItem(root);
            }
            machine.fileBrowserPage.repaint();
            
        } else {
            if(selectedItem!=null) {
                machine.fileBrowserPage.setTitle(path+selectedItem);
                                        machine.browsedPath = path+selectedItem;
            } else {
                machine.fileBrowserPage.setTitle(path);
                                        machine.browsedPath = path+selectedItem;
            }
            //Opens the directory
            
            try {
                if(selectedItem!=null) {
                    srcconn = (FileConnection) Connector.open(path+selectedItem, Connector.READ);
                }else {
                    srcconn = (FileConnection) Connector.open(path, Connector.READ);
                }
                String file;
                // When a file is opened, path stays on its folder but the title and browsedPath
                // end with the file name, which Done checks.
                if (srcconn.isDirectory()) {
                    if(selectedItem!=null) {
                            path +=selectedItem;
                            selectedItem=null;
                    }
                    
                    Enumeration files = srcconn.list();
                    
                    ListModel listModel = list.getModel();
                    for (int i = listModel.getSize() - 1; i > -1; --i) {
                        listModel.removeItem(i);
                    }
                    while (files.hasMoreElements()) {
                        file = (String) files.nextElement();
                        list.addItem(file);
                    }
                    machine.fileBrowserPage.repaint();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                // the connection is closed whether it is a folder's, a file's, or failed
                try {
                    if (srcconn != null) {
                        srcconn.close();
                        srcconn=null;
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
		}
		
	}
	
	protected String getDirectoryName(){
        list.getSelectedIndex();
        return list.getSelectedItem().toString();
    }
	
	
	
	public void actionPerformed(ActionEvent ae) {
        Command c =  ae.getCommand();
        Component source = ae.getComponent();
        // Clicks on the list are told apart by source component; commands are matched by
        // reference.
        if((source != null) && (source.equals(list))) {
            selectedItem = getDirectoryName();
            new Thread(this).start();
        }
    
        if(c == CMD_DONE) {
        	// A title not ending in '/' means a file, not a folder, was opened last.
        	if(!machine.fileBrowserPage.getTitle().endsWith("/")){
        		fileSelected = true;
        	} else{
        		fileSelected = false;
        	}
        	
        	if(fileSelected){
        		// The settings page is shown first, so the alert below appears on top of it for a
        		// non-image.
        		machine.settingsPage.show();
            	
            	String fileName = "";
            	StringTokenizer tokFileName  = new StringTokenizer(machine.browsedPath, "/");
            	while(tokFileName.hasNext()){
            		fileName = tokFileName.nextToken();
            	}
            	
            	// The full URL is tested, so only its final characters decide whether it counts as
            	// a picture.
            	if(isPicture(machine.browsedPath)){
            		machine.proPicPath = machine.browsedPath;
                	machine.chooseProPicButton.setText(fileName);
                	
            	} else{
            		Alert info = new Alert("");
					info.setString("The file selected is not an image.");
					info.setTimeout(Alert.FOREVER);
					info.setType(AlertType.INFO);
					Display.getDisplay(machine.launcher).setCurrent(info);
            	}

            	new SendFileCommand("Send", machine, fileName);
            	
        	} else{
        		machine.settingsPage.show();
        	}	
        }
    
        if(c == CMD_BACK) {
            // Reset so the next showFiles opens path itself rather than an old selection.
            selectedItem = null;
            if(!path.equals(PATH_HEAD)) {
                int slashIndex = path.lastIndexOf('/',path.length()-2);
                path = path.substring(0,slashIndex+1);
                if(path.equals(PATH_HEAD)) {
                        path = null;
                }
                
                new Thread(this).start();
            } else {
            	machine.settingsPage.show();
            }
        }
    }
	 public void run() {
		 showFiles();
	 }
	 
	 /**
	  * Decides by comparing the last three characters against jpg, png and gif, and the last four
	  * against jpeg, each only in all-lower or all-upper case. For example "me.PNG" and "a.jpeg"
	  * pass, but "a.Jpg" does not. The path must be at least four characters long, or charAt is
	  * called with a negative index and throws.
	  */
	 public boolean isPicture(String path){
		 boolean isPicture=false;
		 StringBuffer fileExt=new StringBuffer();
		 StringBuffer fileExtForJPEG=new StringBuffer();
		 
		 for(int i=path.length()-3; i<path.length(); i++){
			 fileExt.append(path.charAt(i));
		 }
		 
		 for(int i=path.length()-4; i<path.length(); i++){
			 fileExtForJPEG.append(path.charAt(i));
		 }
		 
		 if(fileExt.toString().equals("JPG") ||
				 fileExt.toString().equals("jpg") ||
				 fileExt.toString().equals("PNG") ||
				 fileExt.toString().equals("png") ||
				 fileExt.toString().equals("gif") ||
				 fileExt.toString().equals("GIF")){
			 isPicture=true;
		 }
		 
		 if(fileExtForJPEG.toString().equals("JPEG") ||
				 fileExtForJPEG.toString().equals("jpeg")){
			 isPicture=true;
		 }
		 
		 return isPicture;
	 }
	

}
