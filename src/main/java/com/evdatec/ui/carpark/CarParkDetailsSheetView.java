package com.evdatec.ui.carpark;

import android.graphics.Bitmap;

import com.elvibex.simplemvp.d_2;
import com.evdatec.domain.model.carparkdata.CarParkDetails;

/**
 * Sheet-level contract that extends d_2, while the screen-level CarParkView extends e_2.
 */
public interface CarParkDetailsSheetView extends d_2 {
    void hideDetailsSheet();

    void setBookButtonEnabled(boolean enabled);

    void showCarParkPhoto(Bitmap bitmap);

    void showCarParkTitle(String title);

    void showDetails(CarParkDetails carParkDetailsDomainModel);

    void showDetailsSheet();
}
