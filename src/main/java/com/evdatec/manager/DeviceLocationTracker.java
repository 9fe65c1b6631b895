/*
 * Tracks the device location through the fused location provider and passes each fix to a single
 * LocationListener. Updates are registered only when the GoogleApiClient is connected and fine or
 * coarse location permission is granted. For that reason requestLocationUpdates runs from the
 * constructor, setListener and refreshLocation, and again from onConnected. Each fix is stored
 * with its arrival time for getLastLocation and isLocationFresh. A fix that arrives with no
 * listener set removes the updates and disconnects the client, and stopTracking does the same.
 */
package com.evdatec.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import java.util.List;

import logging.Logger;

public class DeviceLocationTracker implements GoogleApiClient.ConnectionCallbacks {
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private Context context;
    /**
     * Only setEnabled and isEnabled touch this flag; nothing in this class reads it to start or
     * stop updates.
     */
    private boolean enabled = false;
    private LocationListener listener;
    private GoogleApiClient googleApiClient;
    private Location lastLocation;
    /**
     * Wall-clock time of the last fix in milliseconds, 0 until the first fix arrives.
     */
    private long lastUpdateTime = 0;
    private LocationRequest locationRequest;

    public interface LocationListener {
        void onLocationChanged(Location location);
    }

    public DeviceLocationTracker(Context context) {
        // One result can carry several locations; each goes through updateLocation in order, so
        // lastLocation ends up holding the last of them.
        this.locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                for (Location location : (List<Location>) result.getLocations()) {
                    DeviceLocationTracker.this.updateLocation(location);
                }
            }
        };
        this.context = context;
        googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).addConnectionCallbacks(this).build();
        locationRequest = LocationRequest.create();
        // Requests an update interval of 1000 ms, one update per second.
        locationRequest.setInterval(1000);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        // This runs before any listener is set, so a fix that arrives before setListener stops the
        // updates again.
        requestLocationUpdates();
    }

    private void updateLocation(Location location) {
        Logger.log("Location update - %s", location.toString());
        lastLocation = location;
        lastUpdateTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onLocationChanged(location);
        } else {
            // Nobody is listening any more, so stop receiving updates.
            stopLocationUpdates();
        }
    }

    private void requestLocationUpdates() {
        googleApiClient.connect();
        // If not connected yet, onConnected calls this again.
        if (hasLocationPermission() && googleApiClient.isConnected()) {
            fusedLocationClient.requestLocationUpdates(locationRequest, this.locationCallback, null);
        }
    }

    /**
     * After the callback is removed and the client disconnected, updates resume only through
     * requestLocationUpdates, which connects the client again first.
     */
    private void stopLocationUpdates() {
        if (fusedLocationClient != null)
            fusedLocationClient.removeLocationUpdates(locationCallback);
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * The last known location, as a task. Returns null without location permission, so callers
     * must check the result before using the task.
     */
    public Task<Location> getLocationAvailability() {
        if (hasLocationPermission()) {
            return fusedLocationClient.getLastLocation();
        } else {
            return null;
        }
    }

    public boolean hasLocationPermission() {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns true when the last fix is newer than maxTime milliseconds before now. For example,
     * with maxTime 5000, a fix 3000 ms old gives true and a fix 6000 ms old gives false. Before
     * any fix, lastUpdateTime is 0, so the result is false for any maxTime below the current epoch
     * time.
     */
    public boolean isLocationFresh(long maxTime) {
        return lastUpdateTime > (System.currentTimeMillis() - maxTime);
    }

    public void refreshLocation() {
        requestLocationUpdates();
    }

    /**
     * Nothing happens on suspension; updates are requested again only if onConnected fires later.
     */
    @Override
    public void onConnectionSuspended(int cause) {

    }

    public void stopTracking() {
        listener = null;
        stopLocationUpdates();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        requestLocationUpdates();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Setting a listener also requests updates again, because they may have been stopped while no
     * listener was set.
     */
    public void setListener(LocationListener listener) {
        this.listener = listener;
        requestLocationUpdates();
    }
}
