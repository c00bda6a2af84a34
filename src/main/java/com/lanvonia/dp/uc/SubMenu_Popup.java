/*
 * Builds a popup menu from an inflated layout. The constructor inflates the root view and wires
 * its close button to hide(), setTitle and setMenu fill the title and rows, and show places the
 * window centered over a given view. A registered listener receives the label of a tapped row.
 * show and hide share mIsShowing and mPopupWindow: show creates the window only while mPopupWindow
 * is null, and hide dismisses it and clears the field so the next show builds a fresh one.
 */
package com.lanvonia.dp.uc;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.util.Pref;

public class SubMenu_Popup {
	private Context objContext;
	private LayoutInflater mLayoutInflater = null;
	private PopupWindow mPopupWindow = null;
	private OnActionItemClickListener 	mItemClickListener;
	
	private boolean mIsShowing = false;
	
	private View RootView;
	private TextView txtTitle;
	private Button  btnClose;
	
	public SubMenu_Popup( Context context, LayoutInflater inflater ) {
		
		this.objContext = context;
		mLayoutInflater = inflater;

		this.RootView = mLayoutInflater.inflate(R.layout.sub_menu, null);
		this.txtTitle = (TextView)this.RootView.findViewById(R.id.txtTitle);
		
		this.btnClose = (Button)this.RootView.findViewById(R.id.btnClose);		
		this.btnClose.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		
	}	
	
	public boolean isShowing() {
		return mIsShowing;
	}	
	
	public void setTitle( String title) {
		this.txtTitle.setText(title);
	}
	
	/**
	 * Each call only appends rows, so calling it twice stacks both sets. Rows are inserted at
	 * index 0, so the shown order is reversed: {"A","---","B"} appears as B, separator, A.
	 */
	public void setMenu(  String[] strMenu ) {
		ViewGroup Panel = (ViewGroup)this.RootView.findViewById(R.id.tracks);
		
		for (int i= 0; i < strMenu.length; i++) {
			View view = mLayoutInflater.inflate( R.layout.sub_menu_row_file, null);
			
			// A "---" entry becomes a non-clickable separator line with no button.
			if ( strMenu[i].equals("---")) {
				View vLine = view.findViewById(R.id.Line);
				vLine.setVisibility(View.VISIBLE);
				
				view.setFocusable(false);
				view.setClickable(false);
				
			} else {			
				final Button btn  = (Button)view.findViewById(R.id.btn);
				btn.setVisibility(View.VISIBLE);
				btn.setText(strMenu[i]);
				
				// The button whose label matches the ACTION_CLICK_MODE preference is disabled, so
				// the current mode cannot be picked again.
				if (Pref.getValue("ACTION_CLICK_MODE", "Point").equals(btn.getText().toString()) ) {
					btn.setEnabled(false);
				}
				
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {						
						// The popup closes only when a listener is set; without one a tap does
						// nothing.
						if (mItemClickListener != null) {							
							mItemClickListener.onItemClick( SubMenu_Popup.this, btn.getText().toString() );							
							hide();
						}
					}
				});
				
				view.setFocusable(true);
				view.setClickable(true);
				
			}
			Panel.addView(view, 0);
		}			
	}
	
	
	public synchronized void show (View layout) {	

		// The flag is set before the early return, so a repeated show keeps it true without
		// creating a second window.
		mIsShowing = true;
		
		if (mPopupWindow != null)
			return;

		WindowManager 	wm		= (WindowManager)objContext.getSystemService(Context.WINDOW_SERVICE);	
		Display 		display = wm.getDefaultDisplay(); 
		
		mPopupWindow = new PopupWindow( RootView , ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, false);		
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		
		// The width given to the constructor is overridden with the display's pixel width.
		mPopupWindow.setWidth(display.getWidth());
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		
		mPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}	
	
	
	public synchronized void hide() {
		// With no window open, hide only clears the flag.
		mIsShowing = false;
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.mItemClickListener = listener;	
	}	
	
	public interface OnActionItemClickListener {
		public abstract void onItemClick( SubMenu_Popup sub_menu , String str);
	}
}
