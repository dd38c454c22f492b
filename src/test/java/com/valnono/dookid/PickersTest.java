/*
 * Robolectric tests that drive Paintor's color, brush and background pickers from start to end. A
 * menu item or a direct Paintor call asks for a picker, and picker() starts the activity Paintor
 * requested. The test then taps the picker's views and presses OK or cancel, giveBack() returns
 * the result to Paintor, and nextStroke() draws a line so the resulting brush state can be read.
 * Dialog pickers are driven through ShadowDialog instead. The fields give each test its own
 * Paintor and Painting, and the started field links picker() to giveBack(), which must come after
 * it.
 */
package com.valnono.dookid;

import static android.os.Looper.getMainLooper;
import static com.valnono.dookid.PaintorDriver.clickMenu;
import static com.valnono.dookid.PaintorDriver.painting;
import static com.valnono.dookid.PaintorDriver.stroke;
import static com.valnono.dookid.PaintorDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.syvanex.brushpicker.BrushPickerActivity;
import com.syvanex.colorpicker.ColorPickerActivity;
import com.syvanex.painting.Painting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	/**
	 * JUnit builds a new instance for every test method, so each test gets a freshly started
	 * Paintor opened with Paintor.NEW_PAINT, and no picks carry over between tests.
	 */
	private final ActivityController<Paintor> controller = PaintorDriver.start(Paintor.NEW_PAINT, null);
	private final Paintor paintor = controller.get();
	/**
	 * The tests read this object after each pick, so they rely on it being the painting Paintor
	 * keeps drawing into.
	 */
	private final Painting painting = painting(paintor);
	/**
	 * Set by picker() and read by giveBack(): receiveResult matches this intent to the request
	 * code Paintor used, so giveBack() only works after picker() has run for the same pick.
	 */
	private Intent started;

	// Starts the picker Paintor asked for, as the system would.
	private <T extends Activity> T picker(Class<T> type) {
		// This pops the oldest start-for-result from the shadow's queue. If Paintor started
		// nothing, the call returns null and the .intent access fails the test.
		started = shadowOf(paintor).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), started.getComponent().getClassName());
		// setup() takes the picker through create, start, resume and visible, so its views can be
		// found and tapped right away.
		return Robolectric.buildActivity(type, started).setup().get();
	}

	// Hands the picker's result back to Paintor.
	private void giveBack(Activity picker) {
		// If the picker never called setResult, this passes code 0 (RESULT_CANCELED) and a null
		// intent.
		shadowOf(paintor).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	// The picker view the activity put in the layout's container.
	private static View shown(Activity picker, int container) {
		// The container must be a ViewGroup, or the cast throws; if the container is empty, this
		// returns null.
		return ((ViewGroup) picker.findViewById(container)).getChildAt(0);
	}

	private Painting.Stroke nextStroke() {
		// Draws a horizontal line from (50,100) to (150,100). The last entry of mStrokes is then
		// that line, carrying whatever brush settings were in force.
		stroke(paintor, 50, 100, 150, 100);
		return painting.mStrokes.get(painting.mStrokes.size() - 1);
	}

	@Test
	public void brushColorAndOpacityPickedDrawNextStroke() {
		clickMenu(paintor, R.drawable.icon_brush_color);
		ColorPickerActivity picker = picker(ColorPickerActivity.class);
		View colors = shown(picker, R.id.hue_color_view);
		// Uses x = width - 1 rather than width, so the tap lands on the last column inside the
		// view.
		tap(colors, colors.getWidth() - 1, colors.getHeight() / 2f);	// half way down the hue bar
		View opacity = shown(picker, R.id.alpha_view);
		tap(opacity, opacity.getWidth() / 2f, 5);
		// OK sets the result and finishes the picker, so it must come before giveBack() reads that
		// result.
		picker.findViewById(R.id.color_picker_ok_button).performClick();
		giveBack(picker);

		Painting.Stroke stroke = nextStroke();
		// The test expects the point halfway down the hue bar to be cyan, 0xFF00FFFF, as 180 of
		// 360 degrees of hue is. A tap at half the opacity width gives 255 / 2 = 127.5, truncated
		// to 127.
		assertEquals(0xFF00FFFF, stroke.color);
		assertEquals(127, stroke.alpha);
		assertEquals(33, painting.mBrushMode);
	}

	@Test
	public void cancelledColorPickerChangesNothing() {
		clickMenu(paintor, R.drawable.icon_brush_color);
		ColorPickerActivity picker = picker(ColorPickerActivity.class);
		// A color is chosen before cancelling, so the test shows that a pick made and then
		// cancelled is not applied.
		tap(shown(picker, R.id.hue_color_view), 10, 10);
		picker.findViewById(R.id.color_picker_cancel_button).performClick();
		giveBack(picker);
		assertTrue(picker.isFinishing());
		// A NEW_PAINT painting is expected to be in kid mode, and a cancelled color pick must
		// leave it there.
		assertTrue(painting.isKidMode());
	}

	@Test
	public void backgroundPickerHasNoOpacityAndPaintsNewCanvas() {
		// Drawing first gives the later isEmpty check something that the new canvas must clear.
		stroke(paintor, 50, 100, 150, 100);
		paintor.onOptionsItemSelected(new RoboMenuItem(1));	// new canvas: its type is asked
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's button click runs through a posted message, so the looper must run before
		// Paintor has started the picker.
		shadowOf(getMainLooper()).idle();
		ColorPickerActivity picker = picker(ColorPickerActivity.class);
		// A background color has no opacity, so the alpha view is hidden entirely rather than just
		// disabled.
		assertEquals(View.GONE, picker.findViewById(R.id.alpha_view).getVisibility());
		tap(shown(picker, R.id.hue_color_view), 0, 0);	// the square's top left: white
		picker.findViewById(R.id.color_picker_ok_button).performClick();
		giveBack(picker);
		assertTrue(painting.isEmpty());
		// One pixel in the middle of the canvas stands for the whole new background.
		assertEquals(0xFFFFFFFF, painting.getBitmap().getPixel(100, 100));
	}

	@Test
	public void staticColorTapSetsBrushColor() {
		paintor.pickBrushStaticColor();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's content holds the GridView of colors as its only child.
		GridView colors = (GridView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Clicks position 6 with id 6 and no item view.
		colors.performItemClick(null, 6, 6);
		assertFalse(dialog.isShowing());
		// getItem returns an Object, so the int color is boxed. assertEquals(Object, Object)
		// passes only if the adapter's item is an Integer with the same value.
		assertEquals(colors.getAdapter().getItem(6), nextStroke().color);
	}

	@Test
	public void pickBrushSetsListedStyle() {
		paintor.pickBrush();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(5);	// Color Brush
		// List item 5 gives style 64, the same position-to-style mapping the brush picker's list
		// uses below.
		assertEquals(64, painting.mBrushStyle);
	}

	@Test
	public void brushPickerResultAppliedOnResume() {
		paintor.onOptionsItemSelected(new RoboMenuItem(60));
		BrushPickerActivity picker = picker(BrushPickerActivity.class);
		ListView brushes = picker.findViewById(R.id.brush_list);
		assertEquals(4, brushes.getCheckedItemPosition());	// the current style, 53
		brushes.performItemClick(null, 5, 5);	// Color Brush, 64
		View sizes = shown(picker, R.id.size_picker);
		// A tap at half the width picks half of the largest size, 60, which gives the 30 checked
		// below within 0.01 because size is a float.
		tap(sizes, sizes.getWidth() / 2f, 5);	// half of the largest size, 60
		picker.findViewById(R.id.kid_mode).performClick();	// off
		picker.findViewById(R.id.ok_button).performClick();
		giveBack(picker);
		// The test expects Paintor to apply the brush pick only when it resumes. Without this
		// pause and resume, the stroke would keep the old style and size.
		controller.pause().resume();

		Painting.Stroke stroke = nextStroke();
		assertEquals(64, stroke.style);
		assertEquals(30, stroke.size, 0.01);
		assertEquals(0xFFFF0000, stroke.color);
	}
}
