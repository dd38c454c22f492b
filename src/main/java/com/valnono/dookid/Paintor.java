/*
 * Runs the drawing screen: an Android activity that connects a PaintView to a Painting model and
 * sends taps from two icon grids, three zoom buttons and the options menu to drawing, replay, save
 * and share actions. The canvas is built by a delayed runnable once the view has a size. The
 * launching intent's action then decides whether to start blank, load a saved painting or replay
 * one. mStatus is the shared mode switch (drawing, movie, zoom, drag) that the handlers set and
 * test. Brush and background choices live in mPref* fields, are written to per-activity
 * SharedPreferences and are reapplied to the Painting in onResume. In the free build the class
 * also manages ad views, an ad-free bonus counter, analytics sessions and a set of promotional
 * dialogs.
 */
package com.valnono.dookid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvanex.app.manifest.AppManifest;
import com.syvanex.brush.RoundBrush;
import com.syvanex.brushpicker.BrushEffectView;
import com.syvanex.brushpicker.BrushPickerActivity;
import com.syvanex.brushpicker.OpacityPickerView;
import com.syvanex.brushpicker.SizePickerView;
import com.syvanex.colorpicker.ColorPickerActivity;
import com.syvanex.colorpicker.ColorPickerView;
import com.syvanex.colorpicker.StaticColorPicker;
import com.syvanex.market.TargetMarket;
import com.syvanex.minipaint.PaintView;
import com.syvanex.myapps.SyvanexApps;
import com.syvanex.painting.MenuIconAdapter;
import com.syvanex.painting.MovieMenuIconAdapter;
import com.syvanex.painting.Painting;
import com.syvanex.painting.file.ImageManager;
import com.syvanex.photo.Gallery;
import com.syvanex.util.ShakeDetector;
import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Serves as its own click listener for the ad bar and the three zoom buttons, and as the paint
 * view's key listener, though onKey consumes no key.
 */
public class Paintor extends Activity implements View.OnClickListener, View.OnKeyListener {

	// dialog id
	private final static int DIALOG_PROMOTE_MY_APP =1;
	/**
	 * Ids given to showDialog and matched in onCreateDialog; an id with no case there makes
	 * onCreateDialog return null.
	 */
	private final static int DIALOG_PROMOTE_MY_LETTER =2;
	private final static int DIALOG_PROMOTE_TEAR_HEAL_S1 =3;
	private final static int DIALOG_PROMOTE_GARDEN_1 =4;
	private final static int DIALOG_PROMOTE_XMAS_PUZZLE =5;
	
	// intent actions to start painting
	public static String NEW_PAINT = "New Paint";
	/**
	 * Compared case-insensitively with the launching intent's action in startPainting; any other
	 * action still gets a canvas but no load and no redraw.
	 */
	public static String EDIT_PAINT = "Edit Paint";
	public static String MOVIE_PAINT = "Movie Paint";
	
	// option menu commands
	private final int CMD_SAVE = 0;
	/**
	 * Item ids handled by onOptionsItemSelected; the menu built by this class adds only
	 * CMD_SHAKETOCLEAR and CMD_SHARE among these, plus the raw ids 131 and 133.
	 */
	private final int CMD_CLEAR = 1;
	private final int CMD_QUIT = 10;
	private final int CMD_ABOUT = 20;
	private final int CMD_SETTING = 30;
	private final int CMD_BACKGROUND = 40;
	private final int CMD_SHARE = 50;
	private final int CMD_BRUSH_PICKER = 60;
	private final int CMD_GALLERY = 70;
	private final int CMD_PRO = 80;
	private final int CMD_PAINTJOY = 90;
	private final int CMD_ZOOM = 100;
	private final int CMD_ORIGINAL = 110;
	private final int CMD_DRAG = 120;
	private final int CMD_SHAKETOCLEAR = 121;
	
	/**
	 * Number of upcoming unhideAds calls that keep the ads hidden; onAdsClick sets it to 6 and
	 * each such call lowers it by one.
	 */
	private int mAdsFreeBonus = 0; 

	private String TAG = "Paintor Activity";

	/**
	 * Filled as a side effect of getDisplayMetrics, which getScreenSize calls early in onCreate,
	 * so the values exist before they are handed to Painting and PaintView.
	 */
	public float mXDensity;
	private float mYDensity;
	private float mScaleDensity;

	private PaintView mPaintView;
	private Painting mPainting;
	private MenuIconAdapter mPaintingMenuAdapter;
	private GridView mPaintingMenuBar;
	private MovieMenuIconAdapter mMovieMenuAdapter;
	private GridView mMoviePlayerMenuBar;
	private ImageButton mZoomInOutButton;
	private ImageButton mZoomDragButton;
	private ImageButton mZoomRestartButton;
	private RelativeLayout mMenuPage;

	public static final int STATUS_DRAWING =1;	//status to control drawing 
	public static final int STATUS_MOVIE =2;	//status to control movie playing 
	public static final int STATUS_ZOOM =3;	//status to control zoom 
	public static final int STATUS_DRAG = 4;	//status to control move 
		
	/**
	 * Current interaction mode, starting as drawing; movie mode stops replayPaint from restarting
	 * a replay and makes the back key end the replay instead of asking to exit.
	 */
	public int mStatus = STATUS_DRAWING;	
	
	//variables for defaut setting
	private int mPrefBackgroundColor =  0xFF000000;
	/**
	 * Starting values used until restorePaintingPreference finds a saved set; mode 17 is what the
	 * file's comments call kid mode and 33 fixed color, while styles 112 and 128 are the rubber
	 * styles.
	 */
	private int mPrefBrushStyle = 53;
	private float mPrefBrushSize = 8.0f;
	private int mPrefBrushColor = 0xFFFF0000;
	private int mPrefBrushMode = 17;	// kid mode
	private int mPrefAlpha = 255;
	/**
	 * Off by default, so the shake detector runs only after the user enables it from the menu or a
	 * saved preference turns it on in onResume.
	 */
	private boolean mPrefShakeToClear = false;


	// ----- for support kids doodle
	private KidsDoodleManager mKidsDoodleManager = new KidsDoodleManager();
	
	// Shake detector
	private ShakeDetector mShakeDetector= new ShakeDetector();
	
	/**
	 * Polls for the view's laid-out size, because the canvas must match the view and
	 * getWidth/getHeight return 0 until layout has run.
	 */
	private Runnable mCreatePaintingRunnable = new Runnable(){
		public void run() 
		{
			int w =  mPaintView.getWidth();
			int h =  mPaintView.getHeight();
			if (w == 0 || h == 0) 
			{
				// Retries every 500 ms for as long as either dimension is still zero; the loop
				// ends only when onDestroy removes the callback or a size appears.
				mHandler.postDelayed(mCreatePaintingRunnable,500);
			}else{
				// The canvas must exist before startPainting loads strokes or redraws, so creation
				// comes first.
				createPainting(w, h);	//create Painting if view size exists
				startPainting();
			}
		}};
		
		/**
		 * Chooses the start-up path from the intent action: edit loads the named painting and
		 * redraws it, movie loads it and then goes through the replay menu handler so it follows
		 * the same path as a tap, and new only redraws the blank canvas.
		 */
		private void startPainting(){
			Intent intent = getIntent();
			String action =  intent.getAction();
			Log.i(TAG, action);
			if (action.equalsIgnoreCase(EDIT_PAINT)){
				String paintingName = intent.getStringExtra("paint_name");
				loadPainting(paintingName);
				mPaintView.reDraw(null);
			} else if (action.equalsIgnoreCase(MOVIE_PAINT)){
				String paintingName = intent.getStringExtra("paint_name");
				loadPainting(paintingName);
				// Routing through the menu handler resets zoom or drag mode before replayPaint
				// switches to movie mode.
				onClickPaintingMenuBar(R.drawable.icon_movie_replay);
			}else if (action.equalsIgnoreCase(NEW_PAINT)){
				mPaintView.reDraw(null);
			}
			
		}
	
	/**
	 * If the bitmap for a w by h canvas cannot be allocated, the OutOfMemoryError is swallowed and
	 * the Painting is left without a canvas.
	 */
	private void createPainting(int w,int h){
		Log.i(TAG,"painting size: " + w +"," + h );
		try{
			mPainting.createCanvas(w,h);		
		}catch(OutOfMemoryError e){
			// canvas is not created when memory is short
        }
	}
	
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Reads the display size in pixels. The MyDbgLog argument still runs getDisplayMetrics even
	 * though MyDbgLog does nothing, and that call is what sets mXDensity, mYDensity and
	 * mScaleDensity.
	 */
	private void getScreenSize(){
		Display display = getWindowManager().getDefaultDisplay(); 
		mScreenWidth = display.getWidth(); 
		mScreenHeight = display.getHeight(); 
		MyDbgLog(TAG, "w, h pixels " + mScreenWidth + " " + mScreenHeight );
    	MyDbgLog(TAG, getDisplayMetrics(this) );
	}
	
	
	private Handler mHandler; 
	
	public ImageManager mImageManager;
	
