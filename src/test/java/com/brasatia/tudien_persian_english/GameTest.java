/*
 * Robolectric tests of the pronunciation and vocabulary games, which also hold static helpers that
 * the flash card test imports. The helpers run the main looper, open screens from the More tab by
 * tag, and read the HTML each of the four WebView slots last loaded. They also give the app a
 * text-to-speech engine with an English voice. One test checks the four-bookmark minimum, answers
 * locked until the word is heard, and scoring. The other checks four distinct choices, and that a
 * question never starts with an answer word when one English source is left.
 */
package com.brasatia.tudien_persian_english;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brasatia.tudien_persian_english.database.DbController;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.renvinor.frame.database.BaseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * CH holds the answer buttons and WV the WebViews in the same slot order, so index i of one
	 * matches index i of the other.
	 */
	static final int[] CH = {R.id.ch_0, R.id.ch_1, R.id.ch_2, R.id.ch_3}, WV = {R.id.wv0, R.id.wv1, R.id.wv2, R.id.wv3};

	static void idle() {
		// Runs the main-looper tasks already due; delayed ones stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View v, int id) {
		// Throws ClassCastException when the view is not a TextView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps a row of the More tab; returns the view of the fragment it pushes. */
	static View openFromMore(HomeActivityLifeCycle a, int rowId, String tag) {
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag("5");
		// The tab switch must settle before the row can be found and clicked.
		idle();
		a.findViewById(rowId).performClick();
		idle();
		Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
		// Fails the test unless the pushed fragment is on screen.
		assertTrue(f.isVisible());
		return f.getView();
	}

	static String page(View v, int i) {
		// Throws NullPointerException while the slot has loaded nothing, so callers wait on loaded
		// first.
		return shadowOf((WebView) v.findViewById(WV[i])).getLastLoadDataWithBaseURL().data;
	}

	static boolean loaded(View v) {
		// A round counts as loaded once slot 0 has content or the alert is shown.
		return shadowOf((WebView) v.findViewById(WV[0])).getLastLoadDataWithBaseURL() != null
				|| v.findViewById(R.id.tv_alert).getVisibility() == View.VISIBLE;
	}

	/** A device with an English voice passes the app's voice data check. */
	static ShadowTextToSpeech tts(HomeActivityLifeCycle a) {
		// Adds English to the shadow engine's languages, then delivers a passing voice data check
		// result to the activity before returning the shadow of its txts engine.
		ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
		shadowOf(a).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		return shadowOf(a.txts);
	}

	/** Listens to the word and returns the slot that shows it. */
	static int listen(View v, ShadowTextToSpeech tts) {
		// Tapping the sound icon speaks the word; the right slot is the one whose page holds the
		// spoken text between > and <.
		v.findViewById(R.id.iv_sound).performClick();
		for (int i = 0; i < 4; i++)
			if (page(v, i).contains(">" + tts.getLastSpokenText() + "<"))
				return i;
		throw new AssertionError("spoken word not shown");
	}

	@Test
	public void pronunciationGameUsesBookmarksAndScores() throws Exception {
		HomeActivityLifeCycle a = StartApp.launch();
		ShadowTextToSpeech tts = tts(a);
		// Takes four results for "house": three are bookmarked now and the fourth later, to reach
		// the minimum.
		List<BaseObject> words = DbController.search(a, true, "house").subList(0, 4);
		for (BaseObject o : words.subList(0, 3))
			DbController.toggleFavorite(a, o);
		View v = openFromMore(a, R.id.proGame, "7");
		View answers = v.findViewById(R.id.tem_ch), alert = v.findViewById(R.id.tv_alert);
		assertTrue(StartApp.waitFor(() -> loaded(v)));

		// three bookmarks are too few
		v.findViewById(R.id.tv_tab_right).performClick();
		assertTrue(StartApp.waitFor(() -> alert.getVisibility() == View.VISIBLE));
		assertEquals(a.getString(R.string.not_enough_words), text(v, R.id.tv_alert));
		assertEquals(View.GONE, answers.getVisibility());

		// A fourth bookmark makes a round possible.
		DbController.toggleFavorite(a, words.get(3));
		v.findViewById(R.id.tv_tab_right).performClick();
		assertTrue(StartApp.waitFor(() -> answers.getVisibility() == View.VISIBLE));
		Set<String> shown = new HashSet<>();
		// All four bookmarked words appear across the slots, so the round draws exactly the
		// bookmarks.
		for (int i = 0; i < 4; i++)
			for (BaseObject o : words)
				if (page(v, i).contains(">" + o.get("word") + "<"))
					shown.add(o.get("word"));
		assertEquals(4, shown.size());

		// answers open only after the word is heard; the score never drops below 0
		assertFalse(v.findViewById(R.id.ch_0).isEnabled());
		assertEquals(View.VISIBLE, v.findViewById(R.id.iv_sound).getVisibility());
		int right = listen(v, tts);
		// A wrong answer at score 0 leaves the score at 0.
		v.findViewById(CH[(right + 1) % 4]).performClick();
		assertEquals("Score: 0", text(v, R.id.score));
		v.findViewById(CH[right]).performClick();
		// A right answer adds 120.
		assertEquals("Score: 120", text(v, R.id.score));

		// the next question comes after the animation and is locked again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After three seconds the tapped slot's background goes back to color 0 and the slot is
		// locked for the new question.
		View tapped = v.findViewById(CH[right]);
		assertTrue(StartApp.waitFor(() -> ((ColorDrawable) tapped.getBackground()).getColor() == 0));
		assertFalse(tapped.isEnabled());
		// A wrong answer from 120 gives 60, so each wrong answer costs 60 with a floor of 0.
		v.findViewById(CH[(listen(v, tts) + 1) % 4]).performClick();
		assertEquals("Score: 60", text(v, R.id.score));
	}

	/** Opens the vocabulary game until a round starts: a random prefix can match fewer than four words. */
	static View vocabularyRound(HomeActivityLifeCycle a) throws Exception {
		// Up to 20 attempts; a failed one must show the not-enough alert, and fragment "8" must be
		// gone before the game is opened again.
		for (int tries = 0; tries < 20; tries++) {
			View v = openFromMore(a, R.id.vocaGame, "8");
			assertTrue(StartApp.waitFor(() -> loaded(v)));
			if (v.findViewById(R.id.tem_ch).getVisibility() == View.VISIBLE)
				return v;
			assertEquals(a.getString(R.string.not_enough_words), text(v, R.id.tv_alert));
			a.onBackPressed();
			assertTrue(StartApp.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("8") == null));
		}
		throw new AssertionError("no round started");
	}

	@Test
	public void vocabularyGameDrawsFourRandomWords() throws Exception {
		HomeActivityLifeCycle a = StartApp.launch();
		View v = vocabularyRound(a);
		Set<String> pages = new HashSet<>();
		for (int i = 0; i < 4; i++)
			pages.add(page(v, i));
		// Four different pages means no choice repeats.
		assertEquals(4, pages.size());
		// Unlike the pronunciation game, the answers start enabled and the sound icon is hidden.
		assertTrue(v.findViewById(R.id.ch_0).isEnabled());
		assertEquals(View.INVISIBLE, v.findViewById(R.id.iv_sound).getVisibility());
		assertNotEquals("", text(v, R.id.tv_answer));

		// with English_Farsi_Text the only English source, the question does not start with the answer word
		for (String table : new String[]{"Arianpur_OpenDictionary", "hFarsi_advanced_version", "eng_pes"})
			a.dbForeignSupport.mSqliteDatabase.delete(table, null, null);
		a.onBackPressed();
		assertTrue(StartApp.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("8") == null));
		View w = vocabularyRound(a);
		String question = text(w, R.id.tv_answer);
		for (int i = 0; i < 4; i++)
			assertFalse(question, question.trim().startsWith(page(w, i).replaceAll(".*<p>(.*)</p>.*", "$1")));
	}
}
