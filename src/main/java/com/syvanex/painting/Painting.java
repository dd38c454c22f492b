/*
 * Keeps a painting as a list of recorded strokes plus the bitmap they are drawn into. Finger input
 * goes through startStroke, moveStroke and endStroke, which record each point and draw only the
 * new segment. Undo, background changes and a new canvas instead repaint the background and every
 * stroke through redraw. The movie replays a copy of the stroke list into the same bitmap on its
 * own thread, which is why the drawing methods are synchronized and stopReplayPainting redraws
 * afterwards. Before createCanvas, strokes are recorded but not drawn.
 */
package com.syvanex.painting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.SurfaceHolder;

import com.syvanex.brush.RoundBrush;
import com.valnono.dookid.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * The painting: its bitmap, background (a colour, and optionally a photo over it), the brush,
 * and the recorded strokes, from which the bitmap is redrawn and the movie replayed.
 */
public class Painting {
	/**
	 * Set by createCanvas; the background photo and the photo brush are stretched to this size.
	 */
	public int mPaintingWidth;
	public int mPaintingHeight;

	// brush
	public int mBrushStyle = 53;
	public int mBrushMode = 17;	// 17: kid mode, a random colour for each stroke; 33: fixed colour
	private int mBrushColor = 0xFFFF0000;
	private float mBrushSize = 8;
	/**
	 * Opacity 0..255, copied into each new stroke.
	 */
	private int mAlpha = 255;
	/**
	 * Used by the rainbow brush; it stays 160 until setDensity gives a positive value.
	 */
	private float mXDensity = 160;

	// background
	private int mBackgroundColor = 0xFF000000;
	private Bitmap mBackgroundBitmap;

	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Paint mPaint = new Paint();
	private RoundBrush mRoundBrush;
	private Random mRandom = new Random();
	private boolean mSaved = false;

	// One recorded stroke: the brush it was drawn with and its points, pointCount x, y pairs.
	public static class Stroke {
		public int style;
		public int color;
		public int alpha;
		public float size;
		/**
		 * Grows by doubling in addPoint, and only the first pointCount pairs are valid.
		 */
		public float[] points = new float[32];
		public float[] lengths = new float[16];	// the path's length from the first point to each point
		public int pointCount;

		public Stroke(int style, int color, int alpha, float size) {
			this.style = style;
			this.color = color;
			this.alpha = alpha;
			this.size = size;
		}

		public void addPoint(float x, float y) {
			// With 16 points in 32 slots, the next point doubles points to 64 and resizes lengths
			// to 32, so lengths always has one slot per x, y pair.
			if (pointCount * 2 + 2 > points.length) {
				points = java.util.Arrays.copyOf(points, points.length * 2);
				lengths = java.util.Arrays.copyOf(lengths, points.length / 2);
			}
			// Points (0, 0), (3, 4), (3, 10) give lengths 0, 5, 11.
			lengths[pointCount] = pointCount == 0 ? 0 : (float) (lengths[pointCount - 1]
					+ Math.hypot(x - points[pointCount * 2 - 2], y - points[pointCount * 2 - 1]));
			points[pointCount * 2] = x;
			points[pointCount * 2 + 1] = y;
			pointCount++;
		}
	}

	public ArrayList<Stroke> mStrokes = new ArrayList<Stroke>();
	private ArrayList<Stroke> mRedoStrokes = new ArrayList<Stroke>();
	private Stroke mCurrentStroke;

	public Painting(Context context) {
		mRoundBrush = new RoundBrush(BitmapFactory.decodeResource(context.getResources(), R.drawable.roundbrush));
	}

	public void createCanvas(int w, int h) {
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mPaintingWidth = w;
		mPaintingHeight = h;
		redraw();
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
		redraw();
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public void setBackgroundBitmap(Bitmap bitmap) {
		mBackgroundBitmap = bitmap;
		redraw();
	}

	public Bitmap getBackgroundBitmap() {
		return mBackgroundBitmap;
	}

	public void setBrushStyle(int style) {
		mBrushStyle = style;
	}

	public void setBrushColor(int color) {
		mBrushColor = color;
	}

	public void setBrushSize(float size) {
		mBrushSize = size;
	}

	public void setBrushMode(int mode) {
		mBrushMode = mode;
	}

	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}

	// Dots per inch: the rainbow brush runs through all its colours once an inch.
	public void setDensity(float xDensity, float yDensity) {
		if (xDensity > 0)
			mXDensity = xDensity;
	}

	// Kid mode gives each stroke its own colour, but never to the rubbers (112, 128).
	public boolean isKidMode() {
		return mBrushMode == 17 && mBrushStyle != 112 && mBrushStyle != 128;
	}

	// -- strokes drawn by the finger, in painting pixels

	public void startStroke(float x, float y) {
		// Kid mode picks a random hue at full saturation and value; otherwise the stroke uses the
		// set brush colour.
		int color = isKidMode() ? Color.HSVToColor(new float[] {mRandom.nextInt(360), 1, 1}) : mBrushColor;
		// The stroke copies the brush settings at its start, so later setter calls never change
		// strokes already recorded.
		mCurrentStroke = new Stroke(mBrushStyle, color, mAlpha, mBrushSize);
		mCurrentStroke.addPoint(x, y);
		// addStroke puts the first point on the bitmap at once and empties the redo list.
		addStroke(mCurrentStroke);
	}

