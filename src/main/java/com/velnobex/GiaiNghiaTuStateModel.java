/*
 * Holds four separate BaseObject fields, each created empty; UserSettingModel nests one instance
 * and saves it as JSON.
 */
package com.velnobex;

import com.renvinor.frame.database.BaseObject;

import common_global.DuyBaseObject;

public class GiaiNghiaTuStateModel extends DuyBaseObject{
	public BaseObject objLookupDict=new BaseObject();
	public BaseObject objLookupHistory=new BaseObject();
	public BaseObject objLookupBookmark=new BaseObject();
	public BaseObject objLookupMore=new BaseObject();
}
