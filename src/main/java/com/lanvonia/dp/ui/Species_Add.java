package com.lanvonia.dp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.bean.SpeciesBean;
import com.lanvonia.dp.bl.SpeciesBL;
import com.lanvonia.dp.uc.Header_Main;
import com.lanvonia.dp.util.Log;

import java.util.ArrayList;

/**
 * Species search screen. The chosen species is handed back through the static fields of Species
 * (selectCode, selectId, selectWithDnI), not through an activity result. When IS_SYNONYM is 1, the
 * chosen row is passed on to Species_NewSynonym instead.
 */
public class Species_Add extends Activity implements OnClickListener 
{
	public static int SelectedIndex = 0;
	
	private EditText txtSearchText;
	private TextView txtResul;
	private Button btnSearch, btnCancel, btnSelect, btnSelectDnI,btnEdit;
	private int isSynonym; //1 when searching for a new synonym
	private LinearLayout layout_speciesList;
	private SpeciesBL objCOLO2016BL;
	private ArrayList<SpeciesBean> objList;
	private SpeciesBean sb;
	
	private ArrayList<SpeciesBean> listSpeciesData = null;
	private SpeciesBean editSpeciesBean;
	private InputMethodManager objInputMethodManager;
	
	/**
	 * views of one species row
	 */
	private class SpeciesRow 
	{
		public LinearLayout layout_rowSpecies = null;
		public TextView txt_comName = null;
		public TextView txt_scientific = null;
		public TextView txt_speName = null;
	}
	
	/**
	 * -1 until a row is clicked. After that it holds the clicked row's view id, which is its index
	 * in objList.
	 */
	private int rowNo = -1;
	
