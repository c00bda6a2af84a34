/*
 * Robolectric tests of the import screens. They cover a project exported and read back, a project
 * read from a subfolder picked in the folder popup, a folder that has gone, species and growth
 * form lists exported and imported back, and files with wrong columns. Each import is judged by
 * the database rows it leaves, rendered as text by rows().
 */
package com.lanvonia.dp.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.bean.SpeciesBean;
import com.lanvonia.dp.bl.SpeciesBL;
import com.lanvonia.dp.bl.SpeciesTableBL;
import com.lanvonia.dp.db.DataAccess;
import com.lanvonia.dp.util.Const;
import com.lanvonia.dp.util.Pref;
import com.lanvonia.dp.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * Project View > Project > Import from internal / external, and the species and growth form
 * imports the full version starts.
 */
public class ImportDataTest extends IoScreenTest {

	/**
	 * Joins each reading to its sample, area, project and species table name, so that a whole
	 * imported project can be compared as a single string.
	 */
	private static final String PROJECT_ROWS = "SELECT p.Name, p.DataFile, t.TableName, a.Name, s.Name, s.Sampler, "
			+ "s.Elevation, s.Orientation, s.Aspect, s.SlopeDgr, s.SlopePrc, s.Comment, s.Northing, s.Easting, "
			+ "s.Modified, d.SpeID, d.Code, d.Down1, d.Down2, d.DWU1, d.DWU2, d.Up1, d.Up2 FROM Projects p "
			+ "JOIN SpeciesTable t ON t.SpeciesTableID = p.SpeciesTableID JOIN Areas a ON a.ProjectID = p.ProjectID "
			+ "JOIN Samples s ON s.AreaID = a.AreaID JOIN SampleData d ON d.SampleID = s.SampleID ";

	private static final String SPECIES_COLUMNS = "Code, SpeName, ScientificName, Genus, Species, SubCat, SubSpe, "
			+ "GrowthFormID, Common, Modified";

	private static final String FORM_ROWS = "SELECT GrowthFormID, Name, ShortName FROM GrowthForm ORDER BY 1";

	/** The exported project comes back into the same rows once the overwrite question gets YES. */
	@Test
	public void exportedProjectImportsBackAfterTheOverwriteQuestion() throws Exception {
		seedProject();
		exportProjectFromMenu();
		// This is the snapshot that the reimported project must match exactly.
		String before = rows(PROJECT_ROWS + "ORDER BY d.Code");

		Import_Data screen = importFromMenu(R.id.project_btnImportToInternal);
		// The listing shows both files the export wrote.
		assertEquals(Arrays.asList("alpine.csv", "alpineSite.csv"), listed(screen));
		pick(screen, "alpine.csv");
		// The project already exists, so the import asks first; No closes the screen and leaves
		// only the seeded project.
		assertEquals("Project is already exists. Do you want to overwrite project", message());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());
		assertEquals(String.valueOf(projectId), rows("SELECT ProjectID FROM Projects").trim());