	/**
	 * Builds the screen in a fixed order: window flags, densities, layout, ad views, the paint
	 * view and its Painting, menu bars, image manager, shake listener and handler. Finally it
	 * posts the canvas-creation runnable.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Android requires window features to be requested before setContentView, so the no-title
		// request comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
 	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
 	    			WindowManager.LayoutParams.FLAG_FULLSCREEN); 
 	    
 	    // Must run before mPainting.setDensity below, because it fills the density fields that
 	    // call passes on.
 	    getScreenSize();
 	    
 		mKidsDoodleManager.setScaleDensity(getDisplayScaleDensity());
 	    
 	
 	    // check app version
 	    // and set the layout
 	    if (AppManifest.isProversion() ==false )
 	    {
 	    	// Picks one of three layouts: the lite layout for the Amazon market, the plain lite
 	    	// layout otherwise, or the pro layout.
 	    	if (TargetMarket.isForAmazon() == true)
 	    		setContentView(R.layout.main_lite_amazon);
 	    	else 
 	    		setContentView(R.layout.main_lite);
 	    }else
 	    	setContentView(R.layout.main_pro);
 	    
 	   
		// Ad views are looked up only in the free build, so in the pro build mMyAdsBar and
		// mAdmobAdsView stay null and every later use of them is guarded by the same version
		// check.
		if(AppManifest.isProversion() ==false ) {
			mMyAdsBar = findViewById(R.id.ad_bk_view);	
			mMyAdsBar.setOnClickListener(this);  	
       
			mAdmobAdsView = findViewById(R.id.ad);
        	mAdmobAdsView.setAdListener(new AdMobAdsListener());
        	mAdmobAdsView.setOnClickListener(this);
            
      }else{
    	  // The pro build starts with the ad view marked hidden; unhideAds does nothing in that
    	  // build.
    	  mHideAdsView = true;
      }		
		
	    mPaintView = findViewById(R.id.my_canvas);
	    mZoomInOutButton = findViewById(R.id.zoom_inout);
	    mZoomDragButton = findViewById(R.id.zoom_drag);
	    mZoomRestartButton = findViewById(R.id.zoom_restart);
	    mZoomInOutButton.setOnClickListener(this);
	    mZoomDragButton.setOnClickListener(this);
	    mZoomRestartButton.setOnClickListener(this);
	    
	    
		// set up Painter view
		mPainting = new Painting(this);	    
		
		// Passes the x and y dpi values from getDisplayMetrics to the Painting, and the logical
		// density to the view.
		mPainting.setDensity(mXDensity, mYDensity);
	    mPaintView.mDensity = mScaleDensity;
	    mPaintView.setPainting(mPainting);
	    mPaintView.setOnKeyListener(this);

	    
	    // setup PainterUI
	    mMovieSpeedInfo = findViewById(R.id.movie_speed);
	    
	    setupPaintingMenuBar();
	    setupMoviePlayerMenuBar();
	    // Leaves the painting grid visible and the movie bar and its speed label hidden, because
	    // the screen opens in drawing mode.
	    hideMoviePlayerMenuBar();
	    hideZoomButton();
	    
	    // init painting manager
	    mImageManager = new ImageManager(this);
	    
	    if(AppManifest.isProversion())
	    	unhideAds();
	    
	    if (savedInstanceState != null) {
	    	MyDbgLog(TAG, "try to restore status");
	        restoreState(savedInstanceState);
	    }
	    
	    
		// set shake listener for clear screen
		mShakeDetector.createShakeDetector(this);
		// The listener is attached here, but the detector only delivers shakes after
		// startShakeDetector, which runs when the preference is on.
		ShakeDetector.ShakeListener shakeListener = new ShakeDetector.ShakeListener()// callback to clear screen
		{
			@Override
			public void onShake() {
				clearPaintingWithoutNotice();
			}
		};
		mShakeDetector.setShakeListener(shakeListener);

	    // The handler must exist before postDelayed below and before the ad timer thread sends it
	    // messages.
	    mHandler = new Handler(){ 
	    	public void handleMessage(Message msg) { 
	    	}
	    };
	    // create painting with 500ms delay to get view layout size right
	    mHandler.postDelayed(mCreatePaintingRunnable,500);
	    
	    // A zero stamp lets the first save or share pass the time checks in savePainting and
	    // sharePainting.
	    mTimeOfPreviousSave = 0;
	}
	

	/**
	 * Each grid item in the adapter is a drawable resource id, cast to Integer and passed to
	 * onClickPaintingMenuBar, which switches on those same ids.
	 */
	private void setupPaintingMenuBar(){
	    mPaintingMenuBar = findViewById(R.id.painting_menu_bar);
	    mPaintingMenuAdapter = new MenuIconAdapter(this);
	    mPaintingMenuBar.setAdapter(mPaintingMenuAdapter);
	    
	    mPaintingMenuBar.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Integer menuItem = (Integer) mPaintingMenuAdapter.getItem(position);
				onClickPaintingMenuBar(menuItem);
			}});
	    
	    mPaintingMenuBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Works like the painting grid: adapter items are drawable ids sent to onClickMovieMenuBar.
	 * The bar stays hidden until replayPaint shows it.
	 */
	private void setupMoviePlayerMenuBar(){
	    mMoviePlayerMenuBar = findViewById(R.id.movie_menu_bar);
	    MyDbgLog(TAG, "Movie Menu Bar: w/h " + mMoviePlayerMenuBar.getWidth() +" " + mMoviePlayerMenuBar.getHeight());
	    
	    mMovieMenuAdapter = new MovieMenuIconAdapter(this);
	    mMoviePlayerMenuBar.setAdapter(mMovieMenuAdapter);
	    
	    mMoviePlayerMenuBar.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Integer buttonItem = (Integer) mMovieMenuAdapter.getItem(position);
				onClickMovieMenuBar(buttonItem);
			}});
	        
	    
	}
	
	
	/**
	 * Controls a running replay through the Painting. Faster and slower refresh the speed label,
	 * and stop returns to drawing mode and the painting grid.
	 */
	private void onClickMovieMenuBar(int buttonItem){
		MyDbgLog(TAG, "Click Movie menu" + buttonItem);
		switch (buttonItem)
		{
		case R.drawable.btn_movie_faster:
			mPainting.makeMovieFaster();
			showMovieSpeedInfo();
			break;
		case R.drawable.btn_movie_pause:
			mPainting.pauseReplayPainting();
			break;
		case R.drawable.btn_movie_play:
			// Playback draws directly through the paint view's surface holder.
			mPainting.startReplayPainting(mPaintView.mHolder);
			break;
		case R.drawable.btn_movie_slower:
			mPainting.makeMovieSlower();
			showMovieSpeedInfo();
			break;
		case R.drawable.btn_movie_stop:
			stopReplayPaint();
			break;
		}
	}

	private TextView mMovieSpeedInfo;
	/**
	 * Shows the Painting's speed prefixed with "x", so a speed of 2 shows as "x2".
	 */
	private void showMovieSpeedInfo(){
		String info= "x" +  mPainting.getMovieSpeed();
		mMovieSpeedInfo.setText(info);
		mMovieSpeedInfo.setVisibility(View.VISIBLE);
	}
	
	private void hideMovieSpeedInfo(){
		mMovieSpeedInfo.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Hiding the movie bar also hides its speed label and brings back the painting grid, so the
	 * two bars swap places.
	 */
	private void hideMoviePlayerMenuBar(){
		mMoviePlayerMenuBar.setVisibility(View.INVISIBLE);
		hideMovieSpeedInfo();
		showPaintingMenuBar();
	}
	
	private void showMovieMenuBar(){
		mMoviePlayerMenuBar.setVisibility(View.VISIBLE);
		showMovieSpeedInfo();
	}
	
	private void hideDrawMenuBar(){
	}
	
	
	private void showPaintingMenuBar(){
		mPaintingMenuBar.setVisibility(View.VISIBLE);
	}

	private void showZoomButton(){
		mZoomInOutButton.setVisibility(View.VISIBLE);
		mZoomDragButton.setVisibility(View.VISIBLE);
		mZoomRestartButton.setVisibility(View.VISIBLE);
		
		// Redraws the grid's icons after the zoom buttons change visibility.
		mPaintingMenuBar.invalidateViews();
	}
	private void hideZoomButton(){
		mZoomInOutButton.setVisibility(View.INVISIBLE);
		mZoomDragButton.setVisibility(View.INVISIBLE);
		mZoomRestartButton.setVisibility(View.INVISIBLE);
		
		mPaintingMenuBar.invalidateViews();
	}
	
	/**
	 * Dispatches a painting-grid tap by the icon's drawable id. Arrow up enters zoom mode and
	 * arrow down returns to drawing. Brush, color and new-canvas actions first drop out of zoom or
	 * drag mode, and undo, redo and save leave the mode alone.
	 */
	private void onClickPaintingMenuBar(int menuID){
		MyDbgLog(TAG, "Clikc menu " + menuID );
		switch (menuID)
		{
		case R.drawable.arrow_up:
			mStatus = STATUS_ZOOM;
			showZoomButton();
			break;
		case R.drawable.arrow_down:
			mStatus = STATUS_DRAWING;
			hideZoomButton();
			mPaintingMenuBar.invalidateViews();
			mPaintView.reDraw(null);
			break;
			
		case R.drawable.icon_brush:
			// The same three-step reset (hide zoom buttons, set drawing mode, redraw) is repeated
			// before each brush action, so strokes are not taken while the view is zoomed or
			// dragged.
			if (mStatus !=STATUS_DRAWING)
			{
				hideZoomButton();
				mStatus = STATUS_DRAWING;
				mPaintView.reDraw(null);
			}
			// The brush icon and the brush-style icon both cycle to the next kid brush.
			switchKidsBrush();
			break;
		case R.drawable.icon_brush_color:
			if (mStatus !=STATUS_DRAWING)
			{
				hideZoomButton();
				mStatus = STATUS_DRAWING;
				mPaintView.reDraw(null);
			}
			startBrushColorPicker();
			break;
		case R.drawable.icon_brush_style:
			if (mStatus !=STATUS_DRAWING)
			{
				hideZoomButton();
				mStatus = STATUS_DRAWING;
				mPaintView.reDraw(null);
			}
			switchKidsBrush();
			
			break;
		case R.drawable.icon_disk:
			savePainting();
			break;
		// Zoom and drag are reset first; a movie keeps its status so replayPaint ignores the tap.
		case R.drawable.icon_movie_replay:
			if (mStatus != STATUS_DRAWING && !inMovie())
			{
				mStatus = STATUS_DRAWING;
				hideZoomButton();
			}
			replayPaint();
			break;
		case R.drawable.icon_new_canvas:
			if (mStatus !=STATUS_DRAWING)
			{
				hideZoomButton();
				mStatus = STATUS_DRAWING;
			}
			clearPaintingWithoutNotice();
			break;
		case R.drawable.icon_redo_stroker:
			redo();
			break;
		case R.drawable.icon_rubber:
			// Picks the rubber style by whether a photo lies under the painting. Both styles paint
			// in the background color at size 30, so on a plain canvas erasing paints over strokes
			// with the canvas color.
			if (mPainting.getBackgroundBitmap() == null)
			{
				mPainting.setBrushStyle(112);	// rubber on plain background
				mPainting.setBrushColor(mPrefBackgroundColor);	//for rubber, set color as painting background color
				mPainting.setBrushSize(30);
			}
			else
			{
				mPainting.setBrushStyle(128);	// rubber on photo background
				mPainting.setBrushColor(mPrefBackgroundColor);	//for rubber, set color as painting background color
				mPainting.setBrushSize(30);
			}
			break;
		case R.drawable.icon_undo_stroker:
			undo();
			break;
		case R.drawable.photo_gallery:
			// Opens the photo gallery for a new photo canvas, the same path as the Photo button in
			// selectCanvasType.
			clearPainting(false);
			break;
		}
	}
		
	/**
	 * Save runs savePainting, which may ignore the request under its five-second rule, and then
	 * opens the canvas-type dialog. Not Save goes straight to that dialog, and Cancel only closes.
	 */
	private void confirmClearPainting()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("New Canvas");
		String msg = "\nPainting not saved yet.\nDo you want to save?\n";
		builder.setMessage(msg)
			.setCancelable(false)
			.setPositiveButton("Save", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					savePainting();
					clearPainting();
				}
	           })
	        .setNeutralButton("Not Save", new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int id) {
	        		clearPainting();
	        	}
	        })
	       .setNegativeButton("Cancel", null);
		AlertDialog alert = builder.create();
		alert.show();	
	}
	
	/**
	 * Not cancelable, so the user must choose. Photo starts the gallery and Empty Canvas starts
	 * the background color picker; both return through onActivityResult.
	 */
	private void selectCanvasType()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Canvas Type");
		String msg = "\nChoose your photo to draw over, or choose an empty canvas?\n";
		builder.setMessage(msg)
			.setCancelable(false)
			.setNeutralButton("Photo", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					clearPainting(false);
				}
	           })
	        .setPositiveButton("Empty Canvas", new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int id) {
	        		clearPainting(true);
	        	}
	        });
		AlertDialog alert = builder.create();
		alert.show();	
	}
	
	/**
	 * Undo and redo only change the Painting's stroke list, so a redraw is needed to show the
	 * result.
	 */
	private void undo(){
		mPainting.undoStroke();
		mPaintView.reDraw(null);
	}
	

	private void redo(){
		mPainting.redoStroke();
		mPaintView.reDraw(null);
	}
	
	/**
	 * Each item index picks the style number at the same index in the style array, so the two
	 * arrays must stay in the same order. The choice sets style and the saved brush color but
	 * leaves the brush mode unchanged.
	 */
	public void pickBrush() {
		CharSequence[] items = {
			"Kid Oil Brush", 
			"Kid Rainbow Brush",
			"Kid Color Brush",
			"Kid Shape Brush",
			"Kid Neon Brush",
			"Color Brush",
			"Shape Brush",
			"Neon Brush",
			"Pen Ink Brush"};

		CharSequence[] notes = {
				"Brush to draw like oil painting", 
				"Brush with colorful rainbow",
				"Brush with random color",
				"Brush to draw abbitory shape with random color",
				"Brush to draw neon light with random color",
				"Brush with specified color",
				"Brush to draw arbitory shape",
				"Brush to draw neon sign",
				"Brush for pen ink drawing, suggest white background",
				"Chinese painting, need white background"};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Pick brush");
		// Style numbers by item index, for example "Kid Rainbow Brush" at index 1 maps to 39.
		int[] style=  {55, 39, 40, 51, 53, 64, 51, 53, 41};
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        Toast.makeText(getApplicationContext(), notes[item], Toast.LENGTH_SHORT).show();
		        mPainting.setBrushStyle(style[item]);
		        mPainting.setBrushColor(mPrefBrushColor);
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void setBrushColor(int color){
		mPainting.setBrushColor(color);
	}
	
	
	private StaticColorPicker mStaticColorPicker;	//my static color picker
	/**
	 * Any color picked through this picker switches the brush to fixed-color mode 33, both in the
	 * preference field and on the Painting.
	 */
	public void initBrushStaticColorPicker() {
		/** My static color picker call back */
		StaticColorPicker.OnColorChangedListener listener = new StaticColorPicker.OnColorChangedListener(){
			
			public void colorChanged(int color) {
					MyDbgLog(TAG, "brush color changed " + color);
					mPrefBrushColor = color;
					mPrefBrushMode = 33;	// fixed color
					mPainting.setBrushColor(color);
					mPainting.setBrushMode(mPrefBrushMode);
				}
			};

		mStaticColorPicker = new StaticColorPicker(this, listener,mPrefBrushColor);
	}
	

	/**
	 * Built on first use and reused afterwards, so its starting color is whatever mPrefBrushColor
	 * held on that first call.
	 */
	public void pickBrushStaticColor() {
		
		// if mColorPicker is null, initial it
		if(mStaticColorPicker == null)
			initBrushStaticColorPicker();
			
		mStaticColorPicker.show();
		
	}
	
	
	/**
	 * Each of these helpers replaces the whole content view with a single picker view, which
	 * removes the painting screen until the activity is recreated.
	 */
	private void testColorPickerView(Context context){
		ColorPickerView v = new ColorPickerView(context,0);
		setContentView(v);
		v.invalidate();
	}
	
	private void testSizePickerView(Context context){
		SizePickerView v = new SizePickerView(context);
		setContentView(v);
		v.invalidate();
	}
	
	private void testOpacityPickerView(Context context){
		OpacityPickerView v = new OpacityPickerView(context);
		setContentView(v);
		v.invalidate();
	}
	
	private void testBrushEffectView(Context context){
		BrushEffectView v = new BrushEffectView(context);
		
		Bitmap pattern = BitmapFactory.decodeResource(getResources(), R.drawable.roundbrush);
		RoundBrush brush = new RoundBrush(pattern);
		v.setBrush(brush);
		
		brush.setColor(0xFF00FF00);
		brush.setSize(60);
		
		setContentView(v);
		v.invalidate();
	}
	/**
	 * Opens the app listing screen; the ad bar, Download buttons and promotional dialogs all lead
	 * here.
	 */
	private void gotoMyAds(){
		SyvanexApps.goSyvanexApps(this);
	}
	
	/**
	 * The drag and zoom buttons only switch mStatus and show a hint. The restart button resets the
	 * view matrix to 100% and redraws, but leaves the mode as it is.
	 */
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.ad_bk_view:
				gotoMyAds();
				break;
			case R.id.zoom_restart:
				Toast.makeText(this, "zoom to 100%", Toast.LENGTH_SHORT).show();
				mPaintView.resetMatrix();
				mPaintView.reDraw(null);
				break;
			case R.id.zoom_drag:
				mStatus = STATUS_DRAG;
				Toast.makeText(this, "drag", Toast.LENGTH_SHORT).show();
				break;
			case R.id.zoom_inout:
				mStatus = STATUS_ZOOM;
				Toast.makeText(this, "move right to zoom in, \nmove left to zoom out", Toast.LENGTH_SHORT).show();
				break;
		}
	}

	
	public void showGallery()
	{
	}
	
    /**
     * Builds a bucket id from the lower-cased path's hash code as a decimal string, so "/Pics" and
     * "/pics" give the same id, and a negative hash yields a string starting with "-".
     */
    public static String getBucketId(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }

	

 // -- manage kids drawing
	public void switchKidsBrush()
	{
		// Takes the next style from the kids manager, stores it as the preferred style and forces
		// kid mode 17 on the Painting.
		mPrefBrushStyle = mKidsDoodleManager.switchBrush();
		mPainting.setBrushStyle(mPrefBrushStyle);
		mPrefBrushMode = 17;	// kid mode
		mPainting.setBrushMode(mPrefBrushMode);
	}
	
	public void setRandomSizeColorForKidsBrush()
	{
		// The random size depends on the current preferred style, so switchKidsBrush should run
		// first when both are used.
		mPrefBrushSize = mKidsDoodleManager.getRandomBrushSize(mPrefBrushStyle);
		mPrefBrushMode = 17;	// kid mode
		mPrefAlpha = mKidsDoodleManager.getRandomBrushAlpha();
			
		mPainting.setBrushSize(mPrefBrushSize);
		mPainting.setBrushMode(mPrefBrushMode);
		mPainting.setAlpha(mPrefAlpha);
	}
	
	
	
	/**
	 * Drops any background photo and existing strokes before loading, so the file's content is not
	 * drawn on top of the old painting.
	 */
	private void loadPainting(String paintingName){
		mPainting.setBackgroundBitmap(null);
		mPainting.clearPainting();
		mImageManager.loadPaintingFromFile(mPainting, paintingName);
	}

	// -- Activity result callback
