package com.dalrerio.recordstore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Key/value pairs kept in the MIDP record store of the given name, one record per pair.
 * The constructor reads what was saved; save() writes all pairs back. Reads and saves of all
 * FedeRecordStores take turns, so a read never meets a store half saved.
 */
public class FedeRecordStore
{
	String name;
	Hashtable pairs = new Hashtable();

	public FedeRecordStore(String name) throws RecordStoreException, IOException
	{
		this.name = name;
		synchronized(FedeRecordStore.class){
			RecordStore rs = RecordStore.openRecordStore(name, true);
			try{
				RecordEnumeration records = rs.enumerateRecords(null, null, false);
				while(records.hasNextElement()){
					DataInputStream in = new DataInputStream(new ByteArrayInputStream(records.nextRecord()));
					pairs.put(in.readUTF(), in.readUTF());
				}
			} finally{
				rs.closeRecordStore();
			}
		}
	}

	public void put(String key, String value)
	{
		pairs.put(key, value);
	}

	/** The saved value of key, or null. */
	public String get(String key)
	{
		return (String) pairs.get(key);
	}

	public void save() throws RecordStoreException, IOException
	{
		synchronized(FedeRecordStore.class){
			try{
				RecordStore.deleteRecordStore(name);
			} catch(RecordStoreNotFoundException e){
			}
			RecordStore rs = RecordStore.openRecordStore(name, true);
			try{
				Enumeration keys = pairs.keys();
				while(keys.hasMoreElements()){
					String key = (String) keys.nextElement();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					DataOutputStream out = new DataOutputStream(bytes);
					out.writeUTF(key);
					out.writeUTF((String) pairs.get(key));
					rs.addRecord(bytes.toByteArray(), 0, bytes.size());
				}
			} finally{
				rs.closeRecordStore();
			}
		}
	}
}
