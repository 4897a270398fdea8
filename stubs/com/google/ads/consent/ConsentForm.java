// Stand-in for the consent SDK's ConsentForm: a plain list dialog over the options asked for.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class ConsentForm {
	private final Builder b;

	private ConsentForm(Builder builder) {
		b = builder;
	}

	/** Nothing to fetch: reports loaded at once. */
	public void load() {
		b.listener.onConsentFormLoaded();
	}

	/** Shows "Personalized ads" and "Non-personalized ads" as asked for; the choice is stored and reported. */
	public void show() {
		b.listener.onConsentFormOpened();
		final List<String> labels = new ArrayList<>();
		final List<ConsentStatus> choices = new ArrayList<>();
		if (b.personalized) { labels.add("Personalized ads"); choices.add(ConsentStatus.PERSONALIZED); }
		if (b.nonPersonalized) { labels.add("Non-personalized ads"); choices.add(ConsentStatus.NON_PERSONALIZED); }
		new AlertDialog.Builder(b.context).setCancelable(false).setItems(labels.toArray(new String[0]), (dialog, which) -> {
			ConsentInformation.getInstance(b.context).setConsentStatus(choices.get(which));
			// userPrefersAdFree is always false; the SDK's form can report true when built with an
			// ad-free option.
			b.listener.onConsentFormClosed(choices.get(which), false);
		}).show();
	}

	public static final class Builder {
		private final Context context;
		private ConsentFormListener listener = new ConsentFormListener() { };
		private boolean personalized, nonPersonalized;

		/** The privacy policy URL is not shown by this stand-in. */
		public Builder(Context context, URL privacyUrl) {
			this.context = context;
		}

		public Builder withListener(ConsentFormListener formListener) {
			listener = formListener;
			return this;
		}

		public Builder withPersonalizedAdsOption() {
			personalized = true;
			return this;
		}

		public Builder withNonPersonalizedAdsOption() {
			nonPersonalized = true;
			return this;
		}

		public ConsentForm build() {
			return new ConsentForm(this);
		}
	}
}
