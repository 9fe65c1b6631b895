package com.evdatec.ui.accountpage.accountvehicles;

import java.util.List;

/**
 * Standalone interface that extends no base view type.
 */
public interface VehiclesListView {
    void hideLoading();

    void refreshVehicles();

    void setVehicles(List vehicles);

    void showAddVehicleButton();

    void showEmptyList();

    void showLoading();

    void showVehicleCount(int count);

    void showVehicleError(String error);
}
