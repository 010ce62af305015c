package common_utils;

import java.text.Normalizer;

/** Text helpers. */
public class XulyText {

	/** Lower case without Latin diacritics ("Đà Nẵng" gives "da nang"). */
	public static String getStringVietThuongVaBoDau(String s) {
		return Normalizer.normalize(s.toLowerCase(), Normalizer.Form.NFD)
				.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replace('đ', 'd');
	}

	/** Replaces every match of regex; null gives "". */
	public static String replaceRegularExpression(String input, String regex, String replacement) {
		return input == null ? "" : input.replaceAll(regex, replacement);
	}

	/** True when the word is written in ASCII (Latin) letters only, false for Persian script. */
	public static boolean isAlphabetCharacter(String word) {
		// Empty text gives true, and digits and punctuation also count as ASCII.
		return word.matches("\\p{ASCII}*");
	}
}
