/*
 * Stand-in for Google Play services, which no machine here has: only the members that Letter Lock
 * calls, keeping the signed-in account and the event counters in memory. See the README.
 */
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games {
    public static EventsClient getEventsClient(Context context, GoogleSignInAccount account) {
        return new EventsClient(account);
    }
}
