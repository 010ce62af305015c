// Stand-in for the online speech service: it takes the text and the voice and reports playback, making no sound.
package org.ispeech;

import android.app.Activity;

import org.ispeech.error.BusyException;
import org.ispeech.error.InvalidApiKeyException;
import org.ispeech.error.NoNetworkException;

public class SpeechSynthesis {
	String voiceType;
	SpeechSynthesisEvent event;

	public static SpeechSynthesis getInstance(Activity activity) throws InvalidApiKeyException {
		return new SpeechSynthesis();
	}

	public void setVoiceType(String voiceType) {
		this.voiceType = voiceType;
	}

	public void setSpeechSynthesisEvent(SpeechSynthesisEvent event) {
		this.event = event;
	}

	public void speak(String text) throws BusyException, NoNetworkException {
		event.onPlayStart();
		event.onPlaySuccessful();
	}
}
