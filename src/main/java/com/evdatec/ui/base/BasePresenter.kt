package com.evdatec.ui.base

/**
 * Base of the models that report their results to one attached view.
 */
abstract class BasePresenter<V : BaseView> {
    lateinit var view: V

    fun attachView(view: V) {
        this.view = view
    }
}
