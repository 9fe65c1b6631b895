/*
 * Abstract presenter whose single job is loading the terms and conditions.
 */
package com.evdatec.ui.subscriptionpreview.termsandconditions;

import com.elvibex.simplemvp.MapCameraCallback;
public abstract class TermsAndConditionsPresenter extends MapCameraCallback {
    public abstract void loadTerms();
}
