package com.evdatec.ui.signup.address.location;

import com.elvibex.simplemvp.e_2;

/**
 * Declares no methods; everything comes from e_2.
 */
public interface LocationView extends e_2 {
}
