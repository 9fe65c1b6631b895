package com.evdatec.ui.mypurchase

import com.evdatec.data.dto.api.reservation.response.ParkingFeeItemResponse
import com.google.gson.reflect.TypeToken

/** The type of the car park's additional services list, as the fee items response maps to it. */
class FeeItemListType : TypeToken<ArrayList<ParkingFeeItemResponse>>()
