package com.evdatec.domain.model.location

/** A supported country, with the pattern its postal codes follow. */
enum class Country(val countryCode: String, val countryPostalCodePattern: String?) {
    CANADA("CA", "[A-Za-z]\\d[A-Za-z] ?\\d[A-Za-z]\\d"),
    UNITED_STATES("US", "\\d{5}(-\\d{4})?"),
    BRAZIL("BR", "\\d{5}-?\\d{3}");

    companion object {
        @JvmStatic
        fun fromCountryCode(code: String?): Country? = entries.firstOrNull { it.countryCode.equals(code, ignoreCase = true) }
    }
}
