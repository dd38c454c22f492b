package com.syvanex.util;

import android.content.Context;

// SKELETON (issue 3 fills it)
public class ShakeDetector {
	public interface ShakeListener {
		void onShake();
	}
	public void createShakeDetector(Context context) {}
	public void setShakeListener(ShakeListener listener) {}
	public void startShakeDetector() {}
	public void stopShakeDetector() {}
}
