package validation

/** Checks one text field of a form. */
interface Validator {
    fun isValid(value: String?): Boolean
}
