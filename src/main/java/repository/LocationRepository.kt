package repository

import com.evdatec.domain.model.location.Country
import com.evdatec.model.parcel.location.State

/** The states or provinces that a country's plates and addresses can name. */
object LocationRepository {
    @JvmStatic
    fun getStates(country: Country): List<State> = State.entries.filter { it.country == country }
}
