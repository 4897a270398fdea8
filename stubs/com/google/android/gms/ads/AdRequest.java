// Stand-in for AdMob's AdRequest: keeps the test devices and network extras it was built with.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdRequest {
	/** For tests: the test device ids. */
	public final List<String> testDevices;
	/** For tests: extras per adapter class (AdMobAdapter carries "npa"). */
	public final Map<Class<?>, Bundle> networkExtras;

	private AdRequest(Builder b) {
		testDevices = Collections.unmodifiableList(new ArrayList<>(b.testDevices));
		networkExtras = Collections.unmodifiableMap(new HashMap<>(b.networkExtras));
	}

	public static final class Builder {
		private final List<String> testDevices = new ArrayList<>();
		private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			networkExtras.put(adapterClass, extras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
