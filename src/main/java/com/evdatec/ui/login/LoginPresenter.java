package com.evdatec.ui.login;

import com.elvibex.simplemvp.b_2;

/**
 * Declares no members of its own, so everything comes from b_2.
 */
public abstract class LoginPresenter extends b_2 {
}
