/*
 * Supplies the dictionary screens with data by running SQL against the databases held by a
 * HomeActivityLifeCycle: the foreign dictionary database for lookups, the synonym database, and
 * the user database for favorites, recent words, personal words and words of the day. A lookup
 * takes two steps. First, search gathers up to 20 candidate rows per source table at or after the
 * typed word, drops repeated words and ranks what is left. Then getContentGiainghiaTonghop turns
 * the chosen word into one HTML string, with a headed section for each source that has a row.
 * User-table counts, listings and clears filter on a language column compared with the text 'true'
 * or 'false', because Java writes a concatenated boolean that way.
 */
package com.brasatia.tudien_persian_english.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.enum_definition.DbForeignEnum;
import com.enum_definition.DbVietnamEnum;
import com.enum_definition.DictEnum;
import com.enum_definition.GlobalResources;
import com.enum_definition.MyWordEnum;
import com.enum_definition.WordDayEnum;
import com.renvinor.frame.database.BaseDb;
import com.renvinor.frame.database.BaseObject;
import com.renvinor.frame.database.SQLiteUtils;
import com.renvinor.frame.utils.VariablesSupport;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.velnobex.MyGlobal;

import common_logic.NgayDuongLich;

import common_utils.XulyText;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * Control DB
 */
public class DbController {

    /**
     * Set by the constructor; every other method here is static, so none of them can read it, and
     * each takes its own HomeActivityLifeCycle argument instead.
     */
    HomeActivityLifeCycle ins;

    /******
     * Khởi tạo bộ điều khiển database
     *
     * @param ins
     */
    public DbController(HomeActivityLifeCycle ins) {
        this.ins = ins;
    }

    /**
     * Escapes the word once here, so both branches below build their queries from the same
     * formatted text. A true isForeign selects the English-to-Persian sources and false selects the
     * Persian-to-English ones.
     */
    public static String getContentGiainghiaTonghop(HomeActivityLifeCycle ins, boolean isForeign, String word) {
        word = SQLiteUtils.formatInputSQL(word);
        return isForeign ? getContentGiainghiaTonghopEngPer(ins, word) : getContentGiainghiaTonghopPerEng(ins.dbForeignSupport, word);
    }

    /**
     * Wraps text in a right-to-left paragraph; only the English-to-Persian sections use it, so
     * Persian text aligns from the right there.
     */
    static String getHtmlDisplayRightToLeft(String sNoidung) {
        return String.format("<p dir=\"rtl\">%s</p>", sNoidung);
    }

    /**
     * Builds the centered bold banner placed above each source's section, e.g. "Sentences" becomes
     * one shaded paragraph with that title.
     */
    static String getHtmlDisplayHeader(String sNoidung) {
        return String.format("<p style=\"text-align:center;font-size:18px; background-color:#E9E1DC;\"><b>%s</b></p>", sNoidung);
    }

