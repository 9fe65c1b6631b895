/*
 * Converts time increments both ways between TimeIncrementResponse and TimeIncrementDataModel,
 * copying duration and displayText as they are. Both mappers are kept as single shared instances.
 */
package mapper

import com.evdatec.data.dto.api.reservation.response.TimeIncrementResponse
import com.evdatec.domain.model.reservation.TimeIncrementDataModel

/** Maps time increments between the service's answer and the duration wheel. */
object Mappers {

    class TimeIncrementDataModelMapper {
        fun map(from: TimeIncrementResponse) = TimeIncrementDataModel(from.duration, from.displayText)
    }

    class TimeIncrementResponseMapper {
        fun map(from: TimeIncrementDataModel) = TimeIncrementResponse(from.duration, from.displayText)
    }

    /**
     * One instance of each mapper is shared; neither holds state, so reuse across callers is safe.
     */
    val timeIncrementDataModelMapper = TimeIncrementDataModelMapper()

    val timeIncrementResponseMapper = TimeIncrementResponseMapper()
}
