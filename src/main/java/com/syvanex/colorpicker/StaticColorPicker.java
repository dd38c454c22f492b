/*
 * Shows a fixed palette in a four-column grid inside a dialog. The adapter reads mColor to frame
 * the current colour. A tap updates mColor, refreshes the frames, tells the listener and
 * dismisses, in that order.
 */
package com.syvanex.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * A dialog of fixed colours, the current one framed. A tap on a colour hands it to the listener
 * and closes the dialog.
 */
public class StaticColorPicker extends Dialog {
	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	/**
	 * Sixteen colours, which make four rows of four.
	 */
	private static final int[] COLORS = {
			0xFFFF0000, 0xFFFF9800, 0xFFFFEB3B, 0xFF8BC34A,
			0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF3F51B5,
			0xFF9C27B0, 0xFFE91E63, 0xFFFF80AB, 0xFF795548,
			0xFF000000, 0xFF9E9E9E, 0xFFFFFFFF, 0xFFFFE0B2};

	/**
	 * Called without a null check on each tap, so the constructor must be given a non-null
	 * listener.
	 */
	private OnColorChangedListener mListener;
	/**
	 * Compared with COLORS by exact value, so a colour not in the list frames no cell.
	 */
	private int mColor;
	private ColorAdapter mAdapter = new ColorAdapter();

	public StaticColorPicker(Context context, OnColorChangedListener listener, int color) {
		super(context);
		mListener = listener;
		mColor = color;
		setTitle("Pick Color");

		GridView grid = new GridView(context);
		grid.setNumColumns(4);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped colour becomes the framed one before the listener hears of it.
				mColor = COLORS[position];
				mAdapter.notifyDataSetChanged();
				mListener.colorChanged(mColor);
				dismiss();
			}
		});
		setContentView(grid);
	}

	private class ColorAdapter extends BaseAdapter {
		public int getCount() {
			return COLORS.length;
		}

		public Object getItem(int position) {
			return COLORS[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused, but every call sets a new background, so a reused cell
			// never keeps its old colour or frame.
			View v = convertView == null ? new View(getContext()) : convertView;
			// 48 pixels tall; the width follows the grid column.
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 48));
			GradientDrawable swatch = new GradientDrawable();
			swatch.setColor(COLORS[position]);
			// The current colour gets a 4-pixel border and every other cell a 1-pixel one.
			swatch.setStroke(COLORS[position] == mColor ? 4 : 1, 0xFF607D8B);
			v.setBackgroundDrawable(swatch);
			return v;
		}
	}
}
