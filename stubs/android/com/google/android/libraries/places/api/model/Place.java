// Stand-in for the Google Places SDK's place: where it is and the area that shows it.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class Place {
    private final LatLng latLng;
    private final LatLngBounds viewport;

    public Place(LatLng latLng, LatLngBounds viewport) {
        this.latLng = latLng;
        this.viewport = viewport;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public LatLngBounds getViewport() {
        return viewport;
    }
}
