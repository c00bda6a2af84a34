/*
 * Lets the user pick, create, save and delete a three-level survey record: a project (with a data
 * file and species table), its areas, and each area's samples with fields such as sampler,
 * coordinates, slope, aspect and date. The static Layout_Mode picks how the screen behaves: 1
 * browses existing records through popup pickers, 2 starts a new project, 3 a new area and 4 a new
 * sample, and onResume treats 5 as a request to reload. The chosen project, area and sample IDs
 * are kept in Pref under CURRENT_PROJECT_ID, CURRENT_AREA_ID and CURRENT_SAMPLE_ID, so
 * loadCurrentProject and BindComponent can restore them. Before leaving for the Species screen,
 * validateProject, validateArea, validateSample and validateSampleFields must pass, then saveData
 * inserts or updates project, area and sample in that parent-to-child order. The menu key and
 * title images toggle the menu panels, whose buttons all go to onItemClick for mode changes,
 * purges, exports, imports and help.
 */
package com.lanvonia.dp.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.bean.AreaBean;
import com.lanvonia.dp.bean.ProjectBean;
import com.lanvonia.dp.bean.SampleBean;
import com.lanvonia.dp.bean.SpeciesTableBean;
import com.lanvonia.dp.bl.AreaBL;
import com.lanvonia.dp.bl.ProjectBL;
import com.lanvonia.dp.bl.SampleBL;
import com.lanvonia.dp.bl.SpeciesTableBL;
import com.lanvonia.dp.uc.CustomTextWatcher;
import com.lanvonia.dp.uc.DDL_Popup;
import com.lanvonia.dp.uc.Header_Main;
import com.lanvonia.dp.util.Const;
import com.lanvonia.dp.util.DateTimePicker;
import com.lanvonia.dp.util.Log;
import com.lanvonia.dp.util.Pref;
import com.lanvonia.dp.util.Storage;
import com.lanvonia.dp.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the click listener for the picker labels, the two bottom buttons and the title images,
 * and as the focus listener for the two slope fields; menu panel buttons use onItemClick instead.
 */
public class Project_View extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener {

	// Variable Declaration
	private TextView txtProject, txtSpecies, txtArea, txtSampleID, txtDate;
	/**
	 * edtProject, edtArea and edtSampleID are visible only while a new record is being named; the
	 * others hold the project's data file and the sample attributes that saveData writes.
	 */
	private EditText edtProject, txtDataFile, edtArea, edtSampleID,
			txtSampler, txtAspect, txtEasting, txtNorthing, txtSlopeDgr,
			txtElevation, txtSlopePrc, txtComment, txtOrientation;
	private Button btnGoToVeg, btnCancel;
	/**
	 * setGUI uses this to force the soft keyboard up when focus moves to a name field.
	 */
	private InputMethodManager objInputMethodManager;
	/**
	 * Menu panels, each holding a ViewGroup at child index 0 whose Button children are wired to
	 * onItemClick; the show/hide chains close only the first visible panel they find.
	 */
	private RelativeLayout mnuMain, mnuProject, mnuExport, mnuPurge, mnuSpecies, mnuHelp;

	// Object Declaration
	private ProjectBL objProjectBL;
	private SampleBL objSampleBL;
	private AreaBL objAreaBL;
	private SpeciesTableBL objSpeciesTableBL;
	/**
	 * One popup is shared by the project, species, area, sample and sampler pickers; each show
	 * call first replaces its items and its click listener.
	 */
	private DDL_Popup objPopup;
	private DateTimePicker objDateTimePicker;

	/**
	 * Refilled by the Bind* methods; picker listeners read them by popup position, since the popup
	 * names are built from the same list in order.
	 */
	private ArrayList<ProjectBean> objProjectList;
	private ArrayList<AreaBean> objAreaList;
	private ArrayList<SampleBean> objSampleList;
	private ArrayList<SpeciesTableBean> objSpeciesList;
	/**
	 * Scratch list cleared and refilled before each picker builds its name array; the validate
	 * methods also refill it.
	 */
	ArrayList<Object> objObjectList = new ArrayList<Object>();

	// Variable Declaration
	private int ProjectID, SpeciesTableID, AreaID, SampleID, setExternal = 0;
	/**
	 * statusProject and statusArea mark a project or area that saveData still has to write; IsGPS
	 * is set before the GPS screen opens so the next onResume keeps the fields.
	 */
	private boolean statusProject, statusArea, IsGPS;

	/**
	 * Static, so the mode outlives this instance and can be read or set from other code; 5 is only
	 * acted on in onResume.
	 */
	public static int Layout_Mode;

