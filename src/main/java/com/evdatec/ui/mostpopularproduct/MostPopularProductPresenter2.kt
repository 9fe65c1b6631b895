/*
 * The abstract presenter ties the view and model types together through BasePresenter. It declares
 * the three user actions the activity triggers, and getTag supplies the key the activity passes
 * when setting up the presenter.
 */
package com.evdatec.ui.mostpopularproduct

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.reservation.DisplayRateDomainModel

abstract class MostPopularProductPresenter2(
    view: MostPopularProductBaseView,
    model: MostPopularProductPresenter,
) : BasePresenter<MostPopularProductBaseView, MostPopularProductPresenter>(view, model) {
    companion object {
        private val TAG = MostPopularProductPresenter2::class.java.simpleName

        fun getTag(): String {
            return TAG
        }
    }

    abstract fun loadProducts()

    abstract fun selectProduct(parkingProduct: DisplayRateDomainModel)

    abstract fun onNoPopularRate()
}
