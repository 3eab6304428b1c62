/*
 * Registers with the system sensor service for the default accelerometer and passes each reading's
 * three axes and timestamp to the native onSensorChanged. enable, disable and interval share the
 * period and enabled fields, so a rate change reaches the sensor only while readings are on.
 */
package com.framework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hands each accelerometer reading to the native game while enabled.
 */
public class Cocos2dxAccelerometer implements SensorEventListener
{
	private SensorManager sensorManager;
	private Sensor accelerometer;
	/**
	 * Starts as a SENSOR_DELAY constant and becomes a delay in microseconds once interval is
	 * called; registerListener accepts either.
	 */
	private int period = SensorManager.SENSOR_DELAY_GAME;
	private boolean enabled = false;

	public static native void onSensorChanged(float x, float y, float z, long timestamp);

	public Cocos2dxAccelerometer(Context context)
	{
		sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public void enable()
	{
		// Dropping the old registration first makes a repeated enable, as interval does, replace
		// it at the new period rather than add a second one.
		sensorManager.unregisterListener(this);
		sensorManager.registerListener(this, accelerometer, period);
		enabled = true;
	}

	public void disable()
	{
		sensorManager.unregisterListener(this);
		enabled = false;
	}

	/**
	 * Sets the time between readings in seconds; an enabled sensor takes it at once.
	 */
	public void interval(double seconds)
	{
		// For example, 0.1 seconds gives 100000 microseconds.
		period = (int)(seconds * 1000000);
		if (enabled) enable();
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		onSensorChanged(event.values[0], event.values[1], event.values[2], event.timestamp);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
}
