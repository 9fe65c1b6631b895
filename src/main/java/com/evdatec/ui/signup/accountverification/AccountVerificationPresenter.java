package com.evdatec.ui.signup.accountverification;

import com.elvibex.simplemvp.b_2;

/**
 * Declares no methods; everything comes from b_2.
 */
public abstract class AccountVerificationPresenter extends b_2 {
}
