/*
 * Tests the Species activity under Robolectric. Each test seeds the project, opens the screen for
 * one sample with an intent like the one Project_View sends, and waits for the row frame to fill,
 * because rows can appear after setup returns. It then acts through clicks, the left menu, key
 * events and touch events. It checks row names, the row and total fields, the preferences, the
 * SampleData counts and Project_View.Layout_Mode. State is shared through Species' static
 * selection fields, Project_View.Layout_Mode and Pref, so the order of calls within a test
 * matters.
 */
package com.lanvonia.dp.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.ScreenTest;
import com.lanvonia.dp.bean.SampleBean;
import com.lanvonia.dp.bl.SampleBL;
import com.lanvonia.dp.db.DataAccess;
import com.lanvonia.dp.uc.Species_Row_File;
import com.lanvonia.dp.util.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Species screen of one sample: its rows and totals, the row buttons, the frame switch, the
 * sorts, the saves and the Species, Mode and Help menu items.
 */
public class SpeciesTest extends ScreenTest {

	@Test
	public void goToVegOpensTheSampleWithItsRowsAndTotals() throws Exception {
		seedProject();
		// Renaming the Flora table and pointing SpeciesTable at the new name makes the sample load
		// through a table name with a space in it, which must reach the screen unchanged.
		new DataAccess().execute("ALTER TABLE Flora RENAME TO \"Alpine Flora\"");
		new DataAccess().execute("UPDATE SpeciesTable SET TableName = 'Alpine Flora'");
		Project_View projectView = Robolectric.buildActivity(Project_View.class).setup().get();
		click(projectView, R.id.btnGoToVeg);
		Intent intent = shadowOf(projectView).getNextStartedActivity();
		assertEquals(Species.class.getName(), intent.getComponent().getClassName());
		// The sample id travels as a string extra, not as an int.
		assertEquals(String.valueOf(sampleId), intent.getStringExtra("SPECIES_ID"));
		assertEquals("alpine", intent.getStringExtra("DATA_FILE"));
		assertEquals("S1", intent.getStringExtra("SPECIES"));

		Species species = Robolectric.buildActivity(Species.class, intent).setup().get();
		// Two rows are expected: Litter and the one seeded Poa row.
		waitFor(() -> frame(species).getChildCount() == 2);
		assertArrayEquals(new String[] { "Litter", "Poa labillardierei" }, names(species));
		assertEquals("Alpine Flora", text(species, R.id.txtSpeciesFile));
		// The values follow the ids in assertTotals: Down1, Down2, DWU1, DWU2, UP1, UP2 and
		// DnIUpIHts.
		assertTotals(species, "2.5", "0", "0", "3", "1", "0", "4");
	}

	@Test
	public void aSampleWithoutRowsStartsWithLitter() throws Exception {
		seedProject();
		// A fresh sample has no SampleData, so the screen adds Litter as its only row.
		Species species = loaded(open(newSample("S2")), 1);
		assertArrayEquals(new String[] { "Litter" }, names(species));
		assertTotals(species, "0", "0", "0", "0", "0", "0", "0");
	}

