package tokenization

/** The purchase screen's model imports the token callback from here. */
typealias PaymentTokenCallback = callback.PaymentTokenCallback
