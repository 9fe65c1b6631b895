package mapper

import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.payment.LazAccountCardModel

/** Maps the card the payment form returns to the card that a guest pays with. */
object CardMapper {

    class Mapper {
        fun map(card: LazAccountCardModel) = CreditCard(
            ccToken = card.ccToken,
            cardName = card.name,
            cardType = card.cardType,
            expDate = card.expDate,
            cardLast4Long = card.cardLast4,
        )
    }

    private val mapper = Mapper()

    fun getMapper() = mapper
}
