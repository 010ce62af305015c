/*
 * Drives the dictionary tab through typed, pasted, spoken and drawn input in both search
 * directions. Because the search runs in the background, each step waits with waitFor for the
 * first result row. It ends on a word with no match: the online-search button opens the word page
 * with that word, and the add button opens the add form. Both are checked on screen and in the id
 * stack MyGlobal.userSetting.historyTabStacks keeps for tab 1.
 */
package com.brasatia.tudien_persian_english;

import static com.brasatia.tudien_persian_english.StartApp.waitFor;
import static com.brasatia.tudien_persian_english.StartFlowTest.top;
import static com.brasatia.tudien_persian_english.StartFlowTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.*;
import android.widget.*;

import com.brasatia.tudien_persian_english.logic_mywords.Them_SuaMyWordFm;
import com.brasatia.tudien_persian_english.logic_vechu.InputDrawActivity;
import com.brasatia.tudien_persian_english.ui.home.*;
import com.renvinor.frame.database.BaseObject;
import com.velnobex.MyGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LookupTest {

	/**
	 * Returns null for an empty list, so wait conditions can call equals on a literal without a
	 * null check.
	 */
	static String first(ListView lv) {
		return lv.getCount() == 0 ? null : ((BaseObject) lv.getItemAtPosition(0)).get("word");
	}

	@Test
	public void lookupTabSearchesAndTakesInput() throws Exception {
		HomeActivityLifeCycle a = StartApp.launch();
		DictionaryTab f = (DictionaryTab) top(a);
		View v = f.getView(), online = v.findViewById(R.id.layout_search_online), progress = v.findViewById(R.id.progress);
		EditText in = (EditText) v.findViewById(R.id.ed_input);
		ListView lv = (ListView) v.findViewById(R.id.lv);
		Button left = (Button) v.findViewById(R.id.iv_left);

		in.setText("good");
		assertTrue(waitFor(() -> "good".equals(first(lv))));
		assertEquals(View.GONE, online.getVisibility());
		// Fifty letters still start a search, shown by the progress view; fifty-one leave it
		// hidden, so the length cutoff lies between the two.
		in.setText("g".repeat(50));
		assertEquals(View.VISIBLE, progress.getVisibility());
		// The result is not asserted; the wait only lets the 50-letter search finish before the
		// next text is set.
		waitFor(() -> progress.getVisibility() != View.VISIBLE);
		in.setText("g".repeat(51));
		assertNotEquals(View.VISIBLE, progress.getVisibility());

		v.findViewById(R.id.btn_clear).performClick();
		// After clearing, both appended characters are filtered out and the input stays empty.
		in.getText().append("#");
		in.getText().append("×");
		assertEquals("", in.getText().toString());

		((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", "water"));
		v.findViewById(R.id.iv_input_paste).performClick();
		assertTrue(waitFor(() -> "water".equals(first(lv))));

		// Registering a resolver for the recognizer intent lets the voice button find a speech
		// recognizer to start.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), new ResolveInfo());
		v.findViewById(R.id.iv_input_voice).performClick();
		Intent speech = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("en", speech.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		// The recognizer returns two candidates, and the first, "bird", is the one searched.
		shadowOf(a).receiveResult(speech, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("bird", "bard"))));
		assertTrue(waitFor(() -> "bird".equals(first(lv))));

		// Switching direction changes the button label, right-aligns the input and lists words
		// that are not all ASCII.
		left.performClick();
		assertEquals(a.getString(R.string.vi_foreign), left.getText().toString());
		assertEquals(Gravity.RIGHT, in.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		// The pattern matches strings made only of ASCII, so the negation needs at least one
		// non-ASCII character in the first word.
		assertTrue(waitFor(() -> first(lv) != null && !first(lv).matches("\\p{ASCII}*")));
		v.findViewById(R.id.iv_input_draw).performClick();
		Intent draw = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(InputDrawActivity.class.getName(), draw.getComponent().getClassName());
		// The default true makes a missing extra fail, so the draw screen must be told this
		// direction explicitly.
		assertFalse(draw.getBooleanExtra("lang", true));
		InputDrawActivity d = Robolectric.buildActivity(InputDrawActivity.class, draw).setup().get();
		View pad = ((FrameLayout) d.findViewById(R.id.draw_area)).getChildAt(0);
		// Draws two left-to-right strokes, 30 px apart: the first from (20,20) to (100,30) and the
		// second from (20,50) to (100,60), each as down, move and up events 50 ms apart.
		for (int stroke = 0; stroke < 2; stroke++) {
			long t = SystemClock.uptimeMillis();
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20 + 30 * stroke, 0));
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 25 + 30 * stroke, 0));
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 30 + 30 * stroke, 0));
		}
		d.findViewById(R.id.btn_recognize).performClick();
		ListView candidates = (ListView) d.findViewById(R.id.lv_candidates);
		assertTrue(waitFor(() -> candidates.getAdapter() != null && candidates.getCount() > 0));
		String picked = (String) candidates.getItemAtPosition(0);
		candidates.performItemClick(null, 0, 0);
		assertTrue(d.isFinishing());
		// The finished draw activity's result code and intent are handed back to the dictionary by
		// hand, as the two activities were started separately.
		shadowOf(a).receiveResult(draw, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertTrue(waitFor(() -> picked.equals(first(lv))));

		left.performClick();
		assertEquals(a.getString(R.string.foreign_vi), left.getText().toString());
		in.setText("zzyzx");
		// No match shows the online-search panel with an empty list.
		assertTrue(waitFor(() -> online.getVisibility() == View.VISIBLE && lv.getCount() == 0));
		v.findViewById(R.id.search_online).performClick();
		GiaiNghiaTuFm page = (GiaiNghiaTuFm) top(a);
		assertEquals("zzyzx", text(page, R.id.ed_input));
		assertTrue(page.objLookup.getBool("is_myword"));
		// Opening the word page pushes 2 after 1 on tab 1's stack.
		assertEquals("[1, 2]", MyGlobal.userSetting.historyTabStacks.get(1).toString());

		a.onBackPressed();
		assertTrue(waitFor(() -> top(a) == f));
		v.findViewById(R.id.add_your_own_words).performClick();
		Them_SuaMyWordFm add = (Them_SuaMyWordFm) top(a);
		assertEquals(10, add.type);
		assertEquals("zzyzx", add.sWordInit);
		// Back popped 2, so the add form's 10 now follows 1.
		assertEquals("[1, 10]", MyGlobal.userSetting.historyTabStacks.get(1).toString());
	}
}
