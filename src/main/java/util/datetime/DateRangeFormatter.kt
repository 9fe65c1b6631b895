/*
 * Formats DateTime values for display in the context's locale. A range collapses to one full date
 * when both ends are equal; otherwise it becomes a short start date and a full end date joined by
 * " - ". Times are formatted by DateUtils.formatTime with no context.
 */
package util.datetime

import android.content.Context
import com.evdatec.core.extensions.locale
import time.DateTime
import utils.DateUtils

object DateRangeFormatter {

    /**
     * Returns the object itself, so calls through getInstance() and through the object name reach
     * the same methods.
     */
    fun getInstance() = this

    fun formatRange(context: Context, chosenFromTime: DateTime, chosenToTime: DateTime): String {
        // Equality is DateTime's ==, so two different times on the same day still produce a range
        // showing that day twice, short then full.
        return if (chosenFromTime == chosenToTime) {
            formatDate(context, chosenFromTime)
        } else {
            formatDateRange(context, chosenFromTime, chosenToTime)
        }
    }

    fun formatFromTime(chosenFromTime: DateTime): String {
        return DateUtils.formatTime(chosenFromTime)
    }

    fun formatDate(context: Context, date: DateTime): String {
        return DateUtils.format(date, "d MMM yyyy", context.locale())
    }

    fun formatShortDate(context: Context, date: DateTime): String {
        return DateUtils.format(date, "d MMM", context.locale())
    }

    fun formatToTime(chosenToTime: DateTime): String {
        return DateUtils.formatTime(chosenToTime)
    }

    /**
     * The start uses "d MMM" without a year, so a range crossing a year end shows only the end
     * date's year.
     */
    fun formatDateRange(context: Context, startDate: DateTime, endDate: DateTime): String {
        return String.format(
            "%s - %s",
            formatShortDate(context, startDate),
            formatDate(context, endDate),
        )
    }
}
