/*
 * Supplies kids-mode drawing settings from one shared Random. Brush ids come from a fixed list in
 * order. Background colors force white or black on a schedule and are random otherwise. Brush
 * sizes are random and scaled by a density the caller must set through setScaleDensity.
 */
package com.valnono.dookid;

import android.graphics.Color;

import java.util.Random;

public class KidsDoodleManager {
	
	private Random 	 mRandom;
	private int[] 	 mKidsBrushList;
	private int 	 mIndexOfCurrentBrush;
	private float 	 mScaleDensity;
	
	int mBackgroundSwitchTimes;
	int mForceBlackWhiteMods;
	
	public KidsDoodleManager(){
		mRandom	= new Random();
		// brush ids cycled through in kids mode
		mKidsBrushList = new int[]{  
				53 , 39  , 129 , 656  ,
				40 , 51, 784, 81,
				512, 96,	528, 624};
		mIndexOfCurrentBrush = 0;
		
		mBackgroundSwitchTimes = 0;
		mForceBlackWhiteMods  = 5;
	}
		
	/**
	 * Returns the brush at the current index, then advances and wraps to 0 after the twelfth
	 * entry, so the first call yields 53 and the thirteenth yields 53 again.
	 */
	public int switchBrush(){
		int brush = mKidsBrushList[mIndexOfCurrentBrush];
		mIndexOfCurrentBrush++;
		if ( mIndexOfCurrentBrush >= mKidsBrushList.length ){
			mIndexOfCurrentBrush = 0;
		}
		return brush;
	}
	
	/**
	 * White on every (2 * mods)-th switch, black on the remaining mods-th ones,
	 * otherwise a random opaque color.
	 */
	public int getRandomBackgroundColor(){
		int c = 0;
		// With mods 5, switches 0, 10 and 20 give white, and 5 and 15 give black; the white test
		// must come first because every multiple of 10 is also a multiple of 5.
		if ( mBackgroundSwitchTimes%(mForceBlackWhiteMods *2) == 0 ){
			c  = Color.WHITE;
		}
		else if( mBackgroundSwitchTimes%(mForceBlackWhiteMods * 1) == 0 ){
			c = Color.BLACK;
		}
		else {
			int r = mRandom.nextInt(255);
			int g = mRandom.nextInt(255);
			int b = mRandom.nextInt(255);
			c =  Color.argb(255, r, g, b);
		}
		mBackgroundSwitchTimes ++;
		return c ;
	}
	
	public int getRandomBrushAlpha(){
		return 255;
	}
	
	public float getRandomBrushSize(int brushID){
		// Sizes run 2 to 13 by default, 3 to 9 for brush 53, and 12 to 31 for ids of 512 and up;
		// mScaleDensity starts at 0, so every size is 0 until setScaleDensity is called.
		float size = mRandom.nextInt(12)+2;
		if ( brushID == 53){
			size = mRandom.nextInt(7)+3;
		}
		
		if ( brushID >= 512){
			size = mRandom.nextInt(20)+12;
		}
		
		return size * mScaleDensity;
	}
	
	public void setScaleDensity(float den){ 
		mScaleDensity = den;
	}
}
