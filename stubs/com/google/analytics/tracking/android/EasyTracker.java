/*
 * Stand-in for the analytics tracker: send logs each hit under "Analytics", with the fields that
 * set stored.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class EasyTracker
{
	private static EasyTracker instance;
	private Map<String, String> fields = new TreeMap<String, String>();

	public static EasyTracker getInstance(Context context)
	{
		if (instance == null) instance = new EasyTracker();
		return instance;
	}

	public void set(String key, String value)
	{
		fields.put(key, value);
	}

	/**
	 * Only logs the merged fields, unlike the real tracker, which queues the hit for Google
	 * Analytics.
	 */
	public void send(Map<String, String> hit)
	{
		Map<String, String> all = new TreeMap<String, String>(fields);
		all.putAll(hit);
		Log.i("Analytics", "send " + all);
	}

	public void activityStart(Activity activity)
	{
		Log.i("Analytics", "activityStart " + activity.getLocalClassName());
	}

	public void activityStop(Activity activity)
	{
		Log.i("Analytics", "activityStop " + activity.getLocalClassName());
	}
}
