/*
 * Shows and edits a brush size as a float. Each touch sets the size, redraws the marker and then
 * tells the listener, which is how BrushPickerActivity keeps its preview in step.
 */
package com.syvanex.brushpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wedge from thin (left) to thick (right); a touch picks the brush size, 1 to 60, where it
 * lands.
 */
public class SizePickerView extends View {
	public interface OnSizeChangedListener {
		void sizeChanged(float size);
	}

	/**
	 * Also the scale between a size and its x position.
	 */
	private static final float MAX_SIZE = 60;

	private float mSize = 8;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mWedge = new Path();
	private OnSizeChangedListener mListener;

	public SizePickerView(Context context) {
		super(context);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		mListener = listener;
	}

	public void setSize(float size) {
		mSize = size;
		invalidate();
	}

	public float getSize() {
		return mSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		mWedge.reset();
		// A triangle from the middle of the left edge to both right corners.
		mWedge.moveTo(0, h / 2);
		mWedge.lineTo(w, 0);
		mWedge.lineTo(w, h);
		mWedge.close();
		mPaint.setColor(0xFFB0BEC5);
		canvas.drawPath(mWedge, mPaint);
		mPaint.setColor(0xFFFFFFFF);
		mPaint.setStrokeWidth(3);
		// At width 300, size 8 puts the marker at x = 40.
		float x = mSize * w / MAX_SIZE;
		canvas.drawLine(x, 0, x, h, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This reverses the marker mapping and clamps the result to 1..60. At width 300, a touch
		// at x = 40 gives 8, and one left of the view gives 1. The value is not rounded.
		setSize(Math.max(1, Math.min(event.getX() * MAX_SIZE / getWidth(), MAX_SIZE)));
		// Without a listener, the size is only read through getSize.
		if (mListener != null)
			mListener.sizeChanged(mSize);
		return true;
	}
}
