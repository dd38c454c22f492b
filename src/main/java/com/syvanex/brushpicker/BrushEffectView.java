package com.syvanex.brushpicker;

import android.content.Context;
import android.view.View;

import com.syvanex.brush.RoundBrush;

// SKELETON (issue 5 fills it)
public class BrushEffectView extends View {
	public BrushEffectView(Context context) {
		super(context);
	}
	public void setBrush(RoundBrush brush) {}
}
