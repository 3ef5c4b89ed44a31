/*
 * Keeps ad unit identifiers and the latest interstitial objects in static fields, so any activity
 * can add a Google Mobile Ads banner to a given container or create a Google or Facebook
 * interstitial and reach it later through these fields. Each Load call replaces the instance
 * stored by the previous one.
 */
package videomedia.photo.video.maker.with.music;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Glob {

	public static String Interstitial1 = "interstitial-unit-id";
	public static String fb_Interstitial1 = "fb-interstitial-placement-id";
	public static InterstitialAd interstitial_google;
	public static com.facebook.ads.InterstitialAd interstitial_fb;

	public static void loadGoogleBanner(Activity activity, RelativeLayout container) {
		AdView adView = new AdView(activity);
		container.addView(adView);
		adView.loadAd();
	}

	public static void LoadGoogleInterstitial(Activity activity, String adUnitId) {
		interstitial_google = new InterstitialAd(activity);
		interstitial_google.setAdUnitId(adUnitId);
		interstitial_google.loadAd();
	}

	public static void LoadFBInterstitial(Activity activity, String placementId) {
		interstitial_fb = new com.facebook.ads.InterstitialAd(activity, placementId);
	}
}
