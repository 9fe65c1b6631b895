/*
 * Hosts the app's main screens in one content frame under a bottom navigation bar, and takes its
 * orders from a presenter through the MainPageView callbacks. Flow is installed in
 * attachBaseContext with a starting screen. Each navigation call replaces Flow's history, and the
 * inner ScreenChanger then builds the view for the new top key. Intent extras, a notification
 * extra and a deep link URI are passed to the presenter in onStart and onResume and then removed,
 * so each is acted on once. Bottom bar clicks go to the presenter, and the selected bar item is
 * worked out again from the top history key after navigation and back presses.
 */
package com.evdatec.ui.mainpage

import app.ui.activities.ActivitiesPage
import app.ui.activities.ActivitiesTabsView
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import biometric.BiometricAuthenticationFactory
import com.google.android.material.snackbar.Snackbar
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.domain.model.featureflag.FeatureFlag
import com.evdatec.domain.model.waitinglist.WaitingListPurchaseState
import com.evdatec.ui.accountpage.AccountLayout
import com.evdatec.ui.accountpage.AccountScreen
import com.evdatec.ui.accountpage.accountqrcode.AccountQrCodeView
import com.evdatec.ui.accountpage.accountqrcode.AccountQrScreen
import com.evdatec.ui.accountpage.accountvehicles.AccountVehiclesLayout
import com.evdatec.ui.accountpage.accountvehicles.AccountVehiclesScreen
import com.evdatec.ui.activities.page.MyActivitiesScreen
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.homepage.HomeScreen
import com.evdatec.ui.homepage.HomepageView
import com.evdatec.ui.login.LoginActivity
import com.evdatec.ui.scanticketpage.ScanTicketLayout
import com.evdatec.ui.scanticketpage.ScanTicketScreen
import app.databinding.MainBottomNavBinding
import flow.Direction
import flow.Flow
import flow.History
import flow.KeyChanger
import flow.KeyDispatcher
import flow.KeyParceler
import flow.State
import flow.TraversalCallback

class MainActivity : BaseActivity(), MainPageView {
    /**
     * Casts the base class presenter, so it holds only while initialisePresenter returns a
     * MainPresenter.
     */
    private val mainPresenter: MainPresenter
        get() = presenter as MainPresenter

    /**
     * Created on first access without locking, so it must only be touched from the main thread;
     * onCreate sets its root as the content view.
     */
    private val viewBinding: MainBottomNavBinding by lazy(LazyThreadSafetyMode.NONE) {
        MainBottomNavBinding.inflate(layoutInflater)
    }

    /**
     * Handed to AccountScreen keys in createAccountView; when the account screen reports it was
     * hidden, the My Activity and QR tabs are disabled.
     */
    private val accountListener = object : AccountScreen.AccountScreenListener {
        override fun onAccountScreenHidden() {
            setBottomBarVisible(false)
        }
    }

