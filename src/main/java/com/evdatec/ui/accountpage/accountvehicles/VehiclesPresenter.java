/*
 * Abstract presenter bound to VehiclesView through BasePresenter. Subclasses load vehicles and
 * save a single vehicle.
 */
package com.evdatec.ui.accountpage.accountvehicles;

import vehicle.Vehicle;

import com.evdatec.ui.base.BasePresenter;

public abstract class VehiclesPresenter extends BasePresenter<VehiclesView> {
    public abstract void loadVehicles();

    public abstract void saveVehicle(Vehicle vehicle);
}
