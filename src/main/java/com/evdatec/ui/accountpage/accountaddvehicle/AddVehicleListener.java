/*
 * Single callback that receives an AccountAddVehicleCallback in order to show input errors.
 */
package com.evdatec.ui.accountpage.accountaddvehicle;

public interface AddVehicleListener {
    void showInputErrors(AccountAddVehicleCallback callback);
}
