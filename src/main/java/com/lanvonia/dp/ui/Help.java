/*
 * Shows a help page full screen with no title bar: the asset file named by the "URL" extra is
 * loaded into a WebView, and the "TITLE" extra goes into the header view.
 */
package com.lanvonia.dp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.uc.Header_Main;

/**
 * Shows the help page named by the URL extra from the assets, under the TITLE extra.
 */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, because Android rejects it
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		((Header_Main) findViewById(R.id.HeaderFrame)).setTitle(getIntent().getStringExtra("TITLE"));
		((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/" + getIntent().getStringExtra("URL"));
	}
}
