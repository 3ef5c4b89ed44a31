// Stand-in for the Facebook Audience Network interstitial: it never fills, so show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context, String placementId) {
	}

	public void loadAd() {
	}

	public void show() {
	}

	public void destroy() {
	}
}
