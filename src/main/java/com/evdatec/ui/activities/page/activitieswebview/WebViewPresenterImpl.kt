/*
 * Drives the web view screen. A parking pass link goes straight to the view to load. A reservation
 * id is sent to the receipt API together with the signed-in user's email and session token. Every
 * API callback first clears the refreshing state, then either shows the receipt HTML or reports
 * one of three error outcomes. View calls use safe calls, so results that arrive after the view is
 * gone are dropped.
 */
package com.evdatec.ui.activities.page.activitieswebview

import account.AccountManager
import com.google.gson.JsonElement
import com.elvibex.simplemvp.Presenter
import com.evdatec.Indigo
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.GetReservationReceiptRequest
import com.evdatec.data.dto.api.reservation.response.ReservationItemResponse
import com.evdatec.model.mapper.ResponseJsonMapper
import errors.ApiErrorMapper
import network.ApiResultListener

/**
 * PresenterImpl for activity web view
 */
class WebViewPresenterImpl(
    view: ActivitiesWebView,
    model: ActivitiesWebViewPresenter,
    private val accountManager: AccountManager
) : WebViewPresenter(view, model), Presenter {
    override fun openParkingPassLink(parkingPassLink: String) {
        view?.setRefreshing(true)
        // Refreshing is left on here; the activity's web view client hides the spinner when this
        // URL finishes loading.
        view?.loadUrl(parkingPassLink)
    }

    override fun fetchReservationReceipt(id: String) {
        view?.setRefreshing(true)
        val request = GetReservationReceiptRequest(
            id,
            accountManager.user.email,
            accountManager.getSessionToken()
        )

        Indigo.getAppServices().getApiService().getReservationReceipt(
            request,
            object : ApiResultListener {
                override fun onSuccess(responseJson: JsonElement) {
                    val response = ResponseJsonMapper.responseToObject(
                        responseJson,
                        ReservationItemResponse::class.java
                    )
                    view?.setRefreshing(false)
                    // A null reservationHtml renders an empty page rather than an error.
                    view?.showTitle(response.reservationHtml ?: "")
                }

                override fun onError(apiException: ApiException) {
                    view?.setRefreshing(false)
                    // onError shows the mapped server message, onFailure shows a generic message
                    // and onNetworkError shows the network dialog through reloadPage.
                    view?.showError(ApiErrorMapper.getErrorMessage(apiException))
                }

                override fun onFailure() {
                    view?.setRefreshing(false)
                    view?.showGenericError()
                }

                override fun onNetworkError() {
                    view?.setRefreshing(false)
                    view?.reloadPage()
                }
            }
        )
    }
}
