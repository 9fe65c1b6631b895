package validation

import androidx.annotation.StringRes

/** The terms box: [errorResId] until it is ticked. */
class TermsValidator(@StringRes private val errorResId: Int) {
    fun isValid(accepted: Boolean): Boolean = accepted

    @StringRes
    fun findMessage(accepted: Boolean): Int? = if (accepted) null else errorResId
}
