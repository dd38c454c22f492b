/*
 * Robolectric tests for saving, the album, the gallery, sharing and photo backgrounds, driven
 * through the activities' own views with PaintorDriver. Each painting comes from savedPainting,
 * which draws one stroke and taps the disk icon. The album (ThumbnailActivity) is then built fresh
 * to read the saved files, and galleryAt follows a grid click into GalleryActivity. The edit and
 * movie tests build Paintor from the intent the gallery started, so they only pass if the strokes
 * survive the file round trip.
 */
package com.valnono.dookid;

import static com.valnono.dookid.PaintorDriver.clickMenu;
import static com.valnono.dookid.PaintorDriver.field;
import static com.valnono.dookid.PaintorDriver.painting;
import static com.valnono.dookid.PaintorDriver.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syvanex.gallery.GalleryActivity;
import com.syvanex.gallery.ThumbnailActivity;
import com.syvanex.painting.Painting;
import com.syvanex.painting.file.ImageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	// A painting drawn in Paintor and saved from its menu bar.
	private static Paintor savedPainting() {
		Paintor paintor = PaintorDriver.startNew();
		stroke(paintor, 60, 60, 200, 60);
		clickMenu(paintor, R.drawable.icon_disk);
		return paintor;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh album, clicks the cell at index and builds GalleryActivity from the intent
	 * that click started. The title asserts show the gallery opens on that index: index 1 of 2
	 * reads "2/2".
	 */
	private static GalleryActivity galleryAt(int index) {
		ThumbnailActivity album = Robolectric.buildActivity(ThumbnailActivity.class).setup().get();
		GridView grid = album.findViewById(R.id.albums);
		grid.performItemClick(null, index, index);
		Intent intent = shadowOf(album).getNextStartedActivity();
		return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
	}

	/**
	 * Returns the intent the click started, or null when it started none.
	 */
	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void saveWritesPaintingThatShowsInAlbum() {
		Paintor paintor = PaintorDriver.startNew();
		clickMenu(paintor, R.drawable.icon_disk);	// an empty painting is not saved
		ThumbnailActivity album = Robolectric.buildActivity(ThumbnailActivity.class).setup().get();
		// The title counts the saved paintings, and the no-images view is visible only when there
		// are none.
		assertEquals("0 Painting", text(album, R.id.thumbnail_view_title));
		assertEquals(View.VISIBLE, album.findViewById(R.id.no_images).getVisibility());

		savedPainting();
		savedPainting();
		// Built again so the count includes both saves.
		album = Robolectric.buildActivity(ThumbnailActivity.class).setup().get();
		assertEquals("2 Painting", text(album, R.id.thumbnail_view_title));
		assertEquals(View.GONE, album.findViewById(R.id.no_images).getVisibility());
		assertEquals(2, ((GridView) album.findViewById(R.id.albums)).getAdapter().getCount());
	}

	@Test
	public void shareFromOptionsMenuOpensChooserWithPng() {
		Paintor paintor = PaintorDriver.startNew();
		stroke(paintor, 60, 60, 200, 60);
		paintor.onOptionsItemSelected(new RoboMenuItem(50));
		// The started activity is a chooser, and the send intent itself is in its EXTRA_INTENT.
		Intent send = shadowOf(paintor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		assertEquals(paintor.getString(R.string.share_txt_msg), send.getStringExtra(Intent.EXTRA_TEXT));
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// A non-empty file at the stream Uri shows the PNG was written before the chooser started.
		assertTrue(new File(stream.getPath()).length() > 0);
	}

	@Test
	public void pickedPhotoBecomesCroppedBackgroundThatRubberReveals() throws Exception {
		Paintor paintor = PaintorDriver.startNew();
		Painting painting = painting(paintor);
		stroke(paintor, 60, 60, 200, 60);
		clickMenu(paintor, R.drawable.photo_gallery);
		// The photo request goes out through startActivityForResult, and receiveResult below
		// answers it as the picker would.
		IntentForResult pick = shadowOf(paintor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// a wide photo, red at both ends and blue in the middle: the crop keeps only blue
		Bitmap photo = Bitmap.createBitmap(1000, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(photo);
		canvas.drawColor(0xFFFF0000);
		// The clip limits the second fill to x 400–600, so only the centre is blue.
		canvas.clipRect(400, 0, 600, 100);
		canvas.drawColor(0xFF0000FF);
		File file = new File(Environment.getExternalStorageDirectory(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answers the pick with a file Uri that points at the photo just written.
		shadowOf(paintor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

		// Picking a photo clears the strokes, and the top-left pixel comes from the blue centre
		// rather than the red ends.
		assertTrue(painting.isEmpty());
		assertEquals(0xFF0000FF, painting.getBitmap().getPixel(1, 1));
		stroke(paintor, 60, 100, 200, 100);
		assertNotEquals(0xFF0000FF, painting.getBitmap().getPixel(130, 100));
		clickMenu(paintor, R.drawable.icon_rubber);
		stroke(paintor, 60, 100, 200, 100);
		// The rubber brings back the photo's pixel, not a plain background colour.
		assertEquals(0xFF0000FF, painting.getBitmap().getPixel(130, 100));
	}

	@Test
	public void albumCellOpensGalleryWhereTapTogglesBars() {
		savedPainting();
		savedPainting();
		GalleryActivity gallery = galleryAt(1);
		assertEquals("2/2", text(gallery, R.id.gallery_view_title));

		View view = gallery.findViewById(R.id.drawing_gallery);
		// Tapping the middle of the drawing hides the menu bar.
		PaintorDriver.tap(view, view.getWidth() / 2, view.getHeight() / 2);
		assertEquals(View.INVISIBLE, gallery.findViewById(R.id.gallery_menu_bar).getVisibility());
	}

	@Test
	public void galleryDeleteAsksThenRemovesPainting() {
		savedPainting();
		savedPainting();
		GalleryActivity gallery = galleryAt(0);
		gallery.findViewById(R.id.gallery_button_delete).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work the confirmation posted before the title is checked.
		PaintorDriver.idle(0);
		assertEquals("1/1", text(gallery, R.id.gallery_view_title));
		ThumbnailActivity album = Robolectric.buildActivity(ThumbnailActivity.class).setup().get();
		assertEquals("1 Painting", text(album, R.id.thumbnail_view_title));

		// with the last one deleted too, the bar's buttons have no painting to act on
		gallery.findViewById(R.id.gallery_button_delete).performClick();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PaintorDriver.idle(0);
		assertEquals("0/0", text(gallery, R.id.gallery_view_title));
		gallery.findViewById(R.id.gallery_button_delete).performClick();
		// The latest dialog is still the earlier one, so this delete click showed no confirmation.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertNull(click(gallery, R.id.gallery_button_share));
		assertNull(click(gallery, R.id.gallery_button_edit));
		assertNull(click(gallery, R.id.gallery_button_movie));
	}

	@Test
	public void galleryShareOpensChooser() {
		savedPainting();
		GalleryActivity gallery = galleryAt(0);
		Intent send = click(gallery, R.id.gallery_button_share).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared Uri points at a file that exists.
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());
	}

	@Test
	public void galleryEditBringsBackStrokesAndDrawingGoesOn() {
		Painting saved = painting(savedPainting());
		Intent edit = click(galleryAt(0), R.id.gallery_button_edit);
		assertEquals(Paintor.EDIT_PAINT, edit.getAction());

		// start passes the paint_name extra on, so Paintor loads the saved painting.
		Paintor paintor = PaintorDriver.start(edit.getAction(), edit.getStringExtra("paint_name")).get();
		Painting painting = painting(paintor);
		assertEquals(saved.getBackgroundColor(), painting.getBackgroundColor());
		assertEquals(saved.mStrokes.get(0).color, painting.mStrokes.get(0).color);
		// A matching pixel on the first stroke's line shows the loaded strokes were redrawn where
		// they were.
		assertEquals(saved.getBitmap().getPixel(130, 60), painting.getBitmap().getPixel(130, 60));
		stroke(paintor, 60, 120, 200, 120);
		// The new stroke is added after the loaded one rather than replacing it.
		assertEquals(2, painting.mStrokes.size());
	}

	@Test
	public void galleryMovieReplaysSavedStrokes() throws Exception {
		Painting saved = painting(savedPainting());
		Intent movie = click(galleryAt(0), R.id.gallery_button_movie);
		assertEquals(Paintor.MOVIE_PAINT, movie.getAction());

		Paintor paintor = PaintorDriver.start(movie.getAction(), movie.getStringExtra("paint_name")).get();
		// Movie mode opens with its own bar visible.
		assertEquals(View.VISIBLE, paintor.findViewById(R.id.movie_menu_bar).getVisibility());
		Painting painting = painting(paintor);
		((Thread) field(painting, "mReplayThread")).join(5000);
		assertEquals(saved.getBitmap().getPixel(130, 60), painting.getBitmap().getPixel(130, 60));
	}
}
