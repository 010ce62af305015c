// Stand-in for the ad SDK's banner view: an empty view, no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
		// With no ad loaded the banner takes no room.
		setVisibility(GONE);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * Does nothing here, where the SDK's loadAd requests an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
