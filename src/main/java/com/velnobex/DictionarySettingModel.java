/*
 * Stores a search string and a direction flag that starts as true.
 */
package com.velnobex;

import common_global.DuyBaseObject;

public class DictionarySettingModel extends DuyBaseObject{
	public String sKeySearch=new String();
	public boolean isForeignVi=true;
	
}
