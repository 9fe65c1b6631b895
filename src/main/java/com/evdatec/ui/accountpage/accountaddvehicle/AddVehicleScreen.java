/*
 * View side of the add-vehicle screen, combining MvpView with the AddVehicleListener error
 * callback. A presenter uses it to show the country, plate and state, open the country picker, set
 * the save button state, report errors by resource id or text, ask for confirmation, and finish
 * with an OK result.
 */
package com.evdatec.ui.accountpage.accountaddvehicle;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.designsystem.view.button.ButtonState;
import com.evdatec.domain.model.location.Country;

/**
 * Implementers must also provide showInputErrors, inherited from AddVehicleListener.
 */
public interface AddVehicleScreen extends MvpView, AddVehicleListener {
    void hideKeyboard();

    void hideProgress();

    void setResultOk(String result);

    void setButtonState(ButtonState buttonState);

    void showCountry(Country country);

    void showCountryPicker();

    void showErrorMessage(int messageResId);

    void showErrorMessage(String message);

    void showFormErrors();

    void showPlateText(String plate);

    void updateVehicleInput();

    void showConfirmationDialog();

    void showSaveButton();

    void showStateText(String state);

    void showStringError(int errorResId);

    void showTitleRes(int titleResId);
}
