/*
 * Declares what the terms screen shows: loading, the terms' title and text, an accept button, and
 * the page with a progress value.
 */
package com.evdatec.ui.subscriptionpreview.termsandconditions;

import com.elvibex.simplemvp.MvpView;
public interface TermsAndConditionsView extends MvpView {

    void showLoading();
    void hideLoading();
    void showTermsTitle(String content);
    void showTermsText(String content);
    void showAcceptButton();
    void showTermsPage(int progress);
}
