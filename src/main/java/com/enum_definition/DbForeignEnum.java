package com.enum_definition;

/** Source tables of the dictionary database ZDBGOC.sqlite. */
public class DbForeignEnum {
	public static final String ANH_VIET = "English_Farsi_Text";
	public static String pathDbName;
	public static final String[] tables = { "pte_new_2017", "Arianpur_OpenDictionary", ANH_VIET, "MHM_Per_Eng",
			"Ourstat_Farsi_to_English_Dic", "Persian_To_English_Advanced", "hFarsi_advanced_version",
			"hmt_persian_to_engilsh_gloss", "eng_pes" };
	public static final String[][] keys = new String[tables.length][];
	static {
		for (int i = 0; i < tables.length; i++)
			keys[i] = new String[] { "id", "word", "content" };
	}
}
