package com.evdatec.ui.signup.activation;

import com.elvibex.simplemvp.b_2;

public abstract class ActivationPresenter extends b_2 {

    /**
     * The only method added on top of b_2; it returns the code as a String.
     */
    public abstract String getActivationCode();

}
