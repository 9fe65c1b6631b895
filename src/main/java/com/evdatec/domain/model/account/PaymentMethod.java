package com.evdatec.domain.model.account;

/** How a purchase is paid, under the short name that the payment rows show. */
public abstract class PaymentMethod {
    public abstract String getPaymentNameShort();
}
