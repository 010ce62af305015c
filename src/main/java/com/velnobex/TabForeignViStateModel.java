/*
 * Holds one boolean flag that starts as true; UserSettingModel keeps three instances.
 */
package com.velnobex;

import common_global.DuyBaseObject;

public class TabForeignViStateModel extends DuyBaseObject{
	public boolean isTabForeign=true;
}
