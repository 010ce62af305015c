package com.brasatia.tudien_persian_english.logic_phrases;

/** Tag of a phrase row's sound button: the phrase and its row position. */
public class PhrasesSoundObject {
	private PhrasesDetailsObject phrasesDetailsObject;
	/**
	 * Row index in the list; stays 0 until setPosition is called.
	 */
	private int position;

	public void setPhrasesDetailsObject(PhrasesDetailsObject phrasesDetailsObject) {
		this.phrasesDetailsObject = phrasesDetailsObject;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
