package validation

import androidx.annotation.StringRes
import com.evdatec.R

/**
 * A password: [errorResId] when it is empty, and the length message that the sign-up form fills
 * with [minLength] and [maxLength] when its length is outside them.
 */
class PasswordValidator(
    @StringRes private val errorResId: Int,
    private val minLength: Int,
    private val maxLength: Int,
) : Validator {
    override fun isValid(value: String?): Boolean = findMessage(value) == null

    @StringRes
    fun findMessage(value: String?): Int? = when {
        value.isNullOrEmpty() -> errorResId
        value.length !in minLength..maxLength -> R.string.sign_up_error_password
        else -> null
    }
}
