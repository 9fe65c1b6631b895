/*
 * Declares the view, presenter and model roles for the payment success screen. The presenter base
 * holds the view and the model, and the model only supplies the package name that the view opens
 * in Google Play.
 */
package com.evdatec.instant.canada.parknow.success

import com.elvibex.simplemvp.MapCameraCallback
import com.elvibex.simplemvp.BasePresenter
import com.elvibex.simplemvp.MvpView
import com.elvibex.simplemvp.Presenter

interface InstantPaymentSuccessContract {

    interface View: MvpView {
        override fun handleOnBackPressed()

        fun openGooglePlay(packageName: String)
    }

    abstract class ViewPresenterActions(view: View, model: ModelOperations): BasePresenter<View, ModelOperations>(view, model) {
        abstract fun onDownloadAppClicked()

        companion object {
            // Passed by the activity to setupPresenter alongside its own tag.
            val TAG: String = ViewPresenterActions::class.java.simpleName
        }
    }

    abstract class ModelOperations: MapCameraCallback() {
        abstract fun getGooglePlayAppLink(): String
    }

    interface ModelPresenterActions : Presenter
}
