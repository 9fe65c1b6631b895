package validation

import androidx.annotation.StringRes

/**
 * A Brazilian CPF number: [emptyResId] when it is empty, [badFormatResId] unless it holds the 11
 * digits of a CPF (dots and dashes between them are allowed).
 */
class CpfMask(
    @StringRes private val emptyResId: Int,
    @StringRes private val badFormatResId: Int,
) : Validator {
    override fun isValid(value: String?): Boolean = findMessage(value) == null

    @StringRes
    fun findMessage(value: String?): Int? = when {
        value.isNullOrBlank() -> emptyResId
        value.filter(Char::isDigit).length != CPF_DIGITS || value.any { !it.isDigit() && it !in ".-" } -> badFormatResId
        else -> null
    }

    /** The message for the field: its error, or [emptyResId] as the hint once it is valid. */
    @StringRes
    fun messageFor(value: String?): Int = findMessage(value) ?: emptyResId

    private companion object {
        const val CPF_DIGITS = 11
    }
}
