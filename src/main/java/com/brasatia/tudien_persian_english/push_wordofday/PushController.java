/*
 * Posts a daily word-of-the-day notification. pushNotificationHangNgay schedules a repeating
 * wake-up alarm that broadcasts to AlarmReceiver, first one day from the call and then once a day.
 * On each broadcast the receiver looks up today's word in the database and, if one is stored,
 * posts a notification that opens the home activity.
 */
package com.brasatia.tudien_persian_english.push_wordofday;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.enum_definition.WordDayEnum;
import com.renvinor.frame.database.BaseObject;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.database.DbController;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;

import common_logic.NgayDuongLich;

import java.util.Calendar;

/** Daily word-of-the-day notification: a repeating alarm and the receiver that posts it. */
public class PushController {

	public static void pushNotificationHangNgay(Context context) {
		// A fixed request code with FLAG_UPDATE_CURRENT gives the same PendingIntent every time,
		// so calling again replaces the alarm instead of adding a second one.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0,
				new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// first alarm a day from now, then once a day
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, pi);
	}

	public static class AlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String today = NgayDuongLich.forApp_GetStringDateCodeFromCalendar(Calendar.getInstance());
			BaseObject word = DbController.getWordDayFromDateCode(context, today);
			// Without a stored word for today, no notification is posted.
			if (word == null)
				return;
			PendingIntent pi = PendingIntent.getActivity(context, 0,
					new Intent(context, HomeActivityLifeCycle.class), PendingIntent.FLAG_UPDATE_CURRENT);
			// Notification id 1 is fixed, so each day's notice replaces the previous one;
			// auto-cancel removes it once tapped.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(context.getString(R.string.word_of_the_day))
					.setContentText(word.get(WordDayEnum.WORD))
					.setContentIntent(pi)
					.setAutoCancel(true);
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
		}
	}
}