	//--------------------------------------------------------------------
	//	Function Name: onCreate
	//	Description: create initializecomponents
	//	Parameters: Bundle savedInstanceState
	//	Return Type: void
	//-------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.species_add);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//-----------------------------------------------------------------------
		objInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		//--------------------------------------------------------------------
		isSynonym = getIntent().getIntExtra("IS_SYNONYM", 0);
		//--------------------------------------------------------------------
		objCOLO2016BL = new SpeciesBL();
		//--------------------------------------------------------------------
		// Header Frame
		//--------------------------------------------------------------------
		Header_Main topframe = (Header_Main)findViewById(R.id.HeaderFrame);
		//--------------------------------------------------------------------
		txtSearchText = (EditText)findViewById(R.id.txtSearch);
		//--------------------------------------------------------------------
		txtResul = (TextView)findViewById(R.id.txtSearchResult);
		//--------------------------------------------------------------------
		txtResul.setText("");
		//--------------------------------------------------------------------
		layout_speciesList = (LinearLayout)findViewById(R.id.llLookupListSpaces);
		//--------------------------------------------------------------------
		btnSearch = (Button)findViewById(R.id.btnSearch);
		//--------------------------------------------------------------------
		btnCancel = (Button)findViewById(R.id.btnCancel);
		//--------------------------------------------------------------------
		btnSelect = (Button)findViewById(R.id.btnSelect);
		//--------------------------------------------------------------------
		btnSelectDnI = (Button)findViewById(R.id.btnSelectDnI);
		//--------------------------------------------------------------------
		btnEdit = (Button) findViewById(R.id.btnEdit);
		//----------------------------------------------------------------
		if(isSynonym == 1)
		{
			// In synonym mode only Select is offered, and it leads to Species_NewSynonym rather
			// than finishing.
			btnSelectDnI.setVisibility(View.GONE);
			btnEdit.setVisibility(View.GONE);
			topframe.setTitle("New Synonym Species Search");					
		}
		else
		{
			btnSelectDnI.setVisibility(View.VISIBLE);
			btnEdit.setVisibility(View.VISIBLE);
			topframe.setTitle("Search Species");			
		}
		//--------------------------------------------------------------------
		btnSearch.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnSelect.setOnClickListener(this);
		btnSelectDnI.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		//--------------------------------------------------------------------
		/**
		 * request focus search text box
		 */
		txtSearchText.requestFocus();
	}
	//--------------------------------------------------------------------
	//	Function Name: onResume
	//	Description: activity life cycle event that occurs when an activity is called on to resume from a previous state
	//	Parameters: 
	//	Return Type: void
	//-------------------------------------------------------------------
	@Override
	protected void onResume() 
	{
		// toggleSoftInput flips the keyboard state, so whether it ends up shown depends on whether
		// it was already visible on resume.
		super.onResume();
		((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);		
	}
	//--------------------------------------------------------------------
	//	Function Name: OnKeyDown
	//	Description: clear the selected species when user is pressing the back key
	//	Parameters: int keycode, KeyEvent event
	//	Return Type: boolean
	//-------------------------------------------------------------------
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back clears the selection, so code and id are 0 when the caller resumes.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			//--------------------------------------------------------------------			
			Species.selectCode = 0;
			Species.selectId=0;	
		}
		return super.onKeyDown(keyCode, event);
	}
	//--------------------------------------------------------------------
	//	Function Name: onClick
	//	Description: this is to provoke click event on click buttons
	//	Parameters:  View v
	//	Return Type: void
	//-------------------------------------------------------------------
	@Override
	public void onClick(View v) 
	{	
		switch (v.getId()) 
		{
		
			case R.id.btnSearch:
				
				// A new search first clears the previous selection. If nothing matches, selectId
				// stays 0 and rowNo -1, so the select and edit buttons refuse.
				SelectedIndex = -1;
				rowNo = -1;
				objInputMethodManager.hideSoftInputFromWindow(txtSearchText.getWindowToken(), 0);
				
				//	reset the selected species code
				Species.selectCode = 0;
				
				//	reset the selected species id
				Species.selectId = 0;
				txtResul.setText("");
				
				//	get and set the object list after search
				objList = objCOLO2016BL.Search(txtSearchText.getText().toString());
				
				//	check to objlist particular rows
				if (objList.size() > 0) 
				{
					//	set the SPEID 
					Species.selectId = objList.get(0).getSpeciesId();
					
					//	set the code
					Species.selectCode = objList.get(0).getCode();
					
					//	set the speciesName to textView
					txtResul.setText(objList.get(0).getSpeName());
				}
				// Rebuilding the list clicks the first row. That sets the same code and id again,
				// but replaces the species name in txtResul with the scientific name.
				speciesData(); 
				break;
	
			//--------------------------------------------------------------------
			//						On click button Event processed
			//				[Btn Cancel]
			//	set selectCode and selectId to zero
			//--------------------------------------------------------------------
			case R.id.btnCancel:
				Species.selectCode = 0;
				Species.selectId = 0;		
				
				// getCurrentFocus can be null, and then there is no window token to hide the
				// keyboard for.
				if (this.getWindow().getCurrentFocus() != null) 
				{
					((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindow().getCurrentFocus().getWindowToken(), 0);
				}
				finish();
				break;
			
			case R.id.btnEdit:
			
				// rowNo is -1 unless the last search returned rows.
				if ( rowNo != -1)
				{
					//--------------------------------------------------------------------
					Intent intent = new Intent(Species_Add.this, Species_Edit.class);
					//--------------------------------------------------------------------
					intent.putExtra("SELECT_ID", Species.selectId); 
					//--------------------------------------------------------------------
					intent.putExtra("SPBEAN", editSpeciesBean); 
					//--------------------------------------------------------------------
					startActivityForResult(intent, 100);//100 is request code
					//--------------------------------------------------------------------
				}
				else
				{
					Toast.makeText(Species_Add.this, "Please Select One Value", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btnSelect:
				//--------------------------------------------------------------------
				//		check whether synonym is true or false
				//--------------------------------------------------------------------
				if(isSynonym == 1)
				{
					// Same rule as Edit: a row must have been clicked, so that editSpeciesBean is
					// set.
					if ( rowNo != -1)
					{
						Intent intent = new Intent(Species_Add.this,Species_NewSynonym.class);
						
						intent.putExtra("SELECT_ID", Species.selectId);
						intent.putExtra("SPBEAN", editSpeciesBean);
						
						// Request code 100 is shared with Edit, and onActivityResult reruns the
						// search for both.
						startActivityForResult(intent, 100);//100 is request code
					}
					else
					{
						Toast.makeText(Species_Add.this, "Please Select One Value", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					// Only a non-zero selectId counts as a selection. Finishing without setResult
					// leaves the choice in the static fields.
					if( Species.selectId == 0)
					{
						//--------------------------------------------------------------------
						Toast.makeText(Species_Add.this, "You have not select any species", Toast.LENGTH_SHORT).show();
						return;
					}
					else
					{
						// False here; Select DnI sets it true. Otherwise both paths finish the
						// same way.
						Species.selectWithDnI = false;
						//--------------------------------------------------------------------
						finish();
					}
				}
				break;
			case R.id.btnSelectDnI:
				//--------------------------------------------------------------------
				//	Select species and set the DnI flag
				//--------------------------------------------------------------------
				if( Species.selectId == 0)
				{
					//--------------------------------------------------------------------
					Toast.makeText(Species_Add.this, "You have not select any species", Toast.LENGTH_SHORT).show();
					return;
				}
				else
				{ 
					Species.selectWithDnI = true;
					//--------------------------------------------------------------------
					finish();
				}
				break;			
		}
	}
	//--------------------------------------------------------------------
	//	Function Name: speciesData
	//	Description: to display the searched species with speciesName, scientificName and CommomName
	//	Parameters: nill
	//	Return Type: private void
	//-------------------------------------------------------------------
	private void speciesData()
	{		
		// Row click handlers read objList by view id, so this alias and objList must be the same
		// list while the rows are on screen.
		listSpeciesData = objList;
		sb = new SpeciesBean();
		try
		{
			// Called from click handlers on the UI thread, where runOnUiThread runs the action at
			// once. So the rows exist when this method returns, and exceptions from run reach the
			// catch below.
			runOnUiThread(new Runnable() 
			{
				@SuppressLint("InflateParams") 
				@Override public void run() 
				{
					//--------------------------------------------------------------------
					SpeciesRow row;
					//--------------------------------------------------------------------
					layout_speciesList.removeAllViews();
					//--------------------------------------------------------------------
					//	add the header row when there are records
					//--------------------------------------------------------------------
					if (listSpeciesData != null && listSpeciesData.size() > 0) 
					{
						// Header row with id -1 and no click listener. It is always child 0, which
						// the selection reset skips.
						row = new SpeciesRow();
						//--------------------------------------------------------------------
						View rowView = LayoutInflater.from(Species_Add.this).inflate(R.layout.species_row,null, true);
						//--------------------------------------------------------------------
						row.layout_rowSpecies = (LinearLayout) rowView.findViewById(R.id.layout_rowSpecies);
						//--------------------------------------------------------------------
						row.txt_speName = (TextView) rowView.findViewById(R.id.rowSpecies_speName);
						//--------------------------------------------------------------------
						row.txt_comName = (TextView) rowView.findViewById(R.id.rowSpecies_commonName);
						//--------------------------------------------------------------------
						row.txt_scientific = (TextView) rowView.findViewById(R.id.rowSpecies_scientific);
						//--------------------------------------------------------------------
						row.layout_rowSpecies.setBackgroundColor(Color.BLACK);
						//--------------------------------------------------------------------
						row.txt_comName.setTextColor(Color.WHITE);
						//--------------------------------------------------------------------						
						row.txt_scientific.setTextColor(Color.WHITE);
						//--------------------------------------------------------------------						
						row.txt_speName.setTextColor(Color.WHITE);						
						//--------------------------------------------------------------------
						row.txt_speName.setText("SpeName");
						//--------------------------------------------------------------------
						row.txt_scientific.setText("Scientific Name");
						//--------------------------------------------------------------------
						row.txt_comName.setText("Common Name");
						//--------------------------------------------------------------------
						row.layout_rowSpecies.setId(-1);
						//--------------------------------------------------------------------
						layout_speciesList.addView(rowView);
					}
					//--------------------------------------------------------------------
					if (listSpeciesData != null && listSpeciesData.size() > 0) 
					{
						for (int index = 0; index < listSpeciesData.size(); index++) 
						{
							//--------------------------------------------------------------------
							//	get all the speBean value
							//--------------------------------------------------------------------
							// sb only holds the current item. Click handlers look the bean up in
							// objList by view id instead of capturing it.
							sb = listSpeciesData.get(index);
							row = new SpeciesRow();
							View rowView = LayoutInflater.from(Species_Add.this).inflate(R.layout.species_row,null, true);
							row.layout_rowSpecies = (LinearLayout) rowView.findViewById(R.id.layout_rowSpecies);
							row.txt_speName = (TextView) rowView.findViewById(R.id.rowSpecies_speName);
							row.txt_scientific = (TextView) rowView.findViewById(R.id.rowSpecies_scientific);
							row.txt_comName = (TextView) rowView.findViewById(R.id.rowSpecies_commonName);
							//--------------------------------------------------------------------
							row.txt_speName.setText(sb.getSpeName());// getSpeName
							//--------------------------------------------------------------------							
							row.txt_scientific.setText(sb.getSciName());// getSciName
							//--------------------------------------------------------------------							
							row.txt_comName.setText(sb.getCommon());// getCommon
							//--------------------------------------------------------------------
							row.layout_rowSpecies.setId(index);							
							//--------------------------------------------------------------------
							row.layout_rowSpecies.setOnClickListener(new OnClickListener() 
							{	
								// Selecting a row clears the highlight of the other data rows and
								// marks this one yellow. It also sets the code and id in Species
								// right away, so Select works with no further step.
								@Override
								public void onClick(View v) 
								{
									objInputMethodManager.hideSoftInputFromWindow(txtSearchText.getWindowToken(), 0);																																						
									//	rowNo set the To setid value
									rowNo = v.getId();
									
									//	ignore invalid row ids
									if(rowNo < -1)
										return;
									
									//	reset all data rows after the header
									for (int index = 1; index < layout_speciesList.getChildCount(); index++) 
									{
										//	set all backgroud value to white color								
										((LinearLayout)layout_speciesList.getChildAt(index)).getChildAt(0).setBackgroundColor(Color.WHITE);
									}
									//	selected one index is yellow colored
									v.setBackgroundColor(Color.YELLOW);
									
									// Passed as SPBEAN to Species_Edit and Species_NewSynonym.
									editSpeciesBean = objList.get(rowNo);
									
									//	Set the code to get selectcode value
									Species.selectCode = objList.get(rowNo).getCode();
									
									//	Set the selected species id
									Species.selectId = objList.get(rowNo).getSpeciesId();
									
									//	show the scientific name of the selected species
									txtResul.setText(objList.get(rowNo).getSciName());
									//---------------------------------------------------------------------------------------------------------
								}
							});
							
							//	select the first row by default
							if(index == 0)
							{
								// Clicked before the row is added, so the reset loop finds only
								// the header and the first result becomes the default selection.
								row.layout_rowSpecies.performClick();							
							}
							//--------------------------------------------------------------------
							layout_speciesList.addView(rowView);
						}
					}
					else
					{
						// The list was already cleared above, so no rows are shown.
						Toast.makeText(Species_Add.this, "No Record Found", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// A failure while building rows is logged here instead of propagating out of the click
			// handler.
			Log.error(getClass() + "speciesData()", e);
		}
	}
	//--------------------------------------------------------------------
	//	Function Name: onActivityResult
	//	Description: activity life cycle 
	//	Parameters: int requestCode, int resultCode, Intent data
	//	Return Type: protected void 
	//-------------------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Reruns the search with the current text so edited data is shown. This also reselects the
		// first row.
		if (requestCode == 100 && resultCode == RESULT_OK) 
		{
			try 
			{
				//	btnSearch click performed for getting search result 
				btnSearch.performClick();
			} 
			catch (Exception e) 
			{
				Log.error(getClass() + " :: onActivityResult()", e);
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
