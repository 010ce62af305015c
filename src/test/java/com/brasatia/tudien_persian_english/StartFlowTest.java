/*
 * Drives the home screen's start flow: the first-run setup of databases, tabs and word of the day;
 * the refusal on low storage; and tab histories, saved settings and the double back press that
 * exits. The helpers are shared with the other tests. top returns whichever fragment sits in the
 * realtabcontent container, so each assertion on it reads the current tab's page.
 */
package com.brasatia.tudien_persian_english;

import static com.brasatia.tudien_persian_english.StartApp.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.brasatia.tudien_persian_english.ui.home.*;
import com.velnobex.MyGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	static Fragment top(HomeActivityLifeCycle a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	static TabHost tabs(HomeActivityLifeCycle a) {
		return (TabHost) a.findViewById(android.R.id.tabhost);
	}

	static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void firstLaunchSetsUpDataTabsAndWordOfDay() throws Exception {
		HomeActivityLifeCycle a = StartApp.launch();
		// launch grants storage only if a request is pending, so this also proves the app asked
		// for it.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		for (String db : new String[]{"ZDBGOC.sqlite", "viet_anh.sqlite", "synonyms.sqlite", "anh_anh.sqlite"})
			assertTrue(db, a.getDatabasePath(db).exists());
		// get() throws if no progress dialog was shown, which fails the test.
		Dialog setup = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
		ShadowProgressDialog sd = (ShadowProgressDialog) shadowOf(setup);
		assertTrue(sd.getMessage().toString().startsWith("Please wait while the application"));
		assertEquals("90%", sd.getTitle().toString());
		// In LIKE the underscore matches any one character, so this counts the indexes whose names
		// start with f and end in "idx" with one character before it.
		assertEquals(8, a.dbForeignSupport.rawQuery("select name from sqlite_master where type='index' and name like 'f%_idx'").size());

		assertEquals(5, tabs(a).getTabWidget().getChildCount());
		// Tag "1" is the tab shown first, and it holds the dictionary list.
		assertEquals("1", tabs(a).getCurrentTabTag());
		assertTrue(top(a) instanceof DictionaryTab);
		assertEquals(30, a.dbVietnamSupport.rawQuery("select * from word_of_day").size());
		// unread days are those after the stored first day (today - 29)
		assertEquals("29", a.tvNumberNotification.getText().toString());

		// the network poll runs while the screen lives and stops when the system destroys it
		Field h = HomeActivityLifeCycle.class.getDeclaredField("hCheckLoadQcBanner"), r = HomeActivityLifeCycle.class.getDeclaredField("rNetworkHienthiQcBanner");
		h.setAccessible(true);
		r.setAccessible(true);
		// The handler and runnable are private, hence the reflection. hasCallbacks is true while
		// the poll is posted and must be false once the activity is destroyed.
		assertTrue(((Handler) h.get(a)).hasCallbacks((Runnable) r.get(a)));
		// StartApp.controller belongs to the last create call, so this tears down the same
		// activity a.
		StartApp.controller.pause().stop().destroy();
		assertFalse(((Handler) h.get(a)).hasCallbacks((Runnable) r.get(a)));
	}

	@Test
	public void lowStorageWarnsAndCloses() throws Exception {
		StartApp.startOnlineStandIn();
		// ShadowStatFs counts 4 KB blocks: 100 * 256 = 25600 blocks, which is 100 MB free, below
		// the 300 MB the warning asks for.
		ShadowStatFs.registerStats("/", 1000, 100 * 256, 100 * 256);
		// create is used instead of launch, because launch waits for a setup that never runs here.
		HomeActivityLifeCycle a = StartApp.create();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The grant is reported by hand, as launch does, and this is what starts the storage
		// check.
		a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().contains("300MB of free space"));
		// The app stays open until the positive button is pressed.
		assertFalse(a.isFinishing());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(a::isFinishing));
	}

	@Test
	public void settingsTabHistoriesAndBackExit() throws Exception {
		HomeActivityLifeCycle a = StartApp.launch();
		((EditText) top(a).getView().findViewById(R.id.ed_input)).setText("good");
		ListView lv = (ListView) top(a).getView().findViewById(R.id.lv);
		// The result list fills asynchronously, so waitFor runs the main looper until "good" is
		// listed first.
		assertTrue(waitFor(() -> "good".equals(LookupTest.first(lv))));
		lv.performItemClick(null, 0, 0);
		assertTrue(top(a) instanceof GiaiNghiaTuFm);
		// Tab 1's history now holds two pages, ids 1 and 2.
		assertEquals("[1, 2]", MyGlobal.userSetting.historyTabStacks.get(1).toString());

		tabs(a).setCurrentTabByTag("4");
		assertTrue(top(a) instanceof TranslatorTab);
		tabs(a).setCurrentTabByTag("1");
		// Back on tab 1, the typed word is still there and the English-English button stays
		// visible.
		assertEquals("good", text(top(a), R.id.ed_input));
		assertEquals(View.VISIBLE, top(a).getView().findViewById(R.id.lEngEng).getVisibility());
		// Tab 4 is left current, so the second launch must restore it from the saved settings.
		tabs(a).setCurrentTabByTag("4");

		// a second launch reads the saved settings
		MyGlobal.userSetting = null;
		HomeActivityLifeCycle b = StartApp.launch();
		assertEquals("4", tabs(b).getCurrentTabTag());
		assertTrue(top(b) instanceof TranslatorTab);
		tabs(b).setCurrentTabByTag("1");
		// Tab 1 reopens at the top of its saved history, the word page.
		assertTrue(top(b) instanceof GiaiNghiaTuFm);
		b.onBackPressed();
		// Back pops the word page off tab 1, leaving only page 1 in its history.
		assertTrue(waitFor(() -> top(b) instanceof DictionaryTab));
		assertEquals("good", text(top(b), R.id.ed_input));
		assertEquals("[1]", MyGlobal.userSetting.historyTabStacks.get(1).toString());
		// At a tab's root, the first back only shows a toast; the second back finishes the
		// activity.
		b.onBackPressed();
		assertEquals(b.getString(R.string.tap_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(b.isFinishing());
		b.onBackPressed();
		assertTrue(b.isFinishing());
	}
}
