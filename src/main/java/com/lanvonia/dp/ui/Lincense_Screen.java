package com.lanvonia.dp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanvonia.DataPointDemo.R;

/**
 * The licence shown at start, as About shows it; its button goes on to Project_View.
 */
public class Lincense_Screen extends About {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setText("Accept");
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Lincense_Screen.this, Project_View.class));
				finish();
			}
		});
	}
}
