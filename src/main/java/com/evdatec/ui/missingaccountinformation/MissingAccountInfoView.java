/*
 * Declares the missing account information screen contract and extends MvpView. It covers the step
 * index, submit and skip buttons, loading, success and error messages, a completion dialog, and
 * navigation back or to login.
 */
package com.evdatec.ui.missingaccountinformation;

public interface MissingAccountInfoView extends com.elvibex.simplemvp.MvpView {
    void navigateBack();

    void navigateToLogin();

    void showCompletionDialog();

    void showErrorMessage(int errorMessageRes);

    void showErrorMessage(String message);

    void showLoading();

    void showStepIndex(int stepIndex);

    void showSuccessMessage(int successMessageRes);

    void showSubmitButton();

    void hideSubmitButton();

    void showSkipButton();

    void hideLoading();
}
