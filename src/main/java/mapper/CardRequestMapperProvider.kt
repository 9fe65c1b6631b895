package mapper

import com.evdatec.data.dto.api.account.request.LazAccountCardRequest
import com.evdatec.domain.model.payment.LazAccountCardModel

/** Maps the card the payment form returns to the account service's card request. */
object CardRequestMapperProvider {

    class CardRequestMapper {
        fun map(card: LazAccountCardModel): LazAccountCardRequest = LazAccountCardRequest().apply {
            ccToken = card.ccToken
            expDate = card.expDate
            cardType = card.cardType
            cardLast4 = card.cardLast4
            cardholderName = card.name
        }
    }

    private val mapper = CardRequestMapper()

    fun cardRequestMapper(): CardRequestMapper = mapper
}
