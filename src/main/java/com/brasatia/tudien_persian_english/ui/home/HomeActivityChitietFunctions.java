/*
 * Carries out the home screen's input and sharing actions on behalf of a HomeActivityLifeCycle
 * instance: speech recognition, a text-to-speech data check, handwriting input, and share, rating
 * and photo popups in the activity's fl_popup container. Activities are started from whichever
 * fragment or activity must receive the result. Popups go through pushPopup, which replaces the
 * container's fragment and makes the container visible. hidePopup hides it again before speech or
 * drawing input begins.
 */
package com.brasatia.tudien_persian_english.ui.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.enum_definition.GlobalResources;
import com.renvinor.frame.utils.FileSupport;
import com.renvinor.frame.utils.Mlog;
import com.renvinor.frame.utils.Utils;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.logic_vechu.InputDrawActivity;
import com.brasatia.tudien_persian_english.popup.PopupShareOnly;
import com.brasatia.tudien_persian_english.popup.PopupShareRating_InputPhoto;
import com.velnobex.MyGlobal;

import java.util.List;

import common_utils.ToastUtils;

public class HomeActivityChitietFunctions {
	
	/**
	 * The activity whose package manager, fragment manager and fl_popup container every action
	 * uses.
	 */
	HomeActivityLifeCycle ins;
	public HomeActivityChitietFunctions(HomeActivityLifeCycle ins) {
		this.ins = ins ;
	}

	//-------------- SpeechToText --------------------
	public boolean checkHasEngineRecognizerSpeechToText(){
		// queryIntentActivities returns an empty list when no installed app handles
		// ACTION_RECOGNIZE_SPEECH, so the method returns false only in that case.
		PackageManager pm = ins.getPackageManager();
		
		//Check to see if a recognition activity is present
	    List activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) {
			 return false;
			   
		}
		return true;
	}
	public void startActionRecognizerSpeechToText(MyBaseFragmentWithInput fm,boolean isEnglish) {
	
		// The popup is hidden first, so it is closed even when the recognizer check below fails.
		hidePopup();
		
		if(!checkHasEngineRecognizerSpeechToText()){
			Mlog.E("Recognizer not present");
			ToastUtils.showToast("Recognizer not present", ins);
			return;
		}
		// English is the default; isEnglish false switches both the language tag and the prompt
		// label to Farsi.
		String lang = "en";
		String langName  ="English";
		if(isEnglish){
			lang = "en";
			langName  ="English";
		}else{
			lang = "fa";
			langName  ="Farsi";
		}
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Language: " + langName);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, lang);
		// Asks the recognizer to return results only in the requested language.
		intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true);
		// request code 1: voice recognition result
		fm.startActivityForResult(intent, 1);
		
		
	}
	
	
	//-------------- TextToSpeech --------------------
	
	public void startActionCheckHasEngineTTS() {
		// When the check activity cannot be started, the device is marked as having no TTS engine;
		// a successful start leaves the flag unchanged.
		try{
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			// request code 4: TTS data check result
			ins.startActivityForResult(checkIntent, 4);
		}catch (Exception e) {
			MyGlobal.isDeviceHasTTSEngine = false ;
		}
	}
	
	//-----------Popup---------
	public void pushPopupShareRating() {
		MyApplication.sendAnalyticMoTrang("Popup Share Rating");
		Utils.hideSoftKeyboard(ins);
		PopupShareRating_InputPhoto popupShareRating = new PopupShareRating_InputPhoto();
		// 2: share / rating popup
		popupShareRating.type = 2 ;
		this.pushPopup(R.id.fl_popup,popupShareRating,"pushPopupShareRating") ;
	}
	public void pushPopupInputPhoto(MyBaseFragmentWithInput fm) {
		MyApplication.sendAnalyticMoTrang("Popup Chon anh hoac Chup anh de nhan dang chu viet");
		Utils.hideSoftKeyboard(ins);
		PopupShareRating_InputPhoto popupSharePhoto = new PopupShareRating_InputPhoto();
		// 3: photo input popup
		popupSharePhoto.type = 3 ;
		// The photo popup keeps the fragment that asked for input.
		popupSharePhoto.fmWithInput = fm ;
		this.pushPopup(R.id.fl_popup,popupSharePhoto,"pushPopupInputPhoto") ;
	}
	private void pushPopup(int containerId,Fragment fragment,String popupTag) {
		FragmentManager fm =  ins.getSupportFragmentManager(); 
		FragmentTransaction ft  = fm.beginTransaction();
		 // replace removes any popup already in the container, so only one shows at a time, and
		 // the tag names it in the fragment manager.
		 ft.replace(containerId, fragment,popupTag);
		 ft.commit();
		 // The container is made visible as soon as the transaction is queued.
		 enablePopup() ;
	}
	public void pushPopupShareOnly() {
		MyApplication.sendAnalyticTrongTrang("Popup Share Rating", "Click button share app");
		Utils.hideSoftKeyboard(ins);
		Bitmap icon = BitmapFactory.decodeResource(ins.getResources(), R.drawable.ic_launcher);
		// The launcher icon is written as imgshare.png to local storage; a failure shows a toast
		// with code 101. Either way the container is shown and the share-only popup is pushed.
		if (FileSupport.saveBitmap(icon, "imgshare.png", GlobalResources.LOCAL_STORAGE_DIRECTORY_PATH)) {
			hidePopup();
		} else {
			// show error toast
			ToastUtils.showToast(ins.getContext().getString(R.string.have_an_error_) +"(101)", ins);
		}
		ins.fl_popup.setVisibility(View.VISIBLE) ;
		this.pushPopup(R.id.fl_popup,new PopupShareOnly(),"pushPopupShareOnly") ;
		
	}

	public void enablePopup() {
		Utils.hideSoftKeyboard(ins);
		ins.fl_popup.setVisibility(View.VISIBLE);
	}

	public void hidePopup() {
		ins.fl_popup.setVisibility(View.GONE);
	}
	
	
	//-----------Draw Input----------
	public void startDrawInput(MyBaseFragmentWithInput fm) {
		hidePopup();
		Intent inputDraw = new Intent(fm.getContext(), InputDrawActivity.class);
		// The lang extra is the fragment's isForeignVi boolean, not a language code.
		inputDraw.putExtra("lang", fm.isForeignVi);
		// request code 2: draw input result
		fm.startActivityForResult(inputDraw,2);
	}

	//----------Capture input---------
	public void startCaptureInput(MyBaseFragmentWithInput fm) {

	}
	
	//-----------Photo input----------
	public void startPhotoInput(MyBaseFragmentWithInput fm) {

	}
}
