package com.lanvonia.dp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.db.DDL;
import com.lanvonia.dp.uc.Species_Row_File;
import com.lanvonia.dp.ui.FileBrowserActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

/**
 * Helpers shared by the screens: menus and alerts, list and date conversions, number parsing and
 * rounding, and the CSV line reader used by the import.
 */
public class Utils {

	/**
	 * The path views of the open Set Path dialog; Project_View fills them when the folder browser
	 * returns.
	 */
	public static TextView txtInternalPath, txtExternalPath;

	public static void systemUpgrade() {
		DDL.upgrade(0);
	}

	public static void showAlert(Context context, String title, String message, String buttonText) {
		AlertDialog alert = new AlertDialog.Builder(context).create();
		alert.setTitle(title);
		alert.setMessage(message);
		// A button without a listener closes the alert.
		alert.setButton(AlertDialog.BUTTON_POSITIVE, buttonText, (DialogInterface.OnClickListener) null);
		alert.show();
	}

	public static void showMenu(Activity activity, View menu) {
		menu.setVisibility(View.VISIBLE);
	}

	public static void hideMenu(Activity activity, View menu) {
		menu.setVisibility(View.GONE);
	}

	/**
	 * Closes the menu before a dialog opens in its place.
	 */
	public static void hideDailog(Activity activity, View menu) {
		hideMenu(activity, menu);
	}

	/**
	 * Shows the stored internal and external paths. Browse opens FileBrowserActivity for request
	 * 200, and IS_INTERNAL tells the result which path it is for: 1 internal, 2 external.
	 */
	public static void ShowSetPathDailog(final Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.set_path_dialog, null);
		txtInternalPath = (TextView) view.findViewById(R.id.txtInternalPath);
		txtExternalPath = (TextView) view.findViewById(R.id.txtExternalPath);
		txtInternalPath.setText(Pref.getValue(Const.INTERNAL_STORAGE_PATH, ""));
		txtExternalPath.setText(Pref.getValue(Const.EXTERNAL_STORAGE_PATH, ""));
		View.OnClickListener browse = new View.OnClickListener() {
			public void onClick(View v) {
				FileBrowserActivity.IS_INTERNAL = v.getId() == R.id.btnBrowseInternal ? 1 : 2;
				activity.startActivityForResult(new Intent(activity, FileBrowserActivity.class), 200);
			}
		};
		view.findViewById(R.id.btnBrowseInternal).setOnClickListener(browse);
		view.findViewById(R.id.btnBrowseExternal).setOnClickListener(browse);
		new AlertDialog.Builder(activity).setTitle("Set Path").setView(view)
				.setPositiveButton("OK", null).show();
	}

	/**
	 * The result of the named getter of each item, called by reflection.
	 */
	public static String[] convertArrListToArray(ArrayList<Object> list, String getterName) {
		String[] values = new String[list.size()];
		try {
			for (int i = 0; i < list.size(); i++) {
				values[i] = (String) list.get(i).getClass().getMethod(getterName).invoke(list.get(i));
			}
		} catch (Exception e) {
			Log.error("Utils :: convertArrListToArray()", e);
		}
		return values;
	}

	public static int indexOfArray(String[] array, String value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] != null && array[i].equals(value))
				return i;
		}
		return -1;
	}

	public static String convertDateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Text that does not match fromPattern comes back unchanged.
	 */
	public static String convertDateStringToString(String text, String fromPattern, String toPattern) {
		try {
			return convertDateToString(new SimpleDateFormat(fromPattern).parse(text), toPattern);
		} catch (Exception e) {
			return text;
		}
	}

	public static String millisToDate(long millis, String pattern) {
		return convertDateToString(new Date(millis), pattern);
	}

	public static String getModifiedDate() {
		return convertDateToString(new Date(), "MM/dd/yyyy HH:mm");
	}

	public static int parseToInt(String text, int defaultValue) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static float parseToFloat(String text, float defaultValue) {
		try {
			return Float.parseFloat(text.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Rounds half up to the given places and drops trailing zeros but one: 99.99999999999999 to
	 * 1 place gives "100.0", 12.528000001 to 4 gives "12.528".
	 */
	public static String round(String value, int places) {
		return String.valueOf(new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).doubleValue());
	}

	/**
	 * The fields of one CSV line: comma separated, a field may be in double quotes, and "" inside
	 * quotes is one quote. The quotes themselves are removed.
	 */
	public static String[] split(String line) {
		ArrayList<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (quoted) {
				if (c != '"') {
					field.append(c);
				} else if (i + 1 < line.length() && line.charAt(i + 1) == '"') {
					field.append(c);
					i++;
				} else {
					quoted = false;
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == ',') {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString());
		return fields.toArray(new String[fields.size()]);
	}

	/**
	 * The PROJECT value of the first data row of a project CSV, or "" when it has none.
	 */
	public static String getProjectName(String csvPath) {
		String name = "";
		try {
			BufferedReader reader = new BufferedReader(new FileReader(csvPath));
			String[] header = split(reader.readLine());
			String line = reader.readLine();
			reader.close();
			for (int i = 0; line != null && i < header.length; i++) {
				if (header[i].equalsIgnoreCase("PROJECT"))
					name = split(line)[i];
			}
		} catch (Exception e) {
			Log.error("Utils :: getProjectName()", e);
		}
		return name;
	}

	/**
	 * Mount points of removable storage: those under /storage or /mnt whose file system is vfat,
	 * exfat, sdcardfs or fuse.
	 */
	public static HashSet<String> getExternalMounts() {
		HashSet<String> mounts = new HashSet<String>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(" ");
				if (parts.length > 2 && (parts[1].startsWith("/storage") || parts[1].startsWith("/mnt"))
						&& parts[2].matches("vfat|exfat|sdcardfs|fuse"))
					mounts.add(parts[1]);
			}
			reader.close();
		} catch (IOException e) {
			Log.error("Utils :: getExternalMounts()", e);
		}
		return mounts;
	}

	/**
	 * Index of the species row showing that scientific name, -1 if none.
	 */
	public static int SearchByName(LinearLayout rows, String scientificName) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (((Species_Row_File) rows.getChildAt(i)).getScientificName().equals(scientificName))
				return i;
		}
		return -1;
	}

	/**
	 * Keeps the double quote out of a field: the export writes site fields between double quotes
	 * as they are, so a quote inside one would break the import of that file.
	 */
	public static void applyMask(EditText view, CharSequence s, int start, int before, int count, Context context) {
		String text = s.toString();
		if (text.indexOf('"') < 0)
			return;
		String masked = text.replace("\"", "");
		view.setText(masked);
		view.setSelection(Math.max(0, Math.min(start + count - (text.length() - masked.length()), masked.length())));
	}
}