		screen = importFromMenu(R.id.project_btnImportToInternal);
		pick(screen, "alpine.csv");
		AlertDialog question = latestAlert();
		answer(DialogInterface.BUTTON_POSITIVE);
		// null means the screen finished with no alert shown.
		assertNull(finishedOrAlert(screen, question));
		assertEquals(before, rows(PROJECT_ROWS + "ORDER BY d.Code"));
		// After overwriting there is a single project left, and that project is made current.
		assertEquals(rows("SELECT ProjectID FROM Projects").trim(), Pref.getValue("CURRENT_PROJECT_ID", ""));
	}

	/**
	 * A subfolder picked in the folder list is listed and imported; the file's slots fill each reading,
	 * and a second project gets its own area and sample under the same names.
	 */
	@Test
	public void pickedSubfolderIsListedAndItsProjectImported() throws Exception {
		// The decoy in the top folder shows that the list follows the folder that was picked.
		write(new File(external, "decoy.csv"), "PROJECT");
		File trip = new File(external, "trip");
		trip.mkdir();
		String[] stands = { "C1D", "C1D", "C1DWU", "C1DWU", "C1U", "C1U" };
		String[] data = new String[8];
		data[0] = "PROJECT,AREA,SPEFILE,STAND,SAMPLERS,SPECIES,SCIENTIFIC,COMMON,VALUE,DATE,FRST_HIT,FORM,FORMTXT,REKORD,SPEID";
		// Builds one row per slot with value i + 1 and FRST_HIT alternating TRUE and lower-case
		// "false". For example, i = 1 gives stand C1D, "false" and value 2, which lands in Down2.
		for (int i = 0; i < 6; i++)
			data[i + 1] = "Coast,O'Hara Dunes,Flora," + stands[i] + ",Bo,4,Themeda triandra,,"
					+ (i + 1) + ",2026-11-02," + (i % 2 == 0 ? "TRUE" : "false") + ",2,Grass," + (i + 1) + ",4";
		// A second project using the same area and sample names.
		data[7] = "Inland,O'Hara Dunes,Flora,C1D,Bo,4,Themeda triandra,,7,2026-11-02,TRUE,2,Grass,7,4";
		write(new File(trip, "coast.csv"), data);
		// The site row fills the sample's fields, and its apostrophes must survive import.
		write(new File(trip, "coastSite.csv"),
				"PROJECT,AREA,SAMPLEID,SAMPLERS,EASTING,NORTHING,ELEVATION,ORIENTATION,ASPECT,SLOPEDGR,SLOPEPRC,COMMENT,DATE",
				"Coast,O'Hara Dunes,C1,Bo,512,6080,40,45,270,5,8.7,Bo's plot,2026-11-02");

		Import_Data screen = importFromMenu(R.id.project_btnImportToExternal);
		// Only files are listed, so the subfolder "trip" is absent here.
		assertEquals(Arrays.asList("decoy.csv"), listed(screen));
		click(screen, R.id.edtFolder);
		ListView folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.OptionList);
		// Item 1 of the popup list is the folder "trip", as the next assertion checks.
		shadowOf(folders).performItemClick(1);
		assertEquals("trip", ((TextView) screen.findViewById(R.id.edtFolder)).getText().toString());
		assertEquals(Arrays.asList("coast.csv", "coastSite.csv"), listed(screen));

		assertNull(importFile(screen, "coast.csv"));
		// The six readings of the slot rows fill Down1 to Up2 as 1 to 6. Northing 6080 comes
		// before Easting 512 because of the column order in PROJECT_ROWS.
		assertEquals("Coast|coast|Flora|O'Hara Dunes|C1|Bo|40|45|270|5|8.7|Bo's plot|6080|512|2026-11-02|4|4|1|2|3|4|5|6\n",
				rows(PROJECT_ROWS + "WHERE p.Name = 'Coast'"));
		// Inland gets its own area and sample under the same names, holding only its value 7.
		assertEquals("Inland|O'Hara Dunes|C1|7\n", rows("SELECT p.Name, a.Name, s.Name, d.Down1 FROM Projects p JOIN Areas a "
				+ "ON a.ProjectID = p.ProjectID JOIN Samples s ON s.AreaID = a.AreaID JOIN SampleData d ON d.SampleID = s.SampleID "
				+ "WHERE p.Name = 'Inland'"));
	}

	/** Opened again (as after a turn) once its folder has gone, the screen lists no files. */
	@Test
	public void goneFolderListsNoFiles() {
		Import_Data screen = importFromMenu(R.id.project_btnImportToInternal);
		// The screen is started again with the same intent after its folder has been deleted, and
		// its list comes out empty.
		internal.delete();
		assertTrue(listed(start(Import_Data.class, screen.getIntent())).isEmpty());
	}

	@Test
	public void speciesAndGrowthFormsExportAndImportBack() throws Exception {
		// Removing code 1 and putting apostrophes in a common name and a form name tests the
		// quoting on both export and import.
		new DataAccess().execute("DELETE FROM Flora WHERE Code = 1");
		new DataAccess().execute("UPDATE Flora SET Common = 'Banks'' grass' WHERE Code = 3");
		new DataAccess().execute("UPDATE GrowthForm SET Name = 'Farmer''s herb' WHERE GrowthFormID = 3");
		Pref.setValue("CURRENT_SPECIES_FILE", "Flora");
		Const.isInternalStorageAvailable = true;
		// Mode "3" exports the species table and mode "4" exports the growth forms. Both write to
		// internal storage because SET_EXTERNAL 3 was passed and internal storage is flagged as
		// available.
		assertEquals("8 records exported to " + internal + "/Alps.csv", save(exportScreen("3", "Alps", 3)));
		assertEquals("6 records exported to " + internal + "/Forms.csv", save(exportScreen("4", "Forms", 3)));
		String forms = rows(FORM_ROWS);
		// Overwriting every form name means only the import can bring back the saved names.
		new DataAccess().execute("UPDATE GrowthForm SET Name = 'gone'");

		// Import mode "2" reads a species file and mode "3" reads a growth form file.
		assertNull(importFile(importScreen("2", 1), "Alps.csv"));
		assertNull(importFile(importScreen("3", 1), "Forms.csv"));

		// The imported table Alps must match Flora column for column.
		assertEquals(rows("SELECT " + SPECIES_COLUMNS + " FROM Flora ORDER BY Code"),
				rows("SELECT " + SPECIES_COLUMNS + " FROM Alps ORDER BY Code"));
		assertEquals(forms, rows(FORM_ROWS));
		// Importing a species file makes it the current species file, which the SpeciesBL calls
		// below then read.
		assertEquals("Alps", Pref.getValue("CURRENT_SPECIES_FILE", ""));
		SpeciesBL species = new SpeciesBL();
		assertEquals(7, species.List(new SpeciesBean()).size());
		assertEquals("Poa labillardierei", species.Search("Poa").get(0).getSpeName());
		assertEquals(2, species.getID(3));
	}

	@Test
	public void fileMissingAColumnIsAnInvalidFormat() throws Exception {
		// The STAND column is missing.
		write(new File(internal, "bad.csv"),
				"PROJECT,AREA,SPEFILE,SAMPLERS,SPECIES,SCIENTIFIC,COMMON,VALUE,DATE,FRST_HIT,FORM,FORMTXT,REKORD,SPEID",
				"Bad,North,Flora,Ann,1,Litter,,2,2026-12-01,TRUE,1,Ground cover,1,1");
		// The Genus column is missing.
		write(new File(internal, "Trees.csv"),
				"SpeID,Code,SpeName,ScientificName,Species,SubCat,SubSpe,GrowthFormID,Common,Modified",
				"1,1,\"Gum\",\"Eucalyptus\",\"\",\"\",\"\",5,\"Gum\",\"2026\"");
		// The column names are not those of a growth form file.
		write(new File(internal, "Forms.csv"), "Form,Short", "1,\"GC\"");
		// A growth form list picked as a species file is named after the app's own table
		write(new File(external, "GrowthForm.csv"), "GrowthFormID,Name,ShortName", "1,\"Ground cover\",\"GC\"");

		assertEquals("Invalid file format for import", importFile(importScreen("1", 1), "bad.csv"));
		assertEquals("Invalid file format for import", importFile(importScreen("2", 1), "Trees.csv"));
		// SET_EXTERNAL 2 makes the import read the external folder.
		assertEquals("Invalid file format for import", importFile(importScreen("2", 2), "GrowthForm.csv"));
		assertEquals("Invalid file format for import", importFile(importScreen("3", 1), "Forms.csv"));
		// No project is created, no species table is registered under either name, and the growth
		// form table keeps its 5 rows.
		assertEquals("", rows("SELECT Name FROM Projects WHERE Name = 'Bad'"));
		assertEquals(0, new SpeciesTableBL().tableExists("Trees"));
		assertEquals(0, new SpeciesTableBL().tableExists("GrowthForm"));
		assertEquals(5, count("SELECT COUNT(*) FROM GrowthForm"));
	}

	@Test
	public void splitReadsQuotedAndPlainFields() {
		// A doubled quote inside quotes becomes one quote, a comma inside quotes stays in the
		// field, and a trailing comma yields a last empty field.
		assertArrayEquals(new String[] { "Bo, \"Jr\"", "plain", "", "a,b", "" },
				Utils.split("\"Bo, \"\"Jr\"\"\",plain,\"\",\"a,b\","));
	}

	private Import_Data importFromMenu(int button) {
		return fromMenu(projectView(), Import_Data.class, R.id.main_btnProject, button);
	}

	/**
	 * The text of the alert shown most recently.
	 */
	private static String message() {
		return shadowOf(latestAlert()).getMessage().toString();
	}
}
