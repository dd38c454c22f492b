/*
 * Displays the saved paintings one at a time in a horizontal gallery, with a title bar showing the
 * position and a menu bar of delete, share, replay and edit buttons. onResume reloads the painting
 * list from ImageManager into mPaintingItems and hands that same list to the adapter, so later
 * removals change what the gallery shows. mSelection carries the current index between the
 * launching intent, the button handlers, the delete dialog and the next resume. Replay and edit
 * start Paintor and close this screen, while share saves a PNG copy and then offers it through the
 * system chooser.
 */
package com.syvanex.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvanex.market.TargetMarket;
import com.syvanex.painting.PaintItem;
import com.syvanex.painting.file.ImageManager;
import com.valnono.dookid.Paintor;
import com.dornelio.R;

import java.util.ArrayList;

// Shows the saved paintings one at a time and lets the user delete, share, replay or edit them.
public class GalleryActivity extends Activity implements View.OnClickListener {
	
	private static final String TAG = "GalleryPicker";
	
	// Views
    private View mNoImagesView;
    DrawingGallery mGalleryView;
    ImageAdapter mAdapter;
    
    // Objects
    Dialog mMediaScanningDialog;
    SharedPreferences mPrefs;
    
    // Images
    ImageManager mImageManager;
    Drawable mFrameGalleryMask;
    Drawable mCellOutline;
    Drawable mVideoOverlay;
    
    MenuItem mFlipItem;
    
    // Menu bar
    View mMenuBar = null;
    
    // title bar
    View mTitleBar = null;
    
    /**
     * Holds the paintings in the order ImageManager returns them; the adapter keeps a reference to
     * this same list, not a copy.
     */
    ArrayList<PaintItem> mPaintingItems = new ArrayList<PaintItem>();
    /**
     * Index of the painting to show or act on: set from the "paint_index" extra, then from the
     * gallery's selection whenever a button is pressed.
     */
    int mSelection;
    
	/** Called when the activity is first created. */
	 @Override
    public void onCreate(Bundle icicle) {
    	
    	super.onCreate(icicle);
    	
    	// Set up the user interface.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        					WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);      
		
		setContentView(R.layout.drawing_gallery);
		
        mGalleryView = findViewById(R.id.drawing_gallery);
        mGalleryView.mGalleryActivity = this;
        
        mAdapter = new ImageAdapter(this);
        
        // get the selected thumbnail from thumbnail grid view
        Intent intent = getIntent();
        // Defaults to 0 when the launcher passes no index, so the first painting is shown.
        mSelection = intent.getIntExtra("paint_index", 0);

        mTitleBar = findViewById(R.id.gallery_view_topbar);
        
        mMenuBar = findViewById(R.id.gallery_menu_bar);
        
        // The list is still empty at this point; onResume refreshes the position text once the
        // paintings are loaded.
        showMenuBar(true);

		// setup listeners for menu bar buttons
        View button = findViewById(R.id.gallery_button_delete);
        button.setOnClickListener(this);
        
        button = findViewById(R.id.gallery_button_edit);
        button.setOnClickListener(this);
        
        button = findViewById(R.id.gallery_button_movie);
        button.setOnClickListener(this);
        
        button = findViewById(R.id.gallery_button_share);
        button.setOnClickListener(this);
        
        mImageManager = new ImageManager(this);        
        // Starting at 0 lets the first share go through, because the current time is far more than
        // 5000 ms past zero.
        mTimeOfPreviousSave = 0;
    }
    
    public void onClick(View v) {
   
    	// Once the last painting is deleted nothing is selected, and no button has a painting to act on.
    	if (mGalleryView.getSelectedItemPosition() < 0)
    		return;
    	// Each case copies the current selection into mSelection first, because the delete
    	// confirmation reads mSelection later rather than receiving it as an argument.
    	switch (v.getId()) {
        case R.id.gallery_button_delete:
        	
        	mSelection = mGalleryView.getSelectedItemPosition();
        	dialogToDeletePaint(null);
            break;
            
        case R.id.gallery_button_share:
        	
        	mSelection = mGalleryView.getSelectedItemPosition();
            sharePainting(mSelection);
            break;

        case R.id.gallery_button_movie:
         	
        	mSelection = mGalleryView.getSelectedItemPosition();
        	startDoodle(mSelection, false);
            break;
            
        case R.id.gallery_button_edit:
        	
        	mSelection = mGalleryView.getSelectedItemPosition();
        	startDoodle(mSelection, true);
            break;

        default:
            break;
        }
    }
    
