package com.enum_definition;

/** Keys of a dictionary entry and of its lookup sources. */
public class DictEnum {
	/**
	 * Source keys such as GOOGLE are also the keys under which translate stores the fetched HTML.
	 */
	public static final String WORD = "word", WORD_S = "word_s", ID = "id", LANG = "lang",
			DESCRIPTION = "content", THUMB_DESCRIPTION = "thumb", GOOGLE = "google", BING = "bing",
			WIKIPEDIA = "wikipedia", WIKI_DICT = "wiki_dict", VDICT = "vdict", IMAGE = "image",
			ONLINE_ENG_ENG = "online_eng_eng";
}
