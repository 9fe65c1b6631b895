package com.evdatec.ui.subscriptionpreview.termsandconditions;

import com.elvibex.simplemvp.e_2;

public interface TermsAndConditionsView extends e_2 {

    void showLoading();
    void hideLoading();
    void showTermsTitle(String content);
    void showTermsText(String content);
    void showAcceptButton();
    /**
     * progress is a plain int, and the implementation decides its range.
     */
    void showTermsPage(int progress);
}
