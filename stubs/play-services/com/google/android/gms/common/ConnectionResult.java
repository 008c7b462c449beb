// Stand-in for Google Play services' common API (ConnectionResult): the status code the stand-ins
// report; nothing here ever fails to connect.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
