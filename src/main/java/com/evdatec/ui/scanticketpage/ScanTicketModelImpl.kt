/*
 * Holds the one ticket string set by submitTicket and routes it. startFetch parses it as a URI:
 * codes with a scheme go to the ticketless API, and everything else goes through stopFetch, which
 * hands the number to the ticket manager. Results go only to the listener given to setListener.
 * The stored userSession preference decides whether a scan starts a session or ends it.
 */
package com.evdatec.ui.scanticketpage

import analytics.Analytics
import android.net.Uri
import account.AccountManager
import api.ReservationsApi
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.EndTicketlessSessionRequest
import com.evdatec.data.dto.api.reservation.request.StartTicketlessSessionRequest
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.TicketReservationView
import com.google.gson.JsonElement
import errors.ApiErrorMapper
import kotlinx.coroutines.Dispatchers
import network.ApiResultListener
import time.DateTime

/**
 * The scan tab's model. A plain number is a parking ticket, kept for the ticket screen. A scanned
 * link (a ticketless deep link) names a car park by its last path segment and opens a ticketless
 * session there, or closes the one the account has open; the session's start is kept in the
 * preferences until then.
 */
class ScanTicketModelImpl(
    private val reservationsApi: ReservationsApi,
    private val accountManager: AccountManager,
    private val preferences: AppPreferences,
    private val analytics: Analytics,
    private val appConfigManager: ManagerProvider,
    private val ticketManager: TicketReservationView,
    @Suppress("UNUSED_PARAMETER") dispatchers: Dispatchers,
) : ScanTicketModel {
    /**
     * Because this is nullable, results produced before setListener is called are dropped by the
     * safe calls.
     */
    private var listener: ScanTicketPageView? = null
    /**
     * Empty until submitTicket runs, then holds the last value submitted.
     */
    private var ticketNumber = ""

    override fun setListener(listener: ScanTicketPageView) {
        this.listener = listener
    }

    override fun cameraStarted() {
        analytics.logEvent("scan_ticket_camera_started", accountManager.isLoggedIn())
    }

    override fun submitTicket(ticketNumber: String) {
        // Trimming makes whitespace-only input count as empty, so "  " reports a scan timeout.
        this.ticketNumber = ticketNumber.trim()
    }

    override fun startFetch() {
        val code = Uri.parse(ticketNumber)
        if (code.scheme == null) {
            stopFetch()
        } else {
            fetchTicketlessSession(code.lastPathSegment)
        }
    }

    override fun stopFetch() {
        // Empty input reports onScanTimeout and stores no ticket.
        if (ticketNumber.isEmpty()) {
            listener?.onScanTimeout()
        } else {
            // The ticket manager gets the number before the listener callback runs.
            ticketManager.setTicketNumber(ticketNumber)
            listener?.onObroRelFailed(ticketNumber)
        }
    }

    override fun isCameraAvailable() = appConfigManager.apiClient.isTicketNumberAlphanumeric()

    private fun fetchTicketlessSession(locationCode: String?) {
        when {
            locationCode == null -> listener?.onScanStarted()
            !accountManager.isLoggedIn() -> listener?.onLoginRequested()
            // A null stored session means none is open, so this call starts one. On success the
            // start time is stored, so the next scan ends the session and sets the value back to
            // null.
            preferences.userSession == null -> reservationsApi.startTicketlessSession(
                StartTicketlessSessionRequest(accountManager.userId, locationCode),
                ticketlessListener { preferences.userSession = DateTime.now(); listener?.onScanCancelled() },
            )
            else -> reservationsApi.endTicketlessSession(
                EndTicketlessSessionRequest(accountManager.userId, locationCode),
                ticketlessListener { preferences.userSession = null; listener?.onScanCompleted() },
            )
        }
    }

    /**
     * Used by both the start and the end call, which differ only in onDone. An API error passes on
     * a mapped message, while failures and network errors pass null. Preferences change only on
     * success, so a failed call leaves the open or closed state as it was.
     */
    private fun ticketlessListener(onDone: () -> Unit) = object : ApiResultListener {
        override fun onSuccess(response: JsonElement) = onDone()

        override fun onError(apiException: ApiException) {
            listener?.onTicketlessSessionError(ApiErrorMapper.toMessage(apiException))
        }

        override fun onFailure() {
            listener?.onTicketlessSessionError(null)
        }

        override fun onNetworkError() {
            listener?.onTicketlessSessionError(null)
        }
    }
}
