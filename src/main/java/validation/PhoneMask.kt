package validation

import androidx.annotation.StringRes

/**
 * A required text field: valid when it holds text, no longer than [maxLength] when that is not
 * negative. An invalid field gives the message [errorResId].
 */
open class PhoneMask(@StringRes private val errorResId: Int, private val maxLength: Int = -1) {

    fun isValid(text: String?): Boolean =
        !text.isNullOrBlank() && (maxLength < 0 || text.length <= maxLength)

    @StringRes
    fun getErrorMessage(text: String?): Int? = if (isValid(text)) null else errorResId

    // The forms ask for the message under these names too.
    @StringRes
    fun errorMessage(text: String?): Int? = getErrorMessage(text)

    @StringRes
    fun errorFor(text: String?): Int? = getErrorMessage(text)

    @StringRes
    fun findMessage(text: String?): Int? = getErrorMessage(text)

    /** The field's message, shown whether or not it is valid yet. */
    @StringRes
    fun stepFor(text: String?): Int = getErrorMessage(text) ?: errorResId
}
