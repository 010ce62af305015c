/*
 * Holds a title and a list of FlashCardObject items, both starting empty, saved inside
 * UserSettingModel's JSON.
 */
package com.velnobex;

import com.brasatia.tudien_persian_english.logic_flashcard.FlashCardObject;

import common_global.DuyBaseObject;

import java.util.ArrayList;

public class FlashCardPlayStateModel extends DuyBaseObject{
	public String sTitle=new String();
	public ArrayList<FlashCardObject> listFlash=new ArrayList<FlashCardObject>();
}
