/*
 * Terms screen calls for the heading, terms text, hiding loading and an accept-click hook.
 */
package com.evdatec.ui.signup.termsandconditions;

import com.elvibex.simplemvp.MvpView;
public interface TermsAndConditionsScreenView extends MvpView {
    void showHeading(String heading);
    void hideLoading();
    void showTermsText(String text);
    void onAcceptClicked();
}
