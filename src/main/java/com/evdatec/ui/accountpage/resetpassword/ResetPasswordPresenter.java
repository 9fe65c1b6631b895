/*
 * Abstract presenter base whose single operation starts a password reset for a given email.
 */
package com.evdatec.ui.accountpage.resetpassword;

import com.elvibex.simplemvp.MapCameraCallback;
public abstract class ResetPasswordPresenter extends MapCameraCallback {

    public abstract void resetPassword(String email);
}
