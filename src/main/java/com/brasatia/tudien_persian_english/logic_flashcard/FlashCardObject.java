package com.brasatia.tudien_persian_english.logic_flashcard;

/** One flash card: the word on the face and its HTML definition on the back. */
public class FlashCardObject {
	private String name;
	private String content;

	/**
	 * Both values are fixed here; the class has no setters.
	 */
	public FlashCardObject(String name, String content) {
		this.name = name;
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}
}
