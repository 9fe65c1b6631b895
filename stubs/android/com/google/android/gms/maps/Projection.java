// Stand-in for the Maps SDK's Projection (see GoogleMap): Web Mercator between the map's positions
// and its view's pixels, for the camera it was taken at. The camera's target stands at the middle
// of the view less the map's padding; a world is 256 dp wide at zoom 0 and doubles with each step.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final GoogleMap map;
    private final double world;
    private final double centreX;
    private final double centreY;

    Projection(GoogleMap map, CameraPosition camera) {
        this.map = map;
        world = worldSize(map.density(), camera.zoom);
        centreX = x(camera.target.longitude, world);
        centreY = y(camera.target.latitude, world);
    }

    static double worldSize(float density, float zoom) {
        return 256 * density * Math.pow(2, zoom);
    }

    static double x(double longitude, double world) {
        return (longitude + 180) / 360 * world;
    }

    static double y(double latitude, double world) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    static LatLng at(double x, double y, double world) {
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(latitude, x / world * 360 - 180);
    }

    private double viewCentreX() {
        return map.padding[0] + (map.width() - map.padding[0] - map.padding[2]) / 2.0;
    }

    private double viewCentreY() {
        return map.padding[1] + (map.height() - map.padding[1] - map.padding[3]) / 2.0;
    }

    public Point toScreenLocation(LatLng position) {
        double dx = x(position.longitude, world) - centreX;
        if (dx > world / 2) dx -= world;
        if (dx < -world / 2) dx += world;
        return new Point((int) Math.round(viewCentreX() + dx), (int) Math.round(viewCentreY() + y(position.latitude, world) - centreY));
    }

    public LatLng fromScreenLocation(Point point) {
        return at(centreX + point.x - viewCentreX(), centreY + point.y - viewCentreY(), world);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromScreenLocation(new Point(0, map.height()));
        LatLng northeast = fromScreenLocation(new Point(map.width(), 0));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }
}
