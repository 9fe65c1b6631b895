package validation

import androidx.annotation.StringRes

/** A Brazilian CNPJ (company) number: 14 digits, with dots, slash and dash between them. */
class CnpjMask(@StringRes emptyResId: Int, @StringRes badFormatResId: Int) :
    CpfMask(emptyResId, badFormatResId, digits = 14, separators = "./-")
