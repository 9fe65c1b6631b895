/*
 * An account page built as a LinearLayout that implements AccountPageView for a presenter. On each
 * attach it looks up its AccountScreen, builds an AccountModel2 and an AccountPresenter from
 * app-wide services, and tells the presenter it is attached. It then wires every row and button to
 * forward clicks to the presenter. The presenter calls back through the AccountPageView overrides,
 * which toggle sections, show dialogs, start activities or navigate. Most of these overrides
 * return early when the view is detached, so late callbacks do nothing. Because accountPresenter
 * is lateinit, it must be created before any listener can fire.
 */
package com.evdatec.ui.accountpage

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.ui.accountpage.accountcreditcards.AccountCreditCardsActivity
import com.evdatec.ui.accountpage.accountpreferences.AccountPreferencesActivity
import com.evdatec.ui.accountpage.accountpromotions.AccountPromotionsActivity
import com.evdatec.ui.accountpage.accountqrcode.AccountQrCodeActivity
import com.evdatec.ui.accountpage.accountvehicles.AccountVehiclesScreen
import com.evdatec.ui.accountpage.profile.ProfileActivity
import com.evdatec.ui.activities.page.MyActivitiesScreen
import com.evdatec.ui.login.LoginActivity
import app.databinding.AccountBinding
import navigation.navController
import navigation.screenOf
import utils.NetworkUtils

class AccountLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), AccountPageView {

    /**
     * Assigned only in createPresenter, so any use before the first attach throws
     * UninitializedPropertyAccessException; each later attach replaces it with a new instance.
     */
    private lateinit var accountPresenter: AccountPresenterActions
    /**
     * Refreshed on each attach; the nullable cast yields null when screenOf finds none, but a
     * non-null value of another type would throw ClassCastException.
     */
    private var screen: AccountScreen? = null
    /**
     * Inflated with attachToParent true, so the rows become children of this layout; this class
     * never sets the field back to null.
     */
    private var binding: AccountBinding? = AccountBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    // ========================================================
    // Row Click Handlers
    private fun bindRowListeners() {
        binding?.apply {
            termsItem.setOnClickListener { onTermsItemClick(it) }
            faqItem.setOnClickListener { onFaqItemClick(it) }
            contactUsItem.setOnClickListener { onContactUsItemClick(it) }
            privacyPolicyItem.setOnClickListener { onPrivacyPolicyItemClick(it) }
            notificationSettingsItem.setOnClickListener { onNotificationSettingsItemClick(it) }
            marketingItem.setOnClickListener { onMarketingItemClick(it) }
        }
    }

    private fun onPreferencesItemClick(view: View) = accountPresenter.onPreferencesClicked()
    private fun onProfileItemClick(view: View) = accountPresenter.onProfileClicked()

    private fun onTermsItemClick(view: View) { accountPresenter.onTermsClicked() }
    private fun onFaqItemClick(view: View) { accountPresenter.onFaqClicked() }
    private fun onContactUsItemClick(view: View) { accountPresenter.onContactUsClicked() }
    private fun onPrivacyPolicyItemClick(view: View) { accountPresenter.onPrivacyPolicyClicked() }
    private fun onNotificationSettingsItemClick(view: View) { accountPresenter.onNotificationSettingsClicked() }
    private fun onMarketingItemClick(view: View) { accountPresenter.onMarketingClicked() }

    /**
     * The sign-in button uses the design system's own listener API. The sign-out button only opens
     * a confirmation dialog.
     */
    private fun bindSignInListeners() {
        binding?.apply {
            signInButton.setOnButtonClickListener { accountPresenter.onSignInClicked() }
            signOutButton.setOnClickListener { onSignInTapped(it) }
        }
    }

    private fun onSignInTapped(view: View) {
        showSignOutDialog()
    }

    private fun setupEmptyBindings() {}

    /**
     * managerProvider goes to both the model and the presenter; every call builds a fresh model
     * and presenter pair.
     */
    private fun createPresenter() {
        val model = AccountModel2(
            Indigo.appServices.accountApi,
            Indigo.appServices.accountManager,
            Indigo.appServices.tokenHolder,
            Indigo.appServices.realmStorage(),
            Indigo.appServices.reservationScreen,
            Indigo.appServices.appPreferences(),
            Indigo.appServices.managerProvider,
            Indigo.getInstance().cookieManager,
            Indigo.appServices.ongoingSessionManager()
        )
        accountPresenter = AccountPresenter(
            this,
            model,
            Indigo.appServices.managerProvider,
            Indigo.appServices.featureFlagController
        )
    }

