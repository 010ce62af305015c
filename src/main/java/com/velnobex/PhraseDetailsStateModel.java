/*
 * Holds a title and an asset file path, both starting as empty strings.
 */
package com.velnobex;

import common_global.DuyBaseObject;

public class PhraseDetailsStateModel extends DuyBaseObject {
	public String sTitle = new String();
	public String sAssetFilePath=new String();
}
