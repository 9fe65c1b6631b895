/*
 * Reports vehicle-type errors by string id and a saved event.
 */
package com.evdatec.ui.signup.vehicle;

import com.elvibex.simplemvp.Presenter;
public interface VehicleSignupView extends Presenter {
    void showVehicleTypeError(int messageStringId);
    void onVehicleSaved();
}
