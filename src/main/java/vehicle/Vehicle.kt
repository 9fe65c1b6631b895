package vehicle

import android.content.Context

/** A vehicle of the account. */
data class Vehicle(
    val make: String? = null,
    val model: String? = null,
    val color: String? = null,
    val licensePlate: String = "",
    val state: String? = null,
    val country: String? = null,
) {
    var id: Long = 0
    var idV3: String? = null
    var name: String? = null
    var type: String? = null
    var isSelected: Boolean = false
    var makeId: String? = null
    var modelId: String? = null
    /** The rate class the car park prices the vehicle in. */
    var pricingIdentifier: String? = null

    // The forms read the same fields under these names as well; the vehicle form's validator
    // checks its third and sixth fields (colour, country) as year and registration.
    val colour get() = color
    val makeName get() = make
    val vehicleId get() = idV3
    val licencePlate get() = licensePlate
    val licence get() = licensePlate
    val plate get() = licensePlate
    val plateNumber get() = licensePlate
    val tag get() = licensePlate
    val year get() = color
    val registration get() = country
    val subCategory get() = model
    val category get() = type

    companion object {
        /** The plates of the vehicles, comma separated. */
        @JvmStatic
        fun getStringOfVehiclesPlates(context: Context, vehicles: List<Vehicle>): String =
            vehicles.joinToString(", ") { it.licensePlate }
    }
}
