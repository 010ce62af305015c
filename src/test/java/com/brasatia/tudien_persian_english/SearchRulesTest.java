/*
 * Checks two DbController rules on a freshly launched app. The first test covers search: it ranks
 * and merges English matches, and it returns Persian matches without duplicates or ASCII-only
 * words. The second covers toggleFavorite, which adds and then removes a row in the favorite
 * table. Each test starts through StartApp.launch, so the databases are set up before any rows are
 * inserted or read.
 */
package com.brasatia.tudien_persian_english;

import static org.junit.Assert.*;

import android.content.ContentValues;

import com.brasatia.tudien_persian_english.database.DbController;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.renvinor.frame.database.BaseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

	/**
	 * Collects the "word" column of each row in order, so a whole ranking can be compared as one
	 * string.
	 */
	static List<String> words(List<BaseObject> rows) {
		List<String> w = new ArrayList<>();
		rows.forEach(o -> w.add(o.get("word")));
		return w;
	}

	@Test
	public void searchRanksFiltersPerDirectionAndDropsDuplicates() throws Exception {
		HomeActivityLifeCycle a = StartApp.launch();
		int id = 3101;
		// These rows test ranking: the expected list puts the exact "x" first, then "x ray" and
		// "xylo x", then "xenon", and only after them the rows found in other sources.
		for (String w : new String[]{"xenon", "xylo x", "x ray", "x"}) {
			ContentValues row = new ContentValues();
			row.put("id", "" + id++);
			row.put("word", w);
			a.dbForeignSupport.mSqliteDatabase.insert("English_Farsi_Text", null, row);
		}
		// Arianpur's Persian rows are left out; year, yellow, young, zero and zone come from several sources
		assertEquals("[x, x ray, xylo x, xenon, year, yellow, yes, young, zebra, zero, zone]", words(DbController.search(a, true, "x")).toString());

		// false selects the Persian-to-English direction, and its rows carry "false" in the lang
		// column.
		ArrayList<BaseObject> fa = DbController.search(a, false, "y");
		assertEquals("false", fa.get(0).get("lang"));
		List<String> faWords = words(fa);
		// The set size and the list size are both 24, so no word is returned twice.
		assertEquals(24, new HashSet<>(faWords).size());
		assertEquals(24, faWords.size());
		assertTrue(faWords.contains("سیب"));
		// the words of pte_new_2017 can be found
		assertTrue(faWords.containsAll(Arrays.asList("آب", "درخت", "مدرسه")));
		// Every returned word must hold at least one non-ASCII character, so no English row leaks
		// into this direction.
		faWords.forEach(w -> assertFalse(w, w.matches("\\p{ASCII}*")));
	}

	@Test
	public void toggleFavoriteAddsThenRemovesKeepingUserColumns() throws Exception {
		HomeActivityLifeCycle a = StartApp.launch();
		BaseObject item = new BaseObject();
		// Each space-separated token is split at '=' into a key and a value, so no value here may
		// contain a space or a second '='.
		for (String kv : "id=2018 word=good word_s=good content=c lang=true flag=true is_myword=false google=g online_eng_eng=e".split(" "))
			item.set(kv.split("=")[0], kv.split("=")[1]);
		// toggleFavorite returns true when it adds the item and false when it removes it, and
		// check_IsFavorite looks the item up by its id, "2018".
		assertTrue(DbController.toggleFavorite(a, item));
		assertEquals("good", a.dbVietnamSupport.rawQuery("select * from favorite").get(0).get("word"));
		assertTrue(DbController.check_IsFavorite(a, "2018"));
		assertFalse(DbController.toggleFavorite(a, item));
		assertFalse(DbController.check_IsFavorite(a, "2018"));
	}
}
