// Stand-in for AdMob's banner AdView: a plain view that shows nothing; every load succeeds at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdListener listener;
	/** For tests: the last request given to loadAd, null before. */
	public AdRequest lastRequest;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * Ignored; AdMob's loadAd throws when unset.
	 */
	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	/** Tells the listener onAdLoaded at once. */
	public void loadAd(AdRequest request) {
		lastRequest = request;
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
