/*
 * Declares the three user actions a filter-screen presenter must handle, on top of a BasePresenter
 * that ties a FilterView to a FilterPresenter model.
 */
package com.evdatec.ui.filter

import com.elvibex.simplemvp.BasePresenter
abstract class FilterPresenter2(
    view: FilterView,
    model: FilterPresenter
) : BasePresenter<FilterView, FilterPresenter>(view, model) {

    companion object {
        private val TAG = FilterPresenter2::class.java.simpleName

        fun getLogTag() = TAG
    }

    abstract fun onCancelClicked()

    abstract fun onClearClicked()

    abstract fun onApplyFilters(filters: List<FilterOption>)
}
