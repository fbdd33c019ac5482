/*
 * Stand-in for Google Mobile Ads' interstitial: there is no ad server here. It loads as the banner
 * stand-in does (each loadAd answers later, on the main thread, with onAdFailedToLoad: no fill);
 * show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private final AdView ad;

	public InterstitialAd(Context context) {
		ad = new AdView(context);
	}

	public void setAdUnitId(String adUnitId) {
		ad.setAdUnitId(adUnitId);
	}

	public void setAdListener(AdListener adListener) {
		ad.setAdListener(adListener);
	}

	public void loadAd(AdRequest adRequest) {
		ad.loadAd(adRequest);
	}

	public void show() {
	}
}
