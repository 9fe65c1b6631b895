package com.evdatec.ui.accountpage.resetpassword.v3;

import com.elvibex.simplemvp.e_2;

public interface ResetPasswordV3View extends e_2 {

    void showCodeSent();

    void showResetLink(String link);
}
