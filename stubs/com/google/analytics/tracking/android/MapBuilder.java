/*
 * Stand-in for the analytics hit builder.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder
{
	private Map<String, String> hit = new HashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value)
	{
		MapBuilder builder = new MapBuilder();
		builder.hit.put("&t", "event");
		builder.hit.put("&ec", category);
		builder.hit.put("&ea", action);
		builder.hit.put("&el", label);
		if (value != null) builder.hit.put("&ev", value.toString());
		return builder;
	}

	public Map<String, String> build()
	{
		return hit;
	}
}
