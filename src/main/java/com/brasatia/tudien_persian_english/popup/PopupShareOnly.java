/*
 * Inflates the share layout and, once the view exists, wires its three buttons. Email goes through
 * UtilsApp, while Facebook and Twitter use the ShareUtils variants that send the app's store link,
 * each with the activity the fragment is attached to when the button is clicked.
 */
package com.brasatia.tudien_persian_english.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvinor.frame.ui.BaseFragment;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.utils.ShareUtils;
import com.brasatia.tudien_persian_english.utils.UtilsApp;

/** Share popup: the app by email, Facebook or Twitter. */
public class PopupShareOnly extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false leaves the attaching to the fragment manager.
		return inflater.inflate(R.layout.popup_share_only, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.share_email).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilsApp.shareEmail(getActivity());
			}
		});
		view.findViewById(R.id.share_facebook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.shareFaceBookIntent(getActivity());
			}
		});
		view.findViewById(R.id.share_twitter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.shareTwitterIntent(getActivity());
			}
		});
	}
}
