/*
 * Abstract add-vehicle presenter whose subclasses hold the selected country and state. They answer
 * whether the plate is valid, whether a state is required and whether submit is enabled, and they
 * handle submitting and saving a Vehicle.
 */
package com.evdatec.ui.accountpage.accountaddvehicle;

import vehicle.Vehicle;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.domain.model.location.Country;
import com.evdatec.model.parcel.location.State;

public abstract class AddVehiclePresenter extends MapCameraCallback {
    public abstract Country getSelectedCountry();

    public abstract boolean isPlateValid();

    public abstract boolean isStateRequired();

    public abstract boolean isSubmitEnabled();

    public abstract void onSubmit();

    public abstract void setSelectedCountry(Country country);

    public abstract void setSelectedState(State state);

    public abstract void saveVehicle(Vehicle vehicle);
}