	@Test
	public void rowButtonsStepValuesAndTotalsAndStopAtZero() throws Exception {
		seedProject();
		Species species = loaded(open(sampleId), 2);
		Species_Row_File litter = row(species, 0), poa = row(species, 1);
		// Plus adds one to Down1 and keeps the half, so 2.5 becomes 3.5.
		press(litter, R.id.btnDownPlus1);
		assertEquals("3.5", litter.getDown1());
		press(poa, R.id.btnDownPlus2);
		press(poa, R.id.btnDWUPlus1);
		press(poa, R.id.btnUpPlus1);
		press(poa, R.id.btnUpPlus2);
		// DWU2 starts at 3, so the fourth minus goes one past zero and must leave it at 0.
		for (int i = 0; i < 4; i++)
			press(poa, R.id.btnDWUMinus2);
		assertEquals("0", poa.getDWU2());
		assertTotals(species, "3.5", "1", "1", "0", "2", "1", "6");
		// Each of these fields holds 1 on this row, so the second of the two presses checks that
		// the value stays at zero.
		for (int id : new int[] { R.id.btnDownMinus2, R.id.btnDWUMinus1, R.id.btnUpMinus1, R.id.btnUpMinus2 }) {
			press(poa, id);
			press(poa, id);
		}
		assertTotals(species, "3.5", "0", "0", "0", "1", "0", "5");

		press(litter, R.id.btnDownMinus1);
		assertEquals("2.5", litter.getDown1());
		assertTotals(species, "2.5", "0", "0", "0", "1", "0", "4");
		// 1.5, 0.5, then the half leaves the total with the row.
		for (int i = 0; i < 3; i++)
			press(litter, R.id.btnDownMinus1);
		// Below one, minus goes to 0.0 rather than -0.5, and the total shows the same decimal
		// form.
		assertEquals("0.0", litter.getDown1());
		assertEquals("0.0", text(species, R.id.txtDown1));
	}

	@Test
	public void lineModeRepeatsALongPressAtTheLineTimerIntervalAndPointStepsOnce() throws Exception {
		seedProject();
		Species species = loaded(open(sampleId), 2);
		// The Line Time item starts Line_Timer_Dialog as an activity, so it is built from the
		// started intent.
		menu(species, R.id.main_btnMode, R.id.mode_btnLineTime);
		Intent timer = shadowOf(species).getNextStartedActivity();
		Line_Timer_Dialog dialog = Robolectric.buildActivity(Line_Timer_Dialog.class, timer).setup().get();
		((SeekBar) dialog.findViewById(R.id.sbTime)).setProgress(100);
		click(dialog, R.id.btnOK);
		// OK stores the seek bar's progress, here 100, as the repeat interval in milliseconds.
		assertEquals("100", Pref.getValue("LINE_TIMER_INTERVAL", ""));

		// In Line mode a long press keeps stepping the value until the finger is lifted.
		menu(species, R.id.main_btnMode, R.id.mode_btnLine);
		View plus = row(species, 1).findViewById(R.id.btnDownPlus2);
		long start = System.nanoTime();
		plus.performLongClick();
		waitFor(() -> Integer.parseInt(row(species, 1).getDown2()) >= 5);
		assertTrue(System.nanoTime() - start < 4_000_000_000L); // 5 steps at the 1000 ms default take 5 s
		release(plus);
		// Two reads 300 ms apart that match show that the repeat has stopped after release.
		String stopped = settle(species, 1);
		assertEquals(stopped, settle(species, 1));

		// A long press again within the last one's sleep runs one repeat, not two.
		plus.performLongClick();
		release(plus);
		plus.performLongClick();
		int before = Integer.parseInt(settle(species, 1));
		long from = System.nanoTime();
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		int steps = Integer.parseInt(row(species, 1).getDown2()) - before;
		// One repeat at 100 ms makes about one step per tenth of a second, so a 1000 ms sleep
		// allows at most about 12 steps. Two repeats running together would give about 20 and fail
		// this check.
		assertTrue(steps + " steps", steps <= (System.nanoTime() - from) / 100_000_000L + 2);
		release(plus);
		stopped = settle(species, 1);

		menu(species, R.id.main_btnMode, R.id.mode_btnPoint);
		plus.performLongClick();
		release(plus);
		// In Point mode the long press does not repeat, and only the click from release adds one
		// step.
		assertEquals(Integer.parseInt(stopped) + 1, Integer.parseInt(settle(species, 1)));
	}

	@Test
	public void frameButtonsSwitchTheScreenAndEveryRow() throws Exception {
		seedProject();
		Species species = loaded(open(sampleId), 2);
		click(species, R.id.btn1);
		// Each frame button shows the frame named on it and relabels both buttons with the other
		// two frames, in every row as well as the header.
		assertFrame(species, R.id.DWUFrame, "UP", "Down");
		click(species, R.id.btn2);
		assertFrame(species, R.id.DownFrame, "DWU", "UP");
		click(species, R.id.btn2);
		assertFrame(species, R.id.UpFrame, "Down", "DWU");
	}