private int SELECT_IMAGE_ACTIVITY =1;
/**
 * Request codes matched in onActivityResult; each picker or gallery launch uses one of them.
 */
private int SELECT_PAINT_REQUEST = 2;
private int SELECT_BRUSH_REQUEST = 100;
private int SELECT_BRUSH_COLOR_REQUEST = 200;
private int SELECT_BACKGROUND_COLOR_REQUEST =300;
private int SELECT_PHOTO_REQUEST =400;

	/**
	 * Handles results from the painting chooser, brush picker, two color pickers and the photo
	 * gallery. Brush-picker results are only stored in the mPref* fields and saved; onResume runs
	 * after this callback and its restorePaintingPreference call pushes them into the Painting.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    if (requestCode == SELECT_PAINT_REQUEST) 
	    {
	        if (resultCode == RESULT_OK) 
	        {
	            // The extras are read without a null check, so a RESULT_OK from this request must
	            // carry a "file_name" extra.
	            Bundle extras = data.getExtras();

	            mPainting.setBackgroundBitmap(null);
	            mPainting.clearPainting();
	        	
	        	mImageManager.loadPaintingFromFile(mPainting, extras.getString("file_name"));
	        	mPaintView.invalidate();
	        	
	        	
	        	// The loaded file supplies the background color, which becomes the preference so
	        	// later rubber strokes use it.
	        	mPrefBackgroundColor = mPainting.getBackgroundColor();
	        	savePaintingPreference();
	        	
	        	
	            MyDbgLog(TAG,"pick image: " + extras.getString("file_name") );
	        } else
	        {
	        	MyDbgLog(TAG,"pick image: no image selected");
	        }
	    }else if (requestCode == SELECT_BRUSH_REQUEST) {
	        if (resultCode == RESULT_OK) {
				// Style 16 is used when the picker sends no style; for the rubber style 112 only
				// the size is taken and color and mode keep their old values.
				mPrefBrushStyle= data.getIntExtra("Brush Style", 16);
				if(mPrefBrushStyle == 112)
				{
					mPrefBrushSize = data.getFloatExtra("Brush Size", 10);
				}
				else
				{
					mPrefBrushColor = data.getIntExtra("Brush Color", 0xFFFF0000);
					mPrefBrushSize = data.getFloatExtra("Brush Size", 10);
					boolean isKidMode = data.getBooleanExtra("Brush Kid Mode", false);
					// The picker's kid flag maps to mode 17 when set and 33 otherwise, the reverse
					// of the flag startBrushPicker sends.
					mPrefBrushMode = isKidMode ? 17 : 33;
				}
				
				savePaintingPreference();	//save preference

	    		MyDbgLog(TAG, "Brush Picker return with OK");
	        } else 
	        {
	        	MyDbgLog(TAG,"Brush Picker return with Cancel");
	        }
	    }else if (requestCode == SELECT_BRUSH_COLOR_REQUEST) {
			MyDbgLog(TAG,"SELECT_BRUSH_COLOR_REQUEST  return");
	    	
	        if (resultCode == RESULT_OK) {
				// Picking a brush color here leaves kid mode and sets fixed-color mode 33, with
				// the chosen alpha defaulting to 255 (opaque).
				mPrefBrushColor = data.getIntExtra("color-selected", 0xFFFF0000);
				mPrefAlpha = data.getIntExtra("alpha-selected", 255);
				
				mPrefBrushMode = 33; //reset to fixed color
				mPainting.setBrushColor(mPrefBrushColor);
				mPainting.setBrushMode(mPrefBrushMode);
				mPainting.setAlpha(mPrefAlpha);
				
				savePaintingPreference();	//save preference
				
				MyDbgLog(TAG,"get color from picker " + mPrefBrushColor );
	        }
	        
	        
	    } else if (requestCode == SELECT_BACKGROUND_COLOR_REQUEST) {
	        if (resultCode == RESULT_OK) {
	        	MyDbgLog(TAG,"get background from picker " + mPrefBackgroundColor );
	        	// A new background color clears strokes and any photo, so the result is a fresh
	        	// canvas in that color.
	        	mPrefBackgroundColor = data.getIntExtra("color-selected", 0xFFFF0000);
	        	savePaintingPreference();	//save preference
	        	mPainting.setBackgroundColor(mPrefBackgroundColor);
	        	mPainting.setBackgroundBitmap(null);
	        	mPainting.clearPainting();
	        	mPaintView.invalidate();
	        }
	    }else if (requestCode == SELECT_PHOTO_REQUEST) {
	    	MyDbgLog(TAG,"get background from album ");
	        if (resultCode == RESULT_OK) 
	        {
	        	// The chosen photo is cropped and scaled to the painting's current width and
	        	// height and becomes the background of a cleared painting.
	        	String filePath = Gallery.getImagePath(this, data);
	        	MyDbgLog(TAG,"get background from album " + filePath);
	            
	            Bitmap  bitmap = Gallery.getGalleryCropScaledPhoto(filePath,mPainting.mPaintingWidth,mPainting.mPaintingHeight);
	            mPainting.setBackgroundBitmap(bitmap);
	            mPainting.clearPainting();

	        	mPaintView.invalidate();
	        }
	        
	    }
	    
	    
	}

	// -- replay a painting

	public void replayPaint()
	{
		// Starts replay only when not already in movie mode, so a second tap does not restart a
		// running movie.
		if (inMovie() ==false )
		{
			mStatus = STATUS_MOVIE;
			hideDrawMenuBar();
			showMovieMenuBar();
			mPainting.startReplayPainting(mPaintView.mHolder);
		}
	}

	
	/**
	 * Always swaps the bars back, even when no movie was running, so the screen returns to the
	 * painting grid.
	 */
	public void stopReplayPaint()
	{
		if (inMovie() == true)
		{
			mPainting.stopReplayPainting();		
			mStatus = STATUS_DRAWING;
		}
		
		hideMoviePlayerMenuBar();
		showPaintingMenuBar();
	}
	
	/**
	 * Labels the shake item by the current flag, for example "Enable Shake to Clear" while it is
	 * off.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, CMD_SHAKETOCLEAR,0, (mPrefShakeToClear ? "Disable Shake to Clear" : "Enable Shake to Clear"));
		menu.add(0, CMD_SHARE, 0, "Share").setIcon(R.drawable.ic_btn_share);
		menu.add(0, 133, 0, "Mirror Draw").setIcon(R.drawable.mirrordraw);
	    menu.add(0, 131,0, "Paint Joy").setIcon(R.drawable.paintjoy);
	    return true; 
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		// Rebuilt on each opening so the shake label matches the flag after it has been toggled.
		menu.clear();
		
		menu.add(0, CMD_SHAKETOCLEAR,0, (mPrefShakeToClear ? "Disable Shake to Clear" : "Enable Shake to Clear"));
	    menu.add(0, CMD_SHARE, 0, "Share").setIcon(R.drawable.ic_btn_share);
	    menu.add(0, 133, 0, "Mirror Draw").setIcon(R.drawable.mirrordraw);
	    menu.add(0, 131,0, "Paint Joy").setIcon(R.drawable.paintjoy);

	    return true; 	
	}
	
	
	
private long mTimeOfPreviousSave = 0;	//time in millisecond of previous save

	/**
	 * Saves only a non-empty painting and at most once per five seconds. For example, a save at t
	 * = 0 stores the file, a second tap at t = 4000 ms is ignored, and one at t = 6000 ms saves
	 * again.
	 */
	public void savePainting()
	{	
		if (mPainting.isEmpty() == false)
		{
			long timeNow = System.currentTimeMillis();
			// ignore saves that follow the previous one too closely
			if ((timeNow - mTimeOfPreviousSave) > 5000)
			{
				mTimeOfPreviousSave= timeNow;
				mImageManager.savePaintingToFile(mPainting);
				mPainting.hasSaved();
			}
		}
	}
	
	/**
	 * Starts a new canvas with no prompt, used by the new-canvas icon and by shake. It picks a
	 * random background color, removes the photo and strokes, leaves rubber mode, and gives the
	 * ads a chance to reappear.
	 */
	private void clearPaintingWithoutNotice() {
		 // change background color
		mPrefBackgroundColor = mKidsDoodleManager.getRandomBackgroundColor();
		mPainting.setBackgroundColor(mPrefBackgroundColor);
        mPainting.setBackgroundBitmap(null);	//clear painting and background photo 
        mPainting.clearPainting();
        
        // leave rubber mode on a new canvas
        if (mPainting.mBrushStyle == 112 || mPainting.mBrushStyle == 128 )
        {
        	mPainting.setBrushStyle(53);
        }
        
        unhideAds();	//for new painting, unhide ads

        mPaintView.invalidate();
        mPaintView.reDraw(null);
        
		// Stamping the time marks the fresh canvas as just saved, so a save tapped three seconds
		// later is ignored by savePainting's five-second rule.
		mTimeOfPreviousSave = System.currentTimeMillis();	//make a new canvas be new painting to save
	}	
	
	/**
	 * Only asks which canvas type to use; the clearing itself happens in onActivityResult after a
	 * picker returns.
	 */
	private void clearPainting() {
		selectCanvasType();
	}
	
	/**
	 * The picker launch does not block, so the ad, matrix and mode changes below run at once,
	 * before the user has chosen a color or photo.
	 */
	private void clearPainting(boolean isUseColorCanvas) {

		if(isUseColorCanvas)
		{
			startBackgroundColorPicker();
		}
		else
		{
			Gallery.startGallery(this, SELECT_PHOTO_REQUEST);
		}
		
		unhideAds();	//for new painting, unhide ads
		
    	mPaintView.resetMatrix();
    	mStatus = STATUS_DRAWING;
    	
    	// Counts each new-canvas request as an analytics event.
    	FlurryAgent.onEvent("Painting Number", null);
	}	
	
	private int mCompressionFormat;	// 1: JPEG, 2: PNG
	
	/**
	 * Every branch falls through to the superclass, so its return value is the result for every
	 * item.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		MyDbgLog(TAG, "onOptionsItemSelected");
		 switch (item.getItemId())
		 {
		     case CMD_CLEAR:
		    	 clearPainting();
		    	 break;
		     case CMD_GALLERY:
		    	 showGallery();
		    	 break;
		     case CMD_SHAKETOCLEAR:
		    	 // Toggles the flag and starts or stops the detector to match; the flag reaches
		    	 // preferences on the next onPause.
		    	 mPrefShakeToClear = !mPrefShakeToClear;
		    	 if(mPrefShakeToClear == false)
		    		 mShakeDetector.stopShakeDetector();
		    	 else
		    		 mShakeDetector.startShakeDetector();
		    	 break;
		     case CMD_SAVE:
		    	savePainting();
		     	break;
		     case CMD_BRUSH_PICKER:		    	
			    startBrushPicker();
		    	break;
		     case CMD_BACKGROUND:
				 pickBackGroundColor();
		    	 break;
		     case CMD_PRO:
		    	 showProVersion();
		    	 break;
		     case CMD_PAINTJOY:
		    	 showPaintJoy();
		    	 break;
		     case CMD_SHARE:
		    	 // Share from the menu fixes PNG and bypasses selectJpgPng.
		    	 mCompressionFormat = 2;
		    	 sharePainting();
		    	 break;
		     case CMD_ZOOM:
		    	mStatus = STATUS_ZOOM;
		    	break;
		     case CMD_DRAG:
		     	mStatus = STATUS_DRAG;
		     	break;
		     case CMD_ORIGINAL:
		    	// reset matrix
		    	zoomToOriginalSize();
		    	break;
		     // Raw ids that each open an app screen; only 131 and 133 are added to the menu here.
		     case 130:
		    	 SyvanexApps.goSyvanexApps(this);
		    	 break;
		     case 131:
		    	 SyvanexApps.goPaintJoy(this);
		    	 break;
		     case 132:
		    	 SyvanexApps.goSketchMovie(this);
		    	 break;
		     case 133:
		    	 SyvanexApps.goMirrorDraw(this);
		    	 break;
		     case 134:
		    	 SyvanexApps.goSyvanexApps(this);
		    	 break;
		 }
		 return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Leaves zoom or drag, resets the view matrix to its identity scale and redraws.
	 */
	private void zoomToOriginalSize()
	{
    	mStatus = STATUS_DRAWING;
    	mPaintView.resetMatrix();
    	mPaintView.reDraw(null);
	}

	
	/**
	 * The extra keys sent here are the ones the SELECT_BRUSH_REQUEST branch reads back, so
	 * renaming one side breaks the round trip.
	 */
	private void startBrushPicker() {
		Intent intent = new Intent();
	    intent.setClass(this, BrushPickerActivity.class);
	    intent.putExtra("Brush Style", mPrefBrushStyle);
	    intent.putExtra("Brush Color", mPrefBrushColor);
	    intent.putExtra("Brush Size", mPrefBrushSize);
	    intent.putExtra("Brush Kid Mode", (mPrefBrushMode == 17));
		startActivityForResult(intent, SELECT_BRUSH_REQUEST);
	}
	
	/**
	 * Sends the current color and alpha. The picker's "color-selected" and "alpha-selected" extras
	 * come back to the SELECT_BRUSH_COLOR_REQUEST branch.
	 */
	private void startBrushColorPicker() {
		Intent intent = new Intent();
	    intent.setClass(this, ColorPickerActivity.class);
	    intent.putExtra("for_brush",true);
	    intent.putExtra("current_color", mPrefBrushColor);
		intent.putExtra("current-alpha", mPrefAlpha);
		
		startActivityForResult(intent, SELECT_BRUSH_COLOR_REQUEST);
	}
	
	/**
	 * The for_brush flag is false here, telling the shared color picker activity that it is
	 * choosing a canvas color.
	 */
	private void startBackgroundColorPicker() {
		Intent intent = new Intent();
	    intent.setClass(this, ColorPickerActivity.class);
	    intent.putExtra("for_brush",false);
	    intent.putExtra("current_color", mPrefBackgroundColor);		
		startActivityForResult(intent, SELECT_BACKGROUND_COLOR_REQUEST);
	}
	
	
	
	/**
	 * Item 0 sets JPEG (1), item 1 sets PNG (2), and either choice then starts sharePainting.
	 */
	private void selectJpgPng() {
		CharSequence[] items = {
				"JPEG - Loss compression, small size",
				"PNG - Lossless compression, large size"
				};
		
				
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Image Format");
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        switch (item)
			    {
			    case 0:
			    	mCompressionFormat = 1;
			    	break;
			    case 1:
			    	mCompressionFormat = 2;
			    	break;
			    }
			    sharePainting();
		    }
		});

		AlertDialog alert = builder.create();
		alert.show();		
	}
	
	/**
	 * Kept in fields so the image-saved listener can read the text after sharePainting has
	 * returned.
	 */
	String textMsg;
	int textMsgId;
	/**
	 * Shares the painting as an image through the system chooser. It skips empty paintings and any
	 * call within four seconds of the last save, share or new canvas. The listener is registered
	 * before the save starts, so it is in place when ImageManager reports completion.
	 */
	private void sharePainting()
	{
		// make sure painting not empty and not too frequently shared
		if (mPainting.isEmpty() == true)
			return;
		
		long timeNow = System.currentTimeMillis();
		// The stamp is shared with savePainting: a save at t = 0 followed by a share at t = 3000
		// ms returns here, and the share then also delays the next save.
		if ((timeNow - mTimeOfPreviousSave) < 4000)
		{
			return;
		}
		
		mTimeOfPreviousSave= timeNow;
		
		if (TargetMarket.isForAmazon() == true)
			textMsgId = R.string.share_txt_msg_amazon;
		else
			textMsgId = R.string.share_txt_msg;
		
		textMsg = getResources().getString(textMsgId);
		
		// execute when image is saved
		mImageManager.setImageSavedListener(new ImageManager.OnImageSavedListener () {
			public void onImageSaved() {
				
        	// A null Uri means the image could not be located after saving; nothing is shared
        	// then.
        	Uri uri = mImageManager.getUri();
        	if (uri == null)
        	{
        		MyDbgLog(TAG,"fail to get uri");
        	}
        	else
        	{
        		Log.i(TAG, "share painting at url " + uri.toString());
		        	Intent intent = new Intent();
		        	intent.setAction(Intent.ACTION_SEND);
		        	intent.setType("image/png");
		        	intent.putExtra(Intent.EXTRA_STREAM, uri);
		            intent.putExtra(Intent.EXTRA_TEXT, textMsg);	
		        	startActivity(Intent.createChooser(intent, "Share Painting") );
	        	}
	        }}
		);
		
		Bitmap bmp = mPainting.getBitmap();		
		// Format 1 saves JPEG; any other value, including the initial 0, saves PNG.
		if(mCompressionFormat == 1)
		{
			mImageManager.saveShareImageAsJpeg(bmp);
		}
		else
		{
			mImageManager.saveShareImageAsPng(bmp);
		}
	}
	
	/**
	 * Information dialogs: the Download and Purchase buttons close the dialog and open the app
	 * listing, and Cancel or OK only close it.
	 */
	private void showAbout() {
		String paintJoyInfo = "\nFree version with Ads:\n\n" +
				"You may click Ads to hide Ads bar and get bigger canvas.\n\n\n" +
				"--------------------------------------\n\n" +
				"Paid version in Google Market:\n\n" +
				"PaintJoy Pro is avaibale in Google Market now. This paid version features:\n" +
				"1. Ads-free. It is more kid friendly and you get bigger canvas.\n"+
				"2. Six more pattern brushes\n"+
				"3. Save both painting and drawing progress to SD card. You can enjoy the movie of all your drawings at any time you want.\n" +
				"4. Continue draw with your old drawings. You can work on same painting day by day.\n" +
				"5. Build-in gallery to select all your paintings.\n\n" +
				"--------------------------------------\n\n" +
				"Flickr group to share your drawing:\n" +
				"group: PaintJoy Debut\n" +
				"http://www.flickr.com/groups/paintjoy/\n\n" +
				"\nContact me for your comments, suggestion, bug report. \n\tcontact@painting-apps.example";
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("PaintJoy Pro");
		builder.setMessage(paintJoyInfo)
			.setCancelable(false)
			.setPositiveButton("Download", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					gotoMyAds();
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

	private void showAboutPro() {
		String paintJoyInfo = 
				"Thank you for purchasing PaintJoy Pro, which is the paid version of PaintJoy! \n\n" +				
				"I'm keeping enhancing PaintJoy Pro to support more features, such as more brushes, zoom in/out etc. " +
				"\n\n\n" +
				"Should you have any comments, suggestion or bug report, please contact me via " +
				"\n\n\tcontact@painting-apps.example";
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Paint Joy Pro");
		builder.setMessage(paintJoyInfo)
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void showPaintJoy() {
		String info = "'Paint Joy' is a more powerful paint application than 'Kids doodle'. " +
				"\nWith 'Paint Joy', you can set any color as background, choose brush freely and set brush's size and color as you wish.";
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Paint Joy");
		builder.setMessage(info)
			.setCancelable(false)
			.setPositiveButton("Download", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					gotoMyAds();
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
	
	private void showProVersion() {
		String info = "You may purchase 'Kids Doodle Pro' to get larger paint canvas, and remove all ads.";
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Kids Doodle Pro");
		builder.setMessage(info)
			.setCancelable(false)
			.setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					gotoMyAds();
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
	
	
	/**
	 * Only updates the preferred background field; the Painting is not changed here, and the value
	 * is saved on the next onPause.
	 */
	private void pickBackGroundColor() {
		CharSequence[] items = {
				"White", 
				"Black"
				};
				
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Pick Background Color");
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        Toast.makeText(getApplicationContext(), String.valueOf(items[item]) + " background will take effect from next painting", Toast.LENGTH_SHORT).show();
		        switch (item)
			    {
			    case 0:
			    	mPrefBackgroundColor = 0xFFFFFFFF;
			    	break;
			    case 1:
			    	mPrefBackgroundColor = 0xFF000000;
			    	break;
			    }
		    }
		});

		AlertDialog alert = builder.create();
		alert.show();		
	}
	
	
	/**
	 * Returns false for every key so the paint view's key events reach the activity's normal
	 * handling.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
	
	 /**
	  * Back ends a running movie, or otherwise asks to exit. Menu is only logged. Any other key
	  * goes to the superclass and is then reported as handled, whatever the superclass returned.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
		 boolean ret = false;
		 MyDbgLog(TAG, "key down");
		 if(keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN){
			 
			 MyDbgLog(TAG, "menu key down");
		 }
		 else if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){  
			 MyDbgLog(TAG, "back key down");
			 if(inMovie())
			 {
				 MyDbgLog(TAG, "back key close movie");
				 stopReplayPaint();
	    		 ret = true;
			 }
			 else
			 {
				 confirmExit();
	    		 ret = true;
			 }
		 }else{
			 // The superclass result is ignored; ret becomes true regardless.
			 super.onKeyDown(keyCode,event);
			 ret = true;
		 }
		 
		 return ret; 
	 }
	 
	
	 /**
	  * Cancelable, so tapping outside or pressing back dismisses it; only the Exit button finishes
	  * the activity.
	  */
	 private void confirmExit() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Exit");
			String msg = "\nExit Drawing?\n";
			builder.setMessage(msg)
				.setCancelable(true)
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Paintor.this.finish();
					}
		           })
		        .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int id) {
		        	}
		        });
			AlertDialog alert = builder.create();
			alert.show();	
		}
	 
	 /**
	  * True only while mStatus is the movie status; drawing, zoom and drag all count as not in a
	  * movie.
	  */
	 public boolean inMovie(){return mStatus==STATUS_MOVIE;};

	 
	 /**
	  * Opens an analytics session with a key chosen by build and market: one each for the RIM and
	  * Amazon markets, one for other free builds and one for pro. onStop ends the session.
	  */
	 public void onStart(){
		//start flurry
		super.onStart();

		if (AppManifest.isProversion()==false)
		{
			if (TargetMarket.isForRIM() == true)
			{
				FlurryAgent.onStartSession(this, "FLURRY_API_KEY_RIM");		
			} 
			else if (TargetMarket.isForAmazon() == true)
			{
				FlurryAgent.onStartSession(this, "FLURRY_API_KEY_AMAZON");		

			}
			else 
			{
				FlurryAgent.onStartSession(this, "FLURRY_API_KEY_LITE");
			}
		} else {
			FlurryAgent.onStartSession(this, "FLURRY_API_KEY_PRO");
		}
		
				
		MyDbgLog(TAG, "onStart");
		MyDbgLog(TAG,"Flurry start");		
	 }
	
    /**
     * Ends the analytics session and stops the ad timer thread, which blocks until that thread has
     * finished.
     */
    public void onStop(){
    	//stop flurry
	    super.onStop();
	    FlurryAgent.onEndSession(this);
		MyDbgLog(TAG,"Flurry end");		
		MyDbgLog(TAG, "onStop");
		stopMyAdsThread();
	}
    
    /**
     * Releases resources in order: ad view (free build only), image manager, the pending canvas
     * runnable, then the Painting.
     */
    @Override
	public void onDestroy(){
		if(AppManifest.isProversion() ==false )
			mAdmobAdsView.destroy();
		
		mImageManager.destroy();
		mImageManager = null;
		// Without this, a still-pending runnable could run after mPainting is set to null below
		// and call createCanvas on it.
		mHandler.removeCallbacks(mCreatePaintingRunnable);	// it would make the canvas of the painting released below
		mPainting.destroy();
		mPainting = null;
		super.onDestroy();
	}


	/*
	 * the following is for preference and status of application
	 */
	@Override
	protected void onPause() { 
	    // Saving preferences here lets onResume restore them, including after a picker activity
	    // returns, and stopping the detector keeps shakes from clearing the canvas while the
	    // screen is not in front.
	    super.onPause();
	    // save the default value
	    MyDbgLog(TAG, "onPause - store preference");
	    savePaintingPreference();
	    if (mPrefShakeToClear == true)				
	    	mShakeDetector.stopShakeDetector();
	}
	
	/**
	 * Reapplies saved preferences to the Painting on every resume, including the first one after
	 * onCreate, so saved brush and background settings override the field defaults.
	 */
	@Override
	public void onResume(){
		super.onResume();
		MyDbgLog(TAG, "onResume - restore preference");
		restorePaintingPreference();
	}

	/**
	 * Writes every mPrefs value plus a "pref-saved" marker that restorePaintingPreference checks
	 * before reading them back. commit writes synchronously.
	 */
	private void savePaintingPreference() {
	    // We need an editor object to make changes
	    SharedPreferences preferences = getPreferences(MODE_PRIVATE);
	    SharedPreferences.Editor e = preferences.edit();

	    e.putString("pref-saved", "yes");
	    e.putInt("background-color", mPrefBackgroundColor);
	    e.putInt("brush-style", mPrefBrushStyle);
	    e.putFloat("brush-size", mPrefBrushSize);
	    e.putInt("brush-color", mPrefBrushColor);
	    e.putInt("brush-mode", mPrefBrushMode);
	    e.putInt("brush-alpha", mPrefAlpha);
	    e.putBoolean("shake-to-clear", mPrefShakeToClear);
	    
	    // Commit the edits!
	    e.commit();
	}
	
	/**
	 * Reads brush and background values only when the "pref-saved" marker exists; otherwise the
	 * current field values stay and are applied as they are.
	 */
	private void restorePaintingPreference() {
	    // Read the stored values off from the system
	    SharedPreferences prefs = getPreferences(MODE_PRIVATE);
	    String restoredText = prefs.getString("pref-saved", null);
	    if (restoredText != null) {
			
	    	mPrefBackgroundColor = prefs.getInt("background-color",  0xFF000000);
			mPrefBrushStyle = prefs.getInt("brush-style",  53);
			mPrefBrushColor = prefs.getInt("brush-color",  0xFFFF0000);
			mPrefBrushSize = prefs.getFloat("brush-size",  8);
			mPrefBrushMode = prefs.getInt("brush-mode",  17);
			mPrefAlpha = prefs.getInt("brush-alpha",  255);
	    }
	    // The shake flag is read even without the marker, defaulting to off, and the detector is
	    // restarted to match it.
	    mPrefShakeToClear = prefs.getBoolean("shake-to-clear", false);
	    if (mPrefShakeToClear == true)
	       mShakeDetector.startShakeDetector();
	    
	    mPainting.setBackgroundColor(mPrefBackgroundColor);
	    mPainting.setBrushStyle(mPrefBrushStyle);
	    
	    // rubber paints with the background color
	    if (mPrefBrushStyle == 112)
	    {
	    	// A stored rubber style paints in the background color so erasing keeps matching the
	    	// canvas after a restart.
	    	mPainting.setBrushColor(mPrefBackgroundColor);
	    }
	    else
	    {
	    	mPainting.setBrushColor(mPrefBrushColor);
	    }
	    
	    mPainting.setBrushSize(mPrefBrushSize);
	    mPainting.setBrushMode(mPrefBrushMode);
	    mPainting.setAlpha(mPrefAlpha);
	    
	 }

	
	/**
	 * Adds this activity's state to the bundle that onCreate receives later as savedInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveState(outState);
	    MyDbgLog(TAG,"onSaveInstanceState");
	}

	private void saveState(Bundle map) {
	}

	private void restoreState(Bundle map) {
	}


	//--------------------for setting----------------

	private float getDisplayScaleDensity() {
	    // scaledDensity is the display density multiplied by the user's font scale, so it grows
	    // when larger text is chosen.
	    DisplayMetrics dm = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    return dm.scaledDensity;  
	}

	/**
	 * Besides building a text summary, stores dpi and density into the fields used by onCreate;
	 * callers that discard the text still rely on this side effect.
	 */
	public String getDisplayMetrics(Context cx)  
	{  
	    String str = "";  
	    DisplayMetrics dm = cx.getApplicationContext().getResources().getDisplayMetrics();  
	    int screenWidth = dm.widthPixels;       // screen width in pixels
	    int screenHeight = dm.heightPixels;     // screen height in pixels
	    float density = dm.density; // logical density of the display
	    float xdpi = dm.xdpi;  
	    float ydpi = dm.ydpi;   
	    
	    mXDensity = xdpi;
	    mYDensity = ydpi;
	    mScaleDensity = density;
	    
	    str += "The absolute width:" + String.valueOf(screenWidth) + "pixels\n";  
	    str += "The absolute heightin:" + String.valueOf(screenHeight) + "pixels\n";  
	    str += "The logical density of the display.:" + String.valueOf(density) + "\n";  
	    str += "X dimension :" + String.valueOf(xdpi) + "pixels per inch\n";  
	    str += "Y dimension :" + String.valueOf(ydpi) + "pixels per inch\n";  
	    return str;  
	}	
	
	
	/**
	 * Does nothing, but Java still evaluates every argument passed to it, so calls whose arguments
	 * have side effects still have them.
	 */
	private void MyDbgLog(String sTag, String message ){
	}
	
	
	


