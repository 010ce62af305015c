/*
 * A base fragment that adds an input bar with voice, draw, photo and paste icons on top of the
 * toolbar base. Icon clicks log analytics according to type and start input through the parent's
 * funcsController, passing this fragment as the receiver. Draw and speech results come back
 * through onActivityResult, and pasted text goes straight through; all three reach callBack with
 * flag 2, which subclasses override to use the text.
 */
package com.brasatia.tudien_persian_english.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageView;

import com.renvinor.frame.delegate.Idelegate;
import com.renvinor.frame.utils.ClipboardSupport;
import com.renvinor.frame.utils.Utils;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.task.TaskType;
import com.brasatia.tudien_persian_english.utils.UtilsApp;

import java.util.ArrayList;

/**
  * kế thừa toolbar và field input..
  * chua cac hàm dùng chung cho fragment co field nhap
 * 
 */
public class MyBaseFragmentWithInput extends MyBaseFragmentWithToolbar 
implements Idelegate,
TaskType
{

	/**
	 * Passed unchanged to every speech-recognizer start; it defaults to true, and subclasses may
	 * change it before a click.
	 */
	public boolean isForeignVi = true;
	@Override
	public void onViewCreated(View parentView, Bundle savedInstanceState) {
		super.onViewCreated(parentView, savedInstanceState);
		
		// Runs after super, so the toolbar setup is done first; the layout must contain all four
		// icon ids, or the listener calls fail on null.
		XulyFieldInput(parentView);
		
		
	}

	
	void XulyFieldInput(View parentView)
	{
		ImageView ivSpeech_recognizer = (ImageView) parentView.findViewById(R.id.iv_input_voice);
		ImageView ivDraw= (ImageView) parentView.findViewById(R.id.iv_input_draw);
		ImageView ivPhoto= (ImageView) parentView.findViewById(R.id.iv_input_photo);
		ImageView ivPaste= (ImageView) parentView.findViewById(R.id.iv_input_paste);
		ImageView []arrIvs = {ivPhoto, ivDraw, ivSpeech_recognizer, ivPaste};
		
		// The icons go to hilightIv in the order photo, draw, voice, paste.
		UtilsApp.hilightIv(arrIvs);
		ivSpeech_recognizer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// type 4 logs under "Tab Translator"; type 1 and every other value log under "Tab
				// Tra Tu".
				if (type == 1) {
					MyApplication.sendAnalyticTrongTrang("Tab Tra Tu",
							"Click button 'Nhan dang giong noi'");
				} else if (type == 4) {
					MyApplication.sendAnalyticTrongTrang("Tab Translator",
							"Click button 'Nhan dang giong noi'");
				} else {
					MyApplication.sendAnalyticTrongTrang("Tab Tra Tu",
							"Click button 'Nhan dang giong noi'");
				}

				((HomeActivityLifeCycle) getParent()).funcsController
						.startActionRecognizerSpeechToText(
								MyBaseFragmentWithInput.this, isForeignVi);
			}
		});
		
	
		//draw..
		ivDraw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == 1) {
					MyApplication.sendAnalyticTrongTrang("Tab Tra Tu",
							"Click button 'Nhan dang chu viet'");
				} else if (type == 4) {
					MyApplication.sendAnalyticTrongTrang("Tab Translator",
							"Click button 'Nhan dang chu viet'");
				} else {
					MyApplication.sendAnalyticTrongTrang("Tab Tra Tu",
							"Click button 'Nhan dang chu viet'");
				}

				((HomeActivityLifeCycle) getParent()).funcsController
						.startDrawInput(MyBaseFragmentWithInput.this);
			}
		});
		
		
		
		ivPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only type 4 reacts; it hides the soft keyboard, then starts speech recognition
				// the same way the voice icon does. Any other type ignores the click.
				if (type == 4) {
					HomeActivityLifeCycle ins = (HomeActivityLifeCycle) getParent();
					Utils.hideSoftKeyboard(ins);
					// Click Photo on Translate Fragment
					MyApplication.sendAnalyticTrongTrang("Tab Translator",
							"Click button 'Nhan dang giong noi'");
					ins.funcsController
							.startActionRecognizerSpeechToText(MyBaseFragmentWithInput.this,
									isForeignVi);
				}
			}
		});
		
		// Clipboard content goes directly to callBack with flag 2, the same flag as the draw and
		// speech results, so subclasses handle all three alike.
		ivPaste.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// handle click paste on Button Tab Tra Tu, Translator...
				callBack(ClipboardSupport.paste(getActivity()), 2);
			}
		});
		

			
	}
	
	
	
	 /** 
      * Gọi phương thức khi có dữ liệu trả về từ Menu Field input..
	 * 
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	
		 // Request code 2 reads the drawn text from the "result_input" extra. Request code 1 reads
		 // the recognizer's list of matches and keeps only the first, e.g. ["hello", "hollow"]
		 // gives callBack("hello", 2). Other codes and results that are not RESULT_OK are ignored.
		 if (requestCode == 2 &&
					resultCode == Activity.RESULT_OK) {
				// code from draw
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String result = bundle.getString("result_input");
					callBack(result, 2);
				}
			}else
			if (requestCode == 1
					&& resultCode == Activity.RESULT_OK) {
				ArrayList<String> matches = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				if (matches != null && matches.size() > 0) 
				{
					callBack(matches.get(0), 2);
				}
				
			}
	}
	
	/**
	 * The default does nothing, so input reaches a screen only if the subclass overrides this
	 * method.
	 */
	@Override
	public void callBack(Object result, int flag) {
	}
}
