/*
 * Declares the navigation, speech, media and task hooks that fragments reach through getParent.
 * Every body here is empty, so these calls do nothing unless a subclass overrides them.
 */
package com.renvinor.frame.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.renvinor.frame.asynctask.TaskListener;

import java.util.ArrayList;

/** Base activity of the app; the home activity gives these hooks their work. */
public class BaseFragmentActivity extends FragmentActivity implements TaskListener {

	/**
	 * The activity is itself the Context.
	 */
	public Context getContext() {
		return this;
	}

	public void pushNewFragmentWithDataInitalize(BaseFragment newFm, int idNewFm, boolean isShowQC) {
	}

	public void speakTTS_or_GoogleTranslate(String text, boolean isReadEnglishLang, View progressView) {
	}

	public void releaseMediaPlayer() {
	}

	@Override
	public void onSuccess(int taskType, ArrayList<?> arrReturn, String msg) {
	}

	@Override
	public void onFail(int taskType, String msg) {
	}
}
