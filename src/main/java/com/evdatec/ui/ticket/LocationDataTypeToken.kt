/*
 * Subclassing TypeToken keeps the ArrayList<LocationDataBindResponse> element type available to
 * Gson at runtime.
 */
package com.evdatec.ui.ticket

import com.google.gson.reflect.TypeToken
import com.evdatec.data.dto.api.reservation.response.LocationDataBindResponse
import java.util.ArrayList

internal class LocationDataTypeToken : TypeToken<ArrayList<LocationDataBindResponse>>()
