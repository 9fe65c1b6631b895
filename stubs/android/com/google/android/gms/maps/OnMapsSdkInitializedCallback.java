// Stand-in for the Maps SDK's OnMapsSdkInitializedCallback (see GoogleMap).
package com.google.android.gms.maps;

public interface OnMapsSdkInitializedCallback {
    void onMapsSdkInitialized(MapsInitializer.Renderer renderer);
}
