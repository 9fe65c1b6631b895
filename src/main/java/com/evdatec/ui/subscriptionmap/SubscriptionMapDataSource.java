/*
 * Fetches car parks near a point within a radius, inside a south-west to north-east box, or by a
 * text query. Each method is a Kotlin suspend function seen from Java: it returns its result
 * directly, or returns a suspension marker and later resumes the given Continuation.
 */
package com.evdatec.ui.subscriptionmap;

import kotlin.coroutines.Continuation;

public interface SubscriptionMapDataSource {
    Object fetchNearbyCarParks(
            double latitude,
            double longitude,
            int radius,
            Continuation continuation
    );

    Object fetchCarParksInBounds(
            double southWestLat,
            double southWestLon,
            double northEastLat,
            double northEastLon,
            int count,
            Continuation continuation
    );

    Object searchCarParks(
            String query,
            Continuation continuation
    );
}
