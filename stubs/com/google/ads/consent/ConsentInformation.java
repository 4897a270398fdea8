// Stand-in for the consent SDK's ConsentInformation: one in-memory status, answered at once.
package com.google.ads.consent;

import android.content.Context;

public final class ConsentInformation {
	private static final ConsentInformation INSTANCE = new ConsentInformation();
	/**
	 * Memory only; the SDK persists it in shared preferences.
	 */
	private volatile ConsentStatus status = ConsentStatus.UNKNOWN;
	private volatile boolean inEea;

	private ConsentInformation() {
	}

	public static ConsentInformation getInstance(Context context) {
		return INSTANCE;
	}

	/** Answers at once with the status last chosen. */
	public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
		listener.onConsentInfoUpdated(status);
	}

	/** False unless a test said otherwise. */
	public boolean isRequestLocationInEeaOrUnknown() {
		return inEea;
	}

	/** For tests: whether the user counts as inside the EEA. */
	public void setRequestLocationInEeaOrUnknown(boolean inEeaOrUnknown) {
		inEea = inEeaOrUnknown;
	}

	public ConsentStatus getConsentStatus() {
		return status;
	}

	public void setConsentStatus(ConsentStatus consentStatus) {
		status = consentStatus;
	}
}
