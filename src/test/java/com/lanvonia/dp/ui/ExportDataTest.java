/*
 * Robolectric tests that run the export the way a user does, through Project View's menus and the
 * Save button. They check the alert text, each CSV line of the data and site files, and the
 * overwrite question.
 */
package com.lanvonia.dp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.db.DataAccess;
import com.lanvonia.dp.util.Const;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Project View > Project > Export to internal / external > Project / Area, then Save.
 */
public class ExportDataTest extends IoScreenTest {

	/**
	 * Every header field and every value is written inside double quotes.
	 */
	private static final String HEADER = "\"PROJECT\",\"AREA\",\"SPEFILE\",\"STAND\",\"SAMPLERS\",\"SPECIES\","
			+ "\"SCIENTIFIC\",\"COMMON\",\"VALUE\",\"DATE\",\"FRST_HIT\",\"FORM\",\"FORMTXT\",\"REKORD\",\"SPEID\"";

	@Test
	public void projectExportWritesTheReadingsAndTheSites() throws Exception {
		seedProject();

		String alert = exportProjectFromMenu();

		File data = new File(internal, "alpine.csv");
		assertEquals("2 records written to " + internal + "/alpine.csv", alert);
		// The app's home and its day's log move to the chosen storage.
		assertTrue(new File(internal, Const.NAME_OF_PROJECT + "/Log").isDirectory());
		assertEquals(Arrays.asList(HEADER,
				"\"Alpine\",\"North\",\"Flora\",\"S1D\",\"Ann\",\"1\",\"Litter\",\"Leaf litter\",\"2.5\",\"2026-12-01\",\"TRUE\",\"1\",\"Ground cover\",\"1\",\"1\"",
				"\"Alpine\",\"North\",\"Flora\",\"S1U\",\"Ann\",\"1\",\"Litter\",\"Leaf litter\",\"1\",\"2026-12-01\",\"TRUE\",\"1\",\"Ground cover\",\"2\",\"1\"",
				"\"Alpine\",\"North\",\"Flora\",\"S1DWU\",\"Ann\",\"3\",\"Poa labillardierei\",\"Common tussock grass\",\"3\",\"2026-12-01\",\"FALSE\",\"2\",\"Grass\",\"3\",\"3\""),
				lines(data));
		assertEquals(Arrays.asList(
				"\"PROJECT\",\"AREA\",\"SAMPLEID\",\"SAMPLERS\",\"EASTING\",\"NORTHING\",\"ELEVATION\",\"ORIENTATION\",\"ASPECT\",\"SLOPEDGR\",\"SLOPEPRC\",\"COMMENT\",\"DATE\"",
				"\"Alpine\",\"North\",\"S1\",\"Ann\",\"\",\"\",\"\",\"90\",\"180\",\"10\",\"17.6\",\"\",\"2026-12-01\""),
				lines(new File(internal, "alpineSite.csv")));
	}

	/** Each of the six readings gets its STAND suffix and FRST_HIT; only three rows are read. */
	@Test
	public void areaExportWritesEachSlotFromTheFirstThreeRows() throws Exception {
		seedProject();
		addData(4, 4, "1", "2", "3", "4", "5", "6");
		addData(5, 5, "7", "0", "0", "0", "0", "0");
		// A table name that contains a space checks that SPEFILE carries the renamed table name.
		new DataAccess().execute("ALTER TABLE Flora RENAME TO \"Alpine Flora\"");
		new DataAccess().execute("UPDATE SpeciesTable SET TableName = 'Alpine Flora'");
		// Litter is no longer in the species table and the sample holds no comment: both still export
		new DataAccess().execute("DELETE FROM \"Alpine Flora\" WHERE Id = 1");
		new DataAccess().execute("UPDATE Samples SET Comment = NULL");

		Export_Data export = fromMenu(projectView(), Export_Data.class, R.id.main_btnProject,
				R.id.project_btnExportToExternal, R.id.export_btnArea);
		String alert = save(export);

		assertEquals("3 records written to " + external + "/alpine-North.csv", alert);
		List<String> lines = lines(new File(external, "alpine-North.csv"));
		// There are the header, Litter's two lines and Poa's one line, then six lines for species
		// 4. Species 5, the fourth SampleData row, writes no line.
		assertEquals(4 + 6, lines.size());
		String[] slots = { "S1D,TRUE,1", "S1D,FALSE,2", "S1DWU,TRUE,3", "S1DWU,FALSE,4", "S1U,TRUE,5", "S1U,FALSE,6" };
		for (int i = 0; i < 6; i++) {
			// Dropping the quotes and splitting on commas gives field 2 SPEFILE, 3 STAND, 5
			// SPECIES, 8 VALUE and 10 FRST_HIT.
			String[] field = lines.get(4 + i).replace("\"", "").split(",");
			assertEquals("4", field[5]);
			assertEquals("Alpine Flora", field[2]);
			// The six values go in slot order Down1, Down2, DWU1, DWU2, Up1, Up2, and the second
			// slot of each pair has FRST_HIT FALSE.
			assertEquals(slots[i], field[3] + "," + field[10] + "," + field[8]);
		}
		// The site file holds the header and the one seeded sample.
		assertEquals(2, lines(new File(external, "alpine-NorthSite.csv")).size());
	}

	@Test
	public void existingFileIsReplacedOnlyAfterYesAndNoDataLeavesNoFile() throws Exception {
		seedProject();
		File data = new File(internal, "alpine.csv");
		write(data, "old");
		Export_Data export = fromMenu(projectView(), Export_Data.class, R.id.main_btnProject,
				R.id.project_btnExportToInternal, R.id.export_btnProject);

		// Save stops at the question while the file exists, and No keeps the old content and
		// leaves the screen open.
		assertEquals("This file already exists.\n Do you want to replace it?", save(export));
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("old"), lines(data));
		assertFalse(export.isFinishing());

		// With every reading deleted, Yes leads to "Data not found", and neither the old data file
		// nor a site file is left afterwards.
		new DataAccess().execute("DELETE FROM SampleData");
		save(export);
		AlertDialog question = latestAlert();
		answer(DialogInterface.BUTTON_POSITIVE);
		// Waits for an alert other than the question, so the overwrite question itself is never
		// read as the result.
		assertEquals("Data not found", nextAlert(question));
		assertFalse(data.exists());
		assertFalse(new File(internal, "alpineSite.csv").exists());
	}
}
