/*
 * A counting row for one species, with three frames (Down, DWU, Up) that each hold two counters
 * with plus and minus buttons. Every step on a row counter also moves a matching total view owned
 * outside the row, so the set...TextView methods must be called before any button press or
 * setDown1-style call. A tap maps the button to a Mode number and setValues applies it. A long
 * press, unless the ACTION_CLICK_MODE preference is "Point", starts ProsseccThread, which repeats
 * the same step every LINE_TIMER_INTERVAL milliseconds through a Handler until onTouch sees the
 * finger lift. The first counter holds a decimal and the other five hold whole numbers; the first
 * and fifth also feed the shared txtDnIUpIHts total.
 */
package com.lanvonia.dp.uc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.ui.Species;
import com.lanvonia.dp.util.Pref;
import com.lanvonia.dp.util.Utils;

public class Species_Row_File extends LinearLayout implements OnClickListener,OnTouchListener,OnLongClickListener,OnFocusChangeListener
{

	Context objContext;
	EditText txt1;
	TextView txt2,txt3,txt4,txt5,txt6;
	Button btnDownPlus1,btnDownMinus1,btnDownPlus2,btnDownMinus2;
	Button btnDWUPlus1,btnDWUMinus1,btnDWUPlus2,btnDWUMinus2;
	Button btnUpPlus1,btnUpMinus1,btnUpPlus2,btnUpMinus2;
	TextView txtGrowthFrom,txtID,txtCode;
	TextView txtSpeID;
	TextView txtTitle;
	/**
	 * Set true by a repeating long press and false by onTouch on release or cancel; the repeat
	 * thread checks it between sleeps.
	 */
	private boolean IsContinus;
	/**
	 * The latest repeat thread. An older one still sleeping when a new long press starts ends after
	 * its pass instead of stepping alongside it.
	 */
	private ProsseccThread objThread;
	/**
	 * Step chosen by the last tap or long press, 1 to 12 in button order (Down +1, -1, +2, -2,
	 * then DWU, then Up); setValues reads it on every step, including steps from the repeat
	 * handler.
	 */
	private int Mode;
	/**
	 * Milliseconds the repeat thread sleeps before each step, read from preferences again at each
	 * long press.
	 */
	private int TimeInterval;
	/**
	 * Nonzero after a repeating long press, so the click Android still delivers on release
	 * (onLongClick returns false) is swallowed instead of adding one more step.
	 */
	private int skipNextClick=0;
	
	
	/**
	 * Shared whole-number total that Down counter 1 and Up counter 1 both move; it is supplied
	 * from outside and stays null until setDnIUpIHtsTextView is called.
	 */
	TextView txtDnIUpIHts;
	/**
	 * Outside totals paired with the row values txt1 to txt6; each step on a row value moves its
	 * total by the same amount.
	 */
	TextView txtDown1,txtDown2;
	TextView txtDWU1,txtDWU2;
	TextView txtUP1,txtUP2;
	
	
	public void setDnIUpIHtsTextView(TextView DnIUpIHts)
	{
		this.txtDnIUpIHts=DnIUpIHts;
	}
	
	
	public void setDownTextView(TextView Down1,TextView Down2)
	{
		this.txtDown1=Down1;
		this.txtDown2=Down2;
	}
	public void setDWUTextView(TextView DWU1,TextView DWU2)
	{
		this.txtDWU1=DWU1;
		this.txtDWU2=DWU2;
	}
	public void setUPTextView(TextView UP1,TextView UP2)
	{
		this.txtUP1=UP1;
		this.txtUP2=UP2;
	}
	/**
	 * Name and scientific name share txtTitle, so whichever setter ran last is what both getters
	 * return.
	 */
	public void setSpeciesName(String Name)
	{
		this.txtTitle.setText(Name);
	}
	public void setScientificName(String ScientificName)
	{
		txtTitle.setText(ScientificName);
	}
	
