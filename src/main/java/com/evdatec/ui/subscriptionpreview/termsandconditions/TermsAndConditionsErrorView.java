/*
 * Declares callbacks for the terms step: terms loaded, terms accepted, an acceptance failure with
 * a message, and an API error response.
 */
package com.evdatec.ui.subscriptionpreview.termsandconditions;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.data.dto.api.apierror.ErrorResponseV3;

public interface TermsAndConditionsErrorView extends Presenter {
    void onTermsLoaded();

    void onTermsAccepted();

    void onAcceptFailed(String s);

    void onApiErrorReceived(ErrorResponseV3 responseException);
}
