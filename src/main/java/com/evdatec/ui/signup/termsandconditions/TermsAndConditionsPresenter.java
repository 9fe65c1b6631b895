package com.evdatec.ui.signup.termsandconditions;

import com.elvibex.simplemvp.b_2;

public abstract class TermsAndConditionsPresenter extends b_2 {
    /**
     * No parameters. What gets loaded is up to the implementation.
     */
    public abstract void loadTerms();
}
