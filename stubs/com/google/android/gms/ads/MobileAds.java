// Stand-in for AdMob's MobileAds: remembers the app id and volume, nothing more.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
	/** For tests: the app id given to initialize, null until then. */
	public static volatile String appId;
	/** For tests: the volume given to setAppVolume. */
	public static volatile float appVolume = 1f;

	private MobileAds() {
	}

	public static void initialize(Context context, String applicationId) {
		appId = applicationId;
	}

	/**
	 * Unchecked; AdMob requires 0..1.
	 */
	public static void setAppVolume(float volume) {
		appVolume = volume;
	}
}
