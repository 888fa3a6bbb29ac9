// Stand-in for the Google Mobile Ads SDK class of this name (not served by the registries here):
// only the members the app calls. It never loads an ad, so isLoaded() is always false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
