/*
 * Folder picker that downloads a file into the chosen directory. The constructor puts a list and
 * Download/Previous commands on the shared file browser page. Picking an item or going back starts
 * a thread running showFiles. showFiles opens the path with FileConnection, lists only its
 * subfolders and stores the current folder in machine.browsedPath. Download creates the file named
 * by fileNameLabel in that folder and hands the connection to a DownloadAndSave thread.
 */
package com.dalrerio.io;

import com.dalrerio.threads.DownloadAndSave;
import com.sun.lwuit.Command;
import com.sun.lwuit.Component;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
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

import net.mypapit.java.StringTokenizer;

import userclasses.StateMachine;

public class FileSaver implements ActionListener, Runnable{
	
	 String PATH_HEAD = "file:///";
	 private Command CMD_DONE = new Command("Download");
     private Command CMD_BACK = new Command("Previous");
     private StateMachine machine;
     /**
      * Current directory URL, kept ending in '/'; null means the next showFiles lists the file
      * system roots.
      */
     private String path = null;
     /**
      * Item picked in the list; showFiles appends it to path and clears it once it proves to be a
      * directory.
      */
     private String selectedItem = null;
     FileConnection srcconn = null;
     List list;
     boolean fileSelected = false;
     Form originForm;
     
	public FileSaver(StateMachine machine, Form originForm ) {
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
        this.originForm = originForm;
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
            // Items are removed from the end so the remaining indices stay valid while deleting.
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
                                        machine.browsedPath = path;
            }
            //Opens the directory
            
            try {
                if(selectedItem!=null) {
                    srcconn = (FileConnection) Connector.open(path+selectedItem, Connector.READ);
                }else {
                    srcconn = (FileConnection) Connector.open(path, Connector.READ);
                }
                String file;
                // A selection that is not a directory leaves path unchanged, so the title holds
                // the item name and does not end in '/'.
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
                    // only directories are listed
                    while (files.hasMoreElements()) {
                        file = (String) files.nextElement();
                        // Directory entries returned by FileConnection.list end in '/', which is
                        // how they are told apart from files here.
                        if(file.endsWith("/"))
                        {list.addItem(file);}
                    }
                    machine.fileBrowserPage.repaint();
                    try {
                        if (srcconn != null) {
                            srcconn.close();
                            srcconn=null;
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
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
        // Item clicks arrive with the list as source; command clicks are matched by reference
        // below.
        if((source != null) && (source.equals(list))) {
            selectedItem = getDirectoryName();
            // Browsing runs on a new thread so the Connector calls happen outside this event
            // handler.
            new Thread(this).start();
        }
    
        if(c == CMD_DONE) {
        	// A title without a trailing '/' means the last opened item was a file rather than a
        	// folder.
        	if(!machine.fileBrowserPage.getTitle().endsWith("/")){
        		fileSelected = true;
        	} else{
        		fileSelected = false;
        	}
        	
        	if(fileSelected){
        		machine.sendFileInboxPage.show();
        		
        		String fileName = "";
            	StringTokenizer tokFileName  = new StringTokenizer(machine.browsedPath, "/");
            	while(tokFileName.hasNext()){
            		fileName = tokFileName.nextToken();
            	}
            	
        	} else{
        		try {
        			FileConnection fc = (FileConnection) Connector.open(machine.browsedPath+machine.fileNameLabel.getText(), Connector.READ_WRITE);
        			// An existing file of the same name is deleted and the connection reopened,
        			// because FileConnection.create fails when the file already exists.
        			if(fc.exists()){fc.delete(); fc.close(); fc=(FileConnection) Connector.open(machine.browsedPath+machine.fileNameLabel.getText(), Connector.READ_WRITE);}
        			fc.create();
        			
        			// The open connection goes to DownloadAndSave along with originForm, while a
        			// loading indicator covers the current form.
        			new DownloadAndSave(machine, originForm, fc).start();
					machine.showLoading(Display.getInstance().getCurrent(), "Downloading file...");
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        	
        
        }
    
        if(c == CMD_BACK) {
            if(!path.equals(PATH_HEAD)) {
                int slashIndex = path.lastIndexOf('/',path.length()-2);
                path = path.substring(0,slashIndex+1);
                if(path.equals(PATH_HEAD)) {
                        path = null;
                }
                
                new Thread(this).start();
            } else {
            	// At the root level, Previous returns to the form that opened the browser.
            	originForm.show();
            }
        }
    }
	 public void run() {
		 showFiles();
	 }
	

}
