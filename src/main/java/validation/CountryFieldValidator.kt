package validation

import androidx.annotation.StringRes
import com.evdatec.domain.model.location.Country

/** A country field: valid once a country is chosen; [errorResId] otherwise. */
class CountryFieldValidator(@StringRes private val errorResId: Int) {

    fun isValid(country: Country?): Boolean = country != null

    @StringRes
    fun errorFor(country: Country?): Int? = if (isValid(country)) null else errorResId
}
