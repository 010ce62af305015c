/*
 * Inflates the share-and-rate layout and wires two buttons. Share asks the host activity's
 * funcsController to push the share-only popup, and rate hands the activity to UtilsApp.rating.
 */
package com.brasatia.tudien_persian_english.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvinor.frame.ui.BaseFragment;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;
import com.brasatia.tudien_persian_english.ui.home.MyBaseFragmentWithInput;
import com.brasatia.tudien_persian_english.utils.UtilsApp;

/** Toolbar popup (type 2): share the app or rate it. */
public class PopupShareRating_InputPhoto extends BaseFragment {

	public MyBaseFragmentWithInput fmWithInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.popup_share_rating, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The host activity must be a HomeActivityLifeCycle, because the handler casts
		// getActivity() to it.
		view.findViewById(R.id.popup_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivityLifeCycle) getActivity()).funcsController.pushPopupShareOnly();
			}
		});
		view.findViewById(R.id.popup_rate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilsApp.rating(getActivity());
			}
		});
	}
}