	/**
	 * Builds the screen in a fixed order: window flags, business objects, menu wiring, field
	 * listeners, buttons and default date, then loadCurrentProject, which needs every view found
	 * first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Android requires window features to be requested before setContentView adds the
			// content.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.project_view);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Object initialization
			objProjectBL = new ProjectBL();
			objSpeciesTableBL = new SpeciesTableBL();
			objAreaBL = new AreaBL();
			objSampleBL = new SampleBL();
			objInputMethodManager = (InputMethodManager) Project_View.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			// Starts in browse mode; loadCurrentProject sets the same mode again before binding.
			Layout_Mode = 1;
			IsGPS = false;
			// Variable Initialization
			objPopup = new DDL_Popup(this, LayoutInflater.from(this));
			// Set Header Text in the screen
			Header_Main objHeader_Main = (Header_Main) findViewById(R.id.HeaderFrame);
			objHeader_Main.setTitle("Project View");

			// Menu declaration
			mnuMain = (RelativeLayout) findViewById(R.id.mnuMain);
			mnuProject = (RelativeLayout) findViewById(R.id.mnuProject);
			mnuExport = (RelativeLayout) findViewById(R.id.mnuExport);
			mnuPurge = (RelativeLayout) findViewById(R.id.mnuPurge);
			mnuSpecies = (RelativeLayout) findViewById(R.id.mnuSpecies);
			mnuHelp = (RelativeLayout) findViewById(R.id.mnuHelp);

			// Every Button inside the panel's first child gets onItemClick; other child views are
			// skipped. If child 0 is not a ViewGroup, the cast fails and the outer catch skips the
			// rest of onCreate.
			for (int count = 0; count < ((ViewGroup) mnuMain.getChildAt(0))
					.getChildCount(); count++) {
				if (((ViewGroup) mnuMain.getChildAt(0)).getChildAt(count) instanceof Button) {
					((Button) ((ViewGroup) mnuMain.getChildAt(0))
							.getChildAt(count))
							.setOnClickListener(onItemClick);
				}
			}

			for (int count = 0; count < ((ViewGroup) mnuProject.getChildAt(0))
					.getChildCount(); count++) {
				if (((ViewGroup) mnuProject.getChildAt(0)).getChildAt(count) instanceof Button) {
					((Button) ((ViewGroup) mnuProject.getChildAt(0))
							.getChildAt(count))
							.setOnClickListener(onItemClick);
				}
			}

			for (int count = 0; count < ((ViewGroup) mnuExport.getChildAt(0))
					.getChildCount(); count++) {
				if (((ViewGroup) mnuExport.getChildAt(0)).getChildAt(count) instanceof Button) {
					((Button) ((ViewGroup) mnuExport.getChildAt(0))
							.getChildAt(count))
							.setOnClickListener(onItemClick);
				}
			}

			for (int count = 0; count < ((ViewGroup) mnuPurge.getChildAt(0))
					.getChildCount(); count++) {
				if (((ViewGroup) mnuPurge.getChildAt(0)).getChildAt(count) instanceof Button) {
					((Button) ((ViewGroup) mnuPurge.getChildAt(0))
							.getChildAt(count))
							.setOnClickListener(onItemClick);
				}
			}
			
			for (int count = 0; count < ((ViewGroup) mnuSpecies.getChildAt(0))
					.getChildCount(); count++) {
				if (((ViewGroup) mnuSpecies.getChildAt(0)).getChildAt(count) instanceof Button) {
					((Button) ((ViewGroup) mnuSpecies.getChildAt(0))
							.getChildAt(count))
							.setOnClickListener(onItemClick);
				}
			}

			for (int count = 0; count < ((ViewGroup) mnuHelp.getChildAt(0))
					.getChildCount(); count++) {
				if (((ViewGroup) mnuHelp.getChildAt(0)).getChildAt(count) instanceof Button) {
					((Button) ((ViewGroup) mnuHelp.getChildAt(0))
							.getChildAt(count)).setOnClickListener(onItemClick);
				}
			}

			// Variable Initialization
			txtProject = (TextView) findViewById(R.id.txtProject);
			edtProject = (EditText) findViewById(R.id.edtProject);
			txtDataFile = (EditText) findViewById(R.id.txtDataFile);
			txtSpecies = (TextView) findViewById(R.id.txtSpecies);
			txtArea = (TextView) findViewById(R.id.txtArea);
			edtArea = (EditText) findViewById(R.id.edtArea);
			txtSampleID = (TextView) findViewById(R.id.txtSampleID);
			edtSampleID = (EditText) findViewById(R.id.edtSampleID);
			txtSampler = (EditText) findViewById(R.id.txtSampler);
			txtDate = (TextView) findViewById(R.id.txtDate);
			txtEasting = (EditText) findViewById(R.id.txtEasting);
			txtAspect = (EditText) findViewById(R.id.txtAspect);
			txtNorthing = (EditText) findViewById(R.id.txtNorthing);
			txtSlopeDgr = (EditText) findViewById(R.id.txtSlopeDgr);
			txtElevation = (EditText) findViewById(R.id.txtElevation);
			txtSlopePrc = (EditText) findViewById(R.id.txtSlopePrc);
			txtComment = (EditText) findViewById(R.id.txtComment);
			txtOrientation = (EditText) findViewById(R.id.txtOrientation);

			edtProject.addTextChangedListener(new CustomTextWatcher(edtProject, this));
			txtDataFile.addTextChangedListener(new CustomTextWatcher(txtDataFile, this));
			edtArea.addTextChangedListener(new CustomTextWatcher(edtArea, this));
			edtSampleID.addTextChangedListener(new CustomTextWatcher(edtSampleID, this));
			txtSampler.addTextChangedListener(new CustomTextWatcher(txtSampler, this));
			txtEasting.addTextChangedListener(new CustomTextWatcher(txtEasting, this));
			txtAspect.addTextChangedListener(new CustomTextWatcher(txtAspect, this));
			txtNorthing.addTextChangedListener(new CustomTextWatcher(txtNorthing, this));
			txtSlopeDgr.addTextChangedListener(new CustomTextWatcher(txtSlopeDgr, this));
			txtElevation.addTextChangedListener(new CustomTextWatcher(txtElevation, this));
			txtSlopePrc.addTextChangedListener(new CustomTextWatcher(txtSlopePrc, this));
			txtComment.addTextChangedListener(new CustomTextWatcher(txtComment, this));
			txtOrientation.addTextChangedListener(new CustomTextWatcher(txtOrientation, this));
			// Only the two slope fields report focus changes, so leaving one of them recomputes
			// the other.
			txtSlopeDgr.setOnFocusChangeListener(this);
			txtSlopePrc.setOnFocusChangeListener(this);

			// These labels act as pickers; txtSpecies is disabled outside mode 2, and a disabled
			// view does not deliver clicks.
			txtProject.setOnClickListener(this);
			txtSpecies.setOnClickListener(this);
			txtArea.setOnClickListener(this);
			txtSampleID.setOnClickListener(this);
			txtDate.setOnClickListener(this);
			txtSampler.setOnClickListener(this);
			// Pressing the keyboard's Next action on the data file field opens the species picker,
			// so entry runs on from data file to species to area.
			txtDataFile
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							// Returning false after showing the popup lets the default Next
							// handling continue; when there are no species tables, true consumes
							// the action and nothing opens.
							if (actionId == EditorInfo.IME_ACTION_NEXT) {
								try {
									BindSpeciesList();
									if (objSpeciesList.size() <= 0)
										return true;

									objObjectList.clear();

									for (SpeciesTableBean value : objSpeciesList) {
										objObjectList.add(value);
									}

									// The second argument is the position of the current label
									// text within the same name array, so the popup opens on the
									// current choice.
									objPopup.setSingleChoiceItems(Utils
											.convertArrListToArray(
													objObjectList,
													"getTableName"), Utils
											.indexOfArray(
													Utils.convertArrListToArray(
															objObjectList,
															"getTableName"),
													txtSpecies.getText()
															.toString()),
											new DDL_Popup.OnDDLItemClickListener() {

												@Override
												public void onItemClick(
														DDL_Popup dialog,
														View v, int position) {
													// Only the ID and label change here; the species
													// table reaches the database when saveData writes
													// the project.
													SpeciesTableID = objSpeciesList
															.get(position)
															.getID();
													txtSpecies
															.setText(objSpeciesList
																	.get(position)
																	.getTableName());
													// Moves on to the area field once a species table is
													// chosen.
													txtArea.requestFocus();
												}
											});
									objPopup.show(txtSpecies);
								} catch (Exception e) {
									Log.error(
											getClass()
													+ " :: Project.setOnClickListener",
											e);
									e.printStackTrace();
								}
							}

							return false;
						}
					});

			btnGoToVeg = (Button) findViewById(R.id.btnGoToVeg);
			btnCancel = (Button) findViewById(R.id.btnCancel);
			btnGoToVeg.setOnClickListener(this);
			btnCancel.setOnClickListener(this);

			// Both title images share one handler in onClick that toggles the menus as the menu
			// key does.
			ImageView ivTitleLeftBtn = (ImageView) findViewById(R.id.ivProMenuLeftBtn);
			ivTitleLeftBtn.setOnClickListener(this);

			ImageView ivTitleRightBtn = (ImageView) findViewById(R.id.ivProMenuRightBtn);
			ivTitleRightBtn.setOnClickListener(this);

			// Default Date
			txtDate.setText(Utils.convertDateToString(new Date(), "MMM-dd-yyyy"));
			// The picker writes the chosen date back into txtDate.
			objDateTimePicker = new DateTimePicker(Project_View.this, txtDate,
					txtDate);

			// Restores the project, area and sample last stored in Pref.
			loadCurrentProject();
		} catch (Exception e) {
			// Any failure is only logged, so a partly set-up screen can remain.
			Log.error(getClass() + " :: onCreate()", e);
		}
	}

	/**
	 * First refreshes storage availability from the stored paths, then resets the name fields
	 * according to Layout_Mode, unless this resume follows the GPS screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try{
		try {
			
			// A non-empty stored path is what marks a storage location as available.
			if (!Pref.getValue(Const.INTERNAL_STORAGE_PATH, "").equals("")) {
				Const.isInternalStorageAvailable = true;
			}
			if (!Pref.getValue(Const.EXTERNAL_STORAGE_PATH, "").equals("")) {
				Const.isExternalStorageAvailable = true;
				// PREVIOUS_MOUNT holds the external mount count as text; a different count now,
				// say stored "1" but 2 mounts found, triggers checkSd to detect the path again.
				if (!Pref.getValue(Const.PREVIOUS_MOUNT, "0").equals(
						String.valueOf(Utils.getExternalMounts().size()))) {
					checkSd();
				}

			} else {
				// With no external path stored, the current mount count is recorded before
				// detection runs.
				Pref.setValue(Const.PREVIOUS_MOUNT, String.valueOf(Utils.getExternalMounts().size()));
				checkSd();
			}
		} catch (Exception e) {
			// Storage errors are only printed, so the layout reset below still runs.
			e.printStackTrace();
		}
			// onActivityResult runs before onResume, so skipping the reset here keeps the
			// coordinates the GPS screen just filled in.
			if (IsGPS) {
				IsGPS = false;
			} else {
				// Back to picker labels: a name typed into an edit field is carried into its label
				// so it stays shown, for example edtArea "North" makes txtArea read "North", and
				// the edit field is emptied.
				if (Layout_Mode == 1 || Layout_Mode == 4) {
					statusProject = false;
					statusArea = false;

					txtProject
							.setText(edtProject.getText().toString().equals("") ? txtProject
									.getText().toString() : edtProject
									.getText().toString());
					txtProject.setVisibility(View.VISIBLE);
					edtProject.setText("");
					edtProject.setVisibility(View.GONE);
					txtDataFile.setEnabled(false);
					txtSpecies.setEnabled(false);
					txtArea.setText(edtArea.getText().toString().equals("") ? txtArea
							.getText().toString() : edtArea.getText()
							.toString());
					txtArea.setVisibility(View.VISIBLE);
					edtArea.setText("");
					edtArea.setVisibility(View.GONE);
					txtSampleID
							.setText(edtSampleID.getText().toString().equals("") ? txtSampleID
									.getText().toString() : edtSampleID
									.getText().toString());
					txtSampleID.setVisibility(View.VISIBLE);
					edtSampleID.setText("");
					edtSampleID.setVisibility(View.GONE);
				}

				// Mode 4 then reopens a fresh sample name field, clearing the sample attributes
				// again.
				if (Layout_Mode == 4) {
					setGUI();
				}
				
				// Mode 5 reloads the stored project, which also switches back to mode 1.
				if (Layout_Mode == 5) {
					loadCurrentProject();
				}
			}

		} catch (Exception e) {
			Log.error(getClass() + " :: onResume()", e);
		}
	}

	

	/**
	 * Only acts on KitKat and later, and only IOException is caught. With at least one external
	 * mount it stores the second app-specific directory, which Android lists after the primary
	 * one; with none it stores the primary app-specific external directory and verifies it.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void checkSd() {
		try {
			
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				  Const.isExternalStorageAvailable = true;
				  String extSDCardPath = "";
				  File[] extSDCardPaths;
				  if(Utils.getExternalMounts().size() > 0 ){
				    extSDCardPaths = getExternalFilesDirs(null);  
				    // Fewer than two directories leaves the stored external path unchanged.
				    if ((extSDCardPaths != null) && (extSDCardPaths.length >= 2)) {
					    extSDCardPath = extSDCardPaths[1].getAbsolutePath();
					    Pref.setValue(Const.EXTERNAL_STORAGE_PATH, extSDCardPath);
				    }
				  }else{
					  extSDCardPath = getExternalFilesDir(null).toString();
					  Pref.setValue(Const.EXTERNAL_STORAGE_PATH, extSDCardPath);
					  Storage.verifySDStoragePath(extSDCardPath);
				  }
				  
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the popup and every menu panel, so none is open when the screen returns.
	 */
	@Override
	protected void onPause() {
		objPopup.hide();
		Utils.hideMenu(Project_View.this, mnuMain);
		Utils.hideMenu(Project_View.this, mnuProject);
		Utils.hideMenu(Project_View.this, mnuExport);
		Utils.hideMenu(Project_View.this, mnuPurge);
		Utils.hideMenu(Project_View.this, mnuSpecies);
		Utils.hideMenu(Project_View.this, mnuHelp);
		super.onPause();
	}

