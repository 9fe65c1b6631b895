/*
 * Shows one of two things, chosen from the launching intent's extras: a parking pass page loaded
 * by URL, or a reservation receipt rendered from HTML. onCreate inflates the layout, hides the
 * toolbar and enables JavaScript, then gives the link or id to the presenter. The presenter calls
 * back through setRefreshing, loadUrl, showTitle or one of the error methods, and each error
 * method shows a dialog whose callback finishes the activity. Window brightness is raised while
 * the activity is started and restored when it stops.
 */
package com.evdatec.ui.activities.page.activitieswebview

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.content.Intent
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.ui.base.BaseActivity
import app.databinding.WebViewActivityBinding

/**
 * Activity for My Activities web view
 */
class WebViewActivity : BaseActivity(), ActivitiesWebView {
    /**
     * Created on first access in onCreate; NONE mode does no locking, so it assumes only the main
     * thread reads it.
     */
    private val binding by lazy(mode = LazyThreadSafetyMode.NONE) {
        WebViewActivityBinding.inflate(layoutInflater)
    }

    /**
     * Holds the last URL given to loadUrl; only a page finish with this exact URL swaps the
     * progress bar for the web view.
     */
    private var currentUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setupToolbar()
        setupWebView()
        // Runs after setupWebView, so the client and the JavaScript setting are in place before
        // the presenter loads anything.
        handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()

        setWindowBrightnessToMax()
    }

    override fun onStop() {
        // Restored before super.onStop, pairing with the raise in onStart for each visible period.
        restoreWindowBrightness()

        super.onStop()
    }

    override fun getPresenter() = super.getPresenter() as WebViewPresenter

    override fun initialisePresenter(): WebViewPresenter {
        return WebViewPresenterImpl(
            this,
            ActivitiesWebViewModel(),
            Indigo.getAppServices().getAccountManager()
        )
    }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, WebViewPresenter.getTag())
    }

    private fun setupWebView() {
        binding.webView.apply {
            settings.javaScriptEnabled = true
            webViewClient = PageWebViewClient()
        }
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            setToolbarTitle(getString(R.string.pp_my_activities))
            setBackButtonVisibility(true)
            setOnBackButtonClickListener { finish() }
            // The toolbar is set up and then hidden, so its back button stays unreachable unless
            // this visibility changes.
            setVisibility(View.GONE)
        }
    }

    private fun handleIntent(intent: Intent) {
        // extras!! throws if the activity starts with no extras; each companion factory adds
        // exactly one extra.
        val parkingPassLink = intent.extras!!.getString(EXTRA_PARKING_PASS_LINK)
        val reservationId = intent.extras!!.getString(EXTRA_PARKING_RESERVATION_ID)
        // A non-empty pass link takes priority over a reservation id; if both are null or empty,
        // an error dialog closes the screen.
        when {
            parkingPassLink.isNullOrEmpty().not() -> {
                presenter.openParkingPassLink(parkingPassLink!!)
            }
            reservationId.isNullOrEmpty().not() -> {
                presenter.fetchReservationReceipt(reservationId!!)
            }
            else -> {
                showErrorDialog(R.string.link_missing) { finish() }
            }
        }
    }

    /**
     * On the URL path, only onPageFinished clears the spinner; the receipt path calls this with
     * false before showTitle.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            binding.webView.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.webView.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Shows the network error dialog with a callback that finishes the activity; it does not load
     * the page again.
     */
    override fun reloadPage() {
        showErrorDialog(R.string.pp_network_error) { finish() }
    }

    override fun showError(errorMessage: String) {
        showErrorDialog(errorMessage) { finish() }
    }

    override fun showGenericError() {
        showErrorDialog(R.string.generic_api_error) { finish() }
    }

    override fun showTitle(htmlContent: String) {
        // The UTF-8 bytes are encoded so that loadData with base64 keeps non-ASCII text and
        // characters such as '#' or '%' intact; NO_PADDING leaves off the trailing '=' characters.
        val encodedPage = Base64.encodeToString(
            htmlContent.toByteArray(Charsets.UTF_8),
            Base64.NO_PADDING
        )
        binding.webView.loadData(
            encodedPage,
            "text/html; charset=utf-8",
            "base64"
        )
    }

    override fun loadUrl(urlToLoad: String) {
        currentUrl = urlToLoad
        binding.webView.loadUrl(urlToLoad)
    }

    private inner class PageWebViewClient : WebViewClient() {
        override fun onPageFinished(pageView: WebView, currentUrl: String) {
            // The parameter shadows the activity's currentUrl field, so the field is reached
            // through the qualified this.
            if (currentUrl == this@WebViewActivity.currentUrl) {
                binding.webView.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            }
            super.onPageFinished(pageView, currentUrl)
        }

        // Opens Google Maps links in the Maps app when it is installed
        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            return if (url?.contains("google.com/maps") == true) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    setPackage("com.google.android.apps.maps")
                }
                val context: Context = this@WebViewActivity
                context.packageManager.let {
                    // If the Maps package has no matching activity, this returns false and the web
                    // view loads the link itself.
                    intent.resolveActivity(it)?.let {
                        context.startActivity(intent)
                        true
                    } ?: false
                }
            } else {
                false
            }

        }
    }

    companion object {
        /*
         * Strings
         */
        const val EXTRA_PARKING_PASS_LINK = "web_parking_pass_link"
        const val EXTRA_PARKING_RESERVATION_ID = "web_parking_reservation_id"

        /*
         * Class
         */
        private val TAG = WebViewActivity::class.java.simpleName

        /**
         * Creates [Intent] for open parking pass link
         *
         * @param context [Context]
         * @param parkingPassLink parking pass link to open
         * @return [Intent]
         */
        fun createParkingPassIntent(
            context: Context,
            parkingPassLink: String,
        ): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_PARKING_PASS_LINK, parkingPassLink)
            return intent
        }

        /**
         * Creates [Intent] to open reservation receipt
         *
         * @param context [Context]
         * @param reservationId reservationId Id
         * @return [Intent]
         */
        fun createReservationIntent(
            context: Context,
            reservationId: String,
        ): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_PARKING_RESERVATION_ID, reservationId)
            return intent
        }
    }
}
