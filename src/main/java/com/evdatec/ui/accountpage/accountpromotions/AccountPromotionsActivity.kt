/*
 * Hosts the account promotions screen by building the model and presenter, setting up the toolbar
 * and list, then asking the presenter to load. The presenter calls back into
 * showExpiredPromotions, hideProgressBar and showPromotions here. Tapping a promotion asks the
 * presenter for its locations, which come back through showPromotions and open a dialog. Toolbar
 * and list setup come before the presenter's onCreate, since the load's callback fills the list.
 */
package com.evdatec.ui.accountpage.accountpromotions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.PromotionAdapter
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.domain.model.account.Promotion
import com.evdatec.model.account.AccountCouponLocation
import com.evdatec.ui.base.BaseActivity
import app.databinding.AccountPromotionsBinding
import decoration.SpacingItemDecoration
import network.AccountServiceProxy
import utils.NetworkUtils.KeyboardUtils

class AccountPromotionsActivity : BaseActivity(), PromotionsListView {

    companion object {

        private val logTag = AccountPromotionsActivity::class.java.simpleName

        fun createIntent(context: Context): Intent {
            return Intent(context, AccountPromotionsActivity::class.java)
        }
    }

    /**
     * Inflated on first use; the non-synchronized lazy assumes main-thread access only, and
     * setContentView in onCreate is the first access.
     */
    private val binding: AccountPromotionsBinding by lazy(LazyThreadSafetyMode.NONE) { AccountPromotionsBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupRecyclerView()

        (presenter as AccountPromotionsPresenter).onCreate()
    }

    override fun initialisePresenter(): AccountPromotionsPresenter {
        // Wires the model to app-wide services from Indigo; the proxy gets fixed service and auth
        // base URLs plus the shared API call handler.
        val model = AccountPromotionsModelImpl(
                Indigo.getAppServices().accountManager
            , Indigo.getAppServices().managerProvider
            , Indigo.getAppServices().accountApi
            , Indigo.getAppServices().preferencesManager()
            , AccountServiceProxy(Indigo.getInstance(), "https://api.service.example/", "https://auth.service.example/auth/realms/external/protocol/openid-connect/", Indigo.getAppServices().apiCallHandler())
        )
        
        return AccountPromotionsPresenterImpl(this, model)
    }

    override fun callSetupPresenter() {
        // Registers this view and the presenter with the base activity under their class-name log
        // tags.
        setupPresenter(this, logTag, AccountPromotionsPresenterImpl.logTag)
    }

    override fun showExpiredPromotions(promotions: List<Promotion>) {
        with(binding) {
            content.show()
            // Each call sets a fresh adapter, so repeated loads show only the latest promotions
            // list.
            recyclerView.adapter = PromotionAdapter(promotions, object : PromotionAdapter.PromotionListener {
                override fun onPromotionClick(promotion: Promotion) {
                    (this@AccountPromotionsActivity.presenter as AccountPromotionsPresenter).onLocationsRequested(promotion)
                }

                // Passes the tapped code to copyToClipboard under the label CouponCode, then shows
                // a confirmation toast on fragmentContainer.
                override fun onCodeCopied(text: CharSequence) {
                    KeyboardUtils.run {
                        copyToClipboard(applicationContext, "CouponCode", text)
                        showToast(fragmentContainer, R.string.account_coupon_code_copied_message)
                    }
                }
            })
        }
    }

    override fun showPromotions(locations: List<AccountCouponLocation>) {
        // Each call shows a new dialog instance under the LOCATIONS tag.
        LocationsDialogFragment.newInstance(locations).show(supportFragmentManager, "LOCATIONS")
    }

    override fun hideProgressBar() {
        binding.promotionsProgressbar.hide()
    }

    private fun setupToolbar() {
        with(binding.toolbar) {
            setToolbarTitle(resources.getString(R.string.account_promotions_title))
            setBackButtonVisibility(true)
            setOnBackButtonClickListener { onBackButtonClicked(it) }
        }
    }

    private fun onBackButtonClicked(view: View?) {
        (presenter as AccountPromotionsPresenter).onBackClicked()
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(this@AccountPromotionsActivity)
            addItemDecoration(SpacingItemDecoration(this@AccountPromotionsActivity))
        }
    }
}
