/*
 * Holds the ticket pass passed in by the screen, and reads the store app id from the provider's
 * API client again on every access.
 */
package com.evdatec.instant.canada.scanticket.success

import com.evdatec.manager.ManagerProvider
import com.evdatec.model.parcel.payment.TicketPassParcel

class InstantScanTicketSuccessModel(private val appConfigManager: ManagerProvider, ticketPassInfo: TicketPassParcel?) : InstantScanTicketSuccessContract.ModelOperations() {

    override val ticketPassInfo: TicketPassParcel? = ticketPassInfo
    override val googlePlayAppLink: String
        get() = appConfigManager.apiClient.appId

}
