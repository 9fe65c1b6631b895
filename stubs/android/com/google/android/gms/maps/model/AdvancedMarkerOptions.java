// Stand-in for the Maps SDK's AdvancedMarkerOptions (see LatLng): the clustering library hands it on
// as MarkerOptions, which the JVM checks when it loads the library's marker collection; no code here
// makes one.
package com.google.android.gms.maps.model;

public class AdvancedMarkerOptions extends MarkerOptions {
}
