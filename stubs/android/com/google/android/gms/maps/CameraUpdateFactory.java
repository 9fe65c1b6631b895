// Stand-in for the Maps SDK's CameraUpdateFactory (see GoogleMap): a position and zoom, or the
// closest zoom (up to 21) that shows a box whole inside an area less padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private static final float MAX_ZOOM = 21f;
    private static final float MIN_ZOOM = 2f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng position, float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return new CameraPosition(position, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
            }
        };
    }

    /** The box in the map's view, less the map's padding and this one. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return fit(bounds, map.width() - map.padding[0] - map.padding[2] - 2 * padding,
                        map.height() - map.padding[1] - map.padding[3] - 2 * padding, map.density());
            }
        };
    }

    /** The box in an area of the given size, less this padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return fit(bounds, width - 2 * padding, height - 2 * padding, map.density());
            }
        };
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, float density) {
        double world = Projection.worldSize(density, 0);
        double west = Projection.x(bounds.southwest.longitude, world);
        double east = Projection.x(bounds.northeast.longitude, world);
        if (east < west) east += world;
        double north = Projection.y(bounds.northeast.latitude, world);
        double south = Projection.y(bounds.southwest.latitude, world);
        double scale = Math.min(Math.max(1, width) / Math.max(east - west, 1e-9), Math.max(1, height) / Math.max(south - north, 1e-9));
        float zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2)));
        return new CameraPosition(Projection.at((west + east) / 2, (north + south) / 2, world), zoom);
    }
}
