// Stand-in for Google sign-in's GoogleSignInClient: silent sign-in answers at once from GoogleSignIn's account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

	GoogleSignInClient() {
	}

	/** Succeeds with the signed-in account, or fails when there is none. */
	public Task<GoogleSignInAccount> silentSignIn() {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
		return account != null ? Task.forResult(account) : Task.forException(new IllegalStateException("Sign in required"));
	}

	public Intent getSignInIntent() {
		return new Intent(ACTION_SIGN_IN);
	}
}
