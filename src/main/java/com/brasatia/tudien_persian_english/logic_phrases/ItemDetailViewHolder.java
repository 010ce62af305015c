/*
 * Holds the views of one phrase row. They are looked up once when the row is inflated, so
 * PhrasesDetailsFm's adapter can reuse them through the row's tag instead of searching again on
 * every bind.
 */
package com.brasatia.tudien_persian_english.logic_phrases;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.utils.MyFont;
import com.brasatia.tudien_persian_english.utils.UtilsApp;

public class ItemDetailViewHolder{
	
	RelativeLayout	vRow_phrases_parent;
	TextView	tvNameVi, tvNameEn, tvNameEnDes;
	ImageView		ivPlaySound;
	
	
	public ItemDetailViewHolder(Context context, View v){
		// KHOI TAO DU LIEU 
		vRow_phrases_parent = (RelativeLayout) v.findViewById(R.id.row_phrases_parent);
		
		tvNameVi = (TextView) v.findViewById(R.id.row_phrases_name_vi);
		tvNameEn = (TextView) v.findViewById(R.id.row_phrases_name_en);
		tvNameEnDes = (TextView) v.findViewById(R.id.row_phrases_name_en_des);
		
		ivPlaySound = (ImageView) v.findViewById(R.id.row_phrases_sound);
		
		// tvNameEn and tvNameEnDes get the bold face and tvNameVi the regular one. Fonts are set
		// only here, so recycled rows keep them.
		MyFont.changeFontUTMAVOBold(context, tvNameEn);
		MyFont.changeFontUTMAVOBold(context, tvNameEnDes);
		MyFont.changeFontUTMAVO(context, tvNameVi);
		
		UtilsApp.hilightIv(ivPlaySound);
	}
	
}
