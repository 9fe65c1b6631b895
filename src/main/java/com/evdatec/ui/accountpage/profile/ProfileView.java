package com.evdatec.ui.accountpage.profile;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.domain.model.account.UserInfo;

/**
 * Extends Presenter to show the user info and email, the edit-profile, change-password and
 * delete-account screens, and a logout dialog.
 */
public interface ProfileView extends Presenter {
    void showChangePassword();

    void showDeleteAccount();

    void showEditProfile();

    void showEmail(String email);

    void showLogoutDialog();

    void showUserInfo(UserInfo userInfo);
}
