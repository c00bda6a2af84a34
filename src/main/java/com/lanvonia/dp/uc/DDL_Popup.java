/*
 * A drop-down list shown in a PopupWindow just below an anchor view and as wide as it. The
 * constructor inflates the ddl_popup layout once and keeps its ListView. setSingleChoiceItems
 * installs a DDLAdapter and the item listener, and show wraps the same content view in a new
 * PopupWindow when none is showing. Picking an item hides the popup before the listener is told,
 * and hide drops the window so the next show builds a fresh one.
 */
package com.lanvonia.dp.uc;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.adapter.DDLAdapter;

public class DDL_Popup {

	private LayoutInflater mLayoutInflater = null;
	private PopupWindow mPopupWindow = null;
	private boolean mIsShowing = false;
	private OnDDLItemClickListener objClickListener;
	private ListView listOption;
	private View objView;
	private Context objContext;

	public DDL_Popup(Context mContext, LayoutInflater objLayoutInflater) {
		objContext = mContext;
		mLayoutInflater = objLayoutInflater;

		objView = mLayoutInflater.inflate(R.layout.ddl_popup, null);
		listOption = (ListView) objView.findViewById(R.id.OptionList);

		listOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Hiding first clears mPopupWindow, so a listener that calls show again gets a new
				// window.
				hide();
				if (objClickListener != null)
					objClickListener.onItemClick(DDL_Popup.this, itemView, position);

			}
		});
	}

	public boolean isShowing() {
		return mIsShowing;
	}

	/**
	 * Each call replaces both the adapter and the listener; selectedIndex is passed to DDLAdapter.
	 */
	public void setSingleChoiceItems(String[] objDdlArray, int selectedIndex,
			OnDDLItemClickListener objOnDDLItemClickListener) {
		objClickListener = objOnDDLItemClickListener;
		DDLAdapter adapter = new DDLAdapter(this.objContext, objDdlArray,
				selectedIndex);
		listOption.setAdapter(adapter);
	}

	public synchronized void show(final View parentView) {
		// The flag is set even when a window is already showing; in that case nothing is re-laid
		// out. A window dismissed by Back or an outside touch is replaced.
		mIsShowing = true;
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			return;
		}

		// Touches outside the popup's area close it
		View.OnTouchListener objTouchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touch coordinates are relative to the popup, which is as wide as the anchor;
				// with a 300-pixel anchor, a touch at x = 310, or at any negative x or y, hides
				// the popup and is consumed.
				if (event.getX() < 0 || event.getY() < 0
						|| event.getX() > parentView.getMeasuredWidth()) {
					hide();
					return true;
				}
				return false;
			}
		};

		mPopupWindow = new PopupWindow(objView);
		mPopupWindow.setTouchInterceptor(objTouchListener);
		mPopupWindow
				.setAnimationStyle(android.R.style.Animation_Dialog);

		mPopupWindow.setWidth(parentView.getWidth());
		mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		// The popup's top-left is the anchor's left edge and bottom edge on screen: an anchor at
		// (40, 200) that is 50 tall puts it at (40, 250).
		int[] coords = new int[2];
		parentView.getLocationOnScreen(coords);

		Rect locationOfScreen = new Rect(coords[0], coords[1], coords[0]
				+ parentView.getWidth(), coords[1] + parentView.getHeight());

		mPopupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, locationOfScreen.left,
				locationOfScreen.bottom);
	}

	/**
	 * Can be called repeatedly; with no window only the flag is cleared.
	 */
	public synchronized void hide() {
		mIsShowing = false;
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	/**
	 * selectedIndex is the clicked item's position in the list.
	 */
	public interface OnDDLItemClickListener {
		public void onItemClick(DDL_Popup objPopup, View objView,
				int selectedIndex);
	}

}
