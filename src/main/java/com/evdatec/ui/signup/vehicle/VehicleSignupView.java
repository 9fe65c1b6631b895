package com.evdatec.ui.signup.vehicle;

import com.elvibex.simplemvp.d_2;

public interface VehicleSignupView extends d_2 {
    /**
     * Takes an int resource id rather than text.
     */
    void showVehicleTypeError(int messageStringId);
    void onVehicleSaved();
}
