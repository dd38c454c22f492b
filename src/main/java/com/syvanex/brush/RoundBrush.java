package com.syvanex.brush;

import android.graphics.Bitmap;

// SKELETON (issue 3 fills it)
public class RoundBrush {
	public RoundBrush(Bitmap pattern) {}
	public void setColor(int color) {}
	public void setSize(float size) {}
}
