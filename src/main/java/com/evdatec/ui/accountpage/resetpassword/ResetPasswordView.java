/*
 * Screen callbacks for the reset flow: the form, the email-sent confirmation, user details,
 * completion and back navigation. It extends Presenter rather than MvpView.
 */
package com.evdatec.ui.accountpage.resetpassword;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.domain.model.account.UserInfo;

public interface ResetPasswordView extends Presenter {

    void showResetForm();

    void showEmailSent(String email);

    void showUserInfo(UserInfo userInfo);

    void showPasswordResetDone();

    void navigateBack();
}