    /**
     * Appends one section per source that has a row for the exact word, in a fixed order: three
     * dictionary tables, example sentences, then synonyms and antonyms. It reads only the first
     * matching row of each table and returns an empty string when no source matches.
     */
    static String getContentGiainghiaTonghopEngPer(HomeActivityLifeCycle ins, String word) {
        String kq = new String();

        // Only row 0 is shown; extra rows for the same word are ignored.
        ArrayList<BaseObject> arianpur = ins.dbForeignSupport.rawQuery("Select * from Arianpur_OpenDictionary where word = '" + word
                + "'");
        if (arianpur.size() > 0) {
            kq += getHtmlDisplayHeader("Arianpur-OpenDictionary");
            kq += getHtmlDisplayRightToLeft(arianpur.get(0).get("content"));
            kq += "<br>";
        }
        ArrayList<BaseObject> salaty = ins.dbForeignSupport.rawQuery("Select * from English_Farsi_Text where word = '" + word + "'");
        if (salaty.size() > 0) {
            kq += getHtmlDisplayHeader("Salaty English Persian Dictionary");
            // Horizontal rules become a line of underscores; both spellings are replaced because
            // String.replace is case-sensitive.
            kq += getHtmlDisplayRightToLeft(salaty.get(0).get("content"))
                    .replace("<HR>", " ____________________________ ")
                    .replace("<hr>", " ____________________________ ");
            kq += "<br>";
        }
        ArrayList<BaseObject> hfarsi = ins.dbForeignSupport.rawQuery("Select * from hFarsi_advanced_version where word = '" + word + "'");
        if (hfarsi.size() > 0) {
            kq += getHtmlDisplayHeader("MHM Persian-English Dictionary");
            String content = hfarsi.get(0).get("content");
            content = XulyText.replaceRegularExpression(content, "<A href='bword://.*?</A>", "");

            kq = kq + (getHtmlDisplayRightToLeft(content).replace("<HR>", "").replace("<hr>", ""));
            kq += "<br>";
        }
        // Unlike the other sources, this is a substring match (% on both sides), so "go" also
        // finds "ago" and "going"; at most 10 rows return.
        ArrayList<BaseObject> sentences = ins.dbForeignSupport.rawQuery("Select * from eng_pes where word like '%" + word + "%' LIMIT 10");
        if (sentences.size() > 0) {
            kq += getHtmlDisplayHeader("Sentences");
            for (int i = 0; i < sentences.size(); i++) {
                if (i > 10)
                    break;
                BaseObject item = sentences.get(i);
                // Removes the speaker button markup only when it appears exactly as written here;
                // any variation in quoting or spacing stays in the output.
                String content = item.get("content").replace("<input class='button-li-speaker' type='image' onclick='onSpeakerClicked(this)'/>", "");

                String w = item.get(DictEnum.WORD);
                // Each sentence shows its word left-aligned above its right-to-left translation.
                kq += String.format("<p><div style='text-align: left'>- %s</div><div dir=\"rtl\">%s</div></p>",
                        w,
                        content);
            }
            kq += "<br>";
        }

        // Synonyms and antonyms come from the separate synonym database, not dbForeignSupport.
        ArrayList<BaseObject> synonyms = ins.dbSynonymSupport.rawQuery("Select * from synonyms where word = '" + word + "'");
        if (synonyms.size() > 0) {
            kq += "<h2 style='color:#ff0000;'>Synonym:</h2>";
            String des= synonyms.get(0).get("des");

            if (des!=null){
                // Drops the first four characters only when the text is longer than four, e.g.
                // "abcdefg" becomes "efg"; a four-character value is kept whole.
                if (des.length()>4)
                    des= des.substring(4);
            }
            kq +=des;
            kq += "<br>";
        }

        ArrayList<BaseObject> antonyms = ins.dbSynonymSupport.rawQuery("Select * from antonyms where word = '" + word + "'");
        if (antonyms.size() > 0) {
            kq += "<h2 style='color:#ff0000;'>Antonym:</h2>";
            kq += antonyms.get(0).get("des");
            kq += "<br>";
        }

        return kq;
    }

    /**
     * Works in two tiers. If either of the first two tables has the word, only those sections
     * return. The other four sources are tried only when both are empty.
     */
    static String getContentGiainghiaTonghopPerEng(BaseDb db, String word) {
        String s = new String();
        ArrayList<BaseObject> pte = db.rawQuery("Select * from pte_new_2017 where word = '" + word
                + "'");
        if (pte.size() > 0) {
            s += getHtmlDisplayHeader("Persian to English and Thesaurus");
            s += (pte.get(0).get("content"));
            s += "<br>";
        }

        ArrayList<BaseObject> advanced = db.rawQuery("Select * from Persian_To_English_Advanced where word = '" + word
                + "'");
        if (advanced.size() > 0) {
            s += getHtmlDisplayHeader("Persian To English advanced");
            String note = advanced.get(0).get("content");
            // Recolors the red font tag to a pink hex value; other font colors are left alone.
            note = note.replace("<font color='Red'>", "<font color='#F781F3'>");

            s += note;
            s += "<br>";
        }

        // Early return: a word found in the first tier never shows the Arianpur, MHM, Ourstat or
        // HmT sections.
        if (pte.size() > 0 || advanced.size() > 0)
            return s;

        ArrayList<BaseObject> arianpur = db.rawQuery("Select * from Arianpur_OpenDictionary where word = '" + word
                + "'");
        if (arianpur.size() > 0) {
            s += getHtmlDisplayHeader("Arianpur-OpenDictionary");
            String content = arianpur.get(0).get("content");
            // Adds a space after every comma, e.g. "a,b" becomes "a, b"; existing ", " becomes ",
            // " with two spaces.
            content = content.replace(",", ", ");
            s += content;
            s += "<br>";
        }
        ArrayList<BaseObject> mhm = db.rawQuery("Select * from MHM_Per_Eng where word = '" + word
                + "'");
        if (mhm.size() > 0) {
            s += getHtmlDisplayHeader("MHM Persian-English Dictionary");
            String content = XulyText.replaceRegularExpression(mhm.get(0).get("content"), "<A href='bword://.*?</A>", "")
                    .replace("<HR>", "").replace("<hr>", "");
            s += content;
            s += "<br>";
        }

        ArrayList<BaseObject> ourstat = db.rawQuery("Select * from Ourstat_Farsi_to_English_Dic where word = '" + word
                + "'");
        if (ourstat.size() > 0) {
            s += getHtmlDisplayHeader("Ourstat - Farsi to English Dictionary");
            s += ourstat.get(0).get("content");
            s += "<br>";
        }
        ArrayList<BaseObject> hmtGloss = db.rawQuery("Select * from hmt_persian_to_engilsh_gloss where word = '" + word
                + "'");
        if (hmtGloss.size() > 0) {
            s += getHtmlDisplayHeader("HmT - Persian to English Glossary");
            String content = hmtGloss.get(0).get("content");
            // Removes only that exact three-tag sequence; a lone <HR> or <BR> stays.
            content = content.replace("<BR><BR><HR>", "");
            s += content;
            s += "<br>";
        }
        return s;

    }


