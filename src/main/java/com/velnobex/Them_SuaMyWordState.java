/*
 * Holds three strings that start null and a flag that starts true.
 */
package com.velnobex;

import common_global.DuyBaseObject;

public class Them_SuaMyWordState extends DuyBaseObject{
	public String sWordInit,sTransInit,sCateOfWordInit;
	public boolean isForeignToVi=true;
}
