/*
 * Abstract presenter for adding a credit card that adds no members of its own to
 * MapCameraCallback.
 */
package com.evdatec.ui.accountpage.accountaddcreditcard;

import com.elvibex.simplemvp.MapCameraCallback;
public abstract class AddCreditCardPresenter extends MapCameraCallback {}