    /***************************
     * SEARCH DATABASE
     *************************/
    /***
     * search
     *
     * @param item
     * @param isForeign
     * @return
     */
    public static ArrayList<BaseObject> search(HomeActivityLifeCycle ins, boolean isForeign, String item) {
        //format mot so ki tu len cau search
        item = SQLiteUtils.formatInputSQL(item);
        // Runs after formatting and before any query on ins's databases.
        ins.checkRelease_KhoiTaolaiDB();
        ArrayList<BaseObject> kq = new ArrayList<BaseObject>();
        // An input that is empty after formatting returns an empty list without querying.
        if (item.length() == 0) {
            return kq;
        }
        if (isForeign) {
            kq.addAll(searchChieuEngPer(ins.dbForeignSupport, item));
        } else {
            kq.addAll(searchChieuPerEng(ins.dbForeignSupport, item));
        }

        /** them de phan biet chieudich */
        for (BaseObject obj : kq) {
            // Tags every row with its direction, so later code (favorites, recents, content
            // lookup) knows which side it came from.
            obj.set(DictEnum.LANG, isForeign);
        }

        /*********
         * Sap xep lai
         */
        ArrayList<BaseObject> z0_tumoi = new ArrayList<BaseObject>();
        ArrayList<BaseObject> z1_tudangbatdau = new ArrayList<BaseObject>();
        ArrayList<BaseObject> z2_tudangchua = new ArrayList<BaseObject>();
        ArrayList<BaseObject> z3_cacloi = new ArrayList<BaseObject>();

        // The checks are substring tests tried in order. With item "run": "run" goes to z0, "run
        // away" to z1, "home run" to z2 and "running" to z3. "to run fast" also lands in z1,
        // because it contains "run ".
        for (BaseObject o : kq) {
            if (o.get(DictEnum.WORD).equals(item)) {
                z0_tumoi.add(o);
            } else if (o.get(DictEnum.WORD).contains(item + " ")) {
                z1_tudangbatdau.add(o);
            } else if (o.get(DictEnum.WORD).contains(" " + item)) {
                z2_tudangchua.add(o);
            } else {
                z3_cacloi.add(o);
            }
        }

        /*******
         * Attemp sort them theo alphabet
         */
        z0_tumoi = sortKqSearchAlphabet(z0_tumoi, isForeign);
        z1_tudangbatdau = sortKqSearchAlphabet(z1_tudangbatdau, isForeign);
        z2_tudangchua = sortKqSearchAlphabet(z2_tudangchua, isForeign);
        z3_cacloi = sortKqSearchAlphabet(z3_cacloi, isForeign);


        // The same list is refilled, so callers get exact matches first, then the other three
        // buckets, each sorted alphabetically.
        kq.clear();
        kq.addAll(z0_tumoi);
        kq.addAll(z1_tudangbatdau);
        kq.addAll(z2_tudangchua);
        kq.addAll(z3_cacloi);
        return kq;
    }

    /**
     * Linear scan comparing trimmed words, so "run " and "run" count as the same; each call costs
     * one pass over kq, making the merge loops quadratic in result size.
     */
    private static boolean isKqsContainsItem(BaseObject item, ArrayList<BaseObject> kq) {
        for (BaseObject obj : kq) {
            String w2 = obj.get(DictEnum.WORD).trim();
            String w = item.get(DictEnum.WORD);
            w = w.trim();
            if (w2.equals(w))
                return true;
        }
        return false;
    }

