/*
 * A small titled popup placed above an anchor view. setTitle stores text that show copies into a
 * freshly inflated popup layout, and show builds the PopupWindow only when none exists. hide
 * dismisses it and drops the reference, so the next show inflates again with the current title.
 */
package com.lanvonia.dp.uc;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;

public class Popup {

	private LayoutInflater mLayoutInflater = null;
	private PopupWindow mPopupWindow = null;
	private boolean mIsShowing = false;
	private String Title;

	public Popup(Context mContext, LayoutInflater objLayoutInflater) {
		mLayoutInflater = objLayoutInflater;
	}

	public boolean isShowing() {
		return mIsShowing;
	}

	public synchronized void show(View parentView) {
		mIsShowing = true;
		// A title set while the popup is open appears only after hide and another show.
		if (mPopupWindow != null)
			return;

		View objContentView = mLayoutInflater.inflate(
				R.layout.popup, null);
		TextView objTitle = (TextView) objContentView
				.findViewById(R.id.txtTitle);
		objTitle.setText(Title);

		mPopupWindow = new PopupWindow(objContentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

		int[] coords = new int[2];
		parentView.getLocationOnScreen(coords);

		Rect locationOfScreen = new Rect(coords[0], coords[1], coords[0]
				+ parentView.getWidth(), coords[1] + parentView.getHeight());

		// Measuring first gives the content's height before the window lays it out; for an anchor
		// at x = 100, 80 wide, top 300, and content 60 tall, centerX 140 minus 40 gives x = 100
		// and y = 300 - 60 = 240.
		objContentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);

		// Place the popup directly above the parent view
		mPopupWindow.showAtLocation(
				parentView,
				Gravity.NO_GRAVITY,
				locationOfScreen.centerX() - parentView.getWidth() / 2,
				locationOfScreen.top - objContentView.getMeasuredHeight());
	}

	public synchronized void hide() {
		mIsShowing = false;
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	public void setTitle(String text) {
		Title = text;
	}
}
