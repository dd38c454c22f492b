package com.syvanex.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

// SKELETON (issue 4 fills it)
public class DrawingGallery extends Gallery {
	public GalleryActivity mGalleryActivity;

	public DrawingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
