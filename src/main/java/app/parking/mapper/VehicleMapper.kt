package app.parking.mapper

import vehicle.Vehicle
import app.domain.DomainMapper
import com.evdatec.domain.model.reservation.VehicleDomainModel

class VehicleMapper  : DomainMapper<Vehicle, VehicleDomainModel> {
  /**
   * assetId comes from id converted to Long, and number comes from idV3. Missing make and model
   * values become empty strings; the plate is kept as it is.
   */
  override fun map(from: Vehicle): VehicleDomainModel {
    return VehicleDomainModel(
      assetId = from.id.toLong(),
      number = from.idV3,
      makeName = from.makeName.orEmpty(),
      makeId = from.makeId.orEmpty(),
      modelId = from.modelId.orEmpty(),
      licensePlate = from.licensePlate
    )
  }
}
