/*
 * Speaks a piece of text aloud through the iSpeech SpeechSynthesis service, but only after
 * checking for a network connection. Without a connection it shows an alert dialog instead and
 * nothing is spoken. With a connection it gets the shared synthesizer for the activity, picks a
 * voice, registers empty playback callbacks and starts speaking.
 */
package com.brasatia.tudien_persian_english;

import android.app.Activity;

import common_utils.CheckInternet;

import common_widgets.API_AlertDialog;

import org.ispeech.SpeechSynthesis;
import org.ispeech.SpeechSynthesisEvent;
import org.ispeech.error.BusyException;
import org.ispeech.error.InvalidApiKeyException;
import org.ispeech.error.NoNetworkException;

public class MyTTS_Utils {
	
	public static void speakTTS(String text, final Activity activity,final boolean isEnglish){
		if (!CheckInternet.isNetworkAvailable(activity)) {
			API_AlertDialog.showAlertDialogThongBao(activity,
					"An internet connection is required.");
		} else {
			try {
				SpeechSynthesis speecher = SpeechSynthesis.getInstance(activity);
				// isEnglish picks the voice: false selects the arabicmale voice type and true
				// selects ukenglishfemale. The voice must be set before speak is called.
				if (!isEnglish)
					speecher.setVoiceType("arabicmale");
				else
					speecher.setVoiceType("ukenglishfemale");
				speecher.setSpeechSynthesisEvent(new SpeechSynthesisEvent() {

					@Override
					public void onPlayStart() {
					}

					@Override
					public void onPlaySuccessful() {
					}

					@Override
					public void onPlayStopped() {
					}

					@Override
					public void onPlayFailed(Exception e) {
					}

					@Override
					public void onPlayCanceled() {
					}
				});
				// BusyException and NoNetworkException from speak are handled here, and
				// InvalidApiKeyException from the setup is handled by the outer block. None of
				// these checked exceptions leaves the method.
				try {
					speecher.speak(text);
				} catch (BusyException e) {
					e.printStackTrace();
				} catch (NoNetworkException e) {
				}
			} catch (InvalidApiKeyException e) {
				e.printStackTrace();
			}
		}
	}


}
