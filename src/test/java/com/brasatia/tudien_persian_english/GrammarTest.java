/*
 * Checks two grammar screens opened through openFromMore. The first compares the irregular-verb
 * web table, cell by cell, against every row of the bundled dongtu.sqlite table. The second drives
 * the grammar lesson list through three cases: no PDF viewer installed, a Persian default locale,
 * and a registered viewer. Each time it checks that the tapped lesson's PDF was copied out of the
 * assets into GlobalResources.LOCAL_STORAGE_DIRECTORY_PATH.
 */
package com.brasatia.tudien_persian_english;

import static com.brasatia.tudien_persian_english.GameTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.enum_definition.GlobalResources;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowResolveInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GrammarTest {

	@Test
	public void irregularVerbsTableFromDatabase() throws Exception {
		HomeActivityLifeCycle a = StartApp.launch();
		View v = openFromMore(a, R.id.e_i_verbs, "22");
		// The table is checked as the HTML string last passed to loadDataWithBaseURL, not as
		// rendered content.
		String html = shadowOf((WebView) v.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data;
		int rows = 0;
		// The database is opened read-only from the app's database path, and try-with-resources
		// closes the cursor even when an assertion fails inside the loop.
		try (Cursor c = SQLiteDatabase.openDatabase(a.getDatabasePath("dongtu.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY)
				.rawQuery("SELECT Nguyen_The, Qua_Khu_Don, Qua_Khu_Phan_Tu, Vi_Du FROM dongtu", null)) {
			// Each of the four columns must appear as the full text of a cell, closed right after
			// the opening tag's quote and bracket, so a value only embedded in a longer cell does
			// not pass.
			for (; c.moveToNext(); rows++)
				for (int i = 0; i < 4; i++)
					assertTrue(html.contains("\">" + c.getString(i) + "</td>"));
		}
		// Without this, an empty table would let the loop pass without checking anything.
		assertTrue(rows > 0);
		// Splitting on "<tr>" gives one more piece than there are rows, hence the minus one; the
		// plus one allows for a header row. For example, 3 verbs give 4 "<tr>", a split length of
		// 5, and 4 = 3 + 1.
		assertEquals(rows + 1, html.split("<tr>").length - 1);
	}

	@Test
	public void grammarEntryCopiesPdfAndOpensViewer() throws Exception {
		HomeActivityLifeCycle a = StartApp.launch();
		View v = openFromMore(a, R.id.list_grammar, "21");
		ListView list = v.findViewById(R.id.layout_grammar_list);
		String[] titles = a.getResources().getStringArray(R.array.list_grammar);
		// The list must show exactly the entries of R.array.list_grammar, in order.
		assertEquals(titles.length, list.getAdapter().getCount());
		assertEquals(titles[1], ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		String dir = GlobalResources.LOCAL_STORAGE_DIRECTORY_PATH;

		// no app can show a PDF
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You have not installed pdf reader in your device yet.", shadowOf(d).getMessage().toString());
		// Tapping position 1 still copies its lesson, 2a.pdf, byte for byte, even though no viewer
		// could open it; positions 0 and 2 map to 1a.pdf and 3a.pdf below.
		byte[] pdf = Files.readAllBytes(new File(dir, "2a.pdf").toPath());
		assertArrayEquals(a.getAssets().open("2a.pdf").readAllBytes(), pdf);
		// the lesson that opens is the one its entry names
		assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).contains("(" + titles[1] + ")"));
		d.dismiss();
		// a Persian device opens the same files
		Locale before = Locale.getDefault();
		// The default locale is restored in finally so a failing click does not leave later tests
		// running under Persian.
		Locale.setDefault(new Locale("fa"));
		try {
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		} finally {
			Locale.setDefault(before);
		}
		assertArrayEquals(a.getAssets().open("1a.pdf").readAllBytes(), Files.readAllBytes(new File(dir, "1a.pdf").toPath()));

		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(
				Uri.parse("file://" + dir + "/3a.pdf"), "application/pdf");
		// Only the view intent for 3a.pdf with the PDF type gets a resolver, so the earlier taps
		// still find no viewer.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(view, ShadowResolveInfo.newResolveInfo("PDF", "pdf.viewer"));
		// Earlier recorded starts are dropped so the next read returns the activity started by
		// this tap.
		shadowOf(a).clearNextStartedActivities();
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("application/pdf", started.getType());
		// Comparing as File objects checks the path the viewer receives against the copied file.
		assertEquals(new File(dir, "3a.pdf"), new File(started.getData().getPath()));
		assertTrue(new File(dir, "3a.pdf").length() > 0);
	}
}
