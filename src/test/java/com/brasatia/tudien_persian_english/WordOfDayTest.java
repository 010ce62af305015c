/*
 * Checks the word of the day. One test follows the unread count from the home badge to the
 * launcher badge broadcast, the daily alarm's notification, the list opened from tab 5 (fragment
 * 6), with its read and unread colours, and the detail fragment 17. The other pins down how
 * getSoThongbaoChuadoc_DenHomnay counts unread days. The field a holds the launched activity for
 * view(), which finds fragments by tag. Dates are compared as ISO strings built by day().
 */
package com.brasatia.tudien_persian_english;

import static com.brasatia.tudien_persian_english.StartApp.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.brasatia.tudien_persian_english.database.DbController;
import com.brasatia.tudien_persian_english.ui.home.GiaiNghiaTuFm;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.renvinor.frame.database.BaseObject;
import com.velnobex.MyGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.time.LocalDate;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class WordOfDayTest {
	/**
	 * The test registers a launcher receiver for this action, and launcherBadge reads the count
	 * the app sends with it.
	 */
	static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";
	HomeActivityLifeCycle a;

	/**
	 * Scans the sent broadcasts from newest to oldest, so the latest badge count wins. Returns -1
	 * when none was sent or the extra is missing.
	 */
	static int launcherBadge() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--)
			if (BADGE.equals(sent.get(i).getAction()))
				return sent.get(i).getIntExtra("badge_count", -1);
		return -1;
	}

	/**
	 * For example, day(-29) is the date 29 days before today, in yyyy-MM-dd form.
	 */
	static String day(int offset) {
		return LocalDate.now().plusDays(offset).toString();
	}

	View view(String tag) {
		return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/**
	 * Builds a fresh row view from the adapter, so the colour reflects the current read state
	 * rather than a child view drawn earlier.
	 */
	static int background(ListView lv, int pos) {
		return ((ColorDrawable) lv.getAdapter().getView(pos, null, lv).findViewById(R.id.root_item_wordday).getBackground()).getColor();
	}


	@Test
	public void listDetailBadgeAndDailyNotification() throws Exception {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName launcher = new ComponentName("launcher", "launcher.Badges");
		// A receiver component with a filter for BADGE is added, so the badge broadcast resolves
		// to a target.
		pm.addReceiverIfNotPresent(launcher);
		pm.addIntentFilterForReceiver(launcher, new IntentFilter(BADGE));
		a = StartApp.launch();
		int unread = DbController.getSoThongbaoChuadoc_DenHomnay(a);
		assertEquals(unread + "", a.tvNumberNotification.getText().toString());
		assertEquals(unread, launcherBadge());

		ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The reminder alarm repeats once a day.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// Firing delivers the alarm's pending intent, and the notification is posted later on the
		// looper.
		alarms.fireAlarm(alarm);
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty()));
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		String todays = StartApp.queryFirst(a.dbVietnamSupport, "select word from word_of_day where date = ?", day(0));
		assertEquals(todays, posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification opens the home activity.
		assertEquals(HomeActivityLifeCycle.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag("5");
		View more = view("5");
		// Tab 5's word-of-day entry has its own badge view, which must show the same count as the
		// home badge.
		TextView moreBadge = (TextView) more.findViewById(R.id.wordOfDay).findViewById(R.id.tv_number_notification);
		assertEquals(unread + "", moreBadge.getText().toString());
		more.findViewById(R.id.wordOfDay).performClick();
		ListView lv = (ListView) view("6").findViewById(R.id.lv);
		// every unread day is listed, so the badge can be cleared
		assertTrue(waitFor(() -> lv.getCount() > 0));
		assertEquals(unread, lv.getCount());
		int pos = 0;
		// Moves to the first listed word that also exists in the dictionary table, so the
		// dictionary button later has an entry to open.
		while (StartApp.queryFirst(a.dbForeignSupport, "select word from Arianpur_OpenDictionary where word = ?", ((BaseObject) lv.getItemAtPosition(pos)).get("word")) == null)
			pos++;
		String word = ((BaseObject) lv.getItemAtPosition(pos)).get("word");
		// #f8f3d6 is the background of an unread row.
		assertEquals(Color.parseColor("#f8f3d6"), background(lv, pos));

		// The TTS check passes before the detail opens, so its speaker button can speak.
		shadowOf(a).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
		lv.performItemClick(null, pos, pos);
		View detail = view("17");
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data.contains("<h2>" + word + "</h2>"));
		// Opening a day marks it read, so both the home badge and the launcher badge drop by one.
		assertEquals(unread - 1 + "", a.tvNumberNotification.getText().toString());
		assertEquals(unread - 1, launcherBadge());
		detail.findViewById(R.id.iv_volumn).performClick();
		assertEquals(word, shadowOf(a.txts).getLastSpokenText());
		// The dictionary button appears asynchronously.
		assertTrue(waitFor(() -> detail.findViewById(R.id.iv_dic).getVisibility() == View.VISIBLE));
		detail.findViewById(R.id.iv_dic).performClick();
		// The dictionary button opens the word page, tag "2", on the same word.
		assertEquals(word, ((GiaiNghiaTuFm) a.getSupportFragmentManager().findFragmentByTag("2")).objLookup.get("word"));

		a.onBackPressed();
		a.onBackPressed();
		// Two back presses leave the detail: fragment 17 is removed and the list shows again.
		assertTrue(waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("17") == null));
		// The read row turns #f5f5f5, while another row keeps the unread colour.
		assertEquals(Color.parseColor("#f5f5f5"), background(lv, pos));
		assertEquals(Color.parseColor("#f8f3d6"), background(lv, pos == 0 ? 1 : 0));
		a.onBackPressed();
		// The badge on tab 5 also keeps unread - 1 after going back.
		assertEquals(unread - 1 + "", moreBadge.getText().toString());
	}

	/**
	 * Every column gets the date string, so the row's id, word and detail are the date too.
	 */
	void addDay(String date) {
		BaseObject o = new BaseObject();
		for (String k : new String[]{"id", "date", "word", "detail"})
			o.set(k, date);
		DbController.addWordDay(a, o);
	}

	@Test
	public void unreadCountSkipsFutureAndSeenDaysAndStopsAtTheFirstDate() throws Exception {
		a = StartApp.launch();
		SharedPreferences prefs = a.getSharedPreferences("first_date_getwordday", Context.MODE_PRIVATE);
		// The setup stores the first date as 29 days before today.
		assertEquals(day(-29), prefs.getString("first_date_getwordday", ""));
		// the feed's 30 days, less the first date itself
		assertEquals(29, DbController.getSoThongbaoChuadoc_DenHomnay(a));
		// Tomorrow and next year's first of January are both future days, so the count stays 29.
		addDay(day(1));
		addDay(LocalDate.now().getYear() + 1 + "-01-01");
		assertEquals(29, DbController.getSoThongbaoChuadoc_DenHomnay(a));
		a.pushNewFragment(6);
		ListView lv = (ListView) view("6").findViewById(R.id.lv);
		assertTrue(waitFor(() -> lv.getCount() > 0));
		// The list holds the same 29 days, up to today, with today first.
		assertEquals(29, lv.getCount());
		assertEquals(day(0), ((BaseObject) lv.getItemAtPosition(0)).get("date"));
		// Marking today and three days ago as seen gives 29 - 2 = 27.
		MyGlobal.userSetting.sNgaydaxemWordOfdays.add(day(0));
		MyGlobal.userSetting.sNgaydaxemWordOfdays.add(day(-3));
		assertEquals(27, DbController.getSoThongbaoChuadoc_DenHomnay(a));
		// With the first date 10 days back, the days counted are -9 to 0, that is 10 days, less
		// the 2 already seen: 8.
		prefs.edit().putString("first_date_getwordday", day(-10)).commit();
		assertEquals(8, DbController.getSoThongbaoChuadoc_DenHomnay(a));
	}
}
