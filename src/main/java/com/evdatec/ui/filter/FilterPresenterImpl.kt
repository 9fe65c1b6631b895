/*
 * Relays between FilterActivity and FilterModel. As a FilterListView it forwards the model's
 * output to the view, and it turns each button press into view calls.
 */
package com.evdatec.ui.filter

class FilterPresenterImpl(
    view: FilterView,
    model: FilterPresenter
) : FilterPresenter2(view, model), FilterListView {

    override fun showFilterOptions(filters: List<FilterOption>) {
        view?.showPriceOptions(filters)
    }

    override fun showSelectedFilters(filters: List<FilterOption>) {
        view?.showAmenities(filters)
    }

    /**
     * The options must be shown before the selection, because ticking looks up boxes that
     * showFilterOptions creates.
     */
    override fun onStart() {
        model.applyFilters()
        model.clearFilters()
    }

    override fun onCancelClicked() {
        view?.setResultCanceled()
        view?.closeView()
    }

    override fun onClearClicked() {
        view?.showEmptyResults()
    }

    override fun onApplyFilters(filters: List<FilterOption>) {
        view?.showResults(filters)
        view?.closeView()
    }

}
