/*
 * Totals tax amounts by name across all invoices for the price breakdown. It also reports that a
 * payment method is required only when the configured country is Canada.
 */
package com.evdatec.ui.subscriptionpreview.pricebreakdown

import app.region.AppConfig
import com.evdatec.domain.model.location.Country
import com.evdatec.model.subscription.InvoiceViewData
import java.math.BigDecimal

class TaxBreakdownModel(
    private val appConfig: AppConfig
) : PriceBreakdownPresenter() {

    override fun buildPriceItems(invoices: List<InvoiceViewData>): ArrayList<Pair<String, BigDecimal>> {
        var gst = BigDecimal.ZERO
        var hst = BigDecimal.ZERO
        var pst = BigDecimal.ZERO
        var qst = BigDecimal.ZERO
        var transLink = BigDecimal.ZERO

        // Sums each of the five names over every taxation item of every invoice and ignores any
        // other name. For example, invoices with GST 1.50 and GST 2.25 give GST 3.75.
        invoices.forEach { interval ->
            if (interval.taxationItems.isNotEmpty()) {
                interval.taxationItems.forEach { taxation ->
                    when (taxation.name) {
                        "GST" -> gst = gst.add(taxation.taxAmount)
                        "HST" -> hst = hst.add(taxation.taxAmount)
                        "PST" -> pst = pst.add(taxation.taxAmount)
                        "QST" -> qst = qst.add(taxation.taxAmount)
                        "TransLink" -> transLink = transLink.add(taxation.taxAmount)
                    }
                }
            }
        }

        // All five entries come back in a fixed order even when zero; the activity drops zero rows
        // when it shows them.
        return arrayListOf<Pair<String, BigDecimal>>().apply {
            add("GST" to gst)
            add("HST" to hst)
            add("PST" to pst)
            add("QST" to qst)
            add("TransLink" to transLink)
        }
    }

    override fun isPaymentMethodRequired(): Boolean = appConfig.country == Country.CANADA
}
