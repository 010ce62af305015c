/*
 * Holds two int settings whose defaults come from FlashCardFm constants, saved within
 * UserSettingModel.
 */
package com.velnobex;

import com.brasatia.tudien_persian_english.logic_flashcard.FlashCardFm;

import common_global.DuyBaseObject;

public class FlashCardStateModel extends DuyBaseObject{
	public int frontCard=FlashCardFm.FRONTCARD_FOREIGN;
	public int cardOrdering=FlashCardFm.ORDER_ORIGN;

}
