package account

import com.evdatec.domain.model.account.AccountModel
import com.evdatec.domain.model.account.UserInfo

/**
 * The signed-in account: its session token, its profile and its language.
 */
interface AccountManager {
    val token: String?
    val userInfo: UserInfo
    val isoLangCode: String

    fun setAuthenticated(authenticated: Boolean)

    fun getAccount(): AccountModel
}
