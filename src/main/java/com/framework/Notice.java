/*
 * A started service: each start command posts one auto-cancelling notification with the app icon
 * and name that reopens OGLActivity, then the service stops itself.
 */
package com.framework;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the alarms of OGLActivity.SetNotification: posts one notification per kind that
 * opens the game, then stops.
 */
public class Notice extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// The kind, 0 when the extra is missing, is both the notification id and the request code,
		// so a kind replaces its own earlier notice while different kinds stay separate.
		int kind = intent.getIntExtra("kind", 0);
		PendingIntent open = PendingIntent.getActivity(this, kind, new Intent(this, OGLActivity.class), 0);

		Notification notice = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).notify(kind, notice);

		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
