package validation

import androidx.annotation.StringRes

/**
 * A Brazilian CPF number: [emptyResId] when it is empty, [badFormatResId] unless it holds the
 * [digits] digits of the document (the [separators] are allowed between them).
 */
open class CpfMask(
    @StringRes private val emptyResId: Int,
    @StringRes private val badFormatResId: Int,
    private val digits: Int = 11,
    private val separators: String = ".-",
) : Validator {
    override fun isValid(value: String?): Boolean = findMessage(value) == null

    @StringRes
    fun findMessage(value: String?): Int? = when {
        value.isNullOrBlank() -> emptyResId
        value.filter(Char::isDigit).length != digits || value.any { !it.isDigit() && it !in separators } -> badFormatResId
        else -> null
    }

    /** The message for the field: its error, or [emptyResId] as the hint once it is valid. */
    @StringRes
    fun messageFor(value: String?): Int = findMessage(value) ?: emptyResId
}