    override fun showQrCodeSection() {
        binding?.apply {
            // notificationView is nullable in the binding, and when it is null this call does
            // nothing. Each call replaces any earlier click listener.
            notificationView?.apply {
                visibility = View.VISIBLE
                setOnClickListener { onNotificationClick(it) }
            }
        }
    }

    private fun onNotificationClick(view: View) {
        accountPresenter.onNotificationClick()
    }

    override fun hideQrCodeSection() {
        binding?.notificationView?.visibility = View.GONE
    }

    override fun openCreditCardsPage() {
        // Starting an activity from a detached view is skipped rather than attempted.
        if (!isAttachedToWindow) return
        context.startActivity(AccountCreditCardsActivity.createIntent(context))
    }

    private fun dismissDialogOnClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    private fun dismissErrorDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    /**
     * The resource-id and String overloads behave the same apart from their dismiss handlers, and
     * both are skipped while detached.
     */
    override fun showErrorMessage(messageResId: Int) {
        if (!isAttachedToWindow) return
        AlertDialog.Builder(context).setMessage(messageResId)
            .setNegativeButton(R.string.dialog_common_ok) { di, which -> dismissDialogOnClick(di, which) }
            .create().show()
    }

    override fun showErrorMessage(message: String) {
        if (!isAttachedToWindow) return
        AlertDialog.Builder(context).setMessage(message)
            .setNegativeButton(R.string.dialog_common_ok) { di, which -> dismissErrorDialog(di, which) }
            .create().show()
    }

    /**
     * This has no attach check because it runs only from a click on the attached sign-out button.
     */
    private fun showSignOutDialog() {
        AlertDialog.Builder(context)
            .setMessage(R.string.account_sign_out_message)
            .setNegativeButton(R.string.dialog_common_cancel) { di, which -> dismissSignOutDialog(di, which) }
            .setPositiveButton(R.string.dialog_common_ok) { di, which -> confirmSignOut(di, which) }
            .create().show()
    }

    private fun dismissSignOutDialog(di: DialogInterface, i: Int) { di.dismiss() }

    private fun confirmSignOut(di: DialogInterface, i: Int) {
        // The dialog is dismissed before the presenter reacts, so any UI the presenter shows next
        // is not covered by it.
        di.dismiss()
        accountPresenter.onSignOutConfirmed()
    }

    /**
     * Binds the account rows; bindRowListeners binds the help, legal and settings rows.
     */
    private fun bindRowListeners2() {
        binding?.apply {
            qrCodeItem.setOnClickListener { onQrCodeItemClick(it) }
            activityItem.setOnClickListener { onActivityItemClick(it) }
            vehiclesItem.setOnClickListener { onVehiclesItemClick(it) }
            promotionsItem.setOnClickListener { onPromotionsItemClick(it) }
            creditCardsItem.setOnClickListener { onCreditCardsItemClick(it) }
            preferencesItem.setOnClickListener { onPreferencesItemClick(it) }
            profileItem.setOnClickListener { onProfileItemClick(it) }
        }
        setupEmptyBindings()
    }

    private fun onQrCodeItemClick(view: View) { accountPresenter.onQrCodeClicked() }
    private fun onActivityItemClick(view: View) { accountPresenter.onActivitiesClicked() }
    private fun onVehiclesItemClick(view: View)  {
        accountPresenter.onVehiclesClicked()
    }
    private fun onPromotionsItemClick(view: View) {
        accountPresenter.onPromotionsClicked()
    }
    private fun onCreditCardsItemClick(view: View)  {
        accountPresenter.onCreditCardsClicked()
    }

    // ========================================================
    // Visibility + View Updates

    override fun showProfileSection() {
        // The navController is resolved from this view, with no attach check.
        navController(this).navigate(MyActivitiesScreen(false))
    }

    override fun hideProfileSection() {
        if (!isAttachedToWindow) return
        binding?.apply {
            // Switches the page to the item list by hiding the account info container.
            accountItemsContainer.show()
            accountInfoContainer.hide()
        }
    }

