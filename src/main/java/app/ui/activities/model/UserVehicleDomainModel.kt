package app.ui.activities.model

import com.evdatec.domain.model.reservation.VehicleDomainModel

/** The vehicles list of My activity uses the reservation's vehicle model under this name. */
typealias UserVehicleDomainModel = VehicleDomainModel
