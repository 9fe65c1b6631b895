/*
 * Defines the upsell screen's presenter contract over UpsellScreenView and UpsellPresenter:
 * onCreate starts loading, onProductSelected shows one chosen product, and finishWithResultOk
 * closes the screen with a success result.
 */
package com.evdatec.ui.mypurchase.upsell

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.reservation.UpSellProductDomainModel

abstract class UpSellProductsBasePresenter(view: UpsellScreenView, model: UpsellPresenter) : BasePresenter<UpsellScreenView, UpsellPresenter>(view, model) {

    abstract fun onCreate()

    abstract fun finishWithResultOk()

    abstract fun onProductSelected(upSellProductModel: UpSellProductDomainModel)

    companion object {
        // Identifies this presenter type by its simple class name.
        val tag: String = UpSellProductsBasePresenter::class.java.simpleName
    }
}
