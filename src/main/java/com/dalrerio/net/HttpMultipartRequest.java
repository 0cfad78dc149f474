package com.dalrerio.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Uploads a file as a multipart/form-data POST: one text part per entry of params, then the file
 * part named fileField with its file name and content type. send() returns when the server has
 * answered; a failure to connect or an error answer throws IOException.
 */
public class HttpMultipartRequest {

	static final String BOUNDARY = "----------DalreRio0xKhTmLbOuNdArY";

	String url;
	byte[] postBytes;

	public HttpMultipartRequest(String url, Hashtable params, String fileField,
			String fileName, String fileType, byte[] fileBytes) throws IOException {
		this.url = url;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		Enumeration keys = params.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key
					+ "\"\r\n\r\n" + params.get(key) + "\r\n").getBytes());
		}
		body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileField
				+ "\"; filename=\"" + fileName + "\"\r\nContent-Type: " + fileType + "\r\n\r\n").getBytes());
		body.write(fileBytes);
		body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes());
		postBytes = body.toByteArray();
	}

	public void send() throws IOException {
		HttpConnection hc = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			hc = (HttpConnection) Connector.open(url);
			hc.setRequestMethod(HttpConnection.POST);
			hc.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			hc.setRequestProperty("Content-Length", Integer.toString(postBytes.length));
			out = hc.openOutputStream();
			out.write(postBytes);
			// the request goes out when the answer is read
			in = hc.openInputStream();
			byte[] chunk = new byte[256];
			while (in.read(chunk) != -1) {
			}
		} finally {
			if (out != null)
				out.close();
			if (in != null)
				in.close();
			if (hc != null)
				hc.close();
		}
	}
}