	/**
	 * Request code 1 is the GPS screen; its easting, northing and elevation replace the field
	 * values only when it returns RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 1) {
				if (resultCode == RESULT_OK) {
					txtEasting.setText(data.getStringExtra("EASTING"));
					txtNorthing.setText(data.getStringExtra("NORTHING"));
					txtElevation.setText(data.getStringExtra("ELEVATION"));
				}
			} else {
				// Request code 200 is the folder browser.
				// IS_INTERNAL says which path was being browsed: 1 internal, 2 external.
				if (requestCode == 200 && resultCode == RESULT_OK) {
					if(FileBrowserActivity.IS_INTERNAL == 1){
						Utils.txtInternalPath.setText(data.getStringExtra("ua.com.vassiliev.androidfilebrowser.directoryPathRet"));
						Pref.setValue(Const.INTERNAL_STORAGE_PATH, data.getStringExtra("ua.com.vassiliev.androidfilebrowser.directoryPathRet"));
						Const.isInternalStorageAvailable = true;
					} else if(FileBrowserActivity.IS_INTERNAL == 2) {
						// On KitKat and later the browsed external folder is neither shown nor
						// stored; only the availability flag is set, and the path stays whatever
						// checkSd wrote.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
							Utils.txtExternalPath.setText(data.getStringExtra("ua.com.vassiliev.androidfilebrowser.directoryPathRet"));
							Pref.setValue(Const.EXTERNAL_STORAGE_PATH, data.getStringExtra("ua.com.vassiliev.androidfilebrowser.directoryPathRet"));
						} 
						Const.isExternalStorageAvailable = true;
					}
				}
			}

		} catch (Exception e) {
			Log.error(getClass() + " :: onActivityResult()", e);
		}
		// The base class is called after this screen has handled the result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The menu key and the back key both close the first visible menu panel, checked in a fixed
	 * order from main to help. When none is open, the menu key opens the main menu and back asks
	 * whether to save before closing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				// Hides the soft keyboard first so it does not cover the menu.
				if (getWindow().getCurrentFocus() != null)
					((InputMethodManager) this
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getWindow().getCurrentFocus()
									.getWindowToken(), 0);
				if (mnuMain.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuMain);
				else if (mnuProject.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuProject);
				else if (mnuExport.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuExport);
				else if (mnuPurge.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuPurge);
				else if (mnuSpecies.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuSpecies);
				else if (mnuHelp.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuHelp);
				else
					Utils.showMenu(this, mnuMain);
				// Consumed here, so the system never sees the menu key.
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {

				if (mnuMain.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuMain);
				else if (mnuProject.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuProject);
				else if (mnuExport.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuExport);
				else if (mnuPurge.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuPurge);
				else if (mnuSpecies.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuSpecies);
				else if (mnuHelp.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuHelp);
				else {

					AlertDialog alert = new AlertDialog.Builder(
							Project_View.this).create();
					alert.setTitle("Save Project");
					alert.setMessage("Do you want save project?");
					alert.setIcon(R.drawable.ic_warning);
					alert.setButton("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// All checks run before saving; if one fails, its toast shows, the
							// dialog closes and the activity stays open.
							if (validateProject() && validateArea() && validateSample()) {
								if(!validateSampleFields()) return;
								// Save step Here
								if (!saveData())
									return;

								// Finish Immediately
								finish();
							}
						}
					});

					// Closes without saving anything.
					alert.setButton2("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});

					alert.show();
				}
				return true;
			}

		} catch (Exception e) {
			Log.error(getClass() + " :: onKeyDown()", e);
		}
		// Other keys, and any key whose handling threw, fall through to the default behaviour.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Keeps the two slope fields in step, degrees and percent, each recomputed from the other.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		try {
			// Only losing focus recomputes, so typing is never rewritten mid-entry.
			if (!hasFocus) {
				switch (view.getId()) {
				// Degrees to percent: 45 gives tan(π/4)·100 = 100.0, and 30 gives 57.7 after
				// rounding to one place. Empty text and values outside 0–360 (0–500 for percent)
				// are left alone; unparsable text reads as -1 and is skipped too.
				case R.id.txtSlopeDgr:
					if (txtSlopeDgr.getText().toString().equals(""))
						break;

					float value = Utils.parseToFloat(txtSlopeDgr.getText()
							.toString(), -1);
					if (!(value >= 0 && value <= 360))
						break;

					// Slope in degrees to percent
					double radianValue = value * Math.PI / 180;
					double result = Math.tan(radianValue) * 100;

					txtSlopePrc.setText(Utils.round(String.valueOf(result), 1));
					break;
				case R.id.txtSlopePrc:
					if (txtSlopePrc.getText().toString().equals(""))
						break;

					float slopePercent = Utils.parseToFloat(txtSlopePrc.getText()
							.toString(), -1);
					if (!(slopePercent >= 0 && slopePercent <= 500))
						break;

					// Slope in percent to degrees
					double degreeValue = Math.atan(slopePercent / 100) * 180
							/ Math.PI;
					txtSlopeDgr.setText(Utils.round(String.valueOf(degreeValue),
							1));
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			Log.error(getClass() + " :: onFocusChange()", e);
		}
	}

	/**
	 * Handles the picker labels, the two bottom buttons and the title images; every branch is
	 * wrapped so failures are only logged.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ivProMenuLeftBtn:
			case R.id.ivProMenuRightBtn:

				if (getWindow().getCurrentFocus() != null)
					((InputMethodManager) this
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getWindow().getCurrentFocus()
									.getWindowToken(), 0);
				if (mnuMain.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuMain);
				else if (mnuProject.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuProject);
				else if (mnuExport.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuExport);
				else if (mnuPurge.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuPurge);
				else if (mnuSpecies.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuSpecies);
				else if (mnuHelp.getVisibility() == View.VISIBLE)
					Utils.hideMenu(Project_View.this, mnuHelp);
				else
					Utils.showMenu(this, mnuMain);
				break;

			case R.id.btnGoToVeg:
				// GoToVeg
				Utils.hideMenu(Project_View.this, mnuMain);

				// The validations run left to right and stop at the first failure, and
				// validateSampleFields must pass too before saveData writes anything.
				if (validateProject() && validateArea() && validateSample()) {
					if(!validateSampleFields()) return;
					// Save step Here
					if (!saveData()) {
						Toast.makeText(this, "Error saving Project",
								Toast.LENGTH_LONG).show();
						return;
					}

					Intent intent = new Intent(Project_View.this, Species.class);
					// SPECIES_ID carries the sample's ID, which saveData has just set by insert or
					// update.
					intent.putExtra("SPECIES_ID", String.valueOf(SampleID));
					intent.putExtra("SPECIES_FILE", txtSpecies.getText().toString());
					intent.putExtra("DATA_FILE", txtDataFile.getText().toString());
					// Names the sample by the edit field when one was typed, otherwise by the
					// picker label.
					intent.putExtra("SPECIES", edtSampleID.getText().toString().equals("") ? txtSampleID.getText().toString() : edtSampleID.getText().toString());
					startActivity(intent);
				}
				break;
			case R.id.btnCancel:
				// Back to browse mode: the typed names are cleared and the stored current project,
				// area and sample come back.
				edtProject.setText("");
				edtArea.setText("");
				edtSampleID.setText("");
				loadCurrentProject();
				break;
			// Lists every project; choosing one stores it as current and resets the stored area
			// and sample to 0, so BindComponent falls back to the first area and first sample.
			case R.id.txtProject:
				BindProjectList();
				// With no projects the popup is not shown.
				if (objProjectList.size() <= 0)
					return;

				objObjectList.clear();

				for (ProjectBean value : objProjectList) {
					objObjectList.add(value);
				}

				objPopup.setSingleChoiceItems(Utils.convertArrListToArray(
						objObjectList, "getName"), Utils.indexOfArray(
						Utils.convertArrListToArray(objObjectList, "getName"),
						txtProject.getText().toString()),
						new DDL_Popup.OnDDLItemClickListener() {

							@Override
							public void onItemClick(DDL_Popup dialog,
									View v, int position) {
								ProjectID = objProjectList.get(position)
										.getProjectID();
								txtProject.setText(objProjectList.get(position)
										.getName());
								txtDataFile.setText(objProjectList
										.get(position).getDataFile());
								Pref.setValue("CURRENT_PROJECT_ID",
										String.valueOf(ProjectID));
								Pref.setValue("CURRENT_AREA_ID", "0");
								Pref.setValue("CURRENT_SAMPLE_ID", "0");
								BindComponent();
							}
						});
				objPopup.show(v);
				break;
			// Chooses the species table for a project being created.
			case R.id.txtSpecies:
				try {
					BindSpeciesList();
					if (objSpeciesList.size() <= 0)
						return;

					objObjectList.clear();

					for (SpeciesTableBean value : objSpeciesList) {
						objObjectList.add(value);
					}

					objPopup.setSingleChoiceItems(Utils.convertArrListToArray(
							objObjectList, "getTableName"), Utils
							.indexOfArray(
									Utils.convertArrListToArray(
											objObjectList, "getTableName"),
									txtSpecies.getText().toString()),
							new DDL_Popup.OnDDLItemClickListener() {

								@Override
								public void onItemClick(DDL_Popup dialog,
										View v, int position) {
									SpeciesTableID = objSpeciesList.get(
											position).getID();
									txtSpecies
											.setText(objSpeciesList.get(
													position).getTableName());
								}
							});
					objPopup.show(v);
				} catch (Exception e) {
					Log.error(getClass() + " :: Project.setOnClickListener", e);
					e.printStackTrace();
				}
				break;
			// Needs a project first; choosing an area resets the stored sample and loads that
			// area's first sample into every field, or clears them and sets today's date when the
			// area has none.
			case R.id.txtArea:
				try {
					// With no project, the stored area is reset and the picker does not open.
					if (ProjectID == 0) {
						Pref.setValue("CURRENT_AREA_ID", "0");
						Toast.makeText(this, "First select project",
								Toast.LENGTH_LONG).show();
						return;
					}

					BindAreaList();
					if (objAreaList.size() <= 0)
						return;

					objObjectList.clear();

					for (AreaBean value : objAreaList) {
						objObjectList.add(value);
					}

					objPopup.setSingleChoiceItems(Utils.convertArrListToArray(
							objObjectList, "getName"), Utils.indexOfArray(
							Utils.convertArrListToArray(objObjectList, "getName"),
							txtArea.getText().toString()),
							new DDL_Popup.OnDDLItemClickListener() {

								@Override
								public void onItemClick(DDL_Popup dialog,
										View v, int position) {
									// The stored area ID is written before BindSampleIDList, which
									// queries by AreaID.
									AreaID = objAreaList.get(position).getAreaId();
									txtArea.setText(objAreaList.get(position)
											.getName());
									Pref.setValue("CURRENT_AREA_ID",
											String.valueOf(AreaID));
									Pref.setValue("CURRENT_SAMPLE_ID", "0");

									BindSampleIDList();

									if (objSampleList.size() > 0) {
										SampleID = objSampleList.get(0)
												.getSampleID();
										txtSampleID.setText(objSampleList.get(0)
												.getName());
										txtSampler.setText(objSampleList.get(0)
												.getSampler());
										txtEasting.setText(objSampleList.get(0)
												.getEasting());
										txtAspect.setText(objSampleList.get(0)
												.getAspect());
										txtNorthing.setText(objSampleList.get(0)
												.getNorthing());
										txtSlopeDgr.setText(objSampleList.get(0)
												.getSlopeDgr());
										txtElevation.setText(objSampleList.get(0)
												.getElevation());
										txtSlopePrc.setText(objSampleList.get(0)
												.getSlopePrc());
										txtComment.setText(objSampleList.get(0)
												.getComment());
										txtOrientation.setText(objSampleList.get(0)
												.getOrientation());
										txtDate.setText(objSampleList.get(0).getModified());
									} else {
										SampleID = 0;
										txtSampleID.setText("");
										txtSampler.setText("");
										txtEasting.setText("");
										txtAspect.setText("");
										txtNorthing.setText("");
										txtSlopeDgr.setText("");
										txtElevation.setText("");
										txtSlopePrc.setText("");
										txtComment.setText("");
										txtOrientation.setText("");
										txtDate.setText(Utils.convertDateToString(new Date(), "MMM-dd-yyyy"));
									}
								}
							});
					objPopup.show(v);
				} catch (Exception e) {
					Log.error(getClass() + " :: Area.setOnClickListener", e);
					e.printStackTrace();
				}
				break;
			// Needs an area first; the current field values are saved before the list opens, so
			// switching samples does not lose edits, and a failed save keeps the popup closed.
			case R.id.txtSampleID:
				try {
					if (AreaID == 0) {
						Pref.setValue("CURRENT_SAMPLE_ID", "0");
						Toast.makeText(this, "First select area",
								Toast.LENGTH_LONG).show();
						return;
					}

					BindSampleIDList();
					if (objSampleList.size() <= 0)
						return;

					objObjectList.clear();

					for (SampleBean value : objSampleList) {
						objObjectList.add(value);
					}

					// In mode 1 this updates the current sample; in modes 2 to 4 it inserts the
					// records being created.
					if (!saveData())
						return;

					objPopup.setSingleChoiceItems(Utils.convertArrListToArray(
							objObjectList, "getName"), Utils
							.indexOfArray(
									Utils.convertArrListToArray(
											objObjectList, "getName"),
									txtSampleID.getText().toString()),
							new DDL_Popup.OnDDLItemClickListener() {

								@Override
								public void onItemClick(DDL_Popup dialog,
										View v, int position) {
									// Every sample field is replaced by the chosen sample's
									// values, and it becomes the stored current sample.
									SampleID = objSampleList.get(position)
											.getSampleID();
									txtSampleID.setText(objSampleList.get(
											position).getName());
									txtSampler.setText(objSampleList.get(
											position).getSampler());
									txtEasting.setText(objSampleList.get(
											position).getEasting());
									txtAspect.setText(objSampleList.get(
											position).getAspect());
									txtNorthing.setText(objSampleList.get(
											position).getNorthing());
									txtSlopeDgr.setText(objSampleList.get(
											position).getSlopeDgr());
									txtElevation.setText(objSampleList.get(
											position).getElevation());
									txtSlopePrc.setText(objSampleList.get(
											position).getSlopePrc());
									txtComment.setText(objSampleList.get(
											position).getComment());
									txtOrientation.setText(objSampleList.get(
											position).getOrientation());
									txtDate.setText(objSampleList
											.get(position).getModified());
									Pref.setValue("CURRENT_SAMPLE_ID",
											String.valueOf(SampleID));
								}
							});
					objPopup.show(v);
				} catch (Exception e) {
					Log.error(getClass() + " :: Sample.setOnClickListener", e);
					e.printStackTrace();
				}
				break;
			// Offers sampler names from the current project; picking one only fills the text, it
			// does not save.
			case R.id.txtSampler:
				try {
					if (ProjectID == 0)
						return;

					// An empty array means no suggestions, and the popup stays closed.
					final String[] samplerList = objSampleBL
							.getSamplerList(ProjectID);
					if (samplerList.length <= 0)
						return;

					objPopup.setSingleChoiceItems(samplerList, Utils
							.indexOfArray(samplerList, txtSampler.getText()
									.toString()), new DDL_Popup.OnDDLItemClickListener() {

						@Override
						public void onItemClick(DDL_Popup dialog, View v,
								int position) {
							txtSampler.setText(samplerList[position]);
						}
					});
					objPopup.show(v);
				} catch (Exception e) {
					Log.error(getClass() + " :: Sample.setOnClickListener", e);
					e.printStackTrace();
				}
				break;
			// Opens the date dialog; the picked date lands in txtDate.
			case R.id.txtDate:
				objDateTimePicker.showDateTimePicker(
						DateTimePicker.DialogType.DATE_DIALOG_ID).show();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.error(getClass() + " :: onClick()", e);
		}
	}

	/**
	 * Switches to browse mode, then, if Pref holds a project ID above 0, loads that one project
	 * and binds its species, area and sample. With no stored ID or no matching row, the fields
	 * keep their current contents.
	 */
	public void loadCurrentProject() {
		try {
			Layout_Mode = 1;
			setGUI();

			if (Integer.parseInt(Pref.getValue("CURRENT_PROJECT_ID", "0")) > 0) {
				ProjectBean objPro = new ProjectBean();
				objPro.setProjectID(Integer.parseInt(Pref.getValue(
						"CURRENT_PROJECT_ID", "0")));
				// objProjectList now holds just this project, which is the list BindComponent
				// searches for the species table.
				objProjectList = objProjectBL.List(objPro);
				if (objProjectList.size() > 0) {
					ProjectID = objProjectList.get(0).getProjectID();
					txtProject.setText(objProjectList.get(0).getName());
					txtDataFile.setText(objProjectList.get(0).getDataFile());

					BindComponent();
				}
			}
		} catch (Exception e) {
			Log.error(getClass() + " :: loadCurrentProject()", e);
		}
	}

