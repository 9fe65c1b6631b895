/*
 * Converts an ExtendDetails record into a UserReservationDomainModel. Most fields are copied
 * across as they are. Status and rate type are parsed from strings, both dates go through
 * DateTime.parse, and each filtered vehicle is converted by the injected VehicleMapper. The promo
 * code and alternative call-to-action switches do not come from the record; they are read from the
 * feature flag controller on every map call.
 */
package app.parking.mapper

import app.data.ExtendDetails
import time.DateTime
import app.domain.DomainMapper
import com.evdatec.domain.model.featureflag.FeatureFlag
import com.evdatec.domain.model.reservation.ParkingStatus
import com.evdatec.domain.model.reservation.RateType
import com.evdatec.domain.model.reservation.UserReservationDomainModel
import featureflag.FeatureFlagController

class ReservationMapper(
  private val vehicleMapper: VehicleMapper,
  private val featureFlagController: FeatureFlagController
): DomainMapper<ExtendDetails, UserReservationDomainModel> {
  fun toDomainModel(from: ExtendDetails) = map(from)

  override fun map(from: ExtendDetails): UserReservationDomainModel {
    return UserReservationDomainModel(
      reservationNumber = from.reservationNumber,
      status = ParkingStatus.fromString(from.status),
      rateType = RateType.fromString(from.rateType),
      carParkExternalName = from.carParkExternalName.orEmpty(),
      startDate = DateTime.parse(from.startDate),
      endDate = DateTime.parse(from.endDate),
      startDateLabel = from.startDateLabel,
      countdown = from.countdown,
      endDateLabel = from.endDateLabel,
      startDateValue = from.startDateValue,
      vehicles = from.filteredVehicleList.map { vehicleMapper.map(it) },
      barrierId = from.barrierId,
      carParkName = from.carParkName,
      ticketTypeValue = from.ticketTypeValue,
      ticketTypeVrn = from.ticketTypeVrn,
      carParkAddress = from.carParkAddress.orEmpty(),
      amount = from.amount.orEmpty(),
      carParkStatus = from.carParkStatus.orEmpty(),
      rateName = from.rateName,
      operatedBy = from.operatedBy,
      eventCartParkAddress = from.eventCartParkAddress,
      exitEndDateLabel = from.exitEndDateLabel,
      carParkSiteStatus = from.carParkSiteStatus,
      freeToPark = from.freeToPark,
      shouldShowPromoCode = isPromoCodeEnabled(),
      shouldShowAltCta = isAltCtaEnabled(),
      vrnEntryTime = from.vrnEntryTime,
      currency = from.currency,
      locationId = from.locationId,
      rateId = from.rateId,
      autoRenew = from.autoRenew,
      cancelable = from.cancelable
    )
  }

  private fun isAltCtaEnabled() =
    featureFlagController.isEnabled(FeatureFlag.MY_ACTIVITY_ALT_CTA)

  private fun isPromoCodeEnabled() =
    featureFlagController.isEnabled(FeatureFlag.MY_ACTIVITY_PROMO_CODE_FEATURE)
}
