/*
 * Base fragment for the dictionary screen: it inflates the dictionary layout and binds its input
 * box, list, progress bar, clear button, action labels and search-online row to protected fields.
 * It also applies the Tahoma font to the three labels and records a screen view. The fields are
 * null until onViewCreated runs, so subclasses may use them only after that point, as
 * DictionaryTab does from onActivityCreated.
 */
package com.brasatia.tudien_persian_english.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.utils.MyFont;

public class DictionaryTabLayout extends MyBaseFragmentWithInput {
	protected EditText edtInput;
	protected ListView lv;
	protected ProgressBar progress;
	protected ImageView btn_clear;
	protected TextView search_online;
	protected TextView add_your_words;
	protected TextView order_text;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.layout_dictionary, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		edtInput = (EditText) view.findViewById(R.id.ed_input);
		lv = (ListView) view.findViewById(R.id.lv);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		btn_clear = (ImageView) view.findViewById(R.id.btn_clear);
		this.trackScreen("screen tra tu");
		this.search_online = (TextView)view.findViewById(R.id.search_online);
		this.add_your_words = (TextView)view.findViewById(R.id.add_your_own_words);
		this.order_text = (TextView)view.findViewById(R.id.order_text);
		this.layout_search_online = (LinearLayout)view.findViewById(R.id.layout_search_online);
		MyFont.changeFontTahoma(getActivity(), search_online);
		MyFont.changeFontTahoma(getActivity(), add_your_words);		
		MyFont.changeFontTahoma(getActivity(), order_text);
		
	}	
	
	

	/**
	 * Bound in onViewCreated with the other views, and shown or hidden by DictionaryTab.updateUI.
	 */
	protected LinearLayout layout_search_online;
}
