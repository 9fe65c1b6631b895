package com.evdatec.ui.subscriptionpreview.termsandconditions;

import com.elvibex.simplemvp.b_2;

public abstract class TermsAndConditionsPresenter extends b_2 {
    /**
     * This returns nothing, so the loaded terms must be delivered by a callback.
     */
    public abstract void loadTerms();
}
