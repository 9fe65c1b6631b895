/*
 * Hosts a policy page: it reads the requested PageType from its intent, builds a presenter whose
 * model reads stored content for that page, and asks it to load. Stored content arrives as HTML
 * and is shown in the web view; when none is stored, the website URL is opened externally and the
 * screen finishes. pageType must be set before the presenter is created, because the model keeps
 * its own copy.
 */
package com.evdatec.ui.signup.termsandconditions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.evdatec.Indigo
import com.evdatec.ui.base.BaseActivity
import app.databinding.PolicyBinding
import utils.NetworkUtils.KeyboardUtils

internal class PolicyActivity : BaseActivity(), TermsAndConditionsScreenView {

    private val binding: PolicyBinding by lazy(LazyThreadSafetyMode.NONE) {
        PolicyBinding.inflate(layoutInflater)
    }
    private var pageType = PageType.PRIVACY_POLICY

    /**
     * The model captures pageType at this call, so later changes to the field do not reach it.
     */
    override fun initialisePresenter(): PolicyPresenter = PolicyPresenterImpl(
        this,
        PolicyContentModel(
            storage = Indigo.appServices.appPreferences,
            appConfigManager = Indigo.appServices.managerProvider,
            pageType = pageType
        )
    )

    companion object {
        private const val EXTRA_PAGE_TYPE = "extra_page_type"
        private val TAG = PolicyActivity::class.java.simpleName

        // PageType is an enum and therefore Serializable, which lets it travel as an extra that
        // resolvePageType reads back.
        fun createIntent(context: Context, pageType: PageType) =
            Intent(context, PolicyActivity::class.java).apply {
                putExtra(EXTRA_PAGE_TYPE, pageType)
            }
    }

    private fun resolvePageType(intent: Intent?): PageType {
        if (intent == null) {
            return PageType.PRIVACY_POLICY
        }

        // From API 33 the typed overload is used; older releases use the untyped call with a safe
        // cast, so a missing or wrong-typed extra gives null and falls back to PRIVACY_POLICY.
        val value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                EXTRA_PAGE_TYPE,
                PageType::class.java
            )
        } else {
            intent.getSerializableExtra(EXTRA_PAGE_TYPE) as? PageType
        }

        return value ?: PageType.PRIVACY_POLICY
    }

    override fun onAcceptClicked() {
        finish()
    }

    override fun showTermsText(content: String) {
        binding.webView.loadDataWithBaseURL(
            null,
            content,
            "text/html;",
            "utf-8",
            null
        )
    }

    override fun showHeading(url: String) {
        try {
            KeyboardUtils.openUrl(this, url)
        } catch (e: ActivityNotFoundException) {

        }
    }

    override fun getPresenter() = super.getPresenter() as PolicyPresenter

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, PolicyPresenter.tag)
    }

    override fun hideLoading() {
        binding.loading.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Resolved ahead of super.onCreate so pageType already holds the requested page before any
        // base-class setup runs.
        pageType = resolvePageType(intent)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        presenter.loadPolicy()
    }

    private fun setupToolbar() {
        with(binding.toolbar) {
            setCloseButtonVisibility(true)
            setToolbarTitle(getString(pageType.getTitleRes()))
            setOnCloseButtonClickListener { finishFromToolbar(it) }
        }
    }

    private fun finishFromToolbar(view: View) {
        finish()
    }
}
