package com.evdatec.ui.signup.address.location

/** The location picker's model: the lists come from their adapters, so it keeps no state. */
class LocationItemListModelImpl : LocationPresenter()
