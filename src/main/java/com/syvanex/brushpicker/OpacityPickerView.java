/*
 * Shows and edits an opacity value. The owner sets the colour and the opening opacity and reads
 * getOpacity when it needs the result, because no listener is called.
 */
package com.syvanex.brushpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar from see-through (left) to solid (right) in the brush colour; a touch picks the opacity,
 * 0 to 255, where it lands.
 */
public class OpacityPickerView extends View {
	private int mOpacity = 255;
	private int mColor = 0xFF000000;
	private Paint mPaint = new Paint();

	public OpacityPickerView(Context context) {
		super(context);
	}

	public void setColor(int color) {
		mColor = color;
		invalidate();
	}

	public void setOpacity(int opacity) {
		mOpacity = opacity;
		invalidate();
	}

	public int getOpacity() {
		return mOpacity;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		// The white fill makes the see-through end show as white rather than whatever lies behind
		// the view.
		canvas.drawColor(0xFFFFFFFF);
		// Both ends have the same RGB, with alpha 0 on the left and 255 on the right.
		mPaint.setShader(new LinearGradient(0, 0, w, 0, mColor & 0x00FFFFFF, mColor | 0xFF000000,
				Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, w, h, mPaint);
		mPaint.setShader(null);
		mPaint.setColor(0xFF808080);
		mPaint.setStrokeWidth(3);
		// Opacity 255 puts the marker at the right edge and 0 at the left.
		float x = mOpacity * w / 255;
		canvas.drawLine(x, 0, x, h, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// x is clamped to the view before scaling, then truncated: at width 510, a touch at x =
		// 255 gives 127. Every touch event, whether down, move or up, updates the value.
		setOpacity((int) (Math.max(0, Math.min(event.getX(), getWidth())) * 255 / getWidth()));
		return true;
	}
}
