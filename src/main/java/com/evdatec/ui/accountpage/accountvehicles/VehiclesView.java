package com.evdatec.ui.accountpage.accountvehicles;

import com.evdatec.ui.base.BaseView;

import java.util.List;

public interface VehiclesView extends BaseView {
    void showAddedVehicles(List vehicles);

    void showEmptyVehicles();

    void showVehicleTitle(String title);

    /**
     * The editable flag applies to the whole list, not to each vehicle.
     */
    void showVehicles(List vehicles, boolean editable);
}
