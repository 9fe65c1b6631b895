package com.evdatec.ui.signup.accountverification;

import com.elvibex.simplemvp.e_2;

public interface AccountVerificationView extends e_2 {
    /**
     * The only method added on top of e_2.
     */
    public void openLoginPage();
}