	public String getSpeciesName()
	{
		return txtTitle.getText().toString();
	}
	public String getScientificName()
	{
		return txtTitle.getText().toString();
	}
	
	
	LinearLayout frameDown,frameDWU,frameUp;
	public Species_Row_File(Context context)
	{
		super(context);
		objContext=context;
		init();
	}
	public Species_Row_File(Context context,AttributeSet att)
	{
		super(context,att);
		objContext=context;
		init();
	}
	/**
	 * Inflates the layout into this row and wires all twelve buttons to this object for click,
	 * touch and long click. Because attachToRoot is true, v is this view, so v.findViewById and
	 * findViewById look in the same tree.
	 */
	public void init()
	{
		View v = LayoutInflater.from(objContext).inflate(R.layout.species_row_file,this,true);
		
		
		frameDown = (LinearLayout)findViewById(R.id.DownFrame);
		frameDWU = (LinearLayout)findViewById(R.id.DWUFrame);
		frameUp = (LinearLayout)findViewById(R.id.UpFrame);
		
		
		txtTitle=(TextView) v.findViewById(R.id.txtTitle);
		txtSpeID=(TextView) v.findViewById(R.id.txtSpeID);
		txtCode=(TextView) v.findViewById(R.id.txtCode);
		txtID=(TextView) v.findViewById(R.id.txtID);
		txtGrowthFrom=(TextView) v.findViewById(R.id.txtGrowthFrom);
		txt1=(EditText) v.findViewById(R.id.txt1);
		// txt1 takes no typed input and is changed only by the buttons and setters; it is also the
		// only field that reports focus through onFocusChange.
		txt1.setInputType(InputType.TYPE_NULL);
		txt1.setOnFocusChangeListener(this);
		txt2=(TextView) v.findViewById(R.id.txt2);
		txt3=(TextView) v.findViewById(R.id.txt3);
		txt4=(TextView) v.findViewById(R.id.txt4);
		txt5=(TextView) v.findViewById(R.id.txt5);
		txt6=(TextView) v.findViewById(R.id.txt6);	
		
		btnDownPlus1=(Button) v.findViewById(R.id.btnDownPlus1);
		btnDownMinus1=(Button) v.findViewById(R.id.btnDownMinus1);
		btnDownPlus2=(Button) v.findViewById(R.id.btnDownPlus2);
		btnDownMinus2=(Button) v.findViewById(R.id.btnDownMinus2);
		
		btnDWUPlus1=(Button) v.findViewById(R.id.btnDWUPlus1);
		btnDWUMinus1=(Button) v.findViewById(R.id.btnDWUMinus1);
		btnDWUPlus2=(Button) v.findViewById(R.id.btnDWUPlus2);
		btnDWUMinus2=(Button) v.findViewById(R.id.btnDWUMinus2);
		
		btnUpPlus1=(Button) v.findViewById(R.id.btnUpPlus1);
		btnUpMinus1=(Button) v.findViewById(R.id.btnUpMinus1);
		btnUpPlus2=(Button) v.findViewById(R.id.btnUpPlus2);
		btnUpMinus2=(Button) v.findViewById(R.id.btnUpMinus2);
		
		
		
		btnDownPlus1.setOnClickListener(this);
		btnDownMinus1.setOnClickListener(this);
		btnDownPlus2.setOnClickListener(this);
		btnDownMinus2.setOnClickListener(this);
		
		btnDWUPlus1.setOnClickListener(this);
		btnDWUMinus1.setOnClickListener(this);
		btnDWUPlus2.setOnClickListener(this);
		btnDWUMinus2.setOnClickListener(this);
		
		btnUpPlus1.setOnClickListener(this);
		btnUpMinus1.setOnClickListener(this);
		btnUpPlus2.setOnClickListener(this);
		btnUpMinus2.setOnClickListener(this);
		
		
		btnDownPlus1.setOnTouchListener(this);
		btnDownMinus1.setOnTouchListener(this);
		btnDownPlus2.setOnTouchListener(this);
		btnDownMinus2.setOnTouchListener(this);
		
		btnDWUPlus1.setOnTouchListener(this);
		btnDWUMinus1.setOnTouchListener(this);
		btnDWUPlus2.setOnTouchListener(this);
		btnDWUMinus2.setOnTouchListener(this);
		
		btnUpPlus1.setOnTouchListener(this);
		btnUpMinus1.setOnTouchListener(this);
		btnUpPlus2.setOnTouchListener(this);
		btnUpMinus2.setOnTouchListener(this);
		
		
		btnDownPlus1.setOnLongClickListener(this);
		btnDownMinus1.setOnLongClickListener(this);
		btnDownPlus2.setOnLongClickListener(this);
		btnDownMinus2.setOnLongClickListener(this);
		
		btnDWUPlus1.setOnLongClickListener(this);
		btnDWUMinus1.setOnLongClickListener(this);
		btnDWUPlus2.setOnLongClickListener(this);
		btnDWUMinus2.setOnLongClickListener(this);
		
		btnUpPlus1.setOnLongClickListener(this);
		btnUpMinus1.setOnLongClickListener(this);
		btnUpPlus2.setOnLongClickListener(this);
		btnUpMinus2.setOnLongClickListener(this);
		
		
	}
	public void onClick(View view)
	{
		// After a repeating long press, this drops the release click once and resets the count, so
		// the held button does not step an extra time.
		if(skipNextClick>0){skipNextClick=0;return;}
		switch (view.getId())
		{
		case R.id.btnDownPlus1:
			Mode=1;
			break;
		case R.id.btnDownMinus1:
			Mode=2;
			break;
		case R.id.btnDownPlus2:
			Mode=3;
			break;
		case R.id.btnDownMinus2:
			Mode=4;
			break;
			
		case R.id.btnDWUPlus1:
			Mode=5;
			break;
		case R.id.btnDWUMinus1:
			Mode=6;
			break;
		case R.id.btnDWUPlus2:
			Mode=7;
			break;
		case R.id.btnDWUMinus2:
			Mode=8;
			break;
			

		case R.id.btnUpPlus1:
			Mode=9;
			break;
		case R.id.btnUpMinus1:
			Mode=10;
			break;
		case R.id.btnUpPlus2:
			Mode=11;
			break;
		case R.id.btnUpMinus2:
			Mode=12;
			break;
		}
		// An emptied or non-numeric value is left as it is.
		try
		{
			setValues();
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
	}
	
	public boolean onTouch(View v,MotionEvent  ev)
	{
		// any action other than press or move stops the repeating thread
		switch(ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			IsContinus=false;
			break;
		}		
		// Returning false leaves the event to the button, so its own click and long-click
		// detection still run.
		return false;
	}

	
	/**
	 * Adds 0.1 to txt1 and to the Down total but leaves txtDnIUpIHts alone. A Float plus a double
	 * 0.1 gives values such as 1.2f + 0.1 = 1.3000000476837158, which is why each result goes
	 * through Utils.round with 2.
	 */
	public void setDnI()
	{
		double value=Float.valueOf(txt1.getText().toString())+0.1;
		txt1.setText(Utils.round(String.valueOf(value),2));
		
				
		value=Float.valueOf(txtDown1.getText().toString())+0.1;
		txtDown1.setText(Utils.round(String.valueOf(value),2));
		
		txtDown1.setText(Utils.round(txtDown1.getText().toString(),2));
		
	}
	
	
	/**
	 * Shows only frame 1 (Down), 2 (DWU) or 3 (Up); any other id leaves all three gone.
	 */
	public void setFrame(int frame_id)
	{
		frameDown.setVisibility(LinearLayout.GONE);
		frameDWU.setVisibility(LinearLayout.GONE);
		frameUp.setVisibility(LinearLayout.GONE);
		if(frame_id==1)
		{
			frameDown.setVisibility(LinearLayout.VISIBLE);
		}
		else if(frame_id==2)
		{
			frameDWU.setVisibility(LinearLayout.VISIBLE);
		}
		else if(frame_id==3)
		{
			frameUp.setVisibility(LinearLayout.VISIBLE);
		}
	}

	
	
	
	public boolean onLongClick(View v)
	{
		// In the default "Point" mode a long press does nothing more. skipNextClick stays 0, so
		// the release click still does a single step.
		if(Pref.getValue("ACTION_CLICK_MODE", "Point").equals("Point"))
		{
			return false;
		}

		
		// Counted so that onClick drops the click following this long press. A non-numeric
		// LINE_TIMER_INTERVAL throws NumberFormatException here, outside any catch.
		skipNextClick++;
		TimeInterval=Integer.parseInt(Pref.getValue("LINE_TIMER_INTERVAL", "1000"));
		switch (v.getId())
		{
		case R.id.btnDownPlus1:
			Mode=1;
			break;
		case R.id.btnDownMinus1:
			Mode=2;
			break;
		case R.id.btnDownPlus2:
			Mode=3;
			break;
		case R.id.btnDownMinus2:
			Mode=4;
			break;
			
		case R.id.btnDWUPlus1:
			Mode=5;
			break;
		case R.id.btnDWUMinus1:
			Mode=6;
			break;
		case R.id.btnDWUPlus2:
			Mode=7;
			break;
		case R.id.btnDWUMinus2:
			Mode=8;
			break;
			

		case R.id.btnUpPlus1:
			Mode=9;
			break;
		case R.id.btnUpMinus1:
			Mode=10;
			break;
		case R.id.btnUpPlus2:
			Mode=11;
			break;
		case R.id.btnUpMinus2:
			Mode=12;
			break;
		}
		IsContinus=true;
		objThread=new ProsseccThread();
		objThread.start();
		// Returning false lets the release still raise onClick, which skipNextClick then drops.
		return false;
	}
	/**
	 * Applies one step of Mode to a row value and its outside total, reading both back from their
	 * text each time. Minus steps stop at zero on the row value: with txt5 at 0, mode 10 returns
	 * before touching txtUP1 or txtDnIUpIHts. Callers catch NumberFormatException from any parse.
	 */
	private void setValues()
	{
		switch(Mode)
		{
		case 1:    //btnDownPlus1
			// Example: txt1 at 2.5, Down total at 10.5 and txtDnIUpIHts at 7 become 3.5, 11.5 and
			// 8.
			txt1.setText(Utils.round(String.valueOf(Float.valueOf(txt1.getText().toString())+1),2));
			txtDown1.setText(Utils.round(String.valueOf(Float.valueOf(txtDown1.getText().toString())+1),2));
			txtDnIUpIHts.setText(String.valueOf(Integer.parseInt(txtDnIUpIHts.getText().toString())+1));
			break;
		case 2:    //btnDownMinus1
			if(Float.valueOf(txt1.getText().toString())==0)return;
			// A value between 0 and 1 is set to 0.0 instead of going negative, and leaves the total.
			if(Float.valueOf(txt1.getText().toString())<1)
			{
				// Example: txt1 at 0.4 with a Down total of 3.4 gives a total of about 3.0 and
				// sets txt1 to 0.0.
				txtDown1.setText(Utils.round(String.valueOf(Float.valueOf(txtDown1.getText().toString())-Float.valueOf(txt1.getText().toString())),2));
				txt1.setText("0.0");
				return;
			}
			txt1.setText(Utils.round(String.valueOf(Float.valueOf(txt1.getText().toString())-1),2));
			txtDown1.setText(Utils.round(String.valueOf(Float.valueOf(txtDown1.getText().toString())-1),2));
			txtDnIUpIHts.setText(String.valueOf(Integer.parseInt(txtDnIUpIHts.getText().toString())-1));
			break;
		case 3:    //btnDownPlus2
			// Count modes 3 to 12 keep whole numbers, so both the row value and the total must
			// parse as int.
			txt2.setText(String.valueOf(Integer.parseInt(txt2.getText().toString())+1));
			txtDown2.setText(String.valueOf(Integer.parseInt(txtDown2.getText().toString())+1));
			break;
		case 4:    //btnDownMinus2  
			if(Integer.parseInt(txt2.getText().toString())==0)return ;
			txt2.setText(String.valueOf(Integer.parseInt(txt2.getText().toString())-1));
			txtDown2.setText(String.valueOf(Integer.parseInt(txtDown2.getText().toString())-1));
			break;
		case 5:    //btnDWUPlus1
			txt3.setText(String.valueOf(Integer.parseInt(txt3.getText().toString())+1));
			txtDWU1.setText(String.valueOf(Integer.parseInt(txtDWU1.getText().toString())+1));
			break;
		case 6:    //btnDWUMinus1
			if(Integer.parseInt(txt3.getText().toString())==0)return ;
			txt3.setText(String.valueOf(Integer.parseInt(txt3.getText().toString())-1));
			txtDWU1.setText(String.valueOf(Integer.parseInt(txtDWU1.getText().toString())-1));
			break;
		case 7:    //btnDWUPlus2
			txt4.setText(String.valueOf(Integer.parseInt(txt4.getText().toString())+1));
			txtDWU2.setText(String.valueOf(Integer.parseInt(txtDWU2.getText().toString())+1));
			break;
		case 8:    //btnDWUMinus2  
			if(Integer.parseInt(txt4.getText().toString())==0)return ;
			txt4.setText(String.valueOf(Integer.parseInt(txt4.getText().toString())-1));
			txtDWU2.setText(String.valueOf(Integer.parseInt(txtDWU2.getText().toString())-1));
			break;
		// Up counter 1 shares txtDnIUpIHts with Down counter 1, so steps here move that total as
		// well.
		case 9:    //btnUpPlus1
			txt5.setText(String.valueOf(Integer.parseInt(txt5.getText().toString())+1));
			txtUP1.setText(String.valueOf(Integer.parseInt(txtUP1.getText().toString())+1));
			txtDnIUpIHts.setText(String.valueOf(Integer.parseInt(txtDnIUpIHts.getText().toString())+1));
			break;
		case 10:    //btnUpMinus1
			if(Integer.parseInt(txt5.getText().toString())==0)return ;
			txt5.setText(String.valueOf(Integer.parseInt(txt5.getText().toString())-1));
			txtUP1.setText(String.valueOf(Integer.parseInt(txtUP1.getText().toString())-1));
			txtDnIUpIHts.setText(String.valueOf(Integer.parseInt(txtDnIUpIHts.getText().toString())-1));
			break;
		case 11:    //btnUpPlus2
			txt6.setText(String.valueOf(Integer.parseInt(txt6.getText().toString())+1));
			txtUP2.setText(String.valueOf(Integer.parseInt(txtUP2.getText().toString())+1));
			break;
		case 12:    //btnUpMinus2  
			if(Integer.parseInt(txt6.getText().toString())==0)return ;
			txt6.setText(String.valueOf(Integer.parseInt(txt6.getText().toString())-1));
			txtUP2.setText(String.valueOf(Integer.parseInt(txtUP2.getText().toString())-1));
			break;
		}
	}

	public int getSpeID()
	{
		// IDs are kept as TextView text; empty or non-numeric text throws NumberFormatException
		// here and in the other int getters.
		return Integer.parseInt(txtSpeID.getText().toString());
	}
	public void setSpeID(int SpeID)
	{
		txtSpeID.setText(String.valueOf(SpeID));
	}

	public int getID()
	{
		return Integer.parseInt(txtID.getText().toString());
	}
	public void setID(int ID)
	{
		txtID.setText(String.valueOf(ID));
	}
	public int getCode()
	{
		return Integer.parseInt(txtCode.getText().toString());
	}
	public void setCode(int Code)
	{
		txtCode.setText(String.valueOf(Code));
	}
	
	public void setGrowthFrom(String Growth_from)
	{
		txtGrowthFrom.setText(Growth_from);
	}
	public String getGrowthFrom()
	{
		return txtGrowthFrom.getText().toString();
	}
	public int getGrowthFromInt()
	{
		return Integer.parseInt(txtGrowthFrom.getText().toString());
	}
	private class ProsseccThread extends Thread
	{
		/**
		 * Built when the thread object is created in onLongClick on the UI thread, so
		 * handleMessage runs on that thread and setValues may touch the views.
		 */
		private Handler handler = new Handler()
		{
            public void handleMessage(Message msg)
            {
            	try
            	{
            		setValues();
            	}
            	catch(NumberFormatException e)
            	{
            		e.printStackTrace();
            	}
            }
        };

     
     	public void run()
     	{
     		// Loops while the press lasts and this is still the latest thread. The sleep comes
     		// before the send, so the first repeat lands one interval after the long press, and a
     		// release during a sleep still lets that pass send its step.
     		while(IsContinus && objThread==this)
     		{

        		try
        		{    	
        			Thread.sleep(TimeInterval);
        			handler.sendEmptyMessage(0);
        		}
        		catch(InterruptedException e)
        		{
        			// An interrupt skips this pass's step, and the loop then checks its condition
        			// again.
        			e.printStackTrace();
        		}
     		}

      	}
	}
	
	
	/**
	 * Adds value to the outside totals rather than replacing it, and the previous txt1 value is
	 * not taken off. txtDnIUpIHts gets the value rounded to a whole number, so "2.6" adds 3.
	 */
	public void setDown1(String value)
	{
		this.txt1.setText(value);
		txtDown1.setText(Utils.round(String.valueOf(Float.valueOf(txtDown1.getText().toString())+Float.valueOf(value)),2));
		txtDnIUpIHts.setText(String.valueOf(Integer.parseInt(txtDnIUpIHts.getText().toString())+Math.round(Float.valueOf(value))));
	}
	/**
	 * Same adding rule: with txtDown2 at 5, setDown2("3") shows 3 in the row and 8 in the total.
	 */
	public void setDown2(String value)
	{
		this.txt2.setText(value);
		txtDown2.setText(String.valueOf(Integer.parseInt(txtDown2.getText().toString())+Integer.parseInt(value)));
	}
	public void setDWU1(String value)
	{
		this.txt3.setText(value);
		txtDWU1.setText(String.valueOf(Integer.parseInt(txtDWU1.getText().toString())+Integer.parseInt(value)));
	}
	public void setDWU2(String value)
	{
		this.txt4.setText(value);
		txtDWU2.setText(String.valueOf(Integer.parseInt(txtDWU2.getText().toString())+Integer.parseInt(value)));
	}
	/**
	 * Like setDown1, this also adds the value to txtDnIUpIHts, here as a whole number.
	 */
	public void setUp1(String value)
	{
		this.txt5.setText(value);
		txtUP1.setText(String.valueOf(Integer.parseInt(txtUP1.getText().toString())+Integer.parseInt(value)));
		txtDnIUpIHts.setText(String.valueOf(Integer.parseInt(txtDnIUpIHts.getText().toString())+Integer.parseInt(value)));
	}
	public void setUp2(String value)
	{
		this.txt6.setText(value);
		txtUP2.setText(String.valueOf(Integer.parseInt(txtUP2.getText().toString())+Integer.parseInt(value)));
	}

	public String getDown1()
	{
		return txt1.getText().toString();
	}
	public String getDown2()
	{
		return txt2.getText().toString();
	}
	public String getDWU1()
	{
		return txt3.getText().toString();
	}
	public String getDWU2()
	{
		return txt4.getText().toString();
	}
	public String getUp1()
	{
		return txt5.getText().toString();
	}
	public String getUp2()
	{
		return txt6.getText().toString();
	}
	/**
	 * Sums all six row values as floats; any empty or non-numeric field throws
	 * NumberFormatException.
	 */
	public float getValueTotal()
	{
		return Float.valueOf(txt1.getText().toString())+Float.valueOf(txt2.getText().toString())+Float.valueOf(txt3.getText().toString())+Float.valueOf(txt4.getText().toString())+Float.valueOf(txt5.getText().toString())+Float.valueOf(txt6.getText().toString());
	}

	/**
	 * Only txt1 registers this listener, so Species.txtCurrentFocuse ends up holding the txt1 of
	 * whichever row gained focus last.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if(hasFocus)Species.txtCurrentFocuse=(EditText)v;
	}
}
