package transaction

/** The purchase screen's models import the payment transaction from here. */
typealias PaymentTransaction = app.reservation.payment.PaymentTransaction
