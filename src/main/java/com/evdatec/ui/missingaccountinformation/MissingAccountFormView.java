/*
 * Declares the missing account form contract and extends Presenter. It fills in the email and
 * phone fields and shows hints and errors given as resource ids.
 */
package com.evdatec.ui.missingaccountinformation;

public interface MissingAccountFormView extends com.elvibex.simplemvp.Presenter {
    void clearErrors();

    void setEmail(String email);

    void setPhoneNumber(String phoneNumber);

    void showFieldError(int errorMessageRes);

    void showFieldHint(int hintRes);

    void showForm();
}
