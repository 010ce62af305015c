/*
 * Shows every row of the dongtu table from the bundled dongtu.sqlite database as an HTML table in
 * a WebView. Once the view exists, onActivityCreated reads a stylesheet from assets and inlines it
 * into a page with a fixed four-column header row. It then appends one table row per record,
 * closes the markup and hands the finished string to UtilsApp.loadDataWv. The keys array both
 * defines the column list given to BaseDb and names the fields read from each record.
 */
package com.brasatia.tudien_persian_english.logic_nguphap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renvinor.frame.database.BaseDb;
import com.renvinor.frame.database.BaseObject;
import com.renvinor.frame.delegate.Idelegate;
import com.renvinor.frame.utils.FileSupport;
import com.renvinor.frame.utils.Mlog;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.ui.home.MyBaseFragmentWithToolbar;
import com.brasatia.tudien_persian_english.utils.UtilsApp;

import java.io.IOException;
import java.util.ArrayList;

public class DongtuBatquytacFm extends MyBaseFragmentWithToolbar implements Idelegate
{

	/**
	 * The order matters: the constants below are copied from fixed indexes when the class loads.
	 * Reordering the array changes which column each constant names, while later writes to the
	 * array leave the constants unchanged.
	 */
	public static String[]	keys			= { "id", "Nguyen_The", "Qua_Khu_Don", "Qua_Khu_Phan_Tu", "Nghia" , "Vi_Du" };
	public static final String	ID				= keys[0],
									NGUYEN_THE	= keys[1],
									QUA_KHU_DON = keys[2],
									QUA_KHU_PHAN_TU	= keys[3],
									NGHIA		= keys[4],
									VI_DU		= keys[5]
			;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.wv, container, false);
	}

	WebView	wv;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		wv = (WebView) getView().findViewById(R.id.wv);

		String css = null;
		try
		{
			css = FileSupport.readTextFromAssets("styletable.css", getActivity());
			Mlog.T(css);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		// Without the stylesheet the method stops before querying or loading anything, so the
		// WebView stays blank.
		if (css == null) return;

		// The table is left open here: the loop appends the rows, and the closing tags come only
		// after it.
		String html = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">"
				+ css
				+ "</style></head><body><center><h3>لیست کامل افعال بی قاعده در زبان انگلیسی</h3></center><div style=\" overflow-x:hidden;\"><div class=\"khungle\"><center><table><tr><td id=\"chan\" class=\"cot1\"><span class=\"tenCot\" align=\"right\">فرم پایه</span></td><td id=\"chan\" class=\"cot1\"><span class=\"tenCot\">حالت گذشته</span></td><td id=\"chan\" class=\"cot1\"><span class=\"tenCot\">اسم مفعول</span></td><td id=\"chan\" class=\"cot3\"><span class=\"tenCot\">مثال</span></td></tr>";

		// The second and third arguments are parallel, one column list per table name, here only
		// the dongtu table.
		BaseDb db = new BaseDb(getContext(), "dongtu.sqlite",
				new String[] { "dongtu" },
				new String[][] { keys });

		ArrayList<BaseObject> res = db.rawQuery("Select * from dongtu");

		Mlog.T("res.size()" + res.size());

		StringBuilder sbRaw = new StringBuilder(html);

		for (BaseObject bs : res)
		{
			// Each record fills four cells in the same order as the header row, so adding a column
			// means adding both a header cell and a cell here.
			sbRaw.append("<tr><td id=\"chan\" class=\"cot1\">" + (bs.get(NGUYEN_THE))
					+ "</td><td id=\"chan\" class=\"cot1\">" + (bs.get(QUA_KHU_DON))
					+ "</td><td id=\"chan\" class=\"cot1\">" + (bs.get(QUA_KHU_PHAN_TU))
					+ "</td><td id=\"chan\" class=\"cot3\">" + (bs.get(VI_DU)) + "</td></tr>");
		}

		sbRaw.append("</table></center></div></div></body></html>");

		UtilsApp.loadDataWv(wv, sbRaw.toString());
	}

}
