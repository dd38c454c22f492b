/*
 * Draws soft round marks by scaling one pattern bitmap into a square the size of the brush.
 * setColor and setSize only change state that the next stamp or drawLine uses, so one instance can
 * be set up again for each stroke.
 */
package com.syvanex.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

// A brush that stamps its pattern, tinted in its colour, at its size.
public class RoundBrush {
	/**
	 * Its alpha gives the stamp its shape, and its own colours are replaced by the filter colour.
	 */
	private Bitmap mPattern;
	private Rect mPatternRect;
	private RectF mStampRect = new RectF();
	private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private float mSize = 10;

	public RoundBrush(Bitmap pattern) {
		mPattern = pattern;
		mPatternRect = new Rect(0, 0, pattern.getWidth(), pattern.getHeight());
		setColor(0xFF000000);
	}

	// The colour's alpha makes the stamp see-through.
	public void setColor(int color) {
		// SRC_IN keeps the filter colour only where the pattern has alpha, so the stamp takes the
		// pattern's shape in this colour.
		mPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
	}

	public void setSize(float size) {
		mSize = size;
	}

	public void stamp(Canvas canvas, float x, float y) {
		float r = mSize / 2;
		// A square of side mSize centred on the point: size 10 at (50, 50) covers 45 to 55 on both
		// axes. mStampRect is reused, so a stamp allocates nothing.
		mStampRect.set(x - r, y - r, x + r, y + r);
		canvas.drawBitmap(mPattern, mPatternRect, mStampRect, mPaint);
	}

	// Stamps from (x0, y0), not included, to (x1, y1), a quarter of the size apart.
	public void drawLine(Canvas canvas, float x0, float y0, float x1, float y1) {
		// Example: size 8 gives step 2, and from (0, 0) to (6, 8) the distance of 10 gives n = 5,
		// with stamps at (1.2, 1.6), (2.4, 3.2) and on up to (6, 8). Equal endpoints still give n
		// = 1, a single stamp at the end.
		float step = Math.max(1, mSize / 4);
		int n = Math.max(1, (int) Math.ceil(Math.hypot(x1 - x0, y1 - y0) / step));
		for (int i = 1; i <= n; i++) {
			stamp(canvas, x0 + (x1 - x0) * i / n, y0 + (y1 - y0) * i / n);
		}
	}
}
