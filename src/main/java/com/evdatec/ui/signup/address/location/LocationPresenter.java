package com.evdatec.ui.signup.address.location;

import com.elvibex.simplemvp.MapCameraCallback;
/**
 * Declares no methods; everything comes from MapCameraCallback.
 */
public abstract class LocationPresenter extends MapCameraCallback {
}
