/*
 * Vehicle form calls over MvpView for form visibility and for plate, country and category display.
 * They also report per-field errors by string id and set submit state and a registration-required
 * flag.
 */
package com.evdatec.ui.signup.vehicle;

import vehicle.Vehicle;
import com.elvibex.simplemvp.MvpView;
import com.evdatec.designsystem.view.button.ButtonState;
import com.evdatec.domain.model.location.Country;
import com.evdatec.ui.accountpage.accountaddvehicle.AccountAddVehicleCallback;

public interface VehicleFormView extends MvpView{
    /**
     * Takes an AccountAddVehicleCallback from the accountpage package rather than a signup type.
     */
    void setAddVehicleListener(AccountAddVehicleCallback value);
    void showVehicleType(int pos);
    void showVehicleForm();
    void hideVehicleForm();
    void showPlateNumber(String plateNumber);

    void openCountryPicker();
    void showCountry(Country value);
    void showVehicleCategory(Vehicle value);
    void setSubmitButtonState(ButtonState value);
    void showColorError(int stringId);
    void showYearError(int stringId);
    void setRegistrationRequired(boolean value);
    void clearVehicleForm();
}
