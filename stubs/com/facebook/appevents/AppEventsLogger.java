/*
 * Stand-in for the app events service: logs under "AppEvents".
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger
{
	/**
	 * Only writes a log line, unlike the Facebook SDK, which reports an app activation.
	 */
	public static void activateApp(Context context)
	{
		Log.i("AppEvents", "activateApp");
	}

	public static void deactivateApp(Context context)
	{
		Log.i("AppEvents", "deactivateApp");
	}
}
