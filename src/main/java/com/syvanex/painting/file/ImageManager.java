/*
 * Saves and restores paintings as groups of files in one folder on external storage, every file of
 * a group sharing a base name taken from the save time in milliseconds. savePaintingToFile writes
 * the PNG picture, a downscaled thumbnail, the photo background when there is one, and a binary
 * .dat record. loadPaintingFromFile reads that record back in the same field order, so the two
 * methods must always change together. getAllPaints finds paintings by their .dat files and caches
 * each PaintItem in mItems; getThumb reads that cache, and deletePainting and destroy empty it.
 * Share images go to fixed names in the same folder, and getUri returns the last one written.
 */
package com.syvanex.painting.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.syvanex.app.manifest.AppManifest;
import com.syvanex.painting.PaintItem;
import com.syvanex.painting.Painting;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * Keeps the paintings in the app's folder on external storage. A painting named by the time it
 * was saved has its picture (name.png), its thumbnail (name_thumb.png), its photo background if
 * any (name_photo.png) and what brings it back (name.dat: background colour and the strokes
 * with their brushes).
 */
public class ImageManager {
	public interface OnImageSavedListener {
		void onImageSaved();
	}

	private static final String DATA = ".dat";
	private static final String PICTURE = ".png";
	private static final String THUMB = "_thumb.png";
	private static final String PHOTO = "_photo.png";

	private Context mContext;
	private File mFolder;
	/**
	 * Filled only by getAllPaints. getThumb prefers these thumbnails, and deletePainting and
	 * destroy drop entries from it.
	 */
	private HashMap<String, PaintItem> mItems = new HashMap<String, PaintItem>();
	private OnImageSavedListener mImageSavedListener;
	/**
	 * Uri of the last share file written. It is null after an attempt that failed or had no
	 * bitmap.
	 */
	private Uri mUri;

	public ImageManager(Context context) {
		mContext = context;
		mFolder = new File(Environment.getExternalStorageDirectory(), "KidsDoodle");
	}

	private File file(String name, String suffix) {
		return new File(mFolder, name + suffix);
	}

