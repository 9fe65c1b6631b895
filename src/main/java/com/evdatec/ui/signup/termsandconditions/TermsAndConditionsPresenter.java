/*
 * Abstract presenter adding one action, loadTerms, to MapCameraCallback.
 */
package com.evdatec.ui.signup.termsandconditions;

import com.elvibex.simplemvp.MapCameraCallback;
public abstract class TermsAndConditionsPresenter extends MapCameraCallback {
    public abstract void loadTerms();
}
