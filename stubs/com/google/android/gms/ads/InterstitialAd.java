// Stand-in for AdMob's InterstitialAd: loads at once; show() counts the showing and unloads it.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private volatile boolean loaded;
	/** For tests: how many times an ad was shown. */
	public volatile int shownCount;
	/** For tests: the last request given to loadAd, null before. */
	public AdRequest lastRequest;

	public InterstitialAd(Context context) {
	}

	/**
	 * Ignored; AdMob's loadAd throws when unset.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isLoading() {
		return false;
	}

	/** Shows the loaded ad (counted); does nothing when none is loaded. */
	public void show() {
		if (loaded) {
			loaded = false;
			shownCount++;
		}
	}
}
