/*
 * Lists what the subscription car park screen can be told to render: title, address, prices,
 * availability, levels, contact data, a map with marker, camera, zoom and route, and the sheets
 * and dialogs around them. Every method is abstract except showNoParkingMessage, which empties the
 * info rows through clearInfoViews. Implementers therefore supply clearInfoViews once, and both
 * names work.
 */
package com.evdatec.ui.subscriptioncarpark;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.elvibex.simplemvp.MvpView;
import com.evdatec.domain.model.carparkdata.CarParkDetails;
import com.evdatec.model.subscription.SubscriptionCarPark;

import com.evdatec.domain.model.carparkdata.CarParkSiteStatistic;
import com.evdatec.model.carparkdata.CarParkService;
import java.util.List;

public interface SubscriptionCarParkView extends MvpView {
    void showTitle(String title);

    void showAddress(String address);

    void showCarParkSummary(CarParkDetails details);

    void showMapImage(Bitmap bitmap);

    void showCarParkInfo();

    void hideCarParkInfo();

    void showDetailsSheet();

    void hideDetailsSheet();

    /**
     * Both prices arrive as finished strings, so any formatting is done before this call and the
     * view only displays text.
     */
    void showPriceRange(String pricePerHour, String pricePerDay);

    /**
     * The availability's text and its icon are passed as resource ids.
     */
    void showAvailability(int textId, int iconId);

    void drawRoute(List<CarParkSiteStatistic> routePoints, float width);

    void clearMap();

    void showLevels(List<CarParkService> levels);

    void showPhone(String phone);

    void showOpeningHours(String hours);

    void showName(String name);

    void moveMarker(int marker, LatLng latLng);

    void moveCamera(LatLng latLng);
    void showZoomLevel(int zoomLevel);

    void showRoutePreview();

    void requestLocationPermission();
    void openDirections();
    void showNavigationOptions();

    void refreshMap();

    void showEmptyState();

    void showDirectionsDialog();

    /** Empties the page's rows before a car park is shown. */
    void clearInfoViews();

    // The presenter's name for the same step.
    default void showNoParkingMessage() {
        clearInfoViews();
    }

    void showSubscriptionCarPark(SubscriptionCarPark subscriptionCarPark);

    void showSubscriptionOffer();

    void sendEmail(String email);

    void callPhone(String phone);
}
