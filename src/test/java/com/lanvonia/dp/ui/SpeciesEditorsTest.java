/*
 * Starts from a seeded Species screen and walks into the screens it opens: Species_Add to search
 * and pick, then Species_New, Species_NewSynonym and Species_Edit, plus Species_Remove for whole
 * species tables. The helpers at the end read the next started intent from the source screen,
 * check its target class and build that activity from it, so each child gets the extras a real
 * start would pass. A child's outcome reaches Species when Species is paused and resumed. It
 * reaches Species_Add when its started intent is replayed through receiveResult, after which its
 * list shows the stored rows again. Checks read Flora and sqlite_master through SQL counts, and
 * read the Species rows through SpeciesTest's helpers.
 */
package com.lanvonia.dp.ui;

import static com.lanvonia.dp.ui.SpeciesTest.loaded;
import static com.lanvonia.dp.ui.SpeciesTest.menu;
import static com.lanvonia.dp.ui.SpeciesTest.open;
import static com.lanvonia.dp.ui.SpeciesTest.row;
import static com.lanvonia.dp.ui.SpeciesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.ScreenTest;
import com.lanvonia.dp.bean.SpeciesTableBean;
import com.lanvonia.dp.bl.SpeciesTableBL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens Species opens to pick, create, mark as synonym and edit species, and the species
 * table removal the full version opens.
 */
public class SpeciesEditorsTest extends ScreenTest {

	@Test
	public void addSearchesByNameStartAndAppendsThePickWithDnI() throws Exception {
		ActivityController<Species> species = seededSpecies();
		// Item 0: the main menu's Add button starts the search screen directly.
		Species_Add add = next(species.get(), R.id.main_btnAdd, 0, Species_Add.class);
		search(add, "Aca");
		// Four names start with "Aca". The first is shown as the pick until another row is
		// clicked.
		assertEquals(4, list(add).getChildCount());
		assertEquals("Acacia dealbata", text(add, R.id.txtSearchResult));
		// Clicking the first child of row 3 makes that row the pick.
		pickRow(add, 3);
		assertEquals("Acaena novae-zelandiae", text(add, R.id.txtSearchResult));
		click(add, R.id.btnSelectDnI);
		assertTrue(add.isFinishing());

		// Pausing and resuming reloads the rows. The added species follows the two seeded rows, at
		// index 2.
		species.pause().resume();
		assertEquals("Acaena novae-zelandiae", row(species.get(), 2).getScientificName());
		assertEquals("0.1", row(species.get(), 2).getDown1());
		assertEquals("2.6", text(species.get(), R.id.txtDown1));
	}

