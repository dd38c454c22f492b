/*
 * Reuses the menu adapter with the movie controls' icons. None of them is arrow_up, so the zoom
 * swap never applies, but the context must still be a Paintor.
 */
package com.syvanex.painting;

import android.content.Context;

import com.valnono.dookid.R;

// The movie player's bar: each item is the drawable id of its icon, which Paintor takes as the command.
public class MovieMenuIconAdapter extends MenuIconAdapter {

	public MovieMenuIconAdapter(Context context) {
		super(context, new int[] {
				R.drawable.btn_movie_slower, R.drawable.btn_movie_play, R.drawable.btn_movie_pause,
				R.drawable.btn_movie_stop, R.drawable.btn_movie_faster});
	}
}
