// Stand-in for Play services' Api (play-services-base goes with play-services-location, see
// location/FusedLocationProviderClient): names a service that a GoogleApiClient connects to.
package com.google.android.gms.common.api;

public final class Api {
    public Api() {
    }
}
