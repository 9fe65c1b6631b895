/*
 * Callbacks for the profile detail screen: show the user info, loading and saved states, errors
 * through UserInfoErrorState or an email error text, unsaved-changes and no-changes notices, a
 * delete confirmation, and the submit button state, and close the view.
 */
package com.evdatec.ui.accountpage.profile;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.designsystem.view.button.ButtonState;
import com.evdatec.domain.model.account.UserInfo;
import com.evdatec.domain.model.account.UserInfoErrorState;

public interface ProfileDetailView extends MvpView {
    void closeView();

    void hideProgress();

    void refreshAccountInfo();

    void setSubmitButtonState(ButtonState buttonState);

    void showDeleteConfirm();

    void showEmailError(String error);

    void showErrorState(UserInfoErrorState userInfoErrorState);

    void showNoChanges();

    void showUserInfo(UserInfo userInfo);

    void showProfileLoading();

    void showProfileSaved();

    void showUnsavedChanges();
}
