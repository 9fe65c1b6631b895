package com.evdatec.ui.signup.address.location;

import com.elvibex.simplemvp.b_2;

/**
 * Declares no methods; everything comes from b_2.
 */
public abstract class LocationPresenter extends b_2 {
}
