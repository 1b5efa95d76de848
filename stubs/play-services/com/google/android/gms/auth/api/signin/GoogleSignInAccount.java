/*
 * Stand-in for Google Play services, which no machine here has: only the members that Letter Lock
 * calls, keeping the signed-in account and the event counters in memory. See the README.
 */
package com.google.android.gms.auth.api.signin;

/**
 * The player's account, from the moment a sign-in intent's result comes back with data.
 */
public class GoogleSignInAccount {
    @Override
    public String toString() {
        return "GoogleSignInAccount{player}";
    }
}
