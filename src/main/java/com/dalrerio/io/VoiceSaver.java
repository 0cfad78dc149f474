package com.dalrerio.io;

import com.dalrerio.threads.DownloadAndSaveVoice;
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

public class VoiceSaver implements ActionListener, Runnable{
	/** 
	 * Root prefix of the file system URLs
	 */
	String PATH_HEAD = "file:///";
	
	/**
	 * Command object to download the file into the current directory
	 */
	private Command CMD_DONE = new Command ("Download");
	
	/* 
	 * Command object to handle it back to previous view
	 */
	private Command CMD_BACK = new Command ("Previous");
	
	/**
	 * StateMachine object to reference to the MIDlet
	 */
	private StateMachine machine;
	/**
	 * String object of current path that we are in
	 */
	private String path = null;
	/**
	 * Selected item or directory
	 */
	private String selectedItem = null;

	/**
	 * FileConnection of the source
	 */
	FileConnection srcconn = null;
	List list;
	boolean fileSelected = false;
	
	Form originForm;
	/**
	 * Constuctor that handles initialization
	 * @param machine is the StateMachine main MIDlet object
	 * @param originForm is the form shown when leaving the browser
	 */
	public VoiceSaver(StateMachine machine, Form originForm) {		
		this.machine = machine;
		list = new List();
		list.addActionListener(this);
		DefaultListCellRenderer listRenderer = new DefaultListCellRenderer ();
		listRenderer.setShowNumbers(false);
		list.setRenderer(listRenderer);
		machine.fileBrowserPage.addComponent(list);
		machine.fileBrowserPage.addCommand(CMD_DONE);
		machine.fileBrowserPage.addCommand(CMD_BACK);
		machine.fileBrowserPage.addCommandListener(this);	
		this.originForm = originForm;
	}
	
	/**
	 * Populate the current opened directories
	 */
	public void showFiles(){
		
		if (path == null) {
			Enumeration e = FileSystemRegistry.listRoots();
			//add roots
			path = PATH_HEAD;
			machine.fileBrowserPage.setTitle(path);
			ListModel listModel = list.getModel();
			for(int i = listModel.getSize() - 1; i > -1; i--){
				listModel.removeItem(i);
			}
			
			while (e.hasMoreElements()) {
				String root = (String) e.nextElement();
				list.addItem(root);	
			}
			machine.fileBrowserPage.repaint();
		}
		
		else{			
			if (selectedItem != null){	
				machine.fileBrowserPage.setTitle(path + selectedItem);
				machine.browsedPath = path + selectedItem;
			}else{
				machine.fileBrowserPage.setTitle(path);	
				machine.browsedPath = path;
			}				
			try {	
				if (selectedItem != null){
					srcconn = (FileConnection) Connector.open(path + selectedItem, Connector.READ);
				}else{
					srcconn = (FileConnection) Connector.open(path, Connector.READ);
				}
				if (srcconn.isDirectory()){
					if (selectedItem != null){
						path += selectedItem;
						selectedItem = null; //false if dir
					}
					
					Enumeration files = srcconn.list();
					ListModel listModel = list.getModel();
					for(int i = listModel.getSize() - 1; i > -1; i--){
						listModel.removeItem(i);
					}
					while (files.hasMoreElements ()) { // while there are more files
						String file = (String) files.nextElement ();
						if (file.endsWith("/")){
							list.addItem(file);	
						}
					}
					machine.fileBrowserPage.repaint();
					try {
						if(srcconn != null) {
							srcconn.close();
							srcconn = null;
						}
					} 
					catch (IOException ex) {
						ex.printStackTrace();
					}
				}

			}
			 catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @return selected filename
	 */
	protected String getDirectoryName() {
		list.getSelectedIndex();
		return list.getSelectedItem().toString();
	}
	public void actionPerformed(ActionEvent event) {	
		Command c = event.getCommand();
		Component source = event.getComponent();
		
		if (source != null){
			if (source.equals(list)){
				selectedItem = getDirectoryName();
				new Thread(this).start();				
			}
		}
			
		/**
		 * If doneCommand is selected we check whether the selected item its a directory
		 * or a file
		 */
		if(c == CMD_DONE) {
			if (!machine.fileBrowserPage.getTitle().endsWith("/")){
				fileSelected = true;
			}else{
				fileSelected = false;
			}
			/**
			 * If the selected item is a file the file inbox is shown, otherwise the voice
			 * is downloaded into the current directory
			 */
			if (fileSelected){
				
				machine.sendFileInboxPage.show();
				
				
			   String fileName = "";
			   StringTokenizer tokFileName = new StringTokenizer(machine.browsedPath, "/");
			   while(tokFileName.hasNext()){
				  fileName = tokFileName.nextToken();
			   }
				
			}else{
				FileConnection fc = null;
				try {
					fc = (FileConnection) Connector.open(machine.browsedPath + machine.fileNameLabel.getText(), Connector.READ_WRITE);
					if(fc.exists()){
						fc.delete();
						fc.close();
						fc = (FileConnection) Connector.open(machine.browsedPath + machine.fileNameLabel.getText(), Connector.READ_WRITE);
					}
					fc.create();
				
					new DownloadAndSaveVoice(machine, originForm, fc).start();
					
					machine.showLoading(Display.getInstance().getCurrent(), "Downloading file...");		
					
				} catch (Exception e) {
					e.printStackTrace();
				}	
				
			}
		}

			if(c == CMD_BACK) {
				/**
				 * If the current path is not the HEAD we revert to the previous directory by deleting
				 * the last string after '/'
				 */
				if (!(path.equals(PATH_HEAD))){	
					int slashIndex = path.lastIndexOf('/',path.length() - 2);
					path = path.substring(0, slashIndex + 1);
					if(path.equals(PATH_HEAD)){
						path = null;
					}
					
					new Thread(this).start();
				}else{
					originForm.show();
				}
				

				
			}
	}

	/**
	 * Run to showFiles from a thread instead than the event notification thread to avoid blocking the application
	 */
	public void run() {
		showFiles();		
	}
}