	@Test
	public void sortsByGrowthFormBothWaysBySpeciesAndByValue() throws Exception {
		seedProject();
		// Two more rows give four to sort. Litter stays first in every order.
		addData(8, 8, "0", "1", "0", "0", "0", "0");
		addData(5, 5, "0", "5", "0", "0", "0", "0");
		Species species = loaded(open(sampleId), 4);
		// The first row (Litter, the sample's first) keeps its place.
		assertSorted(species, R.id.sort_btnOnSp, "Litter", "Acaena novae-zelandiae", "Eucalyptus viminalis", "Poa labillardierei");
		// sort_btnOn_Gro and sort_btnOnGro are the two growth-form orders, and they give opposite
		// orders for the three rows after Litter.
		assertSorted(species, R.id.sort_btnOn_Gro, "Litter", "Eucalyptus viminalis", "Acaena novae-zelandiae", "Poa labillardierei");
		assertSorted(species, R.id.sort_btnOnGro, "Litter", "Poa labillardierei", "Acaena novae-zelandiae", "Eucalyptus viminalis");
		assertSorted(species, R.id.sort_btnOnValue, "Litter", "Acaena novae-zelandiae", "Poa labillardierei", "Eucalyptus viminalis");
	}

	private static void assertSorted(Species species, int sort, String... names) {
		// Sorting is reached from the Sort group of the left menu.
		menu(species, R.id.main_btnSort, sort);
		assertArrayEquals(names, names(species));
	}

	@Test
	public void saveFourInsertsNewRowsUpdatesSavedOnesAndStays() throws Exception {
		seedProject();
		ActivityController<Species> controller = open(sampleId);
		Species species = loaded(controller, 2);
		// The resume after pick adds species 8 as a third, unsaved row.
		pick(controller, 8, false);
		// DWU2 on the Poa row goes from 3 to 4, which is the value the query below looks for.
		press(row(species, 1), R.id.btnDWUPlus2);
		menu(species, R.id.main_btnData, R.id.data_btnSave4);
		// A new row gets a positive id only after Save4 has inserted it.
		waitFor(() -> row(species, 2).getID() > 0);
		assertFalse(species.isFinishing());
		assertEquals(3, rowsOf(sampleId));
		assertEquals(1, count("SELECT COUNT(*) FROM SampleData WHERE SpeID = 3 AND DWU2 = '4'"));

		// A second Save4 must update the row that is now saved. The row count stays at three,
		// which shows no duplicate was inserted.
		press(row(species, 2), R.id.btnUpPlus1);
		menu(species, R.id.main_btnData, R.id.data_btnSave4);
		waitFor(() -> count("SELECT COUNT(*) FROM SampleData WHERE SpeID = 8 AND Up1 = '1'") == 1);
		assertEquals(3, rowsOf(sampleId));
	}

	@Test
	public void saveOneReturnsForANewSampleThatStartsWithTheSameSpecies() throws Exception {
		seedProject();
		Species species = loaded(open(sampleId), 2);
		menu(species, R.id.main_btnData, R.id.data_btnSave1);
		// Save1 finishes the screen and sets Layout_Mode to 4.
		waitFor(species::isFinishing);
		assertEquals(4, Project_View.Layout_Mode);

		int next = newSample("S2");
		Species second = loaded(open(next), 2);
		// After Save1, the next new sample starts with the same species, all at zero.
		assertArrayEquals(new String[] { "Litter", "Poa labillardierei" }, names(second));
		assertTotals(second, "0", "0", "0", "0", "0", "0", "0");
		menu(second, R.id.main_btnData, R.id.data_btnSave4);
		waitFor(() -> rowsOf(next) == 2);
		// Saving the second sample leaves the first sample's two rows as they were.
		assertEquals(2, rowsOf(sampleId));
	}

