// Stand-in for the third-party app catalog's screen (an ad service, not rebuilt): a plain activity.
package com.dornelio.activity;

import android.app.Activity;

public class AppCatalog extends Activity {
}
