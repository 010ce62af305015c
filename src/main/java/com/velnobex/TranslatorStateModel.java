/*
 * Holds a direction flag that starts as true, plus search and result strings.
 */
package com.velnobex;

import common_global.DuyBaseObject;

public class TranslatorStateModel extends DuyBaseObject {
	public boolean isForeignVi=true;
	public String sSearch=new String();
	public String sResult=new String();

}