    int textMsgId;
    /**
     * Kept as a field so the save callback can read the message after sharePainting has set it.
     */
    String textMsg;
    
    /**
     * Time in milliseconds of the last accepted share request. For example, a save at 10000 blocks
     * further requests until 15000.
     */
    long mTimeOfPreviousSave;
    
    private void sharePainting(final int selected) {
    	// ignore share requests that come within 5 seconds of the previous one
    	if (System.currentTimeMillis() - mTimeOfPreviousSave >= 5000) {
    		
    		// Set before saving, so a second tap during a slow save is still blocked.
    		mTimeOfPreviousSave = System.currentTimeMillis();
    		
    		if (TargetMarket.isForAmazon()) {
    			textMsgId = R.string.share_txt_msg_amazon;
    		}
    		else {
    			textMsgId = R.string.share_txt_msg;
    		}
    		textMsg = getResources().getString(textMsgId);

    		
    		// The listener is registered before the save starts so it is in place when the save
    		// reports completion; the share intent is sent only from that callback.
    		mImageManager.setImageSavedListener(new ImageManager.OnImageSavedListener() {
    		
    			public void onImageSaved()
			{
			Uri uri = mImageManager.getUri();
			// No chooser is shown when the manager has no URI for the saved image.
			if (uri != null) {
					Log.i (TAG,"share painting at url " + uri.toString());
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
			    	
					shareIntent.setType("image/png");
			    	shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			    	shareIntent.putExtra(Intent.EXTRA_TEXT, textMsg);
			    	startActivity(Intent.createChooser(shareIntent, "Share Painting"));
			}
		}});

		// Loads the full painting from its file; the copy saved for sharing is made from this
		// bitmap.
		Bitmap bmp = mImageManager.loadBitmap(mPaintingItems.get(selected).getFileName());

		mImageManager.saveShareImageAsPng(bmp);
    	
    	}
    }
    
    private void startDoodle(int position, boolean editIt) {

    	Intent intent = new Intent();
    	intent.setClass(this, Paintor.class);
    	// true opens the painting for editing, and false opens it for replay.
    	intent.setAction(editIt == true ? Paintor.EDIT_PAINT : Paintor.MOVIE_PAINT);
    	intent.putExtra("paint_name", mPaintingItems.get(position).getFileName());
    	startActivity(intent);
    	// Closes the gallery so that returning from Paintor does not come back to this screen.
    	finish();
    }

    private void loadPaintingList() {
    	
    	// Clearing first keeps entries from an earlier resume out of the list.
    	mPaintingItems.clear();
        mImageManager.getAllPaints(mPaintingItems);
    }
    
    private void freePaintingList() {
    	
    	for (final PaintItem thumbnail:mPaintingItems) {
    		// Releases each item's thumbnail while the screen is paused; onResume builds the list
    		// again from the manager.
    		thumbnail.freeThumbnail();
    	}
    }
    
    private void showPaintIndex() {
    	
    	int pos = mGalleryView.getSelectedItemPosition();
    	TextView title = findViewById(R.id.gallery_view_title);
    	
    	// Shows a 1-based position, so selection 2 of 5 paintings reads "3/5".
    	title.setText(new StringBuilder().append(pos+1)
    										.append("/").append(mPaintingItems.size()).toString());				
    }

