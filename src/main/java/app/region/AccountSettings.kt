package app.region

/** Which address fields a region's accounts require. */
class AccountSettings(private val isDistrictRequired: Boolean, private val isStreetNumberRequired: Boolean) {
    fun isDistrictRequired() = isDistrictRequired

    fun isStreetNumberRequired() = isStreetNumberRequired
}
