/*
 * Lets the user tick filter options as check boxes and hands the ticked ones back to the caller as
 * an activity result. Selections travel in and out through an intent extra of
 * ParcelableFilterOption wrappers under Extras.SELECTED_FILTERS. At start, FilterPresenterImpl
 * calls showPriceOptions to build one box per available option, then showAmenities to tick the
 * incoming selection. That order matters because ticking finds the boxes by tag. Apply returns
 * RESULT_OK with the ticked options, close returns RESULT_CANCELED, and clear only unticks the
 * boxes.
 */
package com.evdatec.ui.filter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.core.view.children
import databinding.ActivityFilterBinding
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.ui.base.BaseActivity

class FilterActivity : BaseActivity(), FilterView {

    companion object {
        private val TAG = FilterActivity::class.java.simpleName

        fun createIntent(context: Context, selectedFilters: List<FilterOption>): Intent {
            val intent = Intent(context, FilterActivity::class.java)

            return intent.putSelectedFilters(selectedFilters)
        }

        /**
         * Each option is wrapped in ParcelableFilterOption to go into the extra.
         * extractSelectedFilters unwraps them.
         */
        // The map writes and reads its filters under these names.
        fun putFilters(intent: Intent, filters: List<FilterOption>) = intent.putSelectedFilters(filters)

        fun getFilters(intent: Intent) = intent.extractSelectedFilters()

        /**
         * Any earlier list under the same key is replaced. The same intent is returned, so calls
         * can be chained.
         */
        fun Intent.putSelectedFilters(
            selectedFilters: List<FilterOption>
        ): Intent {
            return apply {
                putParcelableArrayListExtra(
                    Extras.SELECTED_FILTERS,
                    selectedFilters.map { ParcelableFilterOption(it) }.toCollection(ArrayList())
                )
            }
        }

        /**
         * Uses the typed lookup from API 33 on and the older untyped lookup below it. A missing
         * extra gives an empty list instead of null.
         */
        fun Intent.extractSelectedFilters(): List<FilterOption> {
            val filters =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getParcelableArrayListExtra(Extras.SELECTED_FILTERS, ParcelableFilterOption::class.java)
                } else {
                    getParcelableArrayListExtra<ParcelableFilterOption>(Extras.SELECTED_FILTERS)
                }
            return (filters ?: listOf()).map {
                it.toFilterOption()
            }
        }
    }

    object Extras {
        const val SELECTED_FILTERS = "ext.selected_filters"
    }

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityFilterBinding.inflate(layoutInflater)
    }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, FilterPresenter2.getLogTag())
    }

    private val filterPresenter
        get() = presenter as FilterPresenter2

    // Filters whose check boxes are ticked, read back from the boxes' tags
    private val selectedFilters
        get() = binding.filtersContainer.children
            .filterIsInstance<CheckBox>()
            .filter { it.isChecked }
            .map { FilterOption.valueOf(it.tag as String) }
            .toList()

    private fun setupListeners() {
        // The ticked boxes are read at the moment of the click, so the result matches the boxes as
        // they are then.
        binding.applyButton.setOnButtonClickListener {
            filterPresenter.onApplyFilters(selectedFilters)
        }
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            setToolbarTitle(getString(R.string.filter_title))
            setCloseButtonVisibility(true)
            setOnCloseButtonClickListener(::onCloseClicked)
            setClearButtonVisibility(true)
            setOnClearButtonClickListener(::onClearClicked)
        }
    }

    private fun onCloseClicked(view: View) {
        filterPresenter.onCancelClicked()
    }

    private fun onClearClicked(view: View) {
        filterPresenter.onClearClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupToolbar()
        setupListeners()
    }

    /**
     * The incoming intent's selection becomes the model's starting selection, which is later
     * replayed into showAmenities.
     */
    override fun initialisePresenter(): FilterPresenter2 =
        FilterPresenterImpl(
            this,
            FilterModel(
                Indigo.getAppServices().let {
                    FilterProvider(
                        it.managerProvider,
                        it.featureFlagController()
                    )
                },
                intent.extractSelectedFilters()
            )
        )

    /**
     * Clears the container first, so a repeated call rebuilds the boxes instead of adding
     * duplicates.
     */
    override fun showPriceOptions(filters: List<FilterOption>) {
        with(binding) {
            filtersContainer.removeAllViews()
            filters.forEach { filter ->
                filtersContainer.addView(createFilterCheckBox(filter))
            }
        }
    }

    /**
     * Each option passed here must already have a box from showPriceOptions, since the result of
     * the tag lookup is cast straight to CheckBox.
     */
    override fun showAmenities(filters: List<FilterOption>) {
        with(binding) {
            filters.forEach { filter ->
                (filtersContainer.findViewWithTag(filter.name) as CheckBox).isChecked = true
            }
        }
    }

    override fun setResultCanceled() {
        setResult(RESULT_CANCELED)
    }

    /**
     * Unticks the check boxes and leaves other children alone. No result is set, and the screen
     * stays open.
     */
    override fun showEmptyResults() {
        with(binding.filtersContainer) {
            val cbCount = childCount

            for (i in 0..cbCount) {
                val child = getChildAt(i)
                if (child is CheckBox) {
                    child.isChecked = false
                }
            }
        }
    }

    private fun createFilterCheckBox(option: FilterOption) =
        CheckBox(this).apply {
            // Only the left padding is set, taken from the R.dimen.dp resource.
            text = getString(option.title)
            tag = option.name
            setPadding(resources.getDimension(R.dimen.dp).toInt(), 0, 0, 0)
        }


    /**
     * Wraps the options the same way createIntent does, so the caller can read them back with
     * getFilters or extractSelectedFilters.
     */
    override fun showResults(filters: List<FilterOption>) {
        setResult(RESULT_OK, Intent().putSelectedFilters(filters))
    }

    override fun closeView() {
        finish()
    }

}
