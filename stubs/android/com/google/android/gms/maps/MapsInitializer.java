// Stand-in for the Maps SDK's MapsInitializer (see GoogleMap): there is one renderer here, the
// plain one of GoogleMap, reported as the one asked for.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MapsInitializer {
    public enum Renderer { LEGACY, LATEST }

    private MapsInitializer() {
    }

    /** Answers 0, the SDK's "success". */
    public static int initialize(Context context, Renderer preferred, OnMapsSdkInitializedCallback callback) {
        Renderer renderer = preferred == null ? Renderer.LATEST : preferred;
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onMapsSdkInitialized(renderer));
        return 0;
    }
}
