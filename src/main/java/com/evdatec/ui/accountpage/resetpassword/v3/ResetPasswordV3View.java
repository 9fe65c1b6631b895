/*
 * View callbacks to signal that a code was sent or to show a reset link.
 */
package com.evdatec.ui.accountpage.resetpassword.v3;

import com.elvibex.simplemvp.MvpView;
public interface ResetPasswordV3View extends MvpView {

    void showCodeSent();

    void showResetLink(String link);
}
