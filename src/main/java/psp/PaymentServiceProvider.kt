package psp

import account.AccountManager
import android.content.Context
import api.ReservationsApi
import app.reservation.payment.AbstractReservationFlow
import callback.PaymentTokenCallback
import cardform.BaseCardFormView
import cardform.CardFormListener
import com.evdatec.domain.model.payment.PSPConfig
import com.google.android.gms.wallet.PaymentData

/**
 * The card processor: its card entry form, its handling of Google Pay data and its reservation
 * payment flow.
 */
interface PaymentServiceProvider {
    val pspConfig: PSPConfig

    fun processPaymentData(paymentData: PaymentData, listener: PaymentTokenCallback)

    fun requestToken(paymentData: PaymentData, listener: PaymentTokenCallback) = processPaymentData(paymentData, listener)

    fun requestPaymentToken(paymentData: PaymentData, listener: PaymentTokenCallback) = processPaymentData(paymentData, listener)

    fun createCardFormView(
        context: Context,
        pspCardFormListener: CardFormListener,
        creditCardFlow: CreditCardFlow,
    ): BaseCardFormView

    fun createReservationFlow(reservationsServiceAPI: ReservationsApi, accountManager: AccountManager): AbstractReservationFlow

    fun create(reservationsServiceAPI: ReservationsApi, accountManager: AccountManager) =
        createReservationFlow(reservationsServiceAPI, accountManager)

    /** Where a card is entered: to the account, or to a guest payment of the instant app. */
    enum class CreditCardFlow {
        ACCOUNT,
        INSTANT_APP,
    }
}
