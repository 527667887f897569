package com.garmenia.wansa3_tw.assets;

import java.io.File;

import android.content.Context;

/**
 * The game's folders: downloaded videos and photos under the external files dir ("video",
 * "photo"), and the cache dir for the decrypted temp files (".temp.dat", ".tempImage").
 */
public class StorageDirs {

    public static void createAppDirs(Context context) {
        File video = getExternalFile(context, "video");
        if (video != null) {
            video.mkdirs();
        }
        File photo = getExternalFile(context, "photo");
        if (photo != null) {
            photo.mkdirs();
        }
        getCacheDir(context, true);
    }

    /**
     * Deletes the decrypted temp files from both cache dirs.
     */
    public static void clearCache(Context context) {
        File[] dirs = { getCacheDir(context, true), getCacheDir(context, false) };
        for (File dir : dirs) {
            File[] files = dir.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith(".temp")) {
                    file.delete();
                }
            }
        }
    }

    /**
     * The external cache dir when external is true and it is available, else the internal one.
     */
    public static File getCacheDir(Context context, boolean external) {
        File dir = external ? context.getExternalCacheDir() : null;
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    public static String getCachePath(Context context, String name) {
        return new File(getCacheDir(context, true), name).getAbsolutePath();
    }

    /**
     * "<external files dir>/<sub>" ("" gives the dir itself), or null without external storage.
     */
    public static File getExternalFile(Context context, String sub) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            return null;
        }
        return (sub == null || sub.length() == 0) ? root : new File(root, sub);
    }
}
