package com.evdatec.model.mapper

import com.evdatec.data.dto.api.portalservice.response.InvoicesResponse
import com.evdatec.model.subscription.InvoiceViewData
import java.math.BigDecimal
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import java.util.Date

/** Maps the portal's answers to what the screens show. */
object PortalServiceDataMapper {

    /** Invoice lines; a line's period starts at the start of its service day in the device's zone. */
    @JvmStatic
    fun mapInvoiceResponseListToItemList(items: List<InvoicesResponse.InvoiceItem>): List<InvoiceViewData> =
        items.map { item ->
            InvoiceViewData(
                item.chargeName.orEmpty(),
                item.serviceStartDate?.let { Date(LocalDate.parse(it.take(10)).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000) },
                item.amountWithoutTax ?: BigDecimal.ZERO,
                item.taxAmount ?: BigDecimal.ZERO,
                item.taxationItems.orEmpty().map { InvoiceViewData.TaxationItem(it.name.orEmpty(), it.taxAmount ?: BigDecimal.ZERO) },
            )
        }
}