	public void moveStroke(float x, float y) {
		// Moves after endStroke, or before any startStroke, are ignored.
		if (mCurrentStroke == null || mCanvas == null)
			return;
		mCurrentStroke.addPoint(x, y);
		// Only the newest segment is drawn, not the whole stroke again.
		drawSegment(mCanvas, mCurrentStroke, mCurrentStroke.pointCount - 1);
	}

	public void endStroke() {
		mCurrentStroke = null;
	}

	// A new stroke empties the redo list.
	public void addStroke(Stroke stroke) {
		mStrokes.add(stroke);
		mRedoStrokes.clear();
		mSaved = false;
		if (mCanvas != null)
			drawStroke(mCanvas, stroke);
	}

	public void undoStroke() {
		if (!mStrokes.isEmpty()) {
			// Nothing can be taken off the bitmap, so it is repainted from the background with the
			// strokes that remain.
			mRedoStrokes.add(mStrokes.remove(mStrokes.size() - 1));
			redraw();
		}
	}

	public void redoStroke() {
		if (!mRedoStrokes.isEmpty()) {
			Stroke stroke = mRedoStrokes.remove(mRedoStrokes.size() - 1);
			// The redone stroke is the newest, so drawing it over the current bitmap gives the
			// same picture as a full redraw.
			mStrokes.add(stroke);
			if (mCanvas != null)
				drawStroke(mCanvas, stroke);
		}
	}

	public void clearPainting() {
		mStrokes.clear();
		mRedoStrokes.clear();
		mCurrentStroke = null;
		redraw();
	}

	public boolean isEmpty() {
		return mStrokes.isEmpty();
	}

	public void hasSaved() {
		mSaved = true;
	}

	// -- drawing

	private void redraw() {
		if (mCanvas == null)
			return;
		drawBackground(mCanvas);
		for (Stroke stroke : mStrokes)
			drawStroke(mCanvas, stroke);
	}

	private synchronized void drawBackground(Canvas canvas) {
		canvas.drawColor(mBackgroundColor);
		// The photo is stretched to the painting size, whatever its own aspect ratio.
		if (mBackgroundBitmap != null)
			canvas.drawBitmap(mBackgroundBitmap, null, new Rect(0, 0, mPaintingWidth, mPaintingHeight), null);
	}

	private void drawStroke(Canvas canvas, Stroke stroke) {
		for (int i = 0; i < stroke.pointCount; i++)
			drawSegment(canvas, stroke, i);
	}

