package com.evdatec.ui.signup.activation;

import com.elvibex.simplemvp.e_2;

public interface ActivationView extends e_2 {
    /**
     * The parameter is an email address shown in the activation message.
     */
    void showActivationMessage(String email);
}
