/*
 * Checks the reminder path of the Notification receiver. Starting the game through GameDriver
 * schedules one repeating alarm whose pending intent names the receiver, and calling the receiver
 * by hand posts a notification titled with the app name. cancelNotification then clears the alarm,
 * and setNotification schedules nothing while Settings.notificationEnabled is false.
 */
package com.dalnenor.pj008.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalnenor.pj008.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	// Job 15: the start registers the 2-week reminder, its broadcast posts a notification, cancel removes it.
	@Test
	public void reminder() {
		GameDriver game = new GameDriver();
		Context app = game.activity.getApplicationContext();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Exactly one alarm after start, so a second registration on start would fail here.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// 14 days in milliseconds: 14 × 24 × 3600 × 1000 = 1,209,600,000.
		assertEquals(14L * 24 * 3600 * 1000, alarm.getIntervalMs());
		assertEquals(Notification.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// The receiver is called directly rather than by firing the alarm; the intent only has to
		// name its component.
		new Notification().onReceive(app, new Intent(app, Notification.class));
		// The receiver must post with notification id 0, the only id read back.
		android.app.Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals(app.getString(R.string.app_name), posted.extras.getString(android.app.Notification.EXTRA_TITLE));

		Notification.cancelNotification();
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// The flag is cleared after the cancel, so the empty list proves setNotification itself
		// declined to schedule, not that an old alarm was removed.
		Settings.notificationEnabled = false;
		Notification.setNotification();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
