package com.evdatec.ui.signup.termsandconditions;

import com.elvibex.simplemvp.e_2;

public interface TermsAndConditionsScreenView extends e_2 {
    void showHeading(String heading);
    /**
     * Only hiding is declared here; no matching call shows the loading state.
     */
    void hideLoading();
    void showTermsText(String text);
    void onAcceptClicked();
}
