/*
 * Exercises Project View's entry modes end to end: a menu item switches the screen into New
 * Project, New Area or New Sample entry, the helpers fill its fields, and Go to Veg checks the
 * fields, saves rows and starts Species. Outcomes are read in three places: SQL counts against the
 * database, the preferences that hold the current project and sample, and the extras of the next
 * started intent. Tests that need existing rows call seedProject() first and compare against its
 * projectId, areaId and sampleId. Rebuilding with open() after a finish, or pausing and resuming
 * the controller, is how a test sees what the screen reloads.
 */
package com.lanvonia.dp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.ScreenTest;
import com.lanvonia.dp.bean.SampleBean;
import com.lanvonia.dp.bl.SampleBL;
import com.lanvonia.dp.util.Pref;
import com.lanvonia.dp.util.Storage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

/**
 * Project View's entry modes, pickers, checks, slope conversion and purges, each started from its
 * menu button or field.
 */
public class ProjectViewTest extends ScreenTest {

	/**
	 * Kept so that tests can pause and resume the same screen, as backFromVeg() and
	 * cancelLeavesEntryMode do.
	 */
	private ActivityController<Project_View> controller;
	private Project_View screen;

	private void open() {
		controller = Robolectric.buildActivity(Project_View.class).setup();
		screen = controller.get();
	}

	/** Back from Species: its Back sets browse mode, then this screen resumes. */
	private void backFromVeg() {
		Project_View.Layout_Mode = 1;
		controller.pause().resume();
	}

	/** Opens the main menu from the header image, then clicks each item in turn. */
	private void menu(int... items) {
		click(screen, R.id.ivProMenuLeftBtn);
		for (int item : items)
			click(screen, item);
	}

