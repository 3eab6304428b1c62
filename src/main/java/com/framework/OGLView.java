/*
 * Has only the Context constructor, so it is built in code, not inflated from XML.
 */
package com.framework;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The view the native game draws into.
 */
public class OGLView extends GLSurfaceView
{
	public OGLView(Context context)
	{
		super(context);
	}
}
