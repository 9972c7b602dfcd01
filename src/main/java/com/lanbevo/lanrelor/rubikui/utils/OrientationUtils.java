/*
 * Listens to the device orientation sensor and passes azimuth changes of more than one degree to a
 * listener; start registers and stop unregisters, and the listener has to be set before events
 * arrive.
 */
package com.lanbevo.lanrelor.rubikui.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationUtils implements SensorEventListener {
	public boolean running = false;
	private Context context;
	private SensorManager sensorManager;
	private Sensor sensor;
	private OnOrientationListener listener;
	private float lastValue;

	public OrientationUtils(Context context) {
		this.context = context;
	}

	public void start() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		}
		// With no sensor nothing is registered, yet running still becomes true.
		if (sensor != null) {
			sensorManager.registerListener(OrientationUtils.this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
		running = true;
	}

	public void stop() {
		running = false;
		// sensorManager is only set in start, so stop has to come after it.
		sensorManager.unregisterListener(this);
	}

	public OrientationUtils setOnOrientationListener(OnOrientationListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			float value = event.values[0];
			// lastValue holds the previous event, not the last reported one: after 10.0, steps to
			// 10.6 and 11.2 report nothing, while 359 to 1 reports because the gap is 358.
			if (Math.abs(value - lastValue) > 1) {
				listener.onOrientationChanged(value);
			}
			lastValue = value;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public interface OnOrientationListener {
		public void onOrientationChanged(float value);
	}
}
