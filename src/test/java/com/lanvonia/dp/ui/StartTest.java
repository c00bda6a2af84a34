package com.lanvonia.dp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanvonia.DataPointDemo.R;
import com.lanvonia.dp.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The start as a user makes it: the launcher activity, its wait, the licence screen and its
 * button, up to Project View with the bundled database in place.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherReachesProjectViewWithTheBundledDatabase() throws Exception {
		// Left and come back to during the wait: the licence screen still opens once.
		Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup()
				.pause().stop().restart().resume().get();
		Thread.sleep(6000);
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Lincense_Screen.class.getName(), next.getComponent().getClassName());
		assertNull(shadowOf(splash).getNextStartedActivity());
		File db = Const.CONTEXT.getDatabasePath(Const.DB_NAME);
		assertTrue(db.exists());

		Lincense_Screen licence = Robolectric.buildActivity(Lincense_Screen.class, next).setup().get();
		licence.findViewById(R.id.btnOK).performClick();
		Intent projectView = shadowOf(licence).getNextStartedActivity();
		assertEquals(Project_View.class.getName(), projectView.getComponent().getClassName());
		Robolectric.buildActivity(Project_View.class, projectView).setup();
		System.out.println("Started: Splash_Screen -> Lincense_Screen -> Project_View, database " + db);
	}
}
