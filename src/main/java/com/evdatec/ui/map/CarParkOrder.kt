package com.evdatec.ui.map

import com.evdatec.domain.model.location.Country
import com.google.maps.android.clustering.ClusterItem
import java.text.Collator
import java.util.Locale

/** Car parks in the alphabetical order of their names, as the country's language sorts them. */
object CarParkOrder {
    @JvmStatic
    fun <T : ClusterItem> comparatorFor(country: Country): Comparator<T> {
        val language = if (country == Country.BRAZIL) "pt" else "en"
        val collator = Collator.getInstance(Locale(language, country.countryCode))
        return Comparator { first, second -> collator.compare(first.title.orEmpty(), second.title.orEmpty()) }
    }
}