    /**
     * Both launchers are registered as property initialisers, during construction, because the
     * Activity Result API requires registration before the activity is started. In this plain
     * variant a denial goes to cameraPermissionDenied.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) cameraPermissionGranted() else cameraPermissionDenied()
    }

    /**
     * Forced variant: a denial opens the app's system settings page instead of calling
     * cameraPermissionDenied.
     */
    private val forcedCameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) cameraPermissionGranted() else openApplicationSettings()
    }

    /**
     * Only MyActivitiesScreen maps to navigation_my_account. Any other screen maps to navigation_home.
     */
    private fun getNavItemId(screen: Any) = when(screen) {
        is MyActivitiesScreen -> R.id.navigation_my_account
        else -> R.id.navigation_home
    }

    /**
     * Inside run the receiver is appServices, which is why the view and the biometric factory need
     * the explicit this@MainActivity.
     */
    override fun initialisePresenter(): MainPresenter =
        Indigo.appServices.run {
            MainPresenterImpl(
                this@MainActivity, MainPageModel(), accountManager, managerProvider,
                reservationScreen, appPreferences, Indigo.getInstance().appManager,
                biometricAuthStorage, BiometricAuthenticationFactory.create(this@MainActivity),
                analytics, featureFlagController,
            )
        }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, MainPresenter.getTag())
    }

    /**
     * Flow has to wrap the base context before onCreate, so it is configured here. The wrapped
     * context carries the dispatcher, the key parceler and the default key. createInitialScreen is
     * evaluated at this point, so the QR screen is the start screen only if the flag, onboarding
     * and login all hold now.
     */
    override fun attachBaseContext(baseContext: Context) {
        super.attachBaseContext(
            Flow.configure(baseContext, this)
                .dispatcher(KeyDispatcher.configure(this, ScreenChanger()).build())
                .keyParceler(ParcelerAdapter())
                .defaultKey(createInitialScreen())
                .install()
        )
    }

    /**
     * Click handlers are wired after the content view is set, and the presenter is told last so
     * its callbacks find a ready view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        setupBottomNavigation()
        mainPresenter.onViewCreated()
    }

    /**
     * The presenter resumes first, then the notification extra and nav selection are handled; the
     * deep link comes last and may replace the screen through showTabTitle.
     */
    override fun onResume() {
        super.onResume()
        mainPresenter.onResume()
        handleNotificationExtra()
        updateNavSelection()
        handleDeepLink()
    }

    /**
     * Missing extras default to false, and both are removed after use, so a later onStart on the
     * same intent passes false and false.
     */
    override fun onStart() {
        super.onStart()
        mainPresenter.onShowMyActivity(
            intent.getBooleanExtra("EXTRA_SHOW_MY_ACTIVITY", false),
            intent.getBooleanExtra("EXTRA_IS_SUBSCRIPTION_FLOW", false)
        )
        intent.removeExtra("EXTRA_SHOW_MY_ACTIVITY")
        intent.removeExtra("EXTRA_IS_SUBSCRIPTION_FLOW")
    }

    override fun hideNavigationBar() {
        replaceScreen(ScanTicketScreen())
    }

    override fun setBottomBarVisible(show: Boolean) {
        viewBinding.bottomNavigation.setMyActivityAndQrTabsEnabled(show)
    }

    override fun showHomeTab() {
        // Starts the login activity on top; this activity is not finished here.
        startActivity(LoginActivity.createIntent(this))
    }

    override fun selectTab(tabIndex: Int) {
        // tabIndex is used as a string resource id for the snackbar text, so it must be a valid
        // string resource.
        Snackbar.make(viewBinding.contentFrame, tabIndex, Snackbar.LENGTH_LONG).show()
    }

    override fun showReservationsTab() {
        // Leaves a single EmptyScreen in history, which ScreenChanger renders as a blank View.
        Flow.get(this).setHistory(History.single(EmptyScreen()), Direction.REPLACE)
    }

    override fun showRateUs() {
        // Asks for fine and coarse location together under request code 122.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            122
        )
    }

    /**
     * An existing grant short-circuits; otherwise the plain launcher is used, so a denial ends in
     * cameraPermissionDenied.
     */
    override fun checkCameraPermission() {
        if (hasCameraPermission(this)) {
            cameraPermissionGranted()
        } else if (isShowCameraPermissionRationale) {
            requestCameraPermission()
        } else {
            requestCameraPermission()
        }
    }

    override fun openMapTab() {
        replaceScreen(AccountQrScreen())
    }

    /**
     * Same check as checkCameraPermission, but with the forced launcher, so a denial opens app
     * settings.
     */
    override fun hideTabBar() {
        if (hasCameraPermission(this)) {
            cameraPermissionGranted()
        } else if (isShowCameraPermissionRationale) {
            requestCameraPermissionForced()
        } else {
            requestCameraPermissionForced()
        }
    }

    /**
     * true gives a single MyActivitiesScreen; false stacks MyActivitiesScreen on AccountScreen, so
     * going back from activities lands on the account screen.
     */
    override fun setTabsEnabled(bottomBar: Boolean, isSubscriptionFlow: Boolean) {
        if (bottomBar) {
            replaceScreen(MyActivitiesScreen(isSubscriptionFlow))
        } else {
            replaceHistory(
                History.emptyBuilder()
                    .push(AccountScreen())
                    .push(MyActivitiesScreen(isSubscriptionFlow))
                    .build()
            )
        }
    }

    /**
     * replaceScreen does not touch the bar, so the selection is updated right away for the scan
     * ticket tab.
     */
    override fun showTabTitle(ticketlessDeepLink: String) {
        replaceScreen(ScanTicketScreen(ticketlessDeepLink))
        updateNavSelection()
    }

    override fun showPermissionRationale() {
        replaceScreen(HomeScreen())
    }

    override fun showLogoutDialog() {
        replaceScreen(AccountScreen())
    }

    /**
     * goBack returns false when there is no earlier history entry, and the default back handling
     * then runs.
     */
    override fun onBackPressed() {
        if (Flow.get(this).goBack()) {
            updateNavSelection()
        } else {
            super.onBackPressed()
        }
    }

    private fun hasCameraPermission(context: Context) = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * Follows Android's rule: true only after an earlier denial where the user did not block
     * further prompts.
     */
    private val isShowCameraPermissionRationale: Boolean
        get() = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)

    private fun requestCameraPermission() = cameraPermissionLauncher.launch(Manifest.permission.CAMERA)

    private fun requestCameraPermissionForced() = forcedCameraPermissionLauncher.launch(Manifest.permission.CAMERA)

    private fun cameraPermissionGranted() {}

    private fun cameraPermissionDenied() {}

    /**
     * Builds a package URI from this app's package name, so the settings page shown is this app's
     * details page.
     */
    private fun openApplicationSettings() {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)).also {
            startActivity(it)
        }
    }

    /**
     * The activity tab resets the tabs with both flags false.
     */
    private fun setupBottomNavigation() {
        viewBinding.bottomNavigation.setClickHandlers(
            onHomeClicked = mainPresenter::onNavItemHomeClicked,
            onActivityClicked = { mainPresenter.onTabsReset(isSubscriptionFlow = false, showMyActivity = false) },
            onAccountClicked = mainPresenter::onNavItemAccountClicked,
            onScanTicketClicked = mainPresenter::onNavItemScanTicketClicked,
            onQrClicked = mainPresenter::onNavItemMyQrClicked
        )
    }

    private fun handleNotificationExtra() {
        if (intent.hasExtra("NOTIFICATION_EXTRA")) {
            mainPresenter.onNotificationOpened()
            // Removed so a later onResume with the same intent does not report the notification
            // again.
            intent.removeExtra("NOTIFICATION_EXTRA")
        }
    }

    private fun handleDeepLink() {
        intent.data?.let { uri ->
            mainPresenter.onDeepLinkReceived(uri.toString())
            // Clearing the data makes the deep link one-shot across resumes.
            intent.data = null
        }
    }

    /**
     * REPLACE with a single entry drops the back stack, so back from here leaves the activity.
     */
    private fun replaceScreen(screen: Any) =
        Flow.get(this).setHistory(History.single(screen), Direction.REPLACE)

    private fun replaceHistory(history: History) =
        Flow.get(this).setHistory(history, Direction.REPLACE)

    private fun createInitialScreen() = if (isQrCodeFlowEnabled()) AccountQrScreen() else HomeScreen()

    private fun updateNavSelection() {
        viewBinding.bottomNavigation.run {
            // Inside run the receiver is the bottom navigation view, so Flow is looked up through
            // that view's context.
            val currentScreen = Flow.get(this).history.last()

            val index = when (currentScreen) {
                is ScanTicketScreen -> R.id.navigation_scan_ticket
                is AccountScreen -> R.id.navigation_my_account
                is MyActivitiesScreen -> R.id.navigation_activity
                is AccountQrScreen -> R.id.navigation_qr
                else -> R.id.navigation_home
            }
            // The selected item comes from the screen type. navItemId maps only MyActivitiesScreen
            // to navigation_my_account and every other screen to navigation_home.
            selectItem(index, needToClearListener = true, defaultTabId = getNavItemId(currentScreen))
        }
    }

    /**
     * All three conditions must hold; for example, a logged-out user with the flag on still starts
     * on HomeScreen.
     */
    private fun isQrCodeFlowEnabled() =
        Indigo.appServices.run {
            featureFlagController.isEnabled(FeatureFlag.LAZ_QR_CODE_FLOW) &&
            appPreferences.isOnboardingComplete &&
            accountManager.isLoggedIn
        }

    companion object {
        private val TAG = MainActivity::class.java.simpleName

        /**
         * Both extras default to false and are read and removed in onStart.
         */
        fun createIntent(context: Context, showMyActivity: Boolean = false, isSubscriptionFlow: Boolean = false) =
            Intent(context, MainActivity::class.java).apply {
                putExtra("EXTRA_SHOW_MY_ACTIVITY", showMyActivity)
                putExtra("EXTRA_IS_SUBSCRIPTION_FLOW", isSubscriptionFlow)
            }
    }

    // Screen keys are Parcelable themselves, so they are passed through unchanged.
    class ParcelerAdapter : KeyParceler {
        override fun toKey(parcelable: Parcelable): Any = parcelable

        /**
         * A key that is not Parcelable throws ClassCastException here, so every screen key has to
         * implement Parcelable.
         */
        override fun toParcelable(key: Any): Parcelable = key as Parcelable
    }

    /**
     * Called by Flow's KeyDispatcher on every history change to swap the single child view of
     * contentFrame.
     */
    private inner class ScreenChanger : KeyChanger {

        override fun changeKey(
            outgoingState: State?,
            incomingState: State,
            direction: Direction,
            incomingContexts: Map<Any, Context>,
            callback: TraversalCallback
        ) {
            val key = incomingState.getKey<Any>()
            // The context may be missing from the map; every create method then returns null and
            // no view is built.
            val context = incomingContexts[key]

            // The outgoing view's state is saved before removal, so a later return to that key can
            // restore it through incomingState.restore.
            if (viewBinding.contentFrame.childCount > 0 && outgoingState != null)
                outgoingState.save(viewBinding.contentFrame.getChildAt(0))

            viewBinding.contentFrame.removeAllViews()

            // Keys without a case of their own fall back to the home view.
            val maybeView = when (key) {
                is HomeScreen -> createHomeView(context)
                is MyActivitiesScreen -> createMyActivitiesView(context, key)
                is AccountScreen -> createAccountView(context, key)
                is ScanTicketScreen -> createScanTicketView(context, key)
                is AccountVehiclesScreen -> createVehiclesView(context)
                is AccountQrScreen -> createQrView(context)
                is EmptyScreen -> View(context)
                else -> createHomeView(context)
            }
            maybeView?.also(incomingState::restore)

            viewBinding.contentFrame.addView(maybeView)

            updateSoftInputMode(key)
            // Flow counts the traversal as running until this is called, and later navigation
            // waits behind it.
            callback.onTraversalCompleted()
        }

        /**
         * Only the home screen pans for the soft keyboard; every other screen resizes.
         */
        private fun updateSoftInputMode(key: Any) = if (key is HomeScreen) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        private fun createQrView(context: Context?): View? {
            return context?.let { AccountQrCodeView(it) }
        }

        /**
         * The listener is set on the key even when the context is null and no view is made.
         */
        private fun createAccountView(context: Context?, key: AccountScreen) = key.run {
            setAccountScreenListener(accountListener)
            context?.let { AccountLayout(it) }
        }

        private fun createVehiclesView(context: Context?) = context?.let { AccountVehiclesLayout(it) }

        /**
         * The permission callbacks are stored on the key, and the grant status is a snapshot taken
         * when the view is built.
         */
        private fun createScanTicketView(context: Context?, key: ScanTicketScreen) = context?.let {
            key.requestCameraPermissionListener = { mainPresenter.onRequestCameraPermission() }
            key.onClickRequestCameraPermissionListener = { mainPresenter.onRequestCameraPermissionForced() }
            key.hasCameraPermission = hasCameraPermission(it)
            ScanTicketLayout(it)
        }

        /**
         * A pending waiting-list result is consumed once: ADDED_TO_LIST selects WAITING_LIST,
         * MADE_PURCHASE selects ACTIVE, and either one resets the state to NO_ACTION; otherwise
         * the page is left as it is.
         */
        private fun createMyActivitiesView(context: Context?, key: MyActivitiesScreen) = key.run {
            with(Indigo.appServices.appPreferences) {
                when {
                    waitingListPurchaseState == WaitingListPurchaseState.ADDED_TO_LIST -> {
                        activitiesPage = ActivitiesPage.WAITING_LIST
                        waitingListPurchaseState = WaitingListPurchaseState.NO_ACTION
                    }
                    waitingListPurchaseState == WaitingListPurchaseState.MADE_PURCHASE -> {
                        activitiesPage = ActivitiesPage.ACTIVE
                        waitingListPurchaseState = WaitingListPurchaseState.NO_ACTION
                    }
                    else -> activitiesPage
                }
            }

            context?.let { ActivitiesTabsView(it) }
        }

        private fun createHomeView(context: Context?) = context?.let { HomepageView(it) }
    }
}
