/*
 * Receives terms and privacy content as separate strings.
 */
package com.evdatec.ui.signup.termsandconditions;

import com.elvibex.simplemvp.Presenter;
public interface TermsAndConditionsView extends Presenter {
    void showTermsContent(String content);
    void showPrivacyContent(String content);
}
