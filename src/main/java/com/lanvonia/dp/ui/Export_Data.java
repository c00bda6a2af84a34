/*
 * Lets the user name a CSV file and write project, species or growth-form data to it on internal
 * or external storage. onCreate reads the export mode, area id, storage choice and default file
 * name from the launching Intent. The Save handler resolves and checks the storage path, asks
 * before replacing an existing file, and then starts the exportData task with the path minus its
 * extension. That task shows a blocking popup, picks an export method by Mode off the UI thread,
 * and then shows a record count or an error message. Tapping OK on either message closes the
 * activity.
 */
package com.lanvonia.dp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.bean.GrowthFormBean;
import com.lanvonia.dp.bean.ProjectExportBean;
import com.lanvonia.dp.bean.ProjectSiteExportBean;
import com.lanvonia.dp.bean.SpeciesBean;
import com.lanvonia.dp.bl.GrowthFormBL;
import com.lanvonia.dp.bl.ProjectBL;
import com.lanvonia.dp.bl.SpeciesBL;
import com.lanvonia.dp.uc.Header_Main;
import com.lanvonia.dp.uc.Loading_Popup;
import com.lanvonia.dp.util.Const;
import com.lanvonia.dp.util.Log;
import com.lanvonia.dp.util.Pref;
import com.lanvonia.dp.util.Storage;
import com.lanvonia.dp.util.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This is the class that handle UI and background data extract and export to CSV.
 *
 */
public class Export_Data extends Activity implements View.OnClickListener {
    /**
     * Read by the background task both to choose which export method runs and to pick the wording
     * of the success message.
     */
    private int Mode; // 1,2-Project, 3-Species, 4-Forms
    /**
     * Passed to ProjectBL.Export and ProjectBL.ExportSite; the species and growth-form exports do
     * not use it.
     */
    private int AreaID;
    private Button btnSave, btnCancel;
    private EditText txtName;
    private TextView txtLocation;
    /**
     * Full target path without the ".csv" extension, rebuilt on each Save click. The overwrite
     * dialog's YES handler reads this field when tapped, so it must be assigned before that dialog
     * is shown.
     */
    private String FilePath;

    /*Selected storage*/
    private int setExternal;//3-Internal storage, 4-External storage

