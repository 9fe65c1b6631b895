package com.evdatec.ui.login;

import com.elvibex.simplemvp.MapCameraCallback;
/**
 * Declares no members of its own, so everything comes from MapCameraCallback.
 */
public abstract class LoginPresenter extends MapCameraCallback {
}
