package com.lanvonia.dp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;

import com.lanvonia.dp.bean.AreaBean;
import com.lanvonia.dp.bean.ProjectBean;
import com.lanvonia.dp.bean.SampleBean;
import com.lanvonia.dp.bean.SampleDataBean;
import com.lanvonia.dp.bl.AreaBL;
import com.lanvonia.dp.bl.ProjectBL;
import com.lanvonia.dp.bl.SampleBL;
import com.lanvonia.dp.bl.SampleDataBL;
import com.lanvonia.dp.db.DataAccess;
import com.lanvonia.dp.ui.Project_View;
import com.lanvonia.dp.ui.Species;
import com.lanvonia.dp.util.Const;
import com.lanvonia.dp.util.Pref;
import com.lanvonia.dp.util.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * What the splash screen does before any screen opens (the context and the bundled database),
 * the app's static state set back between tests, and the helpers the screen tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	protected int projectId, areaId, sampleId;

	@Before
	public void startApp() {
		Const.CONTEXT = RuntimeEnvironment.getApplication();
		Utils.systemUpgrade();
		Const.isInternalStorageAvailable = false;
		Const.isExternalStorageAvailable = false;
		Project_View.Layout_Mode = 1;
		Species.selectId = 0;
		Species.selectCode = 0;
		Species.selectWithDnI = false;
	}

	/**
	 * Runs the main looper until the condition holds: the screens' threads and tasks post their
	 * results there.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
		assertTrue("timed out", condition.call());
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	protected static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void answer(int button) {
		latestAlert().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	protected static int count(String sql) {
		Cursor cursor = new DataAccess().query(sql);
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/**
	 * Project "Alpine" (data file "alpine", species table Flora) with area "North" and sample "S1"
	 * by Ann, holding Litter (Down1 2.5, Up1 1) and Poa labillardierei (DWU2 3), made current.
	 */
	protected void seedProject() {
		ProjectBean project = new ProjectBean();
		project.setName("Alpine");
		project.setDataFile("alpine");
		project.setSpeciesTableID(1);
		project.setModified(Utils.getModifiedDate());
		projectId = new ProjectBL().Insert(project);
		AreaBean area = new AreaBean();
		area.setName("North");
		area.setProjectID(projectId);
		areaId = new AreaBL().Insert(area);
		SampleBean sample = new SampleBean();
		sample.setAreaID(areaId);
		sample.setName("S1");
		sample.setSampler("Ann");
		sample.setOrientation("90");
		sample.setAspect("180");
		sample.setSlopeDgr("10");
		sample.setSlopePrc("17.6");
		sample.setModified("2026-12-01");
		sampleId = new SampleBL().Insert(sample);
		addData(1, 1, "2.5", "0", "0", "0", "1", "0");
		addData(3, 3, "0", "0", "0", "3", "0", "0");
		Pref.setValue("CURRENT_PROJECT_ID", String.valueOf(projectId));
		Pref.setValue("CURRENT_AREA_ID", String.valueOf(areaId));
		Pref.setValue("CURRENT_SAMPLE_ID", String.valueOf(sampleId));
		Pref.setValue("CURRENT_SPECIES_FILE", "Flora");
	}

	/** A SampleData row of the seeded sample: Down1, Down2, DWU1, DWU2, Up1, Up2. */
	protected void addData(int speId, int code, String... values) {
		SampleDataBean data = new SampleDataBean();
		data.setSampleID(sampleId);
		data.setSpeID(speId);
		data.setCode(code);
		data.setDown1(values[0]);
		data.setDown2(values[1]);
		data.setDWU1(values[2]);
		data.setDWU2(values[3]);
		data.setUp1(values[4]);
		data.setUp2(values[5]);
		data.setModified("2026-12-01");
		new SampleDataBL().Insert(data);
	}
}
