/*
 * Shows every saved painting as a square thumbnail in a grid, with a title giving the count and a
 * placeholder when there are none. Each resume frees the old thumbnails, reloads the list from
 * ImageManager and binds it to the adapter, which fetches thumbnails as cells are drawn. Tapping a
 * cell opens GalleryActivity at that index, and thumbnails are freed again on stop and destroy.
 */
package com.syvanex.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvanex.app.manifest.AppManifest;
import com.syvanex.painting.PaintItem;
import com.syvanex.painting.file.ImageManager;
import com.dornelio.R;

import java.util.ArrayList;

// Shows the saved paintings as a grid of thumbnails; a click opens the painting in GalleryActivity.
public class ThumbnailActivity extends Activity {
	
	private static final String TAG = "GalleryPicker";
	
	// Views
    private View mNoImagesView;
    GridView mGridView;
    ImageAdapter mAdapter;
    TextView mTitleBar;
    
    // Objects
    Dialog mMediaScanningDialog;
    SharedPreferences mPrefs;

    BroadcastReceiver mReceiver;
    
    // Images
    ImageManager mImageManager;
    Drawable mFrameGalleryMask;
    Drawable mCellOutline;
    Drawable mVideoOverlay;
    
    MenuItem mFlipItem;
    
    
    /**
     * Shared by reference with the adapter through setItemList, and rebuilt on every resume.
     */
    ArrayList<PaintItem> mThumbnailItems = new ArrayList<PaintItem>();

    /**
     * Side length in pixels of each square cell, computed once in onCreate.
     */
    int mImageViewWidth;

	
	/** Called when the activity is first created. */
	 @Override
    public void onCreate(Bundle icicle) {
    	
    	super.onCreate(icicle);
    	
    	// Set up the user interface.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        					WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);      
		
		setContentView(R.layout.drawing_thumbnail);
		
        mNoImagesView = findViewById(R.id.no_images);
        
        mGridView = findViewById(R.id.albums);
        
        mTitleBar = findViewById(R.id.thumbnail_view_title);
        
        // setup listeners
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				MyDbgLog(TAG,"Grid View click imte "+position +" " + mThumbnailItems.get(position).getFileName());
				// The grid position becomes "paint_index", which GalleryActivity uses as an index
				// into its own list loaded through ImageManager.getAllPaints.
				showDrawingInGallery(position);
		    }
		});
		
		// handle PICK action
        String action = getIntent().getAction();
        if (Intent.ACTION_PICK.equals(action)) {
        	MyDbgLog(TAG, "pick a image");
        }
        
        mImageManager=new ImageManager(this);
        
        mAdapter = new ImageAdapter(this);
        
        mImageViewWidth = AppManifest.computeBestThumbnailWidth(this);
    }
    
    private void showDrawingInGallery(int position) {
    	
    	Intent intent = new Intent();
    	intent.setClass(this, GalleryActivity.class);
    	intent.putExtra("paint_index", position);
    	startActivity(intent);
    }

    private void loadThumbnails() {

    	// Frees the previous items' thumbnails before the list is cleared, while those items can
    	// still be reached.
    	freeThumbnails();
    	
    	mThumbnailItems.clear();
        mImageManager.getAllPaints(mThumbnailItems);
        
        // For example, 3 paintings give the title "3 Painting".
        mTitleBar.setText(new StringBuilder().append(mThumbnailItems.size()).
        										append(" Painting").toString());				
    }
    
    private void freeThumbnails() {
    	
    	for (final PaintItem thumbnail:mThumbnailItems) {
    		thumbnail.freeThumbnail();
    	}
    }

    public void onResume() {
    	
    	loadThumbnails();
        mAdapter.setItemList(mThumbnailItems);
    	mGridView.setAdapter(mAdapter);
    	
    	setBackgrounds(getResources());
    	
    	// Hidden first so that a placeholder left over from an earlier empty list disappears once
    	// paintings exist.
    	mNoImagesView.setVisibility(View.GONE);

    	// check if the list is empty
    	int count = mAdapter.mItems.size();

    	if (count == 0) {
    		mNoImagesView.setVisibility(View.VISIBLE);
    	}
    	
    	mGridView.invalidateViews();
    	
    	MyDbgLog(TAG, "GridView w, h " + mGridView.getWidth()+ mGridView.getHeight());
    	super.onResume();
	}
    
    /**
     * Thumbnails are kept during pause and released in onStop instead.
     */
    public void onPause() {
    	
    	
    	MyDbgLog(TAG, "free thumbnails");
        super.onPause();
	}
    
    public void onStop() {
    	
    	Log.i (TAG,"onStop");
    	// Frees the bitmaps while the grid is not visible; onResume reloads them through
    	// loadThumbnails.
    	freeThumbnails();
        super.onStop();
        System.gc();
    }

    public void onDestroy() {
    	
    	freeThumbnails();
        mImageManager.destroy();
        mImageManager = null;
        
    	// Cleared after the thumbnails are freed, because freeThumbnails iterates over this list.
    	mThumbnailItems = null;
        System.gc();
                
        super.onDestroy();
	}

    private void setBackgrounds(Resources r) {
 
    	// for image gallery picker
   		mFrameGalleryMask = r.getDrawable(R.drawable.frame_gallery_preview_album_mask);
        // Uses the platform's built-in gallery thumbnail frame drawable.
        mCellOutline      = r.getDrawable(android.R.drawable.gallery_thumb);
    }
    
    private class ImageAdapter extends BaseAdapter
    {
        ArrayList<PaintItem> mItems;
		Context mContext;
    	private String TAG = "GalleryPickerAdapter";

        public ImageAdapter(Context context)
        {
        	mContext = context;
        }
        
        public void setItemList(ArrayList<PaintItem> items) {
        	mItems = items;
        }

        public int getCount()
        {
            return mItems.size();
        }

        public Object getItem(int pos)
        {
            // Unlike the gallery's adapter, returns the PaintItem itself.
            return mItems.get(pos);
        }

        public long getItemId(int pos) {
            return pos;
        }

        public View getView(int pos, View convertView, ViewGroup parent) {

        	MyDbgLog(TAG,"getView " + pos);
            ImageView v;
        	if (convertView == null) {
            	MyDbgLog(TAG,"getView convertView == null, pos "+pos);
        		v = new ImageView(mContext);
			}
        	else {
        		v = (ImageView)convertView;
        	}
        	
        	// Every cell is square, for example 120 by 120 pixels when the computed width is 120.
        	AbsListView.LayoutParams lp = new AbsListView.LayoutParams(mImageViewWidth, mImageViewWidth);
        	v.setLayoutParams(lp);
            
            // CENTER draws the thumbnail at its own size with no scaling, centred in the cell and
            // cropped if larger.
            v.setScaleType(ImageView.ScaleType.CENTER);
            Bitmap tb = mImageManager.getThumb(mItems.get(pos).getFileName());
            // When getThumb returns null the cell is emptied, so a recycled cell drops its previous
            // bitmap.
            if (tb != null) {
                v.setImageBitmap(tb);
            } else {
                v.setImageDrawable(null);
            }
            
            return v;
        }
    }

	// debug logging is disabled
	private void MyDbgLog(String tag, String msg) {
	}
}
