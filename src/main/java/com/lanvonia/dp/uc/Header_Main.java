/*
 * A header bar that inflates header_main into itself from either constructor, so it can be created
 * in code or from XML, and sets the text of that layout's title view.
 */
package com.lanvonia.dp.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;

public class Header_Main extends LinearLayout {

	Context objContext;
	TextView txtTitle;

	public Header_Main(Context context) {
		super(context);
		objContext = context;
		init();
	}

	public Header_Main(Context context, AttributeSet attrs) {
		super(context, attrs);
		objContext = context;
		init();
	}

	public void init() {
		LayoutInflater objInflator = LayoutInflater.from(objContext);
		// With attachToRoot true the layout's views become children of this view, and the returned
		// view is this view itself.
		View headerView = objInflator.inflate(
				R.layout.header_main, this, true);
		txtTitle = (TextView) headerView.findViewById(R.id.txtTitle);

	}

	public void setTitle(String text) {
		txtTitle.setText(text);
	}

}
