/*
 * File helpers that take a path, read it, append to it, or delete it. Every method except
 * deleteRecursively acts only while external storage reports MEDIA_MOUNTED. Errors are printed
 * rather than thrown, so callers learn of a failure only through a null result or a file left
 * unchanged.
 */
package com.lanbevo.lanrelor.httpclient.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public class WriteUtils {

	/**
	 * 读取文件
	 * 
	 * @param filePath
	 *            路径
	 */
	public static String readFile(String filePath) {
		FileInputStream inputStream = null;
		try {
			// Null is returned when storage is not mounted, when the file is missing, or when
			// reading fails.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File file = new File(filePath);
				if (file.exists()) {
					inputStream = new FileInputStream(file);
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream));
					StringBuilder builder = new StringBuilder("");

					String line;
					// readLine strips line terminators, so lines are joined with no separator:
					// "a\nb" reads back as "ab".
					while ((line = bufferedReader.readLine()) != null) {
						builder.append(line);
					}
					return builder.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 追加文件
	 * 
	 * @param source
	 *            要追加的内容
	 * @param filePath
	 *            文件路径
	 */
	public static void appendFile(String source, String filePath) {
		try {
			String storageState = Environment.getExternalStorageState();
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				// getBytes with no argument encodes with the platform default charset.
				byte[] dest = source.getBytes();
				File file = new File(filePath);
				// Mode "rw" creates the file if it is absent. Seeking to the current length makes
				// the write land at the end.
				RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
				long l = file.length();
				accessFile.seek(l);
				accessFile.write(dest);
				accessFile.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param filePath
	 *            文件路径
	 */
	public static void deleteFile(String filePath) {
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File file = new File(filePath);
				// Deleting a missing file throws nothing, so this call has no effect on a path
				// that does not exist.
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除文件或目录
	 * 
	 * @param file
	 *            文件
	 */
	public static void deleteRecursively(File file) {
		// Children are deleted depth-first before their directory, because a directory that still
		// holds entries cannot be deleted. A path that is neither a file nor a directory, such as
		// a missing one, is left alone. When listFiles returns null, the directory delete is still
		// attempted.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				file.delete();
			} else {
				for (File f : files) {
					deleteRecursively(f);
				}
				file.delete();
			}
		}
	}
}
