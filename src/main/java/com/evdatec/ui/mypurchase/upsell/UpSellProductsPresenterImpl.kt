/*
 * Links the upsell screen to its model. onCreate shows a progress bar, the rate name and the
 * currency, then asks the model to load options. The model answers through the UpsellView methods
 * implemented here, and each of them hides the progress bar before updating the screen. Every view
 * call goes through a nullable cast, so it is skipped when no view is attached.
 */
package com.evdatec.ui.mypurchase.upsell

import com.evdatec.R
import com.evdatec.domain.model.reservation.UpSellProductDomainModel

internal class UpSellProductsPresenterImpl(view: UpsellScreenView, model: UpsellPresenter) :
        UpSellProductsBasePresenter(view, model),
        UpsellView {

    override fun onCreate() {
        (view as UpsellScreenView?)?.run {
            // The progress bar is shown before the request starts, so every result callback below
            // has something to hide.
            showProgressBar()
            showUpsellMessage((model as UpsellPresenter).getUpsellProductId())
            setUpsellCurrency((model as UpsellPresenter).getUpsellCurrency())
        }
        (model as UpsellPresenter).onUpsellAccepted()
    }

    override fun finishWithResultOk() {
        (view as UpsellScreenView?)?.run {
            setResultOk()
            close()
        }
    }

    override fun onProductSelected(upSellProductModel: UpSellProductDomainModel) {
        (view as UpsellScreenView?)?.showUpsellProduct(upSellProductModel)
    }

    override fun showUpsellProducts(upsellProducts: List<UpSellProductDomainModel>) {
        (view as UpsellScreenView?)?.run {
            hideProgressBar()
            // An empty list, including one made from a null options list in the model, opens the
            // upsell page instead of the list.
            if (upsellProducts.isEmpty()) {
                showUpsellPage()
            } else {
                showUpsellList(upsellProducts)
            }
        }
    }

    override fun showUpsellError(errorMessage: String) {
        (view as UpsellScreenView?)?.run {
            hideProgressBar()
            showUpsellTitle(errorMessage)
        }
    }

    override fun onApiRequestFailed() {
        (view as UpsellScreenView?)?.run {
            hideProgressBar()
            showGenericError()
        }
    }

    override fun onApiRequestNetworkFailed() {
        (view as UpsellScreenView?)?.run {
            hideProgressBar()
            setUpsellPosition(R.string.request_not_completed)
        }
    }
}