	/**
	 * Sets labels versus edit fields, flags and cleared values for the current mode: 1 shows
	 * pickers only; 2 clears everything for a new project; 3 keeps the project and starts a new
	 * area; 4 keeps project and area and starts a new sample.
	 */
	public void setGUI() {
		try {
			// Browse mode clears the pending-save flags but leaves field values as they are.
			if (Layout_Mode == 1) {
				statusProject = false;
				statusArea = false;

				txtProject.setVisibility(View.VISIBLE);
				edtProject.setVisibility(View.GONE);
				txtDataFile.setEnabled(false);
				txtSpecies.setEnabled(false);
				txtArea.setVisibility(View.VISIBLE);
				edtArea.setVisibility(View.GONE);
				txtSampleID.setVisibility(View.VISIBLE);
				edtSampleID.setVisibility(View.GONE);
			} else if (Layout_Mode == 2) {
				statusProject = true;

				edtProject.setText("");
				txtProject.setVisibility(View.GONE);
				edtProject.setVisibility(View.VISIBLE);
				txtDataFile.setEnabled(true);
				txtSpecies.setEnabled(true);
				edtArea.setText("");
				txtArea.setVisibility(View.GONE);
				edtArea.setVisibility(View.VISIBLE);
				edtSampleID.setText("");
				txtSampleID.setVisibility(View.GONE);
				edtSampleID.setVisibility(View.VISIBLE);
				// All IDs go to 0 so saveData inserts fresh project, area and sample rows.
				ProjectID = 0;
				SpeciesTableID = 0;
				AreaID = 0;
				SampleID = 0;
				txtDataFile.setText("");
				txtSpecies.setText("");
				txtSampler.setText("");
				txtEasting.setText("");
				txtAspect.setText("");
				txtNorthing.setText("");
				txtSlopeDgr.setText("");
				txtElevation.setText("");
				txtSlopePrc.setText("");
				txtOrientation.setText("");
				txtComment.setText("");
				txtDate.setText(Utils.convertDateToString(new Date(), "MMM-dd-yyyy"));

				edtProject.requestFocus();

				// Force soft keyboard
				objInputMethodManager.toggleSoftInput(
						InputMethodManager.SHOW_FORCED, 0);
			} else if (Layout_Mode == 3) {
				// Only statusArea is set; statusProject keeps whatever value it had.
				statusArea = true;

				edtArea.setText("");
				txtArea.setVisibility(View.GONE);
				edtArea.setVisibility(View.VISIBLE);
				edtSampleID.setText("");
				txtSampleID.setVisibility(View.GONE);
				edtSampleID.setVisibility(View.VISIBLE);
				AreaID = 0;
				SampleID = 0;

				txtSampler.setText("");
				txtEasting.setText("");
				txtAspect.setText("");
				txtNorthing.setText("");
				txtSlopeDgr.setText("");
				txtElevation.setText("");
				txtSlopePrc.setText("");
				txtOrientation.setText("");
				txtComment.setText("");
				txtDate.setText(Utils.convertDateToString(new Date(), "MMM-dd-yyyy"));

				// The keyboard tied to the sample field is hidden before focus moves to the area
				// name.
				objInputMethodManager.hideSoftInputFromWindow(
						edtSampleID.getWindowToken(), 0);
				edtArea.requestFocus();

				// Force soft keyboard
				objInputMethodManager.toggleSoftInput(
						InputMethodManager.SHOW_FORCED, 0);
			} else if (Layout_Mode == 4) {
				// Mode 4 does not touch either pending flag, so a project or area still unsaved
				// from mode 2 or 3 is updated along with the new sample.
				edtSampleID.setText("");
				txtSampleID.setVisibility(View.GONE);
				edtSampleID.setVisibility(View.VISIBLE);
				SampleID = 0;

				txtSampler.setText("");
				txtEasting.setText("");
				txtAspect.setText("");
				txtNorthing.setText("");
				txtSlopeDgr.setText("");
				txtElevation.setText("");
				txtSlopePrc.setText("");
				txtOrientation.setText("");
				txtComment.setText("");
				txtDate.setText(Utils.convertDateToString(new Date(), "MMM-dd-yyyy"));

				edtSampleID.requestFocus();

				// Force soft keyboard
				objInputMethodManager.toggleSoftInput(
						InputMethodManager.SHOW_FORCED, 0);
			}
		} catch (Exception e) {
			Log.error(getClass() + " :: setGUI()", e);
		}
	}

