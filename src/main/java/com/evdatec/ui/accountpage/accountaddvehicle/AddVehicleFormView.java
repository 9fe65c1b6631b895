/*
 * Fills a vehicle form field with its enabled flag, shows a resource-id error, or shows the
 * vehicle name.
 */
package com.evdatec.ui.accountpage.accountaddvehicle;

import com.elvibex.simplemvp.MvpView;

public interface AddVehicleFormView extends MvpView {
    void showFieldErrorRes(int errorResId);

    void showFieldValue(String value, boolean enabled);

    void showVehicleName(String vehicleName);
}
