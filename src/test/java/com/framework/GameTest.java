/*
 * Base for the Robolectric tests: launch builds OGLActivity and takes it through create, start and
 * resume, idle runs what was posted to the main looper, and logs collects the messages written
 * under one tag through ShadowLog.
 */
package com.framework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Launches OGLActivity as the system does and reads what the native game and the services logged.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest
{
	ActivityController<OGLActivity> controller;
	OGLActivity activity;

	void launch()
	{
		controller = Robolectric.buildActivity(OGLActivity.class).setup();
		activity = controller.get();
	}

	static void idle()
	{
		// Runs every runnable posted to the main looper so far, such as pending ad loads or
		// dialogs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static long adsShown()
	{
		// Each interstitial shown writes one log line starting with "show" under "Ads".
		return logs("Ads").stream().filter(m -> m.startsWith("show")).count();
	}

	static List<String> logs(String tag)
	{
		List<String> msgs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) msgs.add(item.msg);
		return msgs;
	}
}