	/**
	 * setText moves no focus, so listeners that act when a field is left do not run. The slope
	 * test calls its focus listener by hand for that reason.
	 */
	private void type(int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Clicks a field that opens a DDL_Popup, then picks the row at that position. */
	private void pick(int field, int position) {
		click(screen, field);
		// The latest popup the application showed. The assertion proves that the click opened one.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView();
		// A null view is enough, since only the position is passed on. Idling runs any work the
		// pick posted before the caller reads the fields.
		list.performItemClick(null, position, 0);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Fills every field New Project requires but leaves how the entry ends (Go to Veg, Exit or
	 * Back) to the caller. Picking species row 0 gives the Flora table, stored as SpeciesTableID
	 * 1.
	 */
	private void enterProject(String name) {
		menu(R.id.main_btnProject, R.id.project_btnProject);
		type(R.id.edtProject, name);
		type(R.id.txtDataFile, name.toLowerCase());
		pick(R.id.txtSpecies, 0);
		type(R.id.edtArea, "North");
		type(R.id.edtSampleID, "S1");
		type(R.id.txtSampler, "Ann");
	}

	/** Project > New Area, its first sample by Bo, then Go to Veg. */
	private void enterArea(String area, String sample) {
		menu(R.id.main_btnProject, R.id.project_btnArea);
		type(R.id.edtArea, area);
		type(R.id.edtSampleID, sample);
		type(R.id.txtSampler, "Bo");
		click(screen, R.id.btnGoToVeg);
	}

	/** Project > New Sample by Bo, then Go to Veg. */
	private void enterSample(String sample) {
		menu(R.id.main_btnProject, R.id.project_btnSample);
		type(R.id.edtSampleID, sample);
		type(R.id.txtSampler, "Bo");
		click(screen, R.id.btnGoToVeg);
	}

	@Test
	public void newProjectGoesToVegWithItsRowsSaved() {
		open();
		enterProject("Alpine");
		click(screen, R.id.btnGoToVeg);

		assertEquals(1, count("SELECT COUNT(*) FROM Projects WHERE Name = 'Alpine' AND DataFile = 'alpine' AND SpeciesTableID = 1"));
		assertEquals(1, count("SELECT COUNT(*) FROM Areas WHERE Name = 'North'"));
		assertEquals(1, count("SELECT COUNT(*) FROM Samples WHERE Name = 'S1' AND Sampler = 'Ann'"));
		// With a single project in the table, this query yields its id. The screen must have
		// stored that id as the current project.
		assertEquals(String.valueOf(count("SELECT ProjectID FROM Projects")), Pref.getValue("CURRENT_PROJECT_ID", "0"));
		Intent veg = shadowOf(screen).getNextStartedActivity();
		assertEquals(Species.class.getName(), veg.getComponent().getClassName());
		// The SPECIES_ID extra carries the new sample's id.
		assertEquals(String.valueOf(count("SELECT SampleID FROM Samples")), veg.getStringExtra("SPECIES_ID"));
		assertEquals("Flora", veg.getStringExtra("SPECIES_FILE"));
		assertEquals("alpine", veg.getStringExtra("DATA_FILE"));
		assertEquals("S1", veg.getStringExtra("SPECIES"));

		// A sample added next leaves the saved project and area as they are.
		enterSample("S2");
		// S2 joins the North area that S1 created, and no second Alpine project appears.
		assertEquals(2, count("SELECT COUNT(*) FROM Samples JOIN Areas USING (AreaID) WHERE Areas.Name = 'North'"));
		assertEquals(1, count("SELECT COUNT(*) FROM Projects WHERE Name = 'Alpine'"));
	}

	@Test
	public void newProjectIsSavedByExitAndByBackYes() {
		open();
		enterProject("Exit");
		menu(R.id.main_btnProject, R.id.project_btnExit);
		assertTrue(screen.isFinishing());

		open();
		enterProject("Back");
		// Both key events are sent so the screen sees a whole Back press. Instead of finishing, it
		// asks whether to save.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(screen.isFinishing());
		assertEquals("Save Project", shadowOf(latestAlert()).getTitle());
		// Yes saves the entry and then finishes. The count below shows that both Exit and Back Yes
		// saved a project with its sample.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());

		assertEquals(2, count("SELECT COUNT(*) FROM Projects WHERE Name IN ('Exit', 'Back')"));
		assertEquals(2, count("SELECT COUNT(*) FROM Samples"));
	}

	@Test
	public void newAreaAndNewSampleGoInTheCurrentProjectAndArea() {
		seedProject();
		open();
		enterArea("South", "S2");
		// The new area is attached to the seeded project, the one that is current.
		assertEquals(1, count("SELECT COUNT(*) FROM Areas WHERE Name = 'South' AND ProjectID = " + projectId));
		assertEquals(1, count("SELECT COUNT(*) FROM Samples JOIN Areas USING (AreaID) WHERE Samples.Name = 'S2' AND Areas.Name = 'South'"));
		// Once back from Species, the screen shows the new area as the current one.
		backFromVeg();
		assertEquals("South", text(R.id.txtArea));

		enterSample("S3");
		assertEquals(1, count("SELECT COUNT(*) FROM Samples JOIN Areas USING (AreaID) WHERE Samples.Name = 'S3' AND Areas.Name = 'South'"));
		// The seeded North area and the new South area make two, so New Sample added none of its
		// own.
		assertEquals(2, count("SELECT COUNT(*) FROM Areas"));
	}

	@Test
	public void pickersFillTheFieldsAndTheCurrentRowsComeBack() {
		seedProject();
		open();
		assertEquals("Alpine", text(R.id.txtProject));
		assertEquals("Flora", text(R.id.txtSpecies));
		assertEquals("North", text(R.id.txtArea));
		assertEquals("S1", text(R.id.txtSampleID));
		assertEquals("Ann", text(R.id.txtSampler));
		// Every field shown comes from the seeded rows, the orientation included.
		assertEquals("90", text(R.id.txtOrientation));
		assertEquals("Dec-01-2026", text(R.id.txtDate));

		// The sample picker saves the sample on screen before it opens.
		SampleBean second = new SampleBean();
		second.setAreaID(areaId);
		second.setName("S0");
		second.setSampler("Cy");
		// Inserted straight through SampleBL so that the picker lists two samples. Insert returns
		// the new row's id.
		int secondId = new SampleBL().Insert(second);
		type(R.id.txtComment, "Wet");
		pick(R.id.txtSampleID, 1);
		assertEquals("S0", text(R.id.txtSampleID));
		assertEquals("Cy", text(R.id.txtSampler));
		assertEquals(String.valueOf(secondId), Pref.getValue("CURRENT_SAMPLE_ID", ""));
		// The comment typed on S1 was saved before the picker switched to S0.
		assertEquals(1, count("SELECT COUNT(*) FROM Samples WHERE Name = 'S1' AND Comment = 'Wet'"));
		// Rebuilding restores S0 from the saved current-sample preference. Its comment is empty
		// because S0 never had one.
		screen.finish();
		open();
		assertEquals("S0", text(R.id.txtSampleID));
		assertEquals("Cy", text(R.id.txtSampler));
		assertEquals("", text(R.id.txtComment));

		// Adds South with S2. Without a pass through backFromVeg(), the rebuilt screen still shows
		// North.
		enterArea("South", "S2");
		screen.finish();

		open();
		assertEquals("North", text(R.id.txtArea));
		// A list closed by Back or an outside touch opens again.
		click(screen, R.id.txtArea);
		// Dismissing the list, as Back or an outside touch would, checks that the field can open
		// its list again.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		// Picking South moves the sample and sampler fields to South's sample, S2 by Bo.
		pick(R.id.txtArea, 1);
		assertEquals("South", text(R.id.txtArea));
		assertEquals("S2", text(R.id.txtSampleID));
		assertEquals("Bo", text(R.id.txtSampler));
		pick(R.id.txtSampler, 0);
		assertEquals("Ann", text(R.id.txtSampler));
		screen.finish();

		// The picked area and sample are still current after a rebuild.
		open();
		assertEquals("South", text(R.id.txtArea));
		assertEquals("S2", text(R.id.txtSampleID));
	}

	@Test
	public void dateFieldTakesThePickedDate() {
		seedProject();
		open();
		click(screen, R.id.txtDate);
		android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals(2026, dialog.getDatePicker().getYear());
		// DatePicker months are zero-based, so 11 is December, the seeded month.
		assertEquals(11, dialog.getDatePicker().getMonth());
		dialog.updateDate(2025, 0, 31);
		// The positive button applies the picked date, and idling runs the callback it posted.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The field shows the date as abbreviated month, day and year. The count below finds it
		// stored in year-month-day form.
		assertEquals("Jan-31-2025", text(R.id.txtDate));
		click(screen, R.id.btnGoToVeg);
		assertEquals(1, count("SELECT COUNT(*) FROM Samples WHERE Modified = '2025-01-31'"));
	}

	@Test
	public void checksRefuseTheSaveWithTheirMessages() throws Exception {
		seedProject();
		open();
		menu(R.id.main_btnProject, R.id.project_btnProject);
		click(screen, R.id.btnGoToVeg);
		// With the name empty, the check stops at that one message.
		assertEquals("Project name is empty", ShadowToast.getTextOfLatestToast());

		type(R.id.edtProject, "alpine");
		click(screen, R.id.btnGoToVeg);
		// The name check ignores case: 'alpine' clashes with the seeded 'Alpine'. The later
		// failures are joined into the same toast, one per line.
		assertEquals("Project name already exists. Must be unique.\nData file is empty\nSpecies field is empty",
				ShadowToast.getTextOfLatestToast());

		type(R.id.edtProject, "Other");
		type(R.id.txtDataFile, "other");
		type(R.id.txtSpecies, "Fauna");
		click(screen, R.id.btnGoToVeg);
		// No table named Fauna exists, so the lookup fails and the toast keeps the leading newline
		// exactly as the screen builds it.
		assertEquals("\nSpecies data not found in the database", ShadowToast.getTextOfLatestToast());
		// The failed table lookup is an error row in the day's log.
		assertTrue(new String(Files.readAllBytes(Storage.verifyLogFile().toPath())).contains("tableExists()"));

		pick(R.id.txtSpecies, 0);
		click(screen, R.id.btnGoToVeg);
		assertEquals("Area name is empty", ShadowToast.getTextOfLatestToast());
		type(R.id.edtArea, "North");
		click(screen, R.id.btnGoToVeg);
		assertEquals("Sample ID is empty", ShadowToast.getTextOfLatestToast());

		// Each value sits just outside its rule: 361 is over 360, 'x' is not a number, -1 is under
		// 0, 501 is over 500, and the easting has 21 digits.
		type(R.id.edtSampleID, "S1");
		type(R.id.txtOrientation, "361");
		type(R.id.txtAspect, "x");
		type(R.id.txtSlopeDgr, "-1");
		type(R.id.txtSlopePrc, "501");
		type(R.id.txtEasting, "123456789012345678901");
		click(screen, R.id.btnGoToVeg);
		// All the failures come in one toast, in this fixed order, with Sampler first.
		assertEquals("\nSampler is empty\nInvalid Easting\nOrientation must be 0 - 360 degrees"
				+ "\nAspect must be 0 - 360 degrees\nSlope must be 0 - 90 degrees\nSlope % must be 0 - 500 %",
				ShadowToast.getTextOfLatestToast());
		// A refused save writes no project and starts no screen.
		assertEquals(1, count("SELECT COUNT(*) FROM Projects"));
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void duplicateAreaAndSampleNamesAreRefused() {
		seedProject();
		open();
		// 'north' is refused against the seeded 'North', so the area check ignores case as well.
		enterArea("north", "S9");
		assertEquals("Area name already exists", ShadowToast.getTextOfLatestToast());

		open();
		menu(R.id.main_btnProject, R.id.project_btnSample);
		// 's1' clashes with the seeded 'S1' in the same way, and the sample count stays at one.
		type(R.id.edtSampleID, "s1");
		type(R.id.txtSampler, "Ann");
		click(screen, R.id.btnGoToVeg);
		assertEquals("Sample already exists", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("SELECT COUNT(*) FROM Samples"));
	}

	@Test
	public void leavingASlopeFieldFillsTheOther() {
		open();
		View degrees = screen.findViewById(R.id.txtSlopeDgr);
		View percent = screen.findViewById(R.id.txtSlopePrc);
		type(R.id.txtSlopeDgr, "45");
		// Calls the focus listener directly because setText never moves focus. Worked number: tan
		// 45° × 100 = 100, shown as 100.0.
		degrees.getOnFocusChangeListener().onFocusChange(degrees, false);
		assertEquals("100.0", text(R.id.txtSlopePrc));
		type(R.id.txtSlopePrc, "57.7350269");
		// atan(57.7350269 / 100) = atan(0.577350269) = 30°, shown as 30.0.
		percent.getOnFocusChangeListener().onFocusChange(percent, false);
		assertEquals("30.0", text(R.id.txtSlopeDgr));
	}

	@Test
	public void purgesRemoveTheRowAndAllBelowItAfterYes() {
		seedProject();
		open();
		menu(R.id.main_btnProject, R.id.project_btnPurge, R.id.purge_btnSample);
		// No leaves the sample in place. The same menu path is then repeated and answered Yes.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, count("SELECT COUNT(*) FROM Samples"));
		menu(R.id.main_btnProject, R.id.project_btnPurge, R.id.purge_btnSample);
		answer(DialogInterface.BUTTON_POSITIVE);
		// Yes removes the sample together with its SampleData rows and clears the sample field.
		assertEquals(0, count("SELECT COUNT(*) FROM Samples"));
		assertEquals(0, count("SELECT COUNT(*) FROM SampleData"));
		assertEquals("", text(R.id.txtSampleID));

		// Each seedProject() call adds another project, and projectId, areaId and sampleId follow
		// the latest one.
		seedProject();
		open();
		menu(R.id.main_btnProject, R.id.project_btnPurge, R.id.purge_btnArea);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, count("SELECT COUNT(*) FROM Areas WHERE AreaID = " + areaId));
		assertEquals(0, count("SELECT COUNT(*) FROM Samples"));
		assertEquals(0, count("SELECT COUNT(*) FROM SampleData"));

		seedProject();
		open();
		menu(R.id.main_btnProject, R.id.project_btnPurge, R.id.purge_btnProject);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, count("SELECT COUNT(*) FROM Projects WHERE ProjectID = " + projectId));
		assertEquals(0, count("SELECT COUNT(*) FROM Areas WHERE ProjectID = " + projectId));
		assertEquals(0, count("SELECT COUNT(*) FROM Samples WHERE AreaID = " + areaId));
		assertEquals(0, count("SELECT COUNT(*) FROM SampleData WHERE SampleID = " + sampleId));
		// Three projects were seeded and one was purged, so two remain. Because projects remain,
		// the screen stays open.
		assertEquals(2, count("SELECT COUNT(*) FROM Projects"));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void purgingTheLastProjectOffersToClose() {
		seedProject();
		open();
		menu(R.id.main_btnProject, R.id.project_btnPurge, R.id.purge_btnProject);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, count("SELECT COUNT(*) FROM Projects"));
		// With no project left, a second Purge Project alert appears. Answering Yes closes the
		// screen.
		assertEquals("Purge Project", shadowOf(latestAlert()).getTitle());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void speciesTableToolsAreForTheFullVersion() {
		open();
		int[] items = { R.id.species_btnImportTableFromInternal, R.id.species_btnImportTableFromExternal,
				R.id.species_btnExportTableToInternal, R.id.species_btnExportTableToExternal,
				R.id.species_btnImportSpTableFromInternal,
				R.id.species_btnImportSpTableFromExternal, R.id.species_btnExportSpTableFromInternal,
				R.id.species_btnExportSpTableFromExternal, R.id.species_btnDropSpTable };
		// Every species table tool in the loop answers with the same full-version alert instead of
		// running.
		for (int item : items) {
			menu(R.id.main_btnSpecies, item);
			assertEquals("Only available on the full version of DataPoint", shadowOf(latestAlert()).getMessage());
			answer(DialogInterface.BUTTON_POSITIVE);
			click(screen, R.id.ivProMenuLeftBtn);
		}
	}

	@Test
	public void menuKeyAndBackOpenAndCloseTheMenus() {
		open();
		View main = screen.findViewById(R.id.mnuMain);
		// The Menu key shows the main menu. Picking Help swaps it for the help submenu, and Back
		// then hides that submenu without finishing the screen.
		screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, main.getVisibility());
		click(screen, R.id.main_btnHelp);
		assertEquals(View.GONE, main.getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.mnuHelp).getVisibility());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, screen.findViewById(R.id.mnuHelp).getVisibility());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void cancelLeavesEntryMode() {
		seedProject();
		open();
		menu(R.id.main_btnProject, R.id.project_btnProject);
		// Entry mode hides the project's display field in favour of its edit box.
		assertEquals(View.GONE, screen.findViewById(R.id.txtProject).getVisibility());
		type(R.id.edtProject, "Bog");
		click(screen, R.id.btnCancel);
		// Cancel brings browse display back with the seeded values, and a pause and resume still
		// reloads the seeded project.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txtProject).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.edtSampleID).getVisibility());
		assertEquals("alpine", text(R.id.txtDataFile));
		assertEquals("Ann", text(R.id.txtSampler));
		controller.pause().resume();
		assertEquals("Alpine", text(R.id.txtProject));
		enterArea("South", "T1");
		// The later New Area still lands in the seeded project, so Cancel left the current project
		// as it was.
		assertEquals(1, count("SELECT COUNT(*) FROM Areas WHERE Name = 'South' AND ProjectID = " + projectId));
	}
}
