/*
 * Activity hosting a `TabHost` with five icon-only tabs, all of which share one content view.
 * `onCreate` sets the layout, reads the tab titles and calls `setup` before `initialiseTabHost`
 * adds the tabs. It also shows or hides a progress view, and showing it also displays a toast with
 * the given message.
 */
package com.brasatia.tudien_persian_english.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import com.enum_definition.GlobalResources;
import com.renvinor.frame.ui.BaseFragmentActivity;
import com.brasatia.tudien_persian_english.R;

import common_utils.ToastUtils;

public class TabActivity extends BaseFragmentActivity implements GlobalResources.TypeFragment {

	protected TabHost mTabHost;
	protected String[] tabTitles;
	protected FrameLayout fl_popup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_tabs_layout);
		
		//2. Layout share
		fl_popup = (FrameLayout) findViewById(R.id.fl_popup);
		
		// Must hold at least five entries, since indexes 0 to 4 are used below.
		tabTitles = getResources().getStringArray(R.array.home_tabs);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(); // you must call this before adding your tabs!

		initialiseTabHost(savedInstanceState);
	}

	public void closeProgressDialog() {
		findViewById(R.id.progress).setVisibility(View.GONE);
	}

	/**
	 * Uses the same `progress` view that `closeProgressDialog` hides.
	 */
	public void showProgressDialog(String msg) {
		findViewById(R.id.progress).setVisibility(View.VISIBLE);
		ToastUtils.showToast(msg, TabActivity.this);
	}

	// Initialize the TabHost
	private void initialiseTabHost(Bundle args) {

		TabHost.TabSpec spec;

		// Tabs are added in the order of tags 1, 5, 4, 19, 18, with title indexes 0, 4, 3, 2, 1,
		// so a tab's position differs from its title index; the tag is what identifies each tab.
		spec = CreateTabSpec("1");
		spec.setIndicator(createTabView(this, tabTitles[0], R.drawable.btn_lookup));
		mTabHost.addTab(spec);

		// Tab 5
		spec = CreateTabSpec("5");
		spec.setIndicator(createTabView(this, tabTitles[4], R.drawable.btn_more));
		mTabHost.addTab(spec);

		//Tab 4
		spec = CreateTabSpec("4");
		spec.setIndicator(createTabView(this, tabTitles[3], R.drawable.btn_translator));
		mTabHost.addTab(spec);

		spec = CreateTabSpec("19");
		spec.setIndicator(createTabView(this, tabTitles[2], R.drawable.btn_bookmark));
		mTabHost.addTab(spec);

		spec = CreateTabSpec("18");
		spec.setIndicator(createTabView(this, tabTitles[1], R.drawable.btn_history));
		mTabHost.addTab(spec);

		//Xoa dt ngan cach giua cac tab
		mTabHost.getTabWidget().setStripEnabled(false);
		// Together with the disabled strip, this removes the separators drawn between tabs.
		mTabHost.getTabWidget().setDividerDrawable(null);
	}

	/**
	 * Each factory returns the same `realtabcontent` view, so all tabs share one container.
	 */
	private TabHost.TabSpec CreateTabSpec(String tag) {
		TabHost.TabSpec spec = mTabHost.newTabSpec(tag);
		spec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent);
			}
		});

		return spec;
	}

	@SuppressLint("InflateParams")
	protected static View createTabView(final Context context, final String text, final int rc) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		((ImageView) view).setImageResource(rc);
		return view;
	}

	@SuppressLint("InflateParams")
	protected static View createTabViewWithNotification(final Context context, final String text, final int rc) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View tabView = layoutInflater.inflate(R.layout.tab_with_notification, null)
				.findViewById(R.id.tab_field_numbernotification);

		ImageView iv = (ImageView) tabView.findViewById(R.id.tabsLayout);
		iv.setImageResource(rc);

		return tabView;
	}
}
