package com.evdatec.ui.signup.termsandconditions;

import com.elvibex.simplemvp.d_2;

public interface TermsAndConditionsView extends d_2 {
    /**
     * Terms and privacy content arrive as separate strings through separate calls.
     */
    void showTermsContent(String content);
    void showPrivacyContent(String content);
}
