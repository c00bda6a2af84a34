/*
 * Drives Project View under Robolectric into the tools its menus start, and checks what each tool
 * shows, returns or writes. Each test builds the screen with open(), opens the header menu with
 * menu(), and then either builds the next started screen from its intent with startNext() or reads
 * the dialog the click left behind. A child screen's result is handed back to Project View through
 * its shadow, as the system would do when the child finishes. The GPS tests feed the shadow
 * LocationManager a fixed last location, a provider state and a GNSS status in place of a
 * receiver.
 */
package com.lanvonia.dp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.ScreenTest;
import com.lanvonia.dp.util.Const;
import com.lanvonia.dp.util.Pref;
import com.lanvonia.dp.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * The tools Project View's menus open: GPS, Set Path, the help pages, About and Export zip.
 */
public class ProjectToolsTest extends ScreenTest {

	/**
	 * The Project View built by the latest open(). menu() and startNext() both read it, so open()
	 * must run first.
	 */
	private Project_View screen;

	private void open() {
		screen = Robolectric.buildActivity(Project_View.class).setup().get();
	}

	private void menu(int... items) {
		// The header image reveals the main menu. The items are then clicked in argument order, so
		// a group button has to come before an item inside that group.
		click(screen, R.id.ivProMenuLeftBtn);
		for (int item : items)
			click(screen, item);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private <T extends Activity> T startNext(Class<T> type) {
		// getNextStartedActivity removes the intent from the queue, so each call checks a
		// different start. A second call for the same start gets null and throws on
		// getComponent().
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the intent hands its extras to the child, as a real start would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void gpsFixIsCopiedIntoTheSampleFields() {
		// Fine location is granted up front so the screen's location calls are not refused during
		// the test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-33.8688);
		fix.setLongitude(151.2088);
		fix.setAltitude(100);
		fix.setTime(0);
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		open();
		menu(R.id.main_btnGPS);
		// Project View starts GPS for a result with request code 1. The test builds Project_GPS
		// itself instead of from that intent.
		assertEquals(1, shadowOf(screen).getNextStartedActivityForResult().requestCode);
		Project_GPS gps = Robolectric.buildActivity(Project_GPS.class).setup().get();

		click(gps, R.id.btnStart);
		// Worked number: -33.8688 gives whole degrees -33, then 0.8688 × 60 = 52.128 minutes, then
		// 0.128 × 60 = 7.68 seconds. The sign stays on the degrees alone. The longitude goes the
		// same way: 0.2088 × 60 = 12.528 and 0.528 × 60 = 31.68.
		assertEquals("-33 52 7.68", text(gps, R.id.txtLatDDDMMSSSS));
		assertEquals("151 12 31.68", text(gps, R.id.txtLongDDDMMSSSS));
		assertEquals("-33 52.128", text(gps, R.id.txtLatDDDMMMMMM));
		assertEquals("151 12.528", text(gps, R.id.txtLongDDDMMMMMM));
		// 100 × 3.28084 = 328.084, shown to two decimals.
		assertEquals("328.08", text(gps, R.id.txtAltitude));
		// The expected time goes through the same formatter as the screen, so the check holds in
		// any default time zone.
		assertEquals(Utils.convertDateToString(new java.util.Date(0), "MM/dd/yyyy hh:mm:ss a"), text(gps, R.id.txtTimeUTC));
		// No GNSS status has been reported yet, so the count before the slash is 0.
		assertEquals("0/12", text(gps, R.id.txtSatellites));
		assertFalse(gps.findViewById(R.id.btnStart).isEnabled());
		// Of the two satellites, only the first has its used-in-fix flag (the eighth argument)
		// set. The count before the slash should therefore become 1, while the part after it stays
		// as it was.
		shadowOf(locationManager()).simulateGnssStatus(new GnssStatus.Builder()
				.addSatellite(GnssStatus.CONSTELLATION_GPS, 5, 30, 45, 90, true, true, true, false, 0, false, 0)
				.addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 20, 15, 10, true, true, false, false, 0, false, 0).build());
		shadowOf(locationManager()).simulateLocation(fix);
		// Runs the callbacks that the simulated status and location queued, before the text is
		// read.
		ShadowLooper.idleMainLooper();
		assertEquals("1/12", text(gps, R.id.txtSatellites));

		// The second Copy button finishes the screen with a result intent, which is then replayed
		// to Project View.
		click(gps, R.id.btnCopy_2);
		assertTrue(gps.isFinishing());
		Intent result = shadowOf(gps).getResultIntent();
		// receiveResult matches the earlier start-for-result by its intent, so the component has
		// to be Project_GPS.
		shadowOf(screen).receiveResult(new Intent(screen, Project_GPS.class), Activity.RESULT_OK, result);
		// Easting takes the longitude and northing takes the latitude, both in
		// degree-and-decimal-minutes form.
		assertEquals("151 12.528", text(screen, R.id.txtEasting));
		assertEquals("-33 52.128", text(screen, R.id.txtNorthing));
		assertEquals("328.08", text(screen, R.id.txtElevation));
	}

	@Test
	public void gpsStopsAndAsksWhenTheProviderIsTurnedOff() {
		// The controller is kept so that the running screen can later be taken through pause, stop
		// and destroy.
		ActivityController<Project_GPS> controller = Robolectric.buildActivity(Project_GPS.class).setup();
		Project_GPS gps = controller.get();
		click(gps, R.id.btnStart);
		assertTrue(gps.findViewById(R.id.btnStop).isEnabled());
		// Turning the provider off while updates run should raise the "GPS Disabled" alert once
		// the looper has run.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ShadowLooper.idleMainLooper();
		assertEquals("GPS Disabled", shadowOf(latestAlert()).getTitle());
		// Answering No returns the screen to stopped: Start is enabled again and no GNSS status
		// listener is left registered.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(gps.findViewById(R.id.btnStart).isEnabled());
		assertTrue(shadowOf(locationManager()).getGpsStatusListeners().isEmpty());

		click(gps, R.id.btnStart);
		click(gps, R.id.btnStop);
		assertTrue(gps.findViewById(R.id.btnStart).isEnabled());
		assertFalse(gps.findViewById(R.id.btnStop).isEnabled());
		assertFalse(gps.findViewById(R.id.btnCopy_1).isEnabled());
		assertTrue(shadowOf(locationManager()).getGpsStatusListeners().isEmpty());

		// Closed while running, as by a rotation: the updates and the status listener end too.
		click(gps, R.id.btnStart);
		// Teardown while running must leave no GPS location request and no status listener behind.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		assertTrue(shadowOf(locationManager()).getGpsStatusListeners().isEmpty());
	}

	@Test
	public void setPathStoresTheBrowsedFolder() {
		// A Survey folder under Robolectric's external storage gives the browser a known folder to
		// enter.
		File survey = new File(Environment.getExternalStorageDirectory(), "Survey");
		survey.mkdirs();
		open();
		menu(R.id.main_btnSetPath);
		// Set Path opens a dialog rather than a screen, and its Browse Internal button starts the
		// browser.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btnBrowseInternal).performClick();
		assertEquals(1, FileBrowserActivity.IS_INTERNAL);
		// peek leaves the intent queued, so startNext() can still take it on the next line.
		assertEquals(200, shadowOf(screen).peekNextStartedActivityForResult().requestCode);
		FileBrowserActivity browser = startNext(FileBrowserActivity.class);

		enter(browser, "Survey");
		assertEquals(survey.getPath(), text(browser, R.id.txtPath));
		// Up moves to the parent folder. Entering Survey again makes Select return that path.
		click(browser, R.id.btnUp);
		assertEquals(survey.getParent(), text(browser, R.id.txtPath));
		enter(browser, "Survey");
		click(browser, R.id.btnSelect);
		assertEquals(survey.getPath(), shadowOf(browser).getResultIntent().getStringExtra("ua.com.vassiliev.androidfilebrowser.directoryPathRet"));

		// The result makes Project View store the path in preferences and write it into the dialog
		// that is still open.
		shadowOf(screen).receiveResult(new Intent(screen, FileBrowserActivity.class), Activity.RESULT_OK, shadowOf(browser).getResultIntent());
		assertEquals(survey.getPath(), Pref.getValue(Const.INTERNAL_STORAGE_PATH, ""));
		assertEquals(survey.getPath(), ((TextView) dialog.findViewById(R.id.txtInternalPath)).getText().toString());
		assertTrue(Const.isInternalStorageAvailable);
	}

	/**
	 * Scans the folder rows by their text and clicks the first match. If nothing matches, nothing
	 * is clicked, and the later path assertion fails. getView with a null convert view builds a
	 * fresh row only to read its text.
	 */
	private static void enter(FileBrowserActivity browser, String name) {
		ListView folders = (ListView) browser.findViewById(R.id.FolderList);
		for (int i = 0; i < folders.getCount(); i++) {
			if (((TextView) folders.getAdapter().getView(i, null, folders)).getText().toString().equals(name)) {
				folders.performItemClick(null, i, 0);
				return;
			}
		}
	}

	@Test
	public void helpPagesAndAboutShowTheirAssets() {
		open();
		// Help > Help starts Help, which loads the Project page from the app's assets into its
		// WebView.
		menu(R.id.main_btnHelp, R.id.help_btnHelp);
		Help help = startNext(Help.class);
		assertEquals("file:///android_asset/Project.htm", shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("Help", text(help, R.id.txtTitle));

		// Project > Navigate also starts Help, this time with the Navigate page.
		menu(R.id.main_btnProject, R.id.project_btnNavigate);
		help = startNext(Help.class);
		assertEquals("file:///android_asset/Navigate.htm", shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());

		menu(R.id.main_btnHelp, R.id.help_btnAbout);
		About about = startNext(About.class);
		assertTrue(text(about, R.id.txtLincense).startsWith("DataPoint Demo - Licence"));
		assertEquals("Version 3.8", text(about, R.id.tvVersionCode));
		// OK closes About.
		click(about, R.id.btnOK);
		assertTrue(about.isFinishing());
	}

	@Test
	public void exportZipHoldsTheDatabase() throws Exception {
		open();
		menu(R.id.main_btnHelp, R.id.help_btnExportZip);
		// The path is rebuilt from the same constants, with the current day stamped as yyyyMMdd,
		// so it names the file the click wrote.
		String zip = Const.LOCATION_OF_EXPORT_ZIP + "/" + Const.NAME_OF_PROJECT
				+ Utils.millisToDate(System.currentTimeMillis(), "yyyyMMdd") + ".zip";
		assertEquals("The following export files have been saved to your " + zip, shadowOf(latestAlert()).getMessage());
		ZipFile file = new ZipFile(zip);
		assertNotNull(file.getEntry(Const.DB_NAME));
		// The entry's size equals the database file's length, so the database is packed whole.
		assertEquals(RuntimeEnvironment.getApplication().getDatabasePath(Const.DB_NAME).length(), file.getEntry(Const.DB_NAME).getSize());
		file.close();
	}
}
