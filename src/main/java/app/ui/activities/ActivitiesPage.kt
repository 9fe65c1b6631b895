package app.ui.activities

import android.content.Context
import androidx.annotation.StringRes
import com.evdatec.R

/** The pages of the My activity tab, in tab order. */
enum class ActivitiesPage(val index: Int, @StringRes val titleRes: Int) {
    ACTIVE(0, R.string.activities_page_active),
    HISTORY(1, R.string.activities_page_history),
    WAITING_LIST(2, R.string.activities_page_waiting_list);

    companion object {
        fun titleForPosition(position: Int, context: Context): String = context.getString(entries[position].titleRes)
    }
}