	/**
	 * Queries with a project bean whose ID is 0; loadCurrentProject queries with a real ID
	 * instead.
	 */
	private void BindProjectList() {
		try {
			ProjectBean objPro = new ProjectBean();
			objPro.setProjectID(0);
			objProjectList = objProjectBL.List(objPro);
		} catch (Exception e) {
			// On failure the list keeps its previous value.
			Log.error(getClass() + " :: BindProjectList()", e);
		}
	}

	private void BindSpeciesList() {
		try {
			SpeciesTableBean objSpecies = new SpeciesTableBean();
			objSpecies.setID(0);
			objSpeciesList = objSpeciesTableBL.List(objSpecies);
		} catch (Exception e) {
			Log.error(getClass() + " :: BindSpeciesList()", e);
		}
	}

	/**
	 * Lists the areas of the current ProjectID.
	 */
	private void BindAreaList() {
		try {
			AreaBean objArea = new AreaBean();
			objArea.setProjectID(ProjectID);
			objAreaList = objAreaBL.AreaByProject(objArea);
		} catch (Exception e) {
			Log.error(getClass() + " :: BindAreaList()", e);
		}
	}

	/**
	 * Lists the samples of the current AreaID.
	 */
	private void BindSampleIDList() {
		try {
			SampleBean objSample = new SampleBean();
			objSample.setAreaID(AreaID);
			objSampleList = objSampleBL.SampleByArea(objSample);
		} catch (Exception e) {
			Log.error(getClass() + " :: BindSampleIDList()", e);
		}
	}

	/**
	 * Fills the species label, area and sample for the current ProjectID, preferring the area and
	 * sample stored in Pref and writing the final choices back to Pref.
	 */
	private void BindComponent() {
		try {
			BindSpeciesList();
			// The label comes from the species row whose ID equals the current project's
			// SpeciesTableID.
			if (objSpeciesList.size() > 0 && objProjectList.size() > 0) {
				for (ProjectBean projectbean : objProjectList) {
					if (projectbean.getProjectID() == ProjectID) {
						for (SpeciesTableBean species : objSpeciesList) {
							if (species.getID() == projectbean.getSpeciesTableID()) {
								txtSpecies.setText(species.getTableName());
								break;
							}
						}
						break;
					}
				}
			} else {
				txtSpecies.setText("");
			}

			BindAreaList();
			// The first area is the default; a stored CURRENT_AREA_ID found in the list wins.
			// Example: stored 7 with area IDs 3 and 7 gives 7; stored 9, not in the list, gives 3,
			// and Pref becomes 3.
			if (objAreaList.size() > 0) {
				AreaID = objAreaList.get(0).getAreaId();
				txtArea.setText(objAreaList.get(0).getName());

				if (Integer.parseInt(Pref.getValue("CURRENT_AREA_ID", "0")) > 0) {
					for (AreaBean areabean : objAreaList) {
						if (areabean.getAreaId() == Integer
								.parseInt(Pref.getValue("CURRENT_AREA_ID",
										"0"))) {
							AreaID = areabean.getAreaId();
							txtArea.setText(areabean.getName());
							break;
						}
					}
				}
				Pref.setValue("CURRENT_AREA_ID", String.valueOf(AreaID));
			} else {
				// With no areas, 0 is stored, so the sample list below is queried for area 0.
				AreaID = 0;
				txtArea.setText("");
				Pref.setValue("CURRENT_AREA_ID", String.valueOf(AreaID));
			}

			BindSampleIDList();
			// The first sample is the default unless the stored CURRENT_SAMPLE_ID is found in the
			// list. The sample chosen fills every field, and its ID is written back.
			if (objSampleList.size() > 0) {
				SampleBean objCurrent = objSampleList.get(0);
				if (Integer.parseInt(Pref.getValue("CURRENT_SAMPLE_ID", "0")) > 0) {
					for (SampleBean samplebean : objSampleList) {
						if (samplebean.getSampleID() == Integer
								.parseInt(Pref.getValue("CURRENT_SAMPLE_ID",
										"0"))) {
							objCurrent = samplebean;
							break;
						}
					}
				}
				SampleID = objCurrent.getSampleID();
				txtSampleID.setText(objCurrent.getName());
				txtSampler.setText(objCurrent.getSampler());
				txtEasting.setText(objCurrent.getEasting());
				txtAspect.setText(objCurrent.getAspect());
				txtNorthing.setText(objCurrent.getNorthing());
				txtSlopeDgr.setText(objCurrent.getSlopeDgr());
				txtElevation.setText(objCurrent.getElevation());
				txtSlopePrc.setText(objCurrent.getSlopePrc());
				txtComment.setText(objCurrent.getComment());
				txtOrientation.setText(objCurrent.getOrientation());
				txtDate.setText(objCurrent.getModified());
				Pref.setValue("CURRENT_SAMPLE_ID", String.valueOf(SampleID));
			} else {
				SampleID = 0;
				txtSampleID.setText("");
				txtSampler.setText("");
				txtEasting.setText("");
				txtAspect.setText("");
				txtNorthing.setText("");
				txtSlopeDgr.setText("");
				txtElevation.setText("");
				txtSlopePrc.setText("");
				txtComment.setText("");
				txtOrientation.setText("");
				txtDate.setText(Utils.convertDateToString(new Date(), "MMM-dd-yyyy"));
				Pref.setValue("CURRENT_SAMPLE_ID", String.valueOf(SampleID));
			}
			}
			catch (Exception e) {
			Log.error(getClass() + " :: BindComponent()", e);
		}
	}

	/**
	 * Mode 1 clears project, area and sample; 2 clears area and sample; 3 clears only the sample.
	 * Pref and Layout_Mode are left as they are, so the purge handlers reset Pref themselves.
	 */
	private void ClearComponent(int Mode) {
		try {
			if (Mode == 1) {
				ProjectID = 0;
				txtProject.setText("");
				txtDataFile.setText("");

				txtSpecies.setText("");
				AreaID = 0;
				txtArea.setText("");
				SampleID = 0;
				txtSampleID.setText("");
				txtSampler.setText("");
				txtEasting.setText("");
				txtAspect.setText("");
				txtNorthing.setText("");
				txtSlopeDgr.setText("");
				txtElevation.setText("");
				txtSlopePrc.setText("");
				txtComment.setText("");
				txtOrientation.setText("");
				txtDate.setText(Utils.convertDateToString(new Date(), "MMM-dd-yyyy"));
			} else if (Mode == 2) {
				AreaID = 0;
				txtArea.setText("");
				SampleID = 0;
				txtSampleID.setText("");
				txtSampler.setText("");
				txtEasting.setText("");
				txtAspect.setText("");
				txtNorthing.setText("");
				txtSlopeDgr.setText("");
				txtElevation.setText("");
				txtSlopePrc.setText("");
				txtComment.setText("");
				txtOrientation.setText("");
				txtDate.setText(Utils.convertDateToString(new Date(), "MMM-dd-yyyy"));
			} else if (Mode == 3) {
				SampleID = 0;
				txtSampleID.setText("");
				txtSampler.setText("");
				txtEasting.setText("");
				txtAspect.setText("");
				txtNorthing.setText("");
				txtSlopeDgr.setText("");
				txtElevation.setText("");
				txtSlopePrc.setText("");
				txtComment.setText("");
				txtOrientation.setText("");
				txtDate.setText(Utils.convertDateToString(new Date(), "MMM-dd-yyyy"));
			}
		} catch (Exception e) {
			Log.error(getClass() + " :: ClearComponent()", e);
		}
	}

