package com.syvanex.minipaint;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.syvanex.painting.Painting;

// SKELETON (issue 3 fills it)
public class PaintView extends SurfaceView {
	public SurfaceHolder mHolder;
	public float mDensity;

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHolder = getHolder();
	}
	public void setPainting(Painting painting) {}
	public void reDraw(Rect dirty) {}
	public void resetMatrix() {}
}
