/*
 * Exercises the translator tab, tag "4", from start to end. It checks the empty-input toast and
 * translation in both directions through the online server that StartApp.launch points the app at.
 * It then checks the copy, listen, SMS, share and web-search actions on the result. Finally the
 * tab is left and shown again, and must rebuild from its saved state. Results are read through
 * WordPageTest.shown, which returns the HTML of the WebView's last loadDataWithBaseURL.
 */
package com.brasatia.tudien_persian_english;

import static com.brasatia.tudien_persian_english.StartApp.waitFor;
import static com.brasatia.tudien_persian_english.StartFlowTest.*;
import static com.brasatia.tudien_persian_english.WordPageTest.shown;
import static com.brasatia.tudien_persian_english.WordPageTest.ttsEngineFound;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {

	@Test
	public void translatorTranslatesSwitchesAndShares() throws Exception {
		HomeActivityLifeCycle a = StartApp.launch();
		// The TTS check must report an English engine before the listen action is checked against
		// a.txts.
		ttsEngineFound(a);
		TabHost tabs = tabs(a);
		tabs.setCurrentTabByTag("4");
		View v = top(a).getView();
		EditText in = (EditText) v.findViewById(R.id.ed_source);
		WebView wv = (WebView) v.findViewById(R.id.wv);

		v.findViewById(R.id.search).performClick();
		assertEquals("please input text first", ShadowToast.getTextOfLatestToast());
		in.setText("I love my family");
		v.findViewById(R.id.search).performClick();
		// The translation comes back asynchronously, so the looper runs until the WebView shows
		// it.
		assertTrue(waitFor(() -> shown(wv).contains("من عشق من خانواده")));

		// The switch reverses the direction: the titles swap, and the view then shows the English
		// text again.
		v.findViewById(R.id.btn_switch).performClick();
		assertTrue(waitFor(() -> shown(wv).contains("I love my family")));
		assertEquals(a.getString(R.string.vi), text(top(a), R.id.title_left));
		assertEquals(a.getString(R.string.foreign), text(top(a), R.id.title_right));
		in.setText("خانه کتاب");
		v.findViewById(R.id.search).performClick();
		assertTrue(waitFor(() -> shown(wv).contains("house book")));

		v.findViewById(R.id.dich_copy).performClick();
		assertEquals(a.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
		// Only the translated text is copied, not the source.
		assertEquals("house book", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		v.findViewById(R.id.dich_listen).performClick();
		assertEquals("house book", shadowOf(a.txts).getLastSpokenText());
		// After the switch the output is English, so speech uses the English locale.
		assertEquals(Locale.ENGLISH, shadowOf(a.txts).getCurrentLanguage());

		v.findViewById(R.id.dich_sms).performClick();
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The SMS body joins source and result as "Translate : source --> result".
		assertEquals("Translate : خانه کتاب --> house book", sms.getStringExtra("sms_body"));
		v.findViewById(R.id.dich_share).performClick();
		// Item 2 of the share dialog starts a chooser, and the real intent is carried inside it as
		// EXTRA_INTENT.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent tweet = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).startsWith("Translate : خانه کتاب --> house book"));
		v.findViewById(R.id.dich_searchweb).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The result text is added to the search URL as it stands, with its space not encoded.
		assertEquals("https://www.google.com/search?q=house book", web.getDataString());

		// the tab is rebuilt from the saved state when it is shown again
		tabs.setCurrentTabByTag("1");
		tabs.setCurrentTabByTag("4");
		View again = top(a).getView();
		// A new view proves the tab was rebuilt, so the source text, the result and the direction
		// titles must all come from saved state.
		assertNotSame(v, again);
		assertEquals("خانه کتاب", text(top(a), R.id.ed_source));
		assertTrue(shown((WebView) again.findViewById(R.id.wv)).contains("house book"));
		assertEquals(a.getString(R.string.vi), text(top(a), R.id.title_left));
	}
}
