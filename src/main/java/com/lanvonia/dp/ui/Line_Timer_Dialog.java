/*
 * Lets the user pick the plot/line timer interval in milliseconds with a seek bar and saves it to
 * preferences. onCreate reads the stored LINE_TIMER_INTERVAL (default "1000") and sets the bar and
 * label from it. The seek bar callbacks keep TimeSize and the seconds label in step with the bar,
 * and onClick saves TimeSize only on OK. TimeSize is the one piece of state these callbacks share.
 */
package com.lanvonia.dp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.uc.Header_Main;
import com.lanvonia.dp.util.Pref;

//--------------------------------------------------------------------
//	Requirement:    line timer setting
//--------------------------------------------------------------------
public class Line_Timer_Dialog extends Activity implements OnClickListener,OnSeekBarChangeListener
{
	private SeekBar sbTimeBar;
	private TextView txtTimeValue;
	private Button btnOK,btnCancel;
	
	/**
	 * Interval in milliseconds that the dialog is holding. The bar changes it, and it reaches
	 * preferences only when OK is pressed.
	 */
	private int TimeSize;
	//--------------------------------------------------------------------
	//	Event Name: onCreate
	//	Description: This event for user interface
	//--------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, because Android rejects
		// window feature requests once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.line_timer_dialog);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//--------------------------------------------------------------------
		Header_Main topframe = (Header_Main) findViewById(R.id.HeaderFrame);
		topframe.setTitle("Plot/Line Timer");
		//--------------------------------------------------------------------
		sbTimeBar = (SeekBar) findViewById(R.id.sbTime);
		sbTimeBar.setMax(1000); // interval in milliseconds, up to 1 second
		sbTimeBar.setOnSeekBarChangeListener(this);
		txtTimeValue = (TextView) findViewById(R.id.txtTimeValue);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		//--------------------------------------------------------------------
		btnOK.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		//--------------------------------------------------------------------
		// stored line timer interval in milliseconds
		TimeSize = Integer.parseInt(Pref.getValue("LINE_TIMER_INTERVAL", "1000"));
		// The bar runs from 0 to 1000, so a stored 250 puts the thumb at a quarter and the label
		// reads "0.25 seconds".
		sbTimeBar.setProgress(TimeSize);
		txtTimeValue.setText(String.valueOf(TimeSize/1000f) + " seconds");
	}
	//--------------------------------------------------------------------
	//	Event Name: onClick
	//	Description: This event for user interface
	//--------------------------------------------------------------------
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btnOK:
			// The value is saved as a decimal string under the same key onCreate reads, so the
			// next opening shows it.
			Pref.setValue("LINE_TIMER_INTERVAL", String.valueOf(TimeSize));
			finish();			
			break;
		case R.id.btnCancel:
			// Cancel leaves the stored interval untouched. Moves made on the bar are simply
			// dropped with the activity.
			finish();			
			break;	
		
		}
	}
	//--------------------------------------------------------------------
	//	Event Name: onProgressChanged
	//	Description: This event for user interface
	//--------------------------------------------------------------------
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
		//-----------------------------------------------------------------
		//	progress below 10 milliseconds keeps the current interval
		//-----------------------------------------------------------------	
		if(progress >= 10)
		{
			// Either branch copies progress into TimeSize and redraws the label. For example,
			// progress 480 gives TimeSize 480 and "0.48 seconds".
			if(TimeSize < progress)
			{
				TimeSize = progress;
				txtTimeValue.setText(String.valueOf(TimeSize/1000f) + " seconds");
			}
			else
			{
				TimeSize = progress;
				txtTimeValue.setText(String.valueOf(TimeSize/1000f) + " seconds");
			}
		}
		else
		{
			// Below 10 the label shows the kept interval instead. Dragging to 4 after 250 still
			// reads "0.25 seconds", and OK saves 250.
			txtTimeValue.setText(String.valueOf(TimeSize/1000f) + " seconds");
		}
	}
	//--------------------------------------------------------------------
	//	Event Name: onStartTrackingTouch
	//	Description: This event for user interface
	//--------------------------------------------------------------------
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
		
	}
	//--------------------------------------------------------------------
	//	Event Name: onStopTrackingTouch
	//	Description: This event for user interface
	//--------------------------------------------------------------------
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		// On release the label is redrawn from TimeSize, so a bar left below 10 still shows the
		// value that OK would save.
		txtTimeValue.setText(String.valueOf(TimeSize/1000f) + " seconds");
	}
}
