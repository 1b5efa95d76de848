/*
 * Stand-in for Google Play services, which no machine here has: only the members that Letter Lock
 * calls, keeping the signed-in account and the event counters in memory. See the README.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Holds the one signed-in account of this process: set when a sign-in intent's result comes back
 * with data, cleared by GoogleSignInClient.signOut.
 */
public class GoogleSignIn {
    /** Status code of a sign-in that the player cancelled. */
    static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount lastSignedInAccount = null;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "sign-in returned no data"));
        }
        lastSignedInAccount = new GoogleSignInAccount();
        return new Task<>(lastSignedInAccount, null);
    }
}
