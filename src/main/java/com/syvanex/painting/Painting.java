package com.syvanex.painting;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import java.util.ArrayList;

// SKELETON (issue 3 fills it)
public class Painting {
	public int mPaintingWidth;
	public int mPaintingHeight;
	public int mBrushStyle;

	// One recorded stroke: the brush it was drawn with and its points, pointCount x, y pairs.
	public static class Stroke {
		public int style;
		public int color;
		public int alpha;
		public float size;
		public float[] points = new float[32];
		public int pointCount;

		public Stroke(int style, int color, int alpha, float size) {
			this.style = style;
			this.color = color;
			this.alpha = alpha;
			this.size = size;
		}

		public void addPoint(float x, float y) {
			if (pointCount * 2 + 2 > points.length) {
				points = java.util.Arrays.copyOf(points, points.length * 2);
			}
			points[pointCount * 2] = x;
			points[pointCount * 2 + 1] = y;
			pointCount++;
		}
	}

	public ArrayList<Stroke> mStrokes = new ArrayList<Stroke>();

	public Painting(Context context) {}
	public void createCanvas(int w, int h) {}
	public Bitmap getBitmap() { return null; }
	public void setBackgroundColor(int color) {}
	public int getBackgroundColor() { return 0; }
	public void setBackgroundBitmap(Bitmap bitmap) {}
	public Bitmap getBackgroundBitmap() { return null; }
	public void setBrushStyle(int style) {}
	public void setBrushColor(int color) {}
	public void setBrushSize(float size) {}
	public void setBrushMode(int mode) {}
	public void setAlpha(int alpha) {}
	public void setDensity(float x, float y) {}
	public void addStroke(Stroke stroke) {}
	public void undoStroke() {}
	public void redoStroke() {}
	public void clearPainting() {}
	public boolean isEmpty() { return true; }
	public void hasSaved() {}
	public void startReplayPainting(SurfaceHolder holder) {}
	public void pauseReplayPainting() {}
	public void stopReplayPainting() {}
	public void makeMovieFaster() {}
	public void makeMovieSlower() {}
	public float getMovieSpeed() { return 1; }
	public void destroy() {}
}
