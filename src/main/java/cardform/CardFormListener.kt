package cardform

import com.evdatec.domain.model.payment.LazAccountCardModel

/** What the card entry form reports: the entered card, or the message of what failed. */
interface CardFormListener {
    fun onCardFormSuccess(card: LazAccountCardModel)
    fun onCardFormFailure(messageRes: Int)
}
