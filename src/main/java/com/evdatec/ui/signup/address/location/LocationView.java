package com.evdatec.ui.signup.address.location;

import com.elvibex.simplemvp.MvpView;
/**
 * Declares no methods; everything comes from MvpView.
 */
public interface LocationView extends MvpView {
}
