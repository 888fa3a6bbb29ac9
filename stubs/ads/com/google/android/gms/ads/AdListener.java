// Stand-in for the Google Mobile Ads SDK class of this name (not served by the registries here):
// only the members the app calls. It never loads an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
