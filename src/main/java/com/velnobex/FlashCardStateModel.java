package com.velnobex;

import common_global.DuyBaseObject;

public class FlashCardStateModel extends DuyBaseObject{
	/**
	 * Default values used when no setting has been saved.
	 */
	public int frontCard=4;
	public int cardOrdering=1;

}
