/*
 * Test helpers that start Paintor and then feed it real view events. start builds the activity
 * from an intent and advances the main looper past the canvas wait. stroke and tap build
 * MotionEvents and dispatch them to a view, and clickMenu finds a menu-bar cell by its icon id.
 * field reads private fields by reflection so tests can inspect the Painting.
 */
package com.valnono.dookid;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.syvanex.painting.Painting;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

// Drives Paintor as the app starts it: created with an action, its canvas made after the 500 ms wait.
public final class PaintorDriver {
	private PaintorDriver() {
	}

	public static ActivityController<Paintor> start(String action, String paintName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Paintor.class).setAction(action);
		if (paintName != null) {
			intent.putExtra("paint_name", paintName);
		}
		// setup runs create, start and resume, and the 600 ms idle afterwards lets the posted
		// canvas work run.
		ActivityController<Paintor> controller = Robolectric.buildActivity(Paintor.class, intent).setup();
		idle(600);
		return controller;
	}

	public static Paintor startNew() {
		return start(Paintor.NEW_PAINT, null).get();
	}

	public static void idle(long ms) {
		// Advances the paused main looper's clock by ms and runs everything due by then; idle(0)
		// runs only what is already due.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// A finger stroke on the canvas from (x0, y0) to (x1, y1), in view pixels.
	public static void stroke(Paintor paintor, float x0, float y0, float x1, float y1) {
		View canvas = paintor.findViewById(R.id.my_canvas);
		long t = SystemClock.uptimeMillis();
		touch(canvas, t, MotionEvent.ACTION_DOWN, x0, y0);
		// Ten evenly spaced moves share the down time t. From (60, 60) to (200, 60) they land at x
		// 74, 88, … 200.
		for (int i = 1; i <= 10; i++) {
			touch(canvas, t, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		}
		touch(canvas, t, MotionEvent.ACTION_UP, x1, y1);
	}

	// A tap at (x, y) on the view.
	public static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(view, t, MotionEvent.ACTION_DOWN, x, y);
		touch(view, t, MotionEvent.ACTION_UP, x, y);
	}

	private static void touch(View view, long downTime, int action, float x, float y) {
		// Dispatched through the view's full touch path, as a real finger's event would be, then
		// returned to the pool.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	// Taps the cell of a menu bar (painting_menu_bar or movie_menu_bar) whose item is the icon.
	public static void clickMenu(Paintor paintor, int barId, int icon) {
		GridView bar = paintor.findViewById(barId);
		for (int i = 0; i < bar.getAdapter().getCount(); i++) {
			// Adapter items are the icon resource ids as Integers. A bar without the icon fails
			// the test instead of doing nothing.
			if ((Integer) bar.getAdapter().getItem(i) == icon) {
				bar.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no menu cell for icon " + icon);
	}

	public static void clickMenu(Paintor paintor, int icon) {
		clickMenu(paintor, R.id.painting_menu_bar, icon);
	}

	public static Painting painting(Paintor paintor) {
		return field(paintor, "mPainting");
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			// getDeclaredField searches only the runtime class, so the field must be declared
			// there and not in a superclass. setAccessible lets private fields be read.
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