	/**
	 * Checks the project name, and in mode 2 also that the name is new, the data file is named and
	 * not already on disk, and the species table exists. Errors are joined into one toast; true
	 * means none.
	 */
	private boolean validateProject() {
		try {
			String errSMS = "";

			// The value tested is the edit field while it is visible, otherwise the picker label.
			if ((edtProject.getVisibility() == View.VISIBLE && edtProject
					.getText().toString().equals(""))
					|| (edtProject.getVisibility() == View.GONE && txtProject
							.getText().toString().equals("")))
				errSMS = "Project name is empty";
			else if (Layout_Mode == 2) {
				BindProjectList();
				objObjectList.clear();

				for (ProjectBean value : objProjectList) {
					objObjectList.add(value);
				}

				// A count above 0 means another project already has this trimmed name.
				if (objProjectBL.ProjectExists(edtProject.getText().toString().trim()) > 0)
					errSMS = "Project name already exists. Must be unique.";

				if (!txtDataFile.getText().toString().equals("")) {
					// The data file name is appended straight to DATA_FILE_PATH, so any existing
					// file of that name fails the check.
					File file = new File(Const.DATA_FILE_PATH + txtDataFile.getText().toString());
					if(file.exists())
						errSMS += "\nData file already exists. Must be unique.";
				} else
					errSMS += "\nData file is empty";
				
				// The species label must name a table that tableExists finds.
				if (!txtSpecies.getText().toString().equals("")) {
					if(objSpeciesTableBL.tableExists(txtSpecies.getText().toString().trim()) == 0)
						errSMS += "\nSpecies data not found in the database";
				}
				else
					errSMS += "\nSpecies field is empty";
			}
			// Each later message adds a newline, so several errors show as separate lines in one
			// toast.
			if (!errSMS.equals("")) {
				Toast.makeText(this, errSMS, Toast.LENGTH_LONG)
						.show();
				return false;
			}
			return true;
		} catch (Exception e) {
			Log.error(getClass() + " :: validateProject()", e);
			return false;
		}
	}

	/**
	 * Checks that an area name is present; only mode 3 also checks the name is unused within the
	 * current ProjectID.
	 */
	private boolean validateArea() {
		try {
			String errSMS = "";

			if ((edtArea.getVisibility() == View.VISIBLE && edtArea.getText()
					.toString().equals(""))
					|| (edtArea.getVisibility() == View.GONE && txtArea
							.getText().toString().equals("")))
				errSMS = "Area name is empty";
			else if (Layout_Mode == 2 || Layout_Mode == 3) {
				BindAreaList();
				objObjectList.clear();

				for (AreaBean value : objAreaList) {
					objObjectList.add(value);
				}

				if (Layout_Mode == 3
						&& objAreaBL.AreaExists(ProjectID, edtArea.getText()
								.toString().trim()) > 0)
					errSMS = "Area name already exists";
			}
			if (!errSMS.equals("")) {
				Toast.makeText(this, errSMS, Toast.LENGTH_LONG).show();
				return false;
			}
			return true;
		} catch (Exception e) {
			Log.error(getClass() + " :: validateArea()", e);
			return false;
		}
	}

	/**
	 * Checks that a sample name is present; in modes 2 to 4 it also applies the same attribute
	 * rules as validateSampleFields, and in mode 4 it checks the name is unused within the current
	 * AreaID.
	 */
	private boolean validateSample() {
		try {
			String errSMS = "";

			if ((edtSampleID.getVisibility() == View.VISIBLE && edtSampleID
					.getText().toString().equals("")) || (edtSampleID
					.getVisibility() == View.GONE && txtSampleID.getText()
					.toString().equals("")))
				errSMS = "Sample ID is empty";
			else if (Layout_Mode == 2 || Layout_Mode == 3 || Layout_Mode == 4) {

				if (Layout_Mode == 5) {
					BindSampleIDList();
					objObjectList.clear();

					for (SampleBean value : objSampleList) {
						objObjectList.add(value);
					}

					if (Utils.indexOfArray(Utils.convertArrListToArray(
							objObjectList, "getName"), edtSampleID.getText()
							.toString()) > 0) {
						errSMS = "Sample already exists";
					}
				}

				if (Layout_Mode == 4
						&& objSampleBL.SampleExists(AreaID, edtSampleID
								.getText().toString().trim()) > 0) {
					errSMS = "Sample already exists";
				}
				
				// Callers also run validateSampleFields afterwards, so in modes 2 to 4 these rules
				// are checked twice, and in mode 1 only there.
				if(txtSampler.getText().toString().trim().equals("")){
					errSMS += "\nSampler is empty";
				}

				if (txtEasting.getText().toString().length() > 20) {
					errSMS += "\nInvalid Easting";
				}

				if (txtNorthing.getText().toString().length() > 20) {
					errSMS += "\nInvalid Northing";
				}

				if (!txtOrientation.getText().toString().equals("")) {
					int value = Utils.parseToInt(txtOrientation.getText()
							.toString(), -1);
					if (!(value >= 0 && value <= 360))
						errSMS += "\nOrientation must be 0 - 360 degrees";
				}

				if (!txtAspect.getText().toString().equals("")) {
					int value = Utils.parseToInt(txtAspect.getText().toString(),
							-1);
					if (!(value >= 0 && value <= 360))
						errSMS += "\nAspect must be 0 - 360 degrees";
				}

				if (!txtSlopeDgr.getText().toString().equals("")) {
					float value = Utils.parseToFloat(txtSlopeDgr.getText()
							.toString(), -1);
					if (!(value >= 0 && value <= 90))
						errSMS += "\nSlope must be 0 - 90 degrees";
				}

				if (!txtSlopePrc.getText().toString().equals("")) {
					float value = Utils.parseToFloat(txtSlopePrc.getText()
							.toString(), -1);
					if (!(value >= 0 && value <= 500))
						errSMS += "\nSlope % must be 0 - 500 %";
				}

				// Long comments are cut rather than rejected: a 300-character comment keeps its
				// first 254 characters.
				if (txtComment.getText().toString().length() > 254)
					txtComment
							.setText(txtComment.getText().toString().substring(
									0, (255 - 1)));
			}
			if (!errSMS.equals("")) {
				Toast.makeText(this, errSMS, Toast.LENGTH_LONG)
						.show();
				return false;
			}
			return true;
		} catch (Exception e) {
			Log.error(getClass() + " :: validateSample()", e);
			return false;
		}
	}
	

	
	/**
	 * Applies the attribute rules in any mode: sampler required; easting and northing at most 20
	 * characters; orientation and aspect whole numbers 0–360; slope 0–90 degrees; slope 0–500
	 * percent; comment cut to 254 characters.
	 */
	private boolean validateSampleFields() {
		try {
			String errSMS = "";

			if(txtSampler.getText().toString().trim().equals("")){
				errSMS += "\nSampler is empty";
			}

			if (txtEasting.getText().toString().length() > 20) {
				errSMS += "\nInvalid Easting";
			}

			if (txtNorthing.getText().toString().length() > 20) {
				errSMS += "\nInvalid Northing";
			}

			// Text that parses only to the fallback -1 fails the range, as does "400"; "360"
			// passes.
			if (!txtOrientation.getText().toString().equals("")) {
				int value = Utils.parseToInt(txtOrientation.getText()
						.toString(), -1);
				if (!(value >= 0 && value <= 360))
					errSMS += "\nOrientation must be 0 - 360 degrees";
			}

			if (!txtAspect.getText().toString().equals("")) {
				int value = Utils.parseToInt(txtAspect.getText().toString(),
						-1);
				if (!(value >= 0 && value <= 360))
					errSMS += "\nAspect must be 0 - 360 degrees";
			}

			if (!txtSlopeDgr.getText().toString().equals("")) {
				float value = Utils.parseToFloat(txtSlopeDgr.getText()
						.toString(), -1);
				if (!(value >= 0 && value <= 90))
					errSMS += "\nSlope must be 0 - 90 degrees";
			}

			if (!txtSlopePrc.getText().toString().equals("")) {
				float value = Utils.parseToFloat(txtSlopePrc.getText()
						.toString(), -1);
				if (!(value >= 0 && value <= 500))
					errSMS += "\nSlope % must be 0 - 500 %";
			}

			// Cut to 254 characters silently, with no error message.
			if (txtComment.getText().toString().length() > 254)
				txtComment
						.setText(txtComment.getText().toString().substring(
								0, (255 - 1)));

			if (!errSMS.equals("")) {
				Toast.makeText(this, errSMS, Toast.LENGTH_LONG)
						.show();
				return false;
			}
			return true;
		} catch (Exception e) {
			Log.error(getClass() + " :: validateSampleFields()", e);
			return false;
		}
	}

