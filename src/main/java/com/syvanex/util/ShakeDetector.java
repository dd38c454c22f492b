/*
 * Turns accelerometer readings into shake callbacks. createShakeDetector must run before
 * startShakeDetector or stopShakeDetector, because both use the SensorManager it fetches.
 * startShakeDetector registers only when the device has an accelerometer. onSensorChanged compares
 * each reading's total acceleration with 2.5 g and the time since the last accepted shake.
 */
package com.syvanex.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

// Listens to the accelerometer while started and calls onShake on a shake (at most one a second).
public class ShakeDetector implements SensorEventListener {
	public interface ShakeListener {
		void onShake();
	}

	private static final float SHAKE_G_FORCE = 2.5f;
	private static final long SHAKE_GAP_MS = 1000;

	private SensorManager mSensorManager;
	private ShakeListener mShakeListener;
	/**
	 * Starting one gap in the past lets the first shake count even within a second of boot.
	 */
	private long mTimeOfLastShake = -SHAKE_GAP_MS;

	public void createShakeDetector(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setShakeListener(ShakeListener listener) {
		mShakeListener = listener;
	}

	public void startShakeDetector() {
		Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null)
			mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
	}

	public void stopShakeDetector() {
		mSensorManager.unregisterListener(this);
	}

	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Acceleration magnitude in units of gravity, about 1 at rest. (30, 20, 9.8) gives 37.4 /
		// 9.81 ≈ 3.8 and counts as a shake, while (0, 9.8, 0) gives about 1 and does not.
		double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = SystemClock.uptimeMillis();
		if (g > SHAKE_G_FORCE && now - mTimeOfLastShake >= SHAKE_GAP_MS) {
			mTimeOfLastShake = now;
			if (mShakeListener != null)
				mShakeListener.onShake();
		}
	}

	/**
	 * Required by SensorEventListener; accuracy changes don't affect detection.
	 */
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
