/*
 * Seeds recent lookups and favorites through DbController, then drives History_BookmarkTab on tab
 * "18" (history) and tab "19" (bookmarks). On history it switches sides, opens an entry, deletes
 * one row by long press, builds flash cards from the list and clears all. On bookmarks it deletes
 * one row and clears the rest. Each change is checked against the recent and favorite tables
 * through dbVietnamSupport. Prompts are confirmed with the latest AlertDialog's positive button.
 */
package com.brasatia.tudien_persian_english;

import static com.brasatia.tudien_persian_english.StartApp.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.*;

import com.brasatia.tudien_persian_english.database.DbController;
import com.brasatia.tudien_persian_english.logic_flashcard.FlashCardPlayFm;
import com.brasatia.tudien_persian_english.ui.home.GiaiNghiaTuFm;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.brasatia.tudien_persian_english.ui.home.History_BookmarkTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryBookmarkTest {
	HomeActivityLifeCycle a;

	History_BookmarkTab openTab(String tag, int rows) throws Exception {
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		History_BookmarkTab f = (History_BookmarkTab) frag(tag);
		// The list fills in the background, so this waits for an adapter, the expected row count
		// and the progress view gone; the wait's result is asserted so a timeout fails.
		assertTrue(waitFor(() -> list(f).getAdapter() != null && list(f).getCount() == rows && f.getView().findViewById(R.id.progress).getVisibility() == View.GONE));
		return f;
	}

	android.support.v4.app.Fragment frag(String tag) {
		return a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	static ListView list(History_BookmarkTab f) {
		return (ListView) f.getView().findViewById(R.id.lv);
	}

	int count(String table) {
		// Counts all rows of a table as the size of the list rawQuery returns.
		return a.dbVietnamSupport.rawQuery("select * from " + table).size();
	}

	static String msg() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Calls the long-click listener directly, checks the delete prompt, then confirms it.
	 */
	void longPress(History_BookmarkTab f, int pos) {
		ListView lv = list(f);
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(pos, null, lv), pos, pos);
		assertEquals(a.getString(R.string.delete_this_item), msg());
		ok();
	}


	@Test
	public void historyAndBookmarks() throws Exception {
		a = StartApp.launch();
		// Two lookups come from searches with true and one from a search with false; the tab
		// splits them 2 and 1 between its left and right sides.
		DbController.addRecent(a, DbController.search(a, true, "book").get(0));
		DbController.addRecent(a, DbController.search(a, true, "city").get(0));
		DbController.addRecent(a, DbController.search(a, false, "خانه").get(0));

		History_BookmarkTab h = openTab("18", 2);
		h.getView().findViewById(R.id.tv_tab_right).performClick();
		assertEquals(1, list(h).getCount());
		assertEquals("خانه", h.listVietnams.get(0).get("word"));
		h.getView().findViewById(R.id.tv_tab_left).performClick();
		assertEquals(2, list(h).getCount());

		ListView lv = list(h);
		String word = h.listForeigns.get(0).get("word");
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		// Tapping a row opens fragment "2" on the same word.
		GiaiNghiaTuFm page = (GiaiNghiaTuFm) frag("2");
		assertEquals(word, page.objLookup.get("word"));
		a.onBackPressed();
		assertTrue(waitFor(() -> list(h).getCount() == 2));

		longPress(h, 0);
		assertTrue(waitFor(() -> list(h).getCount() == 1));
		// Of three recent rows, only the deleted one is gone; the other side's entry is untouched.
		assertEquals(2, count("recent"));
		assertNull(StartApp.queryFirst(a.dbVietnamSupport, "select word from recent where word = ?", word));

		h.getView().findViewById(R.id.iv_flash_card).performClick();
		FlashCardPlayFm cards = (FlashCardPlayFm) frag("20");
		// The flash-card deck is built from the rows now listed, here the single remaining word.
		assertEquals(h.listForeigns.get(0).get("word"), cards.listFlash.get(0).getName());
		assertEquals(1, cards.listFlash.size());
		a.onBackPressed();
		assertTrue(waitFor(() -> list(h).getCount() == 1));

		h.getView().findViewById(R.id.iv_left).performClick();
		assertEquals(a.getString(R.string.clear_all_history_data), msg());
		ok();
		assertTrue(waitFor(() -> h.getView().findViewById(R.id.nodata).getVisibility() == View.VISIBLE && list(h).getCount() == 0));
		// Clearing from the left side leaves only the entry stored with lang "false", the one from
		// the right side.
		assertEquals("false", a.dbVietnamSupport.rawQuery("select * from recent").get(0).get("lang"));
		h.getView().findViewById(R.id.iv_flash_card).performClick();
		// With no rows, the flash-card button shows the empty-deck message instead of opening
		// cards.
		assertEquals(a.getString(R.string.empty_flash_card), msg());

		DbController.toggleFavorite(a, DbController.search(a, true, "day").get(0));
		DbController.toggleFavorite(a, DbController.search(a, true, "friend").get(0));
		History_BookmarkTab b = openTab("19", 2);
		longPress(b, 0);
		assertTrue(waitFor(() -> list(b).getCount() == 1));
		assertEquals(1, count("favorite"));
		b.getView().findViewById(R.id.iv_left).performClick();
		ok();
		assertTrue(waitFor(() -> b.getView().findViewById(R.id.nodata).getVisibility() == View.VISIBLE));
		// Both bookmarks were on the cleared side, so the favorite table ends empty.
		assertEquals(0, count("favorite"));
	}
}
