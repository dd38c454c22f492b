/*
 * Lets the user pick brush settings and hands them back to the caller as the activity result. The
 * style comes from a fixed list whose rows map to style numbers. The size comes from a
 * SizePickerView, and each change to it redraws a BrushEffectView sample. Kid mode is a checkbox.
 * Data goes back only on OK; Cancel returns RESULT_CANCELED with no data.
 */
package com.syvanex.brushpicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.syvanex.brush.RoundBrush;
import com.valnono.dookid.R;

/**
 * Picks the brush style from a list, its size and kid mode, with a sample of the brush at the
 * picked size. Opens on and returns "Brush Style", "Brush Color", "Brush Size" and
 * "Brush Kid Mode"; the colour comes back as it was given.
 */
public class BrushPickerActivity extends Activity implements View.OnClickListener, SizePickerView.OnSizeChangedListener {
	// the brushes of Paintor.pickBrush, in the same order
	private static final String[] NAMES = {"Kid Oil Brush", "Kid Rainbow Brush", "Kid Color Brush",
			"Kid Shape Brush", "Kid Neon Brush", "Color Brush", "Shape Brush", "Neon Brush", "Pen Ink Brush"};
	/**
	 * STYLES[i] is the style number of row i of NAMES, so both arrays must keep the same length
	 * and order. 51 and 53 each appear twice, once in a kid row and once in a plain row.
	 */
	private static final int[] STYLES = {55, 39, 40, 51, 53, 64, 51, 53, 41};

	private int mStyle;
	private int mColor;
	private SizePickerView mSizeView;
	private CheckBox mKidMode;
	private RoundBrush mBrush;
	private BrushEffectView mEffectView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.brush_picker);

		Intent intent = getIntent();
		// These defaults apply when the caller sends no extra; 53 matches Painting's default
		// style.
		mStyle = intent.getIntExtra("Brush Style", 53);
		mColor = intent.getIntExtra("Brush Color", 0xFFFF0000);
		float size = intent.getFloatExtra("Brush Size", 8);

		ListView list = findViewById(R.id.brush_list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.brush_picker_list_item, R.id.brush_name, NAMES));
		// The first row holding the opening style gets checked, so 51 checks "Kid Shape Brush" and
		// 53 checks "Kid Neon Brush", never the plain rows. A style that is in no row checks
		// nothing, but it is still returned unchanged unless a row is tapped.
		for (int i = 0; i < STYLES.length; i++) {
			if (STYLES[i] == mStyle) {
				list.setItemChecked(i, true);
				break;
			}
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the style changes here. The sample keeps the same brush, since RoundBrush
				// has no style.
				mStyle = STYLES[position];
			}
		});

		mBrush = new RoundBrush(BitmapFactory.decodeResource(getResources(), R.drawable.roundbrush));
		// The sample uses the opening colour, which this activity never changes.
		mBrush.setColor(mColor);
		mBrush.setSize(size);
		mEffectView = new BrushEffectView(this);
		mEffectView.setBrush(mBrush);
		((ViewGroup) findViewById(R.id.brush_selected)).addView(mEffectView);

		mSizeView = new SizePickerView(this);
		mSizeView.setSize(size);
		mSizeView.setOnSizeChangedListener(this);
		((ViewGroup) findViewById(R.id.size_picker)).addView(mSizeView);

		mKidMode = findViewById(R.id.kid_mode);
		mKidMode.setChecked(intent.getBooleanExtra("Brush Kid Mode", true));
		findViewById(R.id.ok_button).setOnClickListener(this);
		findViewById(R.id.cancel_button).setOnClickListener(this);
	}

	/**
	 * mSizeView calls this on each touch. The sample brush takes the new size and the preview
	 * redraws, but the value returned on OK is read from mSizeView.
	 */
	public void sizeChanged(float size) {
		mBrush.setSize(size);
		mEffectView.invalidate();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.ok_button) {
			Intent data = new Intent();
			data.putExtra("Brush Style", mStyle);
			data.putExtra("Brush Color", mColor);
			// The size goes back as a float extra, matching the getFloatExtra read on open.
			data.putExtra("Brush Size", mSizeView.getSize());
			data.putExtra("Brush Kid Mode", mKidMode.isChecked());
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
