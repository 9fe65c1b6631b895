/*
 * Concrete location list presenter that adds only the Presenter interface to its base.
 */
package com.evdatec.ui.signup.address.location

import com.elvibex.simplemvp.Presenter

class LocationItemListPresenter(view: LocationView, model: LocationPresenter)
    : LocationItemListBasePresenter(view, model), Presenter
