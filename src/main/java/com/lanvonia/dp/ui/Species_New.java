/*
 * Collects a new species record and inserts it through the species business layer. onCreate shows
 * the next code from SpeciesBL and wires the listeners; the growth form stays unset until the
 * single-choice dialog assigns GrowthFormID. Leaving any of the four name-part fields rebuilds the
 * species name and the scientific name. On OK the form is copied into a SpeciesBean, the static
 * selection fields of Species are set for the new record, Insert runs, and the activity finishes;
 * Cancel just finishes. Help opens the Help activity on a page about new species.
 */
package com.lanvonia.dp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class Species_New extends Activity implements OnClickListener,OnFocusChangeListener,OnEditorActionListener
{
	private EditText txtGenus,txtSpecies,txtSubCat,txtSubSpecies,txtCommon,txtScientificName,txtSpeName;	
	/**
	 * txtCode shows the code the new record will get.
	 */
	private TextView txtGrothForm,txtCode;
	private Button btnOK,btnCancel,btnHelp;
	/**
	 * Stays 0 unless the user picks a growth form, so a record saved without a pick carries 0.
	 */
	private int GrowthFormID;
	private GrowthFormBL objGrowthFormBL;
	ArrayList<Object> objObjectList = new ArrayList<Object>();	
	private SpeciesBL objCOLO2016BL;
	private InputMethodManager objInputMethodManager;	

	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);		

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.species_new);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	

		objInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);  
		
		//get value for growth form
		objGrowthFormBL=new GrowthFormBL();		
		
		//get value for species
		objCOLO2016BL=new SpeciesBL();
		
		Header_Main objuc = (Header_Main) findViewById(R.id.HeaderFrame);
		objuc.setTitle("Species New");
		
		txtCode=(TextView)findViewById(R.id.txtCode);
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
		btnHelp=(Button)findViewById(R.id.btnHelp);	
		
		// The code is fetched as text for display; OK fetches it again and parses it as an int.
		txtCode.setText(objCOLO2016BL.getCode());
		txtGrothForm.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnHelp.setOnClickListener(this);
		
		// Only the four name parts have focus listeners, so only they rebuild the joined names.
		txtGenus.setOnFocusChangeListener(this);
		txtSpecies.setOnFocusChangeListener(this);
		txtSubCat.setOnFocusChangeListener(this);
		txtSubSpecies.setOnFocusChangeListener(this);
		
		// Both fields share the same editor handler, so Next from the sub-species field jumps to
		// the common name.
		txtSubSpecies.setOnEditorActionListener(this);
		txtCommon.setOnEditorActionListener(this);
		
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
						// Parts are joined with single spaces and no trimming: Genus Acacia and
						// Species dealbata with empty sub fields give Acacia dealbata plus two
						// trailing spaces. Both derived fields are overwritten.
						txtSpeName.setText(txtGenus.getText().toString()+" "+txtSpecies.getText().toString()+" "+txtSubCat.getText().toString()+" "+txtSubSpecies.getText().toString());
						txtScientificName.setText(txtGenus.getText().toString()+" "+txtSpecies.getText().toString()+" "+txtSubCat.getText().toString()+" "+txtSubSpecies.getText().toString());
					break;		
				}
			}
			else if(hasFocus)
			{
				switch (v.getId()) 
				{		
				case R.id.txtCommon:
					txtCommon.setCursorVisible(true);
					break;
				
				}
			}			
		}
		catch (Exception objEx) 
		{  
			Log.error(getClass() + " :: " + "onFocusChange()", objEx);	
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{				
		case R.id.btnHelp:
			// Help gets a title and the name of a page to display, and this activity stays open
			// underneath it.
			Intent intent = new Intent(Species_New.this, Help.class);
			intent.putExtra("TITLE", "Help");
			intent.putExtra("URL", "NewSpecies.htm");
			startActivity(intent);
			break;
		case R.id.btnOK:
			
			// Species is the only field checked; blank or whitespace-only input stops the save
			// with a toast.
			if(txtSpecies.getText().toString().trim().equals(""))
			{
				 Toast.makeText(this,  "Species is missing", Toast.LENGTH_LONG).show();				 
				 return; 		
			}
			
			// Buttons take no focus in touch mode, so a name part that still has focus rebuilds the
			// names here as leaving it would.
			if(getWindow().getCurrentFocus()!=null)onFocusChange(getWindow().getCurrentFocus(),false);
			SpeciesBean objSpeciesBean=new SpeciesBean();
			
			objSpeciesBean.setSpeName(txtSpeName.getText().toString());		
			objSpeciesBean.setGenus(txtGenus.getText().toString());
			objSpeciesBean.setSpecies(txtSpecies.getText().toString());
			objSpeciesBean.setSubCat(txtSubCat.getText().toString());
			objSpeciesBean.setSubSpe(txtSubSpecies.getText().toString());
			objSpeciesBean.setGrowthFormID(GrowthFormID);
			objSpeciesBean.setCommon(txtCommon.getText().toString());
			objSpeciesBean.setSciName(txtScientificName.getText().toString());		
			// parseInt requires getCode to return digits; any other text throws
			// NumberFormatException out of onClick.
			objSpeciesBean.setCode(Integer.parseInt(objCOLO2016BL.getCode()));
			objSpeciesBean.setModified(Utils.convertDateStringToString(Utils.getModifiedDate(), "MM/dd/yyyy HH:mm", "dd/MM/yy HH:mm"));			
			// These static fields are set before Insert, so getSpeciesID is called before the new
			// row is added.
			Species.selectCode=Integer.parseInt(objCOLO2016BL.getCode());
			Species.selectId=objCOLO2016BL.getSpeciesID();
			Species.selectWithDnI=false;
			
			objCOLO2016BL.Insert(objSpeciesBean);
		
			// Finishes without setting a result; the new record is signalled only through the
			// Species static fields set above.
			finish();	
			
			break;
		case R.id.btnCancel:
        	// Cancel saves nothing and leaves the Species fields untouched.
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

				// The dialog preselects the entry whose name matches the current text. which
				// indexes growthFormList because objObjectList holds the same items in the same
				// order.
				builder.setSingleChoiceItems(Utils.convertArrListToArray(objObjectList,"getName"), Utils.indexOfArray(Utils.convertArrListToArray(objObjectList,"getName"), txtGrothForm.getText().toString()), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {  					
						// A pick sets both the saved id and the shown name before the dialog
						// closes.
						GrowthFormID=growthFormList.get(which).getGrowthFormID();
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
		 // Returning true consumes the action, so focus goes only to the common-name field.
		 if (actionId == EditorInfo.IME_ACTION_NEXT) 
		 {
			 // Moving focus away from the sub-species field fires its focus-loss handler, so the
			 // names are rebuilt before the common name is typed.
			 txtCommon.requestFocus();
		      return true; 
		 }
		 // Done hides the keyboard and opens the growth-form picker through onClick.
		 if (actionId == EditorInfo.IME_ACTION_DONE) 
		 {		
			objInputMethodManager.hideSoftInputFromWindow(txtCommon.getWindowToken(), 0); 
			txtGrothForm.performClick();
           return true;
       }
		
        // Other actions are left to the default editor handling.
        return false;
	}
}