	/**
	 * Writes project, then area, then sample, because each insert returns the ID its child needs
	 * as parent ID. Returns false on an exception or a failed sample update, and then leaves the
	 * pending flags set.
	 */
	private boolean saveData() {
		try {
			// statusProject is set by setGUI in mode 2 and cleared in mode 1 and once the rows are
			// saved. So in modes 3 or 4 entered straight after mode 2 without a save, the project
			// is updated under ProjectID rather than inserted.
			if (statusProject) {
				ProjectBean objPro = new ProjectBean();
				objPro.setDataFile(txtDataFile.getText().toString());
				objPro.setSpeciesTableID(SpeciesTableID);
				objPro.setModified(Utils.getModifiedDate());

				// Mode 2 inserts under the typed name; in modes 3 or 4 after mode 2, the project
				// is updated under its new ID and label name.
				if (Layout_Mode == 2) {
					objPro.setProjectID(0);
					objPro.setName(edtProject.getText().toString());
					ProjectID = objProjectBL.Insert(objPro);
				} else {
					objPro.setProjectID(ProjectID);
					objPro.setName(txtProject.getText().toString());
					objProjectBL.Update(objPro);
				}
				// The project becomes the stored current one, so a later reload returns to it.
				Pref.setValue("CURRENT_PROJECT_ID", String.valueOf(ProjectID));
			}

			// statusArea is set by mode 3. In mode 4 entered after mode 2 or 3 without a save, the
			// area is updated under its current AreaID.
			if (statusProject || statusArea) {
				AreaBean objArea = new AreaBean();
				objArea.setProjectID(ProjectID);
				objArea.setModified(Utils.getModifiedDate());

				if (Layout_Mode == 2 || Layout_Mode == 3) {
					objArea.setAreaId(0);
					objArea.setName(edtArea.getText().toString());
					// The new area ID becomes the parent ID of the sample below.
					AreaID = objAreaBL.Insert(objArea);
				} else {
					objArea.setAreaId(AreaID);
					objArea.setName(txtArea.getText().toString());
					objAreaBL.Update(objArea);
				}
			}

			// The sample is always written, whether or not project or area were.
			SampleBean objSample = new SampleBean();
			objSample.setAreaID(AreaID);
			objSample.setElevation(txtElevation.getText().toString());
			objSample.setOrientation(txtOrientation.getText().toString());
			objSample.setAspect(txtAspect.getText().toString());
			objSample.setSlopeDgr(txtSlopeDgr.getText().toString());
			objSample.setSlopePrc(txtSlopePrc.getText().toString());
			objSample.setComment(txtComment.getText().toString());
			objSample.setSampler(txtSampler.getText().toString());
			objSample.setNorthing(txtNorthing.getText().toString());
			objSample.setEasting(txtEasting.getText().toString());
			// Turns the MMM-dd-yyyy display date into yyyy-MM-dd for storage.
			objSample.setModified(Utils.convertDateStringToString(txtDate.getText().toString().trim(), "MMM-dd-yyyy", "yyyy-MM-dd"));

			// Modes 2 to 4 insert a new sample named from the edit field; any other mode updates
			// the sample with ID SampleID using the label name.
			if (Layout_Mode == 2 || Layout_Mode == 3 || Layout_Mode == 4) {
				objSample.setSampleID(0);
				objSample.setName(edtSampleID.getText().toString());
				SampleID = objSampleBL.Insert(objSample);
			} else {
				objSample.setSampleID(SampleID);
				objSample.setName(txtSampleID.getText().toString());
				// A failed update returns false at once, before the flags are cleared.
				if (!objSampleBL.Update(objSample))
					return false;
			}
			// The project and area are saved, so a later save adds only its own rows.
			statusProject = false;
			statusArea = false;
			return true;
		} catch (Exception e) {
			Log.error(getClass() + " :: saveData()", e);
			return false;
		}
	}

	/**
	 * Handles the buttons in every menu panel: opening sub-menus, switching Layout_Mode, choosing
	 * export or import storage, purging, exporting, help and the species-table items.
	 */
	View.OnClickListener onItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.main_btnProject: {
				Utils.hideMenu(Project_View.this, mnuMain);
				Utils.showMenu(Project_View.this, mnuProject);
			}
				break;
			case R.id.main_btnSpecies: {
				Utils.hideMenu(Project_View.this, mnuMain);
				Utils.showMenu(Project_View.this, mnuSpecies);
			}
				break;
			// Runs the same checks and save as btnGoToVeg, but a failed save shows no toast.
			case R.id.main_btnVeg:
				Utils.hideMenu(Project_View.this, mnuMain);

