/*
 * Holds one album entry; its thumbnail can be dropped while its name stays.
 */
package com.syvanex.painting;

import android.graphics.Bitmap;

// A saved painting in the album: its file name and its thumbnail.
public class PaintItem {
	private String mFileName;
	private Bitmap mThumbnail;

	public PaintItem(String fileName, Bitmap thumbnail) {
		mFileName = fileName;
		mThumbnail = thumbnail;
	}

	public String getFileName() {
		return mFileName;
	}

	public Bitmap getThumbnail() {
		return mThumbnail;
	}

	// Lets the thumbnail go; the item keeps its name.
	public void freeThumbnail() {
		// From now on getThumbnail returns null, so callers must check before drawing it.
		mThumbnail = null;
	}
}
