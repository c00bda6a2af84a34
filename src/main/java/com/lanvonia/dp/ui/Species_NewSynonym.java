/*
 * Lets the user add a synonym record for an existing species: the SpeciesBean passed in the intent
 * under "SPBEAN" fills every field, the user edits the name parts, and OK inserts a new
 * SpeciesBean through objCOLO2016BL. When any of the four name parts loses focus, the species name
 * field is rebuilt from them and ends in " (SYN)". GrowthFormID and selectCode are copied from the
 * incoming bean and written into the saved record, and only the growth form picker can change
 * GrowthFormID. Pressing Done in the Common field hides the keyboard and opens that picker. The
 * activity returns RESULT_OK after an insert and RESULT_CANCELED on Cancel.
 */
package com.lanvonia.dp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.bean.GrowthFormBean;
import com.lanvonia.dp.bean.SpeciesBean;
import com.lanvonia.dp.bl.GrowthFormBL;
import com.lanvonia.dp.bl.SpeciesBL;
import com.lanvonia.dp.uc.Header_Main;
import com.lanvonia.dp.util.Log;
import com.lanvonia.dp.util.Utils;

import java.util.ArrayList;

public class Species_NewSynonym extends Activity implements
	View.OnClickListener,View.OnFocusChangeListener,TextView.OnEditorActionListener
{
	/**
	 * selectCode and GrowthFormID are the values written into the new record; selectedId holds the
	 * "SELECT_ID" extra, which defaults to 0 when absent.
	 */
	private int selectCode, GrowthFormID, selectedId;
	private SpeciesBL objCOLO2016BL; 
	private EditText txtGenus,txtSpecies,txtSubCat,txtSubSpecies,txtCommon,txtSpeName,txtScientificName;
	private TextView txtGrothForm,txtCode;
	private Button btnOK,btnCancel;	
	private SpeciesBean spBean;
	/**
	 * Holds the growth form beans as plain Objects so Utils can turn them into picker labels by
	 * getter name; it is cleared and refilled each time the picker opens.
	 */
	ArrayList<Object> objObjectList = new ArrayList<Object>();
	private InputMethodManager objInputMethodManager;
	private GrowthFormBL objGrowthFormBL;
	

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.species_newsynonym);			
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		selectedId = getIntent().getIntExtra("SELECT_ID", 0);
		// The caller must put a SpeciesBean under "SPBEAN", because spBean.getCode() is called a
		// few lines later and again in setExistingValues.
		spBean = (SpeciesBean)getIntent().getSerializableExtra("SPBEAN");
		objInputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        objGrowthFormBL = new GrowthFormBL();
        objCOLO2016BL = new SpeciesBL();
		
		Header_Main header = (Header_Main)findViewById(R.id.HeaderFrame);
		header.setTitle("Species New Synonym");
		
		txtCode = (TextView)findViewById(R.id.txtCode);
		txtGrothForm = (TextView)findViewById(R.id.txtGrowthFrom);
		txtGenus = (EditText)findViewById(R.id.txtGenus);
		txtSpecies = (EditText)findViewById(R.id.txtSpecies);
		txtSubCat = (EditText)findViewById(R.id.txtSubCat);
		txtSubSpecies = (EditText)findViewById(R.id.txtSubSpecies);
		txtCommon = (EditText)findViewById(R.id.txtCommon);
		txtSpeName = (EditText)findViewById(R.id.txtSpeName);
		txtScientificName = (EditText)findViewById(R.id.txtScientificName);
		btnOK = (Button)findViewById(R.id.btnOK);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		// The empty string turns the int code into text; passing an int straight to setText would
		// be read as a string resource id.
		txtCode.setText(spBean.getCode()+"");
		

		btnOK.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		txtGrothForm.setOnClickListener(this);
		txtCommon.setOnEditorActionListener(this);
		
		// This runs after objGrowthFormBL is created because the growth form label is looked up
		// through it.
		setExistingValues();
		
		// set focus listener
		txtGenus.setOnFocusChangeListener(this);
		txtSpecies.setOnFocusChangeListener(this);
		txtSubCat.setOnFocusChangeListener(this);
		txtSubSpecies.setOnFocusChangeListener(this);
		
	}
	
	/**
	 * Copies the incoming bean into the form and the two id fields. The growth form is shown by
	 * the name looked up from its ID, with "" appended, so a null name shows as the text "null".
	 */
	private void setExistingValues()
	{
		GrowthFormID=spBean.getGrowthFormID(); 
		selectCode = spBean.getCode();
		txtGenus.setText(spBean.getGenus());
		txtSpecies.setText(spBean.getSpecies());
		txtSubCat.setText(spBean.getSubCat());
		txtSubSpecies.setText(spBean.getSubSpe());
		txtCommon.setText(spBean.getCommon());
		txtSpeName.setText(spBean.getSpeName());
		txtScientificName.setText(spBean.getSciName());
		
		txtGrothForm.setText(objGrowthFormBL.growthName(spBean.getGrowthFormID())+"");
	}
	
	/**
	 * When focus leaves any of the four name parts, the species name is rebuilt as genus, species,
	 * subcategory and subspecies joined by single spaces, followed by " (SYN)". Empty parts keep
	 * their spaces, so Genus "Acacia" and Species "dealbata" alone give "Acacia dealbata   (SYN)".
	 * When one of them gains focus, the cursor moves to the end of its text. Other views are
	 * ignored, and exceptions are logged, not thrown. onClick also calls this directly before
	 * saving.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		try
		{
			if (!hasFocus)
			{
				switch (v.getId())
				{
					case R.id.txtGenus:
					case R.id.txtSpecies:
					case R.id.txtSubCat:
					case R.id.txtSubSpecies:
					{
						txtSpeName.setText(txtGenus.getText().toString()+" "+
								txtSpecies.getText().toString()+" "+
								txtSubCat.getText().toString()+" "+
								txtSubSpecies.getText().toString()+" (SYN)");
						break;
					}
				}
			}
			else
			{
		       if (hasFocus) 
			   {
		    	   switch (v.getId())
		    	   {
		    	   		case R.id.txtGenus:
		    	   		{
		    	   			txtGenus.setSelection(txtGenus.length());
		    	   			break;
		    	   		}
		    	   		case R.id.txtSpecies:
		    	   		{
		    	   			txtSpecies.setSelection(txtSpecies.length());
		    	   			break;
		    	   		}
		    	   		case R.id.txtSubCat:
		    	   		{
		    	   			txtSubCat.setSelection(txtSubCat.length());
		    	   			break;
		    	   		}
		    	   		case R.id.txtSubSpecies:
		    	   		{
		    	   			txtSubSpecies.setSelection(txtSubSpecies.length());
		    	   			break;
		    	   		}
		    	   }
			   }
			}
			
		}
		catch(Exception ex)
		{
			Log.error(getClass()+" :: onFocusChange()", ex);
		}
	}	

	/**
	 * Dispatches on the view id: OK validates and inserts, Cancel ends with RESULT_CANCELED, and
	 * the growth form label opens the picker.
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnOK:			
			{
		    	// Species is the only required part; an empty or whitespace-only value counts as
		    	// missing and the form stays open.
		    	if(txtSpecies.getText().toString().trim().equals(""))
				{
					Toast.makeText(this, "Species is missing", Toast.LENGTH_LONG).show();
					return;
				}
				else
				{
					// Buttons take no focus in touch mode, so a name part that still has focus
					// rebuilds the species name here as leaving it would.
					if (getWindow().getCurrentFocus() != null) onFocusChange(getWindow().getCurrentFocus(), false);
					// A new bean is built rather than reusing spBean, so the inserted record takes
					// its values from the form plus the carried code and growth form id.
					SpeciesBean objSpeciesBean=new SpeciesBean();
		    		objSpeciesBean.setSpeName(txtSpeName.getText().toString());
		    		objSpeciesBean.setGenus(txtGenus.getText().toString());
		    		objSpeciesBean.setSpecies(txtSpecies.getText().toString());
		    		objSpeciesBean.setSubCat(txtSubCat.getText().toString());
		    		objSpeciesBean.setSubSpe(txtSubSpecies.getText().toString());
		    		objSpeciesBean.setGrowthFormID(GrowthFormID);
		    		objSpeciesBean.setCommon(txtCommon.getText().toString());
		    		objSpeciesBean.setSciName(txtScientificName.getText().toString());
		    		objSpeciesBean.setCode(selectCode);
		    		objSpeciesBean.setModified(Utils.convertDateStringToString(Utils.getModifiedDate(), "MM/dd/yyyy HH:mm", "dd/MM/yy HH:mm"));
		    		// The species id is taken from objCOLO2016BL before Insert so the bean is
		    		// complete when it is handed over.
		    		objSpeciesBean.setSpeciesId(objCOLO2016BL.getSpeciesID());
		    		
		    		objCOLO2016BL.Insert(objSpeciesBean);
		    		
		    		setResult(RESULT_OK);
		    		finish();
				}
				break;
			}
			case R.id.btnCancel:
			{
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
			case R.id.txtGrowthFrom:
			{
				try 
				{
					// The list is fetched again on every opening, with an ID of 0 passed as the
					// filter bean.
					GrowthFormBean obj = new GrowthFormBean();
					obj.setGrowthFormID(0);

				// set to ArrayList
					final ArrayList<GrowthFormBean> growthFormList = objGrowthFormBL.List(obj);
					// Clearing first keeps repeated openings from appending the same growth forms
					// to the labels again.
					objObjectList.clear();
					for (GrowthFormBean objBean : growthFormList) {
						objObjectList.add(objBean);
					}
					final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle("Growth Form");
					// The current label is looked up in the names to preselect it. The names come
					// from objObjectList, which mirrors growthFormList in the same order.
					dialog.setSingleChoiceItems(
						Utils.convertArrListToArray(objObjectList, "getName"),
						Utils.indexOfArray(Utils.convertArrListToArray(objObjectList, "getName"),
							txtGrothForm.getText().toString()),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which)
								{
									// Because the orders match, "which" indexes growthFormList
									// directly. Cancel leaves GrowthFormID unchanged.
									GrowthFormID = growthFormList.get(which).getGrowthFormID();
									txtGrothForm.setText(growthFormList.get(which).getName());
									dialog.dismiss();
								}
						});
					dialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.create().show();
				} 
				catch (Exception ex) 
				{
					Log.error(getClass() + " :: Project.setOnClickListener", ex);
					ex.printStackTrace();
				}
				break;
			}

		}
	}

	/**
	 * Registered only on txtCommon. On Done it hides the keyboard using that field's window token
	 * and simulates a click on the growth form label, which opens the picker through onClick. It
	 * returns true to consume Done; other actions return false so the default handling still runs.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean isDone = false;
		if(actionId == EditorInfo.IME_ACTION_DONE)
		{
			objInputMethodManager.hideSoftInputFromWindow(txtCommon.getWindowToken(), 0);
			txtGrothForm.performClick();
			isDone = true;
		}
		
		return isDone;
	}
}