	/**
	 * Draws the stroke from point i-1 to point i (point 0 alone is a dot), in the family of its
	 * style: 39 rainbow, 53 neon, 512 and up the round brush's pattern, 128 the photo, and a round
	 * line for every other style (112 paints the background colour it was given). The movie's
	 * thread draws here too, so one thread at a time.
	 */
	private synchronized void drawSegment(Canvas canvas, Stroke stroke, int i) {
		float[] p = stroke.points;
		float x = p[i * 2], y = p[i * 2 + 1];
		float x0 = i == 0 ? x : p[i * 2 - 2], y0 = i == 0 ? y : p[i * 2 - 1];

		if (stroke.style >= 512) {
			// The stroke's alpha replaces the colour's own, so colour 0xFF00FF00 with alpha 128
			// becomes 0x8000FF00.
			mRoundBrush.setColor((stroke.color & 0xFFFFFF) | (stroke.alpha << 24));
			// The shared brush is set up again for each segment, because the segments being drawn
			// may come from different strokes.
			mRoundBrush.setSize(stroke.size);
			if (i == 0)
				mRoundBrush.stamp(canvas, x, y);
			else
				mRoundBrush.drawLine(canvas, x0, y0, x, y);
			return;
		}

		// Reset first, because an earlier segment may have left a shader or mask filter on the
		// shared Paint.
		mPaint.reset();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(stroke.size);
		mPaint.setColor(stroke.color);
		// Must come after setColor, which also sets the alpha from the colour.
		mPaint.setAlpha(stroke.alpha);

		// A style 128 stroke drawn while there is no photo falls through every branch to a plain
		// line in its colour.
		if (stroke.style == 39) {
			float[] hsv = new float[3];
			Color.colorToHSV(stroke.color, hsv);
			// The hue turns once per inch of path: at 160 dpi, a point 80 pixels along adds 180
			// degrees.
			hsv[0] = (hsv[0] + 360 * stroke.lengths[i] / mXDensity) % 360;
			mPaint.setColor(Color.HSVToColor(stroke.alpha, hsv));
		} else if (stroke.style == 128 && mBackgroundBitmap != null) {
			BitmapShader photo = new BitmapShader(mBackgroundBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			Matrix fit = new Matrix();
			// The same stretch as drawBackground, so the line uncovers the photo exactly where it
			// lies in the background.
			fit.setScale((float) mPaintingWidth / mBackgroundBitmap.getWidth(),
					(float) mPaintingHeight / mBackgroundBitmap.getHeight());
			photo.setLocalMatrix(fit);
			mPaint.setShader(photo);
			// Full opacity, so the photo shows as it is.
			mPaint.setAlpha(255);
		} else if (stroke.style == 53) {
			// neon: a wide blurred glow in the colour under a thin light core
			mPaint.setStrokeWidth(stroke.size * 2);
			mPaint.setMaskFilter(new BlurMaskFilter(stroke.size, BlurMaskFilter.Blur.NORMAL));
			canvas.drawLine(x0, y0, x, y, mPaint);
			mPaint.setMaskFilter(null);
			mPaint.setStrokeWidth(Math.max(1, stroke.size / 3));
			mPaint.setColor(0xFFFFFFFF);
			mPaint.setAlpha(stroke.alpha);
		}
		// For neon, this draws the core over the glow; for every other style, it is the only line.
		canvas.drawLine(x0, y0, x, y, mPaint);
	}

	// -- the movie: the background, then the strokes step by step, on its own thread

	private Thread mReplayThread;
	/**
	 * Set by the UI thread and read by the movie thread, hence volatile.
	 */
	private volatile boolean mReplayPaused;
	private volatile boolean mReplayStopped;
	/**
	 * Read at each step, so a change takes effect while the movie plays.
	 */
	private volatile int mMovieSpeed = 1;	// segments drawn per frame
	private static final int MAX_MOVIE_SPEED = 16;
	private static final int FRAME_MS = 40;

	/**
	 * Resumes a paused movie; otherwise starts it again from the background unless it is
	 * playing.
	 */
	public void startReplayPainting(final SurfaceHolder holder) {
		// A live thread means the movie is playing or paused, so the call only unpauses it.
		if (mReplayThread != null && mReplayThread.isAlive()) {
			mReplayPaused = false;
			return;
		}
		if (mCanvas == null)
			return;
		mReplayPaused = false;
		mReplayStopped = false;
		// A copy, so strokes added or undone during the movie do not change the list the thread
		// walks.
		final ArrayList<Stroke> strokes = new ArrayList<Stroke>(mStrokes);
		mReplayThread = new Thread(new Runnable() {
			public void run() {
				// The movie draws into the painting's own bitmap, so the bitmap holds only part of
				// the painting until the thread ends or is stopped.
				drawBackground(mCanvas);
				showOn(holder);
				int steps = 0;
				for (Stroke stroke : strokes) {
					for (int i = 0; i < stroke.pointCount; i++) {
						// steps counts segments across all strokes. The wait comes before each
						// draw, so at speed 1 even the first segment waits a frame.
						if (!waitForNextStep(++steps))
							return;
						drawSegment(mCanvas, stroke, i);
						showOn(holder);
					}
				}
			}
		});
		mReplayThread.start();
	}

	// Sleeps a frame after each mMovieSpeed segments and holds while paused; false once stopped.
	private boolean waitForNextStep(int steps) {
		try {
			// Speed 4 sleeps 40 ms after every fourth segment, about 100 segments a second; speed
			// 1 gives about 25.
			if (steps % mMovieSpeed == 0)
				Thread.sleep(FRAME_MS);
			// A pause holds the thread here, and a stop ends the wait even while paused.
			while (mReplayPaused && !mReplayStopped)
				Thread.sleep(FRAME_MS);
		} catch (InterruptedException e) {
			// The interrupt from stopReplayPainting arrives here and ends the thread.
			return false;
		}
		return !mReplayStopped;
	}

	private void showOn(SurfaceHolder holder) {
		Canvas canvas = holder == null ? null : holder.lockCanvas();
		if (canvas != null) {
			// Drawn at the bitmap's own size in the top-left corner, without PaintView's zoom or
			// move.
			canvas.drawBitmap(mBitmap, 0, 0, null);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	public void pauseReplayPainting() {
		mReplayPaused = true;
	}

	// Ends the movie and shows the whole painting.
	public void stopReplayPainting() {
		mReplayStopped = true;
		if (mReplayThread != null) {
			// interrupt wakes the thread from its sleep, and join waits for it to exit, so the
			// redraw below never runs alongside its drawing.
			mReplayThread.interrupt();
			try {
				mReplayThread.join();
			} catch (InterruptedException e) {
			}
			mReplayThread = null;
		}
		// Repaints every stroke, because the movie may have left the bitmap half drawn.
		redraw();
	}

	public void makeMovieFaster() {
		// 1, 2, 4, 8, 16, then it stays at 16.
		mMovieSpeed = Math.min(MAX_MOVIE_SPEED, mMovieSpeed * 2);
	}

	public void makeMovieSlower() {
		// 16, 8, 4, 2, 1, then it stays at 1.
		mMovieSpeed = Math.max(1, mMovieSpeed / 2);
	}

	public int getMovieSpeed() {
		return mMovieSpeed;
	}

	public void destroy() {
		stopReplayPainting();
		// From here on, moveStroke, redraw and the movie do nothing until createCanvas runs again.
		mCanvas = null;
		mBitmap = null;
	}
}
