/*
 * Robolectric test of the flash card screens. It seeds bookmarks and history through DbController,
 * then checks the per-language counts on the list screen, tagged "16". It opens decks in
 * alphabetical, random and original order, then plays one deck in the play screen, tagged "20".
 * Play means flipping cards, answering them and reading the score dialog. The looper and view
 * helpers come from GameTest.
 */
package com.brasatia.tudien_persian_english;

import static com.brasatia.tudien_persian_english.GameTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brasatia.tudien_persian_english.database.DbController;
import com.brasatia.tudien_persian_english.logic_flashcard.FlashCardPlayFm;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FlashCardTest {
	/**
	 * The three English bookmarks in sorted order, which is the expected alphabetical deck.
	 */
	static final List<String> ALPHA = Arrays.asList("apple", "house", "water");
	/**
	 * Shared with the helpers: a is set at launch, and v is the list screen view, which deck needs
	 * set first.
	 */
	HomeActivityLifeCycle a;
	View v;

	/**
	 * Picks an order, then a source; tapping the source opens the play fragment tagged "20", whose
	 * listFlash gives the card names in deck order.
	 */
	List<String> deck(int orderId, int sourceId) {
		v.findViewById(orderId).performClick();
		v.findViewById(sourceId).performClick();
		idle();
		FlashCardPlayFm f = (FlashCardPlayFm) a.getSupportFragmentManager().findFragmentByTag("20");
		return f.listFlash.stream().map(c -> c.getName()).collect(Collectors.toList());
	}

	/**
	 * The pager keeps neighbour pages as children in no fixed order, so the current card is found
	 * by its page label; item 1 shows "2/3".
	 */
	View card(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++)
			if (text(pager.getChildAt(i), R.id.card_face_page).equals(pager.getCurrentItem() + 1 + "/3"))
				return pager.getChildAt(i);
		throw new AssertionError("no current card");
	}

	static View flip(View card, int side) {
		card.findViewById(side).performClick();
		// Advances the main looper one second so the flip animation ends before any visibility is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return card;
	}

	/** Flips the current card to its back and answers it. */
	void answer(ViewPager pager, boolean right) {
		View card = flip(card(pager), R.id.card_face);
		assertEquals(View.GONE, card.findViewById(R.id.card_face).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.card_back).getVisibility());
		// The back side holds the right and wrong buttons, so each answer first needs a flip.
		card.findViewById(right ? R.id.card_back_ok : R.id.card_back_cancel).performClick();
		idle();
	}

	static void score(String message, int button) {
		// The dialog text is the score line followed by a second line asking to study again.
		assertEquals(message + "\nStudy Again?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void flashCardsCountOrderAndPlay() throws Exception {
		a = StartApp.launch();
		// Bookmarks three English words in this order, which is the order the original-order deck
		// must keep.
		for (String w : new String[]{"house", "apple", "water"})
			DbController.toggleFavorite(a, DbController.search(a, true, w).get(0));
		// One Persian bookmark, plus one English and two Persian history entries, make the counts
		// differ per language.
		DbController.toggleFavorite(a, DbController.search(a, false, "خانه").get(0));
		DbController.addRecent(a, DbController.search(a, true, "river").get(0));
		for (String w : new String[]{"کتاب", "باران"})
			DbController.addRecent(a, DbController.search(a, false, w).get(0));
		v = openFromMore(a, R.id.flash_card, "16");
		// The English side counts first: one history entry and three bookmarks.
		assertEquals("History (1)", text(v, R.id.lfc_tv_history));
		assertEquals("Bookmarks (3)", text(v, R.id.lfc_tv_favourite));
		assertEquals("My words (0)", text(v, R.id.lfc_tv_mywords));
		v.findViewById(R.id.lfc_tv_lang_vi).performClick();
		// The Persian side shows its own counts: two history entries and one bookmark.
		assertEquals("History (2)", text(v, R.id.lfc_tv_history));
		assertEquals("Bookmarks (1)", text(v, R.id.lfc_tv_favourite));
		// The two Persian history words in alphabetical order.
		assertEquals(Arrays.asList("باران", "کتاب"), deck(R.id.lfc_tv_alpha_order, R.id.lfc_tv_history));
		// Returns to the list screen so the next taps reach it.
		a.onBackPressed();
		v.findViewById(R.id.lfc_tv_lang_en).performClick();
		v.findViewById(R.id.lfc_tv_mywords).performClick();
		// An empty source shows a dialog instead of opening a deck.
		assertEquals(a.getString(R.string.empty_flash_card), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		List<String> random = deck(R.id.lfc_tv_random_order, R.id.lfc_tv_favourite);
		a.onBackPressed();
		// Random order is checked only as a permutation: sorted, it must equal ALPHA.
		Collections.sort(random);
		assertEquals(ALPHA, random);
		assertEquals(ALPHA, deck(R.id.lfc_tv_alpha_order, R.id.lfc_tv_favourite));
		a.onBackPressed();
		// Original order follows the order in which the bookmarks were added.
		assertEquals(Arrays.asList("house", "apple", "water"), deck(R.id.lfc_tv_original_order, R.id.lfc_tv_favourite));

		ViewPager pager = a.getSupportFragmentManager().findFragmentByTag("20").getView().findViewById(R.id.myviewpager);
		assertEquals("house", text(card(pager), R.id.card_face_name));
		answer(pager, true);
		// A right answer moves the pager on to item 1.
		assertEquals(1, pager.getCurrentItem());
		// flipping back shows the face again
		View card = flip(flip(card(pager), R.id.card_face), R.id.card_back);
		assertEquals(View.VISIBLE, card.findViewById(R.id.card_face).getVisibility());
		answer(pager, false);
		answer(pager, true);
		// Right, wrong, right gives 2 right and 1 wrong; the positive button studies again.
		score("2 Right & 1 Wrong", DialogInterface.BUTTON_POSITIVE);

		// study again starts at the first card with a new score
		assertEquals(0, pager.getCurrentItem());
		// Three wrong answers; the negative button then closes the play screen and shows the list
		// screen again.
		for (int i = 0; i < 3; i++)
			answer(pager, false);
		score("0 Right & 3 Wrong", DialogInterface.BUTTON_NEGATIVE);
		assertNull(a.getSupportFragmentManager().findFragmentByTag("20"));
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("16").isVisible());
	}
}
