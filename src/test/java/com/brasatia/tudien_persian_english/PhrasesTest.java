/*
 * Drives the phrases screen (fragment "14") and its group detail screen (fragment "15") against a
 * TextToSpeech shadow that reports speaking until stopped, so the speak/stop toggle on each row
 * can be seen. It checks search grouping, the marked match, speech and the row icons. phraseMarkup
 * calls PhrasesDetailsObject directly to check how title text is normalised and grouped.
 */
package com.brasatia.tudien_persian_english;

import static com.brasatia.tudien_persian_english.GameTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.*;

import com.brasatia.tudien_persian_english.logic_phrases.PhrasesAdapterObject;
import com.brasatia.tudien_persian_english.logic_phrases.PhrasesDetailsObject;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhrasesTest.SpeakingTts.class)
public class PhrasesTest {
	/** The engine keeps speaking the last text until it is stopped. */
	@Implements(TextToSpeech.class)
	public static class SpeakingTts extends ShadowTextToSpeech {
		@Implementation
		protected boolean isSpeaking() {
			// Reports speaking once any text has been spoken and stop has not been called since.
			return getLastSpokenText() != null && !isStopped();
		}
	}

	static View row(ListView list, int i) {
		// Running pending main-looper work first makes the freshly built row view reflect the
		// latest state.
		idle();
		return list.getAdapter().getView(i, null, list);
	}

	static int icon(ListView list, int i) {
		return shadowOf(((ImageView) row(list, i).findViewById(R.id.row_phrases_sound)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void phrasesSearchSpeakAndGroupDetails() throws Exception {
		HomeActivityLifeCycle a = StartApp.launch();
		ShadowTextToSpeech tts = tts(a);
		// the phrase files load in the background; a search typed before they are in still runs
		List<Runnable> loads = new ArrayList<>();
		// AsyncTask work is collected instead of run, so the search text is set while the phrase
		// files are still unloaded.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		ListView list = openFromMore(a, R.id.phrases, "14").findViewById(R.id.layout_phrases_list);
		EditText input = ((View) list.getParent()).findViewById(R.id.ed_input);
		input.setText("please");
		// The normal executor is restored before the held loads run, so later tasks are not
		// captured.
		ShadowPausedAsyncTask.overrideExecutor(null);
		loads.forEach(Runnable::run);

		// a search lists the matching phrases under their groups, the match marked
		assertTrue(StartApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6));
		assertEquals("Travel", text(row(list, 0), R.id.row_phrases_name));
		assertEquals("Food", text(row(list, 2), R.id.row_phrases_name));
		assertEquals("The bill, please", text(row(list, 5), R.id.row_phrases_name_vi));
		Spannable marked = ((PhrasesAdapterObject) list.getAdapter().getItem(1)).getPhrasesDetailsObject().getSpannableStringEn();
		// The first colour span covers the match as written in the phrase, "Please", though
		// "please" was typed.
		ForegroundColorSpan span = marked.getSpans(0, marked.length(), ForegroundColorSpan.class)[0];
		assertEquals("Please", marked.subSequence(marked.getSpanStart(span), marked.getSpanEnd(span)).toString());
		assertEquals(Color.BLUE, span.getForegroundColor());
		row(list, 3).performClick();
		assertEquals("The menu, please", tts.getLastSpokenText());
		// While the phrase is spoken, its row shows the stop icon.
		assertEquals(R.drawable.stop, icon(list, 3));

		input.setText("");
		// An empty search lists only the 3 groups, with Travel now at position 1.
		assertTrue(StartApp.waitFor(() -> list.getAdapter().getCount() == 3));
		assertEquals("Travel", text(row(list, 1), R.id.row_phrases_name));
		row(list, 1).performClick();
		idle();
		View d = a.getSupportFragmentManager().findFragmentByTag("15").getView();
		assertEquals("Travel", text(d, R.id.tv_title));
		ListView details = d.findViewById(R.id.layout_grammar_list);
		// The Travel group holds 8 phrases, each shown in English and Persian.
		assertEquals(8, details.getAdapter().getCount());
		assertEquals("Where is the airport?", text(row(details, 0), R.id.row_phrases_name_en));
		assertEquals("فرودگاه کجاست؟", text(row(details, 0), R.id.row_phrases_name_vi));

		// a tap speaks; a second tap while speaking stops
		details.performItemClick(row(details, 2), 2, 2);
		assertEquals("When does the train leave?", tts.getLastSpokenText());
		assertEquals(R.drawable.stop, icon(details, 2));
		details.performItemClick(row(details, 2), 2, 2);
		assertTrue(tts.isStopped());
		// Stopping restores the audio icon.
		assertEquals(R.drawable.audio2, icon(details, 2));

		// another tab keeps none of this tab's screens on the stack
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag("4");
		assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
	}

	static String markup(String s) {
		// Builds a detail object from the given text and reads back the English title it produced.
		return new PhrasesDetailsObject(s, "x").getPhrases_title_en();
	}

	@Test
	public void phraseMarkup() {
		// Runs of spaces and tabs collapse to one space, and leading and trailing space is
		// dropped.
		assertEquals("hello big world", markup("  hello   big\t world "));
		// Both blank and null text give a single space.
		assertEquals(" ", markup("   "));
		assertEquals(" ", markup(null));
		// A ';' alone makes the text one braced group, even without '*'.
		assertEquals("{a;b}", markup("a;b"));
		// '*' marks the ends of a group
		assertEquals("x {ab;cd} y", markup("x *ab;cd* y"));
		// Two starred groups become two braced groups joined by the space between them.
		assertEquals("{a;b} {c;d}", markup("*a;b* *c;d*"));
	}
}
