/*
 * Hosts a ColorPickerView and, for a brush only, an OpacityPickerView, and returns their values as
 * the activity result on OK. The colour view reports each change through colorChanged, which fills
 * the preview swatch and recolours the opacity bar. Colour and opacity travel separately. The
 * returned colour is built from HSV, so it is always fully opaque.
 */
package com.syvanex.colorpicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.syvanex.brushpicker.OpacityPickerView;
import com.valnono.dookid.R;

/**
 * Picks a colour, opening on "current_color", and for a brush ("for_brush") also its opacity,
 * opening on "current-alpha". OK returns them as "color-selected" and "alpha-selected".
 */
public class ColorPickerActivity extends Activity implements View.OnClickListener, StaticColorPicker.OnColorChangedListener {
	private ColorPickerView mColorView;
	private OpacityPickerView mOpacityView;
	private View mResultView;
	private int mAlpha;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prof_color_picker);

		Intent intent = getIntent();
		// Any alpha in this colour is lost, because ColorPickerView keeps only hue, saturation and
		// value.
		int color = intent.getIntExtra("current_color", 0xFFFF0000);
		// The opening opacity is kept even when there is no bar, so it goes back unchanged.
		mAlpha = intent.getIntExtra("current-alpha", 255);

		mColorView = new ColorPickerView(this, color);
		mColorView.setOnColorChangedListener(this);
		((ViewGroup) findViewById(R.id.hue_color_view)).addView(mColorView);

		// the opacity is for a brush only
		ViewGroup alphaView = findViewById(R.id.alpha_view);
		if (intent.getBooleanExtra("for_brush", false)) {
			mOpacityView = new OpacityPickerView(this);
			mOpacityView.setOpacity(mAlpha);
			alphaView.addView(mOpacityView);
		} else {
			alphaView.setVisibility(View.GONE);
		}

		mResultView = findViewById(R.id.result_color_view);
		// Shows the opening colour before any touch. It must run after mResultView is found and
		// after mOpacityView is made, because it uses both.
		colorChanged(color);
		findViewById(R.id.color_picker_ok_button).setOnClickListener(this);
		findViewById(R.id.color_picker_cancel_button).setOnClickListener(this);
	}

	public void colorChanged(int color) {
		mResultView.setBackgroundColor(color);
		if (mOpacityView != null)
			mOpacityView.setColor(color);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.color_picker_ok_button) {
			Intent data = new Intent();
			data.putExtra("color-selected", mColorView.getColor());
			// Without the bar, the alpha given on open is returned as it was.
			data.putExtra("alpha-selected", mOpacityView == null ? mAlpha : mOpacityView.getOpacity());
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