    /* Called when the activity is created */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.export_data);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Header_Main headerMain = (Header_Main) findViewById(R.id.HeaderFrame);
        headerMain.setTitle("Save");

        // Both values arrive as string extras; a missing or non-numeric value makes parseInt throw
        // NumberFormatException, and onCreate fails.
        Mode = Integer.parseInt(getIntent().getStringExtra("MODE"));
        AreaID = Integer.parseInt(getIntent().getStringExtra("AREAID"));
        setExternal = getIntent().getIntExtra("SET_EXTERNAL", 0);

        txtLocation = (TextView) findViewById(R.id.txtLocation);
        txtName = (EditText) findViewById(R.id.txtName);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        // The label shows the stored path of whichever storage the caller chose, so the user sees
        // where the file will go before saving.
        if (setExternal == 3) {
            txtLocation.setText(Pref.getValue(Const.INTERNAL_STORAGE_PATH, ""));
        } else if (setExternal == 4) {
            txtLocation.setText(Pref.getValue(Const.EXTERNAL_STORAGE_PATH, ""));
        }
        // Prefills the editable name; surrounding spaces the user types are trimmed when the path
        // is built on Save.
        txtName.setText(getIntent().getStringExtra("FILE_NAME"));

        txtLocation.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * onClick event click
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btnSave:
                if (setExternal == 3) {
                    // Saving proceeds only when the chosen storage is flagged available and a
                    // non-empty path has been stored for it; otherwise an alert is shown and
                    // nothing is written.
                    if (Const.isInternalStorageAvailable && !Pref.getValue(Const.INTERNAL_STORAGE_PATH, "").equals("")) {
                        try {
                            // Reads the saved internal path, passing the primary external storage
                            // directory as the default value. Const.STORAGE_PATH is shared global
                            // state, and it is updated and relocated before verifyStoragePath
                            // checks Const.APP_HOME, so the check runs against the newly chosen
                            // storage.
                            Const.STORAGE_PATH = Pref.getValue(Const.INTERNAL_STORAGE_PATH, Environment.getExternalStorageDirectory().getPath());

                            Const.changeStoragelocWithPackageName(this, Const.STORAGE_PATH);

                            if (Storage.verifyStoragePath(Const.APP_HOME)) {
                                // Example: a stored path "/sdcard" and a typed name " survey "
                                // give FilePath "/sdcard/survey", and the file checked is
                                // "/sdcard/survey.csv". The extension is left off because each
                                // export method appends ".csv" itself, and the project export also
                                // derives a second "Site" file name from this base.
                                FilePath = Pref.getValue(Const.INTERNAL_STORAGE_PATH, "") + "/" + txtName.getText().toString().trim();
                                File file = new File(FilePath + ".csv");

                                // An existing file needs confirmation. YES starts the export,
                                // whose FileWriter truncates the old file. NO only closes the
                                // dialog and leaves this screen open for a new name.
                                if (file.exists()) {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(Export_Data.this).create();

                                    alertDialog.setTitle("Save");
                                    alertDialog.setMessage("This file already exists.\n Do you want to replace it?");
                                    alertDialog.setIcon(R.drawable.ic_warning);
                                    alertDialog.setButton("YES", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            new exportData(Export_Data.this).execute(FilePath);
                                        }
                                    });
                                    alertDialog.setButton2("NO", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();
                                } else {
                                    new exportData(this).execute(FilePath);
                                }
                            } else {
                                Utils.showAlert(this, "Alert", Const.SD_NOT_AVAILABLE_MESSAGE, "Ok");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utils.showAlert(this, "Alert", Const.SD_NOT_AVAILABLE_MESSAGE, "Ok");
                    }
                } else if (setExternal == 4) {
                    if (Const.isExternalStorageAvailable && !Pref.getValue(Const.EXTERNAL_STORAGE_PATH, "").equals("")) {
                        try {
                            // Mirrors the internal branch. Here the default passed is the
                            // SECONDARY_STORAGE environment variable, which System.getenv returns
                            // as null when it is not set.
                            Const.STORAGE_PATH = Pref.getValue(Const.EXTERNAL_STORAGE_PATH, System.getenv("SECONDARY_STORAGE"));

                            Const.changeStoragelocWithPackageName(this, Const.STORAGE_PATH);

                            if (Storage.verifyStoragePath(Const.APP_HOME)) {
                                // Example: an external path "/ext" and the name "survey" give the
                                // base "/ext/survey", which is written as "/ext/survey.csv".
                                FilePath = Pref.getValue(Const.EXTERNAL_STORAGE_PATH, "") + "/" + txtName.getText().toString().trim();
                                File file = new File(FilePath + ".csv");

                                if (file.exists()) {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(Export_Data.this).create();

                                    alertDialog.setTitle("Save");
                                    alertDialog.setMessage("This file already exists.\n Do you want to replace it?");
                                    alertDialog.setIcon(R.drawable.ic_warning);
                                    alertDialog.setButton("YES", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            new exportData(Export_Data.this).execute(FilePath);
                                        }
                                    });
                                    alertDialog.setButton2("NO", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();
                                } else {
                                    new exportData(this).execute(FilePath);
                                }
                            } else {
                                Utils.showAlert(this, "Alert", Const.SD_NOT_AVAILABLE_MESSAGE, "Ok");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utils.showAlert(this, "Alert", Const.SD_NOT_AVAILABLE_MESSAGE, "Ok");
                    }
                }
                break;
            case R.id.btnCancel:
                finish();
                break;
        }
    }

    /**
     * Export data Async Task, stores data into a CSV file.
     *
     */
    class exportData extends AsyncTask<String, Void, Integer> {
        /**
         * Count shown in the success message. Its meaning depends on the mode: the project export
         * counts beans read, while the species and form exports count data rows plus one for the
         * header line.
         */
        private int TotalRecord = 0;
        /**
         * Base path without extension, saved in doInBackground so that onPostExecute can name the
         * file in its message.
         */
        private String Location;
        /**
         * The project export replaces this text when there is no data or the site file fails; an
         * IOException leaves the default text.
         */
        private String errorMgs = "Error in export data";
        private Context objContext;
        private Loading_Popup mProgressDialog;

        /**
         * Constructor with the Context
         *
         * @param context
         */
        public exportData(Context context) {
            objContext = context;
        }

        @Override
        protected void onPreExecute() {
            // Created on the UI thread before the background work starts. Because it cannot be
            // cancelled, the user cannot leave the screen while the file is being written;
            // onPostExecute dismisses it.
            mProgressDialog = Loading_Popup.createDialog(objContext, "Loading please wait....", "");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        /**
         * Background export function
         */
        @Override
        protected Integer doInBackground(String... paths) {
            // Only the first argument is used; both callers pass FilePath.
            Location = paths[0];

            // Unknown modes are treated as success
            boolean isSuccess = true;

            if (Mode == 1 || Mode == 2) {
                isSuccess = exportProject(Location);
            } else if (Mode == 3) {
                isSuccess = exportSpecies(Location);
            } else if (Mode == 4) {
                isSuccess = exportForm(Location);
            }

            // Maps the boolean to the 0 or -1 code that onPostExecute tests.
            return (isSuccess) ? 0 : -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Dismissed before either dialog appears, so the popup never stays over the result.
            mProgressDialog.dismiss();

            // Example: a species export of 10 rows gives "11 records exported to
            // /sdcard/species.csv", because the header line is counted too.
            if (result == 0) {
                AlertDialog alertDialog = new AlertDialog.Builder(Export_Data.this).create();
                if (Mode == 1 || Mode == 2) {
                    alertDialog.setTitle("Export");
                    alertDialog.setMessage(TotalRecord + " records written to " + Location + ".csv");
                } else {
                    alertDialog.setTitle("Success");
                    alertDialog.setMessage(TotalRecord + " records exported to " + Location + ".csv");
                }

                alertDialog.setIcon(R.drawable.ic_warning);
                // The OK handlers of both the success and the error dialog call finish, so the
                // screen closes after every completed export.
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

                alertDialog.show();

            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(Export_Data.this).create();
                alertDialog.setTitle("Error");

                alertDialog.setMessage(errorMgs);
                alertDialog.setIcon(R.drawable.ic_warning);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

                alertDialog.show();
            }
        }

        /**
         * Export Project
         *
         * @param location
         * @return
         */
        private boolean exportProject(String location) {
            // Writes the main project file and closes it. If nothing was read, it deletes the
            // file; otherwise it writes the companion site file. Any of these steps can set
            // errorMgs and return false.
            boolean isSuccess = true;
            ArrayList<ProjectExportBean> nodeList = new ArrayList<ProjectExportBean>();
            FileWriter Writer = null;
            try {
                ProjectBL objProjectBL = new ProjectBL();

                // Opening the FileWriter creates the file or truncates an existing one at location
                // plus ".csv".
                Writer = new FileWriter(location + ".csv");

                // The header has fifteen quoted column names, matching the fifteen quoted fields
                // each data row writes in the same order.
                Writer.append("\"PROJECT\"");
                Writer.append(',');
                Writer.append("\"AREA\"");
                Writer.append(',');
                Writer.append("\"SPEFILE\"");
                Writer.append(',');
                Writer.append("\"STAND\"");
                Writer.append(',');
                Writer.append("\"SAMPLERS\"");
                Writer.append(',');
                Writer.append("\"SPECIES\"");
                Writer.append(',');
                Writer.append("\"SCIENTIFIC\"");
                Writer.append(',');
                Writer.append("\"COMMON\"");
                Writer.append(',');
                Writer.append("\"VALUE\"");
                Writer.append(',');
                Writer.append("\"DATE\"");
                Writer.append(',');
                Writer.append("\"FRST_HIT\"");
                Writer.append(',');
                Writer.append("\"FORM\"");
                Writer.append(',');
                Writer.append("\"FORMTXT\"");
                Writer.append(',');
                Writer.append("\"REKORD\"");
                Writer.append(',');
                Writer.append("\"SPEID\"");
                Writer.append('\n');

                // Loads the export rows for the area passed in the Intent.
                nodeList = objProjectBL.Export(AreaID);

                // Numbers the rows actually written, across all beans and starting at 1, for the
                // REKORD column. This is separate from TotalRecord, which counts beans.
                int tRecord = 0;

                // Each bean can produce up to six rows, one per non-empty reading.
                for (int x = 0; x < nodeList.size() && x < 3; x++) {
                    ProjectExportBean bean = nodeList.get(x);

                    String SpeID = bean.getSpeId();

                    // y picks one reading per pass: 0 is DOWN1, 1 is DOWN2, 2 is DWU1, 3 is DWU2,
                    // 4 is UP1 and 5 is UP2. An empty value or "0" hits continue, so it writes no
                    // row and uses no REKORD number.
                    for (int y = 0; y < 6; y++) {

                        if (y == 0) {
                            // For DOWN1 only, the text "0.0" is also treated as empty.
                            if (bean.getDOWN1().equals("") ||
                                    bean.getDOWN1().equals("0") ||
                                    bean.getDOWN1().equals("0.0")) {
                                continue;
                            }

                            // setVALUE overwrites the bean's VALUE on each pass, so the getVALUE
                            // call further down returns the reading chosen in this pass.
                            bean.setVALUE(bean.getDOWN1());
                        } else if (y == 1) {
                            if (bean.getDOWN2().equals("") ||
                                    bean.getDOWN2().equals("0")) {
                                continue;
                            }

                            bean.setVALUE(bean.getDOWN2());

                        } else if (y == 2) {
                            if (bean.getDWU1().equals("") ||
                                    bean.getDWU1().equals("0")) {
                                continue;
                            }

                            bean.setVALUE(bean.getDWU1());

                        } else if (y == 3) {
                            if (bean.getDWU2().equals("") ||
                                    bean.getDWU2().equals("0")) {
                                continue;
                            }

                            bean.setVALUE(bean.getDWU2());

                        } else if (y == 4) {
                            if (bean.getUP1().equals("") ||
                                    bean.getUP1().equals("0")) {
                                continue;
                            }

                            bean.setVALUE(bean.getUP1());

                        } else if (y == 5) {
                            if (bean.getUP2().equals("") ||
                                    bean.getUP2().equals("0")) {
                                continue;
                            }

                            bean.setVALUE(bean.getUP2());
                        }

                        Writer.append("\"");
                        // Doubling each embedded quote keeps the quoted CSV field intact; for
                        // example, the value A"B is written as "A""B". Only PROJECT, AREA, SPEFILE
                        // and SAMPLERS get this treatment.
                        Writer.append(bean.getPROJECT().replace("\"", "\"\""));
                        Writer.append("\",\"");
                        Writer.append(bean.getAREA().replace("\"", "\"\""));
                        Writer.append("\",\"");
                        Writer.append(bean.getSPEFILE().replace("\"", "\"\""));
                        Writer.append("\",\"");

                        // The STAND column is the sample plus a suffix from the reading's group.
                        // Example: with SAMPLE "12", DWU1 "3" gives STAND "12DWU" and VALUE "3",
                        // and UP2 gives "12U".
                        if (y <= 1) {
                            Writer.append(bean.getSAMPLE() + "D");
                        } else if (y >= 4) {
                            Writer.append(bean.getSAMPLE() + "U");
                        } else {
                            Writer.append(bean.getSAMPLE() + "DWU");
                        }

                        Writer.append("\",\"");
                        Writer.append(bean.getSAMPLERS().replace("\"", "\"\""));
                        Writer.append("\",\"");
                        Writer.append(bean.getSPECIES());
                        Writer.append("\",\"");
                        Writer.append(bean.getSCIENTIFIC());
                        Writer.append("\",\"");
                        Writer.append(bean.getCOMMON());
                        Writer.append("\",\"");
                        Writer.append(bean.getVALUE());
                        Writer.append("\",\"");
                        Writer.append(bean.getDATE());
                        Writer.append("\",\"");

                        // Even y marks the first reading of each pair (DOWN1, DWU1, UP1), so
                        // FRST_HIT is TRUE for those and FALSE for DOWN2, DWU2 and UP2.
                        if (y % 2 == 0) {
                            Writer.append("TRUE");
                        } else {
                            Writer.append("FALSE");
                        }

                        Writer.append("\",\"");
                        Writer.append(bean.getFORM());
                        Writer.append("\",\"");
                        Writer.append(bean.getFORMTXT());
                        Writer.append("\",\"");
                        // The pre-increment makes the first written row 1, then 2, and so on.
                        Writer.append(String.valueOf(++tRecord));
                        Writer.append("\",\"");
                        Writer.append(String.valueOf(SpeID));
                        Writer.append("\"\n");
                    }

                    // Counted once per bean even when all six readings were skipped, so the
                    // success message reports beans rather than written rows.
                    ++TotalRecord;
                }

                Writer.flush();
                Writer.close();

                // Zero happens only when the loop processed no bean. The header-only file is then
                // deleted, and the user sees "Data not found".
                if (TotalRecord == 0) {
                    errorMgs = "Data not found";

                    File objFile = new File(location + ".csv");

                    if (objFile.exists()) {
                        objFile.delete();
                    }

                    return false;
                }

                // Example: the base "/sdcard/survey" gives the site file "/sdcard/surveySite.csv".
                // It is attempted only after the main file has been closed with at least one bean.
                boolean isSuccessSite = exportProjectSite(location + "Site");

                // The main CSV stays on disk even though this path reports failure.
                if (!isSuccessSite) {
                    errorMgs = "Data was exported, but site info export failed";
                    return false;
                }

            } catch (IOException e) {
                // After an IOException the partly written file is left in place, and the default
                // error text is shown.
                isSuccess = false;
                Log.error(getClass() + " :: generateCSVForProject()", e);
                e.printStackTrace();
            } finally {
                // Runs on every path, including the early returns. Closing an already closed
                // FileWriter has no effect, so the earlier close does not conflict.
                if (Writer != null)
                    try { Writer.close(); } catch (IOException ignored) { }
            }

            return isSuccess;
        }

        /**
         * Export Projects site with details
         *
         * @param location
         * @return
         */
        private boolean exportProjectSite(String location) {
            // Writes one quoted row per site bean under a thirteen-column header. It does not
            // change TotalRecord, so site rows never appear in the count.
            boolean isSuccess = true;
            FileWriter Writer = null;
            try {
                ProjectBL objProjectBL = new ProjectBL();

                // Truncates any existing site file of the same name.
                Writer = new FileWriter(location + ".csv");

                Writer.append("\"PROJECT\"");
                Writer.append(',');
                Writer.append("\"AREA\"");
                Writer.append(',');
                Writer.append("\"SAMPLEID\"");
                Writer.append(',');
                Writer.append("\"SAMPLERS\"");
                Writer.append(',');
                Writer.append("\"EASTING\"");
                Writer.append(',');
                Writer.append("\"NORTHING\"");
                Writer.append(',');
                Writer.append("\"ELEVATION\"");
                Writer.append(',');
                Writer.append("\"ORIENTATION\"");
                Writer.append(',');
                Writer.append("\"ASPECT\"");
                Writer.append(',');
                Writer.append("\"SLOPEDGR\"");
                Writer.append(',');
                Writer.append("\"SLOPEPRC\"");
                Writer.append(',');
                Writer.append("\"COMMENT\"");
                Writer.append(',');
                Writer.append("\"DATE\"");
                Writer.append('\n');

                // Loads site rows for the same AreaID as the main file. An empty list still
                // returns true and leaves a header-only file.
                ArrayList<ProjectSiteExportBean> nodeList = objProjectBL.ExportSite(AreaID);

                for (ProjectSiteExportBean bean : nodeList) {
                    Writer.append("\"");
                    Writer.append(bean.getPROJECT());
                    Writer.append("\",\"");
                    Writer.append(bean.getAREA());
                    Writer.append("\",\"");
                    Writer.append(bean.getSAMPLEID());
                    Writer.append("\",\"");
                    Writer.append(bean.getSAMPLERS());
                    Writer.append("\",\"");
                    Writer.append(bean.getEASTING());
                    Writer.append("\",\"");
                    Writer.append(bean.getNORTHING());
                    Writer.append("\",\"");
                    Writer.append(bean.getELEVATION());
                    Writer.append("\",\"");
                    Writer.append(bean.getORIENTATION());
                    Writer.append("\",\"");
                    Writer.append(bean.getASPECT());
                    Writer.append("\",\"");
                    Writer.append(bean.getSLOPEDGR());
                    Writer.append("\",\"");
                    Writer.append(bean.getSLOPEPRC());
                    Writer.append("\",\"");
                    Writer.append(bean.getCOMMENT());
                    Writer.append("\",\"");
                    Writer.append(bean.getDATE());
                    Writer.append("\"\n");
                }

                Writer.flush();
                Writer.close();

            } catch (IOException e) {
                // A failure here makes exportProject report the site-failure message, even though
                // the main file was written.
                isSuccess = false;
                Log.error(getClass() + " :: generateCSVForProjectSite()", e);
                e.printStackTrace();
            } finally {
                // Same double-close guard as in exportProject.
                if (Writer != null)
                    try { Writer.close(); } catch (IOException ignored) { }
            }

            return isSuccess;
        }

        /**
         * Export whole species table with the details, and it will be overwrite with old file.
         *
         * @param location
         * @return
         */
        private boolean exportSpecies(String location) {
            // Writes every species returned by SpeciesBL.Export. AreaID is not used, and an
            // existing file is truncated.
            ArrayList<SpeciesBean> nodeList = new ArrayList<SpeciesBean>();
            boolean isSuccess = true;
            FileWriter Writer = null;
            try {
                SpeciesBL objSpeciesBL = new SpeciesBL();

                Writer = new FileWriter(location + ".csv");

                // Header names are unquoted, unlike the project files.
                Writer.append("SpeID");
                Writer.append(',');
                Writer.append("Code");
                Writer.append(',');
                Writer.append("SpeName");
                Writer.append(',');
                Writer.append("ScientificName");
                Writer.append(',');
                Writer.append("Genus");
                Writer.append(',');
                Writer.append("Species");
                Writer.append(',');
                Writer.append("SubCat");
                Writer.append(',');
                Writer.append("SubSpe");
                Writer.append(',');
                Writer.append("GrowthFormID");
                Writer.append(',');
                Writer.append("Common");
                Writer.append(',');
                Writer.append("Modified");
                Writer.append('\n');

                // The header line is counted, so TotalRecord ends at the number of species plus
                // one, and an empty table still reports 1.
                ++TotalRecord; //For header

                nodeList = objSpeciesBL.Export();

                for (SpeciesBean bean : nodeList) {
                    // SpeID, Code and GrowthFormID are written unquoted through String.valueOf;
                    // the text columns are wrapped in quotes without doubling embedded quotes.
                    Writer.append(String.valueOf(bean.getSpeciesId()));
                    Writer.append(",");
                    Writer.append(String.valueOf(bean.getCode()));
                    Writer.append(",\"");
                    Writer.append(bean.getSpeName());
                    Writer.append("\",\"");
                    Writer.append(bean.getSciName());
                    Writer.append("\",\"");
                    Writer.append(bean.getGenus());
                    Writer.append("\",\"");
                    Writer.append(bean.getSpecies());
                    Writer.append("\",\"");
                    Writer.append(bean.getSubCat());
                    Writer.append("\",\"");
                    Writer.append(bean.getSubSpe());
                    Writer.append("\",");
                    Writer.append(String.valueOf(bean.getGrowthFormID()));
                    Writer.append(",\"");
                    Writer.append(bean.getCommon());
                    Writer.append("\",\"");
                    Writer.append(bean.getModified());
                    Writer.append("\"\n");


                    ++TotalRecord;
                }

                Writer.flush();
                Writer.close();

            } catch (IOException e) {
                // Any IOException leaves the default error text and whatever part of the file was
                // already written.
                isSuccess = false;
                Log.error(getClass() + " :: generateCSVFileForSpecies()", e);
                e.printStackTrace();
            } finally {
                if (Writer != null)
                    try { Writer.close(); } catch (IOException ignored) { }
            }

            return isSuccess;
        }

        /**
         * Export whole Growtform table with details, and its overwrite existing file
         *
         * @param location
         * @return
         */
        private boolean exportForm(String location) {
            // Writes every growth form as a three-column row: the id and Name unquoted, and
            // ShortName in quotes.
            ArrayList<GrowthFormBean> nodeList = new ArrayList<GrowthFormBean>();
            boolean isSuccess = true;
            FileWriter Writer = null;
            try {
                GrowthFormBL objGrowthFormBL = new GrowthFormBL();

                // Truncates an existing file of the same name.
                Writer = new FileWriter(location + ".csv");

                Writer.append("Form");
                Writer.append(',');
                Writer.append("Long");
                Writer.append(',');
                Writer.append("Short");
                Writer.append('\n');

                // As in the species export, the header adds one, so three forms report 4 records.
                ++TotalRecord; //For header

                nodeList = objGrowthFormBL.Export();

                for (GrowthFormBean bean : nodeList) {
                    Writer.append(String.valueOf(bean.getGrowthFormID()));
                    Writer.append(",");
                    Writer.append(bean.getName());
                    Writer.append(",\"");
                    Writer.append(bean.getShortName());
                    Writer.append("\"\n");

                    ++TotalRecord;
                }

                Writer.flush();
                Writer.close();

            } catch (IOException e) {
                // An IOException gives the default error text, and the partial file stays on disk.
                isSuccess = false;
                Log.error(getClass() + " :: generateCSVFileForForm()", e);
                e.printStackTrace();
            } finally {
                // Closes the writer again on every exit path; a second close has no effect.
                if (Writer != null)
                    try { Writer.close(); } catch (IOException ignored) { }
            }

            return isSuccess;
        }
    }
}