    /**
     * Each query takes up to 20 rows whose word sorts at or after item, not only words starting
     * with it; "cat" can return "catalog" and also "dog". At most 80 rows result, and later tables
     * add only words not already present.
     */
    public static ArrayList<BaseObject> searchChieuEngPer(BaseDb db, String item) {

        ArrayList<BaseObject> kq = new ArrayList<BaseObject>();
        ArrayList<BaseObject> arianpur = db.rawQuery("Select * from Arianpur_OpenDictionary where word >= '" + item + "' limit 20");
        for (BaseObject o : arianpur) {
            // Arianpur rows are kept only when XulyText.isAlphabetCharacter accepts the word. They
            // are not checked against each other, so repeated words within this table survive.
            if (XulyText.isAlphabetCharacter(o.get(DictEnum.WORD)))
                kq.add(o);
        }

        ArrayList<BaseObject> salaty = db.rawQuery("Select * from English_Farsi_Text where word >= '" + item + "' limit 20");
        for (BaseObject o : salaty) {
            if (!isKqsContainsItem(o, kq))
                kq.add(o);
        }

        ArrayList<BaseObject> hfarsi = db.rawQuery("Select * from hFarsi_advanced_version where word >= '" + item + "' limit 20");
        for (BaseObject o : hfarsi) {
            if (!isKqsContainsItem(o, kq))
                kq.add(o);
        }

        ArrayList<BaseObject> sentences = db.rawQuery("Select * from eng_pes where word >= '" + item + "' limit 20");
        for (BaseObject o : sentences) {
            if (!isKqsContainsItem(o, kq))
                kq.add(o);
        }
        return kq;

    }

    /**
     * Same range-and-merge scheme over five Persian-to-English tables, up to 100 rows; table order
     * decides which source's row represents a word repeated across sources.
     */
    public static ArrayList<BaseObject> searchChieuPerEng(BaseDb db, String item) {
        ArrayList<BaseObject> kq = new ArrayList<BaseObject>();
        ArrayList<BaseObject> advanced = db.rawQuery("Select * from Persian_To_English_Advanced where word >= '" + item + "' limit 20");
        // Rows from the first table go in unfiltered and without a repeat check.
        kq.addAll(advanced);
        ArrayList<BaseObject> arianpur = db.rawQuery("Select * from Arianpur_OpenDictionary where word >= '" + item + "' limit 20");
        for (BaseObject o : arianpur) {
            // The inverse of the English-to-Persian filter, so a given Arianpur row feeds at most
            // one direction.
            if (!(isKqsContainsItem(o, kq)) && !XulyText.isAlphabetCharacter(o.get(DictEnum.WORD)))
                kq.add(o);
        }
        ArrayList<BaseObject> mhm = db.rawQuery("Select * from MHM_Per_Eng where word >= '" + item + "' limit 20");
        for (BaseObject o : mhm) {
            if (!isKqsContainsItem(o, kq))
                kq.add(o);
        }
        ArrayList<BaseObject> ourstat = db.rawQuery("Select * from Ourstat_Farsi_to_English_Dic where word >= '" + item + "' limit 20");
        for (BaseObject o : ourstat) {
            if (!isKqsContainsItem(o, kq))
                kq.add(o);
        }
        ArrayList<BaseObject> hmtGloss = db.rawQuery("Select * from hmt_persian_to_engilsh_gloss where word >= '" + item + "' limit 20");
        for (BaseObject o : hmtGloss) {
            if (!isKqsContainsItem(o, kq))
                kq.add(o);
        }
        return kq;
    }

