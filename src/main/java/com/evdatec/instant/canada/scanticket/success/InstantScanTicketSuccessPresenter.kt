/*
 * Drives the success screen. On each resume it shows the pass's freeExitUntil time, or hides the
 * message when the model has no pass. A download click opens the store listing for the model's app
 * id.
 */
package com.evdatec.instant.canada.scanticket.success

class InstantScanTicketSuccessPresenter(
    view: InstantScanTicketSuccessContract.View,
    model: InstantScanTicketSuccessContract.ModelOperations
) : InstantScanTicketSuccessContract.ViewPresenterActions(
    view,
    model
), InstantScanTicketSuccessContract.ModelPresenterActions {

    override fun onResume() {
        super.onResume()
        showParkingPassInfo()
    }

    /**
     * googlePlayAppLink is passed as the package name that the view puts into the store URL.
     */
    override fun onDownloadAppClicked() {
        (view as InstantScanTicketSuccessContract.View?)?.openGooglePlay((model as InstantScanTicketSuccessContract.ModelOperations).googlePlayAppLink)
    }

    private fun showParkingPassInfo() {
        val ticketPassInfo = (model as InstantScanTicketSuccessContract.ModelOperations).ticketPassInfo

        // A null view makes the hide call below a no-op, so nothing is shown until a later resume
        // with a view attached.
        if (ticketPassInfo == null || view == null) {
            (view as InstantScanTicketSuccessContract.View?)?.hideAdditionalInfoMessage()
            return
        }

        (view as InstantScanTicketSuccessContract.View?)?.showTicketAdditionalInfoMessage(ticketPassInfo.freeExitUntil)

    }
}
