// Stand-in for Play Games' Games: hands out in-memory leaderboard and achievement clients.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
	private Games() {
	}

	/** Throws IllegalStateException when no account is given. */
	public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
		return new LeaderboardsClient(signedIn(account));
	}

	/** Throws IllegalStateException when no account is given. */
	public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
		return new AchievementsClient(signedIn(account));
	}

	private static GoogleSignInAccount signedIn(GoogleSignInAccount account) {
		if (account == null) {
			throw new IllegalStateException("Not signed in");
		}
		return account;
	}
}
