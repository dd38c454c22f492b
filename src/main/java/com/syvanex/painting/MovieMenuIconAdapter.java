package com.syvanex.painting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

// SKELETON (issue 3 fills it)
public class MovieMenuIconAdapter extends BaseAdapter {
	public MovieMenuIconAdapter(Context context) {}
	public int getCount() { return 0; }
	public Object getItem(int position) { return 0; }
	public long getItemId(int position) { return position; }
	public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
