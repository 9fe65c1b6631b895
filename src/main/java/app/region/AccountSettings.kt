/*
 * Holds a region's sign-up rules behind read-only accessors. Only the district and street-number
 * requirements must be passed in. The rest default to no CPF or contact requirement, passwords of
 * 8 to 64 characters, an empty default last name and a hidden password.
 */
package app.region

/** Which fields a region's accounts require, and the password length it allows. */
class AccountSettings(
    private val isDistrictRequired: Boolean,
    private val isStreetNumberRequired: Boolean,
    private val isCpfRequired: Boolean = false,
    private val isContactRequired: Boolean = false,
    private val passwordMinLength: Int = 8,
    private val passwordMaxLength: Int = 64,
    private val defaultLastName: String = "",
    private val isPasswordVisibleDefault: Boolean = false,
) {
    fun isDistrictRequired() = isDistrictRequired

    fun isStreetNumberRequired() = isStreetNumberRequired

    fun isCpfRequired() = isCpfRequired

    fun isContactRequired() = isContactRequired

    /**
     * The password bounds can be read as properties or through the getters; each pair returns the
     * same field.
     */
    val minPasswordLength get() = passwordMinLength

    val maxPasswordLength get() = passwordMaxLength

    fun getPasswordMinLength() = passwordMinLength

    fun getPasswordMaxLength() = passwordMaxLength

    fun getDefaultLastName() = defaultLastName

    fun isPasswordVisibleDefault() = isPasswordVisibleDefault
}
