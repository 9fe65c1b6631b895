/*
 * Declares the MVP roles of the success screen: a View the presenter drives, an abstract presenter
 * that adds a download click handler, and a model that exposes the ticket pass and the store app
 * id.
 */
package com.evdatec.instant.canada.scanticket.success

import time.DateTime
import com.elvibex.simplemvp.MapCameraCallback
import com.elvibex.simplemvp.BasePresenter
import com.elvibex.simplemvp.Presenter
import com.elvibex.simplemvp.MvpView
import com.evdatec.model.parcel.payment.TicketPassParcel

interface InstantScanTicketSuccessContract {

    interface ModelPresenterActions : Presenter

    abstract class ViewPresenterActions(view: View, model: ModelOperations) : BasePresenter<View, ModelOperations>(view, model) {

        companion object {
            val TAG: String = ViewPresenterActions::class.java.simpleName
        }

        abstract fun onDownloadAppClicked()
    }

    abstract class ModelOperations : MapCameraCallback() {

        abstract val googlePlayAppLink: String
        /**
         * Nullable; when null the presenter hides the additional info message instead of showing a
         * time.
         */
        abstract val ticketPassInfo: TicketPassParcel?
    }

    interface View : MvpView {
        override fun handleOnBackPressed()
        fun hideAdditionalInfoMessage()
        fun openGooglePlay(packageName: String)
        fun showTicketAdditionalInfoMessage(time: DateTime)
    }
}
