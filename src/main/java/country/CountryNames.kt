package country

import androidx.annotation.StringRes
import com.evdatec.R
import com.evdatec.domain.model.location.Country

/** The names of the supported countries, as string resources. */
object CountryNames {
    @JvmStatic
    @StringRes
    fun getNameRes(country: Country): Int = when (country) {
        Country.CANADA -> R.string.country_canada
        Country.UNITED_STATES -> R.string.country_united_states
        Country.BRAZIL -> R.string.country_brazil
    }
}
