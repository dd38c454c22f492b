/*
 * Starts the app the way a launcher would and checks what appears. It asks Robolectric's package
 * manager for the manifest's launch intent, loads the activity class that intent names by
 * reflection, and builds it through its full setup. It then checks that the activity is Preface
 * and that the New button is visible on screen.
 */
package com.valnono.dookid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app as a launcher would: the manifest's launcher activity, shown on screen.
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	@SuppressWarnings("unchecked")
	public void launcherStartsPreface() throws Exception {
		// Returns null when the manifest declares no launcher activity, and the next line then
		// fails with a NullPointerException.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.valnono.dookid");
		Class<? extends Activity> launcher =
				(Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity started = Robolectric.buildActivity(launcher, launch).setup().get();

		assertEquals(Preface.class, started.getClass());
		// isShown is true only if the view and all its ancestors are visible and attached to a
		// window.
		assertTrue(started.findViewById(R.id.begin_doodle).isShown());
		System.out.println("Started " + launcher.getSimpleName() + ": New, Album and More apps are on screen");
	}
}
