/*
 * Holds one phrase row: a title rewritten by convertString with '{' and '}' marks, an optional
 * description, a second title, an optional audio path, and a Spannable attached later by callers.
 * The four-argument constructor turns marker values for the description and audio path into null,
 * which readers treat as absent; the two-argument constructor leaves both null.
 */
package com.brasatia.tudien_persian_english.logic_phrases;

import android.text.Spannable;

public class PhrasesDetailsObject {

    private String phrases_title_en;
    private String phrases_title_en_des;
    private String phrases_title_vi;
    private String phrases_audio_path;
    /**
     * Not set by either constructor; the search filter in PhrasesFm stores a colour-highlighted
     * copy of phrases_title_vi here through the setter.
     */
    private Spannable spannableStringEn;


    public PhrasesDetailsObject(String phrases_title_en, String phrases_title_vi) {
        super();
        this.phrases_title_en = convertString(phrases_title_en);
        this.phrases_title_vi = phrases_title_vi;
    }

    /**
     * sPhrases_title_en_des and sPhrases_audio_path must be non-null, since methods are called on
     * them directly.
     */
    public PhrasesDetailsObject(String sPhrases_title_en, String sPhrases_title_en_des, String sPhrases_title_vi, String sPhrases_audio_path) {
        super();

        this.phrases_title_en = convertString(sPhrases_title_en);
        // The description is dropped only when it equals the marker as a whole, ignoring case,
        // whereas the audio path is dropped when it merely contains its marker.
        if (sPhrases_title_en_des.equalsIgnoreCase("DeoCoPron")) {
            this.phrases_title_en_des = null;
        } else {
            this.phrases_title_en_des = sPhrases_title_en_des;
        }

        this.phrases_title_vi = sPhrases_title_vi;

        if (sPhrases_audio_path.contains("DeoCoAu")) {
            this.phrases_audio_path = null;
        } else {
            this.phrases_audio_path = sPhrases_audio_path;
        }
    }

    // Marks the text around each ';' with '{' and '}', reusing '*' markers where present
    private String convertString(String s) {
        // Null, and text that is empty after trimming, both come back as a single space.
        if (s == null) return " ";
        s=s.trim().replaceAll("\\s+", " ");//collapse whitespace
        StringBuffer sb = new StringBuffer(s);

        int lenghtSB = sb.length();
        if (lenghtSB <= 0) return " ";

        int before = 0;
        // Example: "a;b" has no '*', so '{' is inserted at 0, then, with no later ';', '}' is
        // appended, giving "{a;b}". Each insertion shifts indices, so lenghtSB and i are updated
        // after it.
        for (int i = 0; i < lenghtSB; i++) {
            char c = sb.charAt(i);
            if (c == ';') {
                // A '*' before this ';' and after the previous closing mark is turned into '{'.
                int indexBf = sb.indexOf("*", before);//find index bf ;
                if (indexBf >= 0 && indexBf < i) {
                    sb.setCharAt(indexBf, '{');
                } else {
                    sb.insert(before, "{");
                    lenghtSB = sb.length();
                    i += 1;
                }

                int indexAf = sb.indexOf("*", i);//find index af ;
                // A '*' after this ';' becomes '}' only if it comes before the next ';'.
                if (indexAf > 0) {
                    if (i + 1 < lenghtSB) {
                        int indexSpeicalNext = sb.indexOf(";", i + 1);
                        if (indexSpeicalNext<0 || indexAf < indexSpeicalNext) {
                            sb.setCharAt(indexAf, '}');
                            before = indexAf + 1;
                        }
                    }
                } else {
                    int indexSpeicalNext = sb.indexOf(";", i + 1);
                    if (indexSpeicalNext<0) {
                        // On the last ';' with no '*' after it, the closing mark goes at the end
                        // and i is pushed past the end to stop the loop.
                        sb.insert(lenghtSB, "}");
                        i = sb.length();//quit loop
                        lenghtSB = i;
                    } else {
                        if (i + 1 < lenghtSB) {
                            // Otherwise '}' is inserted two positions past the ';', and the next
                            // opening mark is searched or placed from just after it.
                            i += 2;
                            sb.insert(i, "}");
                            lenghtSB = sb.length();
                            before = i + 1;
                        }
                    }


                }
            }
        }

        return sb.toString();
    }

    public String getPhrases_title_en() {
        return phrases_title_en;
    }

    public void setPhrases_title_en(String phrases_title_en) {
        this.phrases_title_en = phrases_title_en;
    }

    public String getPhrases_audio_path() {
        return phrases_audio_path;
    }

    public String getPhrases_title_en_des() {
        return phrases_title_en_des;
    }

    public String getPhrases_title_vi() {
        return phrases_title_vi;
    }

    public void setPhrases_title_vi(String phrases_title_vi) {
        this.phrases_title_vi = phrases_title_vi;
    }

    public Spannable getSpannableStringEn() {
        return spannableStringEn;
    }

    public void setSpannableStringEn(Spannable spannableStringEn) {
        this.spannableStringEn = spannableStringEn;
    }
}
