package databinding

/** The instant app's add-card screen has the account's add-card views. */
typealias ActivityInstantAddCreditCardBinding = AccountAddCreditCardBinding
