// Stand-in for the Maps SDK's CameraUpdate (see GoogleMap): where a camera move leads, worked out
// against the map that makes it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    abstract CameraPosition apply(GoogleMap map);
}
