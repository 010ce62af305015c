package com.enum_definition;

import java.util.Arrays;
import java.util.List;

/** Source tables of the dictionary database ZDBGOC.sqlite. */
public class DbForeignEnum {
	public static final String ANH_VIET = "English_Farsi_Text";
	public static String pathDbName;
	public static final String[] tables = { "pte_new_2017", "Arianpur_OpenDictionary", ANH_VIET, "MHM_Per_Eng",
			"Ourstat_Farsi_to_English_Dic", "Persian_To_English_Advanced", "hFarsi_advanced_version",
			"hmt_persian_to_engilsh_gloss", "eng_pes" };
	/** The tables that the Persian search reads: their rows carry word_s, by which Persian lists sort. */
	static final List<String> PERSIAN_SEARCH = Arrays.asList("Arianpur_OpenDictionary", "MHM_Per_Eng",
			"Ourstat_Farsi_to_English_Dic", "Persian_To_English_Advanced", "hmt_persian_to_engilsh_gloss");
	/**
	 * Filled in the static block below, one column list per entry of tables, in the same order.
	 */
	public static final String[][] keys = new String[tables.length][];
	static {
		// Tables in PERSIAN_SEARCH get the extra word_s column; all others have id, word and
		// content only.
		for (int i = 0; i < tables.length; i++)
			keys[i] = PERSIAN_SEARCH.contains(tables[i]) ? new String[] { "id", "word", "content", "word_s" }
					: new String[] { "id", "word", "content" };
	}
}
