/*
 * Holds one shared AccountMapper that turns an account response into an AccountModel. The
 * accountMapper property, getMapper and instance all return that same object.
 */
package app.parking.mapper

import com.evdatec.data.dto.api.account.response.AccountApiCallResponse
import com.evdatec.domain.model.account.AccountModel
import com.evdatec.domain.model.account.Address
import com.evdatec.domain.model.account.ParkingIndividualDetail
import com.evdatec.domain.model.account.UserInfo

/** Maps account responses to the account the app keeps. */
object AccountMapperProvider {

    class AccountMapper {
        /**
         * Reads response.data. Each missing text becomes an empty string, each missing address a
         * default Address, and each missing list an empty one; accountKey passes through as it is.
         * The id fills both the model and its user info, and homeAddress becomes deliveryAddress.
         */
        fun map(response: AccountApiCallResponse): AccountModel = response.data.let {
            AccountModel(
                idV3 = it.id.orEmpty(),
                userInfo = UserInfo(
                    idV3 = it.id.orEmpty(),
                    email = it.email.orEmpty(),
                    firstName = it.firstName.orEmpty(),
                    lastName = it.lastName.orEmpty(),
                    phone = it.phone.orEmpty(),
                    documentNumber = it.documentNumber.orEmpty(),
                    billingAddress = it.billingAddress?.toAddress() ?: Address(),
                    deliveryAddress = it.homeAddress?.toAddress() ?: Address(),
                ),
                accountKey = it.accountKey,
                creditCards = it.creditCards.orEmpty(),
                promotions = it.promotions.orEmpty(),
                parkingIndividualDetail = ParkingIndividualDetail(it.vehicles.orEmpty()),
            )
        }
    }

    val accountMapper = AccountMapper()

    fun getMapper(): AccountMapper = accountMapper

    fun instance(): AccountMapper = accountMapper
}
