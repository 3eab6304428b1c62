/*
 * Stand-in for the cross-promotion ads service: logs under "ShareData".
 */
package com.imo.adssdk;

import android.content.Context;
import android.util.Log;

public class ShareData
{
	public static int center_pos = 0;

	public static void InitImoAds(Context context, int pos, Class<?> activity, boolean show, boolean more)
	{
		Log.i("ShareData", "InitImoAds " + pos + " " + activity.getSimpleName() + " " + show + " " + more);
	}

	public static void CallMoreGame(Context context, boolean show, int pos)
	{
		Log.i("ShareData", "CallMoreGame " + show + " " + pos);
	}

	public static void callScripts(Context context)
	{
		Log.i("ShareData", "callScripts");
	}
}
