package validation

import android.util.Patterns
import androidx.annotation.StringRes

/**
 * An e-mail address field: [emptyResId] when it is left empty, [invalidResId] when it is not an
 * address.
 */
class EmailValidator(
    @StringRes private val emptyResId: Int,
    @StringRes private val invalidResId: Int,
) : Validator {

    override fun isValid(value: String?): Boolean = findMessage(value) == null

    @StringRes
    fun findMessage(value: String?): Int? = when {
        value.isNullOrBlank() -> emptyResId
        !Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches() -> invalidResId
        else -> null
    }

    /** The message's string resource, or 0 for a valid address. */
    @StringRes
    fun validate(value: String?): Int = findMessage(value) ?: 0
}
