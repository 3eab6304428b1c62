/*
 * Schedules a notification through OGLActivity.SetNotification, checks the alarm's type, delay and
 * count file, then fires the alarm's saved intent into Notice by hand and checks the posted
 * notification. It then clears one alarm and all of them.
 */
package com.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class NoticeTest extends GameTest
{
	@Test
	public void alarmsPostNoticesAndAreCleared() throws Exception
	{
		launch();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// The first byte of this file counts the alarms set; one call makes it 1.
		File counted = new File(activity.getFilesDir(), "alramf");

		long before = System.currentTimeMillis();
		OGLActivity.SetNotification(0, 7, 60, 0);
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).type);
		long at = scheduled.get(0).triggerAtTime - before;
		// 60 seconds becomes a 60000 ms delay; the extra second covers time spent between reading
		// the clock and the call.
		assertTrue(at >= 60000 && at < 61000);
		try (FileInputStream in = new FileInputStream(counted)) {
			assertEquals(1, in.read());
		}

		// Robolectric never fires alarms, so Notice is started with the PendingIntent's saved
		// intent, flags 0 and start id 1.
		Robolectric.buildService(Notice.class, shadowOf(scheduled.get(0).operation).getSavedIntent()).create().startCommand(0, 1);
		// The notification id is the kind, the second argument of SetNotification.
		Notification notice = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals("Game", notice.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(R.drawable.icon, notice.getSmallIcon().getResId());
		assertTrue((notice.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(OGLActivity.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());

		ReflectionHelpers.setStaticField(OGLActivity.class, "alramCnt", 0); // a new process
		OGLActivity.SetNotification(0, 8, 120, 0);
		OGLActivity.SetNotification(0, 9, 180, 0);
		OGLActivity.ClearNotification(0, 2);
		assertEquals(2, alarms.getScheduledAlarms().size());
		// After the reset, ClearNotification(0, 2) removed the 120 s alarm, so alarm numbers
		// carried on from the count in the file.
		assertFalse(alarms.getScheduledAlarms().stream().anyMatch(a -> a.triggerAtTime - before >= 120000 && a.triggerAtTime - before < 121000));

		OGLActivity.ClearNotificationAll();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		// ClearNotificationAll cancels every alarm and deletes the count file.
		assertFalse(counted.exists());
	}
}
