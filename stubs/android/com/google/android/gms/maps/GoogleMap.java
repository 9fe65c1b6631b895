// Stand-in for the Maps SDK's GoogleMap (the Maps SDK needs the Play services app, which Robolectric
// lacks; see the README). It draws no real map: it keeps its camera (target and zoom) as the code
// moves it, its padding and its markers, computes what the view shows by Web Mercator from the camera
// and the view's size, draws the markers as their pictures (or dots) on a plain ground, and tells the
// listeners on the main thread as the real map does: the camera's moves (started, move, idle), an
// animation's end, the map loaded, and a tap on a marker or elsewhere on the map.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap implements Marker.Owner {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Surface surface;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    final int[] padding = new int[4];
    private boolean myLocationEnabled;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;

    GoogleMap(Context context) {
        surface = new Surface(context, this);
    }

    View view() {
        return surface;
    }

    /** Hands the map to the code that waits for it, then settles the camera, as a new map does. */
    void whenReady(OnMapReadyCallback callback) {
        main.post(() -> callback.onMapReady(this));
        main.post(this::cameraIdle);
    }

    int width() {
        return surface.getWidth() > 0 ? surface.getWidth() : surface.getResources().getDisplayMetrics().widthPixels;
    }

    int height() {
        return surface.getHeight() > 0 ? surface.getHeight() : surface.getResources().getDisplayMetrics().heightPixels;
    }

    float density() {
        return surface.getResources().getDisplayMetrics().density;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        surface.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        surface.invalidate();
    }

    @Override
    public void onMarkerChanged(Marker marker, boolean removed) {
        if (removed) markers.remove(marker);
        surface.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(this, camera);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        move(update.apply(this), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        move(update.apply(this), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    /** The camera takes its new place at once; the listeners hear of it on the main thread. */
    private void move(CameraPosition to, int reason, CancelableCallback callback) {
        camera = to;
        surface.invalidate();
        main.post(() -> {
            if (cameraMoveStartedListener != null) cameraMoveStartedListener.onCameraMoveStarted(reason);
            if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
            if (callback != null) callback.onFinish();
            cameraIdle();
        });
    }

    private void cameraIdle() {
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) main.post(callback::onMapLoaded);
    }

    /** Info windows are not drawn here, so their adapter and listeners are kept by no one. */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
    }

    /** Markers can't be dragged here. */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    /** A tap at a view point: the top marker drawn there, else the map. */
    private void tap(float x, float y) {
        Projection projection = getProjection();
        Marker hit = null;
        for (Marker marker : markers) {
            if (marker.isVisible() && surface.covers(marker, projection, x, y) && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        if (hit != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) {
                hit.showInfoWindow();
                move(new CameraPosition(hit.getPosition(), camera.zoom), OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    /** The map's view: a plain ground with the markers on it. */
    private static final class Surface extends View {
        private final GoogleMap map;
        private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

        Surface(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xDF));
            dot.setColor(Color.rgb(0x00, 0x5E, 0xB8));
            setClickable(true);
        }

        /** Where a marker's picture stands: centred above its position, or a dot on it. */
        private float[] box(Marker marker, Projection projection) {
            Point at = projection.toScreenLocation(marker.getPosition());
            Bitmap picture = marker.getIcon() == null ? null : marker.getIcon().bitmap(getResources());
            float half = picture == null ? 8 * map.density() : picture.getWidth() / 2f;
            float height = picture == null ? 8 * map.density() : picture.getHeight();
            return picture == null
                    ? new float[]{at.x - half, at.y - half, at.x + half, at.y + half}
                    : new float[]{at.x - half, at.y - height, at.x + half, at.y};
        }

        boolean covers(Marker marker, Projection projection, float x, float y) {
            float[] box = box(marker, projection);
            return box[0] <= x && x <= box[2] && box[1] <= y && y <= box[3];
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Projection projection = map.getProjection();
            for (Marker marker : map.markers) {
                if (!marker.isVisible()) continue;
                float[] box = box(marker, projection);
                Bitmap picture = marker.getIcon() == null ? null : marker.getIcon().bitmap(getResources());
                if (picture != null) canvas.drawBitmap(picture, box[0], box[1], null);
                else canvas.drawCircle((box[0] + box[2]) / 2, (box[1] + box[3]) / 2, (box[2] - box[0]) / 2, dot);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) map.tap(event.getX(), event.getY());
            return true;
        }
    }
}
