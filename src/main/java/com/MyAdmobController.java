/*
 * Shows the home screen's ads: a banner put into the layout_ads frame, and one shared interstitial
 * that is created once and loaded. A connectivity receiver reloads the interstitial whenever the
 * network is up and no ad is loaded. The interstitial must exist, through XulyQCFull or
 * checkAndKhoitaoQuangcaoFull, before requestNewInterstitial runs or the receiver fires.
 * releaseQC_Callbacks undoes the shared state: the flagQC reset pending on the main-thread handler
 * and the registered receiver.
 */
package com;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.brasatia.tudien_persian_english.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import common_utils.CheckInternet;

/** The banner and the full-screen ad of the home screen. */
public class MyAdmobController {
	static final String BANNER_ID = "banner-ad-unit-id";
	static final String FULL_ID = "interstitial-ad-unit-id";

	public static InterstitialAd mInterstitialAd;
	public static int flagQC = 1;
	public static Handler h = new Handler(Looper.getMainLooper());
	/**
	 * Only sets flagQC back to 1; it runs on the main thread when posted to h.
	 */
	public static Runnable rQuangcao = new Runnable() {
		@Override
		public void run() {
			flagQC = 1;
		}
	};
	static Context receiverContext;
	static BroadcastReceiver networkReceiver;

	public static void HienThiQCBanner(Activity a) {
		FrameLayout layout = (FrameLayout) a.findViewById(R.id.layout_ads);
		AdView adView = new AdView(a);
		adView.setAdUnitId(BANNER_ID);
		adView.setAdSize(AdSize.BANNER);
		// Clearing first keeps a single banner in the frame when this is called again.
		layout.removeAllViews();
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	public static void XulyQCFull(Activity a) {
		checkAndKhoitaoQuangcaoFull(a);
		requestNewInterstitial();
	}

	public static void listenNetworkChangeToRequestAdsFull(Activity a) {
		// Drops any earlier receiver first, so repeated calls leave exactly one registered.
		releaseReceiver();
		receiverContext = a.getApplicationContext();
		networkReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (CheckInternet.isNetworkAvailable(context) && !mInterstitialAd.isLoaded())
					requestNewInterstitial();
			}
		};
		receiverContext.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static void checkAndKhoitaoQuangcaoFull(Activity a) {
		// Created once; later calls keep the first instance and its ad unit, whatever activity
		// they pass.
		if (mInterstitialAd == null) {
			mInterstitialAd = new InterstitialAd(a);
			mInterstitialAd.setAdUnitId(FULL_ID);
		}
	}

	/**
	 * Requires mInterstitialAd to have been created first.
	 */
	public static void requestNewInterstitial() {
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public static void releaseQC_Callbacks() {
		h.removeCallbacks(rQuangcao);
		releaseReceiver();
	}

	static void releaseReceiver() {
		if (networkReceiver != null) {
			receiverContext.unregisterReceiver(networkReceiver);
			// Nulling makes a second release a no-op.
			networkReceiver = null;
		}
	}
}
