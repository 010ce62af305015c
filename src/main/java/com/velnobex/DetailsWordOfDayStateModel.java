/*
 * Holds one BaseObject field, saved as JSON within UserSettingModel.
 */
package com.velnobex;

import com.renvinor.frame.database.BaseObject;

import common_global.DuyBaseObject;

public class DetailsWordOfDayStateModel extends DuyBaseObject{
	public BaseObject objWordInit=new BaseObject();
}
