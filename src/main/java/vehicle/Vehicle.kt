package vehicle

/** A vehicle of the account. */
data class Vehicle(
    val make: String? = null,
    val model: String? = null,
    val color: String? = null,
    val licensePlate: String? = null,
    val state: String? = null,
    val country: String? = null,
) {
    var id: String? = null
    var idV3: String? = null
    var name: String? = null
    var type: String? = null
    var isSelected: Boolean = false
}
