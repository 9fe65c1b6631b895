package com.evdatec.ui.signup.createaccount;

import com.elvibex.simplemvp.MapCameraCallback;
/**
 * Declares no methods; everything comes from MapCameraCallback.
 */
public abstract class CreateAccountPresenter extends MapCameraCallback {
}
