/*
 * Hosts the onboarding pager and forwards user actions to an OnboardingBasePresenter, which drives
 * the screen back through the OnboardingView methods. onCreate sets the layout, passes on the
 * onboarding type from the launching intent, wires the buttons and reports page 0 as selected.
 * setPages installs the adapter, the page-change listener and the indicator dots. Page changes,
 * button clicks and adapter callbacks reach the presenter, and the navigation methods start the
 * login, main or sign-up activities.
 */
package com.evdatec.ui.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.evdatec.Indigo
import com.evdatec.adapter.AdapterCallbacks
import com.evdatec.adapter.OnboardingPagerAdapter
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.login.LoginActivity
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.signup.userinfo.SignUpInfoActivity
import app.databinding.OnboardingBinding

class OnboardingActivity : BaseActivity(), OnboardingView, AdapterCallbacks {

    /**
     * Inflated on first access with no locking, so it must be used only from the main thread;
     * setContentView in onCreate touches it first.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { OnboardingBinding.inflate(layoutInflater) }

    companion object {
        private val TAG = OnboardingActivity::class.java.simpleName

        /**
         * The cast fails unless the presenter is already an OnboardingBasePresenter, so every
         * caller relies on it being set up before onCreate's own steps run.
         */
        internal fun presenterOf(activity: OnboardingActivity): OnboardingBasePresenter {
            return activity.presenter as OnboardingBasePresenter
        }

        fun start(activity: Activity, onboardingType: String) {
            val intent = Intent(activity, OnboardingActivity::class.java)
            // This key must match the one that handleOnboardingType reads.
            intent.putExtra("ONBOARDING_TYPE", onboardingType)
            activity.startActivity(intent)
        }
    }

    override fun scrollToPage(position: Int) {
        binding.content.setBackgroundColor(ContextCompat.getColor(this, position))
    }

    override fun showPageContent(pageControls: PageControls) {
        binding.previousButton.visibility = pageControls.previousVisibility
        binding.nextButton.visibility = pageControls.nextVisibility
        binding.skipButton.visibility = pageControls.skipVisibility
    }

    override fun updatePageIndicator(position: Int) {
        binding.pagerIndicator.selectIndicator(position)
    }

    override fun showPageAt(position: Int) {
        binding.viewPager.setCurrentItem(position, true)
    }

    override fun setPages(onboardingPages: Array<OnboardingPage>) {
        val onboardingPagerAdapter = OnboardingPagerAdapter(this, onboardingPages, this)
        with(binding) {
            viewPager.setAdapter(onboardingPagerAdapter)
            registerPageChangeListener()
            // The number of indicator dots comes from the adapter's count, so it matches the pages
            // that were passed in.
            pagerIndicator.createIndicators(onboardingPagerAdapter.count)
        }
    }

    override fun hideNavigation() {
        val mainActivityIntent = MainActivity.createIntent(this)
        startActivity(mainActivityIntent)
        // Finishing after starting the main screen keeps back navigation from returning to
        // onboarding.
        finish()
    }

    private fun bindClickListeners() {
        with(binding) {
            // Each button passes the pager's item at click time, so the presenter picks the target
            // page from the user's current position.
            previousButton.setOnClickListener { presenterOf(this@OnboardingActivity).onLeftButtonClicked(viewPager.currentItem) }
            nextButton.setOnClickListener { presenterOf(this@OnboardingActivity).onRightButtonClicked(viewPager.currentItem) }
            skipButton.setOnClickListener { presenterOf(this@OnboardingActivity).onSkipClicked() }
        }
    }

    private fun handleOnboardingType() {
        // Without the extra, the presenter is never told a type.
        if (this.intent.hasExtra("ONBOARDING_TYPE")) {
            val onboardingType = this.intent.getStringExtra("ONBOARDING_TYPE")
            presenterOf(this).onOnboardingTypeReceived(onboardingType)
        }
    }

    private fun registerPageChangeListener() {
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                presenterOf(this@OnboardingActivity).onPageSelected(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun showSkipButton() {
        val intent = SignUpInfoActivity.createIntent(this)
        startActivity(intent)
    }

    override fun onItemsChanged() {
        presenterOf(this).onContinueClicked()
    }

    override fun onEmpty() {
        presenterOf(this).onSecondaryButtonClicked()
    }

    override fun initialisePresenter(): OnboardingBasePresenter {
        val services = Indigo.appServices
        val model = OnboardingModelImpl(
            notificationSettingsRepository = services.notificationSettingsRepository,
            facilitiesRepository = services.facilitiesRepository,
            createProfilePreferences = services.createProfilePreferences,
            transparentButtonPreferences = services.transparentButtonPreferences
        )
        return OnboardingPresenterImpl(this, model)
    }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, OnboardingBasePresenter.tag)
    }

    override fun finishOnboarding() {
        val intent = LoginActivity.createIntent(this)
        // The login screen starts without finishing this activity, so onboarding stays on the back
        // stack.
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The type is passed on before any page is reported, so the presenter knows it when it
        // handles page 0.
        handleOnboardingType()
        bindClickListeners()
        // The pager listener reports only later page changes, so the first page is announced here
        // explicitly.
        presenterOf(this).onPageSelected(0)
    }
}
