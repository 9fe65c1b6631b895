package com.evdatec.ui.activities.promocode;

import com.elvibex.simplemvp.b_2;

/**
 * Declares no members of its own.
 */
public abstract class PromoCodeBasePresenter extends b_2 {

}
