package app.region

import androidx.annotation.StringRes

/** Where the region sells season tickets: a page whose link takes the car park's id. */
data class SeasonTicketConfig(@StringRes val urlResId: Int)
