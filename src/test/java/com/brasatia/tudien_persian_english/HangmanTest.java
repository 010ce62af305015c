/*
 * Plays the hangman fragment through a win, a loss after nine misses, and a toolbar reset. The
 * fragment's private randomWord and sp fields are read by reflection, so the test knows the hidden
 * word and can ask the SoundPool shadow which sounds were played. The helpers find keys by their
 * label in the letter grid and check the word line, the hangman drawable frame and key visibility
 * after each step. game and v must be set before any helper runs.
 */
package com.brasatia.tudien_persian_english;

import static com.brasatia.tudien_persian_english.GameTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.SoundPool;
import android.view.View;
import android.widget.*;

import com.brasatia.tudien_persian_english.more.HangmanGameFm;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.*;
import java.lang.reflect.Field;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // room for all 26 keys
public class HangmanTest {
	HangmanGameFm game;
	View v;

	/**
	 * Reads a private field of HangmanGameFm from the current game; a renamed field fails the test
	 * with NoSuchFieldException.
	 */
	Object field(String name) throws Exception {
		Field f = HangmanGameFm.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(game);
	}

	/**
	 * Only children the grid has laid out are searched, which is why the config asks for a tall
	 * screen; a label not found fails with AssertionError.
	 */
	Button key(char letter) {
		GridView grid = v.findViewById(R.id.layout_hangman_game_gridview);
		for (int i = 0; i < grid.getChildCount(); i++)
			if (((Button) grid.getChildAt(i)).getText().toString().equals("" + letter))
				return (Button) grid.getChildAt(i);
		throw new AssertionError("no key " + letter);
	}

	void tap(char letter) {
		key(letter).performClick();
		idle();
		// Every tapped key, hit or miss, must be hidden with GONE.
		assertEquals(View.GONE, key(letter).getVisibility());
	}

	/**
	 * The expected resource id is looked up by the name "hangman_" plus n, so frame(3) expects
	 * drawable hangman_3 on the picture.
	 */
	void frame(int n) {
		assertEquals(v.getResources().getIdentifier("hangman_" + n, "drawable", v.getContext().getPackageName()),
				shadowOf(((ImageView) v.findViewById(R.id.layout_hangman_game_img_hangman)).getDrawable()).getCreatedFromResId());
	}

	String shown() {
		return text(v, R.id.layout_hangman_game_tv_word);
	}

	/** Checks a fresh round and returns its word. */
	String newRound() throws Exception {
		String word = (String) field("randomWord");
		// A fresh round shows one "_ " per letter, e.g. "_ _ _ _ " for a four-letter word, at
		// frame 0 with all 26 keys visible.
		assertEquals("_ ".repeat(word.length()), shown());
		frame(0);
		for (char c = 'A'; c <= 'Z'; c++)
			assertEquals(View.VISIBLE, key(c).getVisibility());
		return word;
	}

	/** Checks the end-of-round message and taps OK. */
	static void endOfRound(String message) {
		assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Back leaves the round's end in place: OK is the only answer
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void hangmanWinsLosesAndResets() throws Exception {
		HomeActivityLifeCycle a = StartApp.launch();
		v = openFromMore(a, R.id.hangman_game, "13");
		game = (HangmanGameFm) a.getSupportFragmentManager().findFragmentByTag("13");
		SoundPool sp = (SoundPool) field("sp");
		// Joining with a newline before, between and after puts every CSV line, first and last
		// included, between newlines; lines CAT and DOG become "\nCAT\nDOG\n", so the check below
		// matches whole lines only.
		String words = new BufferedReader(new InputStreamReader(a.getAssets().open("Data_Hangman_Game.csv")))
				.lines().collect(Collectors.joining("\n", "\n", "\n"));

		String word = newRound();
		assertTrue(words.contains("\n" + word + "\n"));
		tap(word.charAt(0));
		assertTrue(shown().startsWith(word.charAt(0) + " "));
		// A hit plays metalsound and not boing.
		assertTrue(shadowOf(sp).wasResourcePlayed(R.raw.metalsound));
		assertFalse(shadowOf(sp).wasResourcePlayed(R.raw.boing));
		// Letters already revealed have their key hidden and are skipped, so a repeated letter is
		// tapped only once.
		for (char c : word.toCharArray())
			if (key(c).getVisibility() == View.VISIBLE)
				tap(c);
		// The regex adds a space after every character, turning "CAT" into "C A T ", the format of
		// the word line.
		assertEquals(word.replaceAll("(.)", "$1 "), shown());
		// Hits never advance the picture, so a clean win stays on frame 0.
		frame(0);
		endOfRound("Congratulations!\nYou won. The word is " + word);

		word = newRound();
		int misses = 0;
		// Walks the alphabet from A, tapping only letters absent from the word, so each tap is a
		// miss that moves the picture to frames 1 through 9; this needs at least nine letters
		// missing from the word.
		for (char c = 'A'; misses < 9; c++)
			if (word.indexOf(c) < 0) {
				tap(c);
				frame(++misses);
			}
		assertTrue(shadowOf(sp).wasResourcePlayed(R.raw.boing));
		assertEquals("_ ".repeat(word.length()), shown());
		endOfRound("Game Over\nSorry, you lost. The word is " + word);

		// the toolbar button starts a new round at any time
		tap(newRound().charAt(0));
		v.findViewById(R.id.iv_reset).performClick();
		idle();
		newRound();
	}
}
