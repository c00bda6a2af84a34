package com.lanvonia.dp.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date dialog for a text view that shows its date as "MMM-dd-yyyy".
 */
public class DateTimePicker {

	public enum DialogType {
		DATE_DIALOG_ID
	}

	private static final String DATE_PATTERN = "MMM-dd-yyyy";
	private Activity activity;
	private TextView dateView;

	public DateTimePicker(Activity activity, TextView dateView, TextView timeView) {
		this.activity = activity;
		this.dateView = dateView;
	}

	/**
	 * Opens at the date the view shows, or today if it cannot be read, and writes the picked date
	 * back in the same pattern.
	 */
	public Dialog showDateTimePicker(DialogType type) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat(DATE_PATTERN).parse(dateView.getText().toString()));
		} catch (Exception e) {
			// today
		}
		return new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar picked = Calendar.getInstance();
				picked.set(year, month, day);
				dateView.setText(Utils.convertDateToString(picked.getTime(), DATE_PATTERN));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}
}
