/*
 * Shows and edits the species rows recorded for one sample: on start it loads the sample's stored
 * rows in the background, then the user adds rows, switches between the Down, DWU and Up value
 * views, sorts and saves. Rows live only as Species_Row_File children of SpeciesFrame, and every
 * sort, save and mode switch walks those children; a row ID of 0 marks a row not yet stored.
 * Background work in showSpecies, saveSpecies and showDuplicateSpecies posts rows to SpeciesFrame
 * and then signals mHandlerSave. That handler dismisses the shared progress dialog and either
 * finishes the screen or goes on to add default or duplicated rows. Static fields carry state
 * between screens: selectId, selectCode and selectWithDnI feed one row into onResume, and
 * IsDupList with SpeciesIDList carries a saved species list into the next instance of this screen.
 */
package com.lanvonia.dp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.bean.SampleDataBean;
import com.lanvonia.dp.bean.SpeciesBean;
import com.lanvonia.dp.bl.SampleDataBL;
import com.lanvonia.dp.bl.SpeciesBL;
import com.lanvonia.dp.uc.Header_Main;
import com.lanvonia.dp.uc.Loading_Popup;
import com.lanvonia.dp.uc.Species_Row_File;
import com.lanvonia.dp.util.Log;
import com.lanvonia.dp.util.Pref;
import com.lanvonia.dp.util.Utils;

import java.util.ArrayList;
import java.util.Date;

public class Species extends Activity implements View.OnClickListener {

	private SampleDataBL objSampleDataBL;
	private SpeciesBL objCOLO2016BL;
	/**
	 * Species ids of the rows saved while IsDupList was set, one slot per row in row order. It is
	 * static, so it outlives this instance and is read by showDuplicateSpecies in a later one.
	 */
	private static int[] SpeciesIDList;
	/**
	 * Read from the SPECIES_ID extra in onCreate; every row loaded or saved here is tied to this
	 * value.
	 */
	private int SampleID;
	private int Mode; // 1 = DOWN; 2 = DWU; 3 = UP;
	private Species_Row_File objSpecies;
	/**
	 * When true, the next message 0 to mHandlerSave copies the species in SpeciesIDList as new
	 * rows instead of adding the default row. It is static, so a value set by Save1 is still true
	 * in a new instance created in the same process.
	 */
	private static boolean IsDupList = false;
	/**
	 * Field that the species_btn01 action edits. It is public static so any class can set it, and
	 * each onCreate clears it so a field from an earlier instance is not edited.
	 */
	public static EditText txtCurrentFocuse;
	/**
	 * Public static hand-off read by onResume: when selectId > 0, a row for this code and id is
	 * appended and both are reset to 0. When selectWithDnI is true, setDnI is also called on that
	 * row.
	 */
	public static int selectCode = 0;
	public static int selectId = 0;
	public static boolean selectWithDnI = false;

	private ScrollView objScrollView;

	private TextView txtSpeciesFile;
	private TextView txtDataFile;
	private TextView txtSpeciesID;

	/**
	 * Holds only Species_Row_File children. The sorts, the saves and the mode switch cast every
	 * child to that type, so any other view added here makes them throw into their catch blocks.
	 */
	private LinearLayout SpeciesFrame;
	private LinearLayout frameDown;
	private LinearLayout frameDWU;
	private LinearLayout frameUp;

	private RelativeLayout mnuMain;
	private RelativeLayout mnuData;
	private RelativeLayout mnuSpecies;
	private RelativeLayout mnuSort;
	private RelativeLayout mnuMode;
	private RelativeLayout mnuHelp;

	private Button btn1;
	private Button btn2;

	private TextView txtDnIUpIHts;

	private TextView txtDown1;
	private TextView txtDown2;

	private TextView txtDWU1;
	private TextView txtDWU2;

	private TextView txtUP1;
	private TextView txtUP2;

