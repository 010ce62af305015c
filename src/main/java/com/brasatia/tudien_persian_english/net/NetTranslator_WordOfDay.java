/*
 * Fetches online content for dictionary entries and the word-of-the-day feed. translate picks a
 * source by key, stores the fetched HTML or text in the same object under that key and returns
 * that object, passing any network or parsing error to the caller. getNetWordOfDay downloads the
 * feed and stores each day through DbController, reporting success as a Boolean.
 */
package com.brasatia.tudien_persian_english.net;

import com.brasatia.tudien_persian_english.database.DbController;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.enum_definition.DictEnum;
import com.enum_definition.GlobalResources;
import com.enum_definition.WordDayEnum;
import com.renvinor.frame.database.BaseObject;
import com.renvinor.frame.net.BaseNetSupport;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/** Online translation sources and the word-of-the-day feed. */
public class NetTranslator_WordOfDay {

	public static BaseObject translate(String sourceKey, BaseObject word) throws Exception {
		// The word is UTF-8 URL-encoded, so spaces and Persian letters survive the query string.
		String q = URLEncoder.encode(word.get(DictEnum.WORD), "UTF-8");
		String html;
		if (DictEnum.GOOGLE.equals(sourceKey)) {
			// LANG true treats the word as English and asks for Persian; false asks the other way.
			String lang = word.getBool(DictEnum.LANG) ? "sl=en&tl=fa" : "sl=fa&tl=en";
			// The first element of the response holds the segments, each starting with a
			// translated piece, and they are joined in order.
			JSONArray segments = new JSONArray(BaseNetSupport.method_GET(
					"https://translate.googleapis.com/translate_a/single?client=gtx&" + lang + "&dt=t&q=" + q)).getJSONArray(0);
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < segments.length(); i++) {
				text.append(segments.getJSONArray(i).getString(0));
			}
			html = text.toString();
		} else if (DictEnum.ONLINE_ENG_ENG.equals(sourceKey)) {
			String page = BaseNetSupport.method_GET("https://www.oxfordlearnersdictionaries.com/definition/english/" + q);
			// Keeps the text from the first entry div to the first closing div after it; with no
			// entry div, start is -1 and substring throws to the caller.
			int start = page.indexOf("<div class=\"entry\">");
			html = page.substring(start, page.indexOf("</div>", start) + 6);
		} else {
			// Any other key stores the shared no-data HTML.
			html = GlobalResources.noDataFound_html;
		}
		word.set(sourceKey, html);
		return word;
	}

	/**
	 * Has the activity set up its database again before writing; returns FALSE if reading or
	 * parsing fails, which can happen after some days are already stored.
	 */
	public static Boolean getNetWordOfDay(HomeActivityLifeCycle ins) {
		ins.checkRelease_KhoiTaolaiDB();
		String res = BaseNetSupport.method_GET("https://wordofday.example.com/feed?days=30");
		try {
			JSONArray days = new JSONArray(res);
			for (int i = 0; i < days.length(); i++) {
				JSONObject day = days.getJSONObject(i);
				BaseObject obj = new BaseObject();
				obj.set("id", day.getString(WordDayEnum.DATE));
				obj.set(WordDayEnum.DATE, day.getString(WordDayEnum.DATE));
				obj.set(WordDayEnum.WORD, day.getString(WordDayEnum.WORD));
				obj.set(WordDayEnum.DETAIL, day.getString(WordDayEnum.DETAIL));
				// A day already stored is refused by the primary key.
				DbController.addWordDay(ins, obj);
			}
			return Boolean.TRUE;
		} catch (Exception e) {
			return Boolean.FALSE;
		}
	}
}
