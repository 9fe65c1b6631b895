/*
 * Forwards the download-button click to the view, passing the model's app id as the package name
 * to open in Google Play.
 */
package com.evdatec.instant.canada.parknow.success

class InstantPaymentSuccessPresenter(view: InstantPaymentSuccessContract.View,
                                     model: InstantPaymentSuccessContract.ModelOperations
): InstantPaymentSuccessContract.ViewPresenterActions(view, model), InstantPaymentSuccessContract.ModelPresenterActions {

    override fun onDownloadAppClicked() {
        view?.openGooglePlay(model.getGooglePlayAppLink())
    }
}
