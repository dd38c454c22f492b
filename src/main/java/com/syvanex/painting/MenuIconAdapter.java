/*
 * Supplies the icon grid for the painting menu. Each item is a drawable resource id that also
 * serves as the command, and getView renders whatever getItem returns. getItem reads Paintor's
 * mStatus on every call, so the zoom icon switches only when the grid rebinds its views after a
 * status change.
 */
package com.syvanex.painting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valnono.dookid.Paintor;
import com.valnono.dookid.R;

/**
 * The painting menu bar: each item is the drawable id of its icon, which Paintor takes as the
 * command. The zoom cell shows arrow_up, and arrow_down while zooming or dragging.
 */
public class MenuIconAdapter extends BaseAdapter {
	private Context mContext;
	private int[] mIcons;

	/**
	 * The array order is the menu order, and each position is also the item id.
	 */
	public MenuIconAdapter(Context context) {
		this(context, new int[] {
				R.drawable.icon_brush, R.drawable.icon_brush_style, R.drawable.icon_brush_color,
				R.drawable.icon_rubber, R.drawable.icon_undo_stroker, R.drawable.icon_redo_stroker,
				R.drawable.icon_new_canvas, R.drawable.photo_gallery, R.drawable.icon_disk,
				R.drawable.icon_movie_replay, R.drawable.arrow_up});
	}

	/**
	 * Lets a subclass supply its own icon list and keep the same behaviour.
	 */
	protected MenuIconAdapter(Context context, int[] icons) {
		mContext = context;
		mIcons = icons;
	}

	public int getCount() {
		return mIcons.length;
	}

	public Object getItem(int position) {
		int icon = mIcons[position];
		// The context is cast without a check, so it must be a Paintor.
		int status = ((Paintor) mContext).mStatus;
		if (icon == R.drawable.arrow_up && (status == Paintor.STATUS_ZOOM || status == Paintor.STATUS_DRAG))
			icon = R.drawable.arrow_down;
		return icon;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView v = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
		// A fixed 44 by 44 pixels, whatever the screen density.
		v.setLayoutParams(new AbsListView.LayoutParams(44, 44));
		// Goes through getItem, so the zoom cell shows the swapped icon.
		v.setImageResource((Integer) getItem(position));
		return v;
	}
}
