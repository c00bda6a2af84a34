/*
 * Helper methods for the app's file storage. They create the database, home, export and log
 * directories, create the daily HTML log file with its table header, copy files byte by byte, zip
 * the log directory or a list of files, and delete the logs. Every path comes from Const or from
 * the caller. The copy, zip and clear methods catch their own exceptions and only log or print
 * them, so callers get no failure signal. The log directory is the state they share: verifyLogFile
 * adds to it, createLogZip archives it and clearLog empties it.
 */
package com.lanvonia.dp.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Storage {

	/**
	 * Creates the path with any missing parents; it returns normally whether or not mkdirs
	 * succeeds.
	 */
	public static void veirfyDataBasePath() throws IOException {
		File file = new File(Const.DATABASE_PATH);
		if (!file.exists())
			file.mkdirs();
	}

	public static void verifyAppHomePath() throws IOException {
		File file = new File(Const.APP_HOME);
		if (!file.exists())
			file.mkdirs();
	}
	
	/**
	 * Returns true if the path already exists or mkdirs creates it; an existing regular file at
	 * the path also yields true.
	 */
	public static boolean verifyStoragePath(String path) throws IOException {
		boolean isDirExists;
		File mediaStorageDir = new File(path);
		if (!mediaStorageDir.exists()) {
			isDirExists = mediaStorageDir.mkdirs();
		} else {
			isDirExists = true;
		}
		return isDirExists;
	}
	
	public static void verifyLocationOfZipFolderPath() throws IOException {
		// The app home directory is created before the export-zip directory.
		verifyAppHomePath();
		File file = new File(Const.LOCATION_OF_EXPORT_ZIP);
		if (!file.exists())
			file.mkdirs();
	}

	public static void veirfyLogPath() throws IOException {
		File file = new File(Const.DIR_LOG);
		if (!file.exists())
			file.mkdirs();
	}
	
	/**
	 * There is one log file per calendar day, named Log_ plus the date in yyyy_MM_dd form in the
	 * default time zone.
	 */
	public static File verifyLogFile() throws IOException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd");
	    String date = dateFormat.format(new Date());
	    File file = new File(Const.DIR_LOG+"/Log_"+date+".html");
		// The log directory must exist before createNewFile, which throws if the parent is
		// missing.
		veirfyLogPath();
		FileOutputStream fos = null;
		try {
			// The header row is written only when the file is new, so later calls on the same day
			// return the existing file unchanged.
			if (!file.exists()) {
				file.createNewFile();
				fos = new FileOutputStream(file);
				String tableHTML = "<TABLE style=\"width:100%;border=1px\" cellpadding=2 cellspacing=2 border=1><TR><TD style=\"width:30%\"><B>Date n Time</B></TD><TD style=\"width:20%\"><B>Title</B></TD><TD style=\"width:50%\"><B>Description</B></TD></TR>";
				// getBytes encodes with the platform default charset.
				byte[] bTableHTML = tableHTML.getBytes();
				fos.write(bTableHTML);
			}
		} finally {
			if (fos != null)
				fos.close();
		}
		return file;
	}
	
	/**
	 * Copies one byte per read call; an IOException is printed and swallowed, leaving a partial
	 * dst file if reading fails midway.
	 */
	public static void copy(String src, String dst) {
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			fileInputStream = new FileInputStream(src);
			fileOutputStream = new FileOutputStream(dst);
			int c;

			while((c = fileInputStream.read()) != -1)
				fileOutputStream.write(c);
			
			// Closing here and again in finally does no harm, because closing an already closed
			// file stream has no effect.
			fileInputStream.close();
			fileOutputStream.close();
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			if (fileInputStream != null)
				try { fileInputStream.close(); } catch (IOException ignored) { }
			if (fileOutputStream != null)
				try { fileOutputStream.close(); } catch (IOException ignored) { }
		}
	}
	
	/**
	 * Works the same as copy(String, String), but reports failures through Log.error.
	 */
	public static void copy_DB(String src, String dst) {
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			fileInputStream = new FileInputStream(src);
			fileOutputStream = new FileOutputStream(dst);
			int c;

			while((c = fileInputStream.read()) != -1)
				fileOutputStream.write(c);
			
			fileInputStream.close();
			fileOutputStream.close();
		} catch(IOException e) {
			Log.error("Storage::copy()", e);
		} finally {
			if (fileInputStream != null)
				try { fileInputStream.close(); } catch (IOException ignored) { }
			if (fileOutputStream != null)
				try { fileOutputStream.close(); } catch (IOException ignored) { }
		}
	}

	/**
	 * Drains the given stream into dstPath and also closes src, so callers must not reuse the
	 * stream afterwards.
	 */
	public static void copy(InputStream src, String dstPath) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(dstPath);
			int c;

			while ((c = src.read()) != -1)
				fos.write(c);

			src.close();
			fos.close();
		} catch (IOException e) {
			Log.error("Storage::copy()", e);
		} finally {
			if (src != null)
				try {
					src.close();
				} catch (IOException ignored) {
				}
			if (fos != null)
				try {
					fos.close();
				} catch (IOException ignored) {
				}
		}
	}

	public static void createLogZip() {
		ZipOutputStream zout = null;
		FileInputStream in = null;
		try {
			// list returns null if DIR_LOG is missing or is not a directory; s.length then throws
			// NullPointerException, which the catch below logs.
			String[] s = new File(Const.DIR_LOG).list();
			zout = new ZipOutputStream(new FileOutputStream(Const.LOG_ZIP));
			zout.setLevel(Deflater.DEFAULT_COMPRESSION);
			for (int i = 0; i < s.length; i++) {
				in = new FileInputStream(Const.DIR_LOG+"/"+s[i]);
				// Entry names carry the full DIR_LOG path rather than just the file name, unlike
				// the entries written by zip.
				zout.putNextEntry(new ZipEntry(Const.DIR_LOG+"/"+s[i]));
				int c;
				while ((c = in.read()) != -1)
					zout.write(c);
				zout.closeEntry();
				// Each input is closed before the next one is opened, so after an error mid-loop
				// the finally block has only the current input to close.
				in.close();
			}
			zout.close();
		} catch (Exception e) {
			Log.error("" + Storage.class + " :: create log zip :: ", e);
		} finally {
			if (in != null)
				try { in.close(); } catch (IOException ignored) { }
			if (zout != null)
				try { zout.close(); } catch (IOException ignored) { }
		}
	}

	/**
	 * Deletes each direct child of the log directory; File.delete fails on a non-empty
	 * subdirectory, which then stays, and that failure is ignored.
	 */
	public static void clearLog() {
		try {
			String[] s = new File(Const.DIR_LOG).list();
			for (int i = 0; i < s.length; i++) {
				(new File(Const.DIR_LOG, s[i])).delete();
			}
		} catch (Exception e) {
			Log.error("" + Storage.class + " :: clearLog :: ", e);
		}
	}
	
	/**
	 * Verify if path loacation exists or not. If not then create a new directory path.
	 * @param path
	 * @return true if directory exists or created successfully
	 * @throws IOException
	 */
	public static boolean verifySDStoragePath(String path) throws IOException {
		boolean isDirExists;
		File mediaStorageDir = new File(path);
		if (!mediaStorageDir.exists()) {
			isDirExists = mediaStorageDir.mkdirs();
		} else {
			isDirExists = true;
		}
		return isDirExists;
	}
	
	/**
	 * Stores each file under its name after the last '/'. Two inputs such as a/x.db and b/x.db
	 * therefore collide, and putNextEntry throws ZipException for the duplicate entry, which ends
	 * the loop and skips the alert.
	 */
	public static void zip(String[] files, String zipFile, Context context) {
		  BufferedInputStream origin = null;
		  ZipOutputStream out = null;
		  try {
		    FileOutputStream dest = new FileOutputStream(zipFile);
		    out = new ZipOutputStream(new BufferedOutputStream(
		      dest));
		    // Data is copied in chunks of 80,000 bytes, the same size as the input buffer.
		    byte data[] = new byte[80*1000];

		    for (int i = 0; i < files.length; i++) {
		      Log.print("Compress", "Adding: " + files[i]);
		      FileInputStream fi = new FileInputStream(files[i]);
		      origin = new BufferedInputStream(fi, 80*1000);
		      ZipEntry entry = new ZipEntry(files[i].substring(files[i].lastIndexOf("/") + 1));
		      out.putNextEntry(entry);
		      int count;

		      while ((count = origin.read(data, 0, 80*1000)) != -1) {
		        out.write(data, 0, count);
		      }
		      origin.close();
		    }

		    out.close();
		    // The alert appears only after every file has been written and the archive closed.
		    Utils.showAlert(context, "Alert", "The following export files have been saved to your "+zipFile, "OK");
		  } catch (Exception e) {
		    e.printStackTrace();
		  } finally {
		    if (origin != null)
		      try { origin.close(); } catch (IOException ignored) { }
		    if (out != null)
		      try { out.close(); } catch (IOException ignored) { }
		  }
	}
	
	/**
	 * Copies the database from a fixed package data path into APP_HOME; any failure is reported
	 * through copy_DB's Log.error.
	 */
	public static void copyDB() {
		copy_DB("/data/data/com.lanvonia.DataPointDemo/databases/"+Const.DB_NAME, 
				Const.APP_HOME+"/"+Const.DB_NAME);
	}

}
