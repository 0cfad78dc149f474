package com.dalrerio.compression;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses a file before it is uploaded (threads/SendFile): gzip, kept only when it makes the
 * file smaller. isCompressed() tells whether the last compress() returned gzip data or the bytes
 * as they were given; the server undoes the gzip when the upload says so.
 */
public class FileCompressor {

	private boolean compressed;

	public byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bos);
		gzip.write(data);
		gzip.close();
		compressed = bos.size() < data.length;
		return compressed ? bos.toByteArray() : data;
	}

	public boolean isCompressed() {
		return compressed;
	}
}
