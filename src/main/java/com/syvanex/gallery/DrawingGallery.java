/*
 * Extends the platform Gallery only to call back into GalleryActivity whenever the selection
 * changes.
 */
package com.syvanex.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

// The gallery of saved paintings in GalleryActivity; its title follows the painting in the middle.
public class DrawingGallery extends Gallery {
	/**
	 * Assigned from outside; until then, selection changes do nothing.
	 */
	public GalleryActivity mGalleryActivity;

	public DrawingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Passes whether mMenuBar is visible right now, not a fixed value.
				if (mGalleryActivity != null)
					mGalleryActivity.showMenuBar(mGalleryActivity.mMenuBar.getVisibility() == View.VISIBLE);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
