package callback

/** Receives the payment token the card processor made from Google Pay data. */
interface PaymentTokenCallback {
    fun onSuccess(token: String)
}
