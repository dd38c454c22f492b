/*
 * Robolectric tests of Paintor's drawing screen. Each test starts a fresh Paintor through
 * PaintorDriver and takes its Painting by reflection. Most tests draw with finger strokes or
 * menu-bar clicks, then compare pixels of painting.getBitmap() or the stroke list. The replay test
 * runs against a separate replay thread, so it polls the bitmap with short sleeps instead of
 * idling the looper.
 */
package com.valnono.dookid;

import static android.os.Looper.getMainLooper;
import static com.valnono.dookid.PaintorDriver.clickMenu;
import static com.valnono.dookid.PaintorDriver.idle;
import static com.valnono.dookid.PaintorDriver.painting;
import static com.valnono.dookid.PaintorDriver.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syvanex.painting.Painting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class PaintorTest {

	/**
	 * Field initialisers run for each test instance, so no test sees another test's strokes or
	 * settings.
	 */
	private final ActivityController<Paintor> controller = PaintorDriver.start(Paintor.NEW_PAINT, null);
	private final Paintor paintor = controller.get();
	private final Painting painting = painting(paintor);

	private int pixel(int x, int y) {
		return painting.getBitmap().getPixel(x, y);
	}

	@Test
	public void fingerStrokeChangesPixels() {
		int background = pixel(100, 100);
		painting.setBrushSize(100);
		stroke(paintor, 50, 100, 150, 100);
		// The stroke runs through (100, 100), so that pixel must differ from the background.
		assertNotEquals(background, pixel(100, 100));
		// a kid-mode stroke takes a random size from KidsDoodleManager: 3 to 9 for brush 53
		assertTrue(painting.mStrokes.get(0).size <= 9);
	}

	@Test
	public void brushCyclesKidBrushes() {
		clickMenu(paintor, R.drawable.icon_brush);
		// Each brush click moves to the next kid brush: 53 first, then 39.
		assertEquals(53, painting.mBrushStyle);
		clickMenu(paintor, R.drawable.icon_brush);
		assertEquals(39, painting.mBrushStyle);
		assertTrue(painting.isKidMode());
	}

	@Test
	public void rubberErasesOnPlainBackground() {
		int background = pixel(100, 100);
		stroke(paintor, 50, 100, 150, 100);
		clickMenu(paintor, R.drawable.icon_rubber);
		// The rubber stroke runs wider, from 40 to 160, so it covers the whole first stroke, ends
		// included.
		stroke(paintor, 40, 100, 160, 100);
		assertEquals(background, pixel(100, 100));
	}

	@Test
	public void undoThenRedoAndNewStrokeEmptiesRedo() {
		Bitmap empty = painting.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		stroke(paintor, 50, 100, 150, 100);
		Bitmap drawn = painting.getBitmap().copy(Bitmap.Config.ARGB_8888, false);

		clickMenu(paintor, R.drawable.icon_undo_stroker);
		// sameAs compares the whole bitmap, pixel by pixel, with the copies taken earlier.
		assertTrue(painting.getBitmap().sameAs(empty));
		clickMenu(paintor, R.drawable.icon_redo_stroker);
		assertTrue(painting.getBitmap().sameAs(drawn));

		clickMenu(paintor, R.drawable.icon_undo_stroker);
		// A new stroke after undo drops the redo history, so redo leaves a single stroke.
		stroke(paintor, 50, 200, 150, 200);
		clickMenu(paintor, R.drawable.icon_redo_stroker);
		assertEquals(1, painting.mStrokes.size());
	}

	@Test
	public void newCanvasClearsAndTakesNextBackground() {
		stroke(paintor, 50, 100, 150, 100);
		clickMenu(paintor, R.drawable.icon_new_canvas);
		assertTrue(painting.isEmpty());
		// KidsDoodleManager's first background is white
		assertEquals(0xFFFFFFFF, painting.getBackgroundColor());
		assertEquals(0xFFFFFFFF, pixel(100, 100));
	}

	@Test
	public void replayPlaysToWholePaintingThenStopReturnsToMenuBar() throws Exception {
		stroke(paintor, 50, 100, 150, 100);
		stroke(paintor, 50, 200, 150, 250);
		// Copy of the finished painting, which each replay must reach.
		Bitmap whole = painting.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		View movieBar = paintor.findViewById(R.id.movie_menu_bar);
		TextView speed = paintor.findViewById(R.id.movie_speed);

		clickMenu(paintor, R.drawable.icon_movie_replay);
		assertEquals(View.VISIBLE, movieBar.getVisibility());
		assertTrue(paintor.inMovie());
		awaitWhole(whole, false);	// the movie starts from the background
		clickMenu(paintor, R.id.movie_menu_bar, R.drawable.btn_movie_pause);
		// While paused, the bitmap must stay unchanged across the next 150 ms.
		Thread.sleep(100);
		Bitmap paused = painting.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		Thread.sleep(150);
		assertTrue(painting.getBitmap().sameAs(paused));
		clickMenu(paintor, R.id.movie_menu_bar, R.drawable.btn_movie_play);
		awaitWhole(whole, true);

		// Faster doubles the speed label, and slower brings it back.
		clickMenu(paintor, R.id.movie_menu_bar, R.drawable.btn_movie_faster);
		assertEquals("x2", speed.getText().toString());
		clickMenu(paintor, R.id.movie_menu_bar, R.drawable.btn_movie_slower);
		assertEquals("x1", speed.getText().toString());

		clickMenu(paintor, R.id.movie_menu_bar, R.drawable.btn_movie_play);	// again after the end
		awaitWhole(whole, false);
		clickMenu(paintor, R.id.movie_menu_bar, R.drawable.btn_movie_stop);
		// Stop shows the whole painting again, leaves movie mode and swaps the movie bar back for
		// the menu bar.
		assertTrue(painting.getBitmap().sameAs(whole));
		assertFalse(paintor.inMovie());
		assertEquals(View.INVISIBLE, movieBar.getVisibility());
		assertEquals(View.VISIBLE, paintor.findViewById(R.id.painting_menu_bar).getVisibility());
	}

	private void awaitWhole(Bitmap whole, boolean shown) throws InterruptedException {
		// Polls up to 200 × 10 ms = 2 s for the bitmap to match or differ from whole. The assert
		// after the loop makes a timeout fail the test.
		for (int i = 0; i < 200 && painting.getBitmap().sameAs(whole) != shown; i++)
			Thread.sleep(10);
		assertEquals(shown, painting.getBitmap().sameAs(whole));
	}

	@Test
	public void backClosesMovieBeforeAskingToExit() {
		stroke(paintor, 50, 100, 150, 100);
		clickMenu(paintor, R.drawable.icon_movie_replay);
		// The first back only closes the movie; the second asks whether to exit.
		back();
		assertFalse(paintor.inMovie());
		assertEquals(View.INVISIBLE, paintor.findViewById(R.id.movie_menu_bar).getVisibility());

		back();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the positive button's posted work before checking that the activity finishes.
		shadowOf(getMainLooper()).idle();
		assertTrue(paintor.isFinishing());
	}

	private void back() {
		paintor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void zoomDragAndBackTo100PercentMoveWhereStrokesLand() {
		View canvas = paintor.findViewById(R.id.my_canvas);
		float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f;
		clickMenu(paintor, R.drawable.arrow_up);
		assertEquals(View.VISIBLE, paintor.findViewById(R.id.zoom_drag).getVisibility());
		// Zooming in swaps the arrow_up cell at adapter position 10 for arrow_down.
		assertEquals(R.drawable.arrow_down, (int) (Integer) ((android.widget.GridView) paintor
				.findViewById(R.id.painting_menu_bar)).getAdapter().getItem(10));

		stroke(paintor, cx, cy, cx + 100, cy);	// 100 px right: twice as large
		paintor.findViewById(R.id.zoom_drag).performClick();
		stroke(paintor, cx, cy, cx, cy + 40);	// moved 40 px down
		// With zoom ×2 and the 40 px drag down, the asserts expect screen (cx + 40, cy + 40) to
		// map to painting (cx + 20, cy): 40 / 2 to the right and (40 − 40) / 2 down.
		clickMenu(paintor, R.drawable.arrow_down);
		stroke(paintor, cx + 40, cy + 40, cx + 40, cy + 41);
		// The zoom and drag gestures add no strokes, so this stroke is number 0.
		float[] last = painting.mStrokes.get(0).points;
		assertEquals(cx + 20, last[0], 0.5);
		assertEquals(cy, last[1], 0.5);

		// Restart returns to 100 % with no offset, so screen x 30 is painting x 30.
		paintor.findViewById(R.id.zoom_restart).performClick();
		stroke(paintor, 30, 30, 30, 31);
		assertEquals(30, painting.mStrokes.get(1).points[0], 0.01);
	}

	@Test
	public void shakeToClearFromOptionsMenuThenShakeClears() {
		SensorManager sensors = (SensorManager) paintor.getSystemService(android.content.Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is added before the option is selected, so registration can find an
		// accelerometer.
		shadowSensors.addSensor(accelerometer);
		stroke(paintor, 50, 100, 150, 100);

		paintor.onOptionsItemSelected(new RoboMenuItem(121));
		// (0, 9.8, 0) is resting gravity, about 1 g, and must not clear the painting. The next
		// event, about 3.8 g, does.
		shake(shadowSensors, accelerometer, 0, 9.8f, 0);
		assertFalse(painting.isEmpty());
		shake(shadowSensors, accelerometer, 30, 20, 9.8f);
		assertTrue(painting.isEmpty());
	}

	private static void shake(ShadowSensorManager sensors, Sensor sensor, float... values) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
	}

	@Test
	public void storePagesFromOptionsMenuAndAdsBar() {
		// Each of these opens a store page, and the asserts check the exact data Uri each started
		// intent carries.
		paintor.onOptionsItemSelected(new RoboMenuItem(133));
		assertEquals("market://details?id=com.syvanex.mirrordraw", shadowOf(paintor).getNextStartedActivity().getDataString());
		paintor.onOptionsItemSelected(new RoboMenuItem(131));
		assertEquals("market://details?id=com.syvanex.paintjoy", shadowOf(paintor).getNextStartedActivity().getDataString());
		paintor.findViewById(R.id.ad_bk_view).performClick();
		assertEquals("market://search?q=pub:Syvanex", shadowOf(paintor).getNextStartedActivity().getDataString());
	}

	@Test
	public void brushSettingsSurvivePauseAndResume() {
		clickMenu(paintor, R.drawable.icon_brush);
		clickMenu(paintor, R.drawable.icon_brush);
		controller.pause().stop();
		// Set while stopped; resume brings the style back to 39 instead of keeping this value.
		painting.setBrushStyle(0);
		controller.restart().resume();
		assertEquals(39, painting.mBrushStyle);
	}

	@Test
	public void closedBeforeCanvasIsMadeLeavesNoPendingWork() {
		Intent intent = new Intent(paintor, Paintor.class).setAction(Paintor.NEW_PAINT);
		// Destroyed before the 500 ms canvas wait ends. Idling past that point passes only if the
		// delayed work doesn't fail on the closed activity.
		Robolectric.buildActivity(Paintor.class, intent).setup().pause().stop().destroy();
		idle(600);	// the canvas would have been made now
	}

	@Test
	public void everyNamedStyleDraws() {
		// Each style draws on a cleared painting with a blue brush over grey, so any change at
		// (100, 100) shows that style draws.
		int[] styles = {53, 39, 129, 656, 40, 51, 784, 81, 512, 96, 528, 624, 55, 64, 41, 112, 128};
		painting.setBackgroundColor(0xFF808080);
		painting.setBrushColor(0xFF0000FF);
		painting.setBrushMode(33);
		for (int style : styles) {
			painting.clearPainting();
			painting.setBrushStyle(style);
			painting.startStroke(50, 100);
			painting.moveStroke(150, 100);
			assertNotEquals("style " + style, 0xFF808080, pixel(100, 100));
		}
	}
}