//-- promote my app or game

	private boolean mMyLetterDownloaded = false;
	/**
	 * Per-app promotion flags: the downloaded flags are set by Download buttons and the don't-show
	 * flags by Cancel with the checkbox ticked, and each is also written to preferences.
	 */
	private boolean mDontShowMyLetterPromote = false;

	private boolean mGarden1Downloaded = false;
	private boolean mDontShowGarden1Promote = false;
	/**
	 * Shows the dialog only while the downloaded flag is false; showDialog then creates it through
	 * onCreateDialog.
	 */
	private void promoteMyLetterAds() {
		if( mMyLetterDownloaded == false){	//only download not promoted yet
			showDialog(DIALOG_PROMOTE_MY_LETTER);
		}
	}

	private boolean mXMasPuzzleDownloaded = false;
	private boolean mDontShowXMasPuzzlePromote = false;	
	private void promoteXmasPuzzleAds() {
		if( mXMasPuzzleDownloaded == false){	//only download not promoted yet
			showDialog(DIALOG_PROMOTE_XMAS_PUZZLE);
		}
	}
	
	private boolean mDontShowTearHealS1Promote = false;
	private boolean mTearHealS1Downloaded = false;
	/**
	 * Checks no downloaded flag before showing, unlike the other promote methods.
	 */
	private void promoteTearHealS1Ads() {
		showDialog(DIALOG_PROMOTE_TEAR_HEAL_S1);
	}	

	private void promoteGarden1Ads() {
		if( mGarden1Downloaded == false){	//only download not promoted yet
			showDialog(DIALOG_PROMOTE_GARDEN_1);
		}
	}
	
	
	private void preparePromoteDialog() {
	}
	
	
	/**
	 * Builds one promotional dialog per id from the shared promote_dialog layout, setting the
	 * intro text and, for some ids, an icon. The Activity keeps a dialog created through
	 * showDialog and shows the same instance again for that id, so this text is built once per id.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
    	Dialog promoteDialog = null;
    	
        switch (id) {
        
        case DIALOG_PROMOTE_MY_LETTER: {
            LayoutInflater factory = LayoutInflater.from(this);

            View promoteMyLetterDialogView = factory.inflate(R.layout.promote_dialog, null);
            final TextView infoView = promoteMyLetterDialogView.findViewById(R.id.app_intro);
            final CheckBox notShowAgain = promoteMyLetterDialogView.findViewById(R.id.not_show_again);
            
            

			String appIntro = "Try my new application. One FREE appplication for you to create your handwritten notes, letter, MMS etc. ";

			appIntro+= "\n\nIt supports:";
			appIntro+= "\n\t* Landscape and portrait edit" +
					   "\n \t* Zoom in/out to adjust size of fonts" +
					   "\n \t* Six themes of paper" +
					   "\n \t* Automatic input with timer" +
					   "\n \t* Share via MMS, Mail, Facebook, etc\n";
			
			infoView.setText(appIntro);
            
        	DialogInterface.OnClickListener appDownloadDialogListener = 
    	     new DialogInterface.OnClickListener() { 
    	     public void onClick(DialogInterface dialog, 
    	      int whichButton) { 
		    	// Download records the choice in memory and in preferences before leaving for the
		    	// app listing.
		    	mMyLetterDownloaded = true;
		    	SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
			 	editor.putBoolean("promote_myletter_downloaded",mMyLetterDownloaded);
			 	editor.commit();
			 	 
			 	gotoMyAds();
    	     } 
    	    }; 
    	    
    	    DialogInterface.OnClickListener appDownloadCancelListener = 
    	    new DialogInterface.OnClickListener() { 
        	    public void onClick(DialogInterface dialog, 
        	     int whichButton) { 
        		    // Cancel stores the don't-show choice only when the checkbox is ticked;
        		    // otherwise it just closes.
        		    if(notShowAgain.isChecked()){
        		    	mDontShowMyLetterPromote = true;
        		    	SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        		    	editor.putBoolean("dont_show_myletter_ads",mDontShowMyLetterPromote);
        		    	editor.commit();
        		    }
	    	    }
	    	};

	    	
	    	
			promoteDialog = new AlertDialog.Builder(this)
				.setTitle("MyLetter - Handwriting on Phone")
				.setView(promoteMyLetterDialogView)
				.setPositiveButton("Download", appDownloadDialogListener)
		        .setNegativeButton("Cancel", appDownloadCancelListener)
		       .create(); 
			 break;
        }
        
        case DIALOG_PROMOTE_TEAR_HEAL_S1: {
        	promoteDialog = createTearHealS1Dialog();
			 break;
        }
        
        case DIALOG_PROMOTE_GARDEN_1: {
            LayoutInflater factory = LayoutInflater.from(this);

            View promoteGarden1DialogView = factory.inflate(R.layout.promote_dialog, null);
            final TextView infoView = promoteGarden1DialogView.findViewById(R.id.app_intro);
            final CheckBox notShowAgain = promoteGarden1DialogView.findViewById(R.id.not_show_again);
            
            ImageView appIcon = promoteGarden1DialogView.findViewById(R.id.app_icon);
 			 appIcon.setBackgroundResource(R.drawable.garden_promote);            

			String appIntro = "\nTry my new application - 'Garden', an addictive match-3 puzzle game for you to kill time. ";
			appIntro+= "\n\n 7 flower color, 7 pretty honeybee, and garden tools of spade and hoe."
					+ " It makes your match-3 full of change.";
			appIntro+= "\n\nTake a try!\n";

			
			infoView.setText(appIntro);
            
        	DialogInterface.OnClickListener appDownloadDialogListener = 
    	     new DialogInterface.OnClickListener() { 
    	     public void onClick(DialogInterface dialog, 
    	      int whichButton) { 
		    	 mGarden1Downloaded = true;
		    	 SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
			 	 // The preference keys written here are "promote_garden2_downloaded" and
			 	 // "dont_show_garden2_ads"; anything reading them must use these exact keys.
			 	 editor.putBoolean("promote_garden2_downloaded",mGarden1Downloaded);
			 	 editor.commit();
			 	 
			 	 gotoMyAds();
    	     } 
    	    }; 
    	    
    	    DialogInterface.OnClickListener appDownloadCancelListener = 
    	    new DialogInterface.OnClickListener() { 
        	    public void onClick(DialogInterface dialog, 
        	     int whichButton) { 
		    	 if(notShowAgain.isChecked()){
        		    	mDontShowGarden1Promote = true;
        		    	SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        		    	editor.putBoolean("dont_show_garden2_ads",mDontShowGarden1Promote);
        		    	editor.commit();
        		    }
	    	    }
	    	};

	    	
	    	
			promoteDialog = new AlertDialog.Builder(this)
				.setTitle("Garden - Match 3 Puzzle")
				.setView(promoteGarden1DialogView)
				.setPositiveButton("Download", appDownloadDialogListener)
		        .setNegativeButton("Cancel", appDownloadCancelListener)
		       .create(); 
			 break;
        }  
        
        case DIALOG_PROMOTE_XMAS_PUZZLE: {
        	promoteDialog = createXMasPuzzleDialog();
			 break;
       	}



        }
        
        return promoteDialog;
    }

	/**
	 * Same pattern as the inline cases: intro text, icon, a Download listener that records the
	 * flag and opens the listing, and a Cancel listener that honours the checkbox.
	 */
	private Dialog createXMasPuzzleDialog() {
		LayoutInflater factory = LayoutInflater.from(this);

		View promoteXMasPuzzleDialogView = factory.inflate(R.layout.promote_dialog, null);
		final TextView infoView = promoteXMasPuzzleDialogView.findViewById(R.id.app_intro);
		final CheckBox notShowAgain = promoteXMasPuzzleDialogView.findViewById(R.id.not_show_again);


		ImageView appIcon = promoteXMasPuzzleDialogView.findViewById(R.id.app_icon);
		appIcon.setBackgroundResource(R.drawable.xmas_puzzle);            


		String appIntro =  "Merry Christmas and Happy New Year! " +
				"\nPassing your time with this special puzzle game " +
				"with slider-puzzle and DIY-puzzle two-in-one box. " +
				"You can play with either the build-in puzzles, or turn any of your photos to puzzle.";
				appIntro+= "\n Enjoy!";
				
		infoView.setText(appIntro);
		
		DialogInterface.OnClickListener appDownloadDialogListener = 
				new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, 
							int whichButton) { 
						mXMasPuzzleDownloaded = true;
						SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
						editor.putBoolean("promote_xmaspuzzle_downloaded",mXMasPuzzleDownloaded);
						editor.commit();
						 	 
						gotoMyAds();
					} 
		}; 
		
		DialogInterface.OnClickListener appDownloadCancelListener = 
		new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, 
			int whichButton) { 
				if(notShowAgain.isChecked()){
					mDontShowXMasPuzzlePromote = true;
					SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
					editor.putBoolean("dont_show_xmaspuzzle_ads",mDontShowXMasPuzzlePromote);
					editor.commit();
				}
			}
		};

		
		return new AlertDialog.Builder(this)
			.setTitle("Christmas Puzzle - 2-in-1")
			.setView(promoteXMasPuzzleDialogView)
			.setPositiveButton("Download", appDownloadDialogListener)
	        .setNegativeButton("Cancel", appDownloadCancelListener)
	       .create(); 
	}
    
	/**
	 * Same construction as createXMasPuzzleDialog, with its own icon, text and preference keys.
	 */
	private Dialog createTearHealS1Dialog() {
		LayoutInflater factory = LayoutInflater.from(this);

		View promoteTearHealS1DialogView = factory.inflate(R.layout.promote_dialog, null);
		final TextView infoView = promoteTearHealS1DialogView.findViewById(R.id.app_intro);
		final CheckBox notShowAgain = promoteTearHealS1DialogView.findViewById(R.id.not_show_again);
		
		ImageView appIcon = promoteTearHealS1DialogView.findViewById(R.id.app_icon);
		appIcon.setBackgroundResource(R.drawable.tearheals1);            


		String appIntro = "Now you can DIY your own jigsaw with your finger, just like what you did in your childhood to tear a paper into pieces. " +
				"\n\nSelect an image --> Use your finger to tear to pieces --> Drag to glue pieces together to recreate the image.";
		appIntro+= "\n\nA good way to pass your time!\n";
		infoView.setText(appIntro);
		
		DialogInterface.OnClickListener appDownloadDialogListener = 
				new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, 
							int whichButton) { 
						mTearHealS1Downloaded = true;
						SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
						editor.putBoolean("promote_tearheals1_downloaded",mTearHealS1Downloaded);
						editor.commit();
						 	 
						gotoMyAds();
					} 
		}; 
		
		DialogInterface.OnClickListener appDownloadCancelListener = 
		new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, 
			int whichButton) { 
				if(notShowAgain.isChecked()){
					mDontShowTearHealS1Promote = true;
					SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
					editor.putBoolean("dont_show_tearheals1_ads",mDontShowTearHealS1Promote);
					editor.commit();
				}
			}
		};

		
		return new AlertDialog.Builder(this)
			.setTitle("DIY Jigsaw - Cartoon")
			.setView(promoteTearHealS1DialogView)
			.setPositiveButton("Download", appDownloadDialogListener)
	        .setNegativeButton("Cancel", appDownloadCancelListener)
	       .create(); 
	}	
	
	
	//--- for MyAds supports
    class myAdsTimer implements Runnable{
    	
    	/**
    	 * Each loop pass sleeps this long and then takes the same amount off mMsToWait.
    	 */
    	private int sleepMs = 500;
    	
    	 /**
    	  * Counts down on a background thread until the wait expires or mStopMyAds is set, posts
    	  * one message to the handler and ends. With mMsToWait at 10000, 20 passes bring it to 0
    	  * and the 21st brings it to -500, so the message is sent after about 10.5 seconds.
    	  */
    	 public void run(){
    		 while(mStopMyAds==false){ 
    			 try{Thread.sleep(sleepMs);}catch(InterruptedException e){e.printStackTrace();}	//wait sleepMs in a loop
    			 elapseListenTimer(sleepMs);		//ms in a loop
    			 
    			 // Expiry needs the counter below zero, not at zero, which adds one extra pass.
    			 if(isListenTimerExpire())
    			 {
    				MyDbgLog(TAG,"make admob visible");
    	    		// The message carries "viz" = 0 in its data bundle, and the UI-thread handler
    	    		// receives it.
    	    		Message msg = Paintor.this.mHandler.obtainMessage(); 
    	    		Bundle b = new Bundle(); 
    	    		b.putInt("viz", 0); 
    	    		msg.setData(b); 
    	    		
    				Paintor.this.mHandler.sendMessage(msg); 
  
    	    		break;
    			 }
    		 }
    	}
    };
	
   /**
    * mMsToWait is read and written by the timer thread and set by startMyAdsThread on the UI
    * thread.
    */
   private void elapseListenTimer(int ms){mMsToWait -=ms;};
   private  boolean isListenTimerExpire(){return mMsToWait <0;};

	
	
    private Thread mMyAdsThread;
    private boolean mStopMyAds = false;
    /**
     * Remaining wait in milliseconds; startMyAdsThread resets it to 10000, overriding this initial
     * 20000.
     */
    private int mMsToWait = 20000;
    
    /**
     * Starts the timer only when no thread is tracked, hiding the AdMob view and restarting the
     * countdown first.
     */
    private void startMyAdsThread() {
    	if(mMyAdsThread == null){
    		mAdmobAdsView.setVisibility(View.INVISIBLE);
    		Log.d(TAG,"make admob invisible");
	    	mStopMyAds = false;
	    	mMsToWait = 10000;
	        mMyAdsThread = new Thread(new myAdsTimer());
	        mMyAdsThread.start();
    	}
    };

    /**
     * Sets the stop flag and joins, retrying after each interrupt until the thread ends; the timer
     * checks the flag once per 500 ms pass, so this can block for up to about that long. Clearing
     * the reference lets startMyAdsThread create a new thread.
     */
    private void stopMyAdsThread() {
    	if(mMyAdsThread !=null){
	    	mStopMyAds = true;
	    	boolean retry = true;
	        while (retry) {
	            try {
	            	mMyAdsThread.join();
	                retry = false;
	            } catch (InterruptedException e) {
	            }
	        }
	        mMyAdsThread = null;
    	}
    };
	
    
    
    
	private void switchAdsPreference(){
	};
	 
	
	
	//-- My Ads Support
	
	private int ADMOB = 1;
	/**
	 * Ad source in use; unhideAds brings the ad views forward only when this is ADMOB.
	 */
	private int mPrefAds = ADMOB;
	
	private boolean mIsAdmobHasAds = false;
	

	private TextView mMyAdsBar;
	private AdView mAdmobAdsView;
	
	/**
	 * Holds the last positive height seen by setViewHeight before it changed a view.
	 */
	private int adsBarHeight = 0;

	
	/**
	 * Records the view's current positive height, then changes the layout height only when it
	 * differs, in pixels, and requests a new layout.
	 */
	private void setViewHeight(View v, int h){
		ViewGroup.LayoutParams params = v.getLayoutParams();
		if(params.height > 0)
			adsBarHeight = params.height;
		if(params.height != h){
			params.height = h;
			v.setLayoutParams(params);
			v.requestLayout();
		}
	};
	
	
	
	/**
	 * Sets both ad views to height 0 so they take no space; moveAdsBack restores 50 pixels.
	 */
	private void moveAdsUp(){
		setViewHeight(mMyAdsBar, 0);
		setViewHeight(mAdmobAdsView, 0);
	}
	private void moveAdsBack(){
		setViewHeight(mMyAdsBar, 50);
		setViewHeight(mAdmobAdsView, 50);
	}
		
	/**
	 * Grants six ad-free unhideAds calls, hides the ads at once and counts the click as an
	 * analytics event.
	 */
	public void onAdsClick(){
		mAdsFreeBonus = 6;
		hideAds();
		MyDbgLog(TAG, "Admob Ads Click");
		
		FlurryAgent.onEvent("Admob Ads Click Number", null);
  }

	public boolean mHideAdsView = false;
	/**
	 * In the free build the ads are not removed; the paint view and zoom buttons are brought in
	 * front of them, so the canvas covers the ad area.
	 */
	private void hideAds()
	{
		if (AppManifest.isProversion()==false)
		{
			// just move others to the top, and will use free whole screen as canvas
			this.mPaintView.bringToFront();
			this.mZoomInOutButton.bringToFront();
			this.mZoomDragButton.bringToFront();
			this.mZoomRestartButton.bringToFront();
			mHideAdsView = true;			
		}
	}

    /**
     * Each call during the bonus only lowers mAdsFreeBonus. After a click sets it to 6, six new
     * canvases lower it to 0 and the seventh brings the ads back and loads a new ad. When ads
     * already show, the counter keeps going below zero, and any value at or below zero counts the
     * same.
     */
    private void unhideAds(){
    	if(AppManifest.isProversion() ==false )
    	{
	    	if(mAdsFreeBonus<=0 && mHideAdsView)
	    	{
		    	if(mPrefAds == ADMOB )
		    	{
		    		mMyAdsBar.bringToFront();
		    		mAdmobAdsView.bringToFront();
		    		mMyAdsBar.requestLayout();
		    		mAdmobAdsView.requestLayout();
		    		mAdmobAdsView.loadAd(new AdRequest());
		    		
		    		
		    		Log.i("Paintor", "Show Admob");
		    	}
		    	mHideAdsView = false;
		    	switchAdsPreference();
	    	}else
	    	{
	    		mAdsFreeBonus--;
	    	}
    	}
    }
    
	private boolean	mHasNewAdmobAds = false;	
	
	/**
	 * Logs AdMob events. Only leaving the application is treated as an ad click, which triggers
	 * the ad-free bonus.
	 */
	private class AdMobAdsListener implements AdListener
	{
		public void onDismissScreen(Ad arg0) {
			Log.d(TAG, "onDismissScreen");
		}

		public void onLeaveApplication(Ad arg0) {
			Log.d(TAG, "onLeaveApplication");
			onAdsClick();
		}

		public void onPresentScreen(Ad arg0) {
			Log.d(TAG, "onPresentScreen");
		}

		/**
		 * Marks that an ad has arrived; the flag is set only here.
		 */
		public void onReceiveAd(Ad ad) {
			mHasNewAdmobAds = true;
			Log.d(TAG, "Did Receive Ad");
		}

		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
			Log.d(TAG, "failed to receive ad (" + errorCode + ")");
	    }
	}
}
