/*
 * Stand-in for Google Mobile Ads' listener: what an ad view or an interstitial tells of its loading.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	/**
	 * The real listener also has onAdOpened and onAdClosed; this stub has only these two.
	 */
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
