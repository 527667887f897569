package com.garmenia.crypto;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the project's native crypto library (its .so is missing). It copies src to dst and
 * decodes nothing, so only plain files play or load. A failed copy leaves dst as far as it got and
 * returns -1 (the callers read no result); no checked exception is declared, as the callers expect.
 */
public class CryptoJniNativeCalls {

	public static int fileAESCrypt(String src, String dst, int mode) {
		return copy(src, dst);
	}

	public static int fileDummyCrypt(String src, String dst, int mode, int key) {
		return copy(src, dst);
	}

	private static int copy(String src, String dst) {
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
			byte[] buffer = new byte[64 * 1024];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}
}
