package com.evdatec.ui.scanticketpage

/**
 * Checks a ticket number, scanned or typed, and reports the outcome to its listener: the ticket
 * to pay, a ticketless entry or exit, or an error.
 */
interface ScanTicketModel {
    fun setListener(listener: ScanTicketPageView)

    fun cameraStarted()

    /** Keeps the ticket number for the next check. */
    fun submitTicket(ticketNumber: String)

    /** Checks a scanned code: a ticketless session code or a ticket number. */
    fun startFetch()

    /** Checks a typed ticket number. */
    fun stopFetch()

    /** Whether ticket numbers take letters as well as digits (otherwise the field is numeric). */
    fun isCameraAvailable(): Boolean
}
