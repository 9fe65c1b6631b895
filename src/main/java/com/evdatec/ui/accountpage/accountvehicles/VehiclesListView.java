/*
 * Callbacks for a vehicle list covering loading, setting or refreshing vehicles, the count, an
 * empty list, an add button and error text. It extends no base type.
 */
package com.evdatec.ui.accountpage.accountvehicles;

import java.util.List;

import vehicle.Vehicle;

public interface VehiclesListView {
    void hideLoading();

    void refreshVehicles();

    void setVehicles(List<Vehicle> vehicles);

    void showAddVehicleButton();

    void showEmptyList();

    void showLoading();

    void showVehicleCount(int count);

    void showVehicleError(String error);
}
