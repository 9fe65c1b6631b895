package com.evdatec.ui.subscriptionpreview

/** A credential type a pass rate offers ("Physical", "Digital"), as the access options screen lists them. */
typealias AccessOption = String
