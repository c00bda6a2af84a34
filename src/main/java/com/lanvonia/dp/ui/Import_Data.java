/*
 * Lists the CSV files in a folder under a stored storage path and imports the tapped file into the
 * database as a project (mode 1), a species table (mode 2) or growth forms (mode 3). onCreate
 * reads the intent extras, picks the base path from Pref, builds the folder choices and fills the
 * list. A tap may first ask before overwriting existing data, then starts the inner importData
 * task. That task parses the file off the UI thread with the importer that matches Mode, then
 * either closes the activity or shows the error text it collected. The activity fields Mode,
 * destination, listFile and IsCurrentProjectReplaced are shared between the click handlers and
 * that task.
 */
package com.lanvonia.dp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.adapter.FileListAdapter;
import com.lanvonia.dp.bean.AreaBean;
import com.lanvonia.dp.bean.GrowthFormBean;
import com.lanvonia.dp.bean.ProjectBean;
import com.lanvonia.dp.bean.SampleBean;
import com.lanvonia.dp.bean.SampleDataBean;
import com.lanvonia.dp.bean.SpeciesBean;
import com.lanvonia.dp.bean.SpeciesTableBean;
import com.lanvonia.dp.bl.AreaBL;
import com.lanvonia.dp.bl.GrowthFormBL;
import com.lanvonia.dp.bl.ProjectBL;
import com.lanvonia.dp.bl.SampleBL;
import com.lanvonia.dp.bl.SampleDataBL;
import com.lanvonia.dp.bl.SpeciesBL;
import com.lanvonia.dp.bl.SpeciesTableBL;
import com.lanvonia.dp.uc.DDL_Popup;
import com.lanvonia.dp.uc.Header_Main;
import com.lanvonia.dp.uc.Loading_Popup;
import com.lanvonia.dp.util.Const;
import com.lanvonia.dp.util.Log;
import com.lanvonia.dp.util.Pref;
import com.lanvonia.dp.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds the picker state that the click handlers and the inner import task both read; destination
 * and fileExtention are changed by the drop-downs and read when the list is rebuilt.
 */
public class Import_Data extends Activity implements View.OnClickListener {

