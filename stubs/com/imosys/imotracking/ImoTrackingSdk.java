/*
 * Stand-in for the install tracking service: logs under "ImoTracking".
 */
package com.imosys.imotracking;

import android.content.Context;
import android.util.Log;

public class ImoTrackingSdk
{
	public static void init(Context context)
	{
		Log.i("ImoTracking", "init");
	}
}
