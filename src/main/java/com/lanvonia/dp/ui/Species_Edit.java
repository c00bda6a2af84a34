/*
 * Lets the user edit an existing species record that arrives through the launching Intent, then
 * writes it back. onCreate reads the record id and the SpeciesBean, fills the form through
 * setExistingValues, and wires the listeners. Leaving any of the four name-part fields rebuilds
 * the species name and the scientific name from those parts. The growth form is chosen in a
 * single-choice dialog whose pick sets GrowthFormID, and Done on the common-name field opens that
 * dialog. OK copies the form into a new bean that keeps the original id and code, passes it to the
 * species business layer's Update, and finishes with RESULT_OK; Cancel finishes with
 * RESULT_CANCELED.
 */
package com.lanvonia.dp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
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

public class Species_Edit extends Activity implements OnClickListener,OnFocusChangeListener,OnEditorActionListener
{
	private EditText txtGenus,txtSpecies,txtSubCat,txtSubSpecies,txtCommon,txtScientificName,txtSpeName;	
	private TextView txtGrothForm;
	private Button btnOK,btnCancel;
	/**
	 * Row id from the SELECT_ID extra, or 0 when the extra is absent; it is sent back as the
	 * species id on save.
	 */
	private int selectedId;
	/**
	 * Growth form id behind the name shown in txtGrothForm; it is seeded from the bean, replaced
	 * by a dialog pick, and saved on OK.
	 */
	private int GrowthFormID;
	private GrowthFormBL objGrowthFormBL;
	/**
	 * Holds the growth forms as Object so the Utils name-array helpers can take them; it is
	 * cleared and refilled each time the picker opens.
	 */
	ArrayList<Object> objObjectList = new ArrayList<Object>();	
	private SpeciesBL objCOLO2016BL;
	private SpeciesBean spBean;
	private InputMethodManager objInputMethodManager;	
	/**
	 * Code copied from the incoming bean so the update keeps it unchanged.
	 */
	private int selectCode;
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);		

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.species_edit);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	

		selectedId=getIntent().getIntExtra("SELECT_ID", 0); 
		// The caller must supply SPBEAN, because setExistingValues dereferences it without a null
		// check.
		spBean = (SpeciesBean) getIntent().getSerializableExtra("SPBEAN");
		
		objInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);  
		
		//get value for growth form
		objGrowthFormBL=new GrowthFormBL();		
		
		//get value for species
		objCOLO2016BL=new SpeciesBL();
		
		Header_Main objuc = (Header_Main) findViewById(R.id.HeaderFrame);
		objuc.setTitle("Species Edit");
		
		txtGrothForm=(TextView)findViewById(R.id.txtGrowthFrom);
		txtGenus=(EditText)findViewById(R.id.txtGenus);
		txtSpecies=(EditText)findViewById(R.id.txtSpecies);
		txtSubCat=(EditText)findViewById(R.id.txtSubCat);
		txtSubSpecies=(EditText)findViewById(R.id.txtSubSpecies);
		txtCommon=(EditText)findViewById(R.id.txtCommon);
		txtSpeName=(EditText)findViewById(R.id.txtSpeName);
		txtScientificName=(EditText)findViewById(R.id.txtScientificName);		
		btnOK=(Button)findViewById(R.id.btnOK);
		btnCancel=(Button)findViewById(R.id.btnCancel);	
		
		
		txtGrothForm.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		// Must run after every view lookup because it writes into the fields, and after
		// objGrowthFormBL is built because it looks up the growth-form name.
		setExistingValues();	
		
		txtGenus.setOnFocusChangeListener(this);
		txtSpecies.setOnFocusChangeListener(this);
		txtSubCat.setOnFocusChangeListener(this);
		txtSubSpecies.setOnFocusChangeListener(this);
		txtSpeName.setOnFocusChangeListener(this);
		txtScientificName.setOnFocusChangeListener(this);
		txtCommon.setOnFocusChangeListener(this);
		
		txtCommon.setOnEditorActionListener(this);
			
	}
	private void setExistingValues() 
	{		
		GrowthFormID=spBean.getGrowthFormID();
		selectCode=spBean.getCode();
		
		txtGenus.setText(spBean.getGenus());
		txtSpecies.setText(spBean.getSpecies());
		txtSubCat.setText(spBean.getSubCat());
		txtSubSpecies.setText(spBean.getSubSpe());
		txtCommon.setText(spBean.getCommon());
		txtSpeName.setText(spBean.getSpeName());
		txtScientificName.setText(spBean.getSciName());
		// Only the name is shown, while the id stays in GrowthFormID; the empty-string
		// concatenation turns the returned value into text.
		txtGrothForm.setText(""+objGrowthFormBL.growthName(spBean.getGrowthFormID()));
	}

	public void onFocusChange(View v, boolean hasFocus) 
	{
		try 
		{ 
			if(!hasFocus)
			{
				switch (v.getId()) 
				{		
				case R.id.txtGenus:
				case R.id.txtSpecies:
				case R.id.txtSubCat:
				case R.id.txtSubSpecies:
						// Joins the four parts with single spaces and no trimming, so Genus Acacia
						// and Species dealbata with empty sub fields give Acacia dealbata followed
						// by two spaces; both derived fields get the same string, which overwrites
						// any hand edits.
						txtSpeName.setText(txtGenus.getText().toString()+" "+txtSpecies.getText().toString()+" "+txtSubCat.getText().toString()+" "+txtSubSpecies.getText().toString());
						txtScientificName.setText(txtGenus.getText().toString()+" "+txtSpecies.getText().toString()+" "+txtSubCat.getText().toString()+" "+txtSubSpecies.getText().toString());
					break;		
				}
			}
			else if(hasFocus)
			{
				// On gaining focus the caret moves to the end of the text, so typing appends to
				// the pre-filled value.
				switch (v.getId()) 
				{		
				case R.id.txtCommon:
					txtCommon.setSelection(txtCommon.length());
					break;
				case R.id.txtGenus:
					txtGenus.setSelection(txtGenus.length());
					break;
				case R.id.txtScientificName:
					txtScientificName.setSelection(txtScientificName.length());
					break;
				case R.id.txtSpeName:
					txtSpeName.setSelection(txtSpeName.length());
					break;
				case R.id.txtSpecies:
					txtSpecies.setSelection(txtSpecies.length());
					break;
				case R.id.txtSubCat:
					txtSubCat.setSelection(txtSubCat.length());
					break;
				case R.id.txtSubSpecies:
					txtSubSpecies.setSelection(txtSubSpecies.length());
					break;
				default:
					break;

				}
			}			
		}
		catch (Exception objEx) 
		{  
			// Failures are only logged, and the fields keep their current text.
			Log.error(getClass() + " :: " + "onFocusChange()", objEx);	
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{	
		case R.id.btnOK:
			
			// Species is the only required part; whitespace-only input counts as missing, and
			// nothing is saved.
			if(txtSpecies.getText().toString().trim().equals(""))
			{
				Toast.makeText(this,  "Species is missing", Toast.LENGTH_LONG).show();				 
				return; 		
			}		
			// Buttons take no focus in touch mode, so a name part that still has focus rebuilds the
			// names here as leaving it would.
			if(getWindow().getCurrentFocus()!=null)onFocusChange(getWindow().getCurrentFocus(),false);
			// A fresh bean is filled from the form, so spBean from the intent is left as it was.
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
			// Carries the SELECT_ID value into Update together with the edited fields.
			objSpeciesBean.setSpeciesId(selectedId); 
			objCOLO2016BL.Update(objSpeciesBean);			
			
			// The result code tells the launching activity whether a save happened.
			setResult(RESULT_OK);
			finish();	
			
			break;
		case R.id.btnCancel:
			setResult(RESULT_CANCELED);
        	finish();
			break;
		case R.id.txtGrowthFrom: 
			
			try
			{
				final GrowthFormBean objBean=new GrowthFormBean();
				// The list query is given a bean with id 0, and every item it returns becomes a
				// dialog choice.
				objBean.setGrowthFormID(0); 
				final ArrayList<GrowthFormBean> growthFormList=objGrowthFormBL.List(objBean);
				objObjectList.clear();

				for(GrowthFormBean item:growthFormList)
				{		  
					objObjectList.add(item);
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(this);            
				builder.setTitle("Growth Form");

				// The names are built twice: once for the choices, and once to find the index of
				// the current text so that entry is preselected.
				builder.setSingleChoiceItems(Utils.convertArrListToArray(objObjectList,"getName"), Utils.indexOfArray(Utils.convertArrListToArray(objObjectList,"getName"), txtGrothForm.getText().toString()), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {  					
						// which indexes growthFormList because objObjectList was copied from it in
						// the same order.
						GrowthFormID=growthFormList.get(which).getGrowthFormID();
						// A tap records the id, shows the name, and closes the dialog; Cancel
						// leaves both unchanged.
						txtGrothForm.setText(growthFormList.get(which).getName());
						dialog.dismiss();

					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			catch(Exception ex)
			{
				// If loading or showing the list fails, the error is logged and printed, and no
				// dialog appears.
				Log.error(getClass() + " :: " + "Project.setOnClickListener", ex);	
				ex.printStackTrace();
			}
			break;
		}
		
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
		boolean handled = false;
		// On the common-name field Done hides the keyboard and opens the growth-form picker.
		// Other actions return false and get the default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) 
		{		
			objInputMethodManager.hideSoftInputFromWindow(txtCommon.getWindowToken(), 0); 
			// performClick goes through the txtGrowthFrom case in onClick, the same as tapping the
			// field.
			txtGrothForm.performClick();
            handled = true;
        }
        return handled;
	}
}
