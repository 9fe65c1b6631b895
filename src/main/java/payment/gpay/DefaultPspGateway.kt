/*
 * Implements the payment-service-provider contract with fixed choices: a wallet payment result is
 * acknowledged at once, and every call to a factory method builds a new card form or reservation
 * flow from the collaborators passed in.
 */
package payment.gpay

import account.AccountManager
import android.content.Context
import app.reservation.payment.AbstractReservationFlow
import app.reservation.payment.ThreeDSReservationFlow
import callback.PaymentTokenCallback
import cardform.BaseCardFormView
import cardform.CardFormListener
import com.google.android.gms.wallet.PaymentData
import com.evdatec.domain.model.payment.PSPConfig
import com.evdatec.ui.psp.moneris.MonerisPaymentView
import psp.PaymentServiceProvider
import api.ReservationsApi

/**
 * Fallback [PaymentServiceProvider]: Google Pay data needs no further processing,
 * card entry uses the Moneris form and reservations go through the 3DS flow.
 */
class DefaultPspGateway(
    override val pspConfig: PSPConfig,
) : PaymentServiceProvider {

    override fun processPaymentData(
        paymentData: PaymentData,
        listener: PaymentTokenCallback,
    ) {
        // Never reads paymentData and reports success synchronously, before this method returns.
        listener.onSuccess("")
    }

    override fun createCardFormView(
        context: Context,
        pspCardFormListener: CardFormListener,
        creditCardFlow: PaymentServiceProvider.CreditCardFlow,
    ): BaseCardFormView {
        // pspConfig is read by neither factory; the listener and flow are handed to the view
        // unchanged.
        return MonerisPaymentView(context, pspCardFormListener, creditCardFlow)
    }

    override fun createReservationFlow(
        reservationsServiceAPI: ReservationsApi,
        accountManager: AccountManager,
    ): AbstractReservationFlow {
        return ThreeDSReservationFlow(reservationsServiceAPI, accountManager)
    }
}
