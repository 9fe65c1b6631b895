package com.evdatec.ui.carpark;

import android.graphics.Bitmap;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.domain.model.carparkdata.CarParkDetails;

/**
 * Sheet-level contract that extends Presenter, while the screen-level CarParkView extends MvpView.
 */
public interface CarParkDetailsSheetView extends Presenter {
    void hideDetailsSheet();

    void setBookButtonEnabled(boolean enabled);

    void showCarParkPhoto(Bitmap bitmap);

    void showCarParkTitle(String title);

    void showDetails(CarParkDetails carParkDetailsDomainModel);

    void showDetailsSheet();
}
