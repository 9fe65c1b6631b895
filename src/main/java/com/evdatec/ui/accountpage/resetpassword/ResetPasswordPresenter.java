package com.evdatec.ui.accountpage.resetpassword;

import com.elvibex.simplemvp.b_2;

public abstract class ResetPasswordPresenter extends b_2 {

    public abstract void resetPassword(String email);
}
