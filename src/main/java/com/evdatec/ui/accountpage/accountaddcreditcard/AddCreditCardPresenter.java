package com.evdatec.ui.accountpage.accountaddcreditcard;

import com.elvibex.simplemvp.b_2;

/**
 * Adds no abstract methods beyond its superclass.
 */
public abstract class AddCreditCardPresenter extends b_2 {}
