/*
 * Abstract presenter contract for the product chooser, tying a ProductChooserActivityView to a
 * ProductChooserPresenter model through BasePresenter. ProductChooserActivity calls these methods
 * from its lifecycle, list, dialog and result callbacks.
 */
package com.evdatec.ui.reservation.productchooser

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.UpSellProductDomainModel

abstract class ProductChooserPresenter2(
    view: ProductChooserActivityView,
    model: ProductChooserPresenter
) : BasePresenter<ProductChooserActivityView, ProductChooserPresenter>(view, model) {
    abstract fun onViewCreated()
    abstract fun loadDefaultProducts()
    abstract fun reload()
    /**
     * index is the adapter's selected position and is null when no adapter exists.
     */
    abstract fun onProductClicked(product: DisplayRateDomainModel, index: Int?)
    abstract fun confirmProduct(product: DisplayRateDomainModel?)
    abstract fun joinWaitingList(product: DisplayRateDomainModel?)
    abstract fun onWaitingListCancelled()
    abstract fun onCancelled()
    abstract fun onAutoRenewSelected(autoRenew: Boolean)
    abstract fun selectUpSellProduct(product: UpSellProductDomainModel)

    companion object {
        private val TAG = ProductChooserPresenter2::class.java.simpleName

        // Passed by ProductChooserActivity to setupPresenter together with its own tag.
        fun getTag(): String = TAG
    }
}
