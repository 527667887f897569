/*
 * Turns a Serializable object into a text string and back, using Java serialization plus a letter
 * encoding of the bytes. This lets objects be stored where only strings fit.
 */
package com.garmenia.android.notice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class NoticeSerializer {
	public static Object deserialize(String value) throws IOException { 
		Object object = null; 
		
		// A null or empty string gives null rather than an error. Any other failure is rethrown as
		// an IOException that carries only the message.
		if (value != null && value.length() != 0) {
			try {  
				ByteArrayInputStream fis = new ByteArrayInputStream(fromHexString(value));  
				ObjectInputStream ois = new ObjectInputStream(fis);  
				object = ois.readObject();  
			} catch (Exception e) {  
				throw new IOException("Deserialization error: " + e.getMessage());  
			}
		} 
		
		return object; 
	}
	
	public static String serialize(Serializable object) throws IOException {  
		String value = "";  
		
		if (object == null) {  
			value = "";  
		} else {  
			try {  
				ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				ObjectOutputStream oos = new ObjectOutputStream(baos);  
				oos.writeObject(object);  
				oos.close();  
				value = toHexString(baos.toByteArray());  
			} catch (Exception e) {  
				throw new IOException("Serialization error: " + e.getMessage());  
			} 
		}  
		
		return value;  
	}
	
	// each byte becomes two letters 'a'..'p', high nibble first
	public static String toHexString(byte[] block) {  
		StringBuffer buf = new StringBuffer();  
		
		int len = block.length;  
		
		for (int i = 0; i < len; i++) {  
			// The 0xf0 mask keeps negative bytes in range. For example, byte 0x3C gives high 3+97
			// = 'd' and low 12+97 = 'm', so "dm".
			int high = ((block[i] & 0xf0) >> 4) + 97;  
			int low = (block[i] & 0x0f) + 97;
			
			buf.append((char) high);  
			buf.append((char) low);  
		}  
		
		return buf.toString();  
	}  
	
	public static byte[] fromHexString(String s) {  
		byte[] block = new byte[s.length() / 2];  
		
		for (int i = 0; i < s.length(); i = i + 2) {  
			// Decodes two characters at a time. The byte cast wraps, so high nibbles 8 to f come
			// back as negative bytes; for example, "pp" gives -1.
			block[i / 2] = (byte) ((s.charAt(i) - 97) << 4);  
			block[i / 2] = (byte) (block[i / 2] + (s.charAt(i + 1) - 97));  
		}
		
		return block;  
	}
}
