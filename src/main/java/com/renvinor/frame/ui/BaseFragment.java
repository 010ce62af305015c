/*
 * Gives fragments empty defaults for task results and view callbacks, so subclasses override only
 * what they need. It also adds a toast helper and a screen-logging helper.
 */
package com.renvinor.frame.ui;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.renvinor.frame.asynctask.TaskListener;
import com.renvinor.frame.delegate.Idelegate;
import com.renvinor.frame.utils.Mlog;

import java.util.ArrayList;

/** Base fragment of the app: task listener and callback target, with its type code. */
public class BaseFragment extends Fragment implements TaskListener, Idelegate {

	public int type;

	/**
	 * Throws ClassCastException when the host is another activity type, and returns null before
	 * the fragment is attached.
	 */
	public BaseFragmentActivity getParent() {
		return (BaseFragmentActivity) getActivity();
	}

	@Override
	public void callBack(Object result, int flag) {
	}

	@Override
	public void onSuccess(int taskType, ArrayList<?> arrReturn, String msg) {
	}

	@Override
	public void onFail(int taskType, String msg) {
	}

	public void showToast(String msg) {
		// A null message shows nothing.
		if (msg != null)
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only writes a debug log line.
	 */
	public void trackScreen(String screenName) {
		Mlog.D("screen: " + screenName);
	}
}