	@Test
	public void saveTwoSaveThreeAndBackYesSaveAndReturnToProjectView() throws Exception {
		seedProject();
		// Each case pairs a Data menu item with the Layout_Mode expected after it. A 0 in place of
		// an item means the back key with a yes to the save prompt.
		int[][] cases = { { R.id.data_btnSave2, 4 }, { R.id.data_btnSave3, 1 }, { 0, 1 } };
		for (int[] c : cases) {
			Species species = loaded(open(sampleId), 2);
			press(row(species, 0), R.id.btnUpPlus2);
			if (c[0] != 0) {
				menu(species, R.id.main_btnData, c[0]);
			} else {
				// The prompt comes from the down and up pair of the back key. Until it is answered
				// the screen stays open.
				species.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				species.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				assertEquals("Do you want save data?", shadowOf(latestAlert()).getMessage().toString());
				assertFalse(species.isFinishing());
				answer(AlertDialog.BUTTON_POSITIVE);
			}
			waitFor(species::isFinishing);
			assertEquals(c[1], Project_View.Layout_Mode);
		}
		// Each of the three runs reopens the sample and adds one to Up2, going 0, 1, 2, 3. The
		// value 3 in a single row shows that every save stored the change and every reopen read
		// it.
		assertEquals(1, count("SELECT COUNT(*) FROM SampleData WHERE SpeID = 1 AND Up2 = '3'"));
		Species next = open(newSample("S2")).get();
		// After these saves a new sample opens with Litter alone, unlike after Save1.
		waitFor(() -> frame(next).getChildCount() == 1);
	}

	@Test
	public void zeroPointOneFillsTheFocusedZeroField() throws Exception {
		seedProject();
		Species species = loaded(open(sampleId), 2);
		// The 0.1 item acts on whichever field has focus, here the Poa row's Down1.
		row(species, 1).findViewById(R.id.txt1).requestFocus();
		menu(species, R.id.main_btnSpecies, R.id.species_btn01);
		assertEquals("0.1", row(species, 1).getDown1());
		// The total follows the row: 2.5 plus 0.1.
		assertEquals("2.6", text(species, R.id.txtDown1));
		menu(species, R.id.main_btnSpecies, R.id.species_btn01);
		// The field is no longer zero, so a second 0.1 leaves it unchanged.
		assertEquals("0.1", row(species, 1).getDown1());
		// Below one, minus takes the tenth back to 0.
		press(row(species, 1), R.id.btnDownMinus1);
		assertEquals("0.0", row(species, 1).getDown1());
		assertEquals("2.5", text(species, R.id.txtDown1));
		// Emptied from a hardware keyboard, the field is left as it is.
		View field = row(species, 1).findViewById(R.id.txt1);
		// Move-end then three deletes clear the three characters of "0.0".
		for (int key : new int[] { KeyEvent.KEYCODE_MOVE_END, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL })
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		assertEquals("", row(species, 1).getDown1());
		menu(species, R.id.main_btnSpecies, R.id.species_btn01);
		press(row(species, 1), R.id.btnDownPlus1);
		// An empty field is taken up by neither 0.1 nor plus.
		assertEquals("", row(species, 1).getDown1());
	}

