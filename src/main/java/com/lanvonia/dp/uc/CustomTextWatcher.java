/*
 * Watches an EditText: each text change is first passed to Utils.applyMask, then forwarded to an
 * optional listener. The isOnTextChange flag chooses which single listener callback fires,
 * onTextChangeEvent during the change or onAfterChangeEvent after it, never both.
 */
package com.lanvonia.dp.uc;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lanvonia.dp.util.Utils;

public class CustomTextWatcher implements TextWatcher {

	private OnTextChangeListner listner = null;
	private EditText view;
	private boolean isOnTextChange = false;
	private Context context;

	/**
	 * With no listener, only the masking step runs.
	 */
	public CustomTextWatcher(EditText v, Context context) {
		this.view = v;
		this.listner = null;
		this.isOnTextChange = false;
		this.context = context;
	}

	public CustomTextWatcher(EditText v, OnTextChangeListner listner,
			boolean isOnTextChange, Context context) {
		this.view = v;
		this.listner = listner;
		this.context = context;
		this.isOnTextChange = isOnTextChange;
	}

	public void afterTextChanged(Editable s) {
		if (this.listner != null && !this.isOnTextChange)
			listner.onAfterChangeEvent(s, view);
	}

	/**
	 * The mask is applied whether or not a listener is set.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		Utils.applyMask(view, s, start, before, count, context);

		if (this.listner != null && this.isOnTextChange)
			listner.onTextChangeEvent(s, start, before, count, view);

	}

	public void beforeTextChanged(CharSequence s, int start, int before,
			int after) {
		// do nothing..
	}
}
