package com.evdatec.ui.accountpage.resetpassword.v3;

import com.elvibex.simplemvp.b_2;

/**
 * Declares no members of its own.
 */
public abstract class ResetPasswordV3Presenter extends b_2 {

}
