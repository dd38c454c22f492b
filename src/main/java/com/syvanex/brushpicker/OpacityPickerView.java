package com.syvanex.brushpicker;

import android.content.Context;
import android.view.View;

// SKELETON (issue 5 fills it)
public class OpacityPickerView extends View {
	public OpacityPickerView(Context context) {
		super(context);
	}
}
