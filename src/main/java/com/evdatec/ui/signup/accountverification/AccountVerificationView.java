package com.evdatec.ui.signup.accountverification;

import com.elvibex.simplemvp.MvpView;
public interface AccountVerificationView extends MvpView {
    /**
     * The only method added on top of MvpView.
     */
    public void openLoginPage();
}
