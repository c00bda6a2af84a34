package com.lanvonia.dp.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.ScreenTest;
import com.lanvonia.dp.db.DataAccess;
import com.lanvonia.dp.util.Const;
import com.lanvonia.dp.util.Pref;
import com.lanvonia.dp.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Export and import as a user starts them: the storage folders the Set Path dialog would store,
 * Project View's menus, the screens they open, the file list and the alerts.
 */
public abstract class IoScreenTest extends ScreenTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	protected File internal, external;
	private String storage;

	@Before
	public void setPaths() throws Exception {
		internal = temp.newFolder("internal");
		external = temp.newFolder("external");
		Pref.setValue(Const.INTERNAL_STORAGE_PATH, internal.getPath());
		Pref.setValue(Const.EXTERNAL_STORAGE_PATH, external.getPath());
		Pref.setValue(Const.PREVIOUS_MOUNT, String.valueOf(Utils.getExternalMounts().size()));
		storage = Const.STORAGE_PATH;
	}

	/** Export and import move the app's paths to the temporary folders; later tests get them back. */
	@After
	public void restoreStorage() {
		Const.changeStoragelocWithPackageName(null, storage, false);
	}

	protected static Project_View projectView() {
		return Robolectric.buildActivity(Project_View.class).setup().get();
	}

	/** Clicks the menu buttons in turn and builds the screen Project View starts. */
	protected static <T extends Activity> T fromMenu(Project_View view, Class<T> screen, int... buttons) {
		for (int button : buttons)
			click(view, button);
		return start(screen, shadowOf(view).getNextStartedActivity());
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	protected static Export_Data exportScreen(String mode, String name, int setExternal) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Export_Data.class)
				.putExtra("MODE", mode).putExtra("AREAID", "0").putExtra("FILE_NAME", name)
				.putExtra("SET_EXTERNAL", setExternal);
		return start(Export_Data.class, intent);
	}

	protected static Import_Data importScreen(String mode, int setExternal) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Import_Data.class)
				.putExtra("MODE", mode).putExtra("SET_EXTERNAL", setExternal);
		return start(Import_Data.class, intent);
	}

	/** Project View > Project > Export to internal > Project, then Save; returns the alert text. */
	protected String exportProjectFromMenu() throws Exception {
		Export_Data export = fromMenu(projectView(), Export_Data.class, R.id.main_btnProject,
				R.id.project_btnExportToInternal, R.id.export_btnProject);
		return save(export);
	}

	/** Presses Save and returns the text of the alert that follows. */
	protected static String save(Export_Data export) throws Exception {
		AlertDialog before = latestAlert();
		click(export, R.id.btnSave);
		return nextAlert(before);
	}

	protected static String nextAlert(final AlertDialog before) throws Exception {
		waitFor(() -> latestAlert() != before && latestAlert().isShowing());
		return shadowOf(latestAlert()).getMessage().toString();
	}

	/** The names of the files the import screen lists. */
	protected static List<String> listed(Import_Data screen) {
		ListView list = screen.findViewById(R.id.FileList);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtRow))
					.getText().toString());
		Collections.sort(names);
		return names;
	}

	/** Taps the listed file with that name. */
	protected static void pick(Import_Data screen, String name) {
		ListView list = screen.findViewById(R.id.FileList);
		ShadowLooper.idleMainLooper();
		shadowOf(list).performItemClick(shadowOf(list).findIndexOfItemContainingText(name));
		ShadowLooper.idleMainLooper();
	}

	/** Picks the file and waits until the import closes its screen or reports a fault. */
	protected static String importFile(Import_Data screen, String name) throws Exception {
		AlertDialog before = latestAlert();
		pick(screen, name);
		return finishedOrAlert(screen, before);
	}

	protected static String finishedOrAlert(Import_Data screen, AlertDialog before) throws Exception {
		waitFor(() -> screen.isFinishing() || (latestAlert() != before && latestAlert().isShowing()));
		return screen.isFinishing() ? null : shadowOf(latestAlert()).getMessage().toString();
	}

	protected static List<String> lines(File file) throws Exception {
		return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
	}

	protected static void write(File file, String... lines) throws Exception {
		Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	/** Rows of a query as text, one line per row and fields split by "|". */
	protected static String rows(String sql) {
		Cursor cursor = new DataAccess().query(sql);
		StringBuilder text = new StringBuilder();
		for (cursor.moveToPosition(-1); cursor.moveToNext(); text.append('\n'))
			for (int i = 0; i < cursor.getColumnCount(); i++)
				text.append(i == 0 ? "" : "|").append(cursor.getString(i));
		cursor.close();
		return text.toString();
	}
}
