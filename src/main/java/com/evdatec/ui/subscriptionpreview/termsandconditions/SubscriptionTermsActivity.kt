/*
 * Activity that shows subscription terms in a WebView and lets the user accept them once they have
 * scrolled to the end. createIntent supplies two values: the location id, which feeds the loader
 * built in initialisePresenter, and whether the terms were already accepted, which hides the
 * accept and decline buttons. The presenter loads the terms in onCreate and calls back into the
 * show methods. Reaching the bottom of the page reports onTermsReadToEnd, showAcceptButton enables
 * accepting, and accepting finishes with RESULT_OK.
 */
package com.evdatec.ui.subscriptionpreview.termsandconditions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.setVisible
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.ui.base.BaseActivity
import app.databinding.TermsActivityBinding

class SubscriptionTermsActivity : BaseActivity(), TermsAndConditionsView {
    companion object {
        private val TAG = SubscriptionTermsActivity::class.java.simpleName

        fun createIntent(context: Context, locationId: String, isTermsOfServiceAccepted: Boolean): Intent {
            return Intent(context, SubscriptionTermsActivity::class.java).apply {
                // These keys must match the ones read by getLocationId and isTermsAccepted.
                putExtra("extra_subscription_terms_location_id", locationId)
                putExtra("extra_subscription_is_terms_of_service_accepted", isTermsOfServiceAccepted)
            }
        }
    }

    /**
     * NONE skips locking, so the binding must be touched only from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { TermsActivityBinding.inflate(layoutInflater) }

    /**
     * canScrollVertically(1) is false when no further downward scroll is possible, including when
     * the content is shorter than the view.
     */
    private fun isAtBottom(view: WebView): Boolean = !view.canScrollVertically(1)

    private fun notifyIfAtBottom(view: WebView) {
        if (isAtBottom(view)) {
            (presenter as TermsPresenterBase).onTermsReadToEnd()
        }
    }

    private fun isTermsAccepted(intent: Intent): Boolean {
        return intent.getBooleanExtra("extra_subscription_is_terms_of_service_accepted", false)
    }

    /**
     * A missing extra becomes an empty string instead of null.
     */
    private fun getLocationId(intent: Intent): String = intent.getStringExtra("extra_subscription_terms_location_id").orEmpty()

    private fun setupButtons() {
        val isAccepted = isTermsAccepted(intent)
        binding.actionButtonsContainer.setVisible(!isAccepted)

        binding.declineButton.setOnButtonClickListener { finish() }
        // Accept starts disabled and unclickable; only showAcceptButton turns it on.
        binding.acceptButton.setButtonState(ButtonState
            .ButtonStateBuilder()
            .enabled(false)
            .clickable(false)
            .loading(false).build())
        binding.acceptButton.setOnButtonClickListener {
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun loadHtml(html: String) {
        // Loads the string as HTML in UTF-8 with no base URL.
        binding.termsWebView.loadDataWithBaseURL(null, html, "text/html;", "utf-8", null)
    }

    private fun setupToolbar() {
        with(binding.toolbar) {
            setCloseButtonVisibility(true)
            setOnCloseButtonClickListener {
                finish()
            }
            setToolbarTitle(getString(R.string.PaymentServiceAgreementSectionHead))
        }
    }

    override fun initialisePresenter(): TermsPresenterBase {
        return SubscriptionTermsPresenter(
            this,
            SubscriptionTermsLoader(
                Indigo.getAppServices().subscriptionService,
                getLocationId(intent),
                Indigo.getAppServices().managerProvider.appConfig
            )
        )
    }

    override fun showTermsText(content: String) {
        loadHtml(content)
        binding.termsWebView.webViewClient = object : WebViewClient() {
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)

                // Checking once on commit covers pages that fit without scrolling. The scroll
                // listener then checks after every scroll change, so onTermsReadToEnd can be
                // reported more than once.
                view?.let {
                    notifyIfAtBottom(it)
                    it.setOnScrollChangeListener { _, _, _, _, _ ->
                        notifyIfAtBottom(it)
                    }
                }
            }
        }
    }

    override fun showTermsPage(resId: Int) {
        loadHtml(getString(resId))
    }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, TermsPresenterBase.tag)
    }

    override fun showTermsTitle(message: String) {
        loadHtml(message)
    }

    override fun hideLoading() {
        binding.loadingView.visibility = View.GONE
    }

    override fun showAcceptButton() {
        binding.acceptButton.setButtonState(ButtonState
            .ButtonStateBuilder()
            .enabled(true)
            .clickable(true)
            .loading(false).build())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lazy binding is inflated here, before the setup calls use its views.
        setContentView(binding.root)

        setupToolbar()
        setupButtons()

        (presenter as TermsPresenterBase).loadTerms()
    }

    override fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
    }
}
