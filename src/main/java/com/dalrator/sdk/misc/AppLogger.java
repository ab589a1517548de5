/*
 * Collects log lines in a static string buffer while mode is MODE_ON and writes the whole buffer
 * to one file on external storage when flushLog is called. mode starts at 0, equal to MODE_OFF, so
 * nothing is buffered until a caller switches it on.
 */
package com.dalrator.sdk.misc;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class AppLogger {
	/**
	 * 写入sd卡的log的开关 加sd卡读写权限
	 */
	public static int mode;
	public static int MODE_ON = 1;
	public static int MODE_OFF = 0;
	private static int writeOffset = 0;
	public static String buffer = "";
	public static String logPath = "/dalrator/dalrator_log.txt";

	public static void flushLog() {
		try {
			writeToFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void appendLog(String tag, String msg) {
		if (mode == MODE_ON) {
			Date date = new Date();
			String head = tag;
			head += date.toLocaleString() + "\n";
			// Example: tag "NET" and msg "ok" append a newline, "NET", the locale date text, a
			// newline, then ":ok".
			buffer += "\n" + head + ":" + msg;
		} else if (mode == MODE_OFF) {

		}
	}

	private static void writeToFile() {
		try {
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ java.io.File.separator
					+ logPath);
			// The stream is opened without append, so each flush replaces the file with the
			// current buffer instead of adding to it.
			FileOutputStream foutput = new FileOutputStream(file);
			try {
				byte[] bytes = buffer.getBytes();
				foutput.write(bytes, writeOffset, bytes.length); // 表示向文件中写入数组bytes
			} catch (IOException e) {
			}
			try {
				// After a flush the buffer is emptied and mode switched off, so later appendLog
				// calls are ignored until mode is set on again; if the file cannot be opened
				// neither happens and the buffer is kept.
				buffer = "";
				foutput.close(); // 关闭foutput流
				mode = MODE_OFF;
			} catch (IOException e) {

			}
		} catch (FileNotFoundException e) {
		}
	}
}
