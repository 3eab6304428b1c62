package com.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OGLActivityTest extends GameTest
{
	@Test
	public void launchSendsHomeScreenEventAndRequestsAnAd()
	{
		launch();

		assertEquals(1, logs("Analytics").stream().filter(m -> m.contains("&cd=HomeScreen") && m.contains("&ea=Home-Map")).count());
		assertTrue(logs("Analytics").contains("activityStart OGLActivity"));
		assertEquals(1, logs("Ads").stream().filter(m -> m.startsWith("load")).count());
		assertTrue(logs("AppEvents").contains("activateApp"));
		assertEquals("str 5", activity.getStr(5));
	}
}
