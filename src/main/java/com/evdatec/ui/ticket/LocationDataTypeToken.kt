package com.evdatec.ui.ticket

import reflect.TypeTokenBase
import com.evdatec.data.dto.api.reservation.response.LocationDataBindResponse
import java.util.ArrayList

/**
 * Supplies the full generic list type that parseLocationDataResponseJson passes on.
 */
internal class LocationDataTypeToken : TypeTokenBase<ArrayList<LocationDataBindResponse>>()
