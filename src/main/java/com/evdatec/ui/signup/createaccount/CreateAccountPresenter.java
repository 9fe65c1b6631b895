package com.evdatec.ui.signup.createaccount;

import com.elvibex.simplemvp.b_2;

/**
 * Declares no methods; everything comes from b_2.
 */
public abstract class CreateAccountPresenter extends b_2 {
}
