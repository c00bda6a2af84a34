package com.lanvonia.dp.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Error log: each error becomes one row of the day's HTML log table (Storage.verifyLogFile) and
 * is printed to logcat as well.
 */
public class Log {

	public static void error(String title, Exception exception) {
		android.util.Log.e(title, String.valueOf(exception), exception);
		try {
			File file = Storage.verifyLogFile();
			FileWriter writer = new FileWriter(file, true);
			writer.append("<TR><TD>").append(Utils.convertDateToString(new Date(), "MM/dd/yyyy HH:mm:ss"));
			writer.append("</TD><TD>").append(title);
			writer.append("</TD><TD>").append(String.valueOf(exception)).append("</TD></TR>");
			writer.close();
		} catch (IOException e) {
			// A log that cannot be written is only printed.
			e.printStackTrace();
		}
	}

	public static void print(String tag, String message) {
		android.util.Log.i(tag, message);
	}
}
