/*
 * Shows a scrolling list of countries, or of one country's states, and hands the picked item back
 * to the caller as an activity result. createIntent stores a request code and an optional country
 * in the extras. onCreate reads the code to pick the toolbar title, and createAdapter reads it
 * again to build either a CountryListAdapter or a StateListAdapter filled from LocationRepository.
 * A tap in either list goes through a companion helper to returnSelectedCountry or
 * returnSelectedState, which echo the request code back and finish the activity.
 */
package com.evdatec.ui.signup.address.location

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListAdapter
import androidx.annotation.StringRes
import app.databinding.ListToolbarBinding
import com.evdatec.R
import com.evdatec.adapter.CountryListAdapter
import com.evdatec.adapter.StateListAdapter
import com.evdatec.domain.model.location.Country
import com.evdatec.model.parcel.location.State
import com.evdatec.ui.base.BaseActivity
import repository.LocationRepository

class LocationItemListActivity : BaseActivity(), LocationView {

    companion object {

        private val logTag = LocationItemListActivity::class.java.simpleName

        /**
         * The country is stored under the same key that createAdapter reads for the state codes
         * 883 to 885, so state pickers need it; country pickers can leave it null.
         */
        fun createIntent(context: Context, requestCode: Int, detail: Country? = null): Intent {
            val intent = Intent(context, LocationItemListActivity::class.java)
            intent.putExtra("extra_request_code", requestCode)
            intent.putExtra("bundle_extra_selected_country", detail)
            return intent
        }

        /**
         * These companion helpers only forward to the activity's private methods, so the adapter
         * and toolbar lambdas don't hold the logic themselves.
         */
        private fun onCountrySelected(activity: LocationItemListActivity, country: Country) {
            activity.returnSelectedCountry(country)
        }

        private fun onStateSelected(activity: LocationItemListActivity, state: State) {
            activity.returnSelectedState(state)
        }

        private fun onCloseButtonClicked(activity: LocationItemListActivity, view: View) {
            activity.onBackPressed()
        }

    }

    /**
     * Inside the object expression, plain this is the listener, so this@LocationItemListActivity
     * is needed to pass the activity to the companion helper.
     */
    private val stateSelectedListener = object : StateListAdapter.StateSelectionListener{
        override fun onStateSelected(viewModel: State) {
            onStateSelected(this@LocationItemListActivity, viewModel)
        }
    }

    // Request codes 881 and 882 pick a country, 883 to 885 pick a state of the passed country
    private fun createAdapter(): ListAdapter {
        // getInt gives 0 for a missing key and the safe call gives null when there are no extras;
        // both fall to the else branch and throw.
        val requestCode = intent.extras?.getInt("extra_request_code")
        return when (requestCode) {
            881,
            882 -> {
                // This return leaves createAdapter directly, with the country listener already
                // attached by also.
                return CountryListAdapter(this).also {
                    it.setOnCountrySelectedListener { country ->
                        onCountrySelected(this, country)
                    }
                }
            }

            883,
            884,
            885 -> {
                // This reads back the country that createIntent stored.
                val country = intent.extras?.getSerializable("bundle_extra_selected_country") as Country
                StateListAdapter(LocationRepository.getStates(country).toList(), stateSelectedListener)
            }
            else -> {
                throw Exception("Unsupported requestCode")
            }
        }
    }

    /**
     * This uses the same code ranges as createAdapter, so a new code must be added to both. For
     * example, 884 gives the select-state title, while 0 or null throws.
     */
    private fun getTitleResId(requestCode: Int?): Int {
        return when (requestCode) {
            881,
            882 -> R.string.toolbar_title_select_country

            883,
            884,
            885 -> R.string.toolbar_title_select_state

            else -> {
                throw Exception("Unsupported requestCode")
            }
        }
    }

    /**
     * The binding is inflated on first access, which is setContentView in onCreate, and only the
     * main thread touches it.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ListToolbarBinding.inflate(layoutInflater) }

    override fun initialisePresenter() =
        LocationItemListPresenter(this, LocationItemListModelImpl())

    override fun callSetupPresenter() = setupPresenter(this, logTag, LocationItemListBasePresenter.tag)

    /**
     * setContentView must run before the toolbar and list setup because both use binding views. An
     * unsupported code throws in getTitleResId before any adapter is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val requestCode = intent.extras?.getInt("extra_request_code")
        setupCloseButton(getTitleResId(requestCode))
        setupList()
    }

    private fun setupList() {
        binding.listView.run {
            isFastScrollEnabled = true
            adapter = createAdapter()
        }
    }

    /**
     * The result carries the chosen country plus the original request code, so a caller that
     * shares one result handler can tell 881 from 882.
     */
    private fun returnSelectedCountry(country: Country) {
        Intent().run {
            putExtra("bundle_extra_selected_country", country)
            putExtra("extra_request_code", intent.extras?.getInt("extra_request_code"))
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    /**
     * Only the state's code is returned, not the whole State object.
     */
    private fun returnSelectedState(state: State) {
        Intent().run {
            putExtra("bundle_extra_selected_state_code", state.stateCode)
            putExtra("extra_request_code", intent.extras?.getInt("extra_request_code"))
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    private fun setupCloseButton(@StringRes titleResId: Int) {
        binding.toolbar.run {
            setCloseButtonVisibility(true)
            setOnCloseButtonClickListener { onCloseButtonClicked(this@LocationItemListActivity, it) }
            setToolbarTitle(getString(titleResId))
        }
    }

}
