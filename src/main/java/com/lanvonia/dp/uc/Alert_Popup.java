/*
 * A dialog with a message line and Yes and No buttons, built by createDialog, which inflates the
 * popup_alert layout, keeps its message view and two buttons on the new instance, and sets the
 * layout as content. Callers then fill the message and give each button they want a label and a
 * listener before showing the dialog.
 */
package com.lanvonia.dp.uc;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;

public class Alert_Popup extends Dialog {

	/**
	 * Each dialog keeps its own views, so setMessage, setYesButton and setNoButton act on the
	 * dialog they are called on.
	 */
	private TextView txtMessage;
	private Button btnNo, btnYes;

	/**
	 * Leaves the view fields unset; setMessage and the button setters rely on the references that
	 * createDialog assigns.
	 */
	public Alert_Popup(Context context, int theme) {
		super(context, theme);

	}

	public void onWindowFocusChanged(boolean hasFocus) {

	}

	/**
	 * Builds the alert dialog from the popup_alert layout.
	 */
	public static Alert_Popup createDialog(Context context,
			LayoutInflater objInflator) {
		Alert_Popup uc = new Alert_Popup(context, R.style.CustomProgressDialog);

		View v = objInflator.inflate(R.layout.popup_alert, null);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// The views are looked up in the inflated tree, so they are found before the tree becomes
		// the dialog's content.
		uc.txtMessage = (TextView) v.findViewById(R.id.txtMessage);
		uc.btnNo = (Button) v.findViewById(R.id.btnNo);
		uc.btnYes = (Button) v.findViewById(R.id.btnYes);
		uc.setContentView(v, layoutParams);
		return uc;
	}

	public void setMessage(String text) {
		txtMessage.setText(text);
	}

	/**
	 * The button's parent is cast to LinearLayout, so the layout must place the button directly
	 * inside one; the parent and the button are both made visible, and a later call replaces the
	 * label and listener.
	 */
	public void setYesButton(String text, View.OnClickListener objListener) {
		((LinearLayout) btnYes.getParent()).setVisibility(View.VISIBLE);
		btnYes.setVisibility(View.VISIBLE);
		btnYes.setText(text);
		btnYes.setOnClickListener(objListener);
	}

	/**
	 * Same as setYesButton but for the No button.
	 */
	public void setNoButton(String text, View.OnClickListener objListener) {
		((LinearLayout) btnNo.getParent()).setVisibility(View.VISIBLE);
		btnNo.setVisibility(View.VISIBLE);
		btnNo.setText(text);
		btnNo.setOnClickListener(objListener);
	}

}
