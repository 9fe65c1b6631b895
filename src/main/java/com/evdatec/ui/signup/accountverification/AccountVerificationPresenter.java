package com.evdatec.ui.signup.accountverification;

import com.elvibex.simplemvp.MapCameraCallback;
/**
 * Declares no methods; everything comes from MapCameraCallback.
 */
public abstract class AccountVerificationPresenter extends MapCameraCallback {
}