	@Test
	public void helpItemsShowTheirPages() throws Exception {
		seedProject();
		Species species = loaded(open(sampleId), 2);
		// Menu items and page names are matched by index.
		int[] items = { R.id.help_btnMain, R.id.help_btnSpAdd, R.id.help_btnSpNew };
		String[] pages = { "Main.htm", "AddSpecies.htm", "NewSpecies.htm" };
		for (int i = 0; i < items.length; i++) {
			menu(species, R.id.main_btnHelp, items[i]);
			Intent intent = shadowOf(species).getNextStartedActivity();
			assertEquals(pages[i], intent.getStringExtra("URL"));
			Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
			// Help loads the page named in the URL extra from the app's assets.
			assertEquals("file:///android_asset/" + pages[i],
					shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
		}
	}

	// --- helpers ---

	static ActivityController<Species> open(int sample) {
		// The extras carry the same keys Project_View sends, with the table name fixed to Flora.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Species.class)
				.putExtra("SPECIES_ID", String.valueOf(sample)).putExtra("SPECIES_FILE", "Flora")
				.putExtra("DATA_FILE", "alpine").putExtra("SPECIES", "S");
		// setup runs create, start and resume. Rows may still be loading afterwards, so callers
		// use loaded.
		return Robolectric.buildActivity(Species.class, intent).setup();
	}

	static Species loaded(ActivityController<Species> controller, int rows) throws Exception {
		Species species = controller.get();
		waitFor(() -> frame(species).getChildCount() == rows);
		return species;
	}

	/** What Species_Add leaves for Species' onResume. */
	static void pick(ActivityController<Species> controller, int id, boolean dni) {
		// selectCode gets the same value as selectId, which the tests do not tell apart.
		Species.selectId = id;
		Species.selectCode = id;
		Species.selectWithDnI = dni;
		// Pausing and resuming reruns onResume, which adds the picked species as a new row.
		controller.pause().resume();
	}

	private int newSample(String name) {
		SampleBean sample = new SampleBean();
		sample.setAreaID(areaId);
		sample.setName(name);
		// Insert's return value is used as the new sample's id.
		return new SampleBL().Insert(sample);
	}

	private static int rowsOf(int sample) {
		return count("SELECT COUNT(*) FROM SampleData WHERE SampleID = " + sample);
	}

	static LinearLayout frame(Species species) {
		return species.findViewById(R.id.SpeciesFrame);
	}

	static Species_Row_File row(Species species, int index) {
		// Every child of the frame is a species row, so the cast holds for any index below the
		// child count.
		return (Species_Row_File) frame(species).getChildAt(index);
	}

	static String[] names(Species species) {
		String[] names = new String[frame(species).getChildCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = row(species, i).getScientificName();
		return names;
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void menu(Species species, int group, int item) {
		// An item is only clickable after the menu button and then its group have been clicked.
		click(species, R.id.ivProMenuLeftBtn);
		click(species, group);
		click(species, item);
	}

	private static void press(Species_Row_File row, int button) {
		row.findViewById(button).performClick();
	}

	/** Row i's Down2 once the repeat thread had time for two more steps. */
	private static String settle(Species species, int i) throws Exception {
		// Sleeping lets the repeat thread run, and idling the main looper applies the updates it
		// posted before the value is read.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		return row(species, i).getDown2();
	}

	/** The finger leaves the button: its touch listener sees the up, then the click follows. */
	private static void release(View button) {
		long now = SystemClock.uptimeMillis();
		// Both the down and event times are the current uptime. The up event lets the button's
		// touch listener end a repeat before the click.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		button.performClick();
	}

	static void assertTotals(Species species, String... totals) {
		// The ids are in the same order as the values passed to this method.
		int[] ids = { R.id.txtDown1, R.id.txtDown2, R.id.txtDWU1, R.id.txtDWU2, R.id.txtUP1, R.id.txtUP2, R.id.txtDnIUpIHts };
		String[] shown = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			shown[i] = text(species, ids[i]);
		assertArrayEquals(totals, shown);
	}

	private static void assertFrame(Species species, int frameId, String label1, String label2) {
		assertEquals(label1, text(species, R.id.btn1));
		assertEquals(label2, text(species, R.id.btn2));
		assertEquals(View.VISIBLE, species.findViewById(frameId).getVisibility());
		for (int i = 0; i < frame(species).getChildCount(); i++) {
			for (int id : new int[] { R.id.DownFrame, R.id.DWUFrame, R.id.UpFrame })
				assertEquals(id == frameId, row(species, i).findViewById(id).getVisibility() == View.VISIBLE);
		}
	}
}
