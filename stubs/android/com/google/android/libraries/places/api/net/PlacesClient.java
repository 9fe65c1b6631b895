// Stand-in for the Google Places SDK's client. There is no Places service here, so every lookup
// fails as a lookup fails when the service can't be reached.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.Place;

public class PlacesClient {
    /** The place that a prediction names. */
    public Task<Place> fetchPlace(String placeId) {
        return Tasks.forException(new IllegalStateException("Places is not available"));
    }
}
