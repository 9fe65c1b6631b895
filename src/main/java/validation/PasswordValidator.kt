package validation

import androidx.annotation.StringRes

/** A password: [errorResId] when it is empty or its length is outside [minLength]..[maxLength]. */
class PasswordValidator(
    @StringRes private val errorResId: Int,
    private val minLength: Int,
    private val maxLength: Int,
) : Validator {
    override fun isValid(value: String?): Boolean = !value.isNullOrEmpty() && value.length in minLength..maxLength

    @StringRes
    fun findMessage(value: String?): Int? = if (isValid(value)) null else errorResId
}
