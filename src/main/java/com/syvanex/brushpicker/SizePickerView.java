package com.syvanex.brushpicker;

import android.content.Context;
import android.view.View;

// SKELETON (issue 5 fills it)
public class SizePickerView extends View {
	public SizePickerView(Context context) {
		super(context);
	}
}