				if (validateProject() && validateArea() && validateSample()) {
					if(!validateSampleFields()) return;
					// Save step Here
					if (!saveData())
						return;

					Intent intent = new Intent(Project_View.this, Species.class);
					intent.putExtra("SPECIES_ID", String.valueOf(SampleID));
					intent.putExtra("SPECIES_FILE", txtSpecies.getText().toString());
					intent.putExtra("DATA_FILE", txtDataFile.getText().toString());
					intent.putExtra("SPECIES", edtSampleID.getText().toString().equals("") ? txtSampleID.getText().toString() : edtSampleID.getText().toString());
					startActivity(intent);
				}
				break;
			// The GPS result comes back to onActivityResult under request code 1.
			case R.id.main_btnGPS: {
				Utils.hideMenu(Project_View.this, mnuMain);
				IsGPS = true;
				Intent intent = new Intent(Project_View.this, Project_GPS.class);
				startActivityForResult(intent, 1);
			}
				break;
			case R.id.main_btnHelp: {
				Utils.hideMenu(Project_View.this, mnuMain);
				Utils.showMenu(Project_View.this, mnuHelp);
			}
				break;
			// Opens the storage path dialog; browsed folders come back to onActivityResult under
			// code 200.
			case R.id.main_btnSetPath: {
				Utils.hideDailog(Project_View.this, mnuMain);
				Utils.ShowSetPathDailog(Project_View.this);
			}
				break;
			// New project, new area and new sample map to modes 2, 3 and 4, and setGUI applies
			// them at once.
			case R.id.project_btnProject: {
				Utils.hideMenu(Project_View.this, mnuProject);
				Layout_Mode = 2;
				setGUI();
			}
				break;
			case R.id.project_btnArea: {
				Utils.hideMenu(Project_View.this, mnuProject);
				Layout_Mode = 3;
				setGUI();
			}
				break;
			case R.id.project_btnSample: {
				Utils.hideMenu(Project_View.this, mnuProject);
				Layout_Mode = 4;
				setGUI();
			}
				break;
			// Export needs external storage to be flagged and a path stored. The export menu opens
			// only after the app folder under that path checks out, so setExternal is set before
			// any export button can be pressed.
			case R.id.project_btnExportToExternal: {
				if (!Const.isExternalStorageAvailable || Pref.getValue(Const.EXTERNAL_STORAGE_PATH, "").equals("")) {
					Utils.showAlert(Project_View.this, "Alert",	Const.SD_NOT_AVAILABLE_MESSAGE, "Ok");
					break;
				}
				try {
					// Switches the app's storage root to the external path before the export runs.
					Const.STORAGE_PATH = Pref.getValue(Const.EXTERNAL_STORAGE_PATH, System.getenv("SECONDARY_STORAGE"));
					
					Const.changeStoragelocWithPackageName(Project_View.this,
							Const.STORAGE_PATH);
					if (Storage.verifyStoragePath(Const.APP_HOME)) {
						setExternal = 4;
						Utils.hideMenu(Project_View.this, mnuProject);
						Utils.showMenu(Project_View.this, mnuExport);
					} else {
						Utils.showAlert(Project_View.this, "Alert",
								Const.SD_NOT_AVAILABLE_MESSAGE, "Ok");
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			}
			// Same steps as the external export, using the internal path and setExternal 3.
			case R.id.project_btnExportToInternal: {
				try{
					if (!Const.isInternalStorageAvailable || Pref.getValue(Const.INTERNAL_STORAGE_PATH, "").equals("")) {
						Utils.showAlert(Project_View.this, "Alert",
								Const.SD_NOT_AVAILABLE_MESSAGE, "Ok");
						break;
					}
					Const.STORAGE_PATH = Pref.getValue(Const.INTERNAL_STORAGE_PATH, "" + Environment.getExternalStorageDirectory().getPath());
					
					Const.changeStoragelocWithPackageName(Project_View.this,
							Const.STORAGE_PATH);
					
					if (Storage.verifyStoragePath(Const.APP_HOME)) {
						setExternal = 3;
						Utils.hideMenu(Project_View.this, mnuProject);
						Utils.showMenu(Project_View.this, mnuExport);
					} else {
						Utils.showAlert(Project_View.this, "Alert",
								Const.SD_NOT_AVAILABLE_MESSAGE, "Ok");
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			}
			// Import needs the stored internal folder to exist on disk; Import_Data then starts in
			// mode "1" with SET_EXTERNAL 1.
			case R.id.project_btnImportToInternal: {
				Utils.hideMenu(Project_View.this, mnuProject);
				try {
					if (!Const.isInternalStorageAvailable || Pref.getValue(Const.INTERNAL_STORAGE_PATH, "").equals("")) {
						Utils.showAlert(Project_View.this, "Alert",
								Const.SD_NOT_AVAILABLE_MESSAGE, "Ok");
						break;
					}
					Const.STORAGE_PATH = Pref.getValue(Const.INTERNAL_STORAGE_PATH, "" + Environment.getExternalStorageDirectory().getPath());
					// Called with a third argument of false here, unlike the export paths.
					Const.changeStoragelocWithPackageName(Project_View.this,
							Const.STORAGE_PATH,false);

					String internalPath = Pref.getValue(Const.INTERNAL_STORAGE_PATH,"");
					if(new File(internalPath).exists()){

						setExternal = 1;
						Intent intent = new Intent(Project_View.this, Import_Data.class);
						intent.putExtra("MODE", "1");
						intent.putExtra("SET_EXTERNAL", setExternal);
						startActivity(intent);
					} else{
						Utils.showAlert(Project_View.this, "Alert",
								Const.SD_DATA_NOT_AVAILABLE_MESSAGE, "Ok");
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			}
			// Same as the internal import, using the external path and SET_EXTERNAL 2.
			case R.id.project_btnImportToExternal: {
				Utils.hideMenu(Project_View.this, mnuProject);
				if (!Const.isExternalStorageAvailable || Pref.getValue(Const.EXTERNAL_STORAGE_PATH, "").equals("")) {
					Utils.showAlert(Project_View.this, "Alert",
							Const.SD_NOT_AVAILABLE_MESSAGE, "Ok");
					break;
				}
				try {
					Const.STORAGE_PATH = Pref.getValue(Const.EXTERNAL_STORAGE_PATH, System.getenv("SECONDARY_STORAGE"));
					Const.changeStoragelocWithPackageName(Project_View.this,
							Const.STORAGE_PATH,false);
					String externalPath = Pref.getValue(Const.EXTERNAL_STORAGE_PATH,"");
					if(new File(externalPath).exists()){
						setExternal = 2;
						Intent intent = new Intent(Project_View.this, Import_Data.class);
						intent.putExtra("MODE", "1");
						intent.putExtra("SET_EXTERNAL", setExternal);
						startActivity(intent);
					} else{
						Utils.showAlert(Project_View.this, "Alert",
								Const.SD_DATA_NOT_AVAILABLE_MESSAGE, "Ok");
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			}
			case R.id.project_btnPurge: {
				Utils.hideMenu(Project_View.this, mnuProject);
				Utils.showMenu(Project_View.this, mnuPurge);
			}
				break;
			// Opens the help screen on its navigation page.
			case R.id.project_btnNavigate: {
				Utils.hideMenu(Project_View.this, mnuProject);
				Intent intent = new Intent(Project_View.this, Help.class);
				intent.putExtra("TITLE", "Navigate");
				intent.putExtra("URL", "Navigate.htm");
				startActivity(intent);
			}
				break;
			// Leaves only after validation and save succeed. validateSampleFields is not run on
			// this path.
			case R.id.project_btnExit: {
				Utils.hideMenu(Project_View.this, mnuProject);
				// Validate Project information

				if (validateProject() && validateArea() && validateSample()) {
					// Save step Here
					if (!saveData())
						return;

					// Finish Immediately
					finish();
				}
			}
				break;
			// After confirmation, deletes the current project, resets the stored area and sample
			// IDs and clears every field; a return of 0 from Delete brings a second dialog that
			// offers to close the screen.
			case R.id.purge_btnProject: {
				Utils.hideMenu(Project_View.this, mnuPurge);
				AlertDialog alert = new AlertDialog.Builder(Project_View.this)
						.create();
				alert.setTitle("Purge Project");
				alert.setMessage("Do you want to remove project?\n Are you sure?");
				alert.setIcon(R.drawable.ic_warning);
				alert.setButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Pref.setValue("CURRENT_AREA_ID", "0");
						Pref.setValue("CURRENT_SAMPLE_ID", "0");

						ProjectBean objPro = new ProjectBean();
						objPro.setProjectID(ProjectID);
						int RetVal = objProjectBL.Delete(objPro);
						ClearComponent(1);
						if (RetVal == 0) {
							AlertDialog alert = new AlertDialog.Builder(
									Project_View.this).create();
							alert.setTitle("Purge Project");
							alert.setMessage("All projects have been removed."
									+ " Do you want to close DataPoint?");
							alert.setIcon(R.drawable.ic_warning);
							alert.setButton("YES",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();
										}
									});

							alert.setButton2("NO",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});

							alert.show();
						}
					}
				});
				alert.setButton2("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alert.show();
			}
				break;
			// After confirmation, deletes the current area, resets the stored area and sample IDs
			// and clears the area and sample fields.
			case R.id.purge_btnArea: {
				Utils.hideMenu(Project_View.this, mnuPurge);
				AlertDialog alert = new AlertDialog.Builder(Project_View.this)
						.create();
				alert.setTitle("Purge Area");
				alert.setMessage("Do you want to remove area?\n Are you sure?");
				alert.setIcon(R.drawable.ic_warning);
				alert.setButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Pref.setValue("CURRENT_AREA_ID", "0");
						Pref.setValue("CURRENT_SAMPLE_ID", "0");

						AreaBean objArea = new AreaBean();
						objArea.setAreaId(AreaID);
						objAreaBL.Delete(objArea);
						ClearComponent(2);
					}
				});
				alert.setButton2("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alert.show();
			}
				break;
			// After confirmation, deletes the current sample, resets its stored ID and clears the
			// sample fields.
			case R.id.purge_btnSample: {
				Utils.hideMenu(Project_View.this, mnuPurge);
				AlertDialog alert = new AlertDialog.Builder(Project_View.this)
						.create();
				alert.setTitle("Purge Sample");
				alert.setMessage("Do you want to remove sample?\n Are you sure?");
				alert.setIcon(R.drawable.ic_warning);
				alert.setButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Pref.setValue("CURRENT_SAMPLE_ID", "0");

						SampleBean objSample = new SampleBean();
						objSample.setSampleID(SampleID);
						objSampleBL.Delete(objSample);
						ClearComponent(3);
					}
				});
				alert.setButton2("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alert.show();
			}
				break;
			// Exports the whole project: MODE "2" with AREAID "0", into a file named after the
			// data file; the species table name travels via Pref.
			case R.id.export_btnProject: {
				Utils.hideMenu(Project_View.this, mnuExport);

				Pref.setValue("CURRENT_SPECIES_FILE", txtSpecies.getText().toString().trim());
				
				Intent intent = new Intent(Project_View.this, Export_Data.class);
				intent.putExtra("FILE_NAME", txtDataFile.getText().toString());
				intent.putExtra("MODE", "2");
				intent.putExtra("AREAID", "0");
				intent.putExtra("SET_EXTERNAL", setExternal);
				startActivity(intent);
			}
				break;
			case R.id.export_btnArea: {
				Utils.hideMenu(Project_View.this, mnuExport);

				Pref.setValue("CURRENT_SPECIES_FILE", txtSpecies.getText().toString().trim());
				
				Intent intent = new Intent(Project_View.this, Export_Data.class);
				// Area exports get the data file name, a dash and the area name, so data file
				// "plot" and area "North" give "plot-North".
				intent.putExtra("FILE_NAME", txtDataFile.getText().toString() + "-" + txtArea.getText().toString());
				intent.putExtra("MODE", "1");
				intent.putExtra("AREAID", String.valueOf(AreaID));
				intent.putExtra("SET_EXTERNAL", setExternal);
				startActivity(intent);
			}
				break;

			// Zips the app database into the export folder, named from NAME_OF_PROJECT, today's
			// date in yyyyMMdd form and ".zip"; an IOException is only printed.
			case R.id.help_btnExportZip: {
				Utils.hideMenu(Project_View.this, mnuHelp);
					try {
						Storage.verifyLocationOfZipFolderPath();
						Storage.zip(new String[] {getDatabasePath(Const.DB_NAME).getPath()},
								Const.LOCATION_OF_EXPORT_ZIP + "/" + Const.NAME_OF_PROJECT + Utils.millisToDate(System.currentTimeMillis(),"yyyyMMdd") + ".zip", Project_View.this);
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
				break;
			case R.id.help_btnHelp: {
				Utils.hideMenu(Project_View.this, mnuHelp);
				Intent intent = new Intent(Project_View.this, Help.class);
				intent.putExtra("TITLE", "Help");
				intent.putExtra("URL", "Project.htm");
				startActivity(intent);
			}
				break;
			case R.id.help_btnAbout: {
				Utils.hideMenu(Project_View.this, mnuHelp);
				startActivity(new Intent(Project_View.this, About.class));
			}
			    break;
			// Each species-table item only closes the main menu and shows the same notice; none of
			// them changes any data.
			case R.id.species_btnImportTableFromExternal: {
				Utils.hideMenu(Project_View.this, mnuMain);
				Utils.showAlert(Project_View.this, "",
						"Only available on the full version of DataPoint", "Ok");
			}
			    break;
			case R.id.species_btnExportTableToExternal:{
				Utils.hideMenu(Project_View.this, mnuMain);
				Utils.showAlert(Project_View.this, "",
						"Only available on the full version of DataPoint", "Ok");
			}
			    break;
			case R.id.species_btnImportTableFromInternal: {
				Utils.hideMenu(Project_View.this, mnuMain);
				Utils.showAlert(Project_View.this, "",
						"Only available on the full version of DataPoint", "Ok");
			}
			    break; 
			case R.id.species_btnExportTableToInternal: {
				Utils.hideMenu(Project_View.this, mnuMain);
				Utils.showAlert(Project_View.this, "",
						"Only available on the full version of DataPoint", "Ok");
			}
			    break; 

			case R.id.species_btnImportSpTableFromExternal: {
				Utils.hideMenu(Project_View.this, mnuMain);
				Utils.showAlert(Project_View.this, "",
						"Only available on the full version of DataPoint", "Ok");
			}
					break;
			case R.id.species_btnExportSpTableFromExternal: {
				Utils.hideMenu(Project_View.this, mnuMain);
				Utils.showAlert(Project_View.this, "",
						"Only available on the full version of DataPoint", "Ok");
			}
			    break;
			case R.id.species_btnImportSpTableFromInternal: {
				Utils.hideMenu(Project_View.this, mnuMain);
				Utils.showAlert(Project_View.this, "",
						"Only available on the full version of DataPoint", "Ok");
			}
			    break;
            case R.id.species_btnExportSpTableFromInternal: {
			     Utils.hideMenu(Project_View.this, mnuMain);
			     Utils.showAlert(Project_View.this, "",
						"Only available on the full version of DataPoint", "Ok");
			}
			    break;
			case R.id.species_btnDropSpTable: {
				Utils.hideMenu(Project_View.this, mnuMain);
				Utils.showAlert(Project_View.this, "",
						"Only available on the full version of DataPoint", "Ok");
			}
				break;
			default:
				break;
			}
		}
	};
}
