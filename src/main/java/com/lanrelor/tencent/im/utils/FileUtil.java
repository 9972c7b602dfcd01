/*
 * Keeps chat files in an "im" folder of the app's cache directory, recreating it if needed on
 * every access, and can copy bytes to a public folder of external storage. A picked file's path
 * comes from a file uri directly, or otherwise from the media store's DATA column.
 */
package com.lanrelor.tencent.im.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lanrelor.tencent.im.IMContextControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具: the chat's file cache (downloaded pictures by uuid), temporary files and saving to the
 * device's public folders.
 */
public class FileUtil {

    public enum FileType {
        AUDIO
    }

    private static File cacheDir() {
        File dir = new File(IMContextControl.getAppContext().getCacheDir(), "im");
        // mkdirs runs on every lookup and simply returns false when the folder already exists, so
        // its result is ignored.
        dir.mkdirs();
        return dir;
    }

    public static String getCacheFilePath(String name) {
        return new File(cacheDir(), name).getAbsolutePath();
    }

    public static boolean isCacheFileExist(String name) {
        return new File(cacheDir(), name).exists();
    }

    public static void saveToCache(byte[] data, String name) {
        write(data, new File(cacheDir(), name));
    }

    /** Saves into a public folder such as Environment.DIRECTORY_DOWNLOADS; true when written. */
    public static boolean saveToDirectory(byte[] data, String name, String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        // The && short-circuits, so when the folder cannot be created this returns false without
        // attempting the write.
        return (dir.isDirectory() || dir.mkdirs()) && write(data, new File(dir, name));
    }

    public static File getTempFile(FileType type) throws IOException {
        // The prefix "audio" comes from the enum name; with a null suffix Java gives the file a
        // ".tmp" ending, and each call creates a new, uniquely named file.
        return File.createTempFile(type.name().toLowerCase(), null, cacheDir());
    }

    /** The file path of a picked file's uri, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read and an empty cursor gives null; finally closes the cursor
            // on both paths.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static boolean write(byte[] data, File file) {
        // try-with-resources closes the stream, and any IOException is turned into false instead
        // of propagating.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
