/*
 * Picks a photo with the system picker and turns it into a painting-sized background. startGallery
 * sends the pick request, and getImagePath resolves the returned Uri to a file path.
 * getGalleryCropScaledPhoto then decodes that file at reduced size, crops its centre to the
 * painting's shape and scales it to exactly w x h.
 */
package com.syvanex.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

// Picks a photo from the system's gallery and fits it to the painting.
public class Gallery {
	// The picked image comes back to the activity's onActivityResult with this request code.
	public static void startGallery(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	// The file path of the picked image: a file Uri directly, a content Uri through MediaStore.
	public static String getImagePath(Activity activity, Intent data) {
		Uri uri = data.getData();
		if (uri == null)
			return null;
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = activity.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null)
			return null;
		try {
			// Only the first row is read; an empty result gives null.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
		} finally {
			cursor.close();
		}
	}

	// The middle of the photo in the shape w:h, scaled to w x h; null when it can't be read.
	public static Bitmap getGalleryCropScaledPhoto(String path, int w, int h) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only pass fills outWidth and outHeight without allocating pixels. Both stay
		// non-positive when the file can't be read.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		// decode no bigger than the painting needs
		int sample = 1;
		// Doubles the sample while the halved image still covers w x h, so the decoded photo stays
		// at least painting-sized. For a 4000x3000 photo and an 800x600 painting the sample goes
		// 1, 2, 4 and stops at 4, giving about 1000x750.
		while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h)
			sample *= 2;
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap photo = BitmapFactory.decodeFile(path, options);
		if (photo == null)
			return null;

		int pw = photo.getWidth(), ph = photo.getHeight();
		// Finds the largest centred w:h window, trying full width first and switching to full
		// height if that is too tall. For example, a 1000x100 photo and a 400x300 painting give ch
		// 750 > 100, so ch becomes 100 and cw 133, starting at x 433.
		int cw = pw, ch = pw * h / w;
		if (ch > ph) {
			ch = ph;
			cw = ph * w / h;
		}
		Bitmap cropped = Bitmap.createBitmap(photo, (pw - cw) / 2, (ph - ch) / 2, cw, ch);
		return Bitmap.createScaledBitmap(cropped, w, h, true);
	}
}
