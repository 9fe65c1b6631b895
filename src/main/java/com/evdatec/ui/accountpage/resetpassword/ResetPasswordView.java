package com.evdatec.ui.accountpage.resetpassword;

import com.elvibex.simplemvp.d_2;
import com.evdatec.domain.model.account.UserInfo;

public interface ResetPasswordView extends d_2 {

    void showResetForm();

    void showEmailSent(String email);

    void showUserInfo(UserInfo userInfo);

    void showPasswordResetDone();

    void navigateBack();
}
