/*
 * Holds the available filters and the starting selection and hands them to the presenter, cast to
 * FilterListView. applyFilters sends every provided option; clearFilters sends the starting
 * selection.
 */
package com.evdatec.ui.filter

class FilterModel(
    private val filterProvider: FilterProvider,
    private var selectedFilters: List<FilterOption>
) : FilterPresenter() {

    private val presenter: FilterListView
        @JvmName("filterPresenter") get() = getPresenter() as FilterListView

    override fun applyFilters() {
        presenter.showFilterOptions(filterProvider.filters)
    }

    override fun clearFilters() {
        presenter.showSelectedFilters(selectedFilters)
    }
}
