/*
 * Stores the Context given to setContext in one static field for the whole process.
 */
package com.framework;

import android.content.Context;

/**
 * Keeps the context that bitmap work for the native game runs in.
 */
public class Cocos2dxBitmap
{
	private static Context context;

	public static void setContext(Context context)
	{
		Cocos2dxBitmap.context = context;
	}
}
