/*
 * Declares what the car park presenter needs from its model: the car park and its fetched details,
 * the user's state and rights, and the actions it starts (loading, favourites, analytics, season
 * ticket).
 */
package com.evdatec.ui.carpark;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.domain.model.carparkdata.CarPark;
import com.evdatec.domain.model.carparkdata.CarParkDetails;

/**
 * The car park screen's model as its presenter sees it; it answers through the presenter's
 * CarParkDetailsSheetView side.
 */
public abstract class CarParkModel extends MapCameraCallback {
    public abstract CarPark getCarPark();

    /**
     * The presenter reads this null-safely and falls back when it is null.
     */
    public abstract CarParkDetails getCarParkDetails();

    public abstract void logSelectedFromInfo();

    public abstract String getUserName();

    public abstract boolean isUserLoggedIn();

    public abstract boolean canBuySeasonTicket();

    public abstract boolean isExternalSeasonTicket();

    public abstract boolean canReserve();

    public abstract void loadCarParkData();

    public abstract void addToFavourites();

    public abstract void removeFromFavourites();

    public abstract void logCarParkViewed();

    public abstract void openSeasonTicket();
}
