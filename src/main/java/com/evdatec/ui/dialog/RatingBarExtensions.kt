package com.evdatec.ui.dialog

import android.widget.RatingBar

/** Reports each rating the user picks, as a whole number of stars. */
fun RatingBar.setOnRatingSelected(listener: (Int) -> Unit) =
    setOnRatingBarChangeListener { _, rating, fromUser -> if (fromUser) listener(rating.toInt()) }
