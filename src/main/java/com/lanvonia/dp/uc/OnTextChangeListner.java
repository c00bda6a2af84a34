package com.lanvonia.dp.uc;

import android.text.Editable;
import android.widget.EditText;

/**
 * Which of the two methods CustomTextWatcher calls depends on its isOnTextChange flag. It never
 * calls both for the same watcher.
 */
public interface OnTextChangeListner {

	/**
	 * Action event invoke after the occur the text change event.
	 * 
	 * @param s
	 *            , Editable object
	 * @param v
	 *            , EditText object
	 */
	public void onAfterChangeEvent(Editable s, EditText v);

	/**
	 * Action event invoke at the occur of text change event.
	 * 
	 * @param s
	 *            , CharSequence object.
	 * @param start
	 *            , start value
	 * @param before
	 *            , before value
	 * @param count
	 *            , count value
	 * @param v
	 *            , EditText object
	 */
	public void onTextChangeEvent(CharSequence s, int start, int before,
			int count, EditText v);
}
