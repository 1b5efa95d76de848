/*
 * Stand-in for Google Play services, which no machine here has: only the members that Letter Lock
 * calls, keeping the signed-in account and the event counters in memory. See the README.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int DEVELOPER_ERROR = 10;
}
