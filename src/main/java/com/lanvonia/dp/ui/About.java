/*
 * Shows a full-screen license screen. It fills it with the text of the License.txt asset and with
 * the resource version string plus " 3.8", and its Back button finishes the activity.
 */
package com.lanvonia.dp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class About extends Activity {

	private Button btnOK;
	private TextView txtLincense;
	private TextView tvVersionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, or Android rejects the feature
		// request.
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lincense_screen);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		txtLincense = (TextView) findViewById(R.id.txtLincense);
		tvVersionCode = (TextView) findViewById(R.id.tvVersionCode);

		txtLincense.setText(readTxt());

		String version = getResources().getString(R.string.VERSION);
		version += " 3.8";
		tvVersionCode.setText(version);

		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setText("Back");
		btnOK.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				About.this.finish();
			}
		});
	}

	/**
	 * Copies the asset one byte at a time into memory and decodes it with the platform default
	 * charset. On an IOException it prints the stack trace and returns an empty string, so the
	 * screen shows no text.
	 */
	public String readTxt() {
		try {

			InputStream inputStream = getAssets().open("License.txt");

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

			int i = inputStream.read();
			while (i != -1) {
				outputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();

			return outputStream.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
}
