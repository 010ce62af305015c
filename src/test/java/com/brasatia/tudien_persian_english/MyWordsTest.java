/*
 * Tests the My Words add form (fragment "10"), list (fragment "9") and edit form (fragment "11")
 * against the my_words table. The add helper fills the form and returns the message of the dialog
 * that answers. The first test adds words in both directions, edits one translation, deletes one
 * word and clears one side. The second checks refusals: blank fields, words already in the
 * dictionary, and duplicates, which are counted per direction.
 */
package com.brasatia.tudien_persian_english;

import static com.brasatia.tudien_persian_english.StartApp.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.*;

import com.brasatia.tudien_persian_english.logic_mywords.MyWordsFm;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.renvinor.frame.database.BaseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyWordsTest {
	HomeActivityLifeCycle a;

	View form(int id) {
		return a.getSupportFragmentManager().findFragmentByTag("10").getView().findViewById(id);
	}

	/** Fills the add form, taps Add: the answering dialog's message. */
	String add(String word, String trans) throws Exception {
		// The previous latest dialog is kept so the wait can tell when a new one appears;
		// dismissing it afterwards keeps each call's dialog separate.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) form(R.id.layout_add_my_word_ed_word_or_expression)).setText(word);
		((EditText) form(R.id.layout_add_my_word_ed_trans)).setText(trans);
		form(R.id.layout_add_my_word_btn_add).performClick();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.dismiss();
		return shadowOf(d).getMessage().toString();
	}

	java.util.ArrayList<BaseObject> words() {
		return a.dbVietnamSupport.rawQuery("select * from my_words");
	}

	String lang(String word) {
		// lang is stored as the string "true" or "false"; null means the word is not in the table.
		return StartApp.queryFirst(a.dbVietnamSupport, "select lang from my_words where word = ?", word);
	}

	@Test
	public void addListEditDeleteOneAndDeleteAllOfATab() throws Exception {
		a = StartApp.launch();
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag("5");
		a.pushNewFragment(10);
		String added = a.getString(R.string.success_added_databases);
		assertEquals(added, add("kettle", "کتری"));
		assertEquals(added, add("pillow", "بالش"));
		// The direction toggle makes the next word stored with lang "false", shown on the list's
		// right side.
		form(R.id.layout_add_my_word_lang).performClick();
		assertEquals(added, add("چای", "tea"));
		assertEquals("true", lang("kettle"));
		assertEquals("false", lang("چای"));
		a.onBackPressed();

		a.pushNewFragment(9);
		MyWordsFm f = (MyWordsFm) a.getSupportFragmentManager().findFragmentByTag("9");
		ListView lv = (ListView) f.getView().findViewById(R.id.lv);
		View bar = f.getView().findViewById(R.id.toolbar_mywords);
		assertTrue(waitFor(() -> lv.getCount() == 2));
		bar.findViewById(R.id.tv_tab_right).performClick();
		assertEquals(1, lv.getCount());
		assertEquals("چای", f.listVietnams.get(0).get("word"));
		bar.findViewById(R.id.tv_tab_left).performClick();

		// The list order is not assumed, so the index of kettle is found first.
		int kettle = f.listForeigns.get(0).get("word").equals("kettle") ? 0 : 1;
		lv.performItemClick(lv.getAdapter().getView(kettle, null, lv), kettle, kettle);
		View edit = a.getSupportFragmentManager().findFragmentByTag("11").getView();
		// In the edit form the word itself is locked; only the translation can change.
		assertFalse(edit.findViewById(R.id.layout_add_my_word_ed_word_or_expression).isEnabled());
		((EditText) edit.findViewById(R.id.layout_add_my_word_ed_trans)).setText("قوری");
		edit.findViewById(R.id.layout_add_my_word_btn_add).performClick();
		assertTrue(waitFor(() -> "قوری".equals(StartApp.queryFirst(a.dbVietnamSupport, "select content from my_words where word = ?", "kettle"))));
		a.onBackPressed();
		assertTrue(waitFor(() -> lv.getCount() == 2));

		int pillow = f.listForeigns.get(0).get("word").equals("pillow") ? 0 : 1;
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, pillow, pillow);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> lv.getCount() == 1));
		// The long-press delete removes the row from the table, not just from the list.
		assertNull(lang("pillow"));

		// Clearing from the left side removes only the words shown there, leaving the one stored
		// with lang "false".
		bar.findViewById(R.id.iv_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> f.getView().findViewById(R.id.nodata).getVisibility() == View.VISIBLE));
		assertEquals(1, words().size());
		assertEquals("false", lang("چای"));
	}

	@Test
	public void emptyFieldsAndDuplicatesAreRefusedPerDirection() throws Exception {
		a = StartApp.launch();
		a.pushNewFragment(10);
		String required = a.getString(R.string.validate_field_required), exists = a.getString(R.string.validate_word_exists);
		// A translation of only spaces counts as empty.
		assertEquals(required, add("kettle", "   "));
		// Words already in the built-in dictionary are refused in either direction.
		assertEquals(exists, add("book", "کتاب"));
		form(R.id.layout_add_my_word_lang).performClick();
		assertEquals(exists, add("سلام", "hello"));
		assertEquals(a.getString(R.string.success_added_databases), add("چای", "tea"));
		// A second add in the same direction is refused, but after toggling back the same pair is
		// accepted, giving two rows in total.
		assertEquals(exists, add("چای", "tea"));
		form(R.id.layout_add_my_word_lang).performClick();
		assertEquals(a.getString(R.string.success_added_databases), add("چای", "tea"));
		assertEquals(2, words().size());
	}
}
