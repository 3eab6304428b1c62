/*
 * Checks under Robolectric that OGLActivity forwards accelerometer readings to the game and keeps
 * its listener registered only while the game wants readings and the screen is unlocked. It drives
 * the lifecycle through the controller, locks the keyguard, and broadcasts USER_PRESENT to show
 * that registration comes back after unlock and the receiver waiting for it goes away.
 */
package com.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class Cocos2dxAccelerometerTest extends GameTest
{
	@Test
	public void readingsReachTheGameWhileAskedFor()
	{
		Context app = RuntimeEnvironment.getApplication();
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Added before launch, since Cocos2dxAccelerometer looks up the default sensor only in its
		// constructor.
		sensors.addSensor(sensor);
		OGLActivity.bEnableAccel = false;
		launch();

		OGLActivity.setAccel(true);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {1, -2, 9.5f}).setTimestamp(42).build());
		// The game's log shows each axis with two decimals and the raw timestamp.
		assertEquals(Arrays.asList("accel 1.00 -2.00 9.50 42"), logs("game"));

		Cocos2dxAccelerometer accel = ReflectionHelpers.getStaticField(OGLActivity.class, "accel");
		OGLActivity.setAccelInterval(0.1);
		// 0.1 s times 1000000 gives 100000 microseconds.
		assertEquals(100000, (int) ReflectionHelpers.getField(accel, "period"));
		assertTrue(sensors.hasListener(accel, sensor));

		controller.pause();
		// Pausing takes the listener off.
		assertFalse(sensors.hasListener(accel));
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		controller.resume().pause().resume();
		// While the keyguard restricts input, resuming, even across a second pause and resume,
		// leaves it off.
		assertFalse(sensors.hasListener(accel));
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		// Runs the queued broadcast delivery so the receiver can register the listener again.
		idle();
		assertTrue(sensors.hasListener(accel));
		// The receiver that waited for the unlock has unregistered itself.
		assertTrue(shadowOf((Application) app).getRegisteredReceivers().stream().noneMatch(r -> r.intentFilter.hasAction(Intent.ACTION_USER_PRESENT)));

		OGLActivity.setAccel(false);
		assertFalse(sensors.hasListener(accel));
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(false);
		controller.pause().resume();
		// With readings turned off by the game, an unlocked resume still registers nothing.
		assertFalse(sensors.hasListener(accel));
	}
}
