/*
 * Grows an in-memory byte buffer, and write returns the total size so far. close drops the buffer,
 * so write and toBytes must not follow it.
 */
package com.garmenia.android.net;

import java.io.ByteArrayOutputStream;

public class ResponseBuffer {
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	
	public int write(byte[] data, int off, int len) {
		buffer.write(data, off, len);
		return buffer.size();
	}
	
	public void close() {
		try {
			buffer.close();
			buffer = null;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public byte[] toBytes() {
		return buffer.toByteArray();
	} 
}
