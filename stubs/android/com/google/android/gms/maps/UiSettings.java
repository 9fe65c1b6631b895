// Stand-in for the Maps SDK's UiSettings (see GoogleMap): the map's controls, kept and not drawn.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mapToolbarEnabled;

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    /** No gestures move this map, so there is nothing to turn off. */
    public void setAllGesturesEnabled(boolean enabled) {
    }
}