    /******
     * Param isEng=true neu db=dbForeignSupport
     *
     * @param kq
     * @param isEng
     * @return
     */
    static ArrayList<BaseObject> sortKqSearchAlphabet(ArrayList<BaseObject> kq, boolean isEng) {
        try {
            // Orders two words by sorting the pair with a Collator at PRIMARY strength, so case
            // and accent differences are ignored; words equal at that strength compare as 0.
            // Any exception from the sort is swallowed, and the list is returned in whatever order
            // it reached.
            Collections.sort(kq, new Comparator<BaseObject>() {
                @Override
                public int compare(BaseObject lhs, BaseObject rhs) {
                    String s1 = lhs.get(DictEnum.WORD);
                    String s2 = rhs.get(DictEnum.WORD);
                    ArrayList<String> a = new ArrayList<String>();
                    a.add(s1);
                    a.add(s2);
                    Collator cs;
                    // isEng selects GlobalResources.localeForeign; otherwise the collator uses
                    // GlobalResources.localeVI.
                    if (isEng) {
                        cs = Collator.getInstance(GlobalResources.localeForeign);
                    } else {
                        cs = Collator.getInstance(GlobalResources.localeVI);
                    }
                    cs.setStrength(Collator.PRIMARY);
                    // At PRIMARY strength "Apple" and "apple" compare equal and return 0, so the
                    // sort keeps their incoming order.
                    if (cs.compare(s1, s2) == 0) return 0;
                    Collections.sort(a, cs);
                    if (a.get(0).equals(s1)) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
        } catch (Exception e) {
        }
        return kq;
    }

    /**
     * Wraps text as a SQL literal and doubles embedded quotes: don't becomes 'don''t'.
     */
    private static String quoteSqlText(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Returns false as soon as a character above U+0080 appears; an empty string returns true.
     */
    private static boolean isAscii(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > '\u0080') {
                return false;
            }
        }
        return true;
    }


    /******************************************************************************************
     *
     * ] USER_SETTING - Insert, Update, Delete
     *
     *****************************************************************************************/

    /***
     * THAY ĐỔI TỪ YÊU THÍCH
     *
     * @param item
     * @return
     */
    public static boolean toggleFavorite(HomeActivityLifeCycle ins, BaseObject item) {
        // Strips the my-word data and the online English entry from the item before storing it as
        // a favorite. A failed insert is treated as the word already being present, and the row
        // with that ID is deleted. The result is true after an add and false when the delete path
        // ran.
        item.removeMyWord();
        item.getParams().remove(DictEnum.ONLINE_ENG_ENG);
        ArrayList<BaseObject> rows = new ArrayList<BaseObject>();
        rows.add(item);
        boolean b = ins.dbVietnamSupport.insertListIntoTable(rows, DbVietnamEnum.FAVORITE);
        if (!b) {
            ins.dbVietnamSupport.deleteRowInTable(DbVietnamEnum.FAVORITE, DictEnum.ID, item.get(DictEnum.ID));
        }

        return b;
    }

    /**
     * Returns the insert result; no repeat check is made here.
     */
    public static boolean addMyWord(HomeActivityLifeCycle ins, BaseObject item) {
        item.removeMyWord();
        ArrayList<BaseObject> rows = new ArrayList<BaseObject>();
        rows.add(item);
        return ins.dbVietnamSupport.insertListIntoTable(rows, DbVietnamEnum.MYWORD);
    }

    public static boolean updateMyWord(HomeActivityLifeCycle ins, BaseObject item) {
        item.removeMyWord();
        // Updates the my_words row whose MyWordEnum.ID matches the item.
        return ins.dbVietnamSupport.update(item, DbVietnamEnum.MYWORD, MyWordEnum.ID);
    }

    public static boolean addRecent(HomeActivityLifeCycle ins, BaseObject item) {
        item.removeMyWord();
        ArrayList<BaseObject> rows = new ArrayList<BaseObject>();
        rows.add(item);
        return ins.dbVietnamSupport.insertListIntoTable(rows, DbVietnamEnum.RECENT);
    }

    public static boolean addWordDay(HomeActivityLifeCycle ins, BaseObject item) {
        item.removeMyWord();
        ArrayList<BaseObject> rows = new ArrayList<BaseObject>();
        rows.add(item);
        return ins.dbVietnamSupport.insertListIntoTable(rows, DbVietnamEnum.WORDOFDAY);
    }

    public static ArrayList<BaseObject> getMyWord(HomeActivityLifeCycle ins) {
        // Newest first, since rowid grows with insertion; all languages mixed.
        String sql = "select * from my_words order by rowid desc";
        return ins.dbVietnamSupport.rawQuery(sql);
    }

    public static ArrayList<BaseObject> getWordDataFromDbForeignByKeyWordofDay(HomeActivityLifeCycle ins, String key) {
        ins.checkRelease_KhoiTaolaiDB();
        // Runs the English-to-Persian candidate search on the formatted key, then keeps only rows
        // whose word equals the raw key exactly. Every candidate is tagged as English (LANG true,
        // is_myword false) before this filter.
        ArrayList<BaseObject> khieuchien = searchChieuEngPer(ins.dbForeignSupport, SQLiteUtils.formatInputSQL(key));
        ArrayList<BaseObject> kq = new ArrayList<BaseObject>();
        for (int i = 0; i < khieuchien.size(); i++) {
            BaseObject o = khieuchien.get(i);
            o.set(DictEnum.LANG, true);
            o.set("is_myword", false);
            String w = o.get(DictEnum.WORD);
            if (w.equals(key)) {
                kq.add(o);
            }
        }
        return kq;
    }

    public static boolean check_IsFavorite(HomeActivityLifeCycle ins, String key) {

        // A null or empty selection both mean the word is not a favorite.
        ArrayList<BaseObject> kq = ins.dbVietnamSupport.selectRow(DbVietnamEnum.FAVORITE, DictEnum.ID, key);
        if (kq == null || kq.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Picks the dictionary table for checkExistsWord: the foreign constant when lang is true,
     * otherwise the user-database constant.
     */
    private static String getTable(boolean isForeign) {
        if (isForeign) {
            return DbForeignEnum.ANH_VIET;
        }
        return DbVietnamEnum.VIET_ANH;
    }

    public static boolean checkExistsWord(HomeActivityLifeCycle ins, String word, boolean lang) {
        ins.checkRelease_KhoiTaolaiDB();
        String sql = "";
        ArrayList<BaseObject> kq = null;
        String tbl = getTable(lang);
        // Looks in the dictionary of the chosen direction, on the database that holds that table.
        sql = "SELECT * FROM " + tbl + " WHERE word = " + quoteSqlText(word);
        if (lang) {
            kq = ins.dbForeignSupport.rawQuery(sql);
        } else {
            kq = ins.dbVietnamSupport.rawQuery(sql);
        }
        if (kq != null && kq.size() > 0) {
            return true;
        } else {
            // Falls back to the user's own words with the same language flag, so a word the user
            // added also counts as existing.
            sql = "SELECT * FROM my_words WHERE word = " + quoteSqlText(word) + " AND " + MyWordEnum.LANG + " ='" + lang + "'";
            kq = ins.dbVietnamSupport.rawQuery(sql);
            if (kq != null && kq.size() > 0) {
                return true;
            }
            return false;
        }
    }

    public static int getTotalRecentEn(HomeActivityLifeCycle ins, boolean en) {
        // Counts rows whose language column equals 'true' or 'false' as text; the same pattern is
        // used by the two counters below.
        return ins.dbVietnamSupport.count(DbVietnamEnum.RECENT, MyWordEnum.LANG
                + " = '" + en + "'", null);
    }

    public static int getTotalFavouriteEn(HomeActivityLifeCycle ins, boolean en) {
        return ins.dbVietnamSupport.count(DbVietnamEnum.FAVORITE, MyWordEnum.LANG
                + " = '" + en + "'", null);
    }

    public static int getTotalMyWordEn(HomeActivityLifeCycle ins, boolean en) {

        return ins.dbVietnamSupport.count(DbVietnamEnum.MYWORD, MyWordEnum.LANG
                + " = '" + en + "'", null);

    }

    public static ArrayList<BaseObject> getMyWordEnOr(HomeActivityLifeCycle ins, boolean en, boolean sortType) {

        String sql = "select * from my_words  where " + MyWordEnum.LANG + " = '" + en + "'";
        // true sorts alphabetically, English by word and the other side by word_s; false keeps
        // insertion order through rowid. The recent and favorite variants below follow the same
        // rule.
        if (sortType) {
            if (en)
                sql = sql + " order by word asc";
            else
                sql = sql + " order by word_s asc";
        } else {
            sql += " order by rowid asc";
        }
        return ins.dbVietnamSupport.rawQuery(sql);
    }

    public static ArrayList<BaseObject> getRecentEnOr(HomeActivityLifeCycle ins, boolean en, boolean sortType) {
        String sql = "select * from recent where " + MyWordEnum.LANG + " = '" + en + "'";
        if (sortType) {
            if (en)
                sql = sql + " order by word asc";
            else
                sql = sql + " order by word_s asc";
        } else {
            sql += " order by rowid asc";
        }
        return ins.dbVietnamSupport.rawQuery(sql);
    }

    public static ArrayList<BaseObject> getFavoriteEnOr(HomeActivityLifeCycle ins, boolean en, boolean sortType) {
        String sql = "select * from favorite where " + MyWordEnum.LANG + " = '" + en + "'";
        if (sortType) {
            if (en)
                sql = sql + " order by word asc";
            else
                sql = sql + " order by word_s asc";
        } else {
            sql += " order by rowid asc";
        }
        return ins.dbVietnamSupport.rawQuery(sql);
    }

    public static ArrayList<BaseObject> getMyWordEnAl(HomeActivityLifeCycle ins, boolean en) {

        String sql = "select * from my_words where " + MyWordEnum.LANG + " = '" + en + "' order by word asc";
        return ins.dbVietnamSupport.rawQuery(sql);
    }

    public static ArrayList<BaseObject> getWordDay(Context context, String keyword) {
        ArrayList<BaseObject> kq = new ArrayList<>();
        BaseDb db;
        if (context instanceof HomeActivityLifeCycle) {
            ((HomeActivityLifeCycle) context).checkRelease_KhoiTaolaiDB();
            db = ((HomeActivityLifeCycle) context).dbVietnamSupport;
        } else {
            // Without the activity, opens its own BaseDb on viet_anh.sqlite with the user-database
            // tables and keys.
            db = new BaseDb(context, "viet_anh.sqlite", DbVietnamEnum.tables, DbVietnamEnum.keys);
        }
        String sql;
        if (keyword == null) {
            // Without a keyword, takes the 100 highest ids; with one, the 100 newest dates for
            // that word. The stop rule below assumes the list's order.
            sql = "SELECT * FROM " + DbVietnamEnum.WORDOFDAY + " ORDER BY id DESC limit 0, " + 100;

        } else {
            sql = "SELECT * FROM " + DbVietnamEnum.WORDOFDAY + " WHERE " + WordDayEnum.WORD + " = " + quoteSqlText(keyword) + " ORDER BY date DESC limit 0, " + 100;
        }

        ArrayList<BaseObject> listWordDay = db.rawQuery(sql);


        //add value first date when user first init
        SharedPreferences prefs = context.getSharedPreferences("first_date_getwordday", Context.MODE_PRIVATE);
        String first_date_getwordday = "";
        // On the first call, stores the date code for today minus 29 days and reuses it
        // afterwards, so the cutoff is fixed at first use rather than moving each day.
        if (prefs.getString("first_date_getwordday", "").equals("")) {
            Calendar calendar = NgayDuongLich.getCalendarFromNgayset(NgayDuongLich.getModelTangGiamField(NgayDuongLich.getHomnayInstance()
                    , Calendar.DAY_OF_MONTH, -29));
            first_date_getwordday = NgayDuongLich.forApp_GetStringDateCodeFromCalendar(calendar);
            prefs.edit().putString("first_date_getwordday", first_date_getwordday).commit();
        } else {
            first_date_getwordday = prefs.getString("first_date_getwordday", "");
        }

        // keep entries until the stored first date is reached
        for (BaseObject b : listWordDay) {
            String period = b.get(WordDayEnum.DATE);
            // Keeps rows until one carries the stored date and drops that row and all after it.
            // With rows [d3, d2, X, d0] and stored X, the result is [d3, d2]; if no row has X, all
            // are kept.
            if (!period.equals(first_date_getwordday))
                kq.add(b);
            else
                break;
        }

        return kq;
    }

    public static BaseObject getWordDayFromDateCode(HomeActivityLifeCycle ins, String period) {

        ins.checkRelease_KhoiTaolaiDB();
        String sql;

        // Exact match on the date code; the first matching row wins.
        sql = "SELECT * FROM " + DbVietnamEnum.WORDOFDAY + " WHERE " + WordDayEnum.DATE + " = " + quoteSqlText(period);

        ArrayList<BaseObject> listWordDay = ins.dbVietnamSupport.rawQuery(sql);
        if (listWordDay.size() > 0)
            return listWordDay.get(0);

        // ins has static type HomeActivityLifeCycle, so Java picks that overload: the 20 newest
        // rows by date with no first-date cutoff. Index 0 is the latest entry, and null returns
        // only when the table is empty.
        ArrayList<BaseObject> listWordDayDb = getWordDay(ins, null);
        if (listWordDayDb.size() != 0)
            return getWordDay(ins, null).get(0);
        return null;
    }

    public static BaseObject getWordDayFromDateCode(Context context, String period) {
        // Assigns the static DbVietnamEnum.pathDbName, which every other reader of that field then
        // sees, before opening a new BaseDb. Unlike the activity overload, there is no fallback to
        // the newest entry.
        DbVietnamEnum.pathDbName = GlobalResources.LOCAL_STORAGE_DIRECTORY_PATH + "viet_anh.sqlite";
        BaseDb db = new BaseDb(context, "viet_anh.sqlite", DbVietnamEnum.tables, DbVietnamEnum.keys);

        String sql;
        sql = "SELECT * FROM " + DbVietnamEnum.WORDOFDAY + " WHERE " + WordDayEnum.DATE + " = " + quoteSqlText(period);
        ArrayList<BaseObject> listWordDay = db.rawQuery(sql);
        if (listWordDay.size() > 0)
            return listWordDay.get(0);

        return null;
    }

    public static int getSoThongbaoChuadoc_DenHomnay(Context context) {

        if (context instanceof HomeActivityLifeCycle)
            ((HomeActivityLifeCycle) context).checkRelease_KhoiTaolaiDB();
        ArrayList<BaseObject> listWordDayTrongDbChuadoc =
                getWordOfDayTrongDbDenHomnay(context);
        ArrayList<String> list_chieudich_saudadoc =
                MyGlobal.userSetting != null ? MyGlobal.userSetting.sNgaydaxemWordOfdays :
                        new ArrayList<String>();
        int soThongbao = 0;
        for (BaseObject thongbao : listWordDayTrongDbChuadoc) {
            String datecode = thongbao.get(WordDayEnum.DATE);
            // An entry counts when its date code is absent from the seen list. Three entries with
            // one seen date give 2.
            if (!list_chieudich_saudadoc.contains(datecode))
                soThongbao++;
        }
        return soThongbao;
    }


    public static ArrayList<BaseObject> getWordOfDayTrongDbDenHomnay(Context context) {
        if (context instanceof HomeActivityLifeCycle)
            ((HomeActivityLifeCycle) context).checkRelease_KhoiTaolaiDB();
        // context has static type Context, so this is the 100-row overload that applies the stored
        // first-date cutoff.
        ArrayList<BaseObject> listWordDayDB = getWordDay(context, null);
        ArrayList<BaseObject> list_chieudich_tronglich = new ArrayList<>();
        NgayDuongLich homnay = NgayDuongLich.getHomnayInstance();
        for (BaseObject thongbao : listWordDayDB) {
            String datecode = thongbao.get(WordDayEnum.DATE);
            NgayDuongLich d = NgayDuongLich.forApp_GetNgayModelFromDateCode(datecode);
            if (NgayDuongLich.isNgayLonHonHoacBang(homnay, d))
                list_chieudich_tronglich.add(thongbao);
        }
        return list_chieudich_tronglich;
    }

    public static ArrayList<BaseObject> getRecentEnAl(HomeActivityLifeCycle ins, boolean en) {

        String sql = "select * from recent  where " + MyWordEnum.LANG + " = '" + en + "'";
        sql = sql + " order by word asc";
        return ins.dbVietnamSupport.rawQuery(sql);
    }


    public static ArrayList<BaseObject> getFavoriteEnAl(HomeActivityLifeCycle ins) {

        // Only rows stored with language 'true' are returned, alphabetically.
        String sql = "select * from favorite  where " + MyWordEnum.LANG + " = 'true'";
        sql = sql + " order by word asc";
        return ins.dbVietnamSupport.rawQuery(sql);
    }


    public static ArrayList<BaseObject> getRecent(HomeActivityLifeCycle ins) {
        // The 100 most recently inserted rows of both languages.
        String sql = "select * from recent order by rowid desc limit 0,100";
        return ins.dbVietnamSupport.rawQuery(sql);

    }


    public static ArrayList<BaseObject> getFavorite(HomeActivityLifeCycle ins) {

        String sql = "select * from favorite order by rowid desc limit 0,100";
        return ins.dbVietnamSupport.rawQuery(sql);

    }

    public static ArrayList<BaseObject> getBookmarkForeign(HomeActivityLifeCycle ins) {
        // Favorites flagged 'true' in DictEnum.LANG, newest 100 first.
        String sql = "select * from favorite where " + DictEnum.LANG + "= 'true'" + " order by rowid desc " +
                "limit 0,100";
        return ins.dbVietnamSupport.rawQuery(sql);
    }


    public static ArrayList<BaseObject> getWordDay(HomeActivityLifeCycle ins, String keyword) {

        String sql;
        if (keyword == null) {
            // Unlike the Context overload, this one reads only 20 rows ordered by date, skips
            // checkRelease_KhoiTaolaiDB and applies no cutoff.
            sql = "SELECT * FROM " + DbVietnamEnum.WORDOFDAY + " ORDER BY date DESC" + " limit 0,20";
        } else {
            sql = "SELECT * FROM " + DbVietnamEnum.WORDOFDAY + " WHERE " + WordDayEnum.WORD + " = " + quoteSqlText(keyword) + " ORDER BY date DESC"
            + " limit 0,20";
        }

        return ins.dbVietnamSupport.rawQuery(sql);

    }

    public static boolean clearRecent(HomeActivityLifeCycle ins, boolean en) {
        String sql = "DELETE FROM " + DbVietnamEnum.RECENT + " WHERE " + MyWordEnum.LANG + " = '" + en + "'";
        // The delete goes through rawQuery; true is returned unconditionally and says nothing
        // about how many rows were removed. The other two clear methods behave the same.
        ins.dbVietnamSupport.rawQuery(sql);
        return true;
    }

    public static boolean clearFavorite(HomeActivityLifeCycle ins, boolean en) {
        String sql = "DELETE FROM " + DbVietnamEnum.FAVORITE + " WHERE " + MyWordEnum.LANG + " = '" + en + "'";
        ins.dbVietnamSupport.rawQuery(sql);
        return true;
    }

    public static boolean clearMyWords(HomeActivityLifeCycle ins, boolean en) {
        String sql = "DELETE FROM " + DbVietnamEnum.MYWORD + " WHERE " + MyWordEnum.LANG + " = '" + en + "'";
        ins.dbVietnamSupport.rawQuery(sql);
        return true;
    }

    public static ArrayList<BaseObject> getDataGame(HomeActivityLifeCycle ins, int type) {
        // Type 1 uses the English favorites. Any other value runs a full English-to-Persian search
        // on VariablesSupport.randomString(2), returning the ranked candidates for that input.
        if (type == 1) {
            return DbController.getBookmarkForeign(ins);
        } else {
            return DbController.search(ins, true, VariablesSupport.randomString(2));
        }
    }

}
