// Stand-in for the Maps SDK's UiSettings (see GoogleMap): the map's controls, kept and not drawn.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mapToolbarEnabled;
    private boolean allGesturesEnabled = true;

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
