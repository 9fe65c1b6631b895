/*
 * Abstract presenter for the price breakdown: it reports whether a payment method is required and
 * turns invoices into label and amount pairs for display.
 */
package com.evdatec.ui.subscriptionpreview.pricebreakdown;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.model.subscription.InvoiceViewData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public abstract class PriceBreakdownPresenter extends MapCameraCallback {
    public abstract boolean isPaymentMethodRequired();

    public abstract ArrayList<Pair<String, BigDecimal>> buildPriceItems(List<InvoiceViewData> invoices);
}
