/*
 * Stand-in for Google Play services, which no machine here has: only the members that Letter Lock
 * calls, keeping the signed-in account and the event counters in memory. See the README.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        private final GoogleSignInOptions options;

        public Builder(GoogleSignInOptions options) {
            this.options = options;
        }

        public GoogleSignInOptions build() {
            return options;
        }
    }
}
