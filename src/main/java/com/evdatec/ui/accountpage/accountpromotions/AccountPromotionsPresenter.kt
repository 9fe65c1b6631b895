/*
 * Declares the actions the promotions screen forwards to its presenter, which works with a
 * PromotionsListView and a PromotionsPresenter-typed model.
 */
package com.evdatec.ui.accountpage.accountpromotions

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.account.Promotion

abstract class AccountPromotionsPresenter(view: PromotionsListView, model: PromotionsPresenter) :
    BasePresenter<PromotionsListView, PromotionsPresenter>(view, model) {

    abstract fun onCreate()

    abstract fun onBackClicked()

    abstract fun onLocationsRequested(promotion: Promotion)

}
