package com.syvanex.colorpicker;

import android.content.Context;
import android.view.View;

// SKELETON (issue 5 fills it)
public class ColorPickerView extends View {
	public ColorPickerView(Context context, int color) {
		super(context);
	}
}