	/**
	 * Shared by the initial load, the saves and the duplicate copy; each shows it when it starts
	 * and mHandlerSave dismisses it.
	 */
	private Loading_Popup progressDialog;

	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
					LayoutParams.FLAG_FULLSCREEN);
			// Must come before setContentView below, as Android rejects window features requested
			// after the content is set.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.species);

			objSampleDataBL = new SampleDataBL();
			objCOLO2016BL = new SpeciesBL();

			txtCurrentFocuse = null;

			((Header_Main) this.findViewById(R.id.HeaderFrame))
					.setTitle("Species");

			this.mnuMain = (RelativeLayout) this.findViewById(R.id.mnuMain);
			this.mnuData = (RelativeLayout) this.findViewById(R.id.mnuData);
			this.mnuSpecies = (RelativeLayout) this
					.findViewById(R.id.mnuSpecies);
			this.mnuSort = (RelativeLayout) this.findViewById(R.id.mnuSort);
			this.mnuMode = (RelativeLayout) this.findViewById(R.id.mnuMode);
			this.mnuHelp = (RelativeLayout) this.findViewById(R.id.mnuHelp);
			// Each menu panel's first child holds its buttons. Every Button among that child's
			// direct children is routed to onItemClick; other views and nested buttons are not
			// wired.
			for (int i = 0; i < ((ViewGroup) this.mnuMain.getChildAt(0))
					.getChildCount(); i++) {
				if (((ViewGroup) this.mnuMain.getChildAt(0)).getChildAt(i) instanceof Button) {
					((Button) ((ViewGroup) this.mnuMain.getChildAt(0))
							.getChildAt(i)).setOnClickListener(onItemClick);
				}
			}
			for (int i = 0; i < ((ViewGroup) this.mnuData.getChildAt(0))
					.getChildCount(); i++) {
				if (((ViewGroup) this.mnuData.getChildAt(0)).getChildAt(i) instanceof Button) {
					((Button) ((ViewGroup) this.mnuData.getChildAt(0))
							.getChildAt(i)).setOnClickListener(onItemClick);
				}
			}
			for (int i = 0; i < ((ViewGroup) this.mnuSpecies.getChildAt(0))
					.getChildCount(); i++) {
				if (((ViewGroup) this.mnuSpecies.getChildAt(0)).getChildAt(i) instanceof Button) {
					((Button) ((ViewGroup) this.mnuSpecies.getChildAt(0))
							.getChildAt(i)).setOnClickListener(onItemClick);
				}
			}
			for (int i = 0; i < ((ViewGroup) this.mnuSort.getChildAt(0))
					.getChildCount(); i++) {
				if (((ViewGroup) this.mnuSort.getChildAt(0)).getChildAt(i) instanceof Button) {
					((Button) ((ViewGroup) this.mnuSort.getChildAt(0))
							.getChildAt(i)).setOnClickListener(onItemClick);
				}
			}
			for (int i = 0; i < ((ViewGroup) this.mnuMode.getChildAt(0))
					.getChildCount(); i++) {
				if (((ViewGroup) this.mnuMode.getChildAt(0)).getChildAt(i) instanceof Button) {
					((Button) ((ViewGroup) this.mnuMode.getChildAt(0))
							.getChildAt(i)).setOnClickListener(onItemClick);
				}
			}
			for (int i = 0; i < ((ViewGroup) this.mnuHelp.getChildAt(0))
					.getChildCount(); i++) {
				if (((ViewGroup) this.mnuHelp.getChildAt(0)).getChildAt(i) instanceof Button) {
					((Button) ((ViewGroup) this.mnuHelp.getChildAt(0))
							.getChildAt(i)).setOnClickListener(onItemClick);
				}
			}

			objScrollView = (ScrollView) this.findViewById(R.id.scrollView);
			txtSpeciesFile = ((TextView) this
					.findViewById(R.id.txtSpeciesFile));
			txtDataFile = ((TextView) this.findViewById(R.id.txtDataFile));
			txtSpeciesID = ((TextView) this.findViewById(R.id.txtSpeciesID));
			SpeciesFrame = (LinearLayout) this.findViewById(R.id.SpeciesFrame);
			frameDown = (LinearLayout) this.findViewById(R.id.DownFrame);
			frameDWU = (LinearLayout) this.findViewById(R.id.DWUFrame);
			frameUp = (LinearLayout) this.findViewById(R.id.UpFrame);

			txtDnIUpIHts = (TextView) this.findViewById(R.id.txtDnIUpIHts);

			txtDown1 = (TextView) this.findViewById(R.id.txtDown1);
			txtDown2 = (TextView) this.findViewById(R.id.txtDown2);

			txtDWU1 = (TextView) this.findViewById(R.id.txtDWU1);
			txtDWU2 = (TextView) this.findViewById(R.id.txtDWU2);

			txtUP1 = (TextView) this.findViewById(R.id.txtUP1);
			txtUP2 = (TextView) this.findViewById(R.id.txtUP2);

			this.btn1 = (Button) this.findViewById(R.id.btn1);
			this.btn2 = (Button) this.findViewById(R.id.btn2);

			this.btn1.setOnClickListener(this);
			this.btn2.setOnClickListener(this);
			((ImageView) this.findViewById(R.id.ivProMenuLeftBtn))
					.setOnClickListener(this);
			((ImageView) this.findViewById(R.id.ivProMenuRightBtn))
					.setOnClickListener(this);

			Intent intent = getIntent();
			// A missing or non-numeric SPECIES_ID throws here, and the catch below then skips the
			// rest of setup, including the load of stored rows.
			SampleID = Integer.parseInt(intent.getStringExtra("SPECIES_ID"));
			txtSpeciesFile.setText(intent.getStringExtra("SPECIES_FILE"));
			Pref.setValue("CURRENT_SPECIES_FILE",
					intent.getStringExtra("SPECIES_FILE"));
			txtDataFile.setText(intent.getStringExtra("DATA_FILE"));
			txtSpeciesID.setText(intent.getStringExtra("SPECIES"));
			Mode = 1;
			progressDialog = Loading_Popup.createDialog(this, "Loading please wait....", "");
			progressDialog.setCancelable(false);
			// Started only after the dialog exists, since showSpecies shows it in onPreExecute and
			// mHandlerSave dismisses it once the rows are posted.
			new showSpecies(this).execute();
		} catch (Exception ex) {
			Log.error(getClass() + " :: Species.onCreate", ex); //$NON-NLS-1$
			ex.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// onResume also runs on first start, when selectId is still 0 from its default or the
			// last reset, so nothing is added then.
			if (selectId > 0) {

				SpeciesBean objCOLO2016BeanSelect = new SpeciesBean();
				objCOLO2016BeanSelect.setCode(selectCode);
				objCOLO2016BeanSelect.setSpeciesId(selectId);
				// Looks up the species by code and id and takes the first match. An empty result
				// throws and is logged by the catch, which leaves selectId set, so the lookup runs
				// again on the next resume.
				SpeciesBean objCOLO2016BeanRes = objCOLO2016BL.List(
						objCOLO2016BeanSelect).get(0);

				// A non-negative result means a row with this scientific name is already shown.
				// The species is refused and the selection cleared, so it is not offered again on
				// the next resume.
				if (Utils.SearchByName(SpeciesFrame,
						objCOLO2016BeanRes.getSciName()) >= 0) {

					AlertDialog objAlert = new AlertDialog.Builder(this).create();
					objAlert.setTitle("Invalid data");
					objAlert.setMessage(objCOLO2016BeanRes.getSciName()
							+ " is already in the list");
					objAlert.setIcon(R.drawable.ic_warning);
					objAlert.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					objAlert.show();
					selectCode = 0;
					selectId = 0;
					return;
				}
				objSpecies = new Species_Row_File(this);
				objSpecies.setDnIUpIHtsTextView(txtDnIUpIHts);
				objSpecies.setDownTextView(txtDown1, txtDown2);
				objSpecies.setDWUTextView(txtDWU1, txtDWU2);
				objSpecies.setUPTextView(txtUP1, txtUP2);
				objSpecies.setScientificName(objCOLO2016BeanRes.getSciName());
				objSpecies.setFrame(Mode);
				// ID 0 marks the row as new, so saveSpecies inserts it and stores the returned
				// key.
				objSpecies.setID(0);
				objSpecies.setSpeID(selectId);
				objSpecies.setCode(selectCode);
				objSpecies.setGrowthFrom(String.valueOf(objCOLO2016BeanRes.getGrowthFormID()));
				if (selectWithDnI) {
					objSpecies.setDnI();
				}

				SpeciesFrame.addView(objSpecies);

				// Cleared after adding because onResume runs on every return to this screen;
				// without the reset the same row would be appended again.
				selectCode = 0;
				selectId = 0;
				
				// Posted so the scroll runs after this call returns and the new row can be laid
				// out; ScrollView clamps the target to its scroll range.
				objScrollView.post(new Runnable() {

					@Override
					public void run() {
						objScrollView.scrollTo(0, objScrollView.getBottom());
					}
				});

			}
		} catch (Exception ex) {
			Log.error(getClass() + " :: Species.onResume", ex); //$NON-NLS-1$
			ex.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		try {
			// Closes every menu panel so none is still open when the screen comes back.
			Utils.hideMenu(this, this.mnuMain);
			Utils.hideMenu(this, this.mnuData);
			Utils.hideMenu(this, this.mnuSpecies);
			Utils.hideMenu(this, this.mnuSort);
			Utils.hideMenu(this, this.mnuMode);
			Utils.hideMenu(this, this.mnuHelp);

			super.onPause();
		} catch (Exception ex) {
			Log.error(getClass().getName()+" :: onPause()", ex); //$NON-NLS-1$
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// The menu key and the two header menu icons share one toggle. It hides the soft
			// keyboard, then closes the first open panel in the order main, data, species, sort,
			// mode, help, or opens the main panel if none is open.
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				if (this.getWindow().getCurrentFocus() != null) {
					((InputMethodManager) Species.this
							.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindow()
									.getCurrentFocus().getWindowToken(), 0);
				}

				if (this.mnuMain.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuMain);
				} else if (this.mnuData.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuData);
				} else if (this.mnuSpecies.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuSpecies);
				} else if (this.mnuSort.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuSort);
				} else if (this.mnuMode.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuMode);
				} else if (this.mnuHelp.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuHelp);
				} else {
					Utils.showMenu(this, this.mnuMain);
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Set before any branch, so even a Back press that only closes a panel leaves
				// Project_View.Layout_Mode at 1.
				Project_View.Layout_Mode = 1;
				if (this.mnuMain.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuMain);
					return true;
				} else if (this.mnuData.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuData);
					return true;
				} else if (this.mnuSpecies.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuSpecies);
					return true;
				} else if (this.mnuSort.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuSort);
					return true;
				} else if (this.mnuMode.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuMode);
					return true;
				} else if (this.mnuHelp.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuHelp);
					return true;
				} else {
					AlertDialog objAlert = new AlertDialog.Builder(this).create();
					objAlert.setTitle("Save");
					objAlert.setMessage("Do you want save data?");
					objAlert.setIcon(R.drawable.ic_warning);
					// YES saves with message 1, so mHandlerSave finishes the screen only after the
					// background save has run.
					objAlert.setButton("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							IsDupList = false;
							saveSpecies(1);
							Project_View.Layout_Mode = 1;
						}
					});
					// NO finishes at once, and rows not yet saved are dropped.
					objAlert.setButton2("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							IsDupList = false;
							Project_View.Layout_Mode = 1;
							finish();
						}
					});
					objAlert.show();
					// Consumed, so the screen stays open until the dialog's answer.
					return true;
				}
			}
		} catch (Exception ex) {
			Log.error(getClass().getName()+" :: onKeyDown()", ex); //$NON-NLS-1$
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// Each button shows one of the two modes not currently active, and its label picks the
			// new mode; upper-casing lets the label Down match. Example: after a switch to Down,
			// btn1 reads DWU and btn2 reads UP. Pressing btn2 then sets Mode 3, shows the Up frame
			// and relabels the buttons Down and DWU.
			case R.id.btn1:
				this.frameDown.setVisibility(View.GONE);
				this.frameDWU.setVisibility(View.GONE);
				this.frameUp.setVisibility(View.GONE);

				if (this.btn1.getText().toString().toUpperCase()
						.equals("DOWN")) {
					this.Mode = 1;
					this.btn1.setText("DWU");
					this.btn1.setBackgroundResource(R.drawable.button_medium_blue_selected);

					this.btn2.setText("UP");
					this.btn2.setBackgroundResource(R.drawable.button_medium_purple_selected);

					this.frameDown.setVisibility(View.VISIBLE);
				} else if (this.btn1.getText().toString().toUpperCase()
						.equals("DWU")) {
					this.Mode = 2;
					this.btn1.setText("UP");
					this.btn1.setBackgroundResource(R.drawable.button_medium_purple_selected);

					this.btn2.setText("Down");
					this.btn2.setBackgroundResource(R.drawable.button_medium_brown_selected);

					this.frameDWU.setVisibility(View.VISIBLE);
				} else if (this.btn1.getText().toString().toUpperCase()
						.equals("UP")) {
					this.Mode = 3;
					this.btn1.setText("Down");
					this.btn1.setBackgroundResource(R.drawable.button_medium_brown_selected);

					this.btn2.setText("DWU");
					this.btn2.setBackgroundResource(R.drawable.button_medium_blue_selected);

					this.frameUp.setVisibility(View.VISIBLE);
				}
				// Every existing row is switched to the new mode. A label that matches none of the
				// three leaves all frames hidden and re-applies the unchanged Mode.
				for (int i = 0; i < SpeciesFrame.getChildCount(); i++) {
					((Species_Row_File) SpeciesFrame.getChildAt(i)).setFrame(Mode);
				}
				break;
			// Same switch as btn1 but keyed on btn2's label; for a given mode both paths end with
			// the same labels.
			case R.id.btn2:
				this.frameDown.setVisibility(View.GONE);
				this.frameDWU.setVisibility(View.GONE);
				this.frameUp.setVisibility(View.GONE);
				if (this.btn2.getText().toString().toUpperCase()
						.equals("DOWN")) {
					this.Mode = 1;
					this.btn1.setText("DWU");
					this.btn1.setBackgroundResource(R.drawable.button_medium_blue_selected);

					this.btn2.setText("UP");
					this.btn2.setBackgroundResource(R.drawable.button_medium_purple_selected);

					this.frameDown.setVisibility(View.VISIBLE);
				} else if (this.btn2.getText().toString().toUpperCase()
						.equals("DWU")) {
					this.Mode = 2;
					this.btn1.setText("UP");
					this.btn1.setBackgroundResource(R.drawable.button_medium_purple_selected);

					this.btn2.setText("Down");
					this.btn2.setBackgroundResource(R.drawable.button_medium_brown_selected);

					this.frameDWU.setVisibility(View.VISIBLE);
				} else if (this.btn2.getText().toString().toUpperCase()
						.equals("UP")) {
					this.Mode = 3;
					this.btn1.setText("Down");
					this.btn1.setBackgroundResource(R.drawable.button_medium_brown_selected);

					this.btn2.setText("DWU");
					this.btn2.setBackgroundResource(R.drawable.button_medium_blue_selected);

					this.frameUp.setVisibility(View.VISIBLE);
				}
				for (int i = 0; i < SpeciesFrame.getChildCount(); i++) {
					((Species_Row_File) SpeciesFrame.getChildAt(i)).setFrame(Mode);
				}
				break;
			case R.id.ivProMenuLeftBtn:
			case R.id.ivProMenuRightBtn:

				// The keyboard is hidden only when a view holds focus, since the window token
				// comes from that view.
				if (this.getWindow().getCurrentFocus() != null) {
					((InputMethodManager) Species.this
							.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
									this.getWindow().getCurrentFocus().getWindowToken(), 0);
				}
				if (this.mnuMain.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuMain);
				} else if (this.mnuData.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuData);
				} else if (this.mnuSpecies.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuSpecies);
				} else if (this.mnuSort.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuSort);
				} else if (this.mnuMode.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuMode);
				} else if (this.mnuHelp.getVisibility() == View.VISIBLE) {
					Utils.hideMenu(this, this.mnuHelp);
				} else {
					Utils.showMenu(this, mnuMain);
				}
				break;
			}
		} catch (Exception ex) {
			Log.error(getClass().getName()+" :: onClick()", ex); //$NON-NLS-1$
		}
	}

	/**
	 * Handles the buttons inside the six menu panels, wired in onCreate. Each case hides its panel
	 * before acting, and ids not listed do nothing.
	 */
	View.OnClickListener onItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_btnData:
				Utils.hideMenu(Species.this, mnuMain);
				Utils.showMenu(Species.this, mnuData);
				break;
			case R.id.main_btnSort:
				Utils.hideMenu(Species.this, mnuMain);
				Utils.showMenu(Species.this, mnuSort);
				break;
			case R.id.main_btnSpecies:
				Utils.hideMenu(Species.this, mnuMain);
				Utils.showMenu(Species.this, mnuSpecies);
				break;
			case R.id.main_btnMode:
				Utils.hideMenu(Species.this, mnuMain);
				Utils.showMenu(Species.this, mnuMode);
				break;
			case R.id.main_btnAdd:
				Utils.hideMenu(Species.this, mnuMain);
				startActivity(new Intent(Species.this, Species_Add.class));
				break;
			case R.id.main_btnHelp:
				Utils.hideMenu(Species.this, mnuMain);
				Utils.showMenu(Species.this, mnuHelp);
				break;
			case R.id.species_btnAdd:
				Utils.hideMenu(Species.this, mnuSpecies);
				startActivity(new Intent(Species.this, Species_Add.class));
				break;
			case R.id.help_btnMain:
				Utils.hideMenu(Species.this, mnuHelp);
				Intent intent = new Intent(Species.this, Help.class);
				intent.putExtra("TITLE", "Help");
				intent.putExtra("URL", "Main.htm");
				startActivity(intent);
				break;
			case R.id.help_btnSpAdd:
				Utils.hideMenu(Species.this, mnuHelp);
				Utils.hideMenu(Species.this, mnuMain);
				intent = new Intent(Species.this, Help.class);
				intent.putExtra("TITLE", "Species Add Help");
				intent.putExtra("URL", "AddSpecies.htm");
				startActivity(intent);
				break;
			case R.id.help_btnSpNew:
				Utils.hideMenu(Species.this, mnuHelp);
				Utils.hideMenu(Species.this, mnuMain);
				intent = new Intent(Species.this, Help.class);
				intent.putExtra("TITLE", "Species New Help");
				intent.putExtra("URL", "NewSpecies.htm");
				startActivity(intent);
				break;
			case R.id.species_btnNew:
				Utils.hideMenu(Species.this, mnuSpecies);
				startActivity(new Intent(Species.this, Species_New.class));
				break;
			case R.id.species_btnNewSynonym:
				Utils.hideMenu(Species.this, mnuSpecies);
				// Opens the same add screen as species_btnAdd, but with IS_SYNONYM set to 1.
				startActivity(new Intent(Species.this, Species_Add.class)
						.putExtra("IS_SYNONYM", 1));
				break;
			case R.id.species_btn01:
				Utils.hideMenu(Species.this, mnuSpecies);
				// txtCurrentFocuse is cleared in onCreate, so this does nothing until some code
				// assigns the focused field.
				if (txtCurrentFocuse == null) {
					return;
				}
				// Acts only when the focused field reads 0. It sets that field to 0.1 and adds 0.1
				// to txtDown1. Values pass through float, so 2.35 plus 0.1 comes out near
				// 2.4499999, and the rounding to 2 places is what brings it back to 2.45. An empty
				// or non-numeric field is left as it is.
				try {
					if (Float.valueOf(txtCurrentFocuse.getText().toString())
							.floatValue() == 0) {
						double value = Float.valueOf(
								txtCurrentFocuse.getText().toString())
								.floatValue();
						value += 0.1;

						txtCurrentFocuse.setText(String.valueOf(value));
						value = Float.valueOf(txtDown1.getText().toString())
								.floatValue();
						value += 0.1;

						txtDown1.setText(Utils.round(String.valueOf(value), 2));
					}
				} catch (NumberFormatException ex) {
					Log.error(getClass().getName()+" :: species_btn01", ex); //$NON-NLS-1$
				}
				
				break;
			// Save1 saves with IsDupList set, which records every saved row's species id in
			// SpeciesIDList, then finishes through message 1. Both fields are static, so the next
			// instance of this screen sees them once its load sends message 0, and it appends
			// those species as new rows.
			case R.id.data_btnSave1:
				Utils.hideMenu(Species.this, mnuData);
				IsDupList = true;
				saveSpecies(1);
				Project_View.Layout_Mode = 4;
				
				break;
			// Save2 and Save3 save and finish without keeping a list; they differ only in the
			// Layout_Mode value left for Project_View.
			case R.id.data_btnSave2:
				Utils.hideMenu(Species.this, mnuData);
				IsDupList = false;
				saveSpecies(1);
				Project_View.Layout_Mode = 4;
				break;
			case R.id.data_btnSave3:
				Utils.hideMenu(Species.this, mnuData);
				IsDupList = false;
				saveSpecies(1);
				Project_View.Layout_Mode = 1;
				break;
			// Message 2 has no case in mHandlerSave, so this save only dismisses the dialog and
			// the screen stays open.
			case R.id.data_btnSave4:
				Utils.hideMenu(Species.this, mnuData);
				IsDupList = false;

				saveSpecies(2);
				break;
			// Type 1 orders growth forms from high to low, type 2 from low to high.
			case R.id.sort_btnOn_Gro:
				Utils.hideMenu(Species.this, mnuSort);
				sortOnGrowthFrom(1);
				break;
			case R.id.sort_btnOnGro:
				Utils.hideMenu(Species.this, mnuSort);
				sortOnGrowthFrom(2);
				break;
			case R.id.sort_btnOnSp:
				Utils.hideMenu(Species.this, mnuSort);
				sortOnSpecies();
				break;
			case R.id.sort_btnOnValue:
				Utils.hideMenu(Species.this, mnuSort);
				sortOnValue();
				break;
			case R.id.mode_btnLine:
				Utils.hideMenu(Species.this, mnuMode);
				// Stored under ACTION_CLICK_MODE in preferences; nothing on this screen reads it
				// back.
				Pref.setValue("ACTION_CLICK_MODE", "Line");
				break;
			case R.id.mode_btnPoint:
				Utils.hideMenu(Species.this, mnuMode);
				Pref.setValue("ACTION_CLICK_MODE", "Point");
				break;
			case R.id.mode_btnLineTime:
				Utils.hideMenu(Species.this, mnuMode);
				startActivity(new Intent(Species.this, Line_Timer_Dialog.class));

				break;
			}
		}
	};

	/**
	 * Created on the thread that builds the activity, so it is bound to the main looper. Its
	 * messages therefore run on the UI thread even when sent from the worker threads below.
	 */
	private Handler mHandlerSave = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				progressDialog.dismiss();
				// Message 0 ends a load or a duplicate copy: with IsDupList false it adds the
				// default row if the list is empty, otherwise it starts the copy. The copy resets
				// IsDupList before sending its own 0, so the second pass takes the default branch.
				// Message 1 ends a save and closes the screen, and any other value only dismisses
				// the dialog.
				switch (msg.what) {
				case 0:
					if (IsDupList == false) {
						addDefaulSpecies();
					} else {
						new showDuplicateSpecies(Species.this).execute();
					}
					break;
				case 1:
					finish();
					break;
				}
			} catch (Exception ex) {
				Log.error(getClass().getName()+" :: handleMessage()", ex); //$NON-NLS-1$
			}
		}
	};

	/**
	 * Saves on a worker thread and passes msg on to mHandlerSave when done: 0 continues with
	 * default or duplicate rows, 1 finishes the screen, and 2 returns to the list.
	 */
	private void saveSpecies(final int msg) {
		try {
			progressDialog.show();
			new Thread(new Runnable() {
				public void run() {
					// SpeciesIDList is rebuilt with one slot per row when IsDupList is set and
					// cleared otherwise, so a list from an earlier save is not reused.
					if (IsDupList) {
						if (SpeciesIDList != null) {
							SpeciesIDList = null;
						}
						SpeciesIDList = new int[SpeciesFrame.getChildCount()];
					} else {
						SpeciesIDList = null;
					}
					for (int i = 0; i < SpeciesFrame.getChildCount(); i++) {
						Species_Row_File row = (Species_Row_File) SpeciesFrame.getChildAt(i);
						// Rows with ID 0 are inserted and take the key Insert returns, so a second
						// save updates them instead of inserting again. Rows with an ID above 0
						// are updated, and a negative ID is skipped, leaving its SpeciesIDList
						// slot at 0.
						if (row.getID() == 0) {
							SampleDataBean objRowBean = new SampleDataBean();
							objRowBean.setID(0);
							objRowBean.setSpeID(row.getSpeID());
							objRowBean.setSampleID(SampleID);
							objRowBean.setCode(row.getCode());
							objRowBean.setDown1(row.getDown1());
							objRowBean.setDown2(row.getDown2());
							objRowBean.setDWU1(row.getDWU1());
							objRowBean.setDWU2(row.getDWU2());
							objRowBean.setUp1(row.getUp1());
							objRowBean.setUp2(row.getUp2());
							// Modified gets today's date as yyyy-MM-dd on both inserts and
							// updates.
							objRowBean.setModified(Utils.convertDateToString(
											new Date(), "yyyy-MM-dd"));
							row.setID(objSampleDataBL.Insert(objRowBean));
							if (IsDupList) {
								SpeciesIDList[i] = row.getSpeID();
							}
						} else if (row.getID() > 0) {
							SampleDataBean objRowBean = new SampleDataBean();
							objRowBean.setID(row.getID());
							objRowBean.setSpeID(row.getSpeID());
							objRowBean.setSampleID(SampleID);
							objRowBean.setCode(row.getCode());
							objRowBean.setDown1(row.getDown1());
							objRowBean.setDown2(row.getDown2());
							objRowBean.setDWU1(row.getDWU1());
							objRowBean.setDWU2(row.getDWU2());
							objRowBean.setUp1(row.getUp1());
							objRowBean.setUp2(row.getUp2());
							objRowBean.setModified(Utils.convertDateToString(
											new Date(), "yyyy-MM-dd"));
							objSampleDataBL.Update(objRowBean);
							if (IsDupList) {
								SpeciesIDList[i] = row.getSpeID();
							}
						}
					}
					mHandlerSave.sendEmptyMessage(msg);
				}
			}).start();
		} catch (Exception ex) {
			Log.error(getClass().getName()+" :: saveSpecies()", ex); //$NON-NLS-1$
		}
	}

	/**
	 * Sorts by name first, then orders rows 1 onward by growth form. A row moves only when
	 * strictly greater (type 1) or smaller (type 2) than the one at i, and a move shifts the
	 * others without reordering them, so rows with equal growth form keep their name order.
	 */
	private void sortOnGrowthFrom(int Type) {
		try {
			sortOnSpecies();
			// Each pass moves the best row found after i to position i and pushes the others down.
			// The row at index 0 never moves, because both loops start at 1.
			for (int i = 1; i < SpeciesFrame.getChildCount(); i++) {
				for (int j = i + 1; j < SpeciesFrame.getChildCount(); j++) {
					if (Type == 1) {
						if (((Species_Row_File) SpeciesFrame.getChildAt(j)).getGrowthFromInt() > ((Species_Row_File) SpeciesFrame.getChildAt(i)).getGrowthFromInt()) {
							View rowItem = SpeciesFrame.getChildAt(j);
							SpeciesFrame.removeViewAt(j);
							SpeciesFrame.addView(rowItem, i);
						}
					} else if (Type == 2) {
						if (((Species_Row_File) SpeciesFrame.getChildAt(j)).getGrowthFromInt() < ((Species_Row_File) SpeciesFrame.getChildAt(i)).getGrowthFromInt()) {
							View rowItem = SpeciesFrame.getChildAt(j);
							SpeciesFrame.removeViewAt(j);
							SpeciesFrame.addView(rowItem, i);
						}
					}
				}
			}
		} catch (Exception ex) {
			Log.error(getClass().getName()+" :: sortOnGrowthFrom()", ex); //$NON-NLS-1$
		}
	}

	/**
	 * Orders rows 1 onward by scientific name, ignoring case, and leaves row 0 in place. Example
	 * with C, A, B at positions 1 to 3: at i=1, A moves before C, giving A, C, B; at i=2, B moves
	 * before C, giving A, B, C.
	 */
	private void sortOnSpecies() {
		try {
			for (int i = 1; i < SpeciesFrame.getChildCount(); i++) {
				for (int j = i + 1; j < SpeciesFrame.getChildCount(); j++) {
					if (((Species_Row_File) SpeciesFrame.getChildAt(j)).getScientificName().compareToIgnoreCase(((Species_Row_File) SpeciesFrame.getChildAt(i)).getScientificName()) < 0) {
						View rowItem = SpeciesFrame.getChildAt(j);
						SpeciesFrame.removeViewAt(j);
						SpeciesFrame.addView(rowItem, i);
					}
				}
			}
		} catch (Exception ex) {
			Log.error(getClass().getName() + " :: sortOnSpecies()", ex); //$NON-NLS-1$
		}
	}

	/**
	 * Sorts by name first, then by getValueTotal from high to low; equal totals keep their name
	 * order for the same reason as in sortOnGrowthFrom.
	 */
	private void sortOnValue() {
		try {
			sortOnSpecies();
			for (int i = 1; i < SpeciesFrame.getChildCount(); i++) {
				for (int j = i + 1; j < SpeciesFrame.getChildCount(); j++) {
					if (((Species_Row_File) SpeciesFrame.getChildAt(j)).getValueTotal() > ((Species_Row_File) SpeciesFrame.getChildAt(i)).getValueTotal()) {
						View rowItem = SpeciesFrame.getChildAt(j);
						SpeciesFrame.removeViewAt(j);
						SpeciesFrame.addView(rowItem, i);
					}
				}
			}
		} catch (Exception ex) {
			Log.error(getClass().getName()+" :: sortOnValue()", ex); //$NON-NLS-1$
		}
	}

	/**
	 * Only when the list is empty, adds one row for the first species found by searching Litter;
	 * with no match, nothing is added. The row has ID 0, so the next save inserts it.
	 */
	private void addDefaulSpecies() {
		try {
			if (SpeciesFrame.getChildCount() <= 0) {
				ArrayList<SpeciesBean> listItems = objCOLO2016BL.Search("Litter");
				if (listItems.size() > 0) {
					SpeciesBean row = listItems.get(0);
					objSpecies = new Species_Row_File(Species.this);
					objSpecies.setDnIUpIHtsTextView(txtDnIUpIHts);
					objSpecies.setDownTextView(txtDown1, txtDown2);
					objSpecies.setDWUTextView(txtDWU1, txtDWU2);
					objSpecies.setUPTextView(txtUP1, txtUP2);
					objSpecies.setScientificName(row.getSciName());
					objSpecies.setFrame(Mode);
					objSpecies.setID(0);
					objSpecies.setSpeID(row.getSpeciesId());
					objSpecies.setCode(row.getCode());
					objSpecies.setGrowthFrom(String.valueOf(row.getGrowthFormID()));
					SpeciesFrame.post(new Runnable() {
						public void run() {
							SpeciesFrame.addView(Species.this.objSpecies);
						}
					});
				}
			}
		} catch (Exception ex) {
			Log.error(getClass().getName()+" :: addDefaulSpecies()", ex); //$NON-NLS-1$
		}
	}

	/**
	 * Turns the species ids saved by Save1 into new rows. doInBackground looks up each id, and
	 * onPostExecute posts one unsaved row per result and then sends message 0.
	 */
	class showDuplicateSpecies extends AsyncTask<Void, Void, ArrayList<SpeciesBean>> {

		private Context objContext;

		public showDuplicateSpecies(Context objMainctx) {
			this.objContext = objMainctx;
		}

		protected void onPreExecute() {
			Species.this.progressDialog.show();
		}

		@Override
		protected ArrayList<SpeciesBean> doInBackground(Void... arg0) {
			ArrayList<SpeciesBean> rowArr = new ArrayList<SpeciesBean>();
			for (int i = 0; i < SpeciesIDList.length; i++) {
				SpeciesBean objCOLO2016BeanSelect = new SpeciesBean();
				objCOLO2016BeanSelect.setSpeciesId(SpeciesIDList[i]);
				// The query sets both the species id and the code to the stored id, and the first
				// match is taken.
				objCOLO2016BeanSelect.setCode(SpeciesIDList[i]);
				SpeciesBean row = objCOLO2016BL.List(objCOLO2016BeanSelect).get(0);
				rowArr.add(row);
			}
			return rowArr;
		}

		@Override
		protected void onPostExecute(final ArrayList<SpeciesBean> result) {
			super.onPostExecute(result);
			try {
				// Cleared before message 0 is sent, so mHandlerSave takes the default-row branch
				// instead of starting another copy.
				IsDupList = false;
				SpeciesIDList = null;
				new Thread(new Runnable() {
					public void run() {
						for (final SpeciesBean objCOLO2016Bean : result) {
							// Rows are built and added on the UI thread through post. They are
							// posted before message 0, so they are queued ahead of the handler's
							// empty-list check.
							SpeciesFrame.post(new Runnable() {
								public void run() {
									objSpecies = new Species_Row_File(objContext);
									objSpecies.setDnIUpIHtsTextView(txtDnIUpIHts);
									objSpecies.setDownTextView(txtDown1, txtDown2);
									objSpecies.setDWUTextView(txtDWU1, txtDWU2);
									objSpecies.setUPTextView(txtUP1, txtUP2);
									objSpecies.setScientificName(objCOLO2016Bean.getSciName());
									objSpecies.setFrame(Mode);
									// Only species data is copied, with ID 0 and no Down, DWU or
									// Up values, so each duplicate is a new row that the next save
									// inserts.
									objSpecies.setID(0);
									objSpecies.setSpeID(objCOLO2016Bean.getSpeciesId());
									objSpecies.setCode(objCOLO2016Bean.getCode());
									objSpecies.setGrowthFrom(String.valueOf(objCOLO2016Bean.getGrowthFormID()));
									SpeciesFrame.addView(objSpecies);
								}
							});
						}
						mHandlerSave.sendEmptyMessage(0);
					}
				}).start();
			} catch (Exception ex) {
				Log.error(getClass() + " :: Species.showDuplicateSpecies.onPostExecute", ex);
			}
		}
	}

	/**
	 * Loads the stored rows of sample SampleID and rebuilds them as views. Its closing message 0
	 * lets mHandlerSave add the default row or start the duplicate copy.
	 */
	class showSpecies extends AsyncTask<Void, Void, ArrayList<SampleDataBean>> {

		private Context objContext;

		public showSpecies(Context objMainctx) {
			this.objContext = objMainctx;
		}

		@Override
		protected void onPreExecute() {
			Species.this.progressDialog.show();
		}

		@Override
		protected ArrayList<SampleDataBean> doInBackground(Void... arg0) {
			// The query bean carries ID 0 and the sample id, and the list it returns yields one
			// row view per entry.
			SampleDataBean objSampleDataBeanSelect = new SampleDataBean();
			try {
				objSampleDataBeanSelect.setID(0);
				objSampleDataBeanSelect.setSampleID(SampleID);
			} catch (Exception ex) {
				Log.error(getClass() + " :: Species.showSpecies.doInBackground", ex);
				ex.printStackTrace();
			}
			return objSampleDataBL.List(objSampleDataBeanSelect);
		}

		@Override
		protected void onPostExecute(final ArrayList<SampleDataBean> result) {
			super.onPostExecute(result);
			try {
				new Thread(new Runnable() {
					public void run() {
						// The worker thread only queues one builder per bean on SpeciesFrame, and
						// the builders run on the UI thread in result order.
						for (final SampleDataBean objRowBean : result) {
							SpeciesFrame.post(new Runnable() {
								public void run() {
									Species_Row_File row = new Species_Row_File(objContext);
									row.setDnIUpIHtsTextView(txtDnIUpIHts);
									row.setDownTextView(txtDown1, txtDown2);
									row.setDWUTextView(txtDWU1, txtDWU2);
									row.setUPTextView(txtUP1, txtUP2);
									row.setScientificName(objRowBean.getScientificaName());
									row.setFrame(Mode);
									row.setSpeID(objRowBean.getSpeID());
									// Keeps the stored ID so that a later save updates this record
									// rather than inserting a new one.
									row.setID(objRowBean.getID());
									row.setCode(objRowBean.getCode());
									row.setGrowthFrom(String.valueOf(objRowBean.getGrowthFormID()));
									row.setDown1(objRowBean.getDown1());
									row.setDown2(objRowBean.getDown2());
									row.setDWU1(objRowBean.getDWU1());
									row.setDWU2(objRowBean.getDWU2());
									row.setUp1(objRowBean.getUp1());
									row.setUp2(objRowBean.getUp2());
									SpeciesFrame.addView(row);
								}
							});
						}
						mHandlerSave.sendEmptyMessage(0);
					}
				}).start();
			} catch (Exception ex) {
				Log.error(getClass() + " :: Species.showSpecies.onPostExecute", ex);
				ex.printStackTrace();
			}
		}
	}

}
