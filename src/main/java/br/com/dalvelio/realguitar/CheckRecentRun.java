/*
 * Runs as a short-lived background service that, each time it is created, checks a private
 * preferences store and posts a reminder notification when reminders are enabled and the stored
 * last-run time is more than five days old. It then schedules an alarm that starts this same
 * service again five days later, and stops itself, so the check repeats in a self-renewing chain.
 * The keys "enabled" and "lastRun" are only read here.
 */
package br.com.dalvelio.realguitar;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class CheckRecentRun extends Service {

	private static Long oneDayMillis = 1000L * 60L * 60L * 24L;
	/**
	 * Five days in milliseconds: 86,400,000 × 5 = 432,000,000.
	 */
	private static long reminderDelay = oneDayMillis * 5L;
	
	@Override
	public void onCreate() {
		super.onCreate();

		SharedPreferences settings = getSharedPreferences(getPackageName() + ".checkrecentrun", MODE_PRIVATE);

		// A missing "lastRun" defaults to Long.MAX_VALUE, which is never below the cutoff, so no
		// reminder is shown until a run time has been stored.
		if (settings.getBoolean("enabled", true) && settings.getLong("lastRun", Long.MAX_VALUE) < (System.currentTimeMillis() - reminderDelay)) {
			showNotification();
		}

		// The next check is scheduled whether or not a notification was shown, which keeps the
		// chain alive.
		scheduleAlarm();

		// All work happens in onCreate, so the service ends at once instead of staying started.
		stopSelf();
	}

	public void scheduleAlarm() {
        Intent mAlarmSender = new Intent(this, CheckRecentRun.class);
		
        // The fixed request code and FLAG_CANCEL_CURRENT cancel any earlier pending intent for
        // this service before a new one is made.
        PendingIntent mAlarmPendingIntent = PendingIntent.getService(this, 131313, mAlarmSender, PendingIntent.FLAG_CANCEL_CURRENT);

        long firstTime = System.currentTimeMillis() + reminderDelay;

        // Schedule the alarm!
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        am.set(AlarmManager.RTC_WAKEUP, firstTime, mAlarmPendingIntent);
    }

	public void showNotification() {
		String title = String.format(getString(R.string.notification_we_miss_you), getString(R.string.app_name));
		String description = String.format(getString(R.string.notification_please_play), getString(R.string.app_name));
		String ticker = String.format(getString(R.string.notification_please_comeback), getString(R.string.app_name));

		Intent intent = new Intent(this, RealGuitarActivity.class);

		// The fixed id 131315 makes a new reminder replace an earlier one rather than stack.
		Notification notification = new Notification.Builder(this)
										.setAutoCancel(true)
										.setContentIntent(PendingIntent.getActivity(this, 131314, intent, PendingIntent.FLAG_UPDATE_CURRENT))
										.setContentTitle(title)
										.setContentText(description)
										.setDefaults(Notification.DEFAULT_ALL)
										.setSmallIcon(R.drawable.notification)
										.setTicker(ticker)
										.setWhen(System.currentTimeMillis())
										.getNotification();

		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).notify(131315, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

}
