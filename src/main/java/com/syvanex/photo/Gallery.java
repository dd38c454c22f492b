package com.syvanex.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

// SKELETON (issue 4 fills it)
public class Gallery {
	public static void startGallery(Activity activity, int requestCode) {}
	public static String getImagePath(Activity activity, Intent data) { return null; }
	public static Bitmap getGalleryCropScaledPhoto(String path, int w, int h) { return null; }
}
