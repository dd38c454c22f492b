// Stand-in for the third-party app catalog's SDK (an ad service, not rebuilt): nothing is fetched.
package com.dornelio;

import android.content.Context;

public final class DorneLio {
	private DorneLio() {
	}

	public static void register(Context context) {
	}

	public static void setInterval(int seconds) {
	}
}