	public void savePaintingToFile(Painting painting) {
		mFolder.mkdirs();
		// Counts up from the current time until no .dat file has that name, so two saves in the
		// same millisecond still get distinct names. The .dat file is what marks a painting as
		// existing.
		long time = System.currentTimeMillis();
		while (file(String.valueOf(time), DATA).exists())
			time++;
		String name = String.valueOf(time);

		try {
			Bitmap bitmap = painting.getBitmap();
			if (bitmap != null) {
				writeBitmap(bitmap, file(name, PICTURE), Bitmap.CompressFormat.PNG);
				// Scale that brings the longer side down to the thumbnail width, capped at 1 so
				// small paintings are never enlarged. For example, a width of 200 and an 800x600
				// bitmap give 0.25 and a 200x150 thumbnail.
				float scale = Math.min(1f, (float) AppManifest.computeBestThumbnailWidth(mContext)
						/ Math.max(bitmap.getWidth(), bitmap.getHeight()));
				// Math.max(1, …) keeps both sides at least one pixel, because createScaledBitmap
				// rejects a zero size for very thin bitmaps.
				writeBitmap(Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
						Math.max(1, (int) (bitmap.getHeight() * scale)), true),
						file(name, THUMB), Bitmap.CompressFormat.PNG);
			}
			if (painting.getBackgroundBitmap() != null)
				writeBitmap(painting.getBackgroundBitmap(), file(name, PHOTO), Bitmap.CompressFormat.PNG);

			// Record layout: background colour, stroke count, then for each stroke its style,
			// colour, alpha, size and point count, followed by 2 × count floats as x,y pairs.
			// loadPaintingFromFile reads exactly this order.
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file(name, DATA)));
			try {
				out.writeInt(painting.getBackgroundColor());
				out.writeInt(painting.mStrokes.size());
				for (Painting.Stroke stroke : painting.mStrokes) {
					out.writeInt(stroke.style);
					out.writeInt(stroke.color);
					out.writeInt(stroke.alpha);
					out.writeFloat(stroke.size);
					out.writeInt(stroke.pointCount);
					for (int i = 0; i < stroke.pointCount * 2; i++)
						out.writeFloat(stroke.points[i]);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Any write failure removes every file of this name, so a half-written painting never
			// shows in getAllPaints. Deleting a file that was never created just returns false.
			deletePainting(name);
		}
	}

	/**
	 * Adds the saved background and strokes to the painting; the caller clears it first.
	 */
	public void loadPaintingFromFile(Painting painting, String name) {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file(name, DATA)));
			try {
				painting.setBackgroundColor(in.readInt());
				// The photo background is kept in its own PNG. decodeFile returns null when there
				// is none, and the painting then gets no photo.
				Bitmap photo = BitmapFactory.decodeFile(file(name, PHOTO).getPath());
				if (photo != null)
					painting.setBackgroundBitmap(photo);
				int strokes = in.readInt();
				for (int s = 0; s < strokes; s++) {
					// Java evaluates arguments left to right, so the three ints and the float are
					// read as style, colour, alpha and size, matching the write order.
					Painting.Stroke stroke = new Painting.Stroke(in.readInt(), in.readInt(), in.readInt(), in.readFloat());
					int points = in.readInt();
					// Each point is read as an x float, then a y float, again relying on
					// left-to-right argument evaluation.
					for (int i = 0; i < points; i++)
						stroke.addPoint(in.readFloat(), in.readFloat());
					painting.addStroke(stroke);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// a missing or broken file leaves the painting as it is
		}
	}

	// Newest first, the same order on every call.
	public void getAllPaints(ArrayList<PaintItem> items) {
		// list() returns null when the folder doesn't exist or can't be read, for example before
		// the first save.
		String[] files = mFolder.list();
		if (files == null)
			return;
		// Names are decimal millisecond times, so reverse string order puts later saves first.
		Arrays.sort(files, Collections.reverseOrder());
		for (String f : files) {
			if (f.endsWith(DATA)) {
				// Strips .dat to get the base name. The group's other files are skipped, so each
				// painting is listed once.
				String name = f.substring(0, f.length() - DATA.length());
				// The thumbnail is null when its PNG is missing, for example for a painting saved
				// with no bitmap.
				PaintItem item = new PaintItem(name, BitmapFactory.decodeFile(file(name, THUMB).getPath()));
				mItems.put(name, item);
				items.add(item);
			}
		}
	}

	public Bitmap loadBitmap(String name) {
		return BitmapFactory.decodeFile(file(name, PICTURE).getPath());
	}

	public Bitmap getThumb(String name) {
		// Returns the cached thumbnail when getAllPaints loaded one; otherwise it decodes the
		// thumbnail from disk without caching it.
		PaintItem item = mItems.get(name);
		if (item != null && item.getThumbnail() != null)
			return item.getThumbnail();
		return BitmapFactory.decodeFile(file(name, THUMB).getPath());
	}

	public void deletePainting(String name) {
		for (String suffix : new String[] {DATA, PICTURE, THUMB, PHOTO})
			file(name, suffix).delete();
		mItems.remove(name);
	}

	public void destroy() {
		mItems.clear();
		mImageSavedListener = null;
	}

	// -- sharing: a copy of the picture that another app can read

	public void setImageSavedListener(OnImageSavedListener listener) {
		mImageSavedListener = listener;
	}

	public void saveShareImageAsPng(Bitmap bitmap) {
		saveShareImage(bitmap, "share.png", Bitmap.CompressFormat.PNG);
	}

	public void saveShareImageAsJpeg(Bitmap bitmap) {
		saveShareImage(bitmap, "share.jpg", Bitmap.CompressFormat.JPEG);
	}

	// The listener hears of every try; getUri is null when nothing could be written.
	private void saveShareImage(Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
		// Cleared first so a failed write doesn't leave the previous share's Uri in place.
		mUri = null;
		if (bitmap != null) {
			try {
				mFolder.mkdirs();
				// One fixed file name per format, so each share overwrites the last one of the
				// same type.
				File share = new File(mFolder, fileName);
				writeBitmap(bitmap, share, format);
				mUri = Uri.fromFile(share);
			} catch (IOException e) {
			}
		}
		if (mImageSavedListener != null)
			mImageSavedListener.onImageSaved();
	}

	public Uri getUri() {
		return mUri;
	}

	private static void writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			// Quality 90 matters only for JPEG, since PNG is lossless and ignores it. The finally
			// block closes the stream even when compress throws.
			bitmap.compress(format, 90, out);
		} finally {
			out.close();
		}
	}
}
