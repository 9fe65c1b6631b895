package com.evdatec.ui.signup.activation;

import com.elvibex.simplemvp.MapCameraCallback;
public abstract class ActivationPresenter extends MapCameraCallback {

    /**
     * The only method added on top of MapCameraCallback; it returns the code as a String.
     */
    public abstract String getActivationCode();

}
