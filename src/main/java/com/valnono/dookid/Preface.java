/*
 * Shows a full-screen start screen with three image buttons, all routed through onClick: one
 * starts a new painting in Paintor, one picks a saved picture through ThumbnailActivity, and one
 * opens an app listing. The count of app-listing clicks is kept in private preferences, read back
 * in onResume and rewritten on every click. Pressing back opens a quit dialog that offers rating
 * before finishing.
 */
package com.valnono.dookid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syvanex.gallery.ThumbnailActivity;
import com.syvanex.market.TargetMarket;
import com.syvanex.myapps.SyvanexApps;
import com.dornelio.DorneLio;
import com.dornelio.activity.AppCatalog;

public class Preface extends Activity
implements View.OnClickListener{
	
	private int SELECT_PAINT_REQUEST = 2;
	private int mNumberOfMoreGameClick =0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.preface);   
	    
	    
	    // This activity is the listener for all three buttons, and onClick dispatches on the view
	    // id.
	    ImageView beginDoodleButton = findViewById(R.id.begin_doodle);
	    beginDoodleButton.setOnClickListener(this);
	    
	    ImageView moreAppsButton = findViewById(R.id.more_apps);
	    moreAppsButton.setOnClickListener(this);
	    
	    ImageView albumButton = findViewById(R.id.album);
	    albumButton.setOnClickListener(this);
	
		DorneLio.register(getApplicationContext());
		DorneLio.setInterval(20 * 60);
	} 
	
	@Override
	public void onResume(){
		super.onResume();
		 // Reloads the stored count so the Google-build alternation in showAllMyApps carries on
		 // across restarts instead of starting again from 0.
		 SharedPreferences settings = getPreferences(MODE_PRIVATE);
		 mNumberOfMoreGameClick = settings.getInt("moregame_click_number", 0);
	}
	
	
	
	private void beginDoodle(){
		Intent intent = new Intent();
		intent.setAction(Paintor.NEW_PAINT);
		// Setting the class explicitly makes this an explicit intent, so Paintor is launched
		// directly with NEW_PAINT as its action.
		intent.setClass(this, Paintor.class);
		startActivity(intent);
	}
	
	/**
	 *  For Google builds, alternate between Syvanex apps and the third party app catalog.
	 *  For other markets, always show Syvanex apps.
	 */
	private void showAllMyApps(){
		
		// The count is incremented and committed before the branch, so on Google builds the first
		// click (count 1, odd) opens AppCatalog and the second opens Syvanex apps.
		mNumberOfMoreGameClick ++;
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putInt("moregame_click_number", mNumberOfMoreGameClick);
		// commit writes synchronously, so the new count is stored before any other activity
		// starts.
		edit.commit(); 
		
		if ( TargetMarket.isForGoogle() )
		{
			if  ( mNumberOfMoreGameClick % 2 == 0  ){
				SyvanexApps.goSyvanexApps(this);
			}
			else {
		    	Intent intent = new Intent();
				intent.setClass(this, AppCatalog.class);
	    		startActivity(intent);
			}
		}
		else {  
			SyvanexApps.goSyvanexApps(this);	
		}
	}
	
	private void showAlbum(){
		// The explicit ThumbnailActivity class receives ACTION_PICK, and its result comes back
		// under request code SELECT_PAINT_REQUEST, which is 2.
		Intent i = new Intent(Intent.ACTION_PICK);
	    i.setClass(this, ThumbnailActivity.class);
	    startActivityForResult(i, SELECT_PAINT_REQUEST);
	}
	
	
	public void onClick(View v) {
		
		 switch( v.getId() ){
	        case R.id.begin_doodle:
	        	beginDoodle();
	            break;
	        case R.id.album:
	        	showAlbum();
	        	break;
	        case R.id.more_apps:
	        	showAllMyApps();
	            break;
	        default:
	        	break;
	     }	 
	}
	
	private void rate(){
		SyvanexApps.goKidsDoodle(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back opens the quit dialog instead of finishing. Every key returns true, including those
		// passed to super, so each is reported as handled.
		if ( keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN  ){
			askUserToRate();
		}
		else {
			super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	private void askUserToRate(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Quit");
		
		String msg = "If you enjoy Kids Doodle, please help rate. \n" + "Thanks :)";
		
		// Quit only finishes; Rate calls rate() and then finishes. Because the dialog is
		// cancelable, backing out of it just dismisses it and keeps this screen open.
		builder.setMessage(msg)
		       .setCancelable(true)
		       .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                    Preface.this.finish();
		           }
		       })
		       .setNeutralButton("Rate", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                    rate();
		                    Preface.this.finish();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	protected void vibrator( int time ){
	    // Vibrates for the given number of milliseconds through the system vibrator service.
	    Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE); 
	    v.vibrate(time); 
	}
	
}
