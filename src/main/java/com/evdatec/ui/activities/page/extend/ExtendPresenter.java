/*
 * Abstract presenter for the extend flow: load its data, choose a vehicle by id, then confirm
 * either plainly or with payment.
 */
package com.evdatec.ui.activities.page.extend;

import time.DateTime;

import com.elvibex.simplemvp.MapCameraCallback;
public abstract class ExtendPresenter extends MapCameraCallback {

    public abstract void loadExtend();

    public abstract void confirmExtend();
    public abstract void extendWithPayment(DateTime cardNumber);

    public abstract void selectVehicle(String vehicleId);

}
