/*
 * Previews a brush by drawing one sine wave with it, as 24 drawLine calls. The view shows whatever
 * colour and size the brush holds at the moment it draws.
 */
package com.syvanex.brushpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.syvanex.brush.RoundBrush;

/**
 * A sample stroke, one wave across the view, drawn with the brush at its colour and size.
 */
public class BrushEffectView extends View {
	/**
	 * onDraw uses this without a check, so setBrush must be called before the view first draws.
	 */
	private RoundBrush mBrush;

	public BrushEffectView(Context context) {
		super(context);
	}

	public void setBrush(RoundBrush brush) {
		mBrush = brush;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The wave starts an eighth of the width in, halfway down. Each point ends one segment and
		// starts the next.
		float w = getWidth(), h = getHeight(), x0 = w / 8, y0 = h / 2;
		for (int i = 1; i <= 24; i++) {
			// x runs out to 7/8 of the width, so at w = 240 each of the 24 steps is 7.5 pixels. y
			// swings h/4 above and below the middle over one full period.
			float x = w / 8 + w * 3 / 4 * i / 24;
			float y = h / 2 - h / 4 * (float) Math.sin(Math.PI * 2 * i / 24);
			mBrush.drawLine(canvas, x0, y0, x, y);
			x0 = x;
			y0 = y;
		}
	}
}
