package com.garmenia.wansa3_tw.assets;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    /** 解压zip到指定的路径，已存在的文件不覆盖
     * @param inputStream zip数据流
     * @param outPathString 要解压缩路径
     */
    public static void unzip(InputStream inputStream, String outPathString) {
    	// A null stream or empty path returns silently without reading anything.
    	if (inputStream == null || TextUtils.isEmpty(outPathString)) {
    		return;
    	}
    	try {
    		ZipInputStream inZip = new ZipInputStream(new BufferedInputStream(inputStream));
    		ZipEntry zipEntry;
    		String szName = "";
    		while ((zipEntry = inZip.getNextEntry()) != null) {
    			szName = zipEntry.getName();
    			File file = new File(outPathString + File.separator + szName);
    			// An entry whose target already exists is skipped, whatever its size or content.
    			if (file.exists()) {
    				continue;
    			}
    			if (zipEntry.isDirectory()) {
    				file.mkdirs();
    			} else {
    				// Parent folders are created here because a file entry may come without a
    				// separate directory entry before it.
    				File parent = file.getParentFile();
    				if (!parent.exists()) {
    					parent.mkdirs();
    				}
    				FileOutputStream fileOutputStream = new FileOutputStream(file);
    				int BUFFER_SIZE = 4 * 1024;
    				BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, BUFFER_SIZE);
    				byte data[] = new byte[BUFFER_SIZE];
    				int b;
    				// read returns -1 at the end of the current entry, not of the whole archive.
    				while ((b = inZip.read(data, 0, BUFFER_SIZE)) != -1) {
    					bufferedOutputStream.write(data, 0, b);
    				}
    				bufferedOutputStream.flush();
    				bufferedOutputStream.close();
    			}
    		}
    		inZip.close();
    	} catch (FileNotFoundException ex) {
    		ex.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    }
}
