/*
 * A centered dialog showing the loding_popup layout, with a title only when a non-empty one is
 * given.
 */
package com.lanvonia.dp.uc;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.lanvonia.DataPointDemo.R;

public class Loading_Popup extends Dialog {

	public Loading_Popup(Context context, int theme) {
		super(context, theme);
	}

	public void onWindowFocusChanged(boolean hasFocus) {

	}

	/**
	 * Builds the centered loading dialog, titled when a title is given.
	 */
	public static Loading_Popup createDialog(Context context, String title,
			String message) {
		Loading_Popup uc = null;
		// Both branches use the same theme; a null or empty title only skips setTitle.
		if (title == null || title.length() == 0) {
			uc = new Loading_Popup(context, R.style.CustomProgressDialog);
		} else {
			uc = new Loading_Popup(context, R.style.CustomProgressDialog);
			uc.setTitle(title);
		}
		uc.setContentView(R.layout.loding_popup);
		// The window gravity is set after the content, so the dialog opens centered on screen.
		uc.getWindow().getAttributes().gravity = Gravity.CENTER;
		return uc;
	}

}