    override fun showCreditCardsSection() {
        // Navigates to the vehicles screen.
        navController(this).navigate(AccountVehiclesScreen())
    }

    override fun showTitleRes(titleRes: Int) {
        if (!isAttachedToWindow) return
        // The resolved string is handed to showUserName, which opens it as a URL.
        val text = context.getString(titleRes)
        showUserName(text)
    }

    override fun showUserName(url: String) {
        if (!isAttachedToWindow) return
        // Only ActivityNotFoundException, thrown when no app can open the URL, is reported to the
        // presenter; other exceptions propagate.
        try {
            NetworkUtils.openUrl(context, url)
        } catch (_: ActivityNotFoundException) {
            accountPresenter.onActivityNotFound()
        }
    }

    override fun hideSignOutButton() {
        if (!isAttachedToWindow) return
        // Opens the preferences activity.
        context.startActivity(AccountPreferencesActivity.createIntent(context))
    }

    override fun showLoginButton() {
        // showPreferencesSection hides this same container, and neither method checks attachment.
        binding?.loginButtonContainer?.show()
    }

    override fun hideLoginButton() {
        if (!isAttachedToWindow) return
        // Opens the QR code activity.
        context.startActivity(AccountQrCodeActivity.createIntent(context))
    }

    override fun showVehiclesSection() {
        if (!isAttachedToWindow) return
        // Uses an explicit Intent rather than a createIntent factory.
        context.startActivity(Intent(context, ProfileActivity::class.java))
    }

    override fun hideVehiclesSection() {
        binding?.apply {
            // Shows the activity row together with its divider.
            activityItem.show()
            activitesDivider.show()
        }
    }

    override fun showPromotionsSection() {
        if (!isAttachedToWindow) return
        // Does nothing when no AccountScreen was found on attach.
        screen?.userLoggedOut()
    }

    override fun hidePromotionsSection() {
        if (!isAttachedToWindow) return
        // hidePreferencesSection shows this same container again.
        binding?.promotionsContainer?.hide()
    }

    override fun showPreferencesSection() {
        binding?.loginButtonContainer?.hide()
    }

    override fun hidePreferencesSection() {
        if (!isAttachedToWindow) return
        binding?.promotionsContainer?.show()
    }

    override fun setAppVersionText(versionName: String) {
        // Inserts versionName into the account_app_version format string; this works even when the
        // view is detached.
        binding?.appVersionText?.text = resources.getString(
            R.string.account_app_version, versionName
        )
    }

    override fun setSignOutButtonState(signOutButtonState: ButtonState) {
        if (!isAttachedToWindow) return
        binding?.apply {
            // Forwards the whole ButtonState to the sign-out button, which handles its own enabled
            // and loading display.
            signOutButton.setButtonState(signOutButtonState)
        }
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        // GONE removes the row from the layout rather than leaving a blank gap.
        binding?.notificationSettingsItem?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun setMarketingEnabled(enabled: Boolean) {
        binding?.marketingItem?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun navigateToHome() {
        if (!isAttachedToWindow) return
        // Opens the promotions activity.
        context.startActivity(AccountPromotionsActivity.createIntent(context))
    }

    override fun openLoginPage() {
        if (!isAttachedToWindow) return
        context.startActivity(LoginActivity.createIntent(context))
    }

    override fun setBiometricEnabled(enabled: Boolean) {
        if (!isAttachedToWindow) return
        binding?.apply {
            // After either branch exactly one of the two buttons is visible: true shows sign-in
            // and hides sign-out with its border, false the reverse.
            if (enabled) {
                signOutButton.hide()
                signOutBorder.hide()
                signInButton.show()
            } else {
                signOutButton.show()
                signOutBorder.show()
                signInButton.hide()
            }
        }
    }

    override fun onAttachedToWindow() {
        // The framework marks the view attached before calling this, so guarded callbacks the
        // presenter makes synchronously here still run. The presenter is notified before the
        // listeners are bound, and every re-attach rebinds the listeners to the new presenter.
        super.onAttachedToWindow()
        screen = screenOf(this) as AccountScreen?
        createPresenter()
        accountPresenter.onAttachedToWindow()
        bindRowListeners2()
        bindRowListeners()
        bindSignInListeners()
    }

}
