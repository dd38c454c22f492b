package com.syvanex.colorpicker;

import android.app.Activity;

// SKELETON (issue 5 fills it)
public class ColorPickerActivity extends Activity {
}
