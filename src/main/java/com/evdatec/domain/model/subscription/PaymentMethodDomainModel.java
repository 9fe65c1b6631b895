package com.evdatec.domain.model.subscription;

import java.io.Serializable;

/** How a pass is paid: the method's name, and whether it can pay a balance now. */
public class PaymentMethodDomainModel implements Serializable {
    private final String name;
    private final boolean paymentAvailable;

    public PaymentMethodDomainModel(String name, boolean paymentAvailable) {
        this.name = name;
        this.paymentAvailable = paymentAvailable;
    }

    public String getName() {
        return name;
    }

    public boolean isPaymentAvailable() {
        return paymentAvailable;
    }
}