	/**
	 * Names only, without the directory, of files in destination that pass Filter; list positions
	 * from the adapter index straight into it, so it is always rebuilt together with the adapter.
	 */
	private ArrayList<String> listFile = new ArrayList<String>();
	private DDL_Popup objPopup;
	private Button btnCancel;
	private TextView txtFolder;
	private TextView txtType;
	/**
	 * Entry 0 is the last segment of path and stands for path itself; later entries are the names
	 * of its direct subfolders, which the folder drop-down maps back to destination.
	 */
	private String[] folder = null;
	private String destination;
	/**
	 * type and extention are parallel arrays: the index picked in the type drop-down selects the
	 * extension, which is kept upper-case because Filter upper-cases file names before comparing.
	 */
	private String[] type = { "CSV file" };
	private String[] extention = { ".CSV" };
	private String fileExtention;
	private String path;
	/**
	 * Chooses both the pre-import check in the list click handler and the importer that
	 * doInBackground runs.
	 */
	private int Mode;
	/**
	 * Only 1 (internal) and 2 (external) assign path; onCreate splits path right after, so callers
	 * must pass one of these two values.
	 */
	private int setExternal;
	/**
	 * Set when the user overwrites the project stored as CURRENT_PROJECT_ID; ImportProject then
	 * points that preference at the newly imported project.
	 */
	private boolean IsCurrentProjectReplaced;
	private ListView fileList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.import_data);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		objPopup = new DDL_Popup(Import_Data.this,
				LayoutInflater.from(Import_Data.this));
		// MODE arrives as a string extra and is parsed here, so a missing or non-numeric value
		// makes parseInt throw.
		this.Mode = Integer.parseInt(this.getIntent().getStringExtra("MODE"));
		this.setExternal = this.getIntent().getIntExtra("SET_EXTERNAL", 0);

		if (this.setExternal == 1) {
			this.path = Pref.getValue(Const.INTERNAL_STORAGE_PATH, "");
		} else if (this.setExternal == 2) {
			this.path = Pref.getValue(Const.EXTERNAL_STORAGE_PATH, "");
		}

		((Header_Main) this.findViewById(R.id.HeaderFrame)).setTitle("Open");

		this.txtFolder = ((TextView) this.findViewById(R.id.edtFolder));
		this.txtType = ((TextView) this.findViewById(R.id.edtType));
		this.txtFolder.setOnClickListener(this);
		this.txtType.setOnClickListener(this);

		// Subfolders are read from path, so path must be set first. Example: path "a/b/Data" with
		// subfolders X and Y gives folder = {"Data", "X", "Y"}.
		ArrayList<String> folders = getAllDirectoriesFromSDCard();
		String[] temp = path.split("/");
		folder = new String[folders.size() + 1];
		int idx = 0;
		folder[idx] = temp[temp.length - 1];
		idx++;
		for (String strFolder : folders) {
			folder[idx] = strFolder;
			idx++;
		}
		// The list starts on path itself, which matches folder[0] shown in txtFolder.
		destination = path;
		fileExtention = extention[0];
		txtFolder.setText(folder[0]);
		txtType.setText(type[0]);

		fileList = (ListView) this.findViewById(R.id.FileList);
		// The tapped row is highlighted, then Mode picks the check to run before import; every
		// branch ends in an importData task, a dialog, or closing the activity.
		fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				view.setBackgroundColor(Color.YELLOW);
				if (Mode == 1) {
					final ProjectBL objBL = new ProjectBL();
					// Reset on each tap so a previous overwrite choice does not carry over to this
					// import.
					IsCurrentProjectReplaced = false;
					String dataFile = destination + "/" + listFile.get(position);
					// A positive ID is treated as an existing project with the same name as the
					// one the file yields.
					final int ProjectID = objBL.ProjectExists(Utils
							.getProjectName(dataFile));
					if (ProjectID > 0) {
						AlertDialog objAlert = new AlertDialog.Builder(
								Import_Data.this).create();
						objAlert.setTitle("Import");
						objAlert.setMessage("Project is already exists. Do you want to overwrite project");
						objAlert.setIcon(R.drawable.ic_warning);
						objAlert.setButton("YES",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The YES path deletes the old project by its ID before
										// importing; ProjectID was captured before the delete, so
										// it can still be compared with the current-project
										// preference.
										ProjectBean objBean = new ProjectBean();
										objBean.setProjectID(ProjectID);
										objBL.Delete(objBean);
										if (Pref.getValue(
												"CURRENT_PROJECT_ID", "0")
												.equals(String
														.valueOf(ProjectID))) {
											IsCurrentProjectReplaced = true;
										}
										new importData(Import_Data.this)
												.execute(destination
														+ "/"
														+ listFile
																.get(position));
									}
								});
						// NO closes the whole import screen, not just the dialog.
						objAlert.setButton2("NO",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Import_Data.this.finish();
									}
								});
						objAlert.show();
					} else {
						new importData(Import_Data.this).execute(dataFile);
					}
				} else if (Mode == 2) {
					// Drops the extension, e.g. "Plants.csv" becomes "Plants"; Filter only lists
					// names ending in ".CSV", so a dot is always present.
					final String FileName = listFile.get(position).substring(0,
							listFile.get(position).lastIndexOf("."));
					// Stored so that ImportSpecies can find and remove this table entry if the
					// file later fails to import.
					Pref.setValue("CURRENT_SPECIES_FILE", FileName);
					SpeciesTableBL objBL = new SpeciesTableBL();
					// tableExists returning 0 means no such table, so a table entry is inserted
					// first and the species rows are imported into it.
					if (objBL.tableExists(FileName) == 0) {
						SpeciesTableBean objBean = new SpeciesTableBean();
						objBean.setTableName(FileName);
						objBL.Insert(objBean);
						new importData(Import_Data.this).execute(destination + "/"
								+ listFile.get(position));
					} else {
						AlertDialog objAlert = new AlertDialog.Builder(
								Import_Data.this).create();
						objAlert.setTitle("Import");
						objAlert.setMessage("Species table already exists. Do you want to overwrite species table");
						objAlert.setIcon(R.drawable.ic_warning);
						objAlert.setButton("YES",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Overwriting keeps the existing table entry and only
										// clears the species stored under FileName before
										// re-importing.
										SpeciesBL objBL = new SpeciesBL();
										objBL.DeleteALL(FileName);
										new importData(Import_Data.this)
												.execute(destination
														+ "/"
														+ listFile
																.get(position));
									}
								});
						objAlert.setButton2("NO",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Import_Data.this.finish();
									}
								});
						objAlert.show();
					}
				} else {
					// Other modes import with no prior check; ImportGrowthForm clears the old
					// forms itself once it reads a valid row.
					new importData(Import_Data.this).execute(destination + "/"
							+ listFile.get(position));
				}
			}
		});
		btnCancel = (Button) this.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		updateFileList();
	}

	/**
	 * Returns the names of the direct subfolders of path, one level deep, leaving out
	 * ".android_secure" whatever its case.
	 */
	public ArrayList<String> getAllDirectoriesFromSDCard() {
		ArrayList<String> lstDirectories = new ArrayList<String>();
		File directory = new File(path);
		File[] contents = directory.listFiles();
		// listFiles gives null when the folder is missing or cannot be read: no subfolders then.
		if (contents == null)
			return lstDirectories;
		for (File file : contents) {
			if (file.isDirectory()
					&& !file.getName().toUpperCase().equals(".ANDROID_SECURE")) {
				lstDirectories.add(file.getName());
			}
		}
		return lstDirectories;
	}

	/**
	 * Update List in ListView
	 */
	public void updateFileList() {
		// Cleared and refilled before a fresh adapter is set, so adapter positions and listFile
		// always refer to the same entries.
		listFile.clear();
		// Getting the list of files based on an extension
		File f = new File(destination);
		// A null listing (folder missing or unreadable) leaves the list empty instead of failing.
		if (f.listFiles(new Filter()) != null) {
			// For every file in the list
			for (final File ff : f.listFiles(new Filter())) {
				// Adding next file to the list
				listFile.add(ff.getName());
			}
		}
		FileListAdapter adapter = new FileListAdapter(Import_Data.this,
				listFile);
		fileList.setAdapter(adapter);
	}

	/**
	 * Extention Filter for ListView in Search dialog
	 */
	class Filter implements FilenameFilter {
		/**
		 * Matching ignores case because the name is upper-cased and the stored extensions are
		 * upper-case: "data.csv" and "DATA.CSV" both pass for ".CSV".
		 */
		@Override
		public boolean accept(File dir, String name) {
			// Return files only with specified extension
			return name.toUpperCase().endsWith(fileExtention);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the cancel button and the two drop-downs; each drop-down change rebuilds the
		// file list at once.
		switch (v.getId()) {
		case R.id.btnCancel: {
			this.finish();
			break;
		}
		case R.id.edtFolder: {
			try {
				// indexOfArray preselects the entry that matches the folder name currently shown.
				objPopup.setSingleChoiceItems(folder,
						Utils.indexOfArray(folder, txtFolder.getText()
								.toString()),
						new DDL_Popup.OnDDLItemClickListener() {
							@Override
							public void onItemClick(DDL_Popup customPopupMenu,
									View view, int which) {
								txtFolder.setText(folder[which]);
								// Entry 0 is path itself, the others its subfolders.
								destination = which == 0 ? path : path + "/" + folder[which];
								updateFileList();
							}
						});
				objPopup.show(v);
			} catch (Exception ex) {
				Log.error(this.getClass() + " :: setOnClickListener", ex);
				ex.printStackTrace();
			}
			break;
		}
		case R.id.edtType: {
			try {
				objPopup.setSingleChoiceItems(type,
						Utils.indexOfArray(type, txtType.getText().toString()),
						new DDL_Popup.OnDDLItemClickListener() {
							@Override
							public void onItemClick(DDL_Popup customPopupMenu,
									View view, int which) {
								// The extension is updated before the refresh so that
								// updateFileList filters with the new choice.
								fileExtention = extention[which];
								txtType.setText(type[which]);
								updateFileList();
							}
						});
				objPopup.show(v);
			} catch (Exception ex) {
				Log.error(this.getClass() + " :: setOnClickListener", ex);
				ex.printStackTrace();
			}
			break;
		}
		}
	}

	/**
	 * Runs one import for the full file path passed as params[0]; doInBackground returns 0 on
	 * success or -1 after an importer has set errorMgs. TotleRecord lives in the task, so each
	 * import needs a new instance.
	 */
	class importData extends AsyncTask<String, Void, Integer> {
		private Loading_Popup mProgressDialog;
		/**
		 * Counts lines read, header included; 0 marks the header line for the project, species and
		 * growth-form importers.
		 */
		private int TotleRecord = 0;
		/**
		 * Filled by whichever importer fails, right before it returns false, and shown by
		 * onPostExecute.
		 */
		private String errorMgs;
		private Context objContext;

		public importData(Context objContext) {
			this.objContext = objContext;
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog = Loading_Popup.createDialog(this.objContext,
					"Loading please wait....", "");
			// Not cancelable, so the user cannot act on the screen while the file is being written
			// to the database.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Runs off the UI thread and touches no views; a Mode other than 1, 2 or 3 imports
			// nothing and still reports success.
			if (Mode == 1) {
				if (!ImportProject(params[0])) {
					return -1;
				}
			} else if (Mode == 2) {
				if (!ImportSpecies(params[0])) {
					return -1;
				}
			} else if (Mode == 3) {
				if (!ImportGrowthForm(params[0])) {
					return -1;
				}
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer Result) {
			super.onPostExecute(Result);
			mProgressDialog.dismiss();
			// On success the activity closes at once; on failure it closes only after the user
			// dismisses the message.
			if (Result == 0) {
				Import_Data.this.finish();
			} else {
				AlertDialog objAlert = new AlertDialog.Builder(Import_Data.this)
						.create();
				objAlert.setTitle("Import");
				objAlert.setMessage(errorMgs);
				objAlert.setIcon(R.drawable.ic_warning);
				objAlert.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Import_Data.this.finish();
					}
				});
				objAlert.show();
			}
		}

		/**
		 * The header line maps the FORM, LONG and SHORT column names, in any case and order, to
		 * indexes; every later line becomes one growth form.
		 */
		private boolean ImportGrowthForm(String path) {
			BufferedReader br = null;
			try {
				File file = new File(path);
				if (!file.exists()) {
					errorMgs = "File '" + path + "' not found";
					return false;
				}
				br = new BufferedReader(new FileReader(file));
				String strLine;
				String[] line;
				// FORM starts at -1, so it may sit in column 0; LONG and SHORT start at 0, which
				// also serves as their "not found" value.
				int Form = -1;
				int FormName = 0;
				int FormShortName = 0;

				GrowthFormBL objBL = new GrowthFormBL();
				while ((strLine = br.readLine()) != null) {
					line = Utils.split(strLine);
					if (TotleRecord == 0) {
						for (int inc = 0; inc < line.length; inc++) {
							if (line[inc].toUpperCase().equals("FORM")) {
								Form = inc;
							} else if (line[inc].toUpperCase().equals(
									"LONG")) {
								FormName = inc;
							} else if (line[inc].toUpperCase().equals(
									"SHORT")) {
								FormShortName = inc;
							}
						}
					} else {
						// FORM, LONG and SHORT are all required. LONG and SHORT must sit at index
						// 1 or later, as 0 means not found.
						if (!((Form != -1) && (FormName != 0)
								&& (FormShortName != 0))) {
							errorMgs = "Invalid file format for import";
							return false;
						} else {
							// The old growth forms are removed once the header has passed, on the
							// first row. On a format error they stay.
							if (TotleRecord == 1)
								objBL.DeleteALL();
							GrowthFormBean objBean = new GrowthFormBean();
							int growthFormID = 0;
							try {
								// A non-numeric FORM value is stored as ID 0 rather than failing
								// the import.
								growthFormID = Integer.parseInt(line[Form]);
							} catch (Exception ex) {

							}
							objBean.setGrowthFormID(growthFormID);
							objBean.setName(line[FormName]);
							objBean.setShortName(line[FormShortName]);
							objBean.setModified(Utils.getModifiedDate());
							objBL.Insert(objBean);
						}
					}
					TotleRecord++;
				}
				br.close();
			} catch (Exception ex) {
				errorMgs = "Invalid file format for import";
				Log.error(this.getClass() + " :: readFile()", ex);
				ex.printStackTrace();
				return false;
			} finally {
				if (br != null)
					try { br.close(); } catch (IOException ignored) { }
			}
			return true;
		}

		/**
		 * Maps the header columns, ignoring SPEID, then inserts one species per later line; on any
		 * failure it deletes the table entry named by CURRENT_SPECIES_FILE.
		 */
		private boolean ImportSpecies(String path) {
			BufferedReader br = null;
			try {
				File file = new File(path);
				if (!file.exists()) {
					errorMgs = "File '" + path + "' not found";
					return false;
				}
				br = new BufferedReader(new FileReader(file));
				String strLine;
				String[] line;
				SpeciesBL objBL = new SpeciesBL();
				// CODE, SPENAME and SCIENTIFICNAME start at -1 and may be column 0; the other
				// seven start at 0 and so must be found at column 1 or later.
				int Code = -1;
				int SpeName = -1;
				int SciName = -1;
				int Genus = 0;
				int Species = 0;
				int Subcat = 0;
				int Subspe = 0;
				int Common = 0;
				int GrowthForm = 0;
				int Modified = 0;
				while ((strLine = br.readLine()) != null) {
					line = Utils.split(strLine);
					if (TotleRecord == 0) {
						for (int inc = 0; inc < line.length; inc++) {
							if (!line[inc].toUpperCase().equals("SPEID")) {
								if (line[inc].toUpperCase().equals("CODE")) {
									Code = inc;
								} else if (line[inc].toUpperCase().equals(
										"SPENAME")) {
									SpeName = inc;
								} else if (line[inc].toUpperCase().equals(
										"SCIENTIFICNAME")) {
									SciName = inc;
								} else if (line[inc].toUpperCase().equals(
										"GENUS")) {
									Genus = inc;
								} else if (line[inc].toUpperCase().equals(
										"SPECIES")) {
									Species = inc;
								} else if (line[inc].toUpperCase().equals(
										"SUBCAT")) {
									Subcat = inc;
								} else if (line[inc].toUpperCase().equals(
										"SUBSPE")) {
									Subspe = inc;
								} else if (line[inc].toUpperCase().equals(
										"GROWTHFORMID")) {
									GrowthForm = inc;
								} else if (line[inc].toUpperCase().equals(
										"COMMON")) {
									Common = inc;
								} else if (line[inc].toUpperCase().equals(
										"MODIFIED")) {
									Modified = inc;
								}
							}
						}
					} else {
						// All ten columns are checked on every data line; a file holding only a
						// header therefore inserts nothing and still returns true.
						if (!((Code != -1) && (SpeName != -1) && (SciName != -1)
								&& (Genus != 0) && (Species != 0)
								&& (Subcat != 0) && (Subspe != 0)
								&& (Common != 0) && (GrowthForm != 0) && (Modified != 0))) {
							// The table entry is removed even if it existed before and the user
							// chose to overwrite it.
							errorMgs = "Invalid file format for import";
							// Delete the table
							SpeciesTableBean objSpcBean = new SpeciesTableBean();
							SpeciesTableBL objSpcBL = new SpeciesTableBL();
							objSpcBean.setID(objSpcBL.tableExists(Pref
									.getValue("CURRENT_SPECIES_FILE", "")));
							objSpcBean.setTableName(Pref.getValue(
									"CURRENT_SPECIES_FILE", ""));
							objSpcBL.Delete(objSpcBean);
							return false;
						} else {
							SpeciesBean objBean = new SpeciesBean();
							// CODE must be an integer; a non-numeric code throws and ends in the
							// catch below, which runs the same table cleanup.
							objBean.setCode(Integer.parseInt(line[Code]));
							objBean.setSpeName(line[SpeName]);
							objBean.setSciName(line[SciName]);
							objBean.setGenus(line[Genus]);
							objBean.setSpecies(line[Species]);
							objBean.setSubCat(line[Subcat]);
							objBean.setSubSpe(line[Subspe]);
							objBean.setCommon(line[Common]);
							int growthFormID = 0;
							try {
								// A non-numeric GROWTHFORMID is stored as 0.
								growthFormID = Integer.parseInt(line[GrowthForm]);
							} catch (Exception ex) {

							}
							objBean.setGrowthFormID(growthFormID);
							objBean.setModified(line[Modified]);
							objBL.Insert(objBean);
						}
					}
					TotleRecord++;
				}
				br.close();
			} catch (Exception ex) {
				// Repeats the table cleanup of the format check, so both failure paths end with
				// the species table entry removed.
				errorMgs = "Invalid file format for import";
				// Delete the table
				SpeciesTableBean objSpcBean = new SpeciesTableBean();
				SpeciesTableBL objSpcBL = new SpeciesTableBL();
				objSpcBean.setID(objSpcBL.tableExists(Pref.getValue(
						"CURRENT_SPECIES_FILE", "")));
				objSpcBean.setTableName(Pref.getValue(
						"CURRENT_SPECIES_FILE", ""));
				objSpcBL.Delete(objSpcBean);
				Log.error(this.getClass() + " :: readFile()", ex);
				ex.printStackTrace();
				return false;
			} finally {
				if (br != null)
					try { br.close(); } catch (IOException ignored) { }
			}
			return true;
		}

		/**
		 * Builds projects, areas, samples and sample data from consecutive rows, starting a new
		 * record whenever the project, area, sample or species code differs from the one before. A
		 * sample's rows must be contiguous: if a finished sample comes back later it is found as
		 * existing and the import stops. Data beans are buffered in listDataBean and written when
		 * the next sample begins and after the last line.
		 */
		private boolean ImportProject(String path) {
			BufferedReader br = null;
			try {
				File file = new File(path);
				if (!file.exists()) {
					errorMgs = "File '" + path + "' not found";
					return false;
				}
				br = new BufferedReader(new FileReader(file));
				String strLine;
				String[] line;
				int columnCount = 0;
				ProjectBL objProBL = new ProjectBL();
				SpeciesTableBL objSpcBL = new SpeciesTableBL();
				AreaBL objAreBL = new AreaBL();
				SampleBL objSamBL = new SampleBL();
				SampleDataBL objSamDatBL = new SampleDataBL();
				ProjectBean objProBean = new ProjectBean();
				SpeciesTableBean objSpcBean = new SpeciesTableBean();
				AreaBean objAreBean = new AreaBean();
				SampleBean objSamBean = new SampleBean();
				SampleDataBean objSamDatBean = new SampleDataBean();
				ArrayList<SampleDataBean> listDataBean = new ArrayList<SampleDataBean>();
				String beforeArea = "";
				int Project = -1;
				int Area = 0;
				int SpeFile = 0;
				int Stand = 0;
				int Samplers = 0;
				int Species = 0;
				int Scientific = 0;
				int Value = 0;
				int Modified = 0;
				int FrstHit = 0;
				int Form = 0;
				int FormTxt = 0;
				int SpeID = 0;

				while ((strLine = br.readLine()) != null) {
					line = Utils.split(strLine);
					if (TotleRecord == 0) {
						// The header width decides how species IDs are found: with exactly 15
						// columns the SPEID column is read directly, otherwise each ID is looked
						// up from the species code.
						columnCount = line.length;
						for (int inc = 0; inc < line.length; inc++) {
							if (line[inc].toUpperCase().equals("PROJECT")) {
								Project = inc;
							}
							if (line[inc].toUpperCase().equals("AREA")) {
								Area = inc;
							}
							if (line[inc].toUpperCase().equals("SPEFILE")) {
								SpeFile = inc;
							}
							if (line[inc].toUpperCase().equals("STAND")) {
								Stand = inc;
							}
							if (line[inc].toUpperCase().equals("SAMPLERS")) {
								Samplers = inc;
							}
							if (line[inc].toUpperCase().equals("SPECIES")) {
								Species = inc;
							}
							if (line[inc]
									.toUpperCase()
									.equals("SCIENTIFIC")) {
								Scientific = inc;
							}
							if (line[inc].toUpperCase().equals("VALUE")) {
								Value = inc;
							}
							if (line[inc].toUpperCase().equals("DATE")) {
								Modified = inc;
							}
							if (line[inc].toUpperCase().equals("FRST_HIT")) {
								FrstHit = inc;
							}
							if (line[inc].toUpperCase().equals("FORM")) {
								Form = inc;
							}
							if (line[inc].toUpperCase().equals("FORMTXT")) {
								FormTxt = inc;
							}
							// With 15 columns a missing SPEID header leaves SpeID at 0, which
							// fails validation; with any other width SpeID is -1, which passes the
							// non-zero check.
							if (columnCount == 15) {
								if (line[inc].toUpperCase().equals("SPEID")) {
									SpeID = inc;
								}
							} else {
								SpeID = -1;
							}
						}
					} else {
						// PROJECT may be column 0, but every other required column must sit at
						// index 1 or later.
						if (!(Project != -1 && Area != 0 && SpeFile != 0
								&& Stand != 0 && Samplers != 0 && Species != 0
								&& Scientific != 0 && Value != 0
								&& Modified != 0 && FrstHit != 0 && Form != 0
								&& FormTxt != 0 && SpeID != 0)) {
							errorMgs = "Invalid file format for import";
							return false;
						}
						// A new project is begun when the current name differs from the row's
						// PROJECT value. Each such switch also inserts a species-table row named
						// from SPEFILE.
						if (!objProBean.getName().equals(line[Project])) {
							objProBean.setName(line[Project]);
							// DataFile is the file name without directory and extension:
							// ".../Survey.csv" gives "Survey".
							objProBean
									.setDataFile(path.substring(path
											.lastIndexOf("/") + 1, path
											.lastIndexOf('.')));
							objSpcBean.setTableName(line[SpeFile]);
							// The result of inserting the species-table entry is stored as the
							// project's species table ID.
							objProBean.setSpeciesTableID(objSpcBL
									.Insert(objSpcBean));
							objProBean.setModified(Utils.getModifiedDate());
							// An existing project of that name is reused rather than inserted
							// again; on the overwrite path it was deleted before import, so a new
							// one is inserted.
							int existingProjectID = objProBL.ProjectExists(objProBean
									.getName());
							if (existingProjectID > 0) {
								objProBean.setProjectID(existingProjectID);
							} else {
								objProBean.setProjectID(objProBL
										.Insert(objProBean));
							}
							// The previous current project was deleted before import, so the
							// preference is moved to the new ID.
							if (IsCurrentProjectReplaced) {
								Project_View.Layout_Mode = 5;
								Pref.setValue("CURRENT_PROJECT_ID",
										String.valueOf(objProBean.getProjectID()));
							}
						}

						// A new project needs its own area, even under the same area name.
						if (!objAreBean.getName().equals(line[Area])
								|| objAreBean.getProjectID() != objProBean.getProjectID()) {
							objAreBean.setName(line[Area]);
							objAreBean.setProjectID(objProBean.getProjectID());
							objAreBean.setModified(Utils.getModifiedDate());
							// A positive result reuses the area already stored under this project
							// and name.
							int existingAreaID = objAreBL.AreaExists(
									objProBean.getProjectID(),
									objAreBean.getName());
							if (existingAreaID > 0) {
								objAreBean.setAreaId(existingAreaID);
							} else {
								objAreBean.setAreaId(objAreBL
										.Insert(objAreBean));
							}
						}

						// Stand suffix gives the value slot: D = Down, DWU, otherwise Up
						int slot = 0;
						// Examples: "S1DWU" gives slot 2 and name "S1"; "S1D" gives slot 0 and
						// "S1"; "S1U" gives slot 4 and "S1". Any last character other than D is
						// treated as Up and cut off, so a one-letter stand yields an empty name.
						String sampleName = line[Stand];
						if (sampleName.endsWith("DWU")) {
							slot = 2;
							sampleName = sampleName.substring(0, sampleName.length() - 3);
						} else {
							if (sampleName.endsWith("D")) {
								slot = 0;
							} else {
								slot = 4;
							}
							sampleName = sampleName.substring(0, sampleName.length() - 1);
						}
						// The area is compared as well as the stand, so the same stand name in a
						// different area, or in another project's area of the same name, still
						// starts a new sample.
						if (!line[Area].equals(beforeArea)
								|| objSamBean.getAreaID() != objAreBean.getAreaId()
								|| !sampleName.equals(objSamBean.getName())) {
							objSamBean.setName(sampleName);
							objSamBean.setAreaID(objAreBean.getAreaId());
							objSamBean.setSampler(line[Samplers]);
							objSamBean.setModified(line[Modified]);
							// A positive ID means the sample is already stored, so the import
							// stops with that message; records written before this row are not
							// removed here.
							objSamBean.setSampleID(objSamBL.SampleExists(
									objAreBean.getAreaId(),
									objSamBean.getName()));
							if (objSamBean.getSampleID() <= 0) {
								// The previous sample's buffered data is written before the new
								// sample is inserted, and the buffer starts empty for the new one.
								if (listDataBean.size() > 0) {
									for (SampleDataBean objBean : listDataBean) {
										objSamDatBL.Insert(objBean);
									}
									listDataBean = new ArrayList<SampleDataBean>();
								}
								objSamBean.setSampleID(objSamBL
										.Insert(objSamBean));
								// Each new data bean starts with all six values at "0"; the slot
								// code below fills in the one that this row carries.
								objSamDatBean = new SampleDataBean();
								objSamDatBean.setSampleID(objSamBean
										.getSampleID());
								// SpeID comes from the SPEID column in the 15-column layout;
								// otherwise SpeciesBL.getID maps the species code to an ID.
								if (columnCount == 15) {
									objSamDatBean.setSpeID(Utils.parseToInt(
											line[SpeID], 0));
								} else {
									SpeciesBL objBL = new SpeciesBL();
									objSamDatBean.setSpeID(objBL.getID(Utils.parseToInt(
											line[Species], 0)));
								}
								objSamDatBean.setCode(Utils.parseToInt(
										line[Species], 0));
								objSamDatBean.setGrowthFormID(Utils.parseToInt(
										line[Form], 0));
								objSamDatBean.setGrowthFormName(line[FormTxt]);
								objSamDatBean.setDown1("0");
								objSamDatBean.setDown2("0");
								objSamDatBean.setDWU1("0");
								objSamDatBean.setDWU2("0");
								objSamDatBean.setUp1("0");
								objSamDatBean.setUp2("0");
								objSamDatBean.setModified(Utils
										.getModifiedDate());
								listDataBean.add(objSamDatBean);
							} else {
								errorMgs = "Sample " + objSamBean.getName()
										+ " already exists.\nImport cancelled";
								return false;
							}
						}

						// A new data bean begins whenever the species code changes from the
						// previous row; on the first row of a sample the bean made above already
						// matches, so no duplicate is added.
						if (objSamDatBean.getCode() != Utils.parseToInt(
								line[Species], 0)
								|| !objSamBean.getName().equals(sampleName)) {
							objSamDatBean = new SampleDataBean();
							objSamDatBean.setSampleID(objSamBean.getSampleID());
							if (columnCount == 15) {
								objSamDatBean.setSpeID(Utils.parseToInt(
										line[SpeID], 0));
							} else {
								SpeciesBL objBL = new SpeciesBL();
								objSamDatBean.setSpeID(objBL.getID(Utils.parseToInt(
										line[Species], 0)));
							}
							objSamDatBean.setCode(Utils.parseToInt(
									line[Species], 0));
							objSamDatBean.setGrowthFormID(Utils.parseToInt(
									line[Form], 0));
							objSamDatBean.setDown1("0");
							objSamDatBean.setDown2("0");
							objSamDatBean.setDWU1("0");
							objSamDatBean.setDWU2("0");
							objSamDatBean.setUp1("0");
							objSamDatBean.setUp2("0");
							objSamDatBean.setModified(Utils.getModifiedDate());
							listDataBean.add(objSamDatBean);
						}

						// A FRST_HIT other than "TRUE" (any case) moves the value to the second
						// slot of its pair. Example: "S1DWU" with FRST_HIT false gives slot 3,
						// which fills DWU2.
						if (!line[FrstHit].toUpperCase().equals("TRUE")) {
							slot = slot + 1;
						}
						if (slot == 0) {
							objSamDatBean.setDown1(line[Value]);
						} else if (slot == 1) {
							objSamDatBean.setDown2(line[Value]);
						} else if (slot == 2) {
							objSamDatBean.setDWU1(line[Value]);
						} else if (slot == 3) {
							objSamDatBean.setDWU2(line[Value]);
						} else if (slot == 4) {
							objSamDatBean.setUp1(line[Value]);
						} else if (slot == 5) {
							objSamDatBean.setUp2(line[Value]);
						}
						// Remembered so the next row's sample check can tell when the area has
						// changed.
						beforeArea = line[Area];

					}
					TotleRecord++;
				}
				br.close();
				// The last sample's beans are written here, since no later sample triggers the
				// flush; then the site file is imported, its name made by inserting "Site" before
				// the extension (".../Survey.csv" becomes ".../SurveySite.csv"). Its result
				// becomes the result of the whole import.
				if (listDataBean.size() > 0) {
					for (SampleDataBean objBean : listDataBean) {
						objSamDatBL.Insert(objBean);
					}
				}
				// site data
				return ImportSiteInfo(path.substring(0, path
						.lastIndexOf("."))
						+ "Site" + path.substring(path.lastIndexOf(".")));
			} catch (Exception ex) {
				// Rows written before the failure stay in the database.
				errorMgs = "Invalid file format for import";
				Log.error(this.getClass() + " :: readFile()", ex);
				ex.printStackTrace();
				return false;
			} finally {
				if (br != null)
					try { br.close(); } catch (IOException ignored) { }
			}
		}

		/**
		 * Updates the location fields of samples already stored by the project import and never
		 * inserts. Every row must name one project, and an area and sample that already exist. It
		 * tracks the header with FirstLine because TotleRecord is already past 0 after the project
		 * file.
		 */
		private boolean ImportSiteInfo(String path) {
			BufferedReader br = null;
			try {
				File file = new File(path);
				if (!file.exists()) {
					errorMgs = "File '" + path + "' not found";
					return false;
				}
				br = new BufferedReader(new FileReader(file));
				String strLine;
				String[] line;
				boolean FirstLine = true;
				String project = null;
				String BeforSampleId = "";
				String BeforArea = "";
				// PROJECT starts at -1 and may be column 0; every other column must be found at
				// index 1 or later.
				int Project = -1;
				int Area = 0;
				int SampleId = 0;
				int Samplers = 0;
				int Easting = 0;
				int Northing = 0;
				int Elevation = 0;
				int Orientation = 0;
				int Aspect = 0;
				int SlopeDgr = 0;
				int SlopePrc = 0;
				int Comment = 0;
				int Modified = 0;
				int ProjectID = 0;
				int AreaID = 0;
				int SampleID = 0;
				ProjectBL objProBL = new ProjectBL();
				AreaBL objAreBL = new AreaBL();
				SampleBL objSamBL = new SampleBL();
				while ((strLine = br.readLine()) != null) {
					line = Utils.split(strLine);
					if (FirstLine) {
						for (int inc = 0; inc < line.length; inc++) {
							if (line[inc].toUpperCase().equals("PROJECT")) {
								Project = inc;
							} else if (line[inc].toUpperCase().equals("AREA")) {
								Area = inc;
							} else if (line[inc].toUpperCase()
									.equals("SAMPLEID")) {
								SampleId = inc;
							} else if (line[inc].toUpperCase().equals(
									"SAMPLERS")) {
								Samplers = inc;
							} else if (line[inc].toUpperCase()
									.equals("EASTING")) {
								Easting = inc;
							} else if (line[inc].toUpperCase().equals(
									"NORTHING")) {
								Northing = inc;
							} else if (line[inc].toUpperCase().equals(
									"ELEVATION")) {
								Elevation = inc;
							} else if (line[inc].toUpperCase().equals(
									"ORIENTATION")) {
								Orientation = inc;
							} else if (line[inc].toUpperCase().equals("ASPECT")) {
								Aspect = inc;
							} else if (line[inc].toUpperCase().equals(
									"SLOPEDGR")) {
								SlopeDgr = inc;
							} else if (line[inc].toUpperCase().equals(
									"SLOPEPRC")) {
								SlopePrc = inc;
							} else if (line[inc].toUpperCase().equals("COMMENT")) {
								Comment = inc;
							} else if (line[inc].toUpperCase().equals("DATE")) {
								Modified = inc;
							}
						}
						FirstLine = false;
					} else {
						if (!(Project != -1 && Area != 0 && SampleId != 0
								&& Samplers != 0 && Easting != 0
								&& Northing != 0 && Elevation != 0
								&& Orientation != 0 && Aspect != 0
								&& SlopeDgr != 0 && SlopePrc != 0
								&& Comment != 0 && Modified != 0)) {
							errorMgs = "Invalid file format for import";
							return false;
						}
						// The first data row fixes the project, and ProjectExists returning 0
						// means it is not stored; every later row must name that same project.
						if (project == null) {
							project = line[Project];
							ProjectID = objProBL.ProjectExists(project);
							if (ProjectID == 0) {
								errorMgs = "Project not found";
								return false;
							}
						} else {
							if (!project.equals(line[Project])) {
								errorMgs = "Only one Project allowed";
								return false;
							}
						}

						// The area is looked up on every row under the fixed project ID; 0 means
						// not found.
						AreaID = objAreBL.AreaExists(ProjectID, line[Area]);
						if (AreaID == 0) {
							errorMgs = "Area not found";
							return false;
						}

						SampleBean objSamBean = new SampleBean();
						// The sample is looked up only when the sample name or area differs from
						// the previous row. Example: rows (A,S1), (A,S1), (B,S1) look up on the
						// first and third rows only.
						if (!BeforSampleId.equals(line[SampleId])
								|| !BeforArea.equals(line[Area])) {
							BeforSampleId = line[SampleId];
							SampleID = objSamBL.SampleExists(AreaID,
									BeforSampleId);
							if (SampleID == 0) {
								errorMgs = "Sample not found";
								return false;
							}
						}

						// A fresh bean is filled for every row and passed to importUpdate, so each
						// row of a sample is applied in file order.
						objSamBean.setSampleID(SampleID);
						objSamBean.setName(BeforSampleId);
						objSamBean.setAreaID(AreaID);
						objSamBean.setEasting(line[Easting]);
						objSamBean.setNorthing(line[Northing]);
						objSamBean.setElevation(line[Elevation]);
						objSamBean.setOrientation(line[Orientation]);
						objSamBean.setAspect(line[Aspect]);
						objSamBean.setSlopeDgr(line[SlopeDgr]);
						objSamBean.setSlopePrc(line[SlopePrc]);
						objSamBean.setComment(line[Comment]);
						objSamBean.setModified(line[Modified]);
						objSamBL.importUpdate(objSamBean);
						BeforArea = line[Area];
					}
				}
				br.close();
				return true;
			} catch (Exception ex) {
				// Updates applied by earlier rows stay when a later row fails.
				errorMgs = "Invalid file format for import";
				Log.error(this.getClass() + " :: readFile()", ex);
				ex.printStackTrace();
				return false;
			} finally {
				if (br != null)
					try { br.close(); } catch (IOException ignored) { }
			}
		}
	}

}
