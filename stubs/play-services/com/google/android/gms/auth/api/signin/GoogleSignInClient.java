/*
 * Stand-in for Google Play services, which no machine here has: only the members that Letter Lock
 * calls, keeping the signed-in account and the event counters in memory. See the README.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    /** Status code of a silent sign-in with no account to sign in to. */
    private static final int SIGN_IN_REQUIRED = 4;

    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.lastSignedInAccount == null) {
            return new Task<>(null, new ApiException(SIGN_IN_REQUIRED, "sign-in required"));
        }
        return new Task<>(GoogleSignIn.lastSignedInAccount, null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastSignedInAccount = null;
        return new Task<>(null, null);
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
