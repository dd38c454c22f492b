/*
 * Robolectric tests of Preface, the start screen, which is built, started and resumed anew for
 * every test. The three buttons are checked by the intents Preface starts: Paintor with NEW_PAINT,
 * a thumbnail pick for result, and the more-apps target, which changes on the second press even
 * across recreation. The back key is checked by the quit dialog it shows, whose positive and
 * neutral buttons finish the activity, the neutral one after opening the app's store page.
 */
package com.valnono.dookid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.dornelio.activity.AppCatalog;
import com.syvanex.gallery.ThumbnailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrefaceTest {

	/**
	 * The controller is kept so that the more-apps test can recreate the activity from its saved
	 * state.
	 */
	private final ActivityController<Preface> controller = Robolectric.buildActivity(Preface.class).setup();
	private final Preface preface = controller.get();

	@Test
	public void newStartsPaintorWithNewPaint() {
		preface.findViewById(R.id.begin_doodle).performClick();
		Intent started = shadowOf(preface).getNextStartedActivity();
		assertEquals(Paintor.class.getName(), started.getComponent().getClassName());
		assertEquals(Paintor.NEW_PAINT, started.getAction());
	}

	@Test
	public void albumPicksFromThumbnailsForResult() {
		preface.findViewById(R.id.album).performClick();
		// The request code 2 is pinned here, so changing Preface's code for the album pick breaks
		// this test.
		ShadowActivity.IntentForResult started = shadowOf(preface).getNextStartedActivityForResult();
		assertEquals(ThumbnailActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(Intent.ACTION_PICK, started.intent.getAction());
		assertEquals(2, started.requestCode);
	}

	@Test
	public void moreAppsAlternatesAndKeepsCountAcrossRecreation() {
		preface.findViewById(R.id.more_apps).performClick();
		assertEquals(AppCatalog.class.getName(),
				shadowOf(preface).getNextStartedActivity().getComponent().getClassName());

		// recreate() destroys the activity and rebuilds it from its saved instance state. The
		// second press reaching the store rather than the catalog shows the press count survived
		// in that state.
		Preface again = controller.recreate().get();
		again.findViewById(R.id.more_apps).performClick();
		Intent store = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
		// A store link of the pub: form, unlike the rate button's details page for this app.
		assertTrue(store.getData().toString().contains("pub:"));
	}

	private AlertDialog backToQuitDialog() {
		// Calls onKeyDown directly, so only Preface's own handling of the back key is exercised
		// and no key dispatch is involved.
		preface.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void backThenQuitFinishes() {
		backToQuitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog button's listener runs through a posted message, so the looper must run
		// before the finish can be seen.
		shadowOf(getMainLooper()).idle();
		assertTrue(preface.isFinishing());
	}

	@Test
	public void backThenRateOpensStorePageAndFinishes() {
		backToQuitDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(getMainLooper()).idle();
		Intent store = shadowOf(preface).getNextStartedActivity();
		// The details page for this app's own package.
		assertEquals("market://details?id=com.valnono.dookid", store.getDataString());
		assertTrue(preface.isFinishing());
	}
}
