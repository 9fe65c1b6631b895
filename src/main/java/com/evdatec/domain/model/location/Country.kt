package com.evdatec.domain.model.location

enum class Country(val countryCode: String) {
    CANADA("CA"),
    UNITED_STATES("US"),
    BRAZIL("BR");

    companion object {
        @JvmStatic
        fun fromCountryCode(code: String?): Country? = entries.firstOrNull { it.countryCode.equals(code, ignoreCase = true) }
    }
}
