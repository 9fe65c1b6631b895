/*
 * Extends BaseView to show vehicles, added vehicles, an empty state or an error. showVehicles also
 * takes a flag saying whether the list is editable.
 */
package com.evdatec.ui.accountpage.accountvehicles;

import com.evdatec.ui.base.BaseView;

import java.util.List;

import vehicle.Vehicle;

public interface VehiclesView extends BaseView {
    void showAddedVehicles(List<Vehicle> vehicles);

    void showEmptyVehicles();

    void showVehicleError(String errorMessage);

    void showVehicles(List<Vehicle> vehicles, boolean editable);
}
