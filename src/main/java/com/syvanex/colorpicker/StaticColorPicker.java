package com.syvanex.colorpicker;

import android.app.Dialog;
import android.content.Context;

// SKELETON (issue 5 fills it)
public class StaticColorPicker extends Dialog {
	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	public StaticColorPicker(Context context, OnColorChangedListener listener, int color) {
		super(context);
	}
}
