package validator

import androidx.annotation.StringRes
import com.evdatec.R

/** Checks a required text field that has a longest length. */
class EditTextFieldValidator(
    @StringRes private val emptyStringFieldErrorResource: Int,
    private val maxLength: Int,
) {

    /** The message's string resource, or 0 for a valid value. */
    @StringRes
    fun validate(value: String?): Int = when {
        value.isNullOrBlank() -> emptyStringFieldErrorResource
        value.trim().length > maxLength -> R.string.validation_field_too_long
        else -> 0
    }
}
