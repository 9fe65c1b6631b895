/*
 * Callbacks through which the add-vehicle model reports a form error, a saved vehicle or a failed
 * request.
 */
package com.evdatec.ui.accountpage.accountaddvehicle;

import com.elvibex.simplemvp.Presenter;
public interface AddVehicleModelListener extends Presenter {
    void onError(int errorResId);

    void onVehicleSaved(String value, boolean enabled);

    void onApiError(String vehicleName);
}
