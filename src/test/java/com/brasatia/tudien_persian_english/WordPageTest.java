/*
 * Covers the word page. It checks how UtilsApp.loadDataWv removes certain tables from an entry. It
 * then looks up "good" and checks the local sources, the English-English panel, history, bookmark,
 * speech, online views and share intents, and reopens the word from the History tab. shown,
 * ttsEngineFound and share are helpers that the translator test also uses.
 */
package com.brasatia.tudien_persian_english;

import static com.brasatia.tudien_persian_english.StartApp.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.brasatia.tudien_persian_english.utils.UtilsApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WordPageTest {

	/**
	 * Returns an empty string before anything is loaded, so contains checks inside waitFor are
	 * false instead of throwing.
	 */
	static String shown(WebView wv) {
		return shadowOf(wv).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(wv).getLastLoadDataWithBaseURL().data;
	}

	// the TTS data check (request 4) reports an engine with English voice data
	static void ttsEngineFound(HomeActivityLifeCycle a) {
		ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
		shadowOf(a).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
	}

	/**
	 * Presses share, picks the given dialog item, checks that a chooser was started and returns
	 * the intent inside it.
	 */
	static Intent share(HomeActivityLifeCycle a, View page, int item) {
		page.findViewById(R.id.share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void entryCleanupKeepsWhatFollowsTheRemovedTables() {
		WebView wv = new WebView(RuntimeEnvironment.getApplication());
		String red = "<table style='background:#E9F7FC;color:red'>", pretty = "<table class='prettytable'>";
		// A removed table at the end of the entry leaves only the text before it.
		UtilsApp.loadDataWv(wv, "a" + red + "x</table>");
		assertTrue(shown(wv).contains("<body>a</body>"));
		for (String table : new String[]{red, pretty}) {
			// Each marked table is cut up to its first </table>, and a plain table after it is
			// kept: "a" + table + "x</table>b<table>y</table>c" becomes "ab<table>y</table>c".
			UtilsApp.loadDataWv(wv, "a" + table + "x</table>b<table>y</table>c");
			assertTrue(shown(wv).contains("<body>ab<table>y</table>c</body>"));
		}
		// A null entry gives an empty body.
		UtilsApp.loadDataWv(wv, null);
		assertTrue(shown(wv).contains("<body></body>"));
	}

	@Test
	public void wordPageShowsSourcesHistoryBookmarkSoundOnlineAndShare() throws Exception {
		HomeActivityLifeCycle a = StartApp.launch();
		ttsEngineFound(a);
		View tab = StartFlowTest.top(a).getView();
		((EditText) tab.findViewById(R.id.ed_input)).setText("good");
		ListView lv = (ListView) tab.findViewById(R.id.lv);
		assertTrue(waitFor(() -> "good".equals(LookupTest.first(lv))));
		lv.performItemClick(null, 0, 0);
		View page = StartFlowTest.top(a).getView();
		WebView wv = (WebView) page.findViewById(R.id.wv), wvEnEn = (WebView) page.findViewById(R.id.wv_en_en);

		for (String part : new String[]{"Arianpur-OpenDictionary", "Salaty English Persian Dictionary", "He is a good friend.",
				"Synonym:", "fine, excellent, nice", "Antonym:", "bad, evil"})
			assertTrue(part, shown(wv).contains(part));
		// The online English definition loads asynchronously, and only then does its panel show.
		assertTrue(waitFor(() -> wvEnEn.getVisibility() == View.VISIBLE && shown(wvEnEn).contains("of high quality")));
		// The lookup is stored in recent exactly once, with lang 'true' for the English direction.
		assertTrue(waitFor(() -> a.dbVietnamSupport.rawQuery("select * from recent where word = 'good' and lang = 'true'").size() == 1));

		ImageView fav = (ImageView) page.findViewById(R.id.favorite);
		fav.performClick();
		// Saving switches the icon to bookmark_2, and the saved row keeps the entry's id, 2018.
		assertTrue(waitFor(() -> shadowOf(fav.getDrawable()).getCreatedFromResId() == R.drawable.tratu_bookmark_2));
		assertEquals("2018", a.dbVietnamSupport.rawQuery("select * from favorite").get(0).get("id"));
		fav.performClick();
		assertTrue(waitFor(() -> shadowOf(fav.getDrawable()).getCreatedFromResId() == R.drawable.tratu_bookmark_1));

		page.findViewById(R.id.audio_text_to_speech).performClick();
		assertEquals("good", shadowOf(a.txts).getLastSpokenText());
		assertEquals(Locale.ENGLISH, shadowOf(a.txts).getCurrentLanguage());

		page.findViewById(R.id.lGoogle).performClick();
		// The Google button replaces the page with the online translation, dropping the local
		// sources.
		assertTrue(waitFor(() -> shown(wv).contains("خوب") && !shown(wv).contains("Arianpur")));
		page.findViewById(R.id.lEngEng).performClick();
		assertTrue(waitFor(() -> shown(wv).contains("<div class=\"entry\"><h2>good</h2><p>of high quality or of an acceptable standard</p></div>")));
		page.findViewById(R.id.lImage).performClick();
		// The image button loads a Google image search for the word into the same WebView.
		assertEquals("https://www.google.com.vn/search?site=imghp&tbm=isch&q=good", shadowOf(wv).getLastLoadedUrl());

		Intent email = share(a, page, 0);
		assertEquals("message/rfc822", email.getType());
		assertEquals("Lookup: \"good\"", email.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri image = email.getParcelableExtra(Intent.EXTRA_STREAM);
		// The email share attaches a PNG written to temp_file.png, and the file must not be empty.
		assertTrue(image.getPath().endsWith("/temp_file.png") && new File(image.getPath()).length() > 0);
		// Share item 1 attaches the same file URI.
		assertEquals(image, share(a, page, 1).getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("image/png", share(a, page, 2).getType());

		// opened again from History, the word keeps its direction: the English-English tab and panel
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag("18");
		ListView history = (ListView) StartFlowTest.top(a).getView().findViewById(R.id.lv);
		// The History tab lists one entry, from the single lookup above.
		assertTrue(waitFor(() -> history.getAdapter() != null && history.getCount() == 1));
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		View again = StartFlowTest.top(a).getView();
		// Opened again from History, the word keeps the English-English button, and its panel
		// shows once loaded.
		assertEquals(View.VISIBLE, again.findViewById(R.id.lEngEng).getVisibility());
		assertTrue(waitFor(() -> again.findViewById(R.id.wv_en_en).getVisibility() == View.VISIBLE));
	}
}
