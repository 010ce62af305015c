/*
 * Plain holder for one list entry that is either a header or a phrase, carrying a PhrasesObject
 * and a PhrasesDetailsObject. Nothing here ties the header flag to which object is set, so callers
 * must keep the two consistent.
 */
package com.brasatia.tudien_persian_english.logic_phrases;

public class PhrasesAdapterObject {
	private boolean isHeader; // true: la item tieu de, false: la item cau cau thuong 
	private PhrasesObject phrasesObject;
	private PhrasesDetailsObject phrasesDetailsObject;
	
	public boolean isHeader() {
		return isHeader;
	}
	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}
	public PhrasesObject getPhrasesObject() {
		return phrasesObject;
	}
	public void setPhrasesObject(PhrasesObject phrasesObject) {
		this.phrasesObject = phrasesObject;
	}
	public PhrasesDetailsObject getPhrasesDetailsObject() {
		return phrasesDetailsObject;
	}
	public void setPhrasesDetailsObject(PhrasesDetailsObject phrasesDetailsObject) {
		this.phrasesDetailsObject = phrasesDetailsObject;
	}
	
	
}
