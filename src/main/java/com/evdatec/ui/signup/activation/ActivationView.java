/*
 * Single-method MvpView extension; showActivationMessage receives an email string.
 */
package com.evdatec.ui.signup.activation;

import com.elvibex.simplemvp.MvpView;
public interface ActivationView extends MvpView {
    void showActivationMessage(String email);
}
