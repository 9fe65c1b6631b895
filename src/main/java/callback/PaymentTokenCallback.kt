package callback

/** Receives the payment token the card processor made from Google Pay data. */
interface PaymentTokenCallback {
    fun onSuccess(token: String)

    /** The processor made no token. */
    fun onFailure() {}
}
