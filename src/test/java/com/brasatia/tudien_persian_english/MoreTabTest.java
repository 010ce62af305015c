/*
 * Drives the entries of the More tab, fragment "5": the My Words dialog choices, email support,
 * rating, the share choices and the word-of-the-day toolbar popup. Outgoing intents are read with
 * getNextStartedActivity. Every share must arrive as an ACTION_CHOOSER wrapping an ACTION_SEND of
 * the expected MIME type. Screens opened inside the tab are checked on tab 5's id stack, then
 * closed with Back.
 */
package com.brasatia.tudien_persian_english;

import static com.brasatia.tudien_persian_english.StartApp.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TabHost;

import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.velnobex.MyGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
	HomeActivityLifeCycle a;

	View more(int id) {
		return a.getSupportFragmentManager().findFragmentByTag("5").getView().findViewById(id);
	}

	/**
	 * Asserts that id is on top of tab 5's stack and its fragment is resumed, then goes back and
	 * waits until that fragment is removed.
	 */
	void assertOnTop(int id) throws Exception {
		ArrayList<Integer> stack = MyGlobal.userSetting.historyTabStacks.get(5);
		assertEquals(id, (int) stack.get(stack.size() - 1));
		assertTrue(a.getSupportFragmentManager().findFragmentByTag(id + "").isResumed());
		// the screen loads before the user goes back
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// The cast relies on AsyncTask's shared pool being a ThreadPoolExecutor; idle means no
		// running task and an empty queue.
		assertTrue(waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()));
		a.onBackPressed();
		assertTrue(waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(id + "") == null));
	}

	Intent started() {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Unwraps the intent the chooser carries in EXTRA_INTENT and checks its action and type.
	 */
	static Intent chosen(Intent chooser, String type) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent i = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertEquals(type, i.getType());
		return i;
	}

	void assertRate() {
		// Rating opens the market details URI for this package.
		assertEquals("market://details?id=" + a.getPackageName(), started().getDataString());
	}


	@Test
	public void myWordsDialogSupportShareAndToolbarPopup() throws Exception {
		a = StartApp.launch();
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag("5");
		// Dialog item 0 must open screen 10 and item 1 screen 9.
		for (int item = 0; item < 2; item++) {
			more(R.id.myWords).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			assertOnTop(item == 0 ? 10 : 9);
		}

		more(R.id.email_support).performClick();
		Intent email = chosen(started(), "message/rfc822");
		assertArrayEquals(new String[]{a.getString(R.string.email_add_support)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().endsWith("Version: 1.0"));
		more(R.id.rating_app).performClick();
		assertRate();
		// Share item 0 goes as email and items 1 and 2 as plain text; each text ends with a link
		// carrying the package id.
		String[] types = {"message/rfc822", "text/plain", "text/plain"};
		for (int item = 0; item < 3; item++) {
			more(R.id.share).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			assertTrue(chosen(started(), types[item]).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + a.getPackageName()));
		}
		more(R.id.wordOfDay).performClick();
		View popup = a.findViewById(R.id.fl_popup);
		int[] shares = {R.id.share_email, R.id.share_facebook, R.id.share_twitter};
		String[] shareTypes = {"image/png", "text/plain", "text/plain"};
		// Runs one pass more than there are share targets: each of the first three passes shares
		// through one target, and the last taps rate and breaks.
		for (int i = 0; i <= shares.length; i++) {
			a.getSupportFragmentManager().findFragmentByTag("6").getView().findViewById(R.id.toolbar_wordofday).findViewById(R.id.iv_right).performClick();
			// The popup's content is added after the toolbar tap, so the test waits for it.
			assertTrue(waitFor(() -> popup.findViewById(R.id.popup_rate) != null));
			assertEquals(View.VISIBLE, popup.getVisibility());
			if (i == shares.length) {
				popup.findViewById(R.id.popup_rate).performClick();
				assertRate();
				break;
			}
			popup.findViewById(R.id.popup_share).performClick();
			// The share menu replaces the popup content, so the test waits for a share button
			// while the popup stays visible.
			assertTrue(waitFor(() -> popup.findViewById(R.id.share_email) != null && popup.getVisibility() == View.VISIBLE));
			popup.findViewById(shares[i]).performClick();
			chosen(started(), shareTypes[i]);
		}
	}
}
