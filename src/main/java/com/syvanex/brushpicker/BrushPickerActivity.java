package com.syvanex.brushpicker;

import android.app.Activity;

// SKELETON (issue 5 fills it)
public class BrushPickerActivity extends Activity {
}
