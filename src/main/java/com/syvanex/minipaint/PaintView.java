/*
 * Displays a Painting on a SurfaceView and routes each touch by the mode of the hosting Paintor.
 * In drawing mode, the touch is mapped through the inverse of mMatrix into painting pixels and
 * passed to the Painting's stroke methods. In zoom mode, horizontal movement updates mMatrix; in
 * drag mode, the full movement does. Every handled touch redraws the whole surface, and the
 * surface callbacks redraw it when it is created or resized.
 */
package com.syvanex.minipaint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.syvanex.painting.Painting;
import com.valnono.dookid.Paintor;

/**
 * Shows the painting, zoomed and moved by mMatrix, and turns touches into what Paintor.mStatus
 * asks for: strokes while drawing, zoom (right in, left out), drag; none during the movie.
 */
public class PaintView extends SurfaceView implements SurfaceHolder.Callback {
	public SurfaceHolder mHolder;
	/**
	 * Scales the zoom gesture: at the default 1, a 100-pixel move doubles the size.
	 */
	public float mDensity = 1;

	private Painting mPainting;
	private Matrix mMatrix = new Matrix();	// painting to view
	private Matrix mInverse = new Matrix();	// view to painting
	private float[] mPoint = new float[2];
	private float mLastX, mLastY;

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHolder = getHolder();
		mHolder.addCallback(this);
		setFocusable(true);
	}

	public void setPainting(Painting painting) {
		mPainting = painting;
	}

	// Shows the painting's bitmap on the surface, once the surface gives a canvas.
	public void reDraw(Rect dirty) {
		if (mPainting == null || mPainting.getBitmap() == null)
			return;
		// lockCanvas returns null while the surface is not ready; that frame is then skipped.
		Canvas canvas = mHolder.lockCanvas(dirty);
		if (canvas == null)
			return;
		// Black fills whatever a moved or shrunk painting leaves uncovered.
		canvas.drawColor(0xFF000000);
		canvas.drawBitmap(mPainting.getBitmap(), mMatrix, null);
		mHolder.unlockCanvasAndPost(canvas);
	}

	public void resetMatrix() {
		// Back to no zoom or move. Nothing is redrawn until reDraw is called.
		mMatrix.reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The context is cast without a check, so the view must live in a Paintor activity.
		Paintor paintor = (Paintor) getContext();
		// During the movie, touches are still consumed, so nothing else receives them, but they
		// are ignored.
		if (mPainting == null || mPainting.getBitmap() == null || paintor.inMovie())
			return true;

		float x = event.getX(), y = event.getY();
		int action = event.getAction();
		if (paintor.mStatus == Paintor.STATUS_DRAWING) {
			// Recomputed on every event, because zoom and drag change mMatrix between touches.
			mMatrix.invert(mInverse);
			mPoint[0] = x;
			mPoint[1] = y;
			mInverse.mapPoints(mPoint);
			if (action == MotionEvent.ACTION_DOWN) {
				// The kid brush is set up before the stroke starts, so startStroke records those
				// settings.
				if (mPainting.isKidMode())
					paintor.setRandomSizeColorForKidsBrush();
				mPainting.startStroke(mPoint[0], mPoint[1]);
			} else if (action == MotionEvent.ACTION_MOVE) {
				mPainting.moveStroke(mPoint[0], mPoint[1]);
			} else if (action == MotionEvent.ACTION_UP) {
				// The lift point becomes the stroke's last point before the stroke is closed.
				mPainting.moveStroke(mPoint[0], mPoint[1]);
				mPainting.endStroke();
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (paintor.mStatus == Paintor.STATUS_ZOOM) {
				// twice as large for each 100dp to the right
				float scale = (float) Math.pow(2, (x - mLastX) / (100 * mDensity));
				// Example: at density 2, moving 200 pixels right gives 2^1 = 2, and 200 pixels
				// left gives 0.5. The scale is about the view centre and applies on top of any
				// earlier zoom or drag.
				mMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
			} else if (paintor.mStatus == Paintor.STATUS_DRAG) {
				mMatrix.postTranslate(x - mLastX, y - mLastY);
			}
		}
		// Kept for every event, including ACTION_DOWN, so the first move is measured from where
		// the finger went down.
		mLastX = x;
		mLastY = y;
		reDraw(null);
		return true;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		reDraw(null);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		reDraw(null);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
