package com.evdatec.ui.accountpage.accountaddvehicle;

public interface AddVehicleListener {
    /**
     * Single setter with no matching clear method.
     */
    void setCallback(AccountAddVehicleCallback callback);
}