    public void showMenuBar(boolean visible) {
   
    	// Refreshed on every show or hide, so the counter stays current even when the bars are
    	// only being hidden.
    	showPaintIndex();
    	if (visible) {
    		mMenuBar.setVisibility(View.VISIBLE);     
    		mTitleBar.setVisibility(View.VISIBLE);
    	}
    	else {
    		// INVISIBLE rather than GONE keeps the bars' space in the layout, so the gallery does
    		// not shift when they hide.
    		mMenuBar.setVisibility(View.INVISIBLE);
    		mTitleBar.setVisibility(View.INVISIBLE);
    	}
    }
    
    public void toggleMenuBar() {
    	
    	boolean visible = false;
    	
    	if (mMenuBar.getVisibility() == View.VISIBLE) {
    		visible = true;
    	}
    	// Flips the state: visible bars are hidden and hidden bars are shown.
    	showMenuBar(!visible);
    }    
    public void onResume() {

    	loadPaintingList();
        mAdapter.setItemList(mPaintingItems);
        mGalleryView.setAdapter(mAdapter);
    	
    	// Must follow setAdapter, since setting the adapter resets the selection.
    	mGalleryView.setSelection(mSelection);
    	mGalleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a painting shows or hides the title and menu bars.
                toggleMenuBar();
            }
        });
    	
    	mGalleryView.invalidate();
    	showMenuBar(true);
        super.onResume();
	}
    
    public void onPause() {
    	
    	freePaintingList();
        super.onPause();
	}

    public void onDestroy() {
    	
        mImageManager.destroy();
        mImageManager = null;
        
    	mPaintingItems = null;
        mAdapter = null;
        mGalleryView = null;
        
        System.gc();
                
        super.onDestroy();
    }

    private void dialogToDeletePaint(String name) {

    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Delete");
    	builder.setMessage("Do you want to delete this drawing?")
    	       .setCancelable(true)
    	       .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	        	   // Deletes the painting at mSelection, which onClick set just before opening
    	        	   // this dialog.
    	        	   deletePaint(mSelection);
    	        	   dialog.dismiss();
    	           }
    	       })
    	       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	                dialog.cancel();
    	           }
    	       });
    	AlertDialog alert = builder.create();
    	alert.show();
    }
    
	private void deletePaint(int selection) {

		mImageManager.deletePainting(mPaintingItems.get(selection).getFileName());
		// Removing from the shared list also lowers the adapter's count, and re-setting the
		// adapter makes the gallery rebuild its views.
		mPaintingItems.remove(mSelection);
		mGalleryView.setAdapter(mAdapter);
		
		// When the last entry was removed, the index moves back one. For example, deleting index 4
		// of 5 leaves 4 items and selects index 3. Deleting the only painting leaves -1, which
		// onClick treats as nothing selected.
		if (mSelection >= mPaintingItems.size()) {
			mSelection --;
		}
		mGalleryView.setSelection(mSelection);
		showPaintIndex();
	}

    /**
     * Feeds the gallery with full-size bitmaps loaded from the painting files, reusing a recycled
     * ImageView when one is given.
     */
    public class ImageAdapter extends BaseAdapter {

        private ArrayList<PaintItem> mItems;
		private Context mContext;

        public ImageAdapter(Context c) {
        	mContext = c;
        }
    	
    	public void setItemList(ArrayList<PaintItem> items) {
        	mItems = items;
        }

        public int getCount() {
        	
            return mItems.size();
        }

        public Object getItem(int pos) {
            // Returns the position itself, not the painting.
            return pos;
        }
 
        public long getItemId(int pos) {
        	
            return pos;
        }
        
        public View getView(int pos, View convertView, ViewGroup parent) {
        
        	ImageView iv;
        	if (convertView == null) {
        		iv = new ImageView(mContext);
			}
        	else {
        		iv = (ImageView)convertView;
        	}
        	
            iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            					ViewGroup.LayoutParams.WRAP_CONTENT));//  configure view height and width
            
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            
            // Loads the bitmap from disk every time a view is bound; nothing is cached here.
            iv.setImageBitmap(mImageManager.loadBitmap(mItems.get(pos).getFileName()));
            
            return iv;
        }
    }

}
