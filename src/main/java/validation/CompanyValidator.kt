package validation

import androidx.annotation.StringRes
import com.evdatec.domain.model.account.SignUpUserInfo

/** The company of a business sign-up: [errorResId] while it is empty. */
class CompanyValidator(@StringRes private val errorResId: Int) {
    fun isValid(info: SignUpUserInfo): Boolean = info.company.isNotBlank()

    @StringRes
    fun findMessage(info: SignUpUserInfo): Int? = if (isValid(info)) null else errorResId
}
