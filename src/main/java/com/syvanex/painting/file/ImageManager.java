package com.syvanex.painting.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.syvanex.painting.PaintItem;
import com.syvanex.painting.Painting;

import java.util.ArrayList;

// SKELETON (issue 4 fills it)
public class ImageManager {
	public interface OnImageSavedListener {
		void onImageSaved();
	}

	public ImageManager(Context context) {}
	public void savePaintingToFile(Painting painting) {}
	public void loadPaintingFromFile(Painting painting, String name) {}
	public void getAllPaints(ArrayList<PaintItem> items) {}
	public Bitmap loadBitmap(String name) { return null; }
	public Bitmap getThumb(String name) { return null; }
	public void deletePainting(String name) {}
	public void destroy() {}
	public void setImageSavedListener(OnImageSavedListener listener) {}
	public void saveShareImageAsPng(Bitmap bitmap) {}
	public void saveShareImageAsJpeg(Bitmap bitmap) {}
	public Uri getUri() { return null; }
}
