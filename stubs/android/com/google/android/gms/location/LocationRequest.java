// Stand-in for Play services' LocationRequest (see FusedLocationProviderClient): how often to ask.
package com.google.android.gms.location;

public final class LocationRequest {
    long interval = 1000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }
}
