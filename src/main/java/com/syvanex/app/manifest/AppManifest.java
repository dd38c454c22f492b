/*
 * Answers fixed build questions: the version check is hard-coded, and the grid's cell width comes
 * from the current screen width.
 */
package com.syvanex.app.manifest;

import android.content.Context;

// Facts about this build of the app.
public class AppManifest {

	// This is the free build with ads; the paid build is a separate product.
	public static boolean isProversion() {
		return false;
	}

	// Width of one square cell in the album grid: three cells across the screen.
	public static int computeBestThumbnailWidth(Context context) {
		// Integer division drops the remainder, so a 1080-pixel-wide screen gives 360, and so does
		// a 1081-pixel one.
		return context.getResources().getDisplayMetrics().widthPixels / 3;
	}
}
