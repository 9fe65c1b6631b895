/*
 * Declares the main page contract and extends MvpView. It covers tab selection and visibility, the
 * bottom and navigation bars, camera permission and its rationale, logout and rate-us prompts.
 */
package com.evdatec.ui.mainpage;

import com.elvibex.simplemvp.MvpView;
public interface MainPageView extends MvpView {
    void checkCameraPermission();

    void hideNavigationBar();

    void hideTabBar();

    void openMapTab();

    void selectTab(int tabType);

    void setBottomBarVisible(boolean visible);

    void setTabsEnabled(boolean visible, boolean disable);

    void showHomeTab();

    void showLogoutDialog();

    void showPermissionRationale();

    void showRateUs();

    void showReservationsTab();

    void showTabTitle(String title);
}
