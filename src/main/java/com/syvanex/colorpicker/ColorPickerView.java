/*
 * Holds the picked colour as HSV in mHsv and edits it from touches. onDraw paints the square and
 * the hue bar from the current values. Each touch updates mHsv, redraws and reports the new colour
 * to the listener. getColor converts back on every call, so the result always has full alpha.
 */
package com.syvanex.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * A saturation (left to right) and lightness (top to bottom) square in the picked hue, with the
 * hue bar, a sixth of the width, at its right. A touch that starts on the bar picks the hue, one
 * that starts on the square the saturation and lightness.
 */
public class ColorPickerView extends View {
	/**
	 * Red, yellow, green, cyan, blue, magenta and red again, spread evenly from top to bottom, so
	 * hue 0 sits at the top and 360 at the bottom.
	 */
	private static final int[] HUES = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF,
			0xFFFF00FF, 0xFFFF0000};

	private float[] mHsv = new float[3];
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mPickingHue;
	private StaticColorPicker.OnColorChangedListener mListener;

	public ColorPickerView(Context context, int color) {
		super(context);
		Color.colorToHSV(color, mHsv);
	}

	public void setOnColorChangedListener(StaticColorPicker.OnColorChangedListener listener) {
		mListener = listener;
	}

	public int getColor() {
		return Color.HSVToColor(mHsv);
	}

	private float squareWidth() {
		// The square takes three quarters of the width and the bar starts at five sixths, leaving
		// an undrawn gap between them.
		return getWidth() * 3 / 4f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), sq = squareWidth(), bar = w - w / 6;

		mPaint.setStyle(Paint.Style.FILL);
		// Across the square, the colour goes from white to the pure hue (saturation). The black
		// gradient over it darkens downward, so the top row has full value and the bottom row is
		// black.
		mPaint.setShader(new LinearGradient(0, 0, sq, 0, 0xFFFFFFFF,
				Color.HSVToColor(new float[] {mHsv[0], 1, 1}), Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, sq, h, mPaint);
		mPaint.setShader(new LinearGradient(0, 0, 0, h, 0x00000000, 0xFF000000, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, sq, h, mPaint);
		mPaint.setShader(new LinearGradient(0, 0, 0, h, HUES, null, Shader.TileMode.CLAMP));
		canvas.drawRect(bar, 0, w, h, mPaint);
		mPaint.setShader(null);

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);
		// The circle marks the picked saturation and value. It is black on light colours and white
		// on dark ones, so it stays visible.
		mPaint.setColor(mHsv[2] > 0.5f ? 0xFF000000 : 0xFFFFFFFF);
		canvas.drawCircle(mHsv[1] * sq, (1 - mHsv[2]) * h, 8, mPaint);
		mPaint.setColor(0xFFFFFFFF);
		// Hue 90 on a 400-pixel-high view puts the line at y = 100.
		float y = mHsv[0] / 360 * h;
		canvas.drawLine(bar, y, w, y, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = Math.max(0, Math.min(event.getY(), getHeight()));
		// The mode is set only on ACTION_DOWN, so a drag keeps the mode it started with even when
		// it crosses into the other area. A down in the gap counts as the bar.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			mPickingHue = x > squareWidth();
		if (mPickingHue) {
			// At height 400, y = 100 gives hue 90. The cap keeps the hue below 360, the range
			// colorToHSV gives.
			mHsv[0] = Math.min(359.9f, y * 360 / getHeight());
		} else {
			// x is not clamped above, so saturation is clamped here to 0..1. Value is 1 at the top
			// and 0 at the bottom.
			mHsv[1] = Math.max(0, Math.min(x / squareWidth(), 1));
			mHsv[2] = 1 - y / getHeight();
		}
		invalidate();
		if (mListener != null)
			mListener.colorChanged(getColor());
		return true;
	}
}