	@Test
	public void aListedSpeciesIsRefusedAndEmptyPicksSaySo() throws Exception {
		ActivityController<Species> species = seededSpecies();
		Species_Add add = next(species.get(), R.id.main_btnSpecies, R.id.species_btnAdd, Species_Add.class);
		search(add, "Poa");
		// Selecting a species that is already listed still finishes the search. Species refuses it
		// when it resumes: the row count stays 2 and selectId goes back to 0.
		click(add, R.id.btnSelect);
		species.pause().resume();
		assertEquals("Poa labillardierei is already in the list", shadowOf(latestAlert()).getMessage().toString());
		assertEquals(2, SpeciesTest.frame(species.get()).getChildCount());
		assertEquals(0, Species.selectId);

		add = next(species.get(), R.id.main_btnAdd, 0, Species_Add.class);
		search(add, "Zz");
		// A search with no match toasts, and Select without a pick toasts too, keeping the search
		// screen open.
		assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
		click(add, R.id.btnSelect);
		assertEquals("You have not select any species", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void newSpeciesTakesTheNextCodeAndBecomesARow() throws Exception {
		ActivityController<Species> species = seededSpecies();
		Species.selectWithDnI = true; // left over from an earlier Select DnI
		Species_New screen = next(species.get(), R.id.main_btnSpecies, R.id.species_btnNew, Species_New.class);
		// The new species is offered the next code, 9 here, which is stored as both its Id and its
		// Code.
		assertEquals("9", text(screen, R.id.txtCode));
		click(screen, R.id.btnOK);
		// OK without a species name is refused.
		assertEquals("Species is missing", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.txtGenus, "Acacia");
		type(screen, R.id.txtSpecies, "pycnantha");
		screen.findViewById(R.id.txtCommon).requestFocus();
		// Genus, species and the still empty subspecies are joined with spaces, which leaves two
		// trailing spaces. Adding "typica" fills the last slot.
		assertEquals("Acacia pycnantha  ", text(screen, R.id.txtSpeName));
		assertEquals("Acacia pycnantha  ", text(screen, R.id.txtScientificName));
		chooseGrowthForm(screen, 3, "Shrub");
		type(screen, R.id.txtSubSpecies, "typica"); // OK straight after typing still takes it
		click(screen, R.id.btnOK);
		assertTrue(screen.isFinishing());
		assertEquals(1, count("SELECT COUNT(*) FROM Flora WHERE Id = 9 AND Code = 9 AND GrowthFormID = 4"
				+ " AND SpeName = 'Acacia pycnantha  typica'"));

		species.pause().resume();
		assertEquals("Acacia pycnantha  typica", row(species.get(), 2).getScientificName());
		// Down1 is 0, so the leftover selectWithDnI flag did not carry DnI values onto a species
		// made with New.
		assertEquals("0", row(species.get(), 2).getDown1());
	}

	@Test
	public void newSynonymKeepsTheSourceCodeAndMarksItsName() throws Exception {
		ActivityController<Species> species = seededSpecies();
		Species_Add add = next(species.get(), R.id.main_btnSpecies, R.id.species_btnNewSynonym, Species_Add.class);
		// The DnI select button is hidden when Add is picking the source of a synonym.
		assertEquals(View.GONE, add.findViewById(R.id.btnSelectDnI).getVisibility());
		search(add, "Them");
		Species_NewSynonym synonym = next(add, R.id.btnSelect, Species_NewSynonym.class);
		// The code and growth form come over from the picked Themeda species.
		assertEquals("4", text(synonym, R.id.txtCode));
		assertEquals("Grass", text(synonym, R.id.txtGrowthFrom));

		type(synonym, R.id.txtSpecies, "australis");
		synonym.findViewById(R.id.txtCommon).requestFocus();
		// The species name is built with the same spaced slots, with (SYN) added at the end.
		assertEquals("Themeda australis   (SYN)", text(synonym, R.id.txtSpeName));
		((TextView) synonym.findViewById(R.id.txtCommon)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		chooseGrowthFormInOpenPicker(synonym, 0, "Forb");
		type(synonym, R.id.txtSubCat, "var.");
		click(synonym, R.id.btnOK);
		assertEquals(Activity.RESULT_OK, shadowOf(synonym).getResultCode());
		// The synonym is stored under the source's code 4, with 'var.' in the slot after the
		// species.
		assertEquals(1, count("SELECT COUNT(*) FROM Flora WHERE Code = 4 AND GrowthFormID = 3"
				+ " AND SpeName = 'Themeda australis var.  (SYN)'"));

		// The intent is still queued because started() only peeked at it. Replaying it makes Add
		// list the synonym as a third row.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals(3, list(add).getChildCount());
	}

	@Test
	public void editUpdatesTheSpeciesAndTheSearchShowsIt() throws Exception {
		ActivityController<Species> species = seededSpecies();
		Species_Add add = next(species.get(), R.id.main_btnAdd, 0, Species_Add.class);
		click(add, R.id.btnEdit);
		// Edit without a pick is refused with a toast.
		assertEquals("Please Select One Value", ShadowToast.getTextOfLatestToast());
		search(add, "Them");
		Species_Edit edit = next(add, R.id.btnEdit, Species_Edit.class);
		assertEquals("Themeda", text(edit, R.id.txtGenus));
		type(edit, R.id.txtCommon, "Kangaroo grass, red");
		type(edit, R.id.txtSubSpecies, "red"); // OK straight after typing still takes it
		click(edit, R.id.btnOK);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals(1, count("SELECT COUNT(*) FROM Flora WHERE Id = 4 AND Code = 4 AND Common = 'Kangaroo grass, red'"
				+ " AND SpeName = 'Themeda triandra  red'"));
		// Flora still holds eight rows, so the edit updated row 4 in place rather than inserting a
		// new one.
		assertEquals(8, count("SELECT COUNT(*) FROM Flora"));

		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, null);
		// Row 1 of the refreshed list shows the edited common name.
		assertEquals("Kangaroo grass, red",
				((TextView) list(add).getChildAt(1).findViewById(R.id.rowSpecies_commonName)).getText().toString());

		// A search that finds nothing drops the earlier pick.
		search(add, "Zz");
		// Clearing the toasts makes sure the check below sees a toast raised after the failed
		// search, not the identical earlier one.
		ShadowToast.reset();
		click(add, R.id.btnEdit);
		assertEquals("Please Select One Value", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void removeDropsAnUnusedTableAndRefusesOneAProjectUses() throws Exception {
		seedProject();
		SpeciesTableBean trees = new SpeciesTableBean();
		trees.setTableName("Trees");
		new SpeciesTableBL().Insert(trees);
		Species_Remove remove = Robolectric.buildActivity(Species_Remove.class).setup().get();
		// Remove stays disabled until a table is chosen.
		assertFalse(remove.findViewById(R.id.btnRemove).isEnabled());

		chooseTable(remove, 0, "Flora");
		click(remove, R.id.btnRemove);
		answer(AlertDialog.BUTTON_POSITIVE);
		// Flora is used by the seeded project, so removal is refused after confirming and the
		// table survives.
		assertEquals("This species file is used by a project.\n You must delete the project(s) first.",
				shadowOf(latestAlert()).getMessage().toString());
		assertEquals(1, count("SELECT COUNT(*) FROM sqlite_master WHERE name = 'Flora'"));

		// Trees is used by no project: confirming drops the table, deletes its SpeciesTable row
		// and closes the screen.
		chooseTable(remove, 1, "Trees");
		click(remove, R.id.btnRemove);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(remove.isFinishing());
		assertEquals(0, count("SELECT COUNT(*) FROM sqlite_master WHERE name = 'Trees'"));
		assertEquals(0, count("SELECT COUNT(*) FROM SpeciesTable WHERE TableName = 'Trees'"));
	}

	// --- helpers ---

	/** The seeded sample open in Species with its two rows. */
	private ActivityController<Species> seededSpecies() throws Exception {
		seedProject();
		ActivityController<Species> species = open(sampleId);
		loaded(species, 2);
		return species;
	}

	/** Opens the menu group and item (item 0: the group button starts the screen itself). */
	private static <T extends Activity> T next(Species species, int group, int item, Class<T> type) {
		if (item == 0) {
			click(species, R.id.ivProMenuLeftBtn);
			click(species, group);
		} else {
			menu(species, group, item);
		}
		// Item 0 clicks the group button alone; any other item goes through SpeciesTest's menu
		// helper.
		return started(species, type);
	}

	private static <T extends Activity> T next(Activity from, int button, Class<T> type) {
		click(from, button);
		return started(from, type);
	}

	private static <T extends Activity> T started(Activity from, Class<T> type) {
		// peek rather than get leaves the intent queued, so a later receiveResult can replay it.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void search(Species_Add add, String text) {
		((EditText) add.findViewById(R.id.txtSearch)).setText(text);
		click(add, R.id.btnSearch);
	}

	private static LinearLayout list(Species_Add add) {
		return add.findViewById(R.id.llLookupListSpaces);
	}

	private static void pickRow(Species_Add add, int index) {
		((ViewGroup) list(add).getChildAt(index)).getChildAt(0).performClick();
	}

	/** Types into a field and leaves it, as focus moving on does. */
	private static void type(Activity screen, int id, String value) {
		// Focusing first means the next requestFocus or click elsewhere counts as leaving this
		// field, which fires its listener.
		EditText field = screen.findViewById(id);
		field.requestFocus();
		field.setText(value);
	}

	private static void chooseGrowthForm(Activity screen, int index, String name) {
		click(screen, R.id.txtGrowthFrom);
		chooseGrowthFormInOpenPicker(screen, index, name);
	}

	private static void chooseGrowthFormInOpenPicker(Activity screen, int index, String name) {
		// Idling first lets a picker shown through posted work come up before the latest alert is
		// read.
		ShadowLooper.idleMainLooper();
		assertEquals("Growth Form", shadowOf(latestAlert()).getTitle().toString());
		// The item is chosen by list index, and the field must then show the matching name.
		shadowOf(latestAlert()).clickOnItem(index);
		assertEquals(name, text(screen, R.id.txtGrowthFrom));
	}

	private static void chooseTable(Species_Remove remove, int index, String name) {
		click(remove, R.id.txtTableName);
		shadowOf(latestAlert()).clickOnItem(index);
		assertEquals(name, text(remove, R.id.txtTableName));
	}
}
