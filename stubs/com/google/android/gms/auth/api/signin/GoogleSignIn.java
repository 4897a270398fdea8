// Stand-in for Google sign-in: one in-memory account, present only after a call to signIn.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Scope;

public final class GoogleSignIn {
	private static volatile GoogleSignInAccount account;

	private GoogleSignIn() {
	}

	/** The signed-in account, or null (none at start). */
	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return account;
	}

	/** Every scope is granted to a signed-in account. */
	public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
		return account != null;
	}

	/**
	 * Options are ignored; all clients share one account.
	 */
	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	/** For tests: makes this the signed-in account. */
	public static void signIn(GoogleSignInAccount signedIn) {
		account = signedIn;
	}

	/** For tests: forgets the signed-in account. */
	public static void signOut() {
		account = null;
	}
}
